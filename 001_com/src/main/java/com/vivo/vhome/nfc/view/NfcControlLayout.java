/*
 * A row built in code that inflates a text label and an image into itself and lets callers set the
 * text and the image resource; each setter does nothing if the layout lacks its view.
 */
package com.vivo.vhome.nfc.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.vhome.R;

public class NfcControlLayout extends RelativeLayout {
    private Context context;
    private TextView contentView;
    private ImageView controlImageView;


    /**
     * This is the only constructor, so the view cannot be declared in XML, since inflation from
     * XML needs a (Context, AttributeSet) constructor.
     */
    public NfcControlLayout(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.nfc_control_layout, this);
        contentView = (TextView) this.findViewById(R.id.content);
        controlImageView = (ImageView) this.findViewById(R.id.control_images);
    }

    public void setContent(String content) {
        if (contentView != null) {
            contentView.setText(content);
        }
    }

    public void setControlImage(int resId) {
        if (controlImageView != null) {
            controlImageView.setImageResource(resId);
        }
    }
}
