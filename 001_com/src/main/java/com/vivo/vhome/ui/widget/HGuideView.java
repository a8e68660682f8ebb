package com.vivo.vhome.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * User guide: dims the activity's window and leaves a highlighted hole over the target view. A
 * tap anywhere removes it. Type 0 is a rounded rectangle around the target; any other type a
 * circle.
 */
public class HGuideView extends FrameLayout {
    private final Activity activity;
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private View targetView;
    private int type;

    private HGuideView(Activity activity) {
        super(activity);
        this.activity = activity;
        setWillNotDraw(false);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    public static HGuideView with(Activity activity) {
        return new HGuideView(activity);
    }

    public HGuideView setTargetView(View targetView) {
        this.targetView = targetView;
        return this;
    }

    public HGuideView setType(int type) {
        this.type = type;
        return this;
    }

    public void show() {
        if (activity.isFinishing() || targetView == null) {
            return;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void dismiss() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            dismiss();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.argb(0x99, 0, 0, 0));
        int[] target = new int[2];
        int[] self = new int[2];
        targetView.getLocationOnScreen(target);
        getLocationOnScreen(self);
        float left = target[0] - self[0];
        float top = target[1] - self[1];
        RectF rect = new RectF(left, top, left + targetView.getWidth(), top + targetView.getHeight());
        if (type == 0) {
            float radius = dp(getContext(), 8);
            rect.inset(-radius, -radius / 2);
            canvas.drawRoundRect(rect, radius, radius, clearPaint);
        } else {
            canvas.drawCircle(rect.centerX(), rect.centerY(),
                    Math.max(rect.width(), rect.height()) / 2, clearPaint);
        }
    }

    private static float dp(Context context, int dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
