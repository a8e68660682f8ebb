/*
 * Frame view that inflates an error-text layout into itself and shows a message with an image
 * above it. The image defaults to the network-failure drawable. Setters replace the top drawable,
 * by resource or by Drawable, and the text.
 */
package com.vivo.hybrid.common.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vivo.hybrid.common.R;

public class LoadedErrorView extends FrameLayout {

	private TextView mErrorText;

	public LoadedErrorView(Context context, AttributeSet attrs) {
		this(context, attrs, -1);
	}

	public LoadedErrorView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater inflater = LayoutInflater.from(context);
		View errorText = inflater.inflate(R.layout.error_text, this, true);
		mErrorText = (TextView) errorText.findViewById(R.id.error_text);
		setErrorImage(R.drawable.network_loaded_failed);
	}

	public void setErrorImage(int resId) {
		// Zero clears the left, right and bottom drawables, so only the top slot holds the image.
		mErrorText.setCompoundDrawablesWithIntrinsicBounds(0 , resId , 0 ,0);
	}

	public void setErrorImage(Drawable drawable) {
		mErrorText.setCompoundDrawablesWithIntrinsicBounds(null , drawable , null ,null);
	}

	public void setErrorText(int resId) {
		mErrorText.setText(resId);
	}

	public void setErrorText(String text) {
		mErrorText.setText(text);
	}
}
