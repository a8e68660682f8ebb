/*
 * Dialog body without a title, holding a description text and an image that the caller fills; the
 * layout inflated is the offline dialog layout.
 */
package com.vivo.vhome.ui.widget.dialogwidget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.vhome.R;

public class AlertDialogNoTitleStateLayout extends RelativeLayout {
    private Context context = null;
    private TextView desTextView = null;
    private ImageView contentImageView;

    public AlertDialogNoTitleStateLayout(Context context) {
        this(context, null);
    }

    public AlertDialogNoTitleStateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.dialog_off_line_layout, this);
        desTextView = this.findViewById(R.id.des_text_view);
        contentImageView = this.findViewById(R.id.content_image_view);
    }

    /**
     * Despite the parameter name, this sets the description; null or empty text is ignored and
     * leaves the view as it was.
     */
    public void setDesText(String titleText){
        if(this.desTextView != null && !TextUtils.isEmpty(titleText)){
            this.desTextView.setVisibility(VISIBLE);
            this.desTextView.setText(titleText);
        }
    }

    /**
     * Any resource id is applied without checks and makes the image visible; getImageView returns
     * the same view so callers can change it further.
     */
    public void setImageViewSrc(int resId){
        if(this.contentImageView != null ){
            this.contentImageView.setVisibility(VISIBLE);
            this.contentImageView.setImageResource(resId);
        }
    }

    public ImageView getImageView(){
        return contentImageView;
    }

}
