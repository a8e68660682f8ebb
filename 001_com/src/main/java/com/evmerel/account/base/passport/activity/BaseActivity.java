/*
 * Supplies the shared header-bar handling for the activities. The final onCreate runs the
 * onActivityCreate hook, finds the title layout and its HeaderView, and wires the left and right
 * clicks to overridable methods. It then sets default texts and finally calls onCreateEnd.
 * Subclasses must set their layout in onActivityCreate, because the header is looked up right
 * after it. The helper methods check for a missing header and do nothing without one. The grey,
 * white and blue presets each build a TitleBarConfig, keep it in mConfig and apply it through
 * setTitleBarConfig.
 */
package com.evmerel.account.base.passport.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evmerel.account.base.passport.R;
import com.evmerel.account.base.passport.bean.TitleBarConfig;
import com.evmerel.account.base.passport.utils.FunctionUtils;
import com.evmerel.account.base.passport.utils.NetUtil;
import com.evmerel.account.base.passport.utils.VPLog;
import com.evmerel.account.base.passport.widget.HeaderView;

/**
 * 此页面抽出HeaderView的点击实现
 */
public class BaseActivity extends PermissionCheckActivity {

    public static final String TAG = "BaseActivity";
    /**
     * Null when the top view has no title_bar child; every header helper checks for this.
     */
    public HeaderView mHeaderView;
    public View mTopView;
    /**
     * The last preset applied; each style method replaces it.
     */
    public TitleBarConfig mConfig;

    /**
     * 设置标题栏风格
     *
     * @param titleBarConfig
     */
    public void setTitleBarConfig(TitleBarConfig titleBarConfig) {
        if (titleBarConfig != null) {
            if (mHeaderView != null) {
                // The back icon is applied unconditionally, even when the config leaves it at 0.
                mHeaderView.setLeftButtonBackground(titleBarConfig.mLeftButtonDrawable);
                // A resource id of 0 means unset, so the current title and right-button colors are
                // kept.
                if (titleBarConfig.mTitleTextColor != 0) {
                    int titleTextColor = getResources().getColor(titleBarConfig.mTitleTextColor);
                    mHeaderView.setTitleColor(titleTextColor);
                }
                if (titleBarConfig.mRightTextColor != 0) {
                    int rightTextColor = getResources().getColor(titleBarConfig.mRightTextColor);
                    mHeaderView.setRightButtonTextColor(rightTextColor);
                }
                if (titleBarConfig.mLineColor != 0) {
                    mHeaderView.setLineColor(getResources().getColor(titleBarConfig.mLineColor));
                }

                if (mTopView != null) {
                    mTopView.setBackgroundResource(titleBarConfig.mTopLayoutBackgroudRes);
                }
                mHeaderView.setLineColor(getResources().getColor(titleBarConfig.mLineColor));
            }
        }
        // The top background is applied even when there is no header view.
        if (titleBarConfig != null) {
            if (mTopView != null) {
                mTopView.setBackgroundResource(titleBarConfig.mTopLayoutBackgroudRes);
            }
        }
    }

    /**
     * 灰色风格
     */
    public void setGreyStyle() {
        // Grey preset: dark back icon over the layout background color, with the right text
        // sharing the title value and a transparent divider line.
        mConfig = new TitleBarConfig();
        mConfig.mTopLayoutBackgroudRes = R.color.account_layout_bg;
        mConfig.mStatusBarBackgroud = R.color.account_layout_bg;
        mConfig.mLeftButtonDrawable = R.drawable.accountsdk_bbkcloud_btn_bbk_title_back_black;
        mConfig.mTitleTextColor = R.drawable.accountsdk_btn_selector;
        mConfig.mRightTextColor = mConfig.mTitleTextColor;
        mConfig.mLineColor = android.R.color.transparent;
        setTitleBarConfig(mConfig);
    }

    /**
     * 白色风
     */
    public void setWhiteStyle() {
        // White preset: mRightTextColor stays 0, so the right button color is left unchanged.
        mConfig = new TitleBarConfig();
        mConfig.mTopLayoutBackgroudRes = R.drawable.accountsdk_account_title_bg;
        mConfig.mStatusBarBackgroud = R.drawable.accountsdk_account_title_bg;
        mConfig.mLeftButtonDrawable = R.drawable.accountsdk_bbkcloud_btn_bbk_title_back_black;
        mConfig.mTitleTextColor = R.color.text_color_middle;
        mConfig.mLineColor = R.color.account_title_line_bg;
        setTitleBarConfig(mConfig);
    }

    /**
     * 蓝色风
     */
    public void setBlueStyle() {
        // Blue preset: white back icon over a colored top layout and a transparent status-bar
        // value.
        mConfig = new TitleBarConfig();
        mConfig.mTopLayoutBackgroudRes = R.color.text_color_register_color;
        mConfig.mStatusBarBackgroud = android.R.color.transparent;
        mConfig.mLeftButtonDrawable = R.drawable.accountsdk_bbkcloud_btn_bbk_title_back_white;
        mConfig.mTitleTextColor = R.color.text_color_login_color;
        mConfig.mRightTextColor = mConfig.mTitleTextColor;
        mConfig.mLineColor = android.R.color.transparent;
        setTitleBarConfig(mConfig);
    }

    /**
     * 获取默认的标题
     *
     * @return
     */
    public int getDefaultMiddleText() {
        // The 0 returned here is passed to setTitle in onCreate; subclasses override it to supply
        // a string id.
        return 0;
    }

    /**
     * 获取默认的右边的标题
     *
     * @return
     */
    public int getDefaultRightText() {
        // Passed to setRightButtonText in onCreate in the same way as the middle text.
        return 0;
    }

    /**
     * 默认的右边的按钮点击事件
     */
    public void onRightButtonClick() {
    }

    @Override
    public final void onCreate(Bundle save) {
        super.onCreate(save);
        if (getClass() != null) {
            VPLog.d(TAG, getClass().getSimpleName() + " onCreate");
        }
        // Runs before getTopView because findViewById only finds the title layout once the
        // subclass has set its content.
        onActivityCreate(save);
        mTopView = getTopView();
        if (mTopView != null) {
            // The HeaderView is taken only when title_bar exists inside the top view.
            if (mTopView.findViewById(R.id.title_bar) != null) {
                mHeaderView = (HeaderView) mTopView.findViewById(R.id.title_bar);
            }
            if (mHeaderView != null) {
                mHeaderView.setLeftButtonClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Goes through the overridable method, so subclasses such as
                        // AccountDeleteActivity replace the default back press.
                        onLeftButtonClick();
                    }
                });
                //设置默认的标题
                mHeaderView.setTitle(getDefaultMiddleText());
                //设置默认的右侧的标题
                mHeaderView.setRightButtonText(getDefaultRightText());
                //设置右边标题的点击事件
                mHeaderView.setRightButtonClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BaseActivity.this.onRightButtonClick();
                    }
                });
            }
        }
        // Runs last so subclasses can use the header helpers here.
        onCreateEnd();
    }

    public void onActivityCreate(Bundle save) {}

    public void onCreateEnd() {}

    /**
     * 设置标题 BbkTitlView的默认的标题内容
     *
     * @param resId
     */
    public void setMiddleText(int resId) {
        if (mHeaderView != null) {
            mHeaderView.setTitle(resId);
        }
    }

    /**
     * 设置标题 BbkTitlView的默认的标题
     *
     * @param text
     */
    public void setMiddleText(String text) {
        if (mHeaderView != null) {
            mHeaderView.setTitle(text);
        }
    }

    /**
     * 设置标题文字颜色
     *
     * @param colorResId
     */
    public void setMiddleTextColor(int colorResId) {
        if (mHeaderView != null) {
            mHeaderView.setTitleColor(getResources().getColor(colorResId));
        }
    }

    /**
     * 获取标题栏布局
     *
     * @return
     */
    public View getTopView() {
        // Subclasses may override this to return a different title container.
        return findViewById(R.id.titleLayout);
    }

    /**
     * 设置返回按钮右侧的文字
     *
     * @param resId
     */
    public void setTextRightToBack(int resId) {
        if (mHeaderView != null) {
            mHeaderView.setLeftText(resId);
        } else {
            // Unlike most helpers, this one logs when the header is missing.
            VPLog.e(TAG, "mHeader is null");
        }
    }

    /**
     * 设置返回按钮右侧的文字
     *
     * @param title
     */
    public void setTextRightToBack(String title) {
        // 防止误传URL、类名进来
        Boolean isSafe = true;
        if (title.startsWith("http://") || title.startsWith("https://")) {
            isSafe = false;
        } else if (title.contains("/") || title.contains(".")) {
            isSafe = false;
        }
        if (mHeaderView != null && isSafe) {
            mHeaderView.setLeftText(title);
        }
    }

    /**
     * @Description: 左侧默认关闭按钮
     */
    public void setLeftCloseButton() {
        if (mHeaderView != null) {
            mHeaderView.setLeftButtonBackground(R.drawable.accountsdk_title_close_btn);
            // Shrinks the left button to 13 dp square, converted to pixels, to fit the close icon.
            setLeftButtonWidthAndHeight(FunctionUtils.dip2px(13.0F), FunctionUtils.dip2px(13.0F));
        }
    }

    /**
     * Left按钮点击监听
     */
    public void onLeftButtonClick() {
        // AccountDeleteActivity overrides this to finish with RESULT_CANCELED.
        onBackPressed();
    }

    /**
     * Right按钮点击监听
     *
     * @param listener
     */
    public void setRightButtonClickListener(View.OnClickListener listener) {
        if (mHeaderView != null) {
            mHeaderView.setRightButtonClickListener(listener);
        }
    }

    /**
     * Left按钮点击监听
     *
     * @param listener
     */
    public void setLeftButtonClickListener(View.OnClickListener listener) {
        if (mHeaderView != null) {
            mHeaderView.setLeftButtonClickListener(listener);
        }
    }

    public void setTextRightToBackColor(int textColor) {
        if (mHeaderView != null) {
            mHeaderView.setLeftTextColor(textColor);
        }
    }

    public void hideTitleLine() {
        if (mHeaderView != null) {
            mHeaderView.hideLine();
        }
    }

    /**
     * 标题中间的控件
     *
     * @return
     */
    public TextView getMiddleText() {
        if (mHeaderView != null) {
            return mHeaderView.getTitle();
        }
        return null;
    }

    /**
     * @Description: 设置标题左侧内容
     */
    public void setTitleOnLeft(String title) {
        if (!title.startsWith("http://") && !title.startsWith("https://") &&
                !title.startsWith("ftp://") && mHeaderView != null) {
            setMiddleText(title);
            hideTitleLine();
        }
    }

    /**
     * 使用title后在呼叫此方法设置title叉子的大小。w,h为目标宽，高
     *
     * @param w
     * @param h
     */
    public void setLeftButtonWidthAndHeight(int w, int h) {
        if (mHeaderView != null) {
            mHeaderView.setLeftButtonWidthHeight(w, h);
        }
    }

    /**
     * 使用title后在呼叫此方法设置title按钮的大小。w,h为目标宽，高
     *
     * @param w
     * @param h
     */
    public void setRightButtonWidthAndHeight(int w, int h) {
        if (mHeaderView != null) {
            mHeaderView.setRightButtonWidthHeight(w, h);
        }
    }

    /**
     * 设置整个标题栏的背景色
     *
     * @param color
     */
    public void setTitleBackgroundColor(int color) {
        if (mTopView != null) {
            mTopView.setBackgroundColor(color);
        }
    }

    /**
     * 设置整个标题栏的分隔线的颜色
     *
     * @param color
     */
    public void setTitleLineColor(int color) {
        if (mHeaderView != null) {
            mHeaderView.setLineColor(color);
        }
    }

    /**
     * 设置标题行文字的透明度。
     *
     * @param alpha
     */
    public void setMiddleTextAlpha(int alpha) {
        if (mHeaderView != null) {
            mHeaderView.setTitleAlpha(alpha);
        }
    }

    /**
     * 设置标题行右侧按钮的背景。
     *
     * @param resid
     */
    public void setRightButtonBackground(int resid) {
        if (mHeaderView != null) {
            mHeaderView.setRightButtonBackground(resid);
        }
    }

    public void setRightText(int strId) {
        if (mHeaderView != null) {
            mHeaderView.setRightButtonText(strId);
        }
    }

    public void setRightButtonEnable(boolean enable) {
        if (mHeaderView != null) {
            mHeaderView.setRightButtonEnable(enable);
        }
    }

    public void setLineBackgroundAlpha(int alpha) {
        if (mHeaderView != null) {
            mHeaderView.setLineBackgroundAlpha(alpha);
        }
    }

    public void setLeftButtonBackground(int resid) {
        if (mHeaderView != null) {
            mHeaderView.setLeftButtonBackground(resid);
        }
    }

    public void setLeftButtonEnable(boolean enable) {
        if (mHeaderView != null) {
            mHeaderView.setLeftButtonEnable(enable);
        }
    }

    public void setTitleBackgroundAlpha(int alpha) {
        if (mTopView != null) {
            // Changes the alpha of the top view's current background drawable in place.
            mTopView.getBackground().setAlpha(alpha);
        }
    }

    public void setLeftButtonText(int resId) {
        if (mHeaderView != null) {
            mHeaderView.setLeftButtonText(resId);
        }
    }

    /**
     * 需确认网络是否连接 未连接则弹出网络设置框
     *
     * @return 是否连接
     */
    public boolean checkNetWorkShowDialog() {
        // Returns false and shows the network error dialog when there is no connection; otherwise
        // it returns true with no dialog.
        if (!NetUtil.isNetConnected(this)) {
            showNetErrorDialog();
            return false;
        }
        return true;
    }

}
