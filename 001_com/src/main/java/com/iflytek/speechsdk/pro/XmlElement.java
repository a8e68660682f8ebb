/*
 * Builds an in-memory XML tree node with a name, optional text, attributes keyed by name and
 * children grouped by tag name, which XmlWriter walks recursively. The getters return the live
 * maps, so changes made through them alter the element.
 */
package com.iflytek.speechsdk.pro;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class XmlElement {
    public XmlElement(String name) {
        this.mName = name;
    }

    private String mName;

    private String mValue;

    /**
     * Insertion-ordered; adding an attribute with an existing name replaces it but keeps its
     * original position.
     */
    private LinkedHashMap<String, XmlAttribute> mAttributes = new LinkedHashMap<String, XmlAttribute>();

    /**
     * Children are grouped by name, and the groups keep first-appearance order, so adding a, b, a
     * serializes as a, a, b.
     */
    private LinkedHashMap<String, List<XmlElement>> mSubElements = new LinkedHashMap<String, List<XmlElement>>();

    public String getName() {
        return mName;
    }

    public void setValue(String value) {
        mValue = value;
    }

    public String getValue() {
        return mValue;
    }

    public XmlAttribute addAttribute(String name, String value) {
        XmlAttribute attribute = new XmlAttribute(name, value);
        this.mAttributes.put(name, attribute);
        return attribute;
    }

    public LinkedHashMap<String, XmlAttribute> getAttributes() {
        return mAttributes;
    }

    public XmlElement createSubElement(String name) {
        XmlElement subElement = new XmlElement(name);

        List<XmlElement> listSubElement = mSubElements.get(name);
        if (null == listSubElement) {
            // A CopyOnWriteArrayList lets iteration over a group carry on while elements are added
            // to it.
            listSubElement = new CopyOnWriteArrayList<XmlElement>();
            listSubElement.add(subElement);
        } else {
            listSubElement.add(subElement);
        }

        // Putting an existing group's list back is harmless because the map already holds that
        // same list.
        mSubElements.put(name, listSubElement);
        return subElement;
    }

    public void addSubElement(XmlElement item) {
        if (null == item) {
            return;
        }
        List<XmlElement> listSubElement = mSubElements.get(item.getName());
        if (null == listSubElement) {
            listSubElement = new CopyOnWriteArrayList<XmlElement>();
            listSubElement.add(item);
        } else {
            listSubElement.add(item);
        }

        mSubElements.put(item.getName(), listSubElement);
    }

    public LinkedHashMap<String, List<XmlElement>> getSubElements() {
        return mSubElements;
    }

    @Override
    public String toString() {
        return "XmlElement [mName=" + mName + ", mValue=" + mValue + ", " + "mAttribute="
                + mAttributes + ", mSubElements=" + mSubElements + "]";
    }

}
