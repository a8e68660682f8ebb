/*
 * Wraps a single root XmlElement; calling createRoot again replaces the root, and XmlWriter
 * serializes whatever getRoot returns.
 */
package com.iflytek.speechsdk.pro;

public class XmlDoc {
    private XmlElement mRoot;

    public XmlDoc() {
    }

    public XmlElement createRoot(String name) {
        mRoot = new XmlElement(name);
        return mRoot;
    }

    public XmlElement getRoot() {
        return mRoot;
    }

    @Override
    public String toString() {
        return "XmlDoc [mRoot=" + mRoot + "]";
    }

}
