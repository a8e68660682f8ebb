/*
 * Draws a rounded, horizontal gradient panel and turns a touched point into a colour or a
 * temperature value for a listener. In HSV mode, x maps to hue 0–360 and y maps to saturation,
 * from 1 at the top to 0 at the bottom, with value fixed at 1. In TEM mode, x maps linearly onto
 * the range given to updateTempRange. onLayout derives the panel rectangle from the padding,
 * rebuilds the shader when the bounds change or redrawShader is set, and scales the cursor. Touch
 * events store the last point and show the cursor, and ACTION_UP converts that point and notifies
 * the listener.
 */
package com.vivo.vhome.matter.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.vhome.R;
import com.vivo.vhome.matter.MatterLog;
import com.vivo.vhome.matter.feature.FeatureProfile;

/**
 * 色相/色温取色面板
 */
public class ColorPickerView extends View {

    private static final String TAG = "ColorPickerView";

    /**
     * 默认也就是色相
     */
    private static final int DEFAULT_PANEL_MODE = Mode.HSV;

    /**
     * 可移动的部分宽度，横向渐变
     */
    private final RectF mGradientRect = new RectF();

    /**
     * 色环为设置背景颜色
     */
    private Paint mPaintBackground;

    /**
     * 渐变叠加使用
     */
    private Shader mShader;

    /**
     * 使用色环渲染使用
     */
    private Paint mPaint;

    /**
     * 进度指示器
     */
    private Drawable mCursorDrawable;

    /**
     * 轴上的色指示器，色盘激活时，会显示
     */
    private Drawable mActiveCursorDrawable;

    /**
     * 颜色值HSV
     */
    private final float[] mHSV = {1.0f, 1.0f, 1.0f};

    /**
     * 指示器宽高
     */
    private int mPointerWidth, mPointerHeight;

    /**
     * 色环圆角角度
     */
    private float mRadius = 0f;

    /**
     * 保存点击的坐标点
     */
    private int mSelectedColor = 0;
    /**
     * Integer.MIN_VALUE means no point has been chosen yet. onDrawPointer checks only mLastX
     * against it, so the cursor stays hidden until a touch, or a setColor call on a laid-out view,
     * stores a real point.
     */
    private int mLastX = Integer.MIN_VALUE;
    private int mLastY = Integer.MIN_VALUE;

    /**
     * When true, onDrawPointer keeps the whole cursor inside the panel. When false, only the
     * cursor's centre is clamped to the panel, so up to half the cursor can hang past an edge. It
     * comes from styleable index 2, which defaults to false.
     */
    private boolean mIsUnSelectableBounds = false;

    /**
     * 当前模式
     */
    private int mPanelMode;

    /**
     * 变色监听
     */
    private OnColorChangedListener mOnColorChangedListener;

    /**
     * 重制Shader
     */
    private boolean redrawShader;

    /**
     * 色温渐变色
     */
    private static int[] GRAD_TEM_COLORS = {
            0xFF800054, 0xFF00803A, 0xFF800038, 0xFF00803C,
            0xFF80001C, 0xFF008072, 0xFF800000
    };

    /**
     * 色相渐变色，恒定
     */
    private static final int[] GRAD_HSV_COLORS = {
            0xFFFF0000, 0xFFFFFF00, 0xFF00FF00, 0xFF00FFFF,
            0xFF0000FF, 0xFFFF00FF, 0xFFFF0000
    };

    /**
     * 饱和度渐变（白到透明）
     */
    private final static int[] GRAD_ALPHA = {0xFFFFFFFF, 0x00000000};

    /**
     * 定义滑块模式
     */
    public static class Mode {
        /**
         * Hue Saturation Value
         */
        public static final int HSV = 1;
        /**
         * Temperature
         */
        public static final int TEM = 2;
    }

    /**
     * Every constructor ends in init, passing either the attribute set or null. With null, init
     * applies the dp-based defaults.
     */
    public ColorPickerView(Context context) {
        super(context);
        init(null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ColorPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public ColorPickerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    /**
     * 初始化布局
     *
     * @param attrs
     */
    private void init(AttributeSet attrs) {
        // A clickable view gets true back from View.onTouchEvent, so this view keeps receiving the
        // MOVE and UP events of a gesture that starts on it.
        setClickable(true);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintBackground = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintBackground.setColor(Color.WHITE);
        // Renders through a software layer, so the ComposeShader is drawn by the software
        // pipeline. In the layout editor preview, no layer paint is passed.
        setLayerType(View.LAYER_TYPE_SOFTWARE, isInEditMode() ? null : mPaint);
        if (attrs != null) {
            // Attributes are read by position: 0 is the corner radius, 1 the cursor drawable, 2
            // the bounds flag and 3 the panel mode. The radius default here is 5 pixels, while the
            // branches without attributes use 5 dp.
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ColorPickerView);
            if (typedArray != null) {
                setRadius(typedArray.getDimensionPixelSize(0, 5));
                Drawable drawable = typedArray.getDrawable(1);
                if (drawable == null) {
                    drawable = getContext().getDrawable(com.vivo.vhome.matter.R.drawable.ic_picker_cursor);
                }
                setPointerDrawable(drawable);
                setBoundSelectable(typedArray.getBoolean(2, false));
                // setPanel only stores the mode. The shader for it is built later, in onLayout.
                setPanel(typedArray.getInt(3, Mode.HSV));
                typedArray.recycle();
            } else {
                setRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()));
                setPointerDrawable(getContext().getDrawable(com.vivo.vhome.matter.R.drawable.ic_picker_cursor));
                setBoundSelectable(false);
                setPanel(Mode.HSV);
            }
        } else {
            setRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()));
            setPointerDrawable(getContext().getDrawable(com.vivo.vhome.matter.R.drawable.ic_picker_cursor));
            setBoundSelectable(false);
            setPanel(Mode.HSV);
        }
    }

    /**
     * The wanted size is the active cursor's intrinsic size, and that cursor stays null until the
     * first touch. So under AT_MOST the view measures 0x0 until then. Example: with a 40x40 cursor
     * active and AT_MOST 300, the view measures 40. Under EXACTLY, the spec size wins. Under
     * UNSPECIFIED, the cursor size is kept.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int width = 0,
                height = 0;
        if (mActiveCursorDrawable != null) {
            height = mActiveCursorDrawable.getIntrinsicHeight();
            width = mActiveCursorDrawable.getIntrinsicWidth();
        }

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(width, widthSize);
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(height, heightSize);
        }

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The white fill comes first, because in HSV mode the gradient fades to transparent toward
        // the bottom and the white shows through there. Nothing but the cursor is drawn until
        // buildShaders has run.
        super.onDraw(canvas);
        if (mShader != null) {
            canvas.drawRoundRect(mGradientRect, mRadius, mRadius, mPaintBackground);
            canvas.drawRoundRect(mGradientRect, mRadius, mRadius, mPaint);
        }
        onDrawPointer(canvas);
    }

    /**
     * Define the point where the picker needs to be drawn.
     *
     * @param canvas using around this view
     */
    private void onDrawPointer(Canvas canvas) {
        // x and y are the cursor's top-left corner, so that its centre sits on the touch point.
        // Example: with a cursor 40 wide, a panel from 0 to 300 and mLastX 5, x is -15. With the
        // bounds flag set, x clamps to 0. Without it, x stays at -15, since it is above the
        // minimum of -20. The canvas is translated back afterwards so later drawing is not
        // shifted.
        if (mActiveCursorDrawable != null && mLastX != Integer.MIN_VALUE) {
            final int offsetX = (mPointerWidth >> 1);
            final int offsetY = (mPointerHeight >> 1);
            float x = (mLastX - offsetX);
            float y = (mLastY - offsetY);
            if (mIsUnSelectableBounds) {
                x = Math.max(mGradientRect.left, Math.min(x, mGradientRect.right - mPointerWidth));
                y = Math.max(mGradientRect.top, Math.min(y, mGradientRect.bottom - mPointerHeight));
            } else {
                x = Math.max(mGradientRect.left - offsetX, Math.min(x, mGradientRect.right - offsetX));
                y = Math.max(mGradientRect.top - offsetY, Math.min(y, mGradientRect.bottom - offsetY));
            }
            canvas.translate(x, y);
            mActiveCursorDrawable.draw(canvas);
            canvas.translate(-x, -y);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The rectangle is in local coordinates. Example: a width of 300 with 10 padding on each
        // side gives left 10 and right 290.
        mGradientRect.set(
                getPaddingLeft(),
                getPaddingTop(),
                right - left - getPaddingRight(),
                bottom - top - getPaddingBottom());
        // redrawShader is set by updatePanelMode and updateTempRange. Other changes rebuild the shader only when
        // the bounds change.
        if (changed || redrawShader) {
            buildShaders();
            redrawShader = false;
        }

        // If the panel is shorter than the cursor, the cursor is shrunk to the panel height and
        // keeps its aspect ratio. Example: a 48x40 cursor in a panel 30 high becomes 36x30.
        // onDrawPointer uses these sizes for centring and clamping.
        if (mActiveCursorDrawable != null) {
            final int h = (int) mGradientRect.height();
            final int ph = mActiveCursorDrawable.getIntrinsicHeight();
            final int pw = mActiveCursorDrawable.getIntrinsicWidth();
            int phh = ph;
            int pww = pw;
            if (h < ph) {
                phh = h;
                pww = (int) (pw * ((float) h / ph));
            }
            mPointerHeight = phh;
            mPointerWidth = pww;
            mActiveCursorDrawable.setBounds(0, 0, mPointerWidth, mPointerHeight);
        }
    }

    /**
     * 构建Shader
     */
    private void buildShaders() {
        // Both horizontal gradients run along the top edge with a constant y, so the colour varies
        // only with x. The seven hue stops start and end on the same colour, so both ends of the
        // panel match.
        if (mPanelMode == Mode.HSV) {
            Shader rainbowShader = new LinearGradient(
                    mGradientRect.left,
                    mGradientRect.top,
                    mGradientRect.right,
                    mGradientRect.top,
                    GRAD_HSV_COLORS,
                    null,
                    Shader.TileMode.CLAMP);

            // The vertical white-to-transparent ramp starts a third of the way down the panel.
            // Because of CLAMP, the top third stays fully white.
            Shader darkEdgeShader = new LinearGradient(
                    0,
                    mGradientRect.top + (mGradientRect.height() / 3),
                    0,
                    mGradientRect.bottom,
                    GRAD_ALPHA,
                    null,
                    Shader.TileMode.CLAMP
            );

            // MULTIPLY multiplies both alpha and colour. At the top, the hue row is multiplied by
            // opaque white and shows unchanged. At the bottom, the alpha is 0, so the white
            // background shows. In between, saturation falls as y grows.
            mShader = new ComposeShader(darkEdgeShader, rainbowShader, PorterDuff.Mode.MULTIPLY);
        } else {
            // In temperature mode, a single horizontal gradient is built from GRAD_TEM_COLORS,
            // which updateTempRange replaces.
            mShader = new LinearGradient(mGradientRect.left,
                    mGradientRect.top,
                    mGradientRect.right,
                    mGradientRect.top,
                    GRAD_TEM_COLORS,
                    null,
                    Shader.TileMode.CLAMP);
        }
        mPaint.setShader(mShader);
    }

    /**
     * 圆角角度
     *
     * @param radius
     */
    private void setRadius(float radius) {
        mRadius = radius;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event, MOVE included, stores the point and redraws, so the cursor follows the
        // finger. A colour or temperature is computed and dispatched only on ACTION_UP.
        mLastX = (int) event.getX();
        mLastY = (int) event.getY();

        activeCursorDrawable(true);
        invalidate();

        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                onUpdateColorSelection(mLastX, mLastY);
                getParent().requestDisallowInterceptTouchEvent(false);
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_DOWN:
                // Asking the parent not to intercept stops scrolling containers from taking over a
                // drag that started on the panel. UP and CANCEL release that request.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }

        return super.onTouchEvent(event);
    }

    /**
     * 根据触点更新颜色或色温
     *
     * @param x
     * @param y
     */
    protected void onUpdateColorSelection(int x, int y) {
        // Clamping keeps hue within 0–360 and saturation within 0–1 for touches outside the panel.
        // Example: with the panel spanning x 10–290 and y 10–110, a touch at (150, 60) gives hue
        // 140*360/280 = 180 and saturation 1 - 50/100 = 0.5.
        x = (int) Math.max(mGradientRect.left, Math.min(x, mGradientRect.right));
        y = (int) Math.max(mGradientRect.top, Math.min(y, mGradientRect.bottom));

        if (mPanelMode == Mode.HSV) {
            float hue = xPointToHue(x);
            float saturation = yPointToSaturation(y);
            mHSV[0] = hue;
            mHSV[1] = saturation;
            // Value is forced to 1 because the panel only shows full-value colours.
            mHSV[2] = 1f;
            mSelectedColor = Color.HSVToColor(mHSV);
            dispatchColorChanged(mSelectedColor);
        } else {
            // Example: after updateTempRange(6500, 2000), with a panel from 10 to 290, x 150 gives
            // 2000 + 140*4500/280 = 4250. Before any range is set, the minimum is 0 and the width
            // is 1, so the result lies between 0 and 1.
            float tem = xPointToMireds(x);
            dispatchColorTempChanged(tem);
        }

    }

    /**
     * 记录转发
     */
    private void dispatchColorTempChanged(float brightness) {
        // The argument is the value returned by xPointToMireds. Without a listener, nothing
        // happens.
        if (mOnColorChangedListener != null) {
            mOnColorChangedListener.onColorTemChanged(this, brightness);
        }
    }

    /**
     * 记录转发
     *
     * @param color
     */
    protected void dispatchColorChanged(int color) {
        // The listener gets onColorChanged first, then onColorHSVChanged with the hue and
        // saturation currently held in mHSV.
        if (mOnColorChangedListener != null) {
            mOnColorChangedListener.onColorChanged(this, color);
            mOnColorChangedListener.onColorHSVChanged(this, mHSV[0], mHSV[1]);
        }
    }

    public int getSelectedColor() {
        return mSelectedColor;
    }

    /**
     * colorToHSV overwrites all three entries of mHSV, including value. The pointer moves only
     * when the panel has a size. The cursor is drawn only once activeCursorDrawable has set it,
     * which this method does not do. The listener is notified here too, including during state
     * restore.
     */
    public void setColor(int color) {
        Color.colorToHSV(color, mHSV);
        MatterLog.d(TAG, "setColor #" + Integer.toHexString(color));
        updatePointerPosition();
        mSelectedColor = color;
        invalidate();
        dispatchColorChanged(mSelectedColor);
    }

    public void setTemp(float brightness) {
    }

    /**
     * Until updateTempRange runs, the minimum is 0 and mKelvinsWidth is 1.
     */
    private int maxTempKelvins;
    private int minTempKelvins;
    private int mKelvinsWidth = 1;

    /**
     * 更新色温范围并重建色温渐变
     *
     * @param maxTemKelvins maxTemp
     * @param minTemKelvins minTemp
     */
    public void updateTempRange(int maxTemKelvins, int minTemKelvins) {
        // Equal bounds give a width of 0, so every x maps to the minimum. GRAD_TEM_COLORS is
        // static, so the new stops apply to every instance. redrawShader plus requestLayout makes
        // onLayout rebuild the shader even when the bounds did not change.
        maxTempKelvins = maxTemKelvins;
        minTempKelvins = minTemKelvins;
        mKelvinsWidth = maxTemKelvins - minTemKelvins;
        GRAD_TEM_COLORS = FeatureProfile.getInstance().getTempArray(minTemKelvins, maxTemKelvins);
        redrawShader = true;
        requestLayout();
        invalidate();
    }


    /**
     * 取色盘的颜色
     */
    private int getColorForGradient(float[] hsv) {
        // Returns the colour with value forced to 1, then puts the caller's value back so the
        // array is left as it was.
        if (hsv[2] != 1f) {
            float d = hsv[2];
            hsv[2] = 1f;
            int result = Color.HSVToColor(hsv);
            hsv[2] = d;
            return result;
        } else {
            return Color.HSVToColor(hsv);
        }
    }

    /**
     * On a zero-size panel, the previous point is kept. Example: hue 180 on a panel from 10 to 290
     * gives x = 10 + 180*280/360 = 150.
     */
    private void updatePointerPosition() {
        if (mGradientRect.width() == 0f || mGradientRect.height() == 0f) {
            return;
        }
        mLastX = hueToPointX(mHSV[0]);
        mLastY = saturationToPoint(mHSV[1]);
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        mOnColorChangedListener = listener;
    }

    /**
     * 色相数值记录（0-360）
     *
     * @param ptX
     * @return
     */
    private float xPointToHue(float ptX) {
        // Inverse of hueToPointX. The left edge gives 0 and the right edge gives 360.
        return (ptX - mGradientRect.left) * 360f / mGradientRect.width();
    }

    private int hueToPointX(float hue) {
        return (int) (mGradientRect.left + hue * mGradientRect.width() / 360f);
    }

    /**
     * kelvins记录
     *
     * @param ptX
     * @return
     */
    private float xPointToMireds(float ptX) {
        float delta = ptX - mGradientRect.left;
        return minTempKelvins + (delta * mKelvinsWidth / mGradientRect.width());
    }

    private int miredsToPointX(float kelvin) {
        return (int) (mGradientRect.left + kelvin * mGradientRect.width() / mKelvinsWidth);
    }


    /**
     * The top edge gives saturation 1 and the bottom edge gives 0. saturationToPoint below
     * reverses this.
     */
    private float yPointToSaturation(float ptY) {
        float delta = ptY - mGradientRect.top;
        return 1f - (((1f / mGradientRect.height()) * delta));
    }

    private int saturationToPoint(float saturation) {
        return (int) (mGradientRect.top + mGradientRect.height() * (1f - saturation));
    }

    /**
     * The left edge gives 1 and the right edge gives 0, and brightnessToPoint reverses this.
     */
    private float pointToValueBrightness(float x) {
        float delta = x - mGradientRect.left;
        return 1f - (((1f / mGradientRect.width()) * delta));
    }

    private int brightnessToPoint(float brightness) {
        return (int) (mGradientRect.left + mGradientRect.width() * (1f - brightness));
    }

    /**
     * 设置滑块
     *
     * @param pointerDrawable
     */
    private void setPointerDrawable(Drawable pointerDrawable) {
        // Only stored here. It is drawn and measured once activeCursorDrawable copies it into
        // mActiveCursorDrawable.
        mCursorDrawable = pointerDrawable;
    }

    /**
     * 根据取色情况，判断是否需要显示滑块
     *
     * @param active
     */
    private void activeCursorDrawable(boolean active) {
        // Activating triggers requestLayout so that onMeasure and onLayout size the cursor and set
        // its bounds. Deactivating just clears it, and onDrawPointer then skips drawing.
        if (active) {
            if (mActiveCursorDrawable == null) {
                mActiveCursorDrawable = mCursorDrawable;
                requestLayout();
            }
        } else {
            if (mActiveCursorDrawable != null) {
                mActiveCursorDrawable = null;
            }
        }
    }

    /**
     * 绑定选择
     *
     * @param boundSelectable
     */
    private void setBoundSelectable(boolean boundSelectable) {
        mIsUnSelectableBounds = boundSelectable;
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // Only the selected colour and the mode are saved. The temperature range and the last
        // touch point are not.
        Parcelable superState = super.onSaveInstanceState();
        SavedState result = new SavedState(superState);
        result.color = mSelectedColor;
        result.mode = mPanelMode;
        return result;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        // setColor runs before updatePanelMode, so the listener hears the restored colour. The
        // mode switch then rebuilds the shader and hides the cursor only if the mode differs.
        setColor(savedState.color);
        updatePanelMode(savedState.mode);
    }

    /**
     * writeToParcel and the parcel constructor must handle color and then mode in the same order.
     */
    private static class SavedState extends BaseSavedState {
        int color;
        int mode;

        SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(color);
            out.writeInt(mode);
        }

        private SavedState(Parcel parcel) {
            super(parcel);
            color = parcel.readInt();
            mode = parcel.readInt();
        }

        /**
         * Parcelable needs this creator so the saved state can be rebuilt from a parcel.
         */
        public static final Parcelable.Creator<SavedState>
                CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel parcel) {
                return new SavedState(parcel);
            }

            @Override
            public SavedState[] newArray(int i) {
                return new SavedState[i];
            }
        };
    }

    /**
     * Unlike updatePanelMode, this sets no redraw flag and does not hide the cursor. init relies
     * on the first layout to build the shader.
     */
    private void setPanel(int panelMode) {
        mPanelMode = panelMode;
    }

    /**
     * Setting the current mode again does nothing.
     */
    public void updatePanelMode(int panelMode) {
        if (mPanelMode != panelMode) {
            mPanelMode = panelMode;
            redrawShader = true;
            // 切换模式时隐藏滑块
            activeCursorDrawable(false);
            requestLayout();
            invalidate();
        }
    }

    /**
     * onColorChanged and onColorHSVChanged are both called by dispatchColorChanged, in that order.
     * onColorTemChanged is called only on ACTION_UP in temperature mode.
     */
    public interface OnColorChangedListener {
        /**
         * 数值
         *
         * @param picker
         * @param color
         */
        void onColorChanged(ColorPickerView picker, int color);

        /**
         * 色温
         *
         * @param picker
         * @param tem
         */
        void onColorTemChanged(ColorPickerView picker, float tem);

        /**
         * 数值
         *
         * @param picker
         * @param h
         * @param s
         */
        void onColorHSVChanged(ColorPickerView picker, float h, float s);
    }

}
