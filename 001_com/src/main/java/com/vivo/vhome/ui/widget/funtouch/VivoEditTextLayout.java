/*
 * Builds a text-input row from an inflated layout: an edit field, a warning text and line, and a
 * clear button. A FilterTextWatcher shows the warning text and line once the filtered text passes
 * 40 characters, and it toggles the clear button, which focus changes also show or hide. Done from
 * the keyboard is passed on to an optional OnEditActionDownListener. Callers can cap the length,
 * set the text or hint, recolour the line, or make the field unfocusable with resetEditState.
 */
package com.vivo.vhome.ui.widget.funtouch;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torviria.widget.edittext.VEditText;
import com.vivo.vhome.R;
import com.vivo.vhome.utils.AccessibilityUtils;
import com.vivo.vhome.utils.FilterTextWatcher;
import com.vivo.vhome.utils.FontSizeUtils;

public class VivoEditTextLayout extends RelativeLayout {

    private Context context = null;
    private VEditText editText = null;
    private TextView toastView = null;
    private View warningLine = null;
    private ImageView delView = null;
    private OnEditActionDownListener editActionListener;

    public void setOnEditActionDownListener(OnEditActionDownListener listener) {
        this.editActionListener = listener;
    }

    public VivoEditTextLayout(Context context) {
        this(context, null);
    }

    public VivoEditTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initContext(context);
        initViews();
    }

    private void initContext(Context context) {
        this.context = context;
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.funtouch_edittext_layout, this);
        editText = findViewById(R.id.edittext);
        toastView = findViewById(R.id.toast_tv);
        warningLine=this.findViewById(R.id.warning_line);
        editText.setBackgroundStrokeColors(0, 0);
        // Only IME_ACTION_DONE is passed on, and false leaves the action unconsumed so the
        // keyboard's default handling still runs.
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (editActionListener != null) {
                        editActionListener.onEditActionDown();
                    }
                }
                return false;
            }
        });

        // The first argument is false here, while the dialog layout passes its trimSpaces flag in
        // that position.
        FilterTextWatcher filterTextWatcher = new FilterTextWatcher(false, new FilterTextWatcher.FilterResultListener() {
            @Override
            public void onFilterResult(String validText, boolean checkResult) {
                int length = validText.length();
                // The limit of 40 is fixed here: 41 characters show the warning text and line,
                // while 40 or fewer remove both with GONE.
                toastView.setVisibility(length > 40 ? View.VISIBLE : View.GONE);
                warningLine.setVisibility(length > 40 ? View.VISIBLE : View.GONE);
                delView.setVisibility(TextUtils.isEmpty(editText.getText()) ? View.INVISIBLE : View.VISIBLE);
            }
        });
        editText.addTextChangedListener(filterTextWatcher);

        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // When focused, an empty field hides the clear button with GONE; losing focus
                    // always hides it.
                    delView.setVisibility(TextUtils.isEmpty(editText.getText()) ? View.GONE : View.VISIBLE);
                } else {
                    delView.setVisibility(View.GONE);
                }
            }
        });

        delView = findViewById(R.id.del_iv);
        delView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setEditText("");
            }
        });

        // The font size is capped at level 6.
        FontSizeUtils.fixFontSize(getContext(), editText, 6);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void setEditTextMaxLength(int max) {
        // Zero or negative values are ignored, so any existing filters stay.
        if (max <= 0) {
            return;
        }
        if (editText != null) {
            // All earlier input filters are replaced by one LengthFilter, which drops typed or
            // pasted characters past max; with max 20, a 25-character paste keeps 20.
            InputFilter[] filters = new InputFilter[1];
            filters[0] = new InputFilter.LengthFilter(max);
            editText.setFilters(filters);
        }
    }

    public void setEditText(String text) {
        if (editText != null) {
            editText.setText(text);
            editText.setSelection(editText.length());
            if (delView != null) {
                 // Unlike the text watcher, the clear button here also depends on focus, so text
                 // set on an unfocused field leaves it hidden.
                 if (editText.hasFocus()) {
                    delView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
                } else {
                    delView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * The argument is a colour resource id, resolved here; the line is also made visible, and the
     * edit field is returned to the caller.
     */
    public VEditText setLineColor(int color) {
        if (warningLine != null) {
            warningLine.setBackgroundColor(getResources().getColor(color));
            warningLine.setVisibility(View.VISIBLE);
        }
        return editText;
    }

    public VEditText getEditText() {
        return this.editText;
    }

    public void setEditTextHint(String hint) {
        if (editText != null) {
            editText.setHint(hint);
        }
    }

    /**
     * Focus is cleared before the field is made unfocusable; nothing in this class makes it
     * focusable again.
     */
    public void resetEditState() {
        if (editText != null) {
            editText.clearFocus();
            editText.setFocusable(false);
            AccessibilityUtils.hideFromAccessibility(editText);
        }
        if (delView != null) {
            delView.setVisibility(View.GONE);
        }
    }

    public ImageView getDelView() {
        return delView;
    }

    public interface OnEditActionDownListener {
        void onEditActionDown();
    }
}
