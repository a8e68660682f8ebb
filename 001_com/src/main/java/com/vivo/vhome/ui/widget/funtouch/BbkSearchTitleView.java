/*
 * Inflates a search bar made of an edit field, a clear icon and a right-hand text button, and
 * keeps the clear icon in step with the field's text. A single TextWatcher passes each text change
 * to the optional SearchListener and hides the icon when the text is empty. Tapping the icon goes
 * through setEditText(""), which fires that same watcher. The constructor must store the context
 * before initView runs, because inflation and string lookups read it.
 */
package com.vivo.vhome.ui.widget.funtouch;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.vhome.R;
import com.vivo.vhome.utils.AccessibilityUtils;
import com.vivo.vhome.utils.DensityUtils;
import com.vivo.vhome.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class BbkSearchTitleView extends RelativeLayout {

    private Context context = null;

    private EditText editText = null;
    private ImageView delView = null;
    private TextView rightBtn = null;

    private TextWatcher textWatcher = null;
    private SearchListener listener = null;

    public BbkSearchTitleView(Context context) {
        this(context, null);
    }

    public BbkSearchTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContext(context);
        initView();
    }

    private void setContext(Context context) {
        this.context = context;
    }

    private void initView() {
        // Inflating with this view as the parent attaches the layout's views directly under this
        // RelativeLayout, so the findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.vigour_search_title_view, this);

        editText = (EditText) findViewById(R.id.edittext);
        // The watcher is registered before delView is looked up, so the delView null check inside
        // it covers any text change in that window.
        textWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void afterTextChanged(Editable s) {
                // The clear button's visibility is updated here whether or not a listener is set.
                if (null != s) {
                    String keyword = s.toString();
                    if (null != listener) {
                        listener.onSearchTextChanged(keyword);
                    }
                    if (null != delView) {
                        delView.setVisibility(TextUtils.isEmpty(keyword) ? GONE : VISIBLE);
                    }
                }
            }
        };
        editText.addTextChangedListener(textWatcher);

        delView = (ImageView) findViewById(R.id.del_iv);
        delView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing goes through setEditText, so the listener is told of the empty string
                // and the icon is hidden, just as for typed text.
                setEditText("");
            }
        });

        rightBtn = (TextView) findViewById(R.id.right_tv);
        rightBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        List<TextView> textViewList = new ArrayList<TextView>();
        textViewList.add(editText);
        textViewList.add(rightBtn);
        ViewUtils.limitFontSize(getContext(), textViewList, 6);
        DensityUtils.setFontWeight(editText, 550);

        // Screen readers announce the right button as a button that exits the search, and the
        // clear icon as a clear action.
        AccessibilityUtils.setRoleDescription(rightBtn, getResources().getString(R.string.talkback_button));
        rightBtn.setContentDescription(getResources().getString(R.string.talkback_exit_search));
        delView.setContentDescription(context.getString(R.string.talkback_clear));
    }

    public EditText getEditText() {
        return editText;
    }

    public void setEditText(String text) {
        if (null != editText) {
            editText.setText(text);
            // setText fires the watcher at once, so the listener hears the new text before the
            // cursor moves; the selection then goes to the end, so the text "lamp" leaves the
            // cursor at 4.
            editText.setSelection(editText.length());
            if (null != delView) {
                // Set here as well so the state is explicit right after setting the text.
                delView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
            }
        }
    }

    public void setEditTextHint(String hint) {
        if (null != editText) {
            editText.setHint(hint);
        }
    }

    public TextView getRightBtn() {
        return rightBtn;
    }

    public interface SearchListener {
        void onSearchTextChanged(String searchText);
    }

    /**
     * Only one listener is kept: a later call replaces the earlier one, and passing null has the
     * same effect as clearListener.
     */
    public void setListener(SearchListener l) {
        listener = l;
    }

    /**
     * Stops text-change callbacks. The watcher still keeps the clear button in step.
     */
    public void clearListener() {
        listener = null;
    }

    public ImageView getDelView() {
        return delView;
    }

}
