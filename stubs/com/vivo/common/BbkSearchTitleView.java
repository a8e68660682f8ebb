package com.vivo.common;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Stand-in for the device maker's framework search title bar (a platform add-on that no registry
 * serves): a search field and the button beside it; a text change is reported to the listener.
 */
public class BbkSearchTitleView extends LinearLayout {
    private final EditText mEditText;
    private final Button mRightButton;

    public BbkSearchTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mEditText = new EditText(context);
        mRightButton = new Button(context);
        addView(mEditText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(mRightButton);
    }

    public EditText getSearchEditTextView() {
        return mEditText;
    }

    public Button getSearchRightButton() {
        return mRightButton;
    }

    /** The listener hears each change of the search text, with this view as the source. */
    public void setSearchTextChanageListener(final View.OnClickListener listener) {
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                listener.onClick(BbkSearchTitleView.this);
            }
        });
    }
}
