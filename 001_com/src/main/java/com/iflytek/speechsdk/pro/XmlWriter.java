/*
 * Serializes an XmlDoc into an XML string with Android's XmlPull serializer, recursing from the
 * root through attributes, text and children in their stored order.
 */
package com.iflytek.speechsdk.pro;

import android.util.Xml;

import java.io.IOException;
import java.io.StringWriter;
import java.util.LinkedHashMap;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public class XmlWriter {
    public static String toXml(XmlDoc doc) {
        StringWriter writer = new StringWriter();
        XmlSerializer serializer = Xml.newSerializer();
        try {
            serializer.setOutput(writer);
            // Declares UTF-8 and standalone="yes" in the header; the result itself is a Java
            // String.
            serializer.startDocument("utf-8", true);
            writeElement(serializer, doc.getRoot());
            serializer.endDocument();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            // A null root reaches writeElement and throws here; each caught exception only prints
            // its trace, and the possibly partial buffer is still returned.
            e.printStackTrace();
        }
        return writer.toString();
    }

    private static void writeElement(XmlSerializer serializer, XmlElement element)
            throws IOException {
        String name = element.getName();
        String value = element.getValue();
        LinkedHashMap<String, XmlAttribute> attributes = element.getAttributes();
        LinkedHashMap<String, List<XmlElement>> subElements = element.getSubElements();

        // Attributes must be written right after startTag and before any text or child, which
        // fixes the order of the steps below.
        serializer.startTag(null, name);

        if (attributes != null && attributes.size() > 0) {
            for (String key : attributes.keySet()) {
                XmlAttribute item = attributes.get(key);
                // Entries with a null name or value are skipped rather than passed to the
                // serializer.
                if (item == null || item.getValue() == null || item.getName() == null) {
                    continue;
                }
                serializer.attribute(null, item.getName(), item.getValue());
            }
        }
        if (value != null) {
            serializer.text(value);
        }

        if (subElements != null && subElements.size() > 0) {
            for (String key : subElements.keySet()) {
                List<XmlElement> listSubElement = subElements.get(key);
                if (null == listSubElement || listSubElement.size() <= 0) {
                    continue;
                }
                // Children are emitted group by group, in the order each tag name first appeared,
                // not in overall insertion order.
                for (XmlElement item : listSubElement) {
                    writeElement(serializer, item);
                }
            }
        }

        serializer.endTag(null, name);
    }
}
