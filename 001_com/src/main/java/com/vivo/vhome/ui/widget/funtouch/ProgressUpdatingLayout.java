/*
 * Inflates a title line and a progress bar and lets callers set the title text and the bar's
 * maximum; each setter does nothing if its view was not found in the layout.
 */
package com.vivo.vhome.ui.widget.funtouch;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.vhome.R;

public class ProgressUpdatingLayout extends RelativeLayout {

    private Context context = null;

    private TextView titleView = null;
    private ProgressBar progressBar = null;

    public ProgressUpdatingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContext(context);
        initView();
    }

    private void setContext(Context context) {
        this.context = context;
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.funtouch_progress_updating_layout, this);

        // TextView
        titleView = (TextView) findViewById(R.id.title_tv);

        // Progress
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
    }

    public void setTitle(String title) {
        if (null != titleView) {
            titleView.setText(title);
        }
    }

    /**
     * Progress values are measured against this maximum; for example, a max of 200 makes a
     * progress of 50 show a quarter-full bar.
     */
    public void setProgressMax(int max) {
        if (null != progressBar) {
            progressBar.setMax(max);
        }
    }

}
