/*
 * Inflates a dialog body for NFC card writing and switches between three mutually exclusive
 * panels: writing, success and ready-fail. The panels are kept in viewMap, keyed by view id. Two
 * drawable animations start once at construction, and a Lottie listener chains two animations so
 * that the wave view becomes visible when the move-up animation ends. Callers drive the display
 * through setLayoutType, which shows the chosen panel, hides the others and sets the top image's
 * visibility. It relies on the fields that initViews fills in the constructor.
 */
package com.vivo.vhome.ui.widget.dialogwidget;

import android.animation.Animator;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.vivo.vhome.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能：NFC写卡弹框布局
 */

public class AlertDialogWriteNFCLayout extends RelativeLayout {

    private Context context = null;

    private ImageView imageView;
    private ImageView writeSucView;
    private RelativeLayout writingView;
    private RelativeLayout writingReadyFailView;

    /**
     * Holds only the three state panels; setViewStateShow iterates this map, so any panel added
     * here joins the show-one-hide-the-rest switch.
     */
    private Map<Integer, View> viewMap = new HashMap<>();

    private ImageView pointLoadingView;
    //写卡即将失败操作引导动画
    private LottieAnimationView moveUpAnimView;

    //写卡即将失败操作引导动画
    private LottieAnimationView moveWaveAnimView;

    public AlertDialogWriteNFCLayout(Context context) {
        this(context, null);
    }

    public AlertDialogWriteNFCLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Inflating with this as the root makes the layout's views children of this layout, which
        // is why the findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.dialog_write_layout, this);

        imageView = (ImageView) findViewById(R.id.image_view);
        Drawable drawable = imageView.getDrawable();
        // Only an Animatable drawable, such as an animated vector, is started; a static drawable
        // is shown unchanged.
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).start();
        }

        pointLoadingView = (ImageView) findViewById(R.id.point_loading);
        Drawable drawable2 = pointLoadingView.getDrawable();
        if (drawable2 instanceof Animatable) {
            ((Animatable) drawable2).start();
        }


        writeSucView = (ImageView) findViewById(R.id.write_suc_view);
        viewMap.put(R.id.write_suc_view, writeSucView);

        // 写卡中
        writingView = (RelativeLayout) findViewById(R.id.writing_view);
        viewMap.put(R.id.writing_view, writingView);

        // 写卡准备失败页面
        writingReadyFailView = (RelativeLayout) findViewById(R.id.writing_ready_fail_view);
        viewMap.put(R.id.writing_ready_fail_view, writingReadyFailView);

        moveUpAnimView = findViewById(R.id.animation_move_up_view);
        moveWaveAnimView = findViewById(R.id.animation_move_wave_view);
        // The wave view stays hidden until the move-up animation's end callback shows it, so it
        // appears after the upward motion rather than with it.
        moveWaveAnimView.setVisibility(View.GONE);
        moveUpAnimView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                moveWaveAnimView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });


    }

    private void setViewStateShow(int id) {
        // Every panel in the map ends up either VISIBLE or GONE; an id that is not in the map
        // hides all three.
        for (Map.Entry<Integer, View> entry : viewMap.entrySet()) {
            // The Integer key is unboxed to compare with the int id, so this compares values, not
            // references.
            if (entry.getKey() == (id)) {
                entry.getValue().setVisibility(View.VISIBLE);
            } else {
                entry.getValue().setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置控件
     *
     * @param type
     */
    public void setLayoutType(int type) {
        // Types 1 and 2 keep the top image shown, and types 3 and 4 take the same path, hiding it
        // and playing the move-up guide. Any other value leaves the views unchanged.
        switch (type) {
            case 1:
                // 写卡中页面
                setViewStateShow(R.id.writing_view);
                imageView.setVisibility(View.VISIBLE);
                break;
            case 2:

                //写卡成功动画界面
                setViewStateShow(R.id.write_suc_view);
                imageView.setVisibility(View.VISIBLE);

                break;
            case 3:

                // 写卡准备失败页面
                setViewStateShow(R.id.writing_ready_fail_view);
                imageView.setVisibility(View.GONE);
                // When this animation ends, the listener set in initViews makes the wave view
                // visible.
                moveUpAnimView.playAnimation();

                break;
            case 4:

                // 写卡准备失败页面
                setViewStateShow(R.id.writing_ready_fail_view);
                imageView.setVisibility(View.GONE);
                moveUpAnimView.playAnimation();

                break;
            default:

                break;
        }
    }


}
