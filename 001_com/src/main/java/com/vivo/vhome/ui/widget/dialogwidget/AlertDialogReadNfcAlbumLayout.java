/*
 * Dialog body for the NFC album reading dialog, holding a description, an image and a clickable
 * help text. The caller supplies the text, the image and the help click handler.
 */
package com.vivo.vhome.ui.widget.dialogwidget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.vhome.R;

public class AlertDialogReadNfcAlbumLayout extends RelativeLayout {
    private Context context = null;
    private TextView desTextView = null;
    private ImageView imageView;
    private TextView helpTextView;

    public AlertDialogReadNfcAlbumLayout(Context context) {
        this(context, null);
    }

    public AlertDialogReadNfcAlbumLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.alert_dialog_read_nfc_album, this);
        desTextView = this.findViewById(R.id.des_text_view);
        imageView = this.findViewById(R.id.image_view);
        helpTextView = this.findViewById(R.id.help_text_view);
    }

    /**
     * The listener is attached to the help text only, and passing null clears a previous handler.
     */
    public void setHelpListener(View.OnClickListener listener){
        if(helpTextView != null){
            helpTextView.setOnClickListener(listener);
        }
    }

    /**
     * Null or empty text is ignored, so the description keeps its previous text and visibility.
     */
    public void setDes(String titleText){
        if(this.desTextView != null && !TextUtils.isEmpty(titleText)){
            this.desTextView.setVisibility(VISIBLE);
            this.desTextView.setText(titleText);
        }
    }

    /**
     * Makes the image visible and sets its resource; nothing in this class hides it again.
     */
    public void setmImageViewSrc(int resId){
        if(this.imageView != null ){
            this.imageView.setVisibility(VISIBLE);
            this.imageView.setImageResource(resId);
        }
    }

}
