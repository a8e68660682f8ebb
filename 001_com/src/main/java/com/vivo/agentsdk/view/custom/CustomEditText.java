/*
 * An EditText that filters text coming from the input method. onCreateInputConnection wraps the
 * framework connection in FilterInputConnection, whose commitText and setComposingText strip
 * matching text before passing it on and tell an optional OnCommitListener about each strip.
 * setRegex replaces the pattern, and an empty or null pattern turns filtering off.
 */
package com.vivo.agentsdk.view.custom;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

import com.vivo.agentsdk.util.LogUtils2;

public class CustomEditText extends EditText {

    private String regex = "[^(a-zA-Z0-9\\u4e00-\\u9fa5)]";

    private final String logTag = "CustomEditText";

    public CustomEditText(Context context) {
        super(context);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRegex(String regex) {
        this.regex = regex;
    }

    /**
     * Called with 1 each time a commit or composing update was stripped.
     */
    public interface OnCommitListener {
        void onTextFiltered(int num);
    }

    private OnCommitListener commitListener;

    public void setCommitListener(OnCommitListener listener) {
        this.commitListener = listener;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection connection = super.onCreateInputConnection(outAttrs);
        // mutable=false tells InputConnectionWrapper that the target connection will not be
        // swapped later.
        FilterInputConnection wrapper = new FilterInputConnection(connection, false);
        return wrapper;
    }

    class FilterInputConnection extends InputConnectionWrapper implements InputConnection {

        public FilterInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean commitText(CharSequence text, int newCursorPosition) {
                    LogUtils2.logDebug(logTag, "commitText : " + text);
            if (!TextUtils.isEmpty(regex)) {
                // Example with the default pattern: committing "!" matches, becomes "" and the
                // listener gets 1. Committing "a!" does not match as a whole, so it passes through
                // unchanged.
                if (!TextUtils.isEmpty(text) && text.toString().matches(regex)) {
                    text = text.toString().replaceAll(regex, "");
                    if (commitListener != null) commitListener.onTextFiltered(1);
                }
            }
            // Wraps the text in a SpannableString before passing it on. Spans from the input
            // method carry over only when no stripping happened, because replaceAll returns a
            // plain String.
            return super.commitText(new SpannableString(text), newCursorPosition);
        }

        @Override
        public boolean setComposingText(CharSequence text, int newCursorPosition) {
                    LogUtils2.logDebug(logTag, "setComposingText : " + text);
            if (!TextUtils.isEmpty(regex)) {
                if (!TextUtils.isEmpty(text) && text.toString().matches(regex)) {
                    text = text.toString().replaceAll(regex, "");
                    if (commitListener != null) commitListener.onTextFiltered(1);
                }
            }

            // Unlike commitText, composing text is passed on without the SpannableString wrap.
            return super.setComposingText(text, newCursorPosition);
        }

        @Override
        public boolean setSelection(int start, int end) {
            return super.setSelection(start, end);
        }
    }
}
