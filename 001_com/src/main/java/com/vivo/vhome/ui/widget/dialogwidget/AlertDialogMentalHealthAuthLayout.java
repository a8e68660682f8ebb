/*
 * Builds the mental-health authorisation dialog body. It embeds the privacy text into the content
 * string and makes that part a link that opens the privacy policy.
 */
package com.vivo.vhome.ui.widget.dialogwidget;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.vivo.vhome.R;
import com.vivo.vhome.utils.NavigationUtils;
import com.vivo.vhome.utils.SpanUtils;

public class AlertDialogMentalHealthAuthLayout extends RelativeLayout {
	private Context context;
	private TextView contentView;

	public AlertDialogMentalHealthAuthLayout(Context context) {
		this(context,null);
	}

	public AlertDialogMentalHealthAuthLayout(Context context, AttributeSet attr) {
		super(context,attr);
		this.context = context;
		initView();
	}

	private void initView() {
		LayoutInflater.from(context).inflate(R.layout.alert_mental_health_auth_layout,this);
		contentView = findViewById(R.id.auth_content_tv);
		contentView.setLinkTextColor(context.getColor(R.color.f_markupview_item_textcolor));
		// A transparent highlight keeps the tapped link from showing a coloured block on press.
		contentView.setHighlightColor(ContextCompat.getColor(context, R.color.transparent));

		String privacyText = context.getString(R.string.mental_health_auth_dialog_privacy);
		// The privacy string is passed as the format argument, so the same text appears inside
		// contentText and can be located again for the clickable span.
		String contentText = context.getResources().getString(R.string.mental_health_auth_dialog_content, privacyText);

		contentView.setText(SpanUtils.buildClickableText(contentText, privacyText, new OnClickListener() {
			@Override
			public void onClick(View v) {
				NavigationUtils.jumpToPrivacyPolicy(getContext());
			}
		}));
		// Without LinkMovementMethod the clickable span would not receive taps.
		contentView.setMovementMethod(LinkMovementMethod.getInstance());
	}

}
