/*
 * Builds the common dialog body: title, subtitle, message, an optional custom content area and a
 * row of buttons held by a VivoMarkupView. Callers fill only the parts they need through setters.
 * Each text setter ignores empty input and makes its view visible only when it sets text. The
 * per-button helpers look the button up on the markup view on every call and do nothing when none
 * is returned. setContentView replaces any earlier content, and the message gravity is decided
 * once, on the message's first draw.
 */
package com.vivo.vhome.ui.widget.funtouch;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.vivo.vhome.R;
import com.vivo.vhome.scene.ui.widget.SceneTypeLayout;
import com.vivo.vhome.utils.DensityUtils;
import com.vivo.vhome.utils.LogUtils2;

import java.util.ArrayList;

public class AlertDialogLayout extends RelativeLayout {

 	private Context mContext             = null;
	private TextView mTitleView          = null;
	private TextView mSubTitleView       = null;
	private TextView mMsgView            = null;
	private RelativeLayout mContentLayout          = null;
	private View mContentView            = null;
	/**
	 * The markup view owns the button views; the text, enable and style helpers below reach
	 * buttons only through it.
	 */
	private VivoMarkupView markupView;
	private LinearLayout rootLayout;

	public AlertDialogLayout(Context context) {
		this(context, null);
	}

	public AlertDialogLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setContext(context);
		initView();
	}

	private void setContext(Context context) {
		mContext = context;
	}

	private void initView() {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		inflater.inflate(R.layout.funtouch_alertdialog_layout, this);
		rootLayout = (LinearLayout) findViewById(R.id.root);
		mTitleView = (TextView) findViewById(R.id.title_tv);
		mSubTitleView = (TextView) findViewById(R.id.sub_title) ;
		mContentLayout = (RelativeLayout) findViewById(R.id.content_layout);
		mMsgView = (TextView) findViewById(R.id.msg_tv);
		markupView = (VivoMarkupView) findViewById(R.id.vertical_markup_view);

		// Once the message has been measured, text that spans more than one line is aligned to the
		// start, while a single line keeps the gravity set in the layout.
		mMsgView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				if (mMsgView.getLineCount() > 1) {
					mMsgView.setGravity(Gravity.START);
				}
				// The listener removes itself, so the check runs only for the first draw; text set
				// later by setMsg is not checked again.
				mMsgView.getViewTreeObserver().removeOnPreDrawListener(this);
				// Returning false cancels this frame's draw, so the view is drawn again with the
				// new gravity already applied.
				return false;
			}
		});

		DensityUtils.setTextWeight(mTitleView,750);
	}

	public void setTitle(String text) {
		if ((mTitleView != null) && (!TextUtils.isEmpty(text))) {
			mTitleView.setVisibility(VISIBLE);
			mTitleView.setText(text);
		}
	}
	/**
	 * Unlike setTitle, this allows a multi-line title and installs LinkMovementMethod, so
	 * clickable spans in the string respond to taps.
	 */
	public void setLinkText(SpannableString span){
		if ((mTitleView != null) && (!TextUtils.isEmpty(span))) {
			mTitleView.setVisibility(VISIBLE);
			mTitleView.setText(span);
			mTitleView.setSingleLine(false);
			mTitleView.setMovementMethod(LinkMovementMethod.getInstance());
		}
	}
	public void setSubTitle(CharSequence text) {
		if ((mSubTitleView != null) && (!TextUtils.isEmpty(text))) {
			mSubTitleView.setVisibility(VISIBLE);
			mSubTitleView.setText(text);
		}
	}

	public void setMsg(String text) {
		if ((mMsgView != null) && (!TextUtils.isEmpty(text))) {
			mMsgView.setVisibility(VISIBLE);
			mMsgView.setText(text);
		}
	}

	public void setContentView(View view) {
		// A null view or a missing container returns without touching the current content.
		if ((mContentLayout == null) || (view == null)) {
			return;
		}
		// Earlier children are removed first, so the container holds only one content view, sized
		// to full width and wrapped height.
		if (mContentLayout.getChildCount() > 0) {
			mContentLayout.removeAllViews();
		}
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mContentLayout.addView(view, params);

		// SceneTypeLayout content has the container's start and end margins set to zero, changing
		// the existing params object in place.
		if (view instanceof SceneTypeLayout) {
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mContentLayout.getLayoutParams();
			layoutParams.setMarginStart(0);
			layoutParams.setMarginEnd(0);
		}

		// Kept so that getContentView returns the exact view the caller supplied.
		mContentView = view;
	}

	public View getContentView() {
		return mContentView;
	}

	public void setButtons(ArrayList<String> buttonList, boolean updateAllBtnTextColor, View.OnClickListener listener) {
		// A null list returns before anything changes, and the markup view stays in whatever
		// visibility it had.
		if (markupView == null || buttonList == null) {
			return;
		}

		markupView.setVisibility(VISIBLE);

		// One button switches the message to the common text colour; zero or two or more buttons
		// use the dialog message colour. For example, a list of ["OK"] gives the common colour and
		// ["Cancel", "OK"] the dialog colour.
		if(buttonList.size() == 1){
			mMsgView.setTextColor(getResources().getColor(R.color.common_text_color, null));
		}else{
			mMsgView.setTextColor(getResources().getColor(R.color.f_alertdialog_msg_textcolor, null));
		}
		markupView.setButtons(buttonList, updateAllBtnTextColor, listener);

	}

	/**
	 * Same as the three-argument form, but first passes the remote-control flag to the markup view
	 * so that it is set when setButtons builds the buttons.
	 */
	public void setButtons(ArrayList<String> buttonList, boolean isRemoteControl,boolean updateAllBtnTextColor, View.OnClickListener listener) {
		if (markupView == null || buttonList == null) {
			return;
		}

		markupView.setVisibility(VISIBLE);

		if(buttonList.size() == 1){
			mMsgView.setTextColor(getResources().getColor(R.color.common_text_color, null));
		}else{
			mMsgView.setTextColor(getResources().getColor(R.color.f_alertdialog_msg_textcolor, null));
		}
		markupView.setIsRemoteControl(isRemoteControl);
		markupView.setButtons(buttonList, updateAllBtnTextColor, listener);

	}
	/**
	 * The left, center and right helpers each look the button up on the markup view on every call
	 * and return silently when either is missing; this one casts the left button to TextView to
	 * set its text.
	 */
	public void setLeftBtnText(String btnText) {
		if (markupView != null) {
			View btnView = markupView.getLeftButton();
			if (btnView != null) {
				((TextView)btnView).setText(btnText);
			}
		}
	}

	/**
	 * Logs the call, then hands the center button to the markup view's delete styling.
	 */
	public void updateCenterBtnToDeleteStyle() {
		LogUtils2.d("AlertDialogLayout", "updateCenterBtnToDeleteStyle");
		if (markupView != null) {
			View btnView = markupView.getCenterButton();
			if (btnView != null) {
				markupView.setToDeleteStyle((TextView)btnView);
			}
		}
	}

	public void setRightBtnText(String btnText) {
		if (markupView != null) {
			View btnView = markupView.getRightButton();
			if (btnView != null) {
				((TextView)btnView).setText(btnText);
			}
		}
	}

	/**
	 * Enable state is set on the View, so it works for any kind of button view the markup view
	 * returns.
	 */
	public void setLeftBtnEnable(boolean enable) {
		if (markupView != null) {
			View btnView = markupView.getLeftButton();
			if (btnView != null) {
				btnView.setEnabled(enable);
			}
		}
	}

	public void setCenterBtnEnable(boolean enable) {
		if (markupView != null) {
			View btnView = markupView.getCenterButton();
			if (btnView != null) {
				btnView.setEnabled(enable);
			}
		}
	}

	public void setRightBtnEnable(boolean enable) {
		if (markupView != null) {
			View btnView = markupView.getRightButton();
			if (btnView != null) {
				btnView.setEnabled(enable);
			}
		}
	}

	/**
	 * A colour id of 0 leaves that view's colour unchanged; for example, setTextColors(0, 0, id)
	 * recolours only the message. Whichever of this method and setButtons runs last decides the
	 * message colour.
	 */
	public void setTextColors(@ColorRes int titleTextColorId,@ColorRes int subTitleTextColorId,@ColorRes int msgTextColorId) {
		if (titleTextColorId != 0) {
			int textColor = ContextCompat.getColor(getContext(), titleTextColorId);
			mTitleView.setTextColor(textColor);
		}
		if (subTitleTextColorId != 0) {
			int textColor = ContextCompat.getColor(getContext(), subTitleTextColorId);
			mSubTitleView.setTextColor(textColor);
		}
		if (msgTextColorId != 0) {
			int textColor = ContextCompat.getColor(getContext(), msgTextColorId);
			mMsgView.setTextColor(textColor);
		}
	}

	public VivoMarkupView getMarkupView() {
		return markupView;
	}

	/**
	 * Zeroes the content container's start and end margins only when its params are
	 * FrameLayout.LayoutParams, then reapplies them with setLayoutParams so that the change
	 * requests a new layout pass.
	 */
	public void resetContentLayoutMargins() {
		if(mContentLayout!=null&&mContentLayout.getLayoutParams() instanceof FrameLayout.LayoutParams){
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mContentLayout.getLayoutParams();
			layoutParams.setMarginStart(0);
			layoutParams.setMarginEnd(0);
			mContentLayout.setLayoutParams(layoutParams);
		}
	}
}
