/*
 * Builds a fixed dialog body by inflating the album-screen failure layout into this view when it
 * is constructed. It keeps only the context and has no setters, so its content comes wholly from
 * the layout resource.
 */
package com.vivo.vhome.ui.widget.dialogwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.vivo.vhome.R;

public class AlertAlbumScreenFailLayout extends RelativeLayout {

    private Context mContext     = null;

    public AlertAlbumScreenFailLayout(Context context) {
        this(context, null);
    }

    public AlertAlbumScreenFailLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Passing this view as the root attaches the inflated children at once, so the layout is
        // complete when the constructor returns.
        inflater.inflate(R.layout.dialog_album_screen_fail_layout, this);
    }

}
