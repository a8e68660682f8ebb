/*
 * Custom title bar with a left button, a right button and two title texts, found by id name after
 * inflation. Its setters change those child views. The text, background and click-listener setters
 * first make their target visible. The button and title setters do nothing when their child was
 * not found in the layout.
 */
package com.evmerel.account.oauth.activity;

import account.util.AppContextInfo;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class HeaderView extends RelativeLayout {

	/**
	 * Child views assigned in onFinishInflate; a child missing from the layout leaves its field
	 * null, which is why the setters check for null.
	 */
	public Button leftButton;
	public Button rightButton;
	/**
	 * Set to the header itself in onFinishInflate; setTitleClickToListViewSelection0 puts its
	 * listener here.
	 */
	public View titleArea;
	public ListView titleListView;
	public TextView titleView;
	public TextView secondTitleView;
	public Resources resources;
	/**
	 * Supplies the resources and packageName that turn id names such as left_button into ids; it
	 * is created in the constructor, so it exists before onFinishInflate runs.
	 */
	public AppContextInfo resourceHelper;

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		leftButton = (Button) findViewById(resourceHelper.resources.getIdentifier("left_button", "id", resourceHelper.packageName));
		rightButton = (Button) findViewById(resourceHelper.resources.getIdentifier("right_button", "id", resourceHelper.packageName));
		titleView = (TextView) findViewById(resourceHelper.resources.getIdentifier("middle_title", "id", resourceHelper.packageName));
		secondTitleView = (TextView) findViewById(resourceHelper.resources.getIdentifier("small_title", "id", resourceHelper.packageName));
		titleArea = this;
	}

	public HeaderView(Context context) {
		this(context, null);
	}

	public HeaderView(Context context, AttributeSet attrs) {
		this(context, attrs, -1);
	}

	public HeaderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Used by the int overloads of the button text setters; view ids are resolved through
		// resourceHelper instead.
		resources = getResources();
		resourceHelper = new AppContextInfo(context);
	}

	public Button getLeftButton() {
		return leftButton;
	}

	public Button getRightButton() {
		return rightButton;
	}

	public TextView getSecondTitle() {
		return secondTitleView;
	}

	public TextView getTitle() {
		return titleView;
	}

	public void setLeftButtonBackground(int resId) {
		setLeftButtonVisibility(View.VISIBLE);
		if (leftButton != null) {
			// Clears the text so the button shows only the background image.
			leftButton.setText(null);
			leftButton.setBackgroundResource(resId);
		}
	}

	public void setLeftButtonBackground(Drawable drawable) {
		setLeftButtonVisibility(View.VISIBLE);
		if (leftButton != null) {
			leftButton.setText(null);
			// View.setBackground exists only from API 16, so on older versions the drawable is not
			// applied, though the text is still cleared and the button shown.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				leftButton.setBackground(drawable);
			}
		}
	}

	public void setLeftButtonClickListener(View.OnClickListener listener) {
		setLeftButtonVisibility(View.VISIBLE);
		// A null listener is ignored, so an existing listener stays, but the button is still made
		// visible.
		if (listener != null && leftButton != null) {
			leftButton.setOnClickListener(listener);
		}
	}

	public void setLeftButtonEnable(boolean enabled) {
		if (leftButton != null) {
			leftButton.setEnabled(enabled);
		}
	}

	public void setLeftButtonText(int resId) {
		// Looks up the string in the view's resources, which throws Resources.NotFoundException
		// for an unknown id, then delegates to the String overload.
		setLeftButtonText(resources.getString(resId));
	}

	public void setLeftButtonText(String text) {
		setLeftButtonVisibility(View.VISIBLE);
		if (leftButton != null) {
			// Drops any image background through the Drawable overload on API 16 and up, so text
			// and image do not overlap; that overload also clears the text, which is set again on
			// the next line.
			setLeftButtonBackground(null);
			leftButton.setText(text);
		}
	}

	public void setLeftButtonTextColor(int color) {
		if (leftButton != null) {
			leftButton.setTextColor(color);
		}
	}

	public void setLeftButtonVisibility(int visibility) {
		if (leftButton != null) {
			leftButton.setVisibility(visibility);
		}
	}

	public void setOnTitleClickListener(View.OnClickListener listener) {
		setTitleVisibility(View.VISIBLE);
		if (listener != null && titleView != null) {
			titleView.setOnClickListener(listener);
		}
	}

	public void setRightButtonBackground(int resId) {
		setRightButtonVisibility(View.VISIBLE);
		if (rightButton != null) {
			rightButton.setText(null);
			rightButton.setBackgroundResource(resId);
		}
	}

	public void setRightButtonBackground(Drawable drawable) {
		setRightButtonVisibility(View.VISIBLE);
		if (rightButton != null) {
			rightButton.setText(null);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				rightButton.setBackground(drawable);
			}
		}
	}

	public void setRightButtonClickListener(View.OnClickListener listener) {
		setRightButtonVisibility(View.VISIBLE);
		if (listener != null && rightButton != null) {
			rightButton.setOnClickListener(listener);
		}
	}

	public void setRightButtonEnable(boolean enabled) {
		if (rightButton != null) {
			rightButton.setEnabled(enabled);
		}
	}

	public void setRightButtonText(int resId) {
		setRightButtonText(resources.getString(resId));
	}

	public void setRightButtonText(String text) {
		setRightButtonVisibility(View.VISIBLE);
		if (rightButton != null) {
			setRightButtonBackground(null);
			rightButton.setText(text);
		}
	}

	public void setRightButtonTextColor(int color) {
		setRightButtonVisibility(View.VISIBLE);
		if (rightButton != null) {
			rightButton.setTextColor(color);
		}
	}

	public void setRightButtonVisibility(int visibility) {
		if (rightButton != null) {
			rightButton.setVisibility(visibility);
		}
	}

	public void setSecondTitle(int resId) {
		setSecondTitleVisibility(View.VISIBLE);
		if (secondTitleView != null) {
			secondTitleView.setText(resId);
		}
	}

	public void setSecondTitle(CharSequence charSequence) {
		setSecondTitleVisibility(View.VISIBLE);
		if (secondTitleView != null) {
			secondTitleView.setText(charSequence);
		}
	}

	public void setSecondTitleColor(int color) {
		if (secondTitleView != null) {
			secondTitleView.setTextColor(color);
		}
	}

	public void setSecondTitleVisibility(int visibility) {
		if (secondTitleView != null) {
			secondTitleView.setVisibility(visibility);
		}
	}

	public void setTitle(int resId) {
		setTitleVisibility(View.VISIBLE);
		if (titleView != null) {
			titleView.setText(resId);
		}
	}

	public void setTitle(CharSequence charSequence) {
		setTitleVisibility(View.VISIBLE);
		if (titleView != null) {
			titleView.setText(charSequence);
		}
	}

	/**
	 * Clicking anywhere on the header then scrolls listView to its first item. titleArea is
	 * assigned only in onFinishInflate, so call this after inflation; a null listView leaves any
	 * earlier listener in place.
	 */
	public void setTitleClickToListViewSelection0(ListView listView) {
		if (listView != null) {
			titleListView = listView;
			titleArea.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					titleListView.setSelection(0);
				}
			});
		}
	}

	public void setTitleColor(int color) {
		if (titleView != null) {
			titleView.setTextColor(color);
		}
	}

	public void setTitleVisibility(int visibility) {
		if (titleView != null) {
			titleView.setVisibility(visibility);
		}
	}
}
