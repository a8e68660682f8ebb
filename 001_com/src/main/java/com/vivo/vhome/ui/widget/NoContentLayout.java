/*
 * A reusable empty-state panel that inflates an icon, a tip line, an optional sub-tip, left, right
 * and common buttons, and a button row into itself. Setup then queues the icon's drawable
 * animation and shifts the inner panel up by half the title bar height. Callers change the panel
 * afterwards through the update and set methods. Most of them skip their work when the target view
 * was not found in the inflated layout.
 */
package com.vivo.vhome.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.vhome.R;
import com.vivo.vhome.utils.ViewAnimUtils;

public class NoContentLayout extends RelativeLayout {
    private static final String TAG = "NoContentLayout";
    /**
     * Kept from the constructor so that setupViews can inflate with the same context the view was
     * created with.
     */
    protected Context mContext = null;
    protected ImageView mIconIv = null;
    protected TextView mTipsTv = null;
    protected TextView mLeftBtn = null;
    protected TextView mRightBtn = null;
    protected TextView mTipsSubTv = null;
    protected TextView mCommonBtn = null;
    /**
     * The inner panel that receives the top margin and the background changes, rather than this
     * outer view.
     */
    protected RelativeLayout mNoContentLayout = null;
    private LinearLayout mBtnLayout;

    public NoContentLayout(Context context) {
        this(context, null);
    }

    public NoContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData(context);
        setupViews();
    }

    private void initData(Context context) {
        mContext = context;
        // The outer view neither takes focus nor consumes clicks, so touches it does not handle
        // pass to the views behind it.
        setFocusable(false);
        setClickable(false);
    }

    private void setupViews() {
        // Inflates into this view as the parent, so every findViewById below searches the new
        // children; the lookups must come after this line.
        LayoutInflater.from(mContext).inflate(R.layout.no_content_layout, this);
        mIconIv = findViewById(R.id.icon_iv);
        mTipsTv = findViewById(R.id.tips_tv);
        mLeftBtn = findViewById(R.id.left_btn);
        mRightBtn = findViewById(R.id.right_btn);
        mTipsSubTv = findViewById(R.id.tips_sub_tv);
        mNoContentLayout = findViewById(R.id.no_content_relativelayout);
        mCommonBtn = findViewById(R.id.tv_common_btn);
        mBtnLayout = findViewById(R.id.btn_layout);
        // The icon animation is posted rather than started here, because during construction the
        // view is not yet attached.
        postAnim();
        // Half the title bar height is used as a negative top margin, which lifts the panel; for
        // example, a 60px height gives an offset of 30 and a margin of -30.
        int offset = (int) (getResources().getDimension(R.dimen.f_titleview_height) / 2);
        setTopMargin(-offset);
    }

    private void postAnim() {
        // A posted runnable runs on the UI thread once the view is attached, so the icon's
        // drawable is already set and the view is in the window when the animation starts.
        post(new Runnable() {
            @Override
            public void run() {
                ViewAnimUtils.startDrawableAnimation(mIconIv);
            }
        });
    }

    /**
     * Writes the margin into the inner panel's existing params object, whatever its parent's
     * params type is; other params types are left unchanged.
     */
    public void setTopMargin(int topMargin) {
        ViewGroup.LayoutParams layoutParams = mNoContentLayout.getLayoutParams();
        // The bare LayoutParams here resolves to RelativeLayout.LayoutParams, which this class
        // inherits. The three checks cover parents of the RelativeLayout, LinearLayout and
        // FrameLayout kinds.
        if (layoutParams instanceof LayoutParams) {
            ((LayoutParams) layoutParams).topMargin = topMargin;
        } else if (layoutParams instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) layoutParams).topMargin = topMargin;
        } else if (layoutParams instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) layoutParams).topMargin = topMargin;
        }
    }

    public void updateBackground(Drawable drawable) {
        if(mNoContentLayout != null){
            mNoContentLayout.setBackground(drawable);
        }
    }

    public void updateIcon(int resId) {
        if (mIconIv != null) {
            mIconIv.setImageResource(resId);
        }
    }

    /**
     * 更新图标并重新播放动画
     */
    public void updateIconWithAnim(int resId) {
        if (mIconIv != null) {
            mIconIv.setImageResource(resId);
            // The animation is queued again because the new drawable replaces the one that was
            // animating, and it would otherwise stay still.
            postAnim();
        }
    }

    public void setBackGroundColor(int color) {
        if (mNoContentLayout != null) {
            mNoContentLayout.setBackgroundColor(color);
        }
    }

    public void updateIcon(Bitmap bitmap) {
        if (mIconIv != null) {
            mIconIv.setImageBitmap(bitmap);
        }
    }

    public void updateTips(String tips) {
        if (mTipsTv != null) {
            mTipsTv.setText(tips);
        }
    }

    public void updateSubTips(String subTips) {
        if (mTipsSubTv != null) {
            // The sub-tip is made visible whenever its text is set, so callers only need
            // setSubTipsVisible to hide it again.
            mTipsSubTv.setVisibility(View.VISIBLE);
            mTipsSubTv.setText(subTips);
        }
    }

    public void setIconVisible(int visible) {
        if (mIconIv != null) {
            mIconIv.setVisibility(visible);
        }
    }

    public void setTipsVisible(int visible) {
        if (mTipsTv != null) {
            mTipsTv.setVisibility(visible);
        }
    }

    public void setSubTipsVisible(int visible) {
        if (mTipsSubTv != null) {
            mTipsSubTv.setVisibility(visible);
        }
    }

    public void setLeftBtnVisible(int visible) {
        if (mLeftBtn != null) {
            mLeftBtn.setVisibility(visible);
        }
    }

    public void setRightBtnVisible(int visible) {
        if (mRightBtn != null) {
            mRightBtn.setVisibility(visible);
        }
    }

    public void setCommonBtnVisible(int visible) {
        if (mCommonBtn != null) {
            mCommonBtn.setVisibility(visible);
        }
    }

    public void setCommonBtnOnClickListener(OnClickListener onClickListener) {
        if (mCommonBtn != null) {
            mCommonBtn.setOnClickListener(onClickListener);
        }
    }

    public void setCommonBtnText(String btnText) {
        if (mCommonBtn != null) {
            mCommonBtn.setText(btnText);
        }
    }

    public void setLeftBtnText(String btnText) {
        if (mLeftBtn != null) {
            mLeftBtn.setText(btnText);
        }
    }

    public void setRightBtnText(String btnText) {
        if (mRightBtn != null) {
            mRightBtn.setText(btnText);
        }
    }

    /**
     * Shows or hides the whole button row as one unit; when hidden it is GONE, so it takes no
     * layout space.
     */
    public void showBtnLayout(boolean isShow){
        if(isShow){
            mBtnLayout.setVisibility(VISIBLE);
        }else {
            mBtnLayout.setVisibility(GONE);
        }
    }
}
