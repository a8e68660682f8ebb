package com.vivo.app;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Stand-in for the title bar that the device maker's framework activities (VivoBaseActivity,
 * VivoPreferenceActivity, a platform add-on no registry serves) draw: holds its left and right
 * buttons and its centre title and subtitle, and applies the calls its subclasses make to them.
 */
class VivoTitle {
    final Button left;
    final Button right;
    final TextView center;
    final TextView sub;

    VivoTitle(Context context) {
        left = new Button(context);
        right = new Button(context);
        center = new TextView(context);
        sub = new TextView(context);
    }

    void init(Button button, CharSequence text, int background, View.OnClickListener listener) {
        show(button, text);
        if (background != 0) {
            button.setBackgroundResource(background);
        }
        button.setOnClickListener(listener);
    }

    void show(Button button, CharSequence text) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
    }

    void icon(Button button, int resId) {
        button.setText("");
        if (resId != 0) {
            button.setBackgroundResource(resId);
        }
        button.setVisibility(View.VISIBLE);
    }
}
