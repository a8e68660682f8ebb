/*
 * A LinearLayout item that stores a command string and an enable flag given at construction; the
 * other constructors only pass their arguments to LinearLayout and keep the context.
 */
package com.vivo.agentsdk.view.card;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MyselfCommandCardItemView extends LinearLayout {
    private Context context;

    private String logTag = "MyselfCommandCardItemView";
    private String command;
    private boolean enable = false;

    /**
     * Chains to the one-argument constructor first, so context is set before command and enable;
     * the other constructors leave command null and enable false.
     */
    public MyselfCommandCardItemView(Context context, String command, boolean enable) {
        this(context);

        this.command = command;
        this.enable = enable;
    }

    public MyselfCommandCardItemView(Context context) {
        super(context);
        this.context = context;
    }

    public MyselfCommandCardItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public MyselfCommandCardItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public MyselfCommandCardItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
    }
}
