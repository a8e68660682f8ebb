package com.vivo.healthservice.kit.bean.data;

/**
 * Field constants for workout values. Workout.Builder stores values under key.getName(), so two
 * constants with the same name would overwrite each other inside one record.
 */
public final class WorkoutFields {

    /**
     * The field of the elliptical average frequency
     */
    public static final Field ELLIPTICAL_BPM = new Field("workout_elliptical_bpm", 1, 0, "unit_rpm");
    /**
     * The field of the number of rowing average frequency
     */
    public static final Field ROWING_BPM = new Field("workout_rowing_bpm", 1, 0, "unit_rpm");
    /**
     * The field of the swimming posture
     */
    public static final Field SWIMMING_POSTURE = new Field("workout_swimming_posture", 1, 0, "array");
    /**
     * The field of the number of turns
     */
    public static final Field SWIMMING_LYING = new Field("workout_swimming_lying", 1, 0, "plural_unit_trip");
    /**
     * The field of length of the swimming pool
     */
    public static final Field SWIMMING_LENGTH = new Field("workout_swimming_length", 1, 0, "plural_unit_m");
    /**
     * The field of the number of skip rope skipping
     */
    public static final Field SKIP_ROPE_NUMBER = new Field("workout_skip_rope_number", 1, 0, "plural_unit_count");
    /**
     * The field of the number of skip rope max consecutive jumps
     */
    public static final Field SKIP_MAX_TIMES = new Field("workout_skip_max_times", 1, 0, "plural_unit_number");
    /**
     * The field of the number of skip rope double shake
     */
    public static final Field SKIP_DOUBLE_SHAKE = new Field("workout_skip_double_shake", 1, 0, "plural_unit_number");
    /**
     * The field of the number of skip rope triple shake
     */
    public static final Field SKIP_TRIPLE_SHAKE = new Field("workout_skip_triple_shake", 1, 0, "plural_unit_number");
}
