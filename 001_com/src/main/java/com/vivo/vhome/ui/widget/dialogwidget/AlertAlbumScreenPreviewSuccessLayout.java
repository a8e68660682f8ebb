/*
 * Inflates the album-screen preview success layout and uses one text view both as a tappable
 * acknowledgement and as a label whose text callers can replace. The constructor looks the views
 * up once. setKnowTime changes that text, and setClickListener routes taps on it to a listener
 * supplied by the caller, which can tell the source apart by the view tag.
 */
package com.vivo.vhome.ui.widget.dialogwidget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.vhome.R;

public class AlertAlbumScreenPreviewSuccessLayout extends RelativeLayout {

    private Context mContext = null;

    private TextView mKnowTextView;
    private TextView mPicResultView;
    private TextView mVideoResultView;

    public AlertAlbumScreenPreviewSuccessLayout(Context context) {
        this(context, null);
    }

    public AlertAlbumScreenPreviewSuccessLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        inflater.inflate(R.layout.dialog_album_screen_pre_success, this);
        mKnowTextView = (TextView) findViewById(R.id.know_text_view);
        mPicResultView = (TextView) findViewById(R.id.pic_result_view);
        mVideoResultView = (TextView) findViewById(R.id.video_result_view);
    }

    public void setClickListener(OnClickListener listener) {
        // A null listener returns early, so any listener attached earlier stays in place.
        if (listener == null) {
            return;
        }
        // Tag 0 lets a listener shared with other views identify this one through getTag().
        mKnowTextView.setTag(0);
        mKnowTextView.setOnClickListener(listener);
    }

    public void setKnowTime(String text) {
        // Null or empty text is ignored, which leaves the text and visibility from the layout
        // resource unchanged.
        if ((mKnowTextView != null) && (!TextUtils.isEmpty(text))) {
            mKnowTextView.setVisibility(VISIBLE);
            mKnowTextView.setText(text);
        }
    }

}
