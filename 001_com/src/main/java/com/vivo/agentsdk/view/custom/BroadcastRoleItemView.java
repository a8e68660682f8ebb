/*
 * A checkable list row that shows its checked state by showing or hiding a check-mark image among
 * its children. setChecked and toggle each store the flag and then call updateChecker, so the
 * image matches the flag after either call.
 */
package com.vivo.agentsdk.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.vivo.agentsdk.R;

/**
 * @ClassName: BroadcastRoleItemView
 * @Description: 播报人列表选项
 */
public class BroadcastRoleItemView extends RelativeLayout implements Checkable {
    /**
     * Starts unchecked, and the mark is not touched until the first setChecked or toggle.
     */
    private boolean checked = false;
    private ImageView checkerView;

    public BroadcastRoleItemView(Context context) {
        super(context);
    }

    public BroadcastRoleItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BroadcastRoleItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        updateChecker(checked);
    }

    @Override
    public boolean isChecked() {
        return this.checked;
    }

    @Override
    public void toggle() {
        this.checked = !checked;
        updateChecker(checked);
    }

    /**
     * Finds the image by id on each call, so the row's layout must already contain
     * R.id.speakers_checker. The drawable is the same in both states; only its visibility shows
     * whether the row is checked.
     */
    private void updateChecker(boolean checked) {

        checkerView = (ImageView) findViewById(R.id.speakers_checker);
        checkerView.setImageDrawable(getResources().getDrawable(R.drawable.jovi_va_trainning_choice_selected_blue, null));
        if (checked) {
            checkerView.setVisibility(VISIBLE);
        } else {
            checkerView.setVisibility(GONE);
        }
    }
}
