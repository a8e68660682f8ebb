/*
 * A custom title bar built on RelativeLayout, with a left and a right button, a main title, a
 * second title, a text label left of the title and a bottom divider, all looked up by id once
 * inflation finishes. The public setters change text, backgrounds, visibility and click handling
 * of these child views. Any text change on the buttons or titles, and every measure pass, runs a
 * width regulator. The regulator uses the last measured width to cap each button's maximum width
 * and to set start and end paddings on the titles, so the titles stay centred or shift sideways
 * without being clipped by the buttons.
 */
package com.evmerel.account.base.passport.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmerel.account.base.passport.R;
import com.evmerel.account.base.passport.utils.VPLog;

public class HeaderView extends RelativeLayout {
	public static final String TAG = "HeaderView";

	/**
	 * Last width and height taken from the measure specs in onMeasure; both stay 0 until the first
	 * measure, and the regulator does nothing while either is 0.
	 */
	public int mWidth;
	public int mHeight;

	/**
	 * Shared text watcher, registered on both buttons and both titles in init, that reruns the
	 * width regulation after any text change.
	 */
	public TextWatcherRegulator mRegulateWatcher = null;

	public Resources mRes = null;

	public HeaderView(Context context) {
		this(context, null);
	}

	public HeaderView(Context context, AttributeSet attrs) {
		this(context, attrs, -1);
	}

	public HeaderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Created here rather than in init so it exists before onFinishInflate attaches it to the
		// child views.
		mRegulateWatcher = new TextWatcherRegulator(context);
		mRes = getResources();
	}

	// ************* left button begin **************
	public Button getLeftButton() {
		return mLeftButton;
	}

	/**
	 * Touches mLeftButton directly, so it needs init to have run; the other left-button setters
	 * call this first.
	 */
	public void setLeftButtonVisibility(int vis) {
		mLeftButton.setVisibility(vis);
	}

	/**
	 * Text mode: the background is cleared and the size reset to wrap content, so a button
	 * previously given an image and a fixed size shrinks to fit its text.
	 */
	public void setLeftButtonText(String txt) {
		setLeftButtonVisibility(View.VISIBLE);
		if (mLeftButton != null) {
			setLeftButtonBackground((Drawable) null);
			mLeftButton.setText(txt);
			ViewGroup.LayoutParams lp = mLeftButton.getLayoutParams();
			lp.width = LayoutParams.WRAP_CONTENT;
			lp.height = LayoutParams.WRAP_CONTENT;
			mLeftButton.setLayoutParams(lp);
		}
	}

	public void setLeftButtonText(int txtid) {
		// Resolves the string resource and then follows the String path, so it also clears the
		// background and resets the size.
		setLeftButtonText(mRes.getString(txtid));

	}

	public void setLeftButtonTextColor(int color) {
		if (mLeftButton != null) {
			mLeftButton.setTextColor(color);
		}
	}

	public void setLeftButtonWidthHeight(int width, int height) {
		// Forces the button visible before resizing; the new size also becomes part of the width
		// the regulator measures through the layout params' margins.
		setLeftButtonVisibility(View.VISIBLE);
		if (mLeftButton != null) {
			ViewGroup.LayoutParams lp = mLeftButton.getLayoutParams();
			lp.width = width;
			lp.height = height;
			mLeftButton.setLayoutParams(lp);
		}
	}

	/***************************************************************************************
	 * <li>
	 * 接口名：public void setLeftButtonBackground(int rid)
	 * <li>描   述：设置左边按钮背景图
	 * <li>参数：[rid] 设置左边按钮背景图id
	 * <li>返回类型：void
	 ****************************************************************************************/
	public void setLeftButtonBackground(int rid) {
		// Image mode: clears any text, so a button shows either text or a background image, never
		// both through these setters.
		setLeftButtonVisibility(View.VISIBLE);
		if (mLeftButton != null) {
			mLeftButton.setText(null);
			mLeftButton.setBackgroundResource(rid);
		}
	}

	/***************************************************************************************
	 * <li>
	 * 接口名：public void setLeftButtonBackground(Drawable d)
	 * <li>描   述：设置左边按钮背景图
	 * <li>参数：[d] 背景图对象
	 * <li>返回类型：void
	 ****************************************************************************************/
	@SuppressLint("NewApi")
	public void setLeftButtonBackground(Drawable d) {
		setLeftButtonVisibility(View.VISIBLE);
		if (mLeftButton != null) {
			mLeftButton.setText(null);
			mLeftButton.setBackground(d);
		}
	}

	/***************************************************************************************
	 * <li>
	 * 接口名：public void setLeftButtonClickListener(OnClickListener l)
	 * <li>描   述：左边按钮点击监听器
	 * <li>参数：[l] 点击监听器对象
	 * <li>返回类型：void
	 ****************************************************************************************/
	public void setLeftButtonClickListener(OnClickListener l) {
		// The listener goes on both the button and its surrounding layout so taps next to the
		// button count as well; a null listener is ignored and leaves any earlier one in place.
		setLeftButtonVisibility(View.VISIBLE);
		if (l != null) {
			mLeftButton.setOnClickListener(l);
			mLeftBtnLayout.setOnClickListener(l);
		}
	}

	public void setLeftButtonEnable(boolean enabled) {
		if (mLeftButton != null) {
			mLeftButton.setEnabled(enabled);
		}
	}
	// ************* left button end **************

	// ************* right button begin **************
	public Button getRightButton() {
		return mRightButton;
	}

	public void setRightButtonVisibility(int vis) {
		mRightButton.setVisibility(vis);
	}

	public void setRightButtonText(String txt) {
		// Unlike the left variant, this keeps the current layout size; it only clears the
		// background and sets the text.
		setRightButtonVisibility(View.VISIBLE);
		if (mRightButton != null) {
			setRightButtonBackground((Drawable) null);
			mRightButton.setText(txt);
		}
	}

	public void setRightButtonText(int txtid) {
		// A resource id of 0 acts as "no right button": it is hidden and disabled instead of
		// resolving a string.
		if(txtid == 0) {
			setRightButtonVisibility(View.GONE);
			setRightButtonEnable(false);
		} else {
			setRightButtonEnable(true);
			setRightButtonText(mRes.getString(txtid));
		}
	}

	public void setRightButtonWidthHeight(int width, int height) {
		// Does not change visibility, unlike setLeftButtonWidthHeight.
		if (mRightButton != null) {
			ViewGroup.LayoutParams lp = mRightButton.getLayoutParams();
			lp.width = width;
			lp.height = height;
			mRightButton.setLayoutParams(lp);
		}
	}

	/***************************************************************************************
	 * <li>
	 * 接口名：public void setRightButtonBackground(int rid)
	 * <li>描   述：设置右边按钮背景图
	 * <li>参数：[rid] 背景图资源Id
	 * <li>返回类型：void
	 ****************************************************************************************/
	public void setRightButtonBackground(int rid) {
		// Clears text and re-enables the button, undoing the disabled state that
		// setRightButtonText(0) leaves behind.
		setRightButtonVisibility(View.VISIBLE);
		if (mRightButton != null) {
			mRightButton.setText(null);
			mRightButton.setBackgroundResource(rid);
			setRightButtonEnable(true);
		}
	}

	/***************************************************************************************
	 * <li>
	 * 接口名：public void setRightButtonBackground(Drawable d)
	 * <li>描   述：设置右边按钮背景图
	 * <li>参数：[d]  背景图对象
	 * <li>返回类型：void
	 ****************************************************************************************/
	@SuppressLint("NewApi")
	public void setRightButtonBackground(Drawable d) {
		setRightButtonVisibility(View.VISIBLE);
		if (mRightButton != null) {
			mRightButton.setText(null);
			mRightButton.setBackground(d);
			setRightButtonEnable(true);
		}
	}

	/***************************************************************************************
	 * <li>
	 * 接口名：public void setRightButtonClickListener(OnClickListener l)
	 * <li>描   述：右边按钮点击监听器
	 * <li>参数：[l] 点击监听器对象
	 * <li>返回类型：void
	 ****************************************************************************************/
	public void setRightButtonClickListener(OnClickListener l) {
		// Also does not force the button visible, unlike the left-side setter.
		if (l != null) {
			mRightButton.setOnClickListener(l);
			mRightBtnLayout.setOnClickListener(l);
		}
	}

	public void setRightButtonTextColor(int color) {
		if (mRightButton != null) {
			mRightButton.setTextColor(color);
		}
	}

	public void setRightButtonEnable(boolean enabled) {
		if (mRightButton != null) {
			mRightButton.setEnabled(enabled);
		}
	}

	// ************* right button end **************

	// ************* title begin **************

	public TextView getTitle() {
		return mTitleView;
	}

	public TextView getSecondTitle() {
		return mSecondTitleView;
	}

	/***************************************************************************************
	 * <li>
	 * 接口名：public void setTitle(CharSequence text)
	 * <li>描   述：设置主标题
	 * <li>参数：[text] 主标题标题内容
	 * <li>返回类型：void
	 ****************************************************************************************/
	public void setTitle(CharSequence text) {
		setTitleVisibility(View.VISIBLE);
		if (mTitleView != null) {
			mTitleView.setText(text);
		}
	}

	/***************************************************************************************
	 * <li>
	 * 接口名：public void setTitle(int textId)
	 * <li>描   述：设置主标题
	 * <li>参数：[textId] 主标题标题stringId
	 * <li>返回类型：void
	 ****************************************************************************************/
	public void setTitle(int textId) {
		// Id 0 hides the title instead of looking up a string.
		if(textId == 0) {
			setTitleVisibility(View.GONE);
		} else {
			setTitleVisibility(View.VISIBLE);
			if (mTitleView != null) {
				mTitleView.setText(textId);
			}
		}
	}

	public void setSecondTitle(int textId){
		setSecondTitleVisibility(View.VISIBLE);
		if (mSecondTitleView != null) {
			mSecondTitleView.setText(textId);
		}
	}

	public void setSecondTitle(CharSequence text){
		setSecondTitleVisibility(View.VISIBLE);
		if (mSecondTitleView != null) {
			mSecondTitleView.setText(text);
		}
	}

	/**
	 * Takes alpha on the 0 to 255 scale and maps it to the view's 0 to 1 range, for example 128
	 * gives about 0.502.
	 */
	public void setTitleAlpha(int alpha) {
		if (mTitleView != null) {
			mTitleView.setAlpha((float) alpha / 255);
		}
	}

	public void setTitleColor(int color) {
		if (mTitleView != null) {
			mTitleView.setTextColor(color);
		}
	}

	public void setSecondTitleColor(int color) {
		if (mSecondTitleView != null) {
			mSecondTitleView.setTextColor(color);
		}
	}

	/***************************************************************************************
	 * <li>
	 * 接口名：public void setTitleVisibility(int vis)
	 * <li>描   述：设置主标题显示
	 * <li>参数：[vis] 主标题显示状态
	 * <li>返回类型：void
	 ****************************************************************************************/
	public void setTitleVisibility(int vis) {
		mTitleView.setVisibility(vis);

	}

	/**
	 * Hiding the second title replaces the main title's layout params with fresh WRAP_CONTENT by
	 * MATCH_PARENT params, which drops any rules or margins the main title had from the layout
	 * file.
	 */
	public void setSecondTitleVisibility(int vis) {
		// 如果第二标题不显示，同时重设主标题的布局参数
		if (vis == View.GONE) {
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			mTitleView.setLayoutParams(lp);
		}
		mSecondTitleView.setVisibility(vis);

	}

	public void setOnTitleClickListener(OnClickListener listener) {
		// Forces the title visible; a null listener is ignored rather than clearing an existing
		// one.
		setTitleVisibility(View.VISIBLE);
		if (listener != null) {
			mTitleView.setOnClickListener(listener);
		}
	}

	// 点击标题栏时列表滚动到第一项
	public void setTitleClickToListViewSelection0(ListView listView) {
		// The click handler is set on the whole header (mHeadView is this view) and reads
		// mListView at click time, so a later call with another list redirects it; a null list
		// leaves everything unchanged.
		if (listView != null) {
			mListView = listView;
			mHeadView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mListView.setSelection(0);
				}
			});
		}
	}

	/* **************  标题左侧文本 *************** */

	/***************************************************************************************
	 * <li>
	 * 接口名：public void setLeftText(int resId)
	 * <li>描   述：设置主标题左侧文本
	 * <li>参数：resId 资源文件ID，文本内容
	 * <li>返回类型：
	 ****************************************************************************************/
	public void setLeftText(int resId) {
		// An empty resolved string hides the label instead of showing blank text.
		String text = getResources().getString(resId);
		if (!TextUtils.isEmpty(text)) {
			mLeftTextView.setVisibility(View.VISIBLE);
			mLeftTextView.setText(text);
			VPLog.d(TAG, "setLeftText11: " + text);
		} else {
			mLeftTextView.setVisibility(View.GONE);
			VPLog.d(TAG, "setLeftText22: " + text);
		}
	}

	/***************************************************************************************
	 * <li>
	 * 接口名：public void setLeftText(String text)
	 * <li>描   述：设置主标题左侧文本
	 * <li>参数：text 文本内容
	 * <li>返回类型：
	 ****************************************************************************************/
	public void setLeftText(String text) {
		if (!TextUtils.isEmpty(text)) {
			mLeftTextView.setVisibility(View.VISIBLE);
			mLeftTextView.setText(text);
		} else {
			mLeftTextView.setVisibility(View.GONE);
		}
	}

	/***************************************************************************************
	 * <li>
	 * 接口名：public void setLeftTextColor(int resId)
	 * <li>描   述：设置左侧文本颜色
	 * <li>参数：resId 字体颜色资源ID
	 * <li>返回类型：
	 ****************************************************************************************/
	public void setLeftTextColor(int resId) {
		// If the colour lookup throws, col stays 0 and the label is given 0 as its text colour,
		// which is fully transparent.
		int col = 0;
		try {
			col = getResources().getColor(resId);
		} catch (Exception e) {
			VPLog.e(TAG, "", e);
		}
		mLeftTextView.setTextColor(col);
	}
	// ************* title end **************

	// ************* line begin **************
	/***************************************************************************************
	 * <li>
	 * 接口名：public void hideLine()
	 * <li>描   述：隐藏底部分割线
	 * <li>参数：[]
	 * <li>返回类型：void
	 ****************************************************************************************/
	public void hideLine() {
		// INVISIBLE keeps the line's space in the layout, so hiding it does not shift the other
		// children.
		mLine.setVisibility(INVISIBLE);
	}

	public void showLine() {
		mLine.setVisibility(VISIBLE);
	}

	public void setLineColor(int color) {
		mLine.setBackgroundColor(color);
	}


	public void setLineBackgroundAlpha(int alpha) {
		if (mLine != null) {
			// Changes the alpha of the current background drawable on the 0 to 255 scale, so it
			// acts on whatever setLineColor or the layout file last set.
			mLine.getBackground().setAlpha(alpha);
		}
	}

	/**
	 * The layout must contain all these ids; most setters dereference these fields, so they can
	 * only be used after onFinishInflate has called this.
	 */
	public void init() {
		mLeftButton = (Button) findViewById(R.id.left_button);
		mLeftBtnLayout = (ViewGroup) findViewById(R.id.left_button_layout);


		mLeftTextView = (TextView) findViewById(R.id.left_text);

		mRightButton = (Button) findViewById(R.id.right_button);
		mRightBtnLayout = (ViewGroup) findViewById(R.id.right_button_layout);


		mTitleView = (TextView) findViewById(R.id.middle_title);
		mSecondTitleView = (TextView) findViewById(R.id.small_title);

		mLine = findViewById(R.id.title_bottom_line);
		// Only these four views feed the regulator; changes to the left text label or the line do
		// not trigger a re-layout.
		mLeftButton.addTextChangedListener(mRegulateWatcher);
		mRightButton.addTextChangedListener(mRegulateWatcher);
		mTitleView.addTextChangedListener(mRegulateWatcher);
		mSecondTitleView.addTextChangedListener(mRegulateWatcher);
		mHeadView = this;
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		init();
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The sizes are saved before adjust runs, and adjust runs before super.onMeasure, so the
		// paddings and maximum widths it sets are in place when the children are measured in this
		// same pass.
		mWidth = MeasureSpec.getSize(widthMeasureSpec);
		mHeight = MeasureSpec.getSize(heightMeasureSpec);
		mRegulateWatcher.adjust();
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Non-static so adjust can read the enclosing view's current mWidth and mHeight each time it
	 * runs.
	 */
	public class TextWatcherRegulator implements TextWatcher {
		public BBKTitleViewRegulator mRegulator = null;

		public TextWatcherRegulator(Context context) {
			super();
			mRegulator = new BBKTitleViewRegulator(context);
		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		// 文字变化后重新进行动态布局
		public void afterTextChanged(Editable s) {
			adjust();
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		public boolean adjust() {
			// Passes width and height in a two-element array: index 0 is the width, index 1 the
			// height.
			return mRegulator.adjust(HeaderView.this, new int[] { mWidth, mHeight });
		}
	}

	/**
	 * Computes button maximum widths and title paddings from the view's available width. adjust is
	 * the entry point; it calls initParams to measure, then layout, which tries dynamicLayout
	 * first and shares out a reduced button budget only when that fails.
	 */
	public static class BBKTitleViewRegulator {
		/**
		 * Width and height handed in by adjust; the height is only checked to be positive.
		 */
		public int mAvailableViewWidth = 0;

		public int mAvailableViewHeight = 0;

		public Context mContext = null;

		public HeaderView mContentView = null;

		// valid button max width(available view width - middle title width)
		public int mButtonMaxWidth = 0;

		/**
		 * Full button widths from getViewWidth, including padding and both margins.
		 */
		public int mLeftBtnLen = 0;

		public int mRightBtnLen = 0;

		/**
		 * Sum of left and right margins, subtracted again before calling setMaxWidth because that
		 * limit covers only the view itself.
		 */
		public int mLeftBtnMargin = 0;

		public int mRightBtnMargin = 0;

		// 主、副标题文字宽度中的最大值
		public int mTitleLen = 0;

		public Button mLeftBtn = null;

		public Button mRightBtn = null;

		public TextView mBBKTitleView = null;

		public TextView mBBKSecondTitleView = null;

		public int mMaxLettersInWord = 2; // 测量主标题时，超过该字数则只取前 mMaxLettersInWord + 1 个字

		public BBKTitleViewRegulator(Context context) {
			super();
			mContext = context;
		}

		/**
		 * Pairs a button with its measured width, its margin sum and a working maximum width that
		 * starts equal to the measured width and is cut down by layout.
		 */
		private class AdjustViewInfo {
			public TextView mTextview;

			public int mAdjustInfoWidth;

			public int mAdjustInfoMargin;

			public int mAdjustInfoMaxWidth;

			public AdjustViewInfo(TextView v, int w, int m) {
				super();
				mTextview = v;
				mAdjustInfoWidth = w;
				mAdjustInfoMargin = m;
				mAdjustInfoMaxWidth = w;
			}
		}

		/***************************************************************************************
		 * <li>
		 * 接口名：private boolean hasText(TextView t)
		 * <li>描   述：判断文本
		 * <li>参数：[t] 文本控件
		 * <li>返回类型：boolean true/false
		 ****************************************************************************************/
		private boolean hasText(TextView t) {
			// Only plain spaces are stripped, so text of nothing but spaces counts as empty while
			// other whitespace still counts as text.
			if (t == null || t.getVisibility() != View.VISIBLE || t.getText() == null
					|| t.getText().toString().replaceAll(" ", "").length() <= 0 ) {
				return false;
			} else {
				return true;
			}
		}

		/***************************************************************************************
		 * <li>
		 * 接口名：private int getViewWidth(TextView t)
		 * <li>描   述：获取按钮/文本 view 宽度
		 * <li>参数：[t] 按钮/文本 view
		 * <li>返回类型：int 宽度
		 ****************************************************************************************/
		private int getViewWidth(TextView t) {
			// Content width is the text width or the background's intrinsic width, whichever is
			// larger; with no text it is the background width, or 0 without a background.
			int w = 0;
			if (t == null || t.getVisibility() != View.VISIBLE) {
				w = 0;
			} else if (hasText(t)) {
				w = (int) t.getPaint().measureText(t.getText().toString());
				Drawable d = t.getBackground();
				if (d != null && w < d.getIntrinsicWidth()) { // 背景比文字宽的情况
					w = d.getIntrinsicWidth();
				}
			} else {
				Drawable d = t.getBackground();
				if (d != null) { // view 设置 背景并且 text 为空的情况
					w = d.getIntrinsicWidth();
				} else {
					w = 0;
				}
			}
			// Padding and margins are added even when the view is not visible, so a hidden button
			// still claims that space; the cast requires the view's layout params to be
			// MarginLayoutParams.
			if (t != null) { // add padding and margin
				MarginLayoutParams lps = (MarginLayoutParams) t.getLayoutParams();
				w = w + t.getPaddingLeft() + lps.leftMargin + t.getPaddingRight() + lps.rightMargin;
			}
			return w;
		}

		/***************************************************************************************
		 * <li>
		 * 接口名：private boolean initParams()
		 * <li>描   述：初始化
		 * <li>参数：
		 * <li>返回类型： boolean true/false
		 ****************************************************************************************/
		private boolean initParams() {
			// Reads the child views again on every run, so views swapped in after init are still
			// picked up.
			mLeftBtn = mContentView.getLeftButton();
			mRightBtn = mContentView.getRightButton();
			mBBKTitleView = mContentView.getTitle();
			mBBKSecondTitleView = mContentView.getSecondTitle();

			mLeftBtnLen = getViewWidth(mLeftBtn);
			mRightBtnLen = getViewWidth(mRightBtn);

			// 获取边距
			if (mLeftBtn != null) {
				MarginLayoutParams lps = (MarginLayoutParams) mLeftBtn.getLayoutParams();
				mLeftBtnMargin = lps.leftMargin + lps.rightMargin;
			}
			if (mRightBtn != null) {
				MarginLayoutParams lps = (MarginLayoutParams) mRightBtn.getLayoutParams();
				mRightBtnMargin = lps.leftMargin + lps.rightMargin;
			}

			// 计算主副标题的最宽值 max(主纯文字宽度，副纯文字宽度)
			if (mBBKTitleView != null && mBBKTitleView.getVisibility() == View.VISIBLE
					&& mBBKTitleView.getText() != null) {
				// Pure text widths without padding, so mTitleLen is the wider of the two lines,
				// for example 180 for the main title and 120 for the second title gives 180.
				int primaryTitleLen = (int) mBBKTitleView.getPaint().measureText(
						mBBKTitleView.getText().toString());
				int secondaryTitleLen = 0;
				if (mBBKSecondTitleView != null && mBBKSecondTitleView.getVisibility() == View.VISIBLE
						&& mBBKSecondTitleView.getText() != null) {
					secondaryTitleLen = (int) mBBKSecondTitleView.getPaint().measureText(
							mBBKSecondTitleView.getText().toString());
				}
				mTitleLen = primaryTitleLen > secondaryTitleLen ? primaryTitleLen : secondaryTitleLen;
			}
			return true;
		}

		/**
		 * <li>描述：对按钮与标题进行第一次布局,包括动态布局,主、副标题最优的padding
		 * @return 首次布局完成返回true,并不能说明布局完成
		 */
		private boolean dynamicLayout() {
			// Stays 0 when the title has no visible text, so the buttons are then tested against
			// the full width.
			float primaryTitleLen = 0;
			// 根据按钮长度对标题的字进行截断
			if (hasText(mBBKTitleView)) {
				// 标题前几个字
				String shortPrimaryTitle = mBBKTitleView.getText().toString().length() > mMaxLettersInWord ?
						mBBKTitleView.getText().toString().substring(0, mMaxLettersInWord + 1) : mBBKTitleView.getText().toString();
						// 标题前几个字的长度加省略号的长度
						primaryTitleLen = mBBKTitleView.getPaint().measureText(shortPrimaryTitle + "...");
			}
			// 纯文字显示时，按钮长度加上标题长度后大于屏宽，
			if (primaryTitleLen + mLeftBtnLen + mRightBtnLen > mAvailableViewWidth) {
				// Example: width 400, shortened title 60, buttons 200 and 180 give 440 > 400, so
				// the buttons share a budget of 340 and false tells layout to divide it.
				mButtonMaxWidth = mAvailableViewWidth - (int) Math.floor(primaryTitleLen);
				return false;
			}

			if(mLeftBtn != null) {
				// When everything fits, each button is capped at exactly its measured content
				// width.
				mLeftBtn.setMaxWidth(mLeftBtnLen - mLeftBtnMargin);
			}
			if(mRightBtn != null) {
				mRightBtn.setMaxWidth(mRightBtnLen - mRightBtnMargin);
			}
			adjustTitle(mLeftBtnLen, mRightBtnLen);
			return true;

		}

		/**
		 * <li>描述：判断主、副标题是否居中，如果不居中进行padding的调整,使标题美观，修改完成美观度顺序依次为逐个逐层判断
		 * <li>1 左右两边留空，居中
		 * <li>2 左边或右边留空（优先左边留空，留空宽度尽量大），
		 * <li>3 不留空（优先居中）
		 */
		@SuppressLint("NewApi")
		private void adjustTitle(int Len1, int Len2) {
			// max is the wider of the two side widths; it decides whether the title can sit in the
			// true centre.
			int max = 0;
			if (Len1 < Len2) {
				max = Len2;
			} else {
				max = Len1;
			}
			if(mBBKTitleView == null) {
				return;
			}


			// Case 1: sides and title together fill the width, so the title is padded by exactly
			// the side widths and may be clipped between them.
			if (Len1 + Len2 + mTitleLen >= mAvailableViewWidth) {// 1.控件展示后，文字内容显示不全。对title的左右边距进行适配
				// 十字
				mBBKTitleView.setPaddingRelative(Len1, mBBKTitleView.getPaddingTop(), Len2, mBBKTitleView.getPaddingBottom());
				if (mBBKSecondTitleView.getVisibility() == VISIBLE) {
					mBBKSecondTitleView.setPaddingRelative(Len1, mBBKSecondTitleView.getPaddingTop(), Len2, mBBKSecondTitleView.getPaddingBottom());
				}

			} else if ((mAvailableViewWidth - mTitleLen) / 2 >= max) { // 2. 控件展示后，文字在水平居中，和左右方向上都不占用留空。
				// 长一
				int padding = (mAvailableViewWidth - mTitleLen) / 2;
				mBBKTitleView.setPaddingRelative(padding, mBBKTitleView.getPaddingTop(), (mAvailableViewWidth - mTitleLen) / 2, mBBKTitleView.getPaddingBottom());
				if (mBBKSecondTitleView.getVisibility() == VISIBLE) {
					mBBKSecondTitleView.setPaddingRelative((mAvailableViewWidth - mTitleLen) / 2, mBBKSecondTitleView.getPaddingTop(),
							(mAvailableViewWidth - mTitleLen) / 2, mBBKSecondTitleView.getPaddingBottom());
				}
			} else {// 3. 控件展示后，文字在左右方向上其中之一存在留空。
				// 长二 或 长三
				if (Len1 > Len2) { // 左均占（一个按钮无字时）
					// 长二
					mBBKTitleView.setPaddingRelative(Len1, mBBKTitleView.getPaddingTop(), mAvailableViewWidth - Len1 - mTitleLen, mBBKTitleView.getPaddingBottom());
					if (mBBKSecondTitleView.getVisibility() == VISIBLE) {
						mBBKSecondTitleView.setPaddingRelative(Len1, mBBKSecondTitleView.getPaddingTop(), mAvailableViewWidth - Len1 - mTitleLen, mBBKSecondTitleView.getPaddingBottom());
					}

				} else { // 左留空,或右均占（一个按钮无字时）
					// 长三
					mBBKTitleView.setPaddingRelative(mAvailableViewWidth - Len2 - mTitleLen, mBBKTitleView.getPaddingTop(), Len2, mBBKTitleView.getPaddingBottom());
					if (mBBKSecondTitleView.getVisibility() == VISIBLE) {
						mBBKSecondTitleView.setPaddingRelative(mAvailableViewWidth - Len2 - mTitleLen, mBBKSecondTitleView.getPaddingTop(), Len2, mBBKSecondTitleView.getPaddingBottom());
					}
				}
			}
		}

		/**
		 * <li>描述：根据屏宽调整长按钮的最宽值，使显示美观，调整完成美观度依次为 逐个逐层判断
		 * <li>1 左右两边留空，居中
		 * <li>2 左边或右边留空（优先左边留空，留空宽度尽量大），
		 * <li>3不留空（优先居中）
		 * @return 如果可以按屏宽布局完成则返回true
		 */
		private boolean layout() {
			// The budget-sharing path below runs only when dynamicLayout found the buttons too
			// wide; at that point mButtonMaxWidth has just been set.
			if (dynamicLayout() == true) {
				return true;
			}

			AdjustViewInfo[] adjustViewInfo = new AdjustViewInfo[] {
					new AdjustViewInfo(mLeftBtn, mLeftBtnLen, mLeftBtnMargin),
					new AdjustViewInfo(mRightBtn, mRightBtnLen, mRightBtnMargin) };

			// 根据长度交换左右按钮的位置,长在左边，短在右边
			if (adjustViewInfo[0].mAdjustInfoWidth < adjustViewInfo[1].mAdjustInfoWidth) {
				AdjustViewInfo temp = adjustViewInfo[0];
				adjustViewInfo[0] = adjustViewInfo[1];
				adjustViewInfo[1] = temp;
			}
			// 调整左右两个按钮的宽度
			for (int i = 0; i < adjustViewInfo.length; i++) { // 调整按钮的理论宽度，使其断行最少
				AdjustViewInfo info = adjustViewInfo[i];
				// Each button first gets the width that splits its text into two balanced lines,
				// capped at the whole budget.
				info.mAdjustInfoMaxWidth = getProperWidth(info.mTextview, mButtonMaxWidth);
			}

			// If those widths still overrun the budget, the narrower button is limited to half the
			// budget and the wider one gets the rest; for example, with a budget of 340 the
			// narrower one is capped at 170 and, if it uses 150, the wider one at 190.
			if (adjustViewInfo[0].mAdjustInfoMaxWidth + adjustViewInfo[1].mAdjustInfoMaxWidth > mButtonMaxWidth) {
				adjustViewInfo[1].mAdjustInfoMaxWidth = getProperWidth(adjustViewInfo[1].mTextview,
						mButtonMaxWidth / 2);
				adjustViewInfo[0].mAdjustInfoMaxWidth = getProperWidth(adjustViewInfo[0].mTextview,
						mButtonMaxWidth - adjustViewInfo[1].mAdjustInfoMaxWidth);
			} else if (adjustViewInfo[1].mAdjustInfoWidth < mButtonMaxWidth
					- adjustViewInfo[0].mAdjustInfoMaxWidth) {
				adjustViewInfo[1].mAdjustInfoMaxWidth = adjustViewInfo[1].mAdjustInfoWidth; // 右边那个最大宽度即为原宽度
			}

			for (int i = 0; i < adjustViewInfo.length; i++) {
				AdjustViewInfo info = adjustViewInfo[i];
				if (info.mTextview != null) {
					// Margins are removed because setMaxWidth limits only the view, while the
					// stored widths include them.
					info.mTextview.setMaxWidth(info.mAdjustInfoMaxWidth - info.mAdjustInfoMargin);
				}
			}

			// The swap is undone here so adjustTitle gets the left width first and the right width
			// second.
			if (adjustViewInfo[0].mTextview == mLeftBtn) {
				adjustTitle(adjustViewInfo[0].mAdjustInfoMaxWidth, adjustViewInfo[1].mAdjustInfoMaxWidth);
			} else {
				adjustTitle(adjustViewInfo[1].mAdjustInfoMaxWidth, adjustViewInfo[0].mAdjustInfoMaxWidth);
			}

			return true;
		}

		/**
		 * Each call replaces the target view and sizes, so one regulator can serve repeated
		 * measures; it returns false and changes nothing before the first measure, when a size is
		 * still 0.
		 */
		public boolean adjust(HeaderView contentView, int[] extraData) {
			mContentView = contentView;
			mAvailableViewWidth = extraData[0];
			mAvailableViewHeight = extraData[1];
			if (mAvailableViewWidth <= 0 || mAvailableViewHeight <= 0 || mContentView == null) {
				return false;
			}
			// 初始化相关参数
			initParams();
			// 进栏布局
			return layout();
		}

		/**
		 * <li>描述：获取合理的宽度
		 * <li>1 文字宽度不小于可用宽度两倍时直接返回可用宽度
		 * <li>2 否则在近似中点处截断文字，取较长一侧的宽度
		 * <li>3 加上padding和边距，且不超过可用宽度
		 */
		public int getProperWidth(TextView t, int availableWidth) {
			// Without text, the result is just padding plus margins, capped at availableWidth.
			int properWidth = 0;
			String txt = t.getText().toString();
			Paint paint = t.getPaint();
			if (hasText(t)) {
				int stringWidth = (int) paint.measureText(txt);
				// Text at least twice the available width would need more than two lines anyway,
				// so the whole available width is returned without adding padding.
				if (stringWidth >= availableWidth * 2) {// 纯字情况下
					return availableWidth;
				} else {
					// 寻找使左侧文字宽度不小于右侧的截断位置
					int pivot = 0;
					// Finds the first cut where the first pivot + 1 characters measure at least as
					// wide as the remainder, which gives a near-balanced two-line split.
					for (; pivot < txt.length(); pivot++) {
						if ((int) paint.measureText(txt.substring(0, pivot + 1)) >= (int) paint.measureText(txt
								.substring(pivot + 1))) {
							break;
						}
					}
					// The cut is clamped so the right part is never empty; for example "ABCD" with
					// 10-pixel characters stops at pivot 1, cuts after two characters, and both
					// halves measure 20.
					int split = pivot + 1;
					if (pivot >= (txt.length() - 1)) {
						split = txt.length() - 1;
					}
					int left = (int) paint.measureText(txt.substring(0, split));
					int right = (int) paint.measureText(txt.substring(split));

					// The wider half sets the width, so the text wraps onto at most two lines.
					properWidth = left;

					if (properWidth < right) {
						properWidth = right;
					}
				}
			}
			properWidth += t.getPaddingLeft() + t.getPaddingRight();
			ViewGroup.LayoutParams lp = t.getLayoutParams();
			if (lp instanceof MarginLayoutParams) {
				properWidth += ((MarginLayoutParams) lp).leftMargin + ((MarginLayoutParams) lp).rightMargin;
			}
			// The padded width never exceeds availableWidth.
			return properWidth > availableWidth ? availableWidth : properWidth;
		}
	}

	/**
	 * Child views looked up by init; the two button layouts only receive click listeners.
	 */
	public Button mLeftButton;

	public ViewGroup mLeftBtnLayout;

	public TextView mLeftTextView;

	public Button mRightButton;

	public ViewGroup mRightBtnLayout;

	public TextView mTitleView;

	public TextView mSecondTitleView;

	public View mLine;

	/**
	 * Set to this view in init; the list-scroll click handler is attached to it.
	 */
	public View mHeadView;

	/**
	 * List scrolled to its first item when the header is clicked, if
	 * setTitleClickToListViewSelection0 was called.
	 */
	public ListView mListView;
}
