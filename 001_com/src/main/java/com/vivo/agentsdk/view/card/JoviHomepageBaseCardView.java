/*
 * Abstract LinearLayout base for homepage cards: once the view is inflated from XML,
 * onFinishInflate calls the subclass's initViews, so subclasses find their child views there
 * rather than in a constructor.
 */
package com.vivo.agentsdk.view.card;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public abstract class JoviHomepageBaseCardView extends LinearLayout {
    private Context context;

    public JoviHomepageBaseCardView(Context context) {
        super(context);
        this.context = context;
    }

    public JoviHomepageBaseCardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public JoviHomepageBaseCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs after super, so the inflated children exist when initViews looks them up.
        initViews();
    }

    public abstract void initViews();
}
