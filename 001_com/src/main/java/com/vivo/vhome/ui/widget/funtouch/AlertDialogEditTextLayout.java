/*
 * Builds a text-input row for dialogs from an inflated layout: an edit field, a warning text, an
 * underline and a clear button. Every edit passes through a FilterTextWatcher, whose callback
 * shows the warning and recolours the line when the filtered text is longer than
 * showToastMaxLength. The callback also writes the filtered text back when checkResult is true,
 * and forwards it to the CheckBoxListener and OnTextChangeListener. The constructor sets the limit
 * to 40, and the keyboard is requested 130 ms after the views are built.
 */
package com.vivo.vhome.ui.widget.funtouch;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torviria.widget.edittext.VEditText;
import com.vivo.vhome.R;
import com.vivo.vhome.utils.DialogHelper2;
import com.vivo.vhome.utils.FilterTextWatcher;
import com.vivo.vhome.utils.FontSizeUtils;
import com.vivo.vhome.utils.InputMethodUtils;
import com.vivo.vhome.utils.ScreenUtils;

public class AlertDialogEditTextLayout extends LinearLayout {

    private Context context = null;
    private VEditText editText = null;
    private TextView toastView = null;
    private View editLine;
    private ImageView delView = null;
    private DialogHelper2.CheckBoxListener listener = null;
    private boolean trimSpaces = false;
    private boolean showToastEnabled = false;
    private OnTextChangeListener textChangeListener;
    /**
     * A limit of 0 or below turns the length warning off even while showToastEnabled is true.
     */
    private int showToastMaxLength = 40;

    public AlertDialogEditTextLayout(Context context, AttributeSet attrs, boolean trimSpaces, boolean isShowToast) {
        super(context, attrs);
        init(context, trimSpaces, isShowToast);
        // initViews must run before setShowToastMaxLength, because that method uses toastView.
        initViews();
        // This also turns the warning on, so the flag is set back to isShowToast afterwards.
        setShowToastMaxLength(40);
        showToastEnabled = isShowToast;
    }

    public AlertDialogEditTextLayout(Context context, boolean trimSpaces) {
        this(context, null, trimSpaces, false);
    }

    public AlertDialogEditTextLayout(Context context, AttributeSet attrs) {
        this(context, attrs, false, false);
    }

    private void init(Context context, boolean trimSpaces, boolean isShowToast) {
        this.context = context;
        this.trimSpaces = trimSpaces;
        this.showToastEnabled = isShowToast;
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.funtouch_alertdialog_edittext_layout, this);
        toastView = findViewById(R.id.toast_tv);
        editLine = findViewById(R.id.edit_line);

        editText = findViewById(R.id.edittext);
        editText.setFollowSystemFillet(true);
        editText.setFollowSystemColor(true);
        ScreenUtils.setFontWeight(editText, 500);
        editText.setBackgroundStrokeColors(0, 0);
        editText.setHint(R.string.device_edit_hint);

        // trimSpaces is passed through to the filter; the callback below receives its filtered
        // text.
        FilterTextWatcher filterTextWatcher = new FilterTextWatcher(trimSpaces, new FilterTextWatcher.FilterResultListener() {
            @Override
            public void onFilterResult(String validText, boolean checkResult) {
                // Example with limit 40: 41 characters show the warning and the divider_normal_bg3
                // line, while 40 hide the warning and restore divider_normal_bg4.
                if (showToastEnabled) {
                    int length = validText.length();
                    if (showToastMaxLength > 0) {
                        toastView.setVisibility(length > showToastMaxLength ? View.VISIBLE : View.INVISIBLE);
                        editLine.setBackgroundColor(getResources().getColor(length > showToastMaxLength ? R.color.divider_normal_bg3 : R.color.divider_normal_bg4));
                    }
                }
                // With a max length of 21 the text is cut to 21 characters
                if (showToastMaxLength == 21 && validText.length() > 21) {
                    // setText fires the text watchers again, so the callback runs a second time
                    // with the 21-character text, which is no longer cut.
                    validText = validText.substring(0, 21);
                    editText.setText(validText);
                    editText.setSelection(validText.length());
                }
                // When checkResult is true the filtered text replaces the field content and the
                // cursor moves to the end.
                if (checkResult) {
                    editText.setText(validText);
                    editText.setSelection(editText.length());
                }
                if (listener != null) {
                    listener.setText(validText);
                }
                if (null != textChangeListener) {
                    textChangeListener.onTextChanged(validText, editText);
                }
                // The clear button stays INVISIBLE here, not GONE, so it keeps its space while the
                // text is empty.
                delView.setVisibility(TextUtils.isEmpty(editText.getText()) ? View.INVISIBLE : View.VISIBLE);
            }
        });

        editText.addTextChangedListener(filterTextWatcher);

        /* The keyboard ejection method uses a delay of 130 ms */
        Runnable showKeyboardRunnable = new Runnable() {
            @Override
            public void run() {
                InputMethodUtils.showKeyboard(editText);
            }
        };

        editText.postDelayed(showKeyboardRunnable, 130L);

        /* Label font size not exceeding level 6 */
        FontSizeUtils.fixFontSize(context, editText, 6);

        delView = findViewById(R.id.del_iv);
        delView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing goes through setEditText, so the CheckBoxListener also receives the
                // empty text.
                setEditText("");
            }
        });
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // With focus the clear button shows only for non-empty text; losing focus always
                // removes it.
                if (hasFocus) {
                    delView.setVisibility(TextUtils.isEmpty(editText.getText()) ? View.GONE : View.VISIBLE);
                } else {
                    delView.setVisibility(View.GONE);
                }
            }
        });
    }

    public void setEditText(String text) {
        // Null becomes "", so the field and the listener both get an empty string.
        if (text == null) {
            text = "";
        }
        if (editText != null) {
            editText.setText(text);
            editText.setSelection(editText.length());
            delView.setVisibility(TextUtils.isEmpty(editText.getText()) ? View.INVISIBLE : View.VISIBLE);
        }
        if (listener != null) {
            listener.setText(text);
        }
    }

    public void setHintText(String text) {
        // A null or empty hint is ignored and the default device_edit_hint stays.
        if (!TextUtils.isEmpty(text)) {
            editText.setHint(text);
        }
    }

    public VEditText getEditText() {
        return this.editText;
    }

    public void setListener(DialogHelper2.CheckBoxListener listener) {
        this.listener = listener;
    }

    public void setOnTextChangeListener(OnTextChangeListener listener) {
        this.textChangeListener = listener;
    }

    public void setDelVisible(boolean isVisible) {
        delView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public String getEditTextString() {
        return editText.getText().toString();
    }

    /**
     * Setting a limit always turns the warning on and hides it; the current text is not rechecked
     * until the next edit.
     */
    public void setShowToastMaxLength(int showToastMaxLength) {
        this.showToastMaxLength = showToastMaxLength;
        showToastEnabled = true;
        toastView.setVisibility(View.INVISIBLE);
        toastView.setGravity(Gravity.LEFT);
        toastView.setTextColor(getResources().getColor(R.color.color_progress_normal_low_battery));
    }

    public int getmShowToastMaxLength() {
        return showToastMaxLength;
    }

    public interface OnTextChangeListener {
        void onTextChanged(String s, VEditText editText);
    }
}
