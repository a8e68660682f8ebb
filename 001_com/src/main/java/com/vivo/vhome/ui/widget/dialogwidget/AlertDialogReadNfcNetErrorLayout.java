/*
 * Inflates the NFC read network-error layout into this view at construction. It keeps only the
 * context and offers no setters, so everything shown comes from the layout resource.
 */
package com.vivo.vhome.ui.widget.dialogwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.vivo.vhome.R;

public class AlertDialogReadNfcNetErrorLayout extends RelativeLayout {

	private Context mContext             = null;

	public AlertDialogReadNfcNetErrorLayout(Context context) {
		this(context, null);
	}

	public AlertDialogReadNfcNetErrorLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}

	private void initView() {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		inflater.inflate(R.layout.alert_dialog_read_nfc_net_error, this);
	}


}
