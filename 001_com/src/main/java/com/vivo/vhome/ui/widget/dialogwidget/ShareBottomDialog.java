/*
 * Shows a bottom-anchored share dialog for a QuickShareBean. Type 2 shows the bean's content as
 * passphrase text, and type 1 loads the content as an image into mCardIv. For type 1, once the
 * image loads and is saved to share storage, the mWxLayout and mMmsLayout entries are made
 * visible. The close, Wx and Mms views all report clicks to the one caller-supplied listener,
 * which tells them apart by integer tags. setBackKeyListener can tie the back key to finishing a
 * given activity.
 */
package com.vivo.vhome.ui.widget.dialogwidget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.vivo.vhome.R;
import com.vivo.vhome.share.bean.QuickShareBean;
import com.vivo.vhome.utils.BitmapUtils;
import com.vivo.vhome.utils.ImageLoadUtils;
import com.vivo.vhome.utils.StorageManagerUtils;
import com.vivo.vhome.utils.ToastUtils;
import com.vivo.vhome.utils.VHomeLog;

public class ShareBottomDialog extends Dialog {
    private QuickShareBean mQuickShareBean;
    private Context mContext;
    private View.OnClickListener clickListener;

    private ImageView mCloseIv;

    private LinearLayout mWxLayout;
    private LinearLayout mMmsLayout;
    private ImageView mCardIv;
    /**
     * 显示口令的layout
     */
    private RelativeLayout mLockKeyLayout;
    /**
     * 口令文本
     */
    private TextView mLockKeyTv;

    /**
     * Only stores its arguments. The bean must be non-null, because onCreate calls getType on it
     * without a check.
     */
    public ShareBottomDialog(
            Context context, QuickShareBean quickShareBean, View.OnClickListener listenter) {
        super(context, R.style.dialog_style);
        mContext = context;
        clickListener = listenter;
        mQuickShareBean = quickShareBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_share_weixin_mms_layout);

        mMmsLayout = findViewById(R.id.mms_layout);
        mWxLayout = findViewById(R.id.weixin_layout);
        mCloseIv = findViewById(R.id.close_iv);
        mCardIv = findViewById(R.id.card_iv);
        mLockKeyLayout = findViewById(R.id.lock_rl);
        mLockKeyTv = findViewById(R.id.lock_key_tv);

        // Type 2 shows the passphrase layout with getContent as its text. Type 1 treats getContent
        // as an image address. Any other type shows the passphrase layout but leaves its text as
        // the layout defines it.
        if (mQuickShareBean.getType() == 2) {
            mCardIv.setVisibility(View.GONE);
            mLockKeyLayout.setVisibility(View.VISIBLE);
            mLockKeyTv.setText(mQuickShareBean.getContent());
        } else if (mQuickShareBean.getType() == 1) {
            mCardIv.setVisibility(View.VISIBLE);
            mLockKeyLayout.setVisibility(View.GONE);

            // In this file, the share entries are made visible only here, after a completed load
            // and a successful save. A failed load shows a toast and dismisses the dialog if it is
            // showing.
            ImageLoadUtils.loadRoundOrRectImage(mQuickShareBean.getContent(), mCardIv, false, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {
                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    ToastUtils.showToast(R.string.pic_load_err);
                    if (ShareBottomDialog.this != null && ShareBottomDialog.this.isShowing()) {
                        ShareBottomDialog.this.dismiss();
                    }
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    // saveQRCodeImg saves the bitmap that mCardIv currently holds, not the bitmap
                    // passed to this callback. If the save returns false, the share entries stay
                    // as they were.
                    boolean isSaveSuccess = saveQRCodeImg();
                    if (isSaveSuccess) {
                        mMmsLayout.setVisibility(View.VISIBLE);
                        mWxLayout.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onLoadingCancelled(String s, View view) {
                }
            });
        } else {
            mCardIv.setVisibility(View.GONE);
            mLockKeyLayout.setVisibility(View.VISIBLE);
        }

        // Listeners are bound for every type, so the close view works even while the image is
        // loading or after the load fails.
        bindClickListeners();

        // 显示在底部
        applySizeAndPos();
    }

    /**
     * Makes the window full width and content height, pinned to the bottom. It runs after
     * setContentView, so the window attributes exist.
     */
    private void applySizeAndPos() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        if (params != null) {
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.BOTTOM;
            getWindow().setAttributes(params);
        }
    }

    /**
     * 分享按钮单击监听
     */
    public void bindClickListeners() {
        if (mCloseIv != null) {
            mCloseIv.setTag(1);
            mCloseIv.setOnClickListener(clickListener);
        }
        if (mWxLayout != null) {
            mWxLayout.setTag(2);
            mWxLayout.setOnClickListener(clickListener);
        }
        if (mMmsLayout != null) {
            mMmsLayout.setTag(3);
            mMmsLayout.setOnClickListener(clickListener);
        }
    }

    /**
     * 保存二维码图片
     */
    public boolean saveQRCodeImg() {
        boolean ret = false;
        Bitmap bmp = null;
        try {
            Drawable drawable = mCardIv.getDrawable();
            BitmapDrawable bd = (BitmapDrawable) drawable;
            bmp = bd.getBitmap();
            if (bmp != null && !bmp.isRecycled()) {
                ret = BitmapUtils.saveBitmap(bmp, StorageManagerUtils.getSharePath(), StorageManagerUtils.getSharePicName());
                VHomeLog.logVerbose("ShareBottomDialog", "[saveQRCodeImg] ret:" + ret);
            } else {
                VHomeLog.logVerbose("ShareBottomDialog", "[saveQRCodeImg] bmp null.");
            }
        } catch (Exception e) {
            VHomeLog.logVerbose("ShareBottomDialog", "[saveQRCodeImg] e:" + e);
        }
        return ret;
    }

    /**
     * A null activity leaves the key listener unset. A back key event with repeat count 0 finishes
     * the activity. Returning false lets the dialog's own back handling still run.
     */
    public void setBackKeyListener(final Activity activity) {
        if (activity == null) {
            return;
        }

        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.getRepeatCount() == 0) {
                        activity.finish();
                    }
                }
                return false;
            }
        });
    }
}
