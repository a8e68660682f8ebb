/*
 * Holds one XML attribute name and value pair; XmlElement stores these keyed by name, and
 * XmlWriter skips any with a null name or value.
 */
package com.iflytek.speechsdk.pro;

public class XmlAttribute {
    public XmlAttribute(String name, String value) {
        setName(name);
        setValue(value);
    }

    private String mValue;

    public String getValue() {
        return mValue;
    }

    public void setValue(String value) {
        this.mValue = value;
    }

    private String mName;

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

}
