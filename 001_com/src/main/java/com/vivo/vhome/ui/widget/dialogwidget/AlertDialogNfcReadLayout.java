/*
 * Inflates the NFC read dialog body and exposes setters for its description, image and two
 * buttons. The constructor finds the views once. setDes and setmImageViewSrc fill them and make
 * them visible. setClickListener attaches one listener to both buttons and tags each one, so the
 * listener can branch on getTag().
 */
package com.vivo.vhome.ui.widget.dialogwidget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.vhome.R;

public class AlertDialogNfcReadLayout extends RelativeLayout {

	private Context mContext             = null;
	private TextView mDesTextView        = null;
	private ImageView mImageView;
	private TextView mLeftButton;
	private TextView mRightButton;
	
	public AlertDialogNfcReadLayout(Context context) {
		this(context, null);
	}

	public AlertDialogNfcReadLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}

	private void initView() {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		inflater.inflate(R.layout.dialog_nfc_read_layout, this);
		mDesTextView = (TextView) findViewById(R.id.des_text_view);
		mImageView = (ImageView) findViewById(R.id.image_view);
		mLeftButton = (TextView) findViewById(R.id.left_btn);
		mRightButton = (TextView) findViewById(R.id.right_btn);
	}

	public void setDes(String text) {
		// Null or empty text leaves the description untouched, including its visibility.
		if ((mDesTextView != null) && (!TextUtils.isEmpty(text))) {
			mDesTextView.setVisibility(VISIBLE);
			mDesTextView.setText(text);
		}
	}
	
	public void setmImageViewSrc(int drawabled){
		// Any resource id is passed straight through, and the image is made visible whatever state
		// the layout gave it.
		if ((mImageView != null) ) {
			mImageView.setVisibility(VISIBLE);
			mImageView.setImageResource(drawabled);
		}
	}

	public void setClickListener(OnClickListener listener) {
		// A null listener returns before any tag is set, so earlier listeners and tags remain.
		if (listener == null) {
			return;
		}
		
		// The left button carries tag 0 and the right button tag 1; the shared listener reads
		// these to tell which button was pressed.
		mLeftButton.setTag(0);
		mLeftButton.setOnClickListener(listener);
		
		mRightButton.setTag(1);
		mRightButton.setOnClickListener(listener);
		
	}

}
