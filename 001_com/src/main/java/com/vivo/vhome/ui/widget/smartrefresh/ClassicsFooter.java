/*
 * Restyles the library's classic footer after construction. Whenever a(boolean) runs, it also
 * replaces the text of h with the load_no_more string and passes on the parent's return value
 * unchanged.
 */
package com.vivo.vhome.ui.widget.smartrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.vivo.vhome.R;

public class ClassicsFooter extends com.scwang.smartrefresh.layout.footer.ClassicsFooter {
    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyStyle();
    }

    public ClassicsFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyStyle();
    }

    /**
     * Runs after the parent constructor. It sets the inherited fields s and t to 1 and, if h
     * exists, gives it the load_no_more color and a 14sp size.
     */
    private void applyStyle() {
        s = 1;
        t = 1;
        if (h != null) {
            h.setTextColor(getContext().getColor(R.color.load_no_more));
            h.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        }
    }

    @Override
    public boolean a(boolean success) {
        boolean supportRestore = super.a(success);
        if (h != null) {
            h.setText(R.string.load_no_more);
        }
        return supportRestore;
    }
}
