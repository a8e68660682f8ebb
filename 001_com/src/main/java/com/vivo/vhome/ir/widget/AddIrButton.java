/*
 * Compound icon-and-label button built from XML: its only constructor inflates the layout, and
 * setImageView and setImageText then change the image resource and the label text.
 */
package com.vivo.vhome.ir.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.vhome.R;
import com.vivo.vhome.utils.FontSizeUtils;

public class AddIrButton extends LinearLayout {
    private Context context;
    private ImageView imageView;
    private TextView textView;

    public AddIrButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        // With this as root the layout is attached as children and the returned view is this, so
        // the lookups search it; both setters rely on the views bound here.
        View inflate = LayoutInflater.from(context).inflate(R.layout.add_lr_button, this);
        imageView = inflate.findViewById(R.id.button_imageView);
        textView = inflate.findViewById(R.id.button_textView);
        FontSizeUtils.fixFontSize(context, textView, 5);
    }

    public void setImageView(int resourceId) {
        imageView.setImageResource(resourceId);
    }

    public void setImageText(String text) {
        textView.setText(text);
    }
}
