/*
 * Holds one typed datum for parcel transport: an int format code paired with an Object whose type
 * that code fixes (1 Integer, 2 Float, 3 Double, 4 Long, 5 String, 6 byte array, 7 map of String
 * to MapValue). Each typed setter writes both fields together. The typed getters check the stored
 * object's class, not the code, and return null on a mismatch. writeToParcel emits the code and
 * then that code's payload, and the Parcel constructor and readFromParcel read them back in the
 * same order, so the three branch chains must stay aligned.
 */
package com.vivo.healthservice.kit.bean.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public final class Value implements Parcelable {
    /**
     * Chooses both the Java type held in value and the parcel layout; it stays 0 until a typed
     * setter, setFormat or a parcel read sets it.
     */
    private int format;
    private Object value;

    public Value() {
    }

    /**
     * Reads the code first and then exactly the payload written for it; a code outside 1 to 7,
     * including 0, reads nothing more and leaves value null.
     */
    protected Value(Parcel parcel) {
        this.format = parcel.readInt();
        if (1 == this.format) {
            this.value = parcel.readInt();
        } else if (2 == this.format) {
            this.value = parcel.readFloat();
        } else if (3 == this.format) {
            this.value = parcel.readDouble();
        } else if (4 == this.format) {
            this.value = parcel.readLong();
        } else if (5 == this.format) {
            this.value = parcel.readString();
        } else if (6 == this.format) {
            this.value = parcel.createByteArray();
        } else if (7 == this.format) {
            // A map is laid out as an entry count followed by that many key and MapValue pairs; if
            // a key repeats, the last pair read wins.
            int size = parcel.readInt();
            Map map = new HashMap(size);

            for(int i = 0; i < size; ++i) {
                String key = parcel.readString();
                MapValue mapValue = (MapValue)parcel.readParcelable(MapValue.class.getClassLoader());
                map.put(key, mapValue);
            }

            this.value = map;
        }

    }

    /**
     * Decodes the same layout as the Parcel constructor but into an existing instance; for a code
     * outside 1 to 7 the old value is kept while format is replaced.
     */
    public void readFromParcel(Parcel parcel) {
        this.format = parcel.readInt();
        if (1 == this.format) {
            this.value = parcel.readInt();
        } else if (2 == this.format) {
            this.value = parcel.readFloat();
        } else if (3 == this.format) {
            this.value = parcel.readDouble();
        } else if (4 == this.format) {
            this.value = parcel.readLong();
        } else if (5 == this.format) {
            this.value = parcel.readString();
        } else if (6 == this.format) {
            this.value = parcel.createByteArray();
        } else if (7 == this.format) {
            int size = parcel.readInt();
            Map map = new HashMap(size);

            for(int i = 0; i < size; ++i) {
                String key = parcel.readString();
                MapValue mapValue = (MapValue)parcel.readParcelable(MapValue.class.getClassLoader());
                map.put(key, mapValue);
            }

            this.value = map;
        }

    }

    public int describeContents() {
        return 0;
    }

    /**
     * Each branch casts value to the type its code implies, so value must agree with format; for
     * codes 1 to 4 a null value fails when it is unboxed.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.format);
        if (1 == this.format) {
            parcel.writeInt((Integer)this.value);
        } else if (2 == this.format) {
            parcel.writeFloat((Float)this.value);
        } else if (3 == this.format) {
            parcel.writeDouble((Double)this.value);
        } else if (4 == this.format) {
            parcel.writeLong((Long)this.value);
        } else if (5 == this.format) {
            parcel.writeString((String)this.value);
        } else if (6 == this.format) {
            parcel.writeByteArray((byte[])this.value);
        } else if (7 == this.format) {
            Map map = (Map)this.value;
            // The size goes first so the reader knows how many pairs follow; each key must be a
            // String and each value Parcelable.
            parcel.writeInt(map.size());
            Iterator iterator = map.entrySet().iterator();

            while(iterator.hasNext()) {
                Entry entry = (Entry)iterator.next();
                parcel.writeString((String)entry.getKey());
                parcel.writeParcelable((Parcelable)entry.getValue(), flags);
            }
        }

    }

    /**
     * Changes only the code and leaves value alone, so a later writeToParcel casts value by the
     * new code.
     */
    public void setFormat(int format) {
        this.format = format;
    }

    public int getFormat() {
        return this.format;
    }

    public Object getValue() {
        return this.value;
    }

    /**
     * Tests the stored object's class rather than format, so it returns null when another type is
     * held, e.g. after setLongValue(5L).
     */
    public Integer getIntValue() {
        return this.value instanceof Integer ? (Integer)this.value : null;
    }

    public void setIntValue(Integer value) {
        this.format = 1;
        this.value = value;
    }

    public Float getFloatValue() {
        return this.value instanceof Float ? (Float)this.value : null;
    }

    public void setFloatValue(Float value) {
        this.format = 2;
        this.value = value;
    }

    public Double getDoubleValue() {
        return this.value instanceof Double ? (Double)this.value : null;
    }

    public void setDoubleValue(Double value) {
        this.format = 3;
        this.value = value;
    }

    public Long getLongValue() {
        return this.value instanceof Long ? (Long)this.value : null;
    }

    public void setLongValue(Long value) {
        this.format = 4;
        this.value = value;
    }

    public String getStrValue() {
        return this.value instanceof String ? (String)this.value : null;
    }

    public void setStrValue(String value) {
        this.format = 5;
        this.value = value;
    }

    public byte[] getBlobValue() {
        return this.value instanceof byte[] ? (byte[])this.value : null;
    }

    public void setBlobValue(byte[] value) {
        this.format = 6;
        this.value = value;
    }

    public Map<String, MapValue> getValueMap() {
        // Accepts any Map that is held and returns it without checking key or value types.
        return this.value instanceof Map ? (Map)this.value : null;
    }

    public void setValueMap(Map<String, MapValue> value) {
        this.format = 7;
        this.value = value;
    }

    public String toString() {
        return "Value{format=" + this.format + ", value=" + this.value + '}';
    }

    public static final Creator<Value> CREATOR = new Creator<Value>() {
        public Value createFromParcel(Parcel parcel) {
            return new Value(parcel);
        }

        public Value[] newArray(int size) {
            return new Value[size];
        }
    };
}
