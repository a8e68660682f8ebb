/*
 * Describes one data field by name, a required-or-optional flag and a CommonFieldType holding the
 * unit name and data type code. No constructor sets desc or range, so they stay null unless read
 * from a Parcel. Parcelling writes name, desc, range, optional and then the nested type, and the
 * Parcel constructor reads them back in that order. Equality and hashing depend on the name alone.
 */
package com.vivo.healthservice.kit.bean.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.vivo.healthservice.kit.bean.data.field.type.CommonFieldType;

import java.util.Objects;

public final class Field implements Parcelable {
    private final CommonFieldType type;
    private String name;
    private String desc;
    private String range;
    private int optional;

    public Field(String name, int dataType, int optional, String unitName) {
        this.name = name;
        this.optional = optional;
        this.type = new CommonFieldType(unitName, dataType);
    }

    public Field(String name, int optional, CommonFieldType type) {
        this.name = name;
        this.optional = optional;
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.desc);
        dest.writeString(this.range);
        dest.writeInt(this.optional);
        dest.writeParcelable(this.type, flags);
    }

    protected Field(Parcel in) {
        this.name = in.readString();
        this.desc = in.readString();
        this.range = in.readString();
        this.optional = in.readInt();
        // The class loader of CommonFieldType lets readParcelable resolve the concrete type that
        // writeToParcel wrote; a null type comes back as null.
        this.type = in.readParcelable(CommonFieldType.class.getClassLoader());
    }

    public static final Creator<Field> CREATOR = new Creator<Field>() {
        @Override
        public Field createFromParcel(Parcel source) {
            return new Field(source);
        }

        @Override
        public Field[] newArray(int size) {
            return new Field[size];
        }
    };

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getUnit() {
        // A null type gives an empty unit here and a format of 0 from getFormat, which
        // Fields.getFormatString reports as "none".
        return type == null ? "" : type.getNameUnit();

    }

    public int getFormat() {
        return type == null ? 0 : type.getTypeFlag();
    }

    public int getOptional() {
        return optional;
    }

    public CommonFieldType getFieldType() {
        return type;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        Field field = (Field) obj;
        // Only the name is compared, so two fields with the same name but different units or flags
        // count as equal.
        return name.equals(field.name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name);
    }

    @Override
    public String toString() {
        return "Field" + hashCode() + '{' +
                "name='" + name + '\'' +
                ", desc='" + desc + '\'' +
                ", type='" + type + '\'' +
                ", range='" + range + '\'' +
                ", optional=" + optional +
                '}';
    }
}
