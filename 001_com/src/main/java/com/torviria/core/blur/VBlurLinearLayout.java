/*
 * LinearLayout that puts a blur material behind itself through VBlurUtils and can draw a divider
 * strip along its top or bottom edge. A blur is requested on attach, on a UI-mode change and in
 * setBlurEnabled. applyBlurEffect picks the default or the customized call, and both report to
 * onBlurResult, which makes the layout transparent on success, updates the children and informs
 * the listener. initDividerPaint chooses the divider's resources, onMeasure computes its
 * rectangle, and dispatchDraw draws it after the children with an alpha that follows the blur
 * alpha. Setters that only store a value take effect at the next blur request.
 */
package com.torviria.core.blur;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.torviria.core.R;
import com.torviria.core.utils.VBlurUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VViewUtils;

import java.util.HashMap;
import java.util.Map;

public class VBlurLinearLayout extends LinearLayout {
    private BlurConfig blurParams;
    private Paint dividerPaint;
    private Context context;
    private float blurAlpha;
    /**
     * Starts from the global and per-view blur switches. The initializer runs after the super
     * constructor, so getContext() is already available.
     */
    private boolean blurEnabled = VBlurUtils.getGlobalBlurEnabled(getContext()) && VBlurUtils.getGlobalViewBlurEnabled();
    /**
     * Used only by the default path; setMaterial stores it without reapplying the blur.
     */
    private int material = 2;
    private int materialNightMode = 0;
    /**
     * Snapshot of each direct child's background, taken on attach and dropped on detach.
     */
    private Map<View, Drawable> childBackgrounds = new HashMap<>();
    /**
     * Compared in onConfigurationChanged, so only a UI-mode change, such as a night-mode switch,
     * recolours the divider and reapplies the blur.
     */
    private int uiMode = -1;
    private int systemBlurSwitch = 0;
    private boolean needClearAllChildBackground = false;
    //分割线颜色
    private int dividerColor;
    //分割线高度
    private int dividerHeight;
    //分割线是否显示在下面
    private boolean dividerBottom = true;
    /**
     * Multiplier from 0 to 1 for the colour's own alpha. At 0 the divider is invisible even when
     * shown.
     */
    private float dividerAlpha = 0;

    /**
     * Divider rectangle, recomputed on every measure.
     */
    private int drawLeft;
    private int drawRight;
    private int drawTop;
    private int drawBottom;

    private int dividerColorResId;
    private int dividerHeightResId;
    /**
     * 0 means no custom colour: wherever the base colour is chosen, the resource colour is used
     * instead.
     */
    private int customDividerColor;
    /**
     * Result of the most recent blur request.
     */
    private boolean blurResult;
    /**
     * dispatchDraw draws the divider only while this is true; it is false by default.
     */
    private boolean showDivider;
    /**
     * When true, applyBlurEffect uses applyCustomBlur instead of applyDefaultBlur.
     */
    private boolean needCustomMaterial = false;
    private BlurResultListener blurResultCallback;

    public VBlurLinearLayout(Context context) {
        this(context, null);
    }

    public VBlurLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VBlurLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        uiMode = context.getResources().getConfiguration().uiMode;
        systemBlurSwitch = VBlurUtils.getSystemBlurSwitchByConfig(this.context);
        VViewUtils.setOnClickListener(this, new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        blurParams = new BlurConfig();

        // Runs after this.context is assigned, because it resolves resources through that context.
        initDividerPaint();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        drawLeft = 0;
        drawRight = getMeasuredWidth();
        // Example: a measured height of 120 and a dividerHeight of 2 give a strip from 118 to 120
        // at the bottom, or from 0 to 2 at the top.
        if (dividerBottom) {
            drawTop = getMeasuredHeight() - dividerHeight;
            drawBottom = getMeasuredHeight();
        } else {
            drawTop = 0;
            drawBottom = dividerHeight;
        }
    }

    //在View被添加到窗口时调用
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Clearing first keeps a re-attach from holding views that were removed while detached.
        childBackgrounds.clear();
        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);
            childBackgrounds.put(childView, childView.getBackground());
        }

        applyBlurEffect();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the divider paints over them.
        super.dispatchDraw(canvas);
        VReflectionUtils.setCanvasNightMode(canvas, 0);
        if (showDivider) {
            canvas.drawRect(drawLeft, drawTop, drawRight, drawBottom, dividerPaint);
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d("VBlurLinearLayout", "BlurLinearLayout-blurBackground-blurEnabled:" + blurEnabled
                    + ",global blur enabled:" + VBlurUtils.getGlobalBlurEnabled(getContext()) + ",view blur enabled:" + VBlurUtils.getGlobalViewBlurEnabled());
        }
        if (newConfig.uiMode != uiMode) {
            uiMode = newConfig.uiMode;
            // The colour resource is resolved again because it can differ between UI modes. The
            // paint alpha is the colour's alpha times dividerAlpha, for example 204 * 0.5 = 102.
            dividerColor = VResUtils.getColor(context, dividerColorResId);
            int baseColor = customDividerColor != 0 ? customDividerColor : dividerColor;
            int alpha = Color.alpha(baseColor);
            dividerPaint.setColor(baseColor);
            dividerPaint.setAlpha((int) (dividerAlpha * alpha));

            // The old material is cleared before the blur is requested again for the new mode.
            VBlurUtils.clearMaterial(this);
            applyBlurEffect();
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Tags are set on the added child's own children, not on the child itself, and before it
        // is attached; a plain View child gets no tag. The other ViewGroup addView overloads end
        // up here.
        markChildrenClearMaterial(child);
        super.addView(child, index, params);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the references to child views and their drawables.
        childBackgrounds.clear();
    }

    public void applyBlurEffect() {
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d("VBlurLinearLayout", "setBlurEffect-mNeedCustomMaterial:" + needCustomMaterial);
        }
        if (needCustomMaterial) {
            applyCustomBlur();
        } else {
            applyDefaultBlur();
        }
    }

    public void applyDefaultBlur() {
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d("VBlurLinearLayout", "BlurLinearLayout-blurBackground-blurEnabled:" + blurEnabled
                    + ",global blur enabled:" + VBlurUtils.getGlobalBlurEnabled() + ",view blur enabled:" + VBlurUtils.getGlobalViewBlurEnabled());
        }
        VBlurUtils.setBlurEffect(this, material, blurParams, false, blurEnabled, VGlobalThemeUtils.isApplyGlobalTheme(context), false, materialNightMode, new BlurResultCallback() {
            @Override
            public void onBlurResult(boolean blurSuccess) {
                if (VLogUtils.sIsDebugOn) {
                    VLogUtils.d("VBlurLinearLayout", "blurBackground-result:" + blurSuccess + ",blurAlpha:" + blurAlpha);
                }
                VBlurLinearLayout.this.onBlurResult(blurSuccess);
            }
        });
    }

    public void applyCustomBlur() {
        VBlurUtils.setBlurEffectCustomized(this, getBlurParams(), blurEnabled, VGlobalThemeUtils.isApplyGlobalTheme(context), false, new BlurResultCallback() {
            @Override
            public void onBlurResult(boolean blurSuccess) {
                if (VLogUtils.sIsDebugOn) {
                    VLogUtils.d("VBlurLinearLayout", "blurBackgroundCustomized-result:" + blurSuccess + ",blurAlpha:" + blurAlpha);
                }
                VBlurLinearLayout.this.onBlurResult(blurSuccess);
            }
        });
    }

    /**
     * On success, the material takes the current blurAlpha and the layout's own background becomes
     * transparent; on failure, the background stays. Children are updated and the listener is
     * called in both cases.
     */
    private void onBlurResult(boolean blurSuccess) {
        blurResult = blurSuccess;
        if (blurSuccess) {
            VBlurUtils.setMaterialAlpha(this, blurAlpha);
            setBackground(new ColorDrawable(Color.TRANSPARENT));
        }
        updateChildrenMaterial(this, blurSuccess);
        if (blurResultCallback != null) {
            blurResultCallback.onResult(blurSuccess);
        }
    }

    public void setBlurEnabled(boolean enable) {
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d("VBlurLinearLayout", "setBlurEnabled:" + enable);
        }
        // Unlike setMaterial, setNeedCustomMaterial and setMaterialNightMode, this reapplies the
        // blur at once.
        blurEnabled = enable;
        applyBlurEffect();
    }

    /**
     * drawTop and drawBottom are recomputed in onMeasure, so a layout is requested to move the
     * divider.
     */
    public void setDividerBottom(boolean dividerBottom) {
        this.dividerBottom = dividerBottom;
        requestLayout();
        invalidate();
    }

    /**
     * Takes effect at the next blur request: attach, a UI-mode change or setBlurEnabled.
     */
    public void setMaterial(int material) {
        this.material = material;
    }

    private void initDividerPaint() {
        //作为分割线背景颜色
        dividerColorResId = R.color.torviria_vblur_linearlayout_divider_color_rom13_0;
        dividerHeightResId = R.dimen.torviria_vblur_linearlayout_divider_height_rom13_0;
        //作为分割线背景颜色
        if (VRomVersionUtils.getMergedRomVersion(context) >= 15.0f) {
            dividerColorResId = R.color.torviria_vblur_linearlayout_divider_color_rom15_0;
            dividerHeightResId = R.dimen.torviria_vblur_linearlayout_divider_height_rom15_0;
        }
        dividerColor = VResUtils.getColor(context, dividerColorResId);
        //作为分割线背景高度
        dividerHeight = VResUtils.getDimensionPixelSize(context, dividerHeightResId);

        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setStrokeWidth(dividerHeight);
        dividerPaint.setStyle(Paint.Style.FILL);
        dividerPaint.setColor(dividerColor);
        // Starts fully transparent, so the divider stays hidden until setDividerAlpha or a
        // blur-alpha setter raises it.
        dividerPaint.setAlpha(0);
    }

    /**
     * For each direct child: on success it is tagged and its material is cleared. Its tint becomes
     * transparent on success or null on failure, and it is tagged with blurAlpha. Deeper levels
     * are visited only when needClearAllChildBackground is set.
     */
    private void updateChildrenMaterial(View v, boolean materialSuccess) {
        if (!(v instanceof ViewGroup)) {
            return;
        }
        ViewGroup vg = (ViewGroup) v;

        for (int i = 0; i < vg.getChildCount(); i++) {
            View view = vg.getChildAt(i);
            if (materialSuccess) {
                VViewUtils.setTag(view, R.id.tag_child_view_clear_material, true);
                VBlurUtils.clearMaterial(view);
            }
            VViewUtils.setBackgroundTintList(view, materialSuccess ? ColorStateList.valueOf(Color.TRANSPARENT) : null);
            VViewUtils.setTag(view, R.id.tag_child_view_material_blur_alpha, blurAlpha);
            if (needClearAllChildBackground && view instanceof ViewGroup) {
                updateChildrenMaterial(vg.getChildAt(i), materialSuccess);
            }
        }
    }

    /**
     * Tags the children of v for clearing, and goes deeper only when needClearAllChildBackground
     * is set.
     */
    private void markChildrenClearMaterial(View v) {
        if (!(v instanceof ViewGroup)) {
            return;
        }
        ViewGroup vg = (ViewGroup) v;
        for (int i = 0; i < vg.getChildCount(); i++) {
            View view = vg.getChildAt(i);
            VViewUtils.setTag(view, R.id.tag_child_view_clear_material, true);
            if (needClearAllChildBackground && view instanceof ViewGroup) {
                markChildrenClearMaterial(vg.getChildAt(i));
            }
        }
    }

    /**
     * Also pushes the alpha to this layout's material right away. Only direct children get the
     * alpha tag.
     */
    public void setBlurAlphaAndMaterialAlpha(float alpha) {
        blurAlpha = alpha;
        setDividerAlpha(blurAlpha);
        VBlurUtils.setMaterialAlpha(this, blurAlpha);

        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            VViewUtils.setTag(view, R.id.tag_child_view_material_blur_alpha, blurAlpha);
        }
    }

    /**
     * Updates only the divider and the child tags; the material itself gets blurAlpha at the next
     * successful blur result.
     */
    public void setBlurAlpha(float alpha) {
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d("VBlurLinearLayout", "setBlurAlpha:" + alpha);
        }
        blurAlpha = alpha;
        setDividerAlpha(blurAlpha);
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            VViewUtils.setTag(view, R.id.tag_child_view_material_blur_alpha, blurAlpha);
        }
    }

    public void setNeedCustomMaterial(boolean needCustomMaterial) {
        this.needCustomMaterial = needCustomMaterial;
    }

    public void setMaterialNightMode(int mode) {
        this.materialNightMode = mode;
    }

    /**
     * Read when children are tagged, so set it before children are added or the blur result
     * arrives.
     */
    public void setNeedClearAllChildBackground(boolean needClearAllChildBackground) {
        this.needClearAllChildBackground = needClearAllChildBackground;
    }

    public void setBlurResultCallback(BlurResultListener blurResultListener) {
        this.blurResultCallback = blurResultListener;
    }

    /**
     * 设置分割线透明度
     */
    public void setDividerAlpha(float alpha) {
        // Clamped to the range 0 to 1, so 1.4 becomes 1. An unchanged value returns without a
        // redraw.
        float a = Math.min(1.0f, Math.max(alpha, 0f));
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d("VBlurLinearLayout", "setDividerAlpha-alpha: " + a + ",mDividerAlpha:" + dividerAlpha);
        }
        if (a == dividerAlpha) {
            return;
        }
        dividerAlpha = a;
        int baseColor = customDividerColor != 0 ? customDividerColor : dividerColor;
        int alpha2 = Color.alpha(baseColor);
        // Example: a base alpha of 255 with a = 0.4 gives 102.
        dividerPaint.setAlpha((int) (a * alpha2));

        invalidate();
    }

    /**
     * 设置分割线可见性
     */
    public void setDividerVisible(boolean visible) {
        // Every direct child is tagged false whatever visible is. The flag is read at the next
        // dispatchDraw.
        this.showDivider = visible;

        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            VViewUtils.setTag(view, R.id.tag_child_view_show_divider, false);
        }
    }

    /**
     * 设置分割线颜色
     */
    public void setCustomDividerColor(int customDividerColor) {
        this.customDividerColor = customDividerColor;
        this.dividerPaint.setColor(customDividerColor);
        // Keeps the current dividerAlpha: a colour alpha of 255 at 0.5 gives 127 after truncation.
        this.dividerPaint.setAlpha((int) (Color.alpha(customDividerColor) * dividerAlpha));

        invalidate();
    }

    /**
     * 设置分割线高度
     */
    public void setDividerHeight(int dividerHeight) {
        // requestLayout is needed because the divider rectangle is only recomputed in onMeasure.
        this.dividerHeight = dividerHeight;
        this.requestLayout();
        this.invalidate();
    }

    public float getBlurAlpha() {
        return blurAlpha;
    }

    public BlurConfig getBlurParams() {
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d("VBlurLinearLayout", "getBlurParams");
        }
        // The same instance is returned each time, so changes to it affect the next customized
        // blur request.
        return blurParams;
    }

    /**
     * Receives the success flag from each blur result, on both the default and the customized
     * path.
     */
    public interface BlurResultListener {
        void onResult(boolean success);
    }
}
