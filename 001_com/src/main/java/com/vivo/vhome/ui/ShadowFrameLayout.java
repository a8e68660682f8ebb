/*
 * Draws a rounded card with a drop shadow behind its children, inset from its edges by its own
 * padding values. The constructors read colors, paddings, shadow offset, blur and corner type from
 * XML. updateCornerRadius then maps the corner type to a radius and calls setShadowRound, which
 * applies color, padding and shadow layer to the Paint. The padding setters and applyShadow repeat
 * that applyStyle step and invalidate, while setShadowParams only stores values until applyShadow.
 * dispatchDraw paints the card before the children, so the card always sits beneath them.
 */
package com.vivo.vhome.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.torviria.core.utils.G2CornerUtil;
import com.vivo.vhome.R;
import com.vivo.vhome.utils.BackgroundThemeUtils;
import com.vivo.vhome.utils.ScreenUtils2;

public class ShadowFrameLayout extends FrameLayout {
    /**
     * Static, so each new instance overwrites it from resources and all instances share the last
     * value read.
     */
    private static int shadowColor = 0xFFEDF2F3;
    private static int shadowCardColor = 0xFFFFFFFF; //背景颜色
    private int shadowLayerColor; //边框阴影的颜色
    private int shadowOffsetY; //垂直偏移
    private int shadowOffsetX; //左右偏移
    private int shadowBlur;//边框模糊
    private int backgroundColor; //背景颜色
    private Paint paint;
    /**
     * Kept separately because applyStyle pushes these values into the view padding and
     * dispatchDraw uses them to inset the card.
     */
    private int paddingTop;//padding
    private int paddingLeft;//padding
    private int paddingRight;//padding
    private int paddingBottom;//padding
    /**
     * Replaced by updateCornerRadius during construction, so this initial value is never used for
     * drawing.
     */
    private int cornerRadius = ScreenUtils2.dpToPx(12);
    private RectF rect = new RectF();
    // 圆角类型
    private int cornerType = -1;
    // 界面展示类型
    private int screenType = 4;

    public ShadowFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Every constructor chains here, so the attributes are read and the style is applied once,
        // at creation.
        readAttributes(context, attrs);
    }

    public ShadowFrameLayout(Context context) {
        this(context, (AttributeSet)null);
    }

    public ShadowFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        //读取attr的属性
        TypedArray a = null;
        try {
            // The theme colors are read first so they serve as defaults when the XML leaves the
            // shadow or background color unset.
            shadowCardColor = getContext().getColor(R.color.shadow_card_color);
            shadowColor = getContext().getColor(R.color.shadow_color);
            a = context.obtainStyledAttributes(attrs, R.styleable.ShadowFrameLayout);
            shadowLayerColor = a.getColor(R.styleable.ShadowFrameLayout_vh_shadow_color, shadowColor);
            // Each inset defaults to 8 dp, and the shadow defaults to a 2 dp downward offset with
            // a 6 dp blur.
            paddingTop = a.getDimensionPixelSize(R.styleable.ShadowFrameLayout_vh_paddingTop, ScreenUtils2.dpToPx(8));
            paddingRight = a.getDimensionPixelSize(R.styleable.ShadowFrameLayout_vh_paddingRight, ScreenUtils2.dpToPx(8));
            paddingLeft = a.getDimensionPixelSize(R.styleable.ShadowFrameLayout_vh_paddingLeft, ScreenUtils2.dpToPx(8));
            paddingBottom = a.getDimensionPixelSize(R.styleable.ShadowFrameLayout_vh_paddingBottom, ScreenUtils2.dpToPx(8));
            shadowOffsetY = a.getDimensionPixelSize(R.styleable.ShadowFrameLayout_vh_shadow_offset_y, ScreenUtils2.dpToPx(2));
            shadowOffsetX = a.getDimensionPixelSize(R.styleable.ShadowFrameLayout_vh_shadow_offset_x, ScreenUtils2.dpToPx(0));
            shadowBlur = a.getDimensionPixelSize(R.styleable.ShadowFrameLayout_vh_blur_radius, ScreenUtils2.dpToPx(6));
            backgroundColor = a.getColor(R.styleable.ShadowFrameLayout_vh_background_color, shadowCardColor);
            // Defaults to -1 when absent, which updateCornerRadius resolves the same way as 12.
            cornerType = a.getInteger(R.styleable.ShadowFrameLayout_vh_corner_type, -1);
        } finally {
            if (a != null) {
                a.recycle();
            }
        }

        // The Paint must exist before updateCornerRadius, since that call reaches applyStyle,
        // which sets the paint's color and shadow.
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        updateCornerRadius();
    }

    private void applyStyle() {
        paint.setColor(backgroundColor);
        // Keeps the view padding equal to the card insets, so children are laid out inside the
        // drawn card.
        this.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);//Same to XML
        // The shadow is drawn around every shape filled with this Paint.
        paint.setShadowLayer(shadowBlur, shadowOffsetX, shadowOffsetY, shadowLayerColor);
    }

    public void setShadowRound(int roundRadius) {
        cornerRadius = roundRadius;
        applyStyle();
        invalidate();
    }

    /**
     * 设置圆角类型
     *
     * @param type
     * @param screenType
     */
    public void setCornerType(int type, int screenType) {
        // Stored before updateCornerRadius, which reads screenType when picking the radius.
        this.screenType = screenType;
        cornerType = type;
        updateCornerRadius();
    }

    /**
     * 紧密Padding
     */
    public void setCompactPadding() {
        this.paddingTop = ScreenUtils2.dpToPx(6);
        this.paddingBottom = ScreenUtils2.dpToPx(6);
        this.paddingLeft = ScreenUtils2.dpToPx(6);
        this.paddingRight = ScreenUtils2.dpToPx(6);
        applyStyle();
        invalidate();
    }

    /**
     * 中间Padding
     */
    public void setMediumPadding() {
        // Only the top and bottom change; left and right keep their current values.
        this.paddingTop = ScreenUtils2.dpToPx(12);
        this.paddingBottom = ScreenUtils2.dpToPx(12);
        applyStyle();
        invalidate();
    }


    /**
     * 在最后面设置一个非常大的padding
     */
    public void setLargePadding() {
        this.paddingBottom = ScreenUtils2.dpToPx(16);
        applyStyle();
        invalidate();
    }

    public void setSmallPadding() {
        this.paddingBottom = ScreenUtils2.dpToPx(8);
        applyStyle();
        invalidate();
    }

    public void removePadding() {
        this.paddingBottom = 0;
        applyStyle();
        invalidate();
    }

    /**
     * 设置阴影模糊半径与垂直偏移(dp); applyShadow 生效
     */
    public void setShadowParams(int blurDp, int offsetYDp) {
        // Converted to px and only stored; the paint keeps its old shadow until applyShadow is
        // called.
        this.shadowBlur = ScreenUtils2.dpToPx(blurDp);
        this.shadowOffsetY = ScreenUtils2.dpToPx(offsetYDp);
    }

    public void applyShadow() {
        applyStyle();
        invalidate();
    }

    public void releaseShadow() {
        // Removes only the shadow. applyShadow, or any of the padding setters, adds it back
        // through applyStyle.
        paint.clearShadowLayer();
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The card is inset by the stored paddings. In a 300 px wide view with 24 px left and
        // right padding, it spans x = 24 to 276.
        rect.left = this.paddingLeft;
        rect.right = this.getWidth() - this.paddingRight;
        rect.top = this.paddingTop;
        rect.bottom = this.getHeight() - this.paddingBottom;
        // Drawn before super.dispatchDraw so the children paint on top of the card.
        G2CornerUtil.canvasDrawG2RoundRectF(canvas, rect, cornerRadius, cornerRadius, paint);
        canvas.save();
        super.dispatchDraw(canvas);
        canvas.restore();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-runs the radius lookup for the current screenType and reapplies the style after a
        // configuration change.
        updateCornerRadius();
    }

    private void updateCornerRadius() {
        // Any cornerType not listed below keeps this literal 12, which goes to setShadowRound
        // without the getFilletRadius lookup.
        int rr = 12;
        if (cornerType == 12) {
            rr = BackgroundThemeUtils.getFilletRadius(12, screenType);
        } else if (cornerType == 18) {
            rr = BackgroundThemeUtils.getFilletRadius(18, screenType);
        } else if (cornerType == 24) {
            rr = BackgroundThemeUtils.getFilletRadius(24, screenType);
        } else if (cornerType == 32) {
            rr = BackgroundThemeUtils.getFilletRadius(32, screenType);
        } else if (cornerType == -1) {
            rr = BackgroundThemeUtils.getFilletRadius(12, screenType);
        }
        setShadowRound(rr);
    }
}
