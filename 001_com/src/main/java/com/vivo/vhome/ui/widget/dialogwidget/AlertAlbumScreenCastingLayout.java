/*
 * Custom RelativeLayout that inflates the album casting dialog content and starts the animation of
 * its image as soon as it is built. The animation runs only when the image view's drawable
 * implements Animatable; startAnimation repeats the same start on request.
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

public class AlertAlbumScreenCastingLayout extends RelativeLayout {

    private Context context = null;
    private ImageView imageView;
    public AlertAlbumScreenCastingLayout(Context context) {
        this(context, null);
    }

    public AlertAlbumScreenCastingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        // Inflating with this as the root attaches the layout's views to this container, so
        // findViewById below can find them.
        LayoutInflater.from(context).inflate(R.layout.dialog_album_screen_layout, this);
        imageView = this.findViewById(R.id.image_view);
        Drawable drawable = imageView.getDrawable();
        if (drawable instanceof Animatable) {
            Animatable animatable = (Animatable) drawable;
            animatable.start();
        }
    }

    /**
     * Restarts the drawable animation, and does nothing when no image view was found or the
     * drawable is not Animatable.
     */
    public void startAnimation(){
        if(imageView != null){
            Drawable drawable = imageView.getDrawable();
            if (drawable instanceof Animatable) {
                Animatable animatable = (Animatable) drawable;
                animatable.start();
            }
        }
    }
}
