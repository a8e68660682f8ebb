/*
 * A FrameLayout that inflates its own child layout into itself and loads an expand and a collapse
 * animation whose end callbacks set the view's visibility. Both animations are loaded once at
 * construction and kept in fields. The expand animation leaves the view VISIBLE when it ends and
 * the collapse one leaves it GONE, so visibility changes only after an animation has finished.
 */
package com.vivo.vhome.scene.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.vivo.vhome.R;

public class ExpandView extends FrameLayout implements View.OnClickListener {

    private Animation expandAnimation;
    private Animation collapseAnimation;

    public ExpandView(Context context, AttributeSet attrs) {
        // Passes a default style attribute of 0, so all setup runs once in the three-argument
        // constructor.
        this(context, attrs, 0);
    }

    public ExpandView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // attachToRoot is true, so the inflated layout is added as a child of this view rather
        // than returned detached.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_expand, this, true);
        expandAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.expand);
        expandAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        collapseAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.collapse);
        collapseAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // GONE rather than INVISIBLE, so once collapsed the view takes no layout space.
                setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }
}
