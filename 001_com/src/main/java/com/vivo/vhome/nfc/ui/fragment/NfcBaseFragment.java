/*
 * Base fragment for NFC label-writing screens: it turns the bound edit text's content into
 * bottom-bar state on the hosting activity. Text changes flow from a watcher into
 * onEditTextChanged, which hides the bar, marks the activity not ready to write, or shows the bar,
 * depending on the text and canUpdate. activity must be assigned before any text event or refresh.
 */
package com.vivo.vhome.nfc.ui.fragment;

import android.nfc.Tag;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.torviria.widget.edittext.VEditText;
import com.vivo.vhome.nfc.ui.NfcWriteLabelActivity;
import com.vivo.vhome.permission.BasePermissionFragment;

public class NfcBaseFragment extends BasePermissionFragment {
    protected NfcWriteLabelActivity activity;

    protected String lastName = "";
    protected boolean canUpdate = true;
    protected VEditText editText;
    protected boolean enabled;

    public void onNfcTag(Tag tag) {

    }

    public int getTitleRes() {
        return 0;
    }

    protected void onEditTextChanged(Editable s) {
        if (TextUtils.isEmpty(s.toString())) {
            clearActivityState();
        } else {
            if (!canUpdate) {
                setLoading(true);
            } else {
                activity.showBottomBar();
            }
        }
    }

    public void setLoading(boolean isLoading) {
        // This is inverted: loading true tells the activity it is not ready to write.
        activity.setReadyToWrite(!isLoading);
    }

    public void clearActivityState() {
        activity.hideBottomBar();
    }

    public void setCanUpdate(boolean canUpdate) {
        this.canUpdate = canUpdate;
    }

    /**
     * Re-runs the text decision on the current content, for example after setCanUpdate changes; it
     * does nothing until an edit text is bound.
     */
    public void refreshState() {
        if (editText != null) {
            onEditTextChanged(editText.getText());
        }
    }

    public void bindEditText(VEditText editText) {
        this.editText = editText;
        // Each call adds another listener and leaves earlier ones in place, so binding twice runs
        // onEditTextChanged twice per edit.
        this.editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                onEditTextChanged(s);
            }
        });
    }

    public void bindEditTextWithWatcher(VEditText editText, TextWatcher watcher) {
        this.editText = editText;
        // Here the given watcher takes the place of the default routing, so onEditTextChanged runs
        // only through refreshState or if that watcher calls it.
        this.editText.addTextChangedListener(watcher);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
