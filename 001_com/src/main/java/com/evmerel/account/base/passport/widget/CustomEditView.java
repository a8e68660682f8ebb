package com.evmerel.account.base.passport.widget;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * An input row of the passport pages: the text field and, for passwords, a button that shows or
 * hides what was typed.
 */
public class CustomEditView extends LinearLayout {

    public interface OnCustomFoucsChangeListener {
        void onFocusChange(View view, boolean hasFocus);
    }

    public interface OnSwtichPwdBtnClickListener {
        void onPwdStatusChanged(boolean visible);
    }

    private final EditText mEditText;
    private final ImageView mSwitchPwdBtn;
    private final List<OnCustomFoucsChangeListener> mFocusListeners = new ArrayList<>();
    private final List<OnSwtichPwdBtnClickListener> mSwitchListeners = new ArrayList<>();
    private boolean mPwdVisible;

    public CustomEditView(Context context) {
        this(context, null);
    }

    public CustomEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mEditText = new EditText(context);
        addView(mEditText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mSwitchPwdBtn = new ImageView(context);
        mSwitchPwdBtn.setVisibility(GONE);
        addView(mSwitchPwdBtn, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                for (OnCustomFoucsChangeListener listener : mFocusListeners) {
                    listener.onFocusChange(v, hasFocus);
                }
            }
        });
        mSwitchPwdBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switchPwdVisible(!mPwdVisible);
                for (OnSwtichPwdBtnClickListener listener : mSwitchListeners) {
                    listener.onPwdStatusChanged(mPwdVisible);
                }
            }
        });
    }

    public void setPwdEditView(boolean isPwd) {
        mEditText.setInputType(isPwd ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD
                : InputType.TYPE_CLASS_TEXT);
    }

    public void showSwitchPwdBtnVisible(boolean visible) {
        mSwitchPwdBtn.setVisibility(visible ? VISIBLE : GONE);
    }

    public void switchPwdVisible(boolean visible) {
        mPwdVisible = visible;
        mEditText.setInputType(InputType.TYPE_CLASS_TEXT | (visible ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                : InputType.TYPE_TEXT_VARIATION_PASSWORD));
        mEditText.setSelection(mEditText.getText().length());
    }

    public void setHintText(String hint) {
        mEditText.setHint(hint);
    }

    public void setText(String text) {
        mEditText.setText(text);
    }

    public String getText() {
        return mEditText.getText().toString();
    }

    public void addCustomFocusChangeListener(OnCustomFoucsChangeListener listener) {
        mFocusListeners.add(listener);
    }

    public void addSwitchPwdBtnClickListener(OnSwtichPwdBtnClickListener listener) {
        mSwitchListeners.add(listener);
    }
}
