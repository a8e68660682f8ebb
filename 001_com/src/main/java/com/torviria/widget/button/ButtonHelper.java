/*
 * Specializes three hooks of AbsButtonHelper, using state inherited from it: how the click
 * animation's alpha is applied, how colors are reset to their defaults, and which alpha the
 * pressed state uses. Each hook reads or writes inherited fields, so its effect depends on when
 * the base class calls it.
 */
package com.torviria.widget.button;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ButtonHelper extends AbsButtonHelper {
    public static final int DRAW_DOWN = 4;
    private static final String TAG = BuildConfig.LOG_TAG;
    public static final int STYLE_ID_VBUTTON = R.style.VButton;
    public static final int STYLE_ID_VBUTTON_S = R.style.VButton_S;
    public static final int STYLE_ID_VBUTTON_L = R.style.VButton_L;
    public static final int STYLE_ID_VBUTTON_M = R.style.VButton_M;
    public static final int STYLE_ID_VBUTTON_XL = R.style.VButton_XL;
    public static final int STYLE_ID_AnimLayout_Small = R.style.AnimLayout_Small;
    public static final int STYLE_ID_AnimLayout_Scale_Small = R.style.AnimLayout_Scale_Small;
    public static final int STYLE_ID_AnimLayout_Alpha = R.style.AnimLayout_Alpha;
    public static final int STYLE_ID_AnimLayout_Shadow = R.style.AnimLayout_Shadow;

    public static final int STYLE_ID_AnimLayout_Scale_Shadow = R.style.AnimLayout_Scale_Shadow;
    public static final int STYLE_ID_AnimLayout_Scale_Stroke = R.style.AnimLayout_Scale_Stroke;
    public static final int STYLE_ID_AnimLayout_Alpha_Stroke = R.style.AnimLayout_Alpha_Stroke;
    private LinearLayout mTitleLayout;
    private TextView mVSubTitleView;
    private int mSubTitleColor;
    private String mSubTile;
    private float mProgress = 1.0f;
    private int mViewWidth;

    @Override
    protected void clickAnimAlphaUpdate(ValueAnimator animator) {
        /*按钮点击缩放动画 透明度变化处理逻辑*/
        if((mView instanceof Button) && (mDrawType == 3 && mTextColor == Color.parseColor("#ffffff"))){
            // Only a Button with draw type 3 whose text color equals Color.parseColor("#ffffff"),
            // which is 0xFFFFFFFF (opaque white), takes this path. The animated alpha is stored in
            // mButtonAnimColorAlpha instead of being set on the view, so the view's own alpha
            // stays as it was.
            mButtonAnimColorAlpha = (float) animator.getAnimatedValue("alpha");
        }else{
            mView.setAlpha((float) animator.getAnimatedValue("alpha"));
        }
    }

    @Override
    protected void updateColorAndFilletDefaultColor() {
        mStrokeColor = mDefaultStrokeColor;
        mFillColor = mDefaultFillColor;
        setTextColor(mDefaultTextColor);
        // Anim type 5 also restores the four state-button colors from their Def copies. They are
        // assigned before initStateButton so that it works from the defaults and not from colors
        // set earlier.
        if (mAnimType == 5) {
            mStateButtonUnSelectedTextColor = mStateButtonUnSelectedTextColorDef;
            mStateButtonSelectedTextColor = mStateButtonSelectedTextColorDef;
            mStateButtonUnSelectedColor = mStateButtonUnSelectedColorDef;
            mStateButtonSelectedColor = mStateButtonSelectedColorDef;
            initStateButton();
        }
    }

    @Override
    protected float clickAnimDownAlpha(){
        // Returns 1.0f, full opacity, as the alpha for the press-down state.
        return 1.0f;
    }

}
