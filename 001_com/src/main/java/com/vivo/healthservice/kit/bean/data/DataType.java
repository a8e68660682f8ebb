/*
 * Describes one kind of health record and predefines a catalogue of such kinds as static
 * constants. Each kind has a unique dotted name, a category (DISCRETE or CONTINUOUS), an access
 * mode, a display mode held in showState, and an ordered list of Field descriptors. Instances
 * cross process boundaries as Parcelables: writeToParcel and the private Parcel constructor handle
 * the same six values in the same order, and CREATOR connects the two for the framework. Identity
 * rests on the name alone, so equals and hashCode treat two instances with one name as the same
 * type whatever else they hold. The static block builds each constant with one of the two public
 * constructors and wraps its fields with fieldList, except SLEEP and MENSTRUATION, which it takes
 * from HealthDataTypes.
 */
package com.vivo.healthservice.kit.bean.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * Final, so no subclass can add state that CREATOR would fail to restore. Apart from desc, which
 * has a setter, an instance keeps the name, category, fields, access and showState it was built or
 * unparcelled with.
 */
public final class DataType implements Parcelable {

    /*是否是离散数据*/
    public static final int DISCRETE = 0;
    /**
     * Stored in category. The constructors accept any int here without checking it against
     * DISCRETE or CONTINUOUS, so a caller's mistake passes through unchanged.
     */
    public static final int CONTINUOUS = 1;

    /**
     * Display-mode value for showState. Its number 1 coincides with CONTINUOUS and READ_ONLY, so
     * the meaning of a bare 1 depends on which field holds it.
     */
    public static final int SINGE = 1;

    /**
     * 描述了特殊显示模式的数据情况
     */
    public static final int SPECIAL = 2;

    /**
     * Display-mode value for totals, used by the step, distance, calorie, climbing and dietary
     * types among others. It shares the number 2 with SPECIAL, so getShowState() returns the same
     * int for both.
     */
    public static final int SUM = 2;

    /*数据的读写权限*/
    public static final int READ_ONLY = 1;
    public static final int WRITE_ONLY = 2;
    /**
     * Both public constructors force access to this value. Only the Parcel constructor can store
     * another int, and the no-arg constructor leaves 0, which matches none of the three access
     * constants.
     */
    public static final int READ_AND_WRITE = 3;

    /**
     * 范围值
     */
    public static final int RANGE = 3;

    /**
     * 复合数据，多个数据组合在一起
     */
    public static final int COUNT = 4;

    /**
     * Required by the Parcelable contract. createFromParcel hands the Parcel to the private
     * constructor, which must consume values in exactly the order writeToParcel produced them.
     */
    public static final Creator<DataType> CREATOR = new Creator<DataType>() {
        @Override
        public DataType createFromParcel(Parcel source) {
            return new DataType(source);
        }

        @Override
        public DataType[] newArray(int size) {
            // Returns an array of nulls of the requested length, which the Parcel machinery fills
            // when it reads arrays of this type.
            return new DataType[size];
        }
    };

    /**
     * The key of the type: equals, hashCode and toString look only at this value, so two constants
     * with the same name string would compare equal.
     */
    private String name;

    /**
     * Set by no constructor; it is null until setDesc is called or a Parcel supplies a value. It
     * is written and read as a string, so null survives the round trip.
     */
    private String desc;

    /**
     * Ordered descriptors for the values a record of this type carries. It is null for the first
     * four constants and empty for WORKOUT, and writeTypedList with createTypedArrayList keeps the
     * order.
     */
    private List<Field> fields;

    /**
     * 读写权限
     */
    private int access;
    // 类型：离散|连续
    private int category;
    // 数据显示的时候，是用来显示最新近数据还是总和
    private int showState;

    /**
     * Leaves name, desc and fields null and access, category and showState 0. Two such instances
     * are equal because Objects.equals(null, null) is true.
     */
    public DataType() {
    }

    /**
     * Leaves showState at 0, which matches none of the named display constants. For example,
     * HEIGHT built here ends with category 0, showState 0, one field and access 3.
     */
    public DataType(String name, int category, List<Field> fields) {
        this.name = name;
        this.category = category;
        this.fields = fields;
        // Callers cannot choose another access through this constructor; READ_AND_WRITE (3) is
        // always stored.
        this.access = READ_AND_WRITE;
    }

    /**
     * Same as the three-argument form but also stores showState. For example, STEPS_DELTA ends
     * with category 1 (CONTINUOUS), showState 2 (SUM), one field and access 3.
     */
    public DataType(String name, int category, int showState, List<Field> fields) {
        this.name = name;
        this.category = category;
        this.fields = fields;
        this.showState = showState;
        this.access = READ_AND_WRITE;
    }

    public String getName() {
        return name;
    }

    /**
     * The only setter. desc takes no part in equals or hashCode, so changing it does not move an
     * instance to another hash bucket.
     */
    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Returns the list held by this instance, not a copy. For constants built with fieldList the
     * list is fixed-size, so add or remove throws UnsupportedOperationException, while set changes
     * the constant seen by every caller.
     */
    public List<Field> getFields() {
        return fields;
    }

    /**
     * Returns 3 after either public constructor, 0 after the no-arg constructor, or whatever int a
     * Parcel carried.
     */
    public int getAccess() {
        return this.access;
    }

    public int getCategory() {
        return category;
    }

    /**
     * Returns 0 for every type built with the three-argument or no-arg constructor.
     */
    public int getShowState() {
        return showState;
    }

    /**
     * Must read in the write order: name, desc, category, fields, access, showState. If showState
     * were read before access, a parcelled STEPS_DELTA would return with showState 3 and access 2,
     * since those ints were written as 3 then 2.
     */
    private DataType(Parcel in) {
        this.name = in.readString();
        this.desc = in.readString();
        this.category = in.readInt();
        // A list written as null returns as null, and an empty one returns as an empty ArrayList.
        // Elements are rebuilt through Field.CREATOR, and the result is a growable ArrayList
        // rather than a fixed-size list from fieldList.
        this.fields = in.createTypedArrayList(Field.CREATOR);
        this.access = in.readInt();
        this.showState = in.readInt();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Compares exact classes instead of using instanceof; because the class is final, the two
        // tests give the same answer here.
        if (o == null || getClass() != o.getClass()) return false;
        DataType dataType = (DataType) o;
        // Only the name counts. A parcelled copy with a different desc, access or field list still
        // equals the constant of the same name, so collections keyed by DataType match on name
        // alone.
        return Objects.equals(name, dataType.name);
    }

    @Override
    public int hashCode() {
        // Hashes only name, which keeps it consistent with equals. For a null name, Objects.hash
        // gives 31 * 1 + 0 = 31.
        return Objects.hash(name);
    }

    @Override
    public int describeContents() {
        // Returns 0 because nothing writeToParcel emits is a file descriptor.
        return 0;
    }

    /**
     * The flags argument i is not consulted. The write order here is the contract the Parcel
     * constructor depends on, so any added value must be appended in both methods at the same
     * position.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.name);
        parcel.writeString(this.desc);
        parcel.writeInt(this.category);
        // Writes the element count first, or -1 for a null list, which createTypedArrayList reads
        // back as null. Each element is written through its own Parcelable implementation.
        parcel.writeTypedList(this.fields);
        parcel.writeInt(this.access);
        parcel.writeInt(this.showState);
    }

    /**
     * Varargs helper for the static block. Arrays.asList wraps the argument array without copying,
     * so the list is fixed-size, and a call with no arguments, as for WORKOUT, yields an empty
     * list rather than null.
     */
    public static List<Field> fieldList(Field... fields) {
        return Arrays.asList(fields);
    }

    @Override
    public String toString() {
        // Prints only the name, in line with equals, so instances that differ in fields or display
        // mode print alike.
        return "DataType{" +
                "name='" + name +
                "}";
    }


    // 定义基本数据类型
    public static final DataType BIOLOGICAL_SEX;
    public static final DataType BLOOD_TYPE;
    public static final DataType DATE_OF_BIRTH;
    public static final DataType IDENTITY;
    public static final DataType HEIGHT;
    public static final DataType BODY_WEIGHT;
    public static final DataType STEPS_DELTA;
    public static final DataType DISTANCE_DELTA;
    public static final DataType SPEED;
    public static final DataType STEPS_RATE;
    public static final DataType LOCATION;
    public static final DataType ALTITUDE;
    public static final DataType JUMP;
    public static final DataType SKIP_SPEED;
    public static final DataType RUN_POSTURE;
    public static final DataType CALORIES_BURNT;
    public static final DataType DYNAMIC_CALORIES_BURNT;
    public static final DataType RESTING_CALORIES_BURNT;
    public static final DataType EXERCISE_INTENSITY;
    public static final DataType BIKING_PEDALING_RATE;
    public static final DataType BIKING_WHEEL_ROTATION;
    public static final DataType CLIMBING_FLOOR;
    public static final DataType CLIMBING_FLOOR_HEALTH;
    public static final DataType SKIING_DISTANCE;
    public static final DataType RIDING_DISTANCE;
    public static final DataType SWIMMING_DISTANCE;
    public static final DataType SWIMMING_STROKE_COUNT;
    public static final DataType SWIMMING_PULL_SPEED;
    public static final DataType SKIP_COUNT;
    public static final DataType STAIR_ASCENT_SPEED;
    public static final DataType STAIR_DESCENT_SPEED;
    public static final DataType WALKING_DOUBLE_SUPPORT_PERCENTAGE;
    public static final DataType WALKING_ASYMMETRY_PERCENTAGE;
    public static final DataType WALKING_STEP_LENGTH;
    public static final DataType WALKING_STABILITY;
    public static final DataType WALKING_SPEED;
    public static final DataType SIX_MINUTE_WALK_DISTANCE;
    public static final DataType MENSTRUATION;
    /**
     * SLEEP and MENSTRUATION are not constructed in the static block below; they are assigned at
     * its end from HealthDataTypes.
     */
    public static final DataType SLEEP;
    public static final DataType SLEEP_FRAGMENT;
    public static final DataType HEART_RATE;
    public static final DataType EXERCISE_HEART_RATE;
    public static final DataType RESTING_HEART_RATE;
    public static final DataType STRESS;
    public static final DataType BLOOD_GLUCOSE;
    public static final DataType BLOOD_PRESSURE;
    public static final DataType SPO2;
    public static final DataType BODY_TEMPERATURE;
    public static final DataType STAND_HOUR;
    public static final DataType STAND_MINUTE;
    public static final DataType ENVIRONMENT_VOLUME;
    public static final DataType HEADSET_VOLUME;
    public static final DataType RESPIRATORY_RATE;   //呼吸频率
    public static final DataType AEROBIC_FITNESS;    //有氧健身
    public static final DataType MAX_LUNG_CAPACITY;  //最大肺活量
    public static final DataType HEART_RATE_VARIABILITY;    //心率变异性
    public static final DataType DIETARY_PROTEIN;    //膳食蛋白质
    public static final DataType DIETARY_CARBOHYDRATE;   //膳食碳水化合物
    public static final DataType DIETARY_TOTAL_FAT;
    public static final DataType DIETARY_WATER;
    public static final DataType DIETARY_CAFFEINE;
    public static final DataType DIETARY_ENERGY;
    public static final DataType DIETARY_SATURATED_FAT;
    public static final DataType DIETARY_MONOUNSATURATED_FAT;
    public static final DataType DIETARY_IODINE;
    public static final DataType DIETARY_POLYUNSATURATED_FAT;
    public static final DataType DIETARY_PANTOTHENIC_ACID;
    public static final DataType DIETARY_CALCIUM;
    public static final DataType DIETARY_CHROMIUM;
    public static final DataType DIETARY_RIBOFLAVIN;
    public static final DataType DIETARY_POTASSIUM;
    public static final DataType DIETARY_PHOSPHORUS;
    public static final DataType DIETARY_THIAMIN;
    public static final DataType DIETARY_CHLORIDE;
    public static final DataType DIETARY_MAGNESIUM;
    public static final DataType DIETARY_MANGANESE;
    public static final DataType DIETARY_MOLYBDENUM;
    public static final DataType DIETARY_SODIUM;
    public static final DataType DIETARY_CHOLESTEROL;
    public static final DataType DIETARY_SUGAR;
    public static final DataType DIETARY_BIOTIN;
    public static final DataType DIETARY_IRON;
    public static final DataType DIETARY_COPPER;
    public static final DataType DIETARY_VITAMIN_A;
    public static final DataType DIETARY_VITAMIN_B6;
    public static final DataType DIETARY_VITAMIN_B12;
    public static final DataType DIETARY_VITAMIN_C;
    public static final DataType DIETARY_VITAMIN_D;
    public static final DataType DIETARY_VITAMIN_E;
    public static final DataType DIETARY_VITAMIN_K;
    public static final DataType DIETARY_SELENIUM;
    public static final DataType DIETARY_FIBER;
    public static final DataType DIETARY_ZINC;
    public static final DataType DIETARY_NIACIN;
    public static final DataType DIETARY_FOLATE;
    public static final DataType SYMPTOM_SKIN_CONDITIONS;
    public static final DataType WORKOUT;
    public static final DataType ACTIVITY_FEATURE_SWIMMING;
    public static final DataType ACTIVITY_FEATURE_SKIP;

    static {
        // These four are built with null fields, so getFields returns null for them, not an empty
        // list, and code iterating fields must check for null.
        BIOLOGICAL_SEX = new DataType("com.vivo.biological.sex", DISCRETE, null);
        BLOOD_TYPE = new DataType("com.vivo.blood.type", DISCRETE, null);
        DATE_OF_BIRTH = new DataType("com.vivo.date.of.birth", DISCRETE, null);
        IDENTITY = new DataType("com.vivo.identity", DISCRETE, null);
        HEIGHT = new DataType("com.vivo.height", DISCRETE, fieldList(
                Fields.HEIGHT
        ));
        // One record carries many body-composition values. This listing order is the order
        // getFields returns and parcelling preserves.
        BODY_WEIGHT = new DataType("com.vivo.body.weight", DISCRETE, fieldList(
                Fields.BODY_WEIGHT,
                Fields.BMI,
                Fields.BODY_FAT,
                Fields.BODY_FAT_RATE,
                Fields.MUSCLE_MASS,
                Fields.BASAL_METABOLISM,
                Fields.MOISTURE,
                Fields.MOISTURE_RATE,
                Fields.VISCERAL_FAT_LEVEL,
                Fields.BONE_SALT,
                Fields.PROTEIN_RATE,
                Fields.BODY_AGE,
                Fields.BODY_SCORE,
                Fields.SKELETAL_MUSCLEL_MASS,
                Fields.IMPEDANCE
        ));
        // From here on, the four-argument constructor is used wherever a display mode is set.
        // Types built with the three-argument form keep showState 0.
        STEPS_DELTA = new DataType("com.vivo.steps.delta", CONTINUOUS, SUM, fieldList(
                Fields.STEPS_DELTA
        ));
        DISTANCE_DELTA = new DataType("com.vivo.distance.delta", CONTINUOUS, SUM, fieldList(
                Fields.DISTANCE_DELTA
        ));
        SPEED = new DataType("com.vivo.speed", DISCRETE, fieldList(
                Fields.SPEED
        ));
        STEPS_RATE = new DataType("com.vivo.steps.rate", DISCRETE, fieldList(
                Fields.STEP_RATE
        ));
        LOCATION = new DataType("com.vivo.location", DISCRETE, fieldList(
                Fields.LATITUDE,
                Fields.LONGITUDE,
                Fields.PRECISION,
                Fields.ALTITUDE,
                Fields.COORDINATE
        ));
        ALTITUDE = new DataType("com.vivo.altitude", DISCRETE, fieldList(
                Fields.ALTITUDE
        ));
        JUMP = new DataType("com.vivo.jump", DISCRETE, fieldList(
                Fields.JUMP_HEIGHT,
                Fields.PASSAGE_DURATION
        ));
        SKIP_SPEED = new DataType("com.vivo.skip.speed", DISCRETE, fieldList(
                Fields.SKIP_SPEED
        ));
        RUN_POSTURE = new DataType("com.vivo.run.posture", DISCRETE, fieldList(
                Fields.GROUND_CONTACT_TIME,
                Fields.GROUND_IMPACT_ACCELERATION,
                Fields.SWING_ANGLE,
                Fields.EVERSION_EXCURSION,
                Fields.HANG_TIME,
                Fields.GROUND_HANG_TIME_RATE,
                Fields.FORE_FOOT_STRIKE_PATTERN,
                Fields.HIND_FOOT_STRIKE_PATTERN,
                Fields.WHOLE_FOOT_STRIKE_PATTERN
        ));
        // The three calorie types share the same field, category and display mode and differ only
        // by name, which is what equals uses to keep them apart.
        CALORIES_BURNT = new DataType("com.vivo.calories.burnt", CONTINUOUS, SUM, fieldList(
                Fields.CALORIES
        ));
        DYNAMIC_CALORIES_BURNT = new DataType("com.vivo.calories.dynamic.burnt", CONTINUOUS, SUM, fieldList(
                Fields.CALORIES
        ));
        RESTING_CALORIES_BURNT = new DataType("com.vivo.calories.resting.burnt", CONTINUOUS, SUM, fieldList(
                Fields.CALORIES
        ));
        EXERCISE_INTENSITY = new DataType("com.vivo.exercise.intensity", CONTINUOUS, SUM, fieldList(
                Fields.EXERCISE_TYPE
        ));
        // The pedaling-rate and wheel-rotation types both carry the RPM field and are told apart
        // only by name.
        BIKING_PEDALING_RATE = new DataType("com.vivo.biking.pedaling.rate", DISCRETE, fieldList(
                Fields.RPM
        ));
        BIKING_WHEEL_ROTATION = new DataType("com.vivo.biking.wheel.rotation", DISCRETE, fieldList(
                Fields.RPM
        ));
        CLIMBING_FLOOR = new DataType("com.vivo.climbing.floor", CONTINUOUS, SUM, fieldList(
                Fields.CLIMBING_FLOOR
        ));
        CLIMBING_FLOOR_HEALTH = new DataType("com.vivo.climbing.floor.height", CONTINUOUS, SUM, fieldList(
                Fields.CLIMBING_FLOOR_HEIGHT
        ));
        SKIING_DISTANCE = new DataType("com.vivo.skiing.distance", CONTINUOUS, SUM, fieldList(
                Fields.SKIING_DISTANCE
        ));
        RIDING_DISTANCE = new DataType("com.vivo.riding.distance", CONTINUOUS, SUM, fieldList(
                Fields.RIDING_DISTANCE
        ));
        SWIMMING_DISTANCE = new DataType("com.vivo.swimming.distance", CONTINUOUS, SUM, fieldList(
                Fields.SWIMMING_DISTANCE
        ));
        SWIMMING_STROKE_COUNT = new DataType("com.vivo.swimming.stroke.count", CONTINUOUS, SUM, fieldList(
                Fields.SWIMMING_STROKE_COUNT
        ));
        SWIMMING_PULL_SPEED = new DataType("com.vivo.swimming.pull.speed", DISCRETE, fieldList(
                Fields.SWIMMING_PULL_SPEED
        ));
        SKIP_COUNT = new DataType("com.vivo.skip.count", CONTINUOUS, SUM, fieldList(
                Fields.SKIP_COUNT
        ));
        STAIR_ASCENT_SPEED = new DataType("com.vivo.stair.ascent.speed", DISCRETE, fieldList(
                Fields.STAIR_ASCENT_SPEED
        ));
        STAIR_DESCENT_SPEED = new DataType("com.vivo.stair.descent.speed", DISCRETE, fieldList(
                Fields.STAIR_DESCENT_SPEED
        ));
        WALKING_DOUBLE_SUPPORT_PERCENTAGE = new DataType("com.vivo.walking.double.support.percentage", DISCRETE, fieldList(
                Fields.WALKING_DOUBLE_SUPPORT_PERCENTAGE
        ));
        WALKING_ASYMMETRY_PERCENTAGE = new DataType("com.vivo.walking.asymmetry.percentage", DISCRETE, fieldList(
                Fields.WALKING_ASYMMETRY_PERCENTAGE
        ));
        WALKING_STEP_LENGTH = new DataType("com.vivo.walking.step.length", DISCRETE, fieldList(
                Fields.WALKING_STEP_LENGTH
        ));
        WALKING_STABILITY = new DataType("com.vivo.walking.stability", DISCRETE, fieldList(
                Fields.WALKING_STABILITY
        ));
        WALKING_SPEED = new DataType("com.vivo.walking.speed", DISCRETE, fieldList(
                Fields.WALKING_SPEED
        ));
        SIX_MINUTE_WALK_DISTANCE = new DataType("com.vivo.six.minute.walk.distance", DISCRETE, fieldList(
                Fields.SIX_MINUTE_WALK_DISTANCE
        ));
        // SLEEP_FRAGMENT is CONTINUOUS but built with the three-argument constructor, so its
        // showState is 0 rather than SUM.
        SLEEP_FRAGMENT = new DataType("com.vivo.sleep.fragment", CONTINUOUS, fieldList(
                Fields.SLEEP_STATE
        ));
        // HEART_RATE pairs CONTINUOUS with RANGE (3). The exercise and resting variants below are
        // DISCRETE with RANGE and carry the same BPM field.
        HEART_RATE = new DataType("com.vivo.heart.rate", CONTINUOUS, RANGE, fieldList(
                Fields.BPM
        ));
        EXERCISE_HEART_RATE = new DataType("com.vivo.exercise.heart.rate", DISCRETE, RANGE, fieldList(
                Fields.BPM
        ));
        RESTING_HEART_RATE = new DataType("com.vivo.resting.heart.rate", DISCRETE, RANGE, fieldList(
                Fields.BPM
        ));
        STRESS = new DataType("com.vivo.stress", DISCRETE, fieldList(
                Fields.SCORE,
                Fields.GRADE,
                Fields.MEASURE_TYPE
        ));
        BLOOD_GLUCOSE = new DataType("com.vivo.blood.glucose", DISCRETE, fieldList(
                Fields.LEVEL,
                Fields.MEASURE_TIME
        ));
        // These descriptors are HealthFields constants; fieldList accepts only Field values, so
        // each of them is a Field. The type uses SPECIAL, numerically equal to SUM.
        BLOOD_PRESSURE = new DataType("com.vivo.blood.pressure", DISCRETE, SPECIAL, fieldList(
                HealthFields.SYSTOLIC_PRESSURE,
                HealthFields.DIASTOLIC_PRESSURE,
                HealthFields.MEASUREMENT_ANOMALY_FLAG,
                HealthFields.BEFORE_MEASURE_ACTIVITY,
                HealthFields.SPHYGMUS,
                HealthFields.DATA_ABNORMAL
        ));
        SPO2 = new DataType("com.vivo.spo2", DISCRETE, fieldList(
                Fields.SATURATION
        ));
        BODY_TEMPERATURE = new DataType("com.vivo.body.temperature", DISCRETE, fieldList(
                Fields.TEMPERATURE,
                Fields.MEASURE_BODY_PART_OF_TEMPERATURE
        ));
        // Both stand types pair CONTINUOUS with SPECIAL, so getShowState() returns 2 for them, the
        // same as for the SUM types.
        STAND_HOUR = new DataType("com.vivo.stand.hour", CONTINUOUS, SPECIAL, fieldList(
                Fields.STAND_HOUR
        ));
        STAND_MINUTE = new DataType("com.vivo.stand.minute", CONTINUOUS, SPECIAL, fieldList(
                Fields.STAND_MINUTE
        ));
        ENVIRONMENT_VOLUME = new DataType("com.vivo.environment.volume",  DISCRETE, fieldList(
                Fields.ENVIRONMENT_VOLUME
        ));
        HEADSET_VOLUME = new DataType("com.vivo.headset.volume",  DISCRETE, fieldList(
                Fields.HEADSET_VOLUME
        ));
        RESPIRATORY_RATE = new DataType("com.vivo.breathe.respiratory.rate", DISCRETE, RANGE, fieldList(
                Fields.RESPIRATORY_RATE
        ));
        AEROBIC_FITNESS = new DataType("com.vivo.breathe.aerobic.fitness", DISCRETE, fieldList(
                Fields.AEROBIC_FITNESS
        ));
        MAX_LUNG_CAPACITY = new DataType("com.vivo.breathe.max.lung.capacity", DISCRETE, fieldList(
                Fields.MAX_LUNG_CAPACITY
        ));
        HEART_RATE_VARIABILITY = new DataType("com.vivo.breathe.heart.rate.variability", DISCRETE, fieldList(
                Fields.HEART_RATE_VARIABILITY
        ));
        // Each dietary type pairs DISCRETE with SUM and a single unit field. Types sharing a unit
        // field, such as the gram-based ones, differ only by name.
        DIETARY_PROTEIN = new DataType("com.vivo.dietary.protein", DISCRETE, SUM, fieldList(
                Fields.DIETARY_GRAM
        ));
        DIETARY_CARBOHYDRATE = new DataType("com.vivo.dietary.carbohydrate", DISCRETE, SUM, fieldList(
                Fields.DIETARY_GRAM
        ));
        DIETARY_TOTAL_FAT = new DataType("com.vivo.dietary.total.fat", DISCRETE, SUM, fieldList(
                Fields.DIETARY_GRAM
        ));
        DIETARY_WATER = new DataType("com.vivo.dietary.water", DISCRETE, SUM, fieldList(
                Fields.DIETARY_MILLILITER
        ));
        DIETARY_CAFFEINE = new DataType("com.vivo.dietary.caffeine", DISCRETE, SUM, fieldList(
                Fields.DIETARY_MILLIGRAM
        ));
        DIETARY_ENERGY = new DataType("com.vivo.dietary.energy", DISCRETE, SUM, fieldList(
                Fields.DIETARY_KILOCALORIE
        ));
        DIETARY_SATURATED_FAT = new DataType("com.vivo.dietary.saturated.fat", DISCRETE, SUM, fieldList(
                Fields.DIETARY_GRAM
        ));
        DIETARY_MONOUNSATURATED_FAT = new DataType("com.vivo.dietary.monounsaturated.fat", DISCRETE, SUM, fieldList(
                Fields.DIETARY_GRAM
        ));
        DIETARY_IODINE = new DataType("com.vivo.dietary.iodine", DISCRETE, SUM, fieldList(
                Fields.DIETARY_MICROGRAMME
        ));
        DIETARY_POLYUNSATURATED_FAT = new DataType("com.vivo.dietary.polyunsaturated.fat", DISCRETE, SUM, fieldList(
                Fields.DIETARY_GRAM
        ));
        DIETARY_PANTOTHENIC_ACID = new DataType("com.vivo.dietary.pantothenic.acid", DISCRETE, SUM, fieldList(
                Fields.DIETARY_MILLIGRAM
        ));
        DIETARY_CALCIUM = new DataType("com.vivo.dietary.calcium", DISCRETE, SUM, fieldList(
                Fields.DIETARY_MILLIGRAM
        ));
        DIETARY_CHROMIUM = new DataType("com.vivo.dietary.chromium", DISCRETE, SUM, fieldList(
                Fields.DIETARY_MICROGRAMME
        ));
        DIETARY_RIBOFLAVIN = new DataType("com.vivo.dietary.riboflavin", DISCRETE, SUM, fieldList(
                Fields.DIETARY_MILLIGRAM
        ));
        DIETARY_POTASSIUM = new DataType("com.vivo.dietary.potassium", DISCRETE, SUM, fieldList(
                Fields.DIETARY_MILLIGRAM
        ));
        DIETARY_PHOSPHORUS = new DataType("com.vivo.dietary.phosphorus", DISCRETE, SUM, fieldList(
                Fields.DIETARY_MILLIGRAM
        ));
        DIETARY_THIAMIN = new DataType("com.vivo.dietary.thiamin", DISCRETE, SUM, fieldList(
                Fields.DIETARY_MILLIGRAM
        ));
        DIETARY_CHLORIDE = new DataType("com.vivo.dietary.chloride", DISCRETE, SUM, fieldList(
                Fields.DIETARY_MILLIGRAM
        ));
        DIETARY_MAGNESIUM = new DataType("com.vivo.dietary.magnesium", DISCRETE, SUM, fieldList(
                Fields.DIETARY_MILLIGRAM
        ));
        DIETARY_MANGANESE = new DataType("com.vivo.dietary.manganese", DISCRETE, SUM, fieldList(
                Fields.DIETARY_MILLIGRAM
        ));
        DIETARY_MOLYBDENUM = new DataType("com.vivo.dietary.molybdenum", DISCRETE, SUM, fieldList(
                Fields.DIETARY_MICROGRAMME
        ));
        DIETARY_SODIUM = new DataType("com.vivo.dietary.sodium", DISCRETE, SUM, fieldList(
                Fields.DIETARY_MILLIGRAM
        ));
        DIETARY_CHOLESTEROL = new DataType("com.vivo.dietary.cholesterol", DISCRETE, SUM, fieldList(
                Fields.DIETARY_MILLIGRAM
        ));
        DIETARY_SUGAR = new DataType("com.vivo.dietary.sugar", DISCRETE, SUM, fieldList(
                Fields.DIETARY_GRAM
        ));
        DIETARY_BIOTIN = new DataType("com.vivo.dietary.biotin", DISCRETE, SUM, fieldList(
                Fields.DIETARY_MICROGRAMME
        ));
        DIETARY_IRON = new DataType("com.vivo.dietary.iron", DISCRETE, SUM, fieldList(
                Fields.DIETARY_MILLIGRAM
        ));
        DIETARY_COPPER = new DataType("com.vivo.dietary.copper", DISCRETE, SUM, fieldList(
                Fields.DIETARY_MILLIGRAM
        ));
        DIETARY_VITAMIN_A = new DataType("com.vivo.dietary.vitamin.a", DISCRETE, SUM, fieldList(
                Fields.DIETARY_MICROGRAMME
        ));
        DIETARY_VITAMIN_B6 = new DataType("com.vivo.dietary.vitamin.b6", DISCRETE, SUM, fieldList(
                Fields.DIETARY_MILLIGRAM
        ));
        DIETARY_VITAMIN_B12 = new DataType("com.vivo.dietary.vitamin.b12", DISCRETE, SUM, fieldList(
                Fields.DIETARY_MICROGRAMME
        ));
        DIETARY_VITAMIN_C = new DataType("com.vivo.dietary.vitamin.c", DISCRETE, SUM, fieldList(
                Fields.DIETARY_MILLIGRAM
        ));
        DIETARY_VITAMIN_D = new DataType("com.vivo.dietary.vitamin.d", DISCRETE, SUM, fieldList(
                Fields.DIETARY_MICROGRAMME
        ));
        DIETARY_VITAMIN_E = new DataType("com.vivo.dietary.vitamin.e", DISCRETE, SUM, fieldList(
                Fields.DIETARY_MILLIGRAM
        ));
        DIETARY_VITAMIN_K = new DataType("com.vivo.dietary.vitamin.k", DISCRETE, SUM, fieldList(
                Fields.DIETARY_MICROGRAMME
        ));
        DIETARY_SELENIUM = new DataType("com.vivo.dietary.selenium", DISCRETE, SUM, fieldList(
                Fields.DIETARY_MILLIGRAM
        ));
        DIETARY_FIBER = new DataType("com.vivo.dietary.fiber", DISCRETE, SUM, fieldList(
                Fields.DIETARY_GRAM
        ));
        DIETARY_ZINC = new DataType("com.vivo.dietary.zinc", DISCRETE, SUM, fieldList(
                Fields.DIETARY_MICROGRAMME
        ));
        DIETARY_NIACIN = new DataType("com.vivo.dietary.niacin", DISCRETE, SUM, fieldList(
                Fields.DIETARY_MILLIGRAM
        ));
        DIETARY_FOLATE = new DataType("com.vivo.dietary.folate", DISCRETE, SUM, fieldList(
                Fields.DIETARY_MICROGRAMME
        ));
        SYMPTOM_SKIN_CONDITIONS = new DataType("com.vivo.skin.conditions", DISCRETE, fieldList(
                Fields.SKIN_TYPE,
                Fields.SKIN_AGE,
                Fields.SKIN_COMPLEXION,
                Fields.SKIN_ACNE,
                Fields.SKIN_DARK_CIRCLE_LEFT,
                Fields.SKIN_DARK_CIRCLE_RIGHT,
                Fields.SKIN_BLACKHEAD,
                Fields.SKIN_WRINKLE,
                Fields.SKIN_PORE,
                Fields.SKIN_RED_SECTOR
        ));
        // WORKOUT gets an empty list from fieldList(), unlike the null lists of the first four
        // types, and it is the only type given COUNT.
        WORKOUT = new DataType("com.vivo.workout",  CONTINUOUS, COUNT, fieldList());
        ACTIVITY_FEATURE_SWIMMING = new DataType("com.vivo.activity.feature.swimming",  DISCRETE, fieldList(
                Fields.SWIMMING_POSTURE,
                Fields.SWIMMING_LYING,
                Fields.SWIMMING_LENGTH
        ));
        ACTIVITY_FEATURE_SKIP = new DataType("com.vivo.activity.feature.skip",  DISCRETE, fieldList(
                Fields.SKIP_ROPE_COUNT,
                Fields.SKIP_MAX_TIMES,
                Fields.SKIP_DOUBLE_SHAKE,
                Fields.SKIP_TRIPLE_SHAKE
        ));
        // Each blank final static field must be assigned exactly once in this block. Reading
        // HealthDataTypes here starts that class's initialisation if it has not yet run.
        SLEEP = HealthDataTypes.SLEEP;
        MENSTRUATION = HealthDataTypes.MENSTRUATION;
    }

}
