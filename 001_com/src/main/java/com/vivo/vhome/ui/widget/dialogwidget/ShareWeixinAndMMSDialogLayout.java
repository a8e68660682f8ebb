/*
 * Inflates a share dialog body with close, weixin and MMS entries and routes their taps to one
 * listener. Only the two-argument constructor exists, so the view is created from XML or with
 * explicit attributes. setClickListener tags the close icon 1, weixin 2 and MMS 3, so the listener
 * can branch on getTag().
 */
package com.vivo.vhome.ui.widget.dialogwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.vivo.vhome.R;

public class ShareWeixinAndMMSDialogLayout extends RelativeLayout {

	private Context mContext          = null;
	private LinearLayout mMmsLayout;
	private LinearLayout mWeixinLayout;
	private ImageView mCloseIv;

	
	public ShareWeixinAndMMSDialogLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}

	private void initView() {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		inflater.inflate(R.layout.dialog_share_weixin_mms_layout, this);
		mMmsLayout = (LinearLayout) findViewById(R.id.mms_layout);
		mWeixinLayout = (LinearLayout) findViewById(R.id.weixin_layout);
		mCloseIv = (ImageView) findViewById(R.id.close_iv);
	}

	public void setClickListener(OnClickListener listener) {
		// A null listener returns before any tag is set, so earlier listeners remain attached.
		if (listener == null) {
			return;
		}

		// Each view is null-checked on its own, so a layout missing one of these ids still gets
		// listeners on the others.
		if (mCloseIv != null) {
			mCloseIv.setTag(1);
			mCloseIv.setOnClickListener(listener);
		}
		if (mWeixinLayout != null) {
			mWeixinLayout.setTag(2);
			mWeixinLayout.setOnClickListener(listener);
		}
		if (mMmsLayout != null) {
			mMmsLayout.setTag(3);
			mMmsLayout.setOnClickListener(listener);
		}
	}

}
