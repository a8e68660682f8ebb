/*
 * A RelativeLayout that asks VBlurUtils to apply a blur material to its own background and draws a
 * thin divider strip along its bottom or top edge. Attaching to a window, calling setBlurEnabled,
 * or a uiMode change triggers updateBlur. Its callback records the result, applies alpha and share
 * group, makes the background transparent, and walks the children to clear their materials and
 * tint their backgrounds. setBlurAlpha sends one value to the divider paint, the registered
 * AlphaListeners and a tag on each direct child. onMeasure computes the divider rectangle that
 * dispatchDraw paints over the children, and the nested LayoutParams let a child opt out of the
 * tinting.
 */
package com.torviria.core.blur;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.torviria.core.R;
import com.torviria.core.utils.VBlurUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VViewUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class VBlurRelativeLayout extends RelativeLayout {
    private static final String TORVIRIA_BLUR_VBLURRELATIVELAYOUT_BASE = "VBlurRelativeLayoutBase";

    /**
     * Passed to the material only inside the updateBlur callback, so a later setBlurAlpha reaches
     * the material on the next updateBlur.
     */
    private float blurAlpha;
    private boolean blurEnabled;
    /**
     * Last result reported by VBlurUtils. It stays false until the first callback, so views added
     * before then are not cleared.
     */
    private boolean blurResult;
    private int material;
    private int materialNightMode;
    private Context context;
    private Map<View, Drawable> childBackgrounds; // 子元素的原始背景
    private boolean clearAllChildBackground; // 是否要清空所有子元素背景，默认false
    private Paint dividerPaint; // 分割线画笔
    private int dividerHeight; // 分割线高度
    private int dividerHeightRes; // 分割线高度资源id
    private int dividerColor; // 分割线颜色
    private int customDividerColor; // 自定义分割线颜色
    private int dividerColorRes; // 分割线颜色资源id
    private int dividerLeft; // 分割线左边
    private int dividerTop; // 分割线顶部
    private int dividerRight; // 分割线右边
    private int dividerBottom; // 分割线底部
    private boolean drawDivider; // 是否绘制分割线
    private boolean dividerAtBottom; // 分割线是否位于底部
    private float dividerAlpha; // 分割线透明度
    /**
     * A copy-on-write list, so a listener can be removed while notifyAlphaListeners is iterating.
     * The list is emptied on detach.
     */
    private final List<AlphaListener> alphaListeners = new CopyOnWriteArrayList<>(); // 透明度变化监听器列表

    public VBlurRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VBlurRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    private int uiMode = -1;

    public VBlurRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Blur starts enabled only if both the global and the view-level switches are on.
        // setBlurEnabled can override this later.
        blurEnabled = VBlurUtils.getGlobalBlurEnabled(getContext()) && VBlurUtils.getGlobalViewBlurEnabled();
        drawDivider = true;
        dividerAtBottom = true;
        dividerAlpha = 0;
        // Default material level and night mode, read by the next updateBlur. Changing them
        // through the setters does not re-run blur.
        material = 2;
        materialNightMode = 0;
        this.context = context;
        clearAllChildBackground = false;
        childBackgrounds = new HashMap<>();
        uiMode = context.getResources().getConfiguration().uiMode;
        VViewUtils.setOnClickListener(VBlurRelativeLayout.this, new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        TypedArray typedArray = context.obtainStyledAttributes(
                attrs, R.styleable.VBlurRelativeLayout, defStyleAttr, 0);
        // -1 means no share group. Any other value makes updateBlur join the material to that
        // group and turn off forced background updates.
        blurShareGroupId = typedArray.getInteger(R.styleable.VBlurRelativeLayout_blurShareGroupId, -1);
        typedArray.recycle();
        initDividerPaint();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The divider spans the full measured width and is a dividerHeight-tall strip. For
        // example, a measured height of 100 with dividerHeight 2 puts it at 98..100 at the bottom,
        // or 0..2 at the top.
        dividerLeft = 0;
        dividerRight = getMeasuredWidth();
        if (dividerAtBottom) {
            dividerTop = getMeasuredHeight() - dividerHeight;
            dividerBottom = getMeasuredHeight();
        } else {
            dividerTop = 0;
            dividerBottom = dividerHeight;
        }
    }

    private void initDividerPaint() {
        dividerColorRes = R.color.torviria_vblur_linearlayout_divider_color_rom13_0;
        dividerHeightRes = R.dimen.torviria_vblur_linearlayout_divider_height_rom13_0;
        // Merged ROM version 15 and above swaps to a different pair of resources. The resource ids
        // are kept so onConfigurationChanged can resolve the colour again for the new uiMode.
        if (VRomVersionUtils.getMergedRomVersion(context) >= 15.0f) {
            dividerColorRes = R.color.torviria_vblur_linearlayout_divider_color_rom15_0;
            dividerHeightRes = R.dimen.torviria_vblur_linearlayout_divider_height_rom15_0;
        }
        dividerColor = VResUtils.getColor(context, dividerColorRes);
        dividerHeight = VResUtils.getDimensionPixelSize(context, dividerHeightRes);
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setStrokeWidth(dividerHeight);
        dividerPaint.setStyle(Paint.Style.FILL);
        dividerPaint.setColor(dividerColor);
        // The paint starts fully transparent, matching dividerAlpha 0. The divider stays invisible
        // until setDividerAlpha or setBlurAlpha gives it a nonzero value.
        dividerPaint.setAlpha(0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 保存子元素的原始背景
        childBackgrounds.clear();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            childBackgrounds.put(child, child.getBackground());
        }
        updateBlur();
    }

    private int blurShareGroupId;

    /**
     * 更新虚化。
     */
    public void updateBlur() {
        VLogUtils.d(TORVIRIA_BLUR_VBLURRELATIVELAYOUT_BASE, "BlurRelativeLayout-blurBackground-blurEnabled:" + blurEnabled + ",global blur enabled:" + VBlurUtils.getGlobalBlurEnabled(getContext()) + ",view blur enabled:" + VBlurUtils.getGlobalViewBlurEnabled());
        // Blur is requested again on every attach, using the current material, enabled flag,
        // global theme setting and materialNightMode.
        VBlurUtils.setBlurEffect(this, material, null, false, blurEnabled, VGlobalThemeUtils.isApplyGlobalTheme(context), false, materialNightMode, new BlurResultCallback() {
            @Override
            public void onBlurResult(boolean result) {
                blurResult = result;
                VLogUtils.d(TORVIRIA_BLUR_VBLURRELATIVELAYOUT_BASE, "blurBackground-result:" + result);
                // Alpha and group id are pushed only on success. The background is replaced by a
                // transparent ColorDrawable so nothing paints under the material.
                if (result) {
                    VBlurUtils.setMaterialAlpha(VBlurRelativeLayout.this, blurAlpha);
                    if (blurShareGroupId != -1) {
                        VBlurUtils.setMaterialForceUpdateBg(VBlurRelativeLayout.this, false);
                        VBlurUtils.setMaterialGroupId(VBlurRelativeLayout.this, blurShareGroupId);
                    }
                }
                if (result) {
                    setBackground(new ColorDrawable(Color.TRANSPARENT));
                }
                // Runs on failure too. A false result sets the children's tint lists back to null
                // instead of transparent.
                applyChildBlur(VBlurRelativeLayout.this, result);
            }
        });
    }

    /**
     * 设置虚化是否可用。
     */
    public void setBlurEnabled(boolean blurEnabled) {
        VLogUtils.d(TORVIRIA_BLUR_VBLURRELATIVELAYOUT_BASE, "setBlurEnabled:" + blurEnabled);
        this.blurEnabled = blurEnabled;
        updateBlur();
    }

    /**
     * 设置虚化级别。
     */
    public void setMaterial(int material) {
        // Stored only; it takes effect at the next updateBlur.
        this.material = material;
    }

    /**
     * 获取虚化结果。
     *
     * @return true 表示虚化成功
     */
    public boolean getBlurResult() {
        return blurResult;
    }

    /**
     * 添加子View前，按当前虚化结果处理其子元素。
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // The standard ViewGroup addView overloads all funnel into this one. Note that
        // applyChildBlur works on the added view's own children, not on the view itself, and it
        // uses the last known blurResult.
        applyChildBlur(child, blurResult);
        super.addView(child, index, params);
    }

    /**
     * 设置子View虚化。
     */
    private void applyChildBlur(View child, boolean blurResult) {
        // A plain View has no children, so there is nothing to process.
        if (!(child instanceof ViewGroup)) {
            return;
        }
        ViewGroup childView;
        childView = (ViewGroup) child;
        for (int i = 0; i < childView.getChildCount(); i++) {
            View view = childView.getChildAt(i);
            if (blurResult) {
                // On success, each child is tagged and has its own material cleared, so only this
                // layout carries the blur.
                VViewUtils.setTag(view, R.id.tag_child_view_clear_material, true);
                VBlurUtils.clearMaterial(view);
            }
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            // A blurEffect value of 1 from the layout_os50_blur_effect XML attribute keeps the
            // child's background tint untouched. Only params created by generateLayoutParams can
            // match this check.
            boolean isIgnoreBlur = lp instanceof VBlurRelativeLayout.LayoutParams && ((VBlurRelativeLayout.LayoutParams) lp).blurEffect == 1;
            if (isIgnoreBlur) {
                VLogUtils.d(TORVIRIA_BLUR_VBLURRELATIVELAYOUT_BASE, "child: " + view + " ignore blur");
            } else {
                VViewUtils.setBackgroundTintList(view, blurResult ? ColorStateList.valueOf(Color.TRANSPARENT) : null);
            }
            // 保存blurAlpha的值，以便子view通过getTag的方式获取blurAlpha
            VViewUtils.setTag(view, R.id.tag_child_view_material_blur_alpha, blurAlpha);
            // Deeper levels are processed only when setNeedClearAllChildBackground(true) was
            // called. For example, in layout → LinearLayout → TextView, the TextView is otherwise
            // left alone.
            if (clearAllChildBackground && view instanceof ViewGroup) {
                applyChildBlur(childView.getChildAt(i), blurResult);
            }
        }
    }

    /**
     * 设置虚化透明度。
     */
    public void setBlurAlpha(float blurAlpha) {
        // Clamped to 0..1 for the divider, but passed unclamped to listeners and to the tags on
        // direct children.
        this.blurAlpha = blurAlpha;
        setDividerAlpha(blurAlpha);
        notifyAlphaListeners(blurAlpha);
        for (int i = 0; i < getChildCount(); i++) {
            VViewUtils.setTag(getChildAt(i), R.id.tag_child_view_material_blur_alpha, this.blurAlpha);
        }
    }

    /**
     * 设置夜间模式。
     */
    public void setMaterialNightMode(int materialNightMode) {
        this.materialNightMode = materialNightMode;
    }

    /**
     * 获取虚化透明度。
     */
    public float getBlurAlpha() {
        return blurAlpha;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Listeners are dropped on detach and must be registered again after reattaching.
        childBackgrounds.clear();
        alphaListeners.clear();
    }

    @Override
    public VBlurRelativeLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Makes children inflated from XML carry VBlurRelativeLayout.LayoutParams, which is what
        // lets applyChildBlur read blurEffect.
        return new VBlurRelativeLayout.LayoutParams(getContext(), attrs);
    }

    /**
     * 设置是否需要清理所有子元素background，默认false
     */
    public void setNeedClearAllChildBackground(boolean needClearAllChildBackground) {
        this.clearAllChildBackground = needClearAllChildBackground;
    }

    /**
     * 设置分割线透明度。
     * @param alpha 0-1.0f
     */
    public void setDividerAlpha(float alpha) {
        // Clamped to 0..1, and skipped when unchanged to avoid a redundant invalidate.
        float newAlpha = Math.min(1.0f, Math.max(alpha, 0f));
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(TORVIRIA_BLUR_VBLURRELATIVELAYOUT_BASE, "setDividerAlpha-alpha: " + newAlpha + ",mDividerAlpha:" + dividerAlpha);
        }
        if (newAlpha == dividerAlpha) {
            return;
        }
        dividerAlpha = newAlpha;
        // Scales the colour's own alpha. For example, a colour alpha of 255 at 0.5 gives (int)
        // 127.5 = 127. A customDividerColor of 0 means the themed colour is used.
        int originalColorAlpha = Color.alpha(customDividerColor != 0 ? customDividerColor : dividerColor);
        dividerPaint.setAlpha((int) (dividerAlpha * originalColorAlpha));
        invalidate();
    }

    /**
     * 设置自定义分割线颜色。
     */
    public void setCustomDividerColor(int customDividerColor) {
        this.customDividerColor = customDividerColor;
        dividerPaint.setColor(this.customDividerColor);
        // Paint.setColor also overwrites alpha, so the current dividerAlpha is applied again
        // straight after it.
        dividerPaint.setAlpha((int) (dividerAlpha * Color.alpha(this.customDividerColor)));
        invalidate();
    }

    /**
     * 设置分割线高度。
     */
    public void setDividerHeight(int dividerHeight) {
        // The divider rectangle is recomputed only in onMeasure, hence the requestLayout. The
        // paint style is FILL, so stroke width does not affect drawRect.
        this.dividerHeight = dividerHeight;
        // 高度变化，需要重新布局
        requestLayout();
        invalidate();
    }

    /**
     * 设置分割线是否在底部。
     */
    public void setDividerBottom(boolean dividerAtBottom) {
        this.dividerAtBottom = dividerAtBottom;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        VLogUtils.d(TORVIRIA_BLUR_VBLURRELATIVELAYOUT_BASE, "onConfigurationChanged");
        // Only a uiMode change, such as switching night mode, re-resolves the divider colour and
        // rebuilds the material. Other configuration changes are ignored here.
        if (newConfig.uiMode != uiMode) {
            uiMode = newConfig.uiMode;
            dividerColor = VResUtils.getColor(context, dividerColorRes);
            dividerPaint.setColor(customDividerColor != 0 ? customDividerColor : dividerColor);
            int originalColorAlpha = Color.alpha(customDividerColor != 0 ? customDividerColor : dividerColor);
            dividerPaint.setAlpha((int) (dividerAlpha * originalColorAlpha));
            // The existing material is cleared before updateBlur requests it again for the new
            // mode.
            VBlurUtils.clearMaterial(VBlurRelativeLayout.this);
            updateBlur();
        }
    }

    /**
     * 监听透明度变化。
     */
    public interface AlphaListener {
        void onAlphaChanged(float alpha);
    }

    private void notifyAlphaListeners(float alpha) {
        for (AlphaListener listener : alphaListeners) {
            if (listener != null) {
                listener.onAlphaChanged(alpha);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        VReflectionUtils.setCanvasNightMode(canvas, 0);
        // Drawn after super.dispatchDraw, so the divider sits on top of the children.
        if (drawDivider) {
            canvas.drawRect(dividerLeft, dividerTop, dividerRight, dividerBottom, dividerPaint);
        }
    }

    /**
     * Per-child params. blurEffect defaults to 0, meaning the child takes part in the blur
     * tinting; 1 opts it out.
     */
    public static class LayoutParams extends RelativeLayout.LayoutParams {
        /** 虚化效果，0：虚化，1：不虚化 */
        int blurEffect;

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.VBlurRelativeLayout_Layout);
            blurEffect = array.getInt(R.styleable.VBlurRelativeLayout_Layout_layout_os50_blur_effect, 0);
            array.recycle();
        }
    }
}
