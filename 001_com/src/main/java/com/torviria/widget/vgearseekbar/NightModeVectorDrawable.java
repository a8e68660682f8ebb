/*
 * Inflates a VectorDrawable from an XML resource and, on each draw, first calls
 * VReflectionUtils.setCanvasNightMode(canvas, 0) before drawing normally, so callers get this
 * drawable from createFromResource rather than the constructor.
 */
package com.torviria.widget.vgearseekbar;

import com.torviria.core.utils.VReflectionUtils;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Canvas;
import android.graphics.drawable.VectorDrawable;
import android.util.AttributeSet;
import android.util.Xml;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 绘制时关闭画布夜间模式的 VectorDrawable
 */
public class NightModeVectorDrawable extends VectorDrawable {
    private static final String TAG = "b";
    public static NightModeVectorDrawable createFromResource(
            Resources res, int resId) {
        final XmlResourceParser parser = res.getXml(resId);
        try {
            final AttributeSet attrs = Xml.asAttributeSet(parser);
            int type;
            // Skips prolog and whitespace events so inflate starts at the root element. A parse or
            // I/O error returns null, and the finally block closes the parser on every path.
            while ((type = parser.next()) != XmlPullParser.START_TAG
                    && type != XmlPullParser.END_DOCUMENT) {
                // Empty loop
            }
            NightModeVectorDrawable drawable = new NightModeVectorDrawable();
            drawable.inflate(res, parser, attrs);
            return drawable;
        } catch (XmlPullParserException | IOException e) {
            return null;
        } finally {
            parser.close();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        try {
            // Any failure, including NoSuchMethodError where the hook is missing, is swallowed so
            // drawing still goes ahead.
            VReflectionUtils.setCanvasNightMode(canvas, 0);
        }catch (NoSuchMethodError | Exception e){

        }
        super.draw(canvas);
    }
}
