/*
 * Password field for a router dialog, with a show-password switch and a warning line. Each text
 * change goes through FilterTextWatcher, whose result decides through the OnToggleListener whether
 * the dialog button is enabled, and may be written back into the field. Length is held to 64
 * characters by an input filter when lengthLimit is false and by cutting the text in the result
 * callback when it is true. Showing the password in clear also sets FLAG_SECURE on the window of
 * the hosting Activity.
 */
package com.vivo.vhome.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torviria.widget.edittext.VEditText;
import com.vivo.vhome.R;
import com.vivo.vhome.callback.OnToggleListener;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.utils.FilterTextWatcher;

/**
 * 路由器密码对话框布局
 */
public class RouterPswDialogLayout extends LinearLayout {

    private VEditText editText;
    private TextView warningView;
    private boolean textWatchEnable;
    private OnToggleListener buttonStateListener;
    private Context context;
    private boolean lengthLimit;
    private CheckBox showPasswordCheck;
    private int sourceId;

    public RouterPswDialogLayout(Context context, boolean textWatchEnabled, boolean lengthLimitValue, int source) {
        this(context, null, textWatchEnabled, lengthLimitValue, source);
    }

    public RouterPswDialogLayout(Context context, AttributeSet attrs, boolean textWatchEnabled, boolean lengthLimitValue, int source) {
        super(context, attrs);
        initParams(context, textWatchEnabled, lengthLimitValue, source);
        initViews();
    }

    private void initParams(Context context, boolean textWatchEnabled, boolean lengthLimitValue, int source) {
        this.context = context;
        textWatchEnable = textWatchEnabled;
        lengthLimit = lengthLimitValue;
        sourceId = source;
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.router_psw_dialog_layout, this);
        editText = (VEditText) findViewById(R.id.edittext);
        warningView = (TextView) findViewById(R.id.warning);
        // Without lengthLimit the field itself refuses input past 64 characters.
        if (!lengthLimit) {
            InputFilter[] filters = {new InputFilter.LengthFilter(64)};
            editText.setFilters(filters);
        }
        FilterTextWatcher watcher = new FilterTextWatcher(textWatchEnable, new FilterTextWatcher.FilterResultListener() {
            @Override
            public void onFilterResult(String result, boolean directSet) {
                // With lengthLimit, longer input is cut to 64 characters and written back; setText
                // notifies the watcher again, and the cursor is moved to the end.
                if (lengthLimit && result.length() > 64) {
                    result = result.substring(0, 64);
                    editText.setText(result);
                    editText.setSelection(editText.length());
                }
                // When the watcher asks for a direct set, its filtered text replaces what was
                // typed.
                if (directSet) {
                    editText.setText(result);
                    editText.setSelection(editText.length());
                }
                // The button follows whether the result, after any cut, is non-empty.
                setLeftBtnEnable(!TextUtils.isEmpty(result));
            }
        });
        editText.addTextChangedListener(watcher);
        editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        showPasswordCheck = (CheckBox) findViewById(R.id.pwd_switch);
        showPasswordCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The secure flag is on exactly while the password is shown in clear.
                setSecureFlag(b);
                if (b) {
                    editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Puts the cursor back at the end after switching between hidden and clear text.
                Editable etext = editText.getText();
                if (etext != null) {
                    editText.setSelection(etext.length());
                }
            }
        });
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Reports only on gaining focus, with the source id given at construction.
                if (hasFocus) {
                    //点击输入框
                    DataReportHelper.reportRouterPswDialogClick(true, sourceId, 2);
                }
            }
        });
    }

    /**
     * Returns the text now in the field, including any filtered text written back.
     */
    public String getEditText() {
        return editText.getText().toString();
    }

    /**
     * Notifications are dropped until a listener is set.
     */
    private void setLeftBtnEnable(boolean enable) {
        if (buttonStateListener != null) {
            buttonStateListener.onToggled(enable);
        }
    }

    public void setWarningText(String warning) {
        // An empty warning is ignored and does not hide a warning already shown.
        if (!TextUtils.isEmpty(warning) && warningView != null) {
            warningView.setText(warning);
            warningView.setVisibility(VISIBLE);
        }
    }

    /**
     * 明文显示密码时为窗口设置安全标志，禁止截屏
     *
     * @param enabled 是否设置安全标志
     */
    private void setSecureFlag(boolean enabled) {
        // Nothing happens when the context is not an Activity.
        if (context instanceof Activity) {
            if (enabled) {
                ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            } else {
                ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }
        }
    }

    public void setOnButtonStateChangeListener(OnToggleListener stateChangeListener) {
        buttonStateListener = stateChangeListener;
    }
}
