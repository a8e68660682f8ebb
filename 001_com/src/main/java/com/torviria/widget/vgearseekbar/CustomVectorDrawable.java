package com.torviria.widget.vgearseekbar;

import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.VectorDrawable;
import android.util.AttributeSet;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

/**
 * A platform VectorDrawable inflated straight from its resource, so that it is never shared with
 * the resource cache and its path colours can be changed freely.
 */
public class CustomVectorDrawable extends VectorDrawable {

    /** Returns null when the resource cannot be read as a vector. */
    public static CustomVectorDrawable create(Resources res, int resId) {
        XmlResourceParser parser = null;
        try {
            parser = res.getXml(resId);
            AttributeSet attrs = Xml.asAttributeSet(parser);
            int type;
            while ((type = parser.next()) != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT) {
                // Skips to the root element.
            }
            if (type != XmlPullParser.START_TAG) {
                return null;
            }
            CustomVectorDrawable drawable = new CustomVectorDrawable();
            drawable.inflate(res, parser, attrs, null);
            return drawable;
        } catch (Exception e) {
            return null;
        } finally {
            if (parser != null) {
                parser.close();
            }
        }
    }
}
