package android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the phone platform's own switch widget {@code android.widget.BbkMoveBoolButton}
 * (part of the device's framework, not of Android; served by no registry). The widget library
 * uses it on older phones only; here it keeps its on/off state and tells its listener.
 */
public class BbkMoveBoolButton extends View {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(BbkMoveBoolButton button, boolean isChecked);
    }

    /** The listener under the name the voice agent's screens use. */
    public interface a extends OnCheckedChangeListener {
    }

    private boolean mChecked;
    private OnCheckedChangeListener mListener;

    public BbkMoveBoolButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setOnClickListener(v -> toggle());
    }

    public BbkMoveBoolButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 0);
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void setChecked(boolean checked) {
        if (mChecked != checked) {
            mChecked = checked;
            if (mListener != null) {
                mListener.onCheckedChanged(this, checked);
            }
        }
    }

    public void toggle() {
        setChecked(!mChecked);
    }

    public void setOnBBKCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
    }
}
