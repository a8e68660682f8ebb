/*
 * TextView that draws every ClickableSpan in a theme color and fades a pressed span's alpha down
 * and back up. Construction installs LinkMovementMethod so spans receive clicks, and setSpanColor
 * lays a ForegroundColorSpan over each clickable range. getSystemColor may replace spanColor from
 * system theme colors, and it runs on every visibility change. dispatchTouchEvent forwards only
 * touches strictly inside the bounds. onTouchEvent records the spans under the finger on down and
 * runs the press or release animator on them. The two animators hand their current alpha to each
 * other, sharing highlightSpan and spanColor.
 */
package com.torviria.widget.vclickdrawable;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;
import android.widget.TextView;

import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VThemeIconUtils;

public class ClickableSpanTextView extends TextView {
   private int defaultColor;
   private int spanColor;
   /**
    * True once a cancel was sent for a touch that left the bounds, so only one cancel goes out
    * until the finger comes back inside.
    */
   private boolean cancelSent;
   private boolean followSystemColor = true;
   /**
    * Clickable spans found at the last down event; null when that touch landed past the end of the
    * text.
    */
   private ClickableSpan[] activeSpans;
   protected Context context;
   /**
    * Color span most recently applied by an animator frame; each frame builds a fresh one from
    * spanColor.
    */
   private ForegroundColorSpan highlightSpan;
   final Interpolator showInterpolator;
   final Interpolator hideInterpolator;
   private ValueAnimator pressAnimator;
   private ValueAnimator releaseAnimator;
   private boolean pressed;

   public ClickableSpanTextView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      this.showInterpolator = new PathInterpolator(0.25F, 0.45F, 0.3F, 1.0F);
      this.hideInterpolator = new PathInterpolator(0.25F, 0.45F, 0.3F, 1.0F);
      this.context = context;
      this.initView();
   }

   public ClickableSpanTextView(Context context, AttributeSet attrs) {
      this(context, attrs, 0);
   }

   private void initView() {
      this.setMovementMethod(LinkMovementMethod.getInstance());
      // A transparent highlight hides the default selection color, leaving press feedback to the
      // alpha animators.
      this.setHighlightColor(0);
      this.spanColor = this.defaultColor = VThemeIconUtils.getThemeMainColor(this.getContext());
      this.setSpanColor(this.spanColor);
   }

   protected void onVisibilityChanged(View changedView, int visibility) {
      super.onVisibilityChanged(changedView, visibility);
      this.getSystemColor();
      this.setSpanColor(this.spanColor);
   }

   public void setDefaultColor(int color) {
      this.defaultColor = color;
   }

   public void setSpanColor(int color) {
      this.spanColor = color;
      this.highlightSpan = new ForegroundColorSpan(this.spanColor);
      SpannableString text = (SpannableString)this.getText();
      int length = text.length();
      ClickableSpan[] spans = text.getSpans(0, length, ClickableSpan.class);

      for(ClickableSpan span : spans) {
         // Flag 18 is SPAN_INCLUSIVE_INCLUSIVE, so the color span also covers text inserted at
         // either edge of the clickable range.
         text.setSpan(new ForegroundColorSpan(this.spanColor), text.getSpanStart(span), text.getSpanEnd(span), 18);
      }

   }

   protected int getSystemColor() {
      // Each branch of the callback only writes spanColor, and callers apply it with setSpanColor
      // afterwards. In night mode colors[3] is chosen when isBlackSystemColor reports true,
      // otherwise colors[2] as in day mode.
      VThemeIconUtils.setSystemColorOS4(this.getContext(), VThemeIconUtils.getFollowSystemColor() && this.followSystemColor, new VThemeIconUtils.ISystemColorRom14() {
         public void setViewDefaultColor() {
            ClickableSpanTextView.this.spanColor = ClickableSpanTextView.this.defaultColor;
         }

         public void setSystemColorRom13AndLess(float value) {
            ClickableSpanTextView.this.spanColor = VThemeIconUtils.getSystemPrimaryColor();
         }

         public void setSystemColorByDayModeRom14(int[] colors) {
            ClickableSpanTextView.this.spanColor = colors[2];
         }

         public void setSystemColorNightModeRom14(int[] colors) {
            ClickableSpanTextView.this.spanColor = VThemeIconUtils.isBlackSystemColor(colors) ? colors[3] : colors[2];
         }
      });
      return this.spanColor;
   }

   private boolean isTouchInside(MotionEvent event) {
      int width = this.getWidth();
      int height = this.getHeight();
      // Strict comparisons treat touches on the edge pixels, such as x equal to 0 or to the width,
      // as outside.
      return event.getX() > 0.0F && event.getX() < (float)width && event.getY() > 0.0F && event.getY() < (float)height;
   }

   public boolean dispatchTouchEvent(MotionEvent event) {
      if (this.isTouchInside(event)) {
         this.cancelSent = false;
         return super.dispatchTouchEvent(event);
      } else {
         // Send a single cancel once the touch leaves the view bounds
         if (!this.cancelSent) {
            MotionEvent cancelEvent = MotionEvent.obtain(event);
            // Action 3 is ACTION_CANCEL; a copy is sent so the original event stays unchanged, and
            // the copy is recycled after use.
            cancelEvent.setAction(3);
            super.dispatchTouchEvent(cancelEvent);
            cancelEvent.recycle();
            this.cancelSent = true;
         }

         // Returning false tells the parent this view did not consume the outside touch.
         return false;
      }
   }

   public boolean onTouchEvent(MotionEvent event) {
      boolean handled = super.onTouchEvent(event);
      int action = event.getAction();
      if (!(this.getText() instanceof Spannable)) {
         return handled;
      } else {
         Spannable text = (Spannable)this.getText();
         // Action 0 is ACTION_DOWN; the touch point is moved into layout coordinates by removing
         // padding and adding scroll before the character offset is looked up.
         if (action == 0) {
            int x = (int)event.getX();
            int y = (int)event.getY();
            x -= this.getTotalPaddingLeft();
            y -= this.getTotalPaddingTop();
            x += this.getScrollX();
            y += this.getScrollY();
            Layout layout = this.getLayout();
            int line = layout.getLineForVertical(y);
            int offset = layout.getOffsetForHorizontal(line, (float)x);
            // A touch right of the end of the last line maps to the text length both at x and at x
            // minus one text size, so it hits no span. For example, with 10 characters and a
            // 40-pixel text size, such taps give offset 10 at both positions.
            if (offset >= this.getText().length() && offset == layout.getOffsetForHorizontal(line, (float)x - this.getTextSize())) {
               this.activeSpans = null;
               return handled;
            }

            this.activeSpans = text.getSpans(offset, offset, ClickableSpan.class);
            VLogUtils.d("vclickdrawable_5.0.1.3", "OffsetForHorizontal off=" + offset);
         }

         // Only down, up (1) and cancel (3) drive the animation; other actions return the
         // superclass result unchanged.
         if (action != 1 && action != 0 && action != 3) {
            return handled;
         } else {
            ClickableSpan[] spans = this.activeSpans;
            if (spans != null && spans.length > 0) {
               // Only the first span at the offset is animated, and a span no longer attached to
               // the text, which reports -1 bounds, is ignored.
               ClickableSpan span = spans[0];
               int spanStart = text.getSpanStart(span);
               int spanEnd = text.getSpanEnd(span);
               if (spanStart < 0 || spanEnd < 0 || spanEnd < spanStart) {
                  return handled;
               }

               if (action == 0) {
                  this.highlightSpan = new ForegroundColorSpan(this.withAlpha(this.spanColor, 0.3F));
                  this.animatePress(text, spanStart, spanEnd);
                  this.pressed = true;
               } else if (action == 1 || action == 3) {
                  this.highlightSpan = new ForegroundColorSpan(this.spanColor);
                  this.animateRelease(text, spanStart, spanEnd);
                  this.pressed = false;
               }
            }

            // Consumes the event whenever the down landed on a clickable span, even if the
            // superclass did not handle it.
            return this.activeSpans != null && this.activeSpans.length != 0;
         }
      }
   }

   private int withAlpha(int color, float factor) {
      // Scales the existing alpha and keeps the RGB bits: 0xFF3366CC with factor 0.3 gives alpha
      // 76 (0x4C), so the result is 0x4C3366CC.
      int alpha = (int)((float)Color.alpha(color) * factor);
      return alpha << 24 | 16777215 & color;
   }

   public void animatePress(Spannable text, int start, int end) {
      float startAlpha = 1.0F;
      // The listener is replaced on every call because it captures this span's text and bounds;
      // the animation runs alpha to 0.3 over 200 ms.
      if (this.pressAnimator == null) {
         this.pressAnimator = new ValueAnimator();
         this.pressAnimator.setDuration(200L);
         this.pressAnimator.setInterpolator(this.showInterpolator);
         this.pressAnimator.removeAllUpdateListeners();
         this.pressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animator) {
               float alpha = (Float)animator.getAnimatedValue("alpha");
               ClickableSpanTextView.this.highlightSpan = new ForegroundColorSpan(ClickableSpanTextView.this.withAlpha(ClickableSpanTextView.this.spanColor, alpha));
               text.setSpan(ClickableSpanTextView.this.highlightSpan, start, end, 18);
            }
         });
      } else {
         this.pressAnimator.removeAllUpdateListeners();
         this.pressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animator) {
               float alpha = (Float)animator.getAnimatedValue("alpha");
               ClickableSpanTextView.this.highlightSpan = new ForegroundColorSpan(ClickableSpanTextView.this.withAlpha(ClickableSpanTextView.this.spanColor, alpha));
               text.setSpan(ClickableSpanTextView.this.highlightSpan, start, end, 18);
            }
         });
      }

      // Continue from the current alpha of a running release animation
      if (this.releaseAnimator != null && this.releaseAnimator.isRunning()) {
         startAlpha = (Float)this.releaseAnimator.getAnimatedValue("alpha");
         this.releaseAnimator.cancel();
      }

      PropertyValuesHolder holder = PropertyValuesHolder.ofFloat("alpha", new float[]{startAlpha, 0.3F});
      this.pressAnimator.setValues(new PropertyValuesHolder[]{holder});
      this.pressAnimator.start();
   }

   public void animateRelease(Spannable text, int start, int end) {
      float startAlpha = 0.3F;
      // Mirrors animatePress, but fades from 0.3 back to full alpha over 250 ms using the hide
      // interpolator.
      if (this.releaseAnimator == null) {
         this.releaseAnimator = new ValueAnimator();
         this.releaseAnimator.setDuration(250L);
         this.releaseAnimator.setInterpolator(this.hideInterpolator);
         this.releaseAnimator.removeAllUpdateListeners();
         this.releaseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animator) {
               float alpha = (Float)animator.getAnimatedValue("alpha");
               ClickableSpanTextView.this.highlightSpan = new ForegroundColorSpan(ClickableSpanTextView.this.withAlpha(ClickableSpanTextView.this.spanColor, alpha));
               text.setSpan(ClickableSpanTextView.this.highlightSpan, start, end, 18);
            }
         });
      } else {
         this.releaseAnimator.removeAllUpdateListeners();
         this.releaseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animator) {
               float alpha = (Float)animator.getAnimatedValue("alpha");
               ClickableSpanTextView.this.highlightSpan = new ForegroundColorSpan(ClickableSpanTextView.this.withAlpha(ClickableSpanTextView.this.spanColor, alpha));
               text.setSpan(ClickableSpanTextView.this.highlightSpan, start, end, 18);
            }
         });
      }

      // Continue from the current alpha of a running press animation
      if (this.pressAnimator != null && this.pressAnimator.isRunning()) {
         startAlpha = (Float)this.pressAnimator.getAnimatedValue("alpha");
         this.pressAnimator.cancel();
      }

      PropertyValuesHolder holder = PropertyValuesHolder.ofFloat("alpha", new float[]{startAlpha, 1.0F});
      this.releaseAnimator.setValues(new PropertyValuesHolder[]{holder});
      this.releaseAnimator.start();
   }

   public void setFollowSystemColor(boolean followSystemColor) {
      // Read on the next getSystemColor call, which runs on visibility changes; false makes that
      // call pass false to setSystemColorOS4 whatever the global follow setting is.
      this.followSystemColor = followSystemColor;
   }
}
