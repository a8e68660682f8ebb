/*
 * Dialog content showing the progress of a screen cast as a title, an optional subtitle and a
 * status image. setLayoutType switches between three fixed states selected by an integer code.
 * setTitle and setSubTitle let callers override the texts, so calling setTitle after setLayoutType
 * replaces the title that the state set.
 */
package com.vivo.vhome.ui.widget.dialogwidget;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.vhome.R;

public class AlertDialogNfcScreenExeLayout extends RelativeLayout {
    private Context context = null;
    private TextView titleTextView = null;
    private TextView subTitleTextView = null;
    private ImageView imageView;

    public AlertDialogNfcScreenExeLayout(Context context) {
        this(context, null);
    }

    public AlertDialogNfcScreenExeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.dialog_screen_exe_layout, this);
        titleTextView = this.findViewById(R.id.title_text_view);
        subTitleTextView = this.findViewById(R.id.sub_title_text);
        imageView = this.findViewById(R.id.image_view);
    }

    /**
     * Type 1 shows a loading image and starts its animation while keeping the current title; 2
     * shows the success text and image; 3 shows the failure text and image with the subtitle
     * visible; any other value changes nothing.
     */
    public void setLayoutType(int type){
        switch (type){
            case 1:
                subTitleTextView.setVisibility(GONE);
                imageView.setImageResource(R.drawable.nfc_tv_point_loading_svg);
                // The drawable is read after setImageResource, so the animation started is the one
                // just set.
                Drawable drawable = imageView.getDrawable();
                if (drawable instanceof Animatable) {
                    Animatable animatable = (Animatable) drawable;
                    animatable.start();
                }
                break;
            case 2:
                titleTextView.setText(context.getString(R.string.cast_screen_success));
                subTitleTextView.setVisibility(GONE);
                imageView.setImageResource(R.drawable.nfc_screen_succ);
                break;
            case 3:
                imageView.setImageResource(R.drawable.nfc_screen_fail);
                titleTextView.setText(context.getString(R.string.casting_failure));
                subTitleTextView.setVisibility(VISIBLE);
                break;
            default:
                break;

        }
    }

    /**
     * Null or empty text is ignored, leaving the previous title and its visibility in place.
     */
    public void setTitle(String titleText){
        if(this.titleTextView != null && !TextUtils.isEmpty(titleText)){
            this.titleTextView.setVisibility(VISIBLE);
            this.titleTextView.setText(titleText);
        }
    }

    /**
     * As in setTitle, empty text is ignored, so this cannot hide the subtitle; only setLayoutType
     * types 1 and 2 do that.
     */
    public void setSubTitle(String subTitle){
        if(this.subTitleTextView != null && !TextUtils.isEmpty(subTitle)){
            this.subTitleTextView.setVisibility(VISIBLE);
            this.subTitleTextView.setText(subTitle);
        }
    }
}
