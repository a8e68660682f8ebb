/*
 * Inflates a small success prompt with a title and an image, and offers setters that update those
 * two views after construction.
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

/**
 * @Description:单个设备命令发送成功提示框界面
 */

public class AlterDialogSingleComExeSucLayout extends RelativeLayout {

    private Context context = null;

    private TextView titleTextView = null;

    private ImageView imageView;

    public AlterDialogSingleComExeSucLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public AlterDialogSingleComExeSucLayout(Context context) {
        this(context,null);
    }

    /**
     * 描述：初始化相关的控件
     * */
    private void initViews(){
        LayoutInflater.from(context).inflate(R.layout.dialog_sin_com_exe_suc_layout, this);
        titleTextView = (TextView) findViewById(R.id.title_text_view);
        imageView = findViewById(R.id.image_view);
    }

    /**
     * @Description:设置文案
     */
    public void setTitleText(String text) {
        // A null or empty text is ignored, so the title the layout already shows is kept.
        if (null != titleTextView && !TextUtils.isEmpty(text)) {
            titleTextView.setText(text);
        }
    }

    public void setImageViewSrc(int resId){
        if(imageView!=null){
            // Visibility is set before the resource, so the image shows even if it was hidden
            // before.
            imageView.setVisibility(VISIBLE);
            imageView.setImageResource(resId);
        }
    }


}
