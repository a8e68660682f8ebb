/*
 * Binds the form's two text fields and submit button to the presenter and shows the outcome. Each
 * edit in either field re-runs validation to enable or disable the button. A click reads both
 * fields, disables the button and passes them, with the app identifiers fixed at construction, to
 * the presenter. The result callback re-enables the button, clears the form on success and shows a
 * toast either way.
 */
package com.vivo.hybrid.main.company.feedback;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.vivo.hybrid.R;

import java.util.regex.Pattern;

public class FeedbackView extends FeedbackContact.View
        implements TextWatcher, View.OnClickListener {
    EditText mFeedback;
    EditText mContact;
    Button mSubmit;
    private Context mApplicationContext;
    /**
     * Must match the whole string as 5 to 11 digits: "12345" passes, "1234" has too few, and
     * "12345a" fails on the letter.
     */
    private static final String CONTACT_PATTERN = "\\d{5,11}";

    private String mPackageName;
    private long mRpkId;
    private String mVersionCode;
    private String mVersionName;

    public FeedbackView(EditText feedback, EditText contact, Button submit, String packageName,
            long rpkId, String versionCode, String versionName) {
        this.mFeedback = feedback;
        this.mContact = contact;
        this.mSubmit = submit;
        mPackageName = packageName;
        mRpkId = rpkId;
        mVersionCode = versionCode;
        mVersionName = versionName;

        // The field's context must be an Activity or this cast throws; toasts use the application
        // context taken from it.
        mApplicationContext = ((Activity) feedback.getContext()).getApplicationContext();

        feedback.addTextChangedListener(this);
        contact.addTextChangedListener(this);
        submit.setOnClickListener(this);
    }

    @Override public void onGetResult(boolean success) {
        // Once the form is off screen the result is dropped, and the button and fields stay as
        // they were.
        if (!mFeedback.isAttachedToWindow()) return;

        mSubmit.setEnabled(true);
        if (success) {
            mFeedback.setText("");
            mContact.setText("");

            Toast.makeText(mApplicationContext, R.string.feedback_submit_success,
                Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(mApplicationContext, R.string.feedback_submit_error, Toast.LENGTH_SHORT)
                    .show();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Called with prompt false, so typing only toggles the button and never shows a toast.
        if (isValid(false)) {
            mSubmit.setEnabled(true);
        } else {
            mSubmit.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        String actually = mFeedback.getText().toString();
        String contact = mContact.getText().toString();
        String packageName = mPackageName;
        String version = mVersionCode;
        String versionName = mVersionName;
        // Stays disabled until onGetResult turns it back on, so no second commit can start while
        // one is pending.
        mSubmit.setEnabled(false);
        mPresenter.commitFeedback(actually, contact, packageName, mRpkId, version, versionName);
    }

    /**
     * Checks in order and stops at the first failure: trimmed feedback not empty, contact not
     * empty, contact matching CONTACT_PATTERN. With prompt set, the matching hint toast is shown
     * before it returns false. The contact is not trimmed, so " 12345" fails the pattern.
     */
    private boolean isValid(boolean prompt) {
        String trim = mFeedback.getText().toString().trim();
        if (TextUtils.isEmpty(trim)) {
            if (prompt) {
                Toast.makeText(mApplicationContext, R.string.feedback_content_hint,
                    Toast.LENGTH_SHORT).show();
            }
            return false;
        }
        String contact = mContact.getText().toString();
        if (TextUtils.isEmpty(contact)) {
            if (prompt) {
                Toast.makeText(mApplicationContext, R.string.feedback_contact_hint,
                    Toast.LENGTH_SHORT).show();
            }
            return false;
        }
        boolean matches = Pattern.matches(CONTACT_PATTERN, contact);
        if (!matches) {
            if (prompt) {
                Toast.makeText(mApplicationContext, R.string.feedback_error_contact,
                    Toast.LENGTH_SHORT).show();
            }
            return false;
        }
        return true;
    }
}
