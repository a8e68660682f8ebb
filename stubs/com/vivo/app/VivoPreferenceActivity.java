package com.vivo.app;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Stand-in for the device maker's framework base preference activity (a platform add-on that no registry
 * serves): a plain android.preference.PreferenceActivity with the title bar calls that the app's Vigour bases make, applied to the
 * views of a {@link VivoTitle}.
 */
public class VivoPreferenceActivity extends android.preference.PreferenceActivity {
    private VivoTitle mTitle;

    private VivoTitle title() {
        if (mTitle == null) {
            mTitle = new VivoTitle(this);
        }
        return mTitle;
    }

    public Button getTitleLeftButton() { return title().left; }
    public Button getTitleRightButton() { return title().right; }
    public TextView getTitleCenterView() { return title().center; }
    public TextView getCenterTitle() { return title().center; }
    public void initTitleLeftButton(CharSequence text, int background, View.OnClickListener listener) { title().init(title().left, text, background, listener); }
    public void initTitleRightButton(CharSequence text, int background, View.OnClickListener listener) { title().init(title().right, text, background, listener); }
    public void showTitleLeftButton() { title().left.setVisibility(View.VISIBLE); }
    public void showTitleRightButton() { title().right.setVisibility(View.VISIBLE); }
    public void showTitleLeftButton(CharSequence text) { title().show(title().left, text); }
    public void showTitleRightButton(CharSequence text) { title().show(title().right, text); }
    public void hideTitleLeftButton() { title().left.setVisibility(View.GONE); }
    public void hideTitleRightButton() { title().right.setVisibility(View.GONE); }
    public void setLeftTitleButtonText(CharSequence text) { title().left.setText(text); }
    public void setRightTitleButtonText(CharSequence text) { title().right.setText(text); }
    public void setTitleLeftButtonText(CharSequence text) { title().left.setText(text); }
    public void setTitleRightButtonText(CharSequence text) { title().right.setText(text); }
    public void setLeftTitleButtonBackground(int resId) { title().left.setBackgroundResource(resId); }
    public void setRightTitleButtonBackground(int resId) { title().right.setBackgroundResource(resId); }
    public void setLeftTitleButtonEnable(boolean enabled) { title().left.setEnabled(enabled); }
    public void setRightTitleButtonEnable(boolean enabled) { title().right.setEnabled(enabled); }
    public void setTitleLeftButtonEnable(boolean enabled) { title().left.setEnabled(enabled); }
    public void setTitleRightButtonEnable(boolean enabled) { title().right.setEnabled(enabled); }
    public void setTitleLeftButtonIcon(int resId) { title().icon(title().left, resId); }
    public void setTitleRightButtonIcon(int resId) { title().icon(title().right, resId); }
    public void onTitleLeftButtonPressed(View.OnClickListener listener) { title().left.setOnClickListener(listener); }
    public void onTitleRightButtonPressed(View.OnClickListener listener) { title().right.setOnClickListener(listener); }
    public void setTitleLeftButtonClickListener(View.OnClickListener listener) { title().left.setOnClickListener(listener); }
    public void setTitleRightButtonClickListener(View.OnClickListener listener) { title().right.setOnClickListener(listener); }
    public void setTitleCenterText(CharSequence text) { title().center.setText(text); }
    public void setTitleCenterSubText(CharSequence text) { title().sub.setText(text); }
    public void setTitleCenterSubViewVisible(boolean visible) { title().sub.setVisibility(visible ? View.VISIBLE : View.GONE); }
    public void setOnTitleClickListener(View.OnClickListener listener) { title().center.setOnClickListener(listener); }
    /** Scrolls the given view to its top when the title is clicked. */
    public void setOnTitleClickListener(View view) { title().center.setOnClickListener(v -> view.scrollTo(0, 0)); }
    /** Scrolls the content to its top when the title is clicked. */
    public void setOnTitleClickListener() { setOnTitleClickListener(getWindow().getDecorView()); }
}
