/*
 * Frame view that inflates, in its constructor, a loading layout holding a text label and a
 * progress bar. After that, only the label text can be changed, through a string resource.
 */
package com.vivo.hybrid.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vivo.hybrid.common.R;

public class LoadingProgressView extends FrameLayout {

	private TextView mLoadingText;
	private ProgressBar mProgressBar;

	public LoadingProgressView(Context context, AttributeSet attrs) {
		this(context, attrs, -1);
	}

	public LoadingProgressView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater inflater = LayoutInflater.from(context);
		// Because inflation attaches to this view, the returned view is this container, and the
		// lookups search its children.
		View loadingText = inflater.inflate(R.layout.loading_progress, this, true);
		mLoadingText = (TextView) loadingText.findViewById(R.id.loading_textview);
		mProgressBar = (ProgressBar) loadingText.findViewById(R.id.loading_progress_bar);
	}

	public void setLoadingText(int resId) {
		mLoadingText.setText(resId);
	}
}
