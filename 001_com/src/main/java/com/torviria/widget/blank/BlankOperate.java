/*
 * Base for the operate control of a blank view. The constructor builds the view through
 * createView, and the setters here do nothing, so subclasses must supply their behaviour.
 */
package com.torviria.widget.blank;

import android.content.Context;
import android.view.View;
import android.widget.Button;

public class BlankOperate {

    protected boolean followTheme = true;
    public Context context;
    public View view;


    public BlankOperate(Context context, int buttonType) {
        this.context = context;
        // createView runs inside this constructor, before a subclass's own field initializers, so
        // any subclass field it assigns must have no initializer.
        this.view = createView(context, buttonType);
    }

    public View createView(Context context, int buttonType) {
        return new Button(context);
    }

    public View getView() {
        return view;
    }

    public static BlankOperate create(Context context, int buttonType) {
        BlankOperate operater;
        // Returns a ButtonOperate for every buttonType; the type only picks the button style.
        operater = new ButtonOperate(context, buttonType);
        return operater;
    }

    // 需要特供的接口：

    // 设置最小高度
    public void setMinHeight(int height) {

    }

    // 设置颜色
    public void applyColor(int mainColor, float interval, boolean followColor) {

    }

    // 设置文字
    public void setText(CharSequence text) {

    }

    public void setFollowTheme(boolean followTheme) {
    }

    public void setMinWidth(int width) {

    }
    public void setMaxWidth(int width) {

    }

    public void setMinLines(int lines){
    }
}
