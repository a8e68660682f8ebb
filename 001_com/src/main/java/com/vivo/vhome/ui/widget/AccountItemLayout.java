/*
 * Shows the signed-in account row: an avatar, a nickname, a device line and a bound phone number,
 * with clicks on the avatar, name or phone passed to one listener. refreshAccount drives it. When
 * logged out it shows the default icon and a logout label. Otherwise it queries account info and
 * posts the avatar and nickname onto the views. The row's own tag is a flag shared by loadAvatar
 * and refreshAccount: it becomes true once an avatar load starts, so later non-forced refreshes
 * skip the query, and logout clears it.
 */
package com.vivo.vhome.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.BidiFormatter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.vivo.vhome.R;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.server.RequestHelper;
import com.vivo.vhome.server.response.AccountInfoResponse;
import com.vivo.vhome.utils.AccessibilityUtils;
import com.vivo.vhome.utils.ImageLoader2;
import com.vivo.vhome.utils.ScreenUtils2;

public class AccountItemLayout extends RelativeLayout implements View.OnClickListener {
    private Context mContext = null;
    private CircleImageView mIconView = null;
    private TextView mNameView = null;
    private TextView mDeviceView = null;
    private TextView mPhoneView = null;
    /**
     * Receives clicks from the icon, name and phone views; while it is null, clicks are ignored.
     */
    private ViewClickListener mViewClickListener;

    public AccountItemLayout(Context context) {
        this(context, null);
    }

    public AccountItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context must be stored before initViews, which inflates the layout and looks up
        // strings through it.
        setContext(context);
        initViews();
    }

    private void setContext(Context context) {
        mContext = context;
    }

    private void initViews() {
        LayoutInflater.from(mContext).inflate(R.layout.account_item_layout, this);
        mIconView = (CircleImageView) findViewById(R.id.icon_view);
        mIconView.setContentDescription(mContext.getString(R.string.talkback_head_portrait));
        AccessibilityUtils.setClickActionLabel(mIconView, mContext.getString(R.string.talkback_into_vivo_account_page));
        mNameView = (TextView) findViewById(R.id.name_tv);
        AccessibilityUtils.setClickActionLabel(mNameView, mContext.getString(R.string.talkback_into_vivo_account_page));
        mDeviceView = (TextView) findViewById(R.id.device_tv);
        mPhoneView = (TextView) findViewById(R.id.phonenum_tv);
        AccessibilityUtils.setClickActionLabel(mPhoneView, mContext.getString(R.string.talkback_into_vivo_account_page));

        // All three views share this class's onClick, which does not tell them apart.
        mIconView.setOnClickListener(this);
        mNameView.setOnClickListener(this);
        mPhoneView.setOnClickListener(this);

        // The name gets weight 600 and the two secondary lines get 500, so the name is drawn
        // heavier.
        ScreenUtils2.setFontWeight(mNameView, 600);
        ScreenUtils2.setFontWeight(mDeviceView, 500);
        ScreenUtils2.setFontWeight(mPhoneView, 500);
    }

    private void loadAvatar(final String path) {
        if (null != mIconView) {
            // Posting queues the update on the icon view's message queue, so it runs on the UI
            // thread after the calling code returns.
            mIconView.post(new Runnable() {
                @Override
                public void run() {
                    // By the time this runs, the row may have left the window; then nothing
                    // changes and the tag stays unset, so the next refresh queries again.
                    if (!isAttachedToWindow() || mIconView == null) {
                        return;
                    }
                    // An empty or null avatar path falls back to the default icon without setting
                    // the tag, so a later refresh still queries again.
                    if (TextUtils.isEmpty(path)) {
                        mIconView.setImageResource(R.drawable.account_default_icon);
                    } else {
                        // This is the row's own tag, not the icon's. Setting it to true records
                        // that an avatar was requested, and refreshAccount checks it. It is set
                        // before the load runs, so the listener's outcome does not change it.
                        setTag(true);
                        ImageLoader2.displayImage(path, mIconView, new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String uri, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String s, View view, FailReason failReason) {
                            }

                            @Override
                            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                            }

                            @Override
                            public void onLoadingCancelled(String s, View view) {
                            }
                        });
                    }
                }
            });
        }
    }

    public void refreshAccount(boolean isLogin, boolean forceRefresh) {
        // Logged out: default icon, tag cleared so the next login fetches again, and the logout
        // label in place of a name.
        if (!isLogin) {
            mIconView.setImageResource(R.drawable.account_default_icon);
            setTag(null);
            setName(mContext.getString(R.string.account_logout));
        } else if (forceRefresh || (!(this.getTag() instanceof Boolean) || !(Boolean) getTag())) {
            RequestHelper.ResultCallback2 callback
                    = new RequestHelper.ResultCallback2<AccountInfoResponse>() {
                @Override
                public void onResponse(AccountInfoResponse response) {
                    // A null response or null data leaves the avatar and name as they were.
                    if (response != null && response.data != null) {
                        loadAvatar(response.data.smallAvatar);
                        showName(response.data.nickName);
                    }
                }
            };

            // The open id and access token are read from the account manager each time a query is
            // sent.
            RequestHelper.queryAccount(
                    AccountManager2.getInstance().getOpenId(),
                    AccountManager2.getInstance().getAccessToken(),
                    callback);
        }
    }

    private void showName(final String nickname) {
        if (null != mNameView) {
            mNameView.post(new Runnable() {
                @Override
                public void run() {
                    if (!isAttachedToWindow() || mNameView == null) {
                        return;
                    }
                    // The name size is set in pixels from a dimension resource before the nickname
                    // is shown; setName on logout leaves the size as it is.
                    mNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            getResources().getDimensionPixelOffset(R.dimen.account_item_name_textsize));
                    mNameView.setText(nickname);
                }
            });
        }
    }

    public void setName(String name) {
        if (null != mNameView) {
            mNameView.setText(name);
        }
    }

    public void setDevice(String num) {
        if (null != mDeviceView) {
            mDeviceView.setText(num);
        }
    }

    public void setDeviceVisible(boolean visible) {
        if (null != mDeviceView) {
            mDeviceView.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    public void updatePhoneNumber(boolean isBind, String phoneNum) {
        if (null != mPhoneView) {
            // The phone line shows only when the number is bound and non-empty; otherwise it is
            // hidden and its old text is kept.
            if (isBind && !TextUtils.isEmpty(phoneNum)) {
                mPhoneView.setVisibility(View.VISIBLE);
                // BidiFormatter wraps the number so its digit order stays fixed inside
                // right-to-left text.
                String phoneNumber = BidiFormatter.getInstance(true).unicodeWrap(phoneNum,true);
                mPhoneView.setText(getContext().getString(R.string.vivo_account, phoneNumber));
                // The spoken description keeps the first three characters and everything from
                // index seven on, joined by a comma. For an eleven-character number that reads
                // characters 0 to 2, then 7 to 10. The number must have at least seven characters,
                // or substring throws.
                phoneNumber = phoneNum.substring(0, 3) + "," + phoneNum.substring(7);
                mPhoneView.setContentDescription(getContext().getString(R.string.vivo_account, phoneNumber));
            } else {
                mPhoneView.setVisibility(View.GONE);
            }
        }
    }

    public interface ViewClickListener {
        void onItemClicked();
    }

    @Override
    public void onClick(View view) {
        if (mViewClickListener != null) {
            mViewClickListener.onItemClicked();
        }
    }

    /**
     * Replaces any earlier listener; null turns click forwarding off.
     */
    public void setOnViewClickListener(ViewClickListener listener) {
        mViewClickListener = listener;
    }
}
