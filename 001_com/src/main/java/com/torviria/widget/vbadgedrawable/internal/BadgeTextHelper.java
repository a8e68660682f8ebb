/*
 * Measures and caches the width of badge text drawn with an anti-aliased TextPaint, and applies a
 * BadgeTextStyle to that paint. A dirty flag marks the cached width as stale. It is set on
 * construction, on a new style, and when a font arrives late or fails to load. getTextWidth
 * remeasures and clears it. Each such change also tells the host to invalidate, through a weak
 * reference.
 */
package com.torviria.widget.vbadgedrawable.internal;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;

import com.torviria.core.utils.TorviRiaDebugUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.widget.vbadgedrawable.resources.BadgeTextStyle;
import com.torviria.widget.vbadgedrawable.resources.FontLoadCallback;

import java.lang.ref.WeakReference;

public class BadgeTextHelper {
   private final TextPaint textPaint;
   private Paint paint;
   private BadgeTextStyle textStyle;
   private float textWidth;
   private final FontLoadCallback fontCallback;
   private boolean dirty;
   /**
    * Weak so the helper never keeps its host alive; every use calls get() and skips a null host.
    */
   private WeakReference<BadgeTextHelper.HostCallback> callback;

   public BadgeTextHelper(BadgeTextHelper.HostCallback host) {
      this.textPaint = new TextPaint(1);
      this.fontCallback = new FontLoadCallback() {
         @Override
         public void onFontRetrieved(Typeface typeface, boolean fontResolvedSynchronously) {
            // A font resolved synchronously is already covered by setTextStyle, which marks the
            // width dirty right after updating the paint; only a late font needs a remeasure and
            // redraw here.
            if (!fontResolvedSynchronously) {
               BadgeTextHelper.this.dirty = true;
               BadgeTextHelper.HostCallback hostCallback = BadgeTextHelper.this.callback.get();
               if (hostCallback != null) {
                  hostCallback.invalidate();
               }

            }
         }

         @Override
         public void onFontRetrievalFailed(int reason) {
            BadgeTextHelper.this.dirty = true;
            BadgeTextHelper.HostCallback hostCallback = BadgeTextHelper.this.callback.get();
            if (hostCallback != null) {
               hostCallback.invalidate();
            }

         }
      };
      this.dirty = true;
      this.callback = new WeakReference<>(null);
      this.setCallback(host);
   }

   public void setCallback(BadgeTextHelper.HostCallback host) {
      this.callback = new WeakReference<>(host);
   }

   public TextPaint getTextPaint() {
      return this.textPaint;
   }

   /**
    * Built once and then reused; synchronized so two threads cannot both build it, and drawn with
    * a 0.3 dp FILL_AND_STROKE stroke.
    */
   public synchronized Paint getPaint() {
      if (this.paint == null) {
         this.paint = TorviRiaDebugUtils.getTorviRiaDebugPaint("5.1.0.1");
         this.paint.setStrokeWidth(VResUtils.dp2Px(0.3F));
         this.paint.setStyle(Paint.Style.FILL_AND_STROKE);
      }

      return this.paint;
   }

   public void setDirty(boolean dirty) {
      this.dirty = dirty;
   }

   public float getTextWidth(String text) {
      // The cached width is not keyed by the text, so a different string gets the old width until
      // setDirty(true) or a style or font change marks the cache stale.
      if (!this.dirty) {
         return this.textWidth;
      } else {
         this.textWidth = this.measureText(text);
         this.dirty = false;
         return this.textWidth;
      }
   }

   private float measureText(CharSequence text) {
      // Null text measures as 0, and getTextWidth still clears the dirty flag for it.
      return text == null ? 0.0F : this.textPaint.measureText(text, 0, text.length());
   }

   public BadgeTextStyle getTextStyle() {
      return this.textStyle;
   }

   public void setTextStyle(BadgeTextStyle style, Context context) {
      // Setting the same instance again does nothing; setting null clears the style without
      // touching the paint but still invalidates the host.
      if (this.textStyle != style) {
         this.textStyle = style;
         if (style != null) {
            style.updateMeasureState(context, this.textPaint, this.fontCallback);
            BadgeTextHelper.HostCallback host = this.callback.get();
            if (host != null) {
               // Copied before updateDrawState so that call sees the paint carrying the host's
               // current drawable state.
               this.textPaint.drawableState = host.getState();
            }

            style.updateDrawState(context, this.textPaint, this.fontCallback);
            this.dirty = true;
         }

         BadgeTextHelper.HostCallback host = this.callback.get();
         if (host != null) {
            host.invalidate();
            host.onStateChange(host.getState());
         }

      }
   }

   public interface HostCallback {
      void invalidate();

      boolean onStateChange(int[] state);

      int[] getState();
   }
}
