/*
 * Inflates a fixed NFC prompt layout and starts its image's drawable animation once, at
 * construction; it has no behaviour beyond its constructors.
 */
package com.vivo.vhome.ui.widget.dialogwidget;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.vivo.vhome.R;

/**
 * @Description:空白的nfc需要NFC界面
 */

public class BlankNfcDialogLayout extends RelativeLayout {

    private Context context = null;

    private ImageView imageView;

    public BlankNfcDialogLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public BlankNfcDialogLayout(Context context){
        this(context,null);
    }

    private void initViews(){
        LayoutInflater.from(context).inflate(R.layout.blank_nfc_dialog_layout, this);
        imageView = (ImageView) findViewById(R.id.image_view);
        Drawable drawable = imageView.getDrawable();
        // Only animatable drawables are started; a static image is left as it is.
        if (drawable instanceof Animatable){
            ((Animatable)drawable).start();
        }
    }


}
