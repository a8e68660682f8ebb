/*
 * Inflates a dialog body holding a product image and one line of introduction text, then fills
 * both from an OperationBean. The text shown depends on a position number, which cycles through
 * the bean's contents array. The image is fetched through ImageLoader2 with a listener whose
 * callbacks do nothing.
 */
package com.vivo.vhome.ui.widget.dialogwidget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.vivo.vhome.R;
import com.vivo.vhome.server.response.OperationBean;
import com.vivo.vhome.utils.ImageLoader2;

public class AlertNewProductDialogLayout extends RelativeLayout {
    private ImageView productImage;
    private TextView introductionView;
    private Context context = null;

    public AlertNewProductDialogLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public AlertNewProductDialogLayout(Context context) {
        this(context, null);
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.alert_newproduct_layout, this);
        introductionView = (TextView) findViewById(R.id.introductionTextView);
        productImage = (ImageView) findViewById(R.id.product_imageview);

    }

    /**
     * pos is counted from 1. With three contents, pos 1 shows index 0 and pos 4 shows (4-1)%3 = 0
     * again, so the texts repeat every length positions.
     */
    public void bindProduct(OperationBean bean, int pos) {
        int length = bean.getContents().length;
        String content = bean.getContents()[(pos-1)%length];
        introductionView.setText(content);
        // The listener's four callbacks are empty, so a load that starts, fails, completes or is
        // cancelled has no extra effect beyond what ImageLoader2 itself does to the view.
        ImageLoader2.displayImage(bean.getImg(), productImage, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
            }
        });
    }
}
