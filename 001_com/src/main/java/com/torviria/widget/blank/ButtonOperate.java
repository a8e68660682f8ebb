/*
 * Supplies the blank view's operate control as a VButton whose style is picked by buttonType, and
 * forwards text, size and line settings to it. applyColor sets the fillet and color-follow flags
 * and chooses text and stroke colors when followTheme is on. It also limits the label to one
 * ellipsized line and installs an accessibility delegate that reads the label back from the
 * button's text view. Each setter checks that the button exists first.
 */
package com.torviria.widget.blank;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.widget.button.VButton;

public class ButtonOperate extends BlankOperate {
    /**
     * Assigned inside createView during the super constructor; giving it an initializer would
     * reset it to null after that call.
     */
    private VButton button;

    public ButtonOperate(Context context, int buttonType) {
        super(context, buttonType);
    }

    @Override
    public View createView(Context context, int buttonType) {
        // 0 maps to the S style, 1 to M, 3 to XL and 4 to PAD; 2 or any other value gets L.
        switch (buttonType) {
            case 0: {
                button = new VButton(context, null, 0, com.torviria.widget.button.R.style.VButton_S);
                break;
            }
            case 1: {
                button = new VButton(context, null, 0, com.torviria.widget.button.R.style.VButton_M);
                break;
            }
            case 4: {
                button = new VButton(context, null, 0, com.torviria.widget.button.R.style.VButton_PAD);
                break;
            }
            case 3: {
                button = new VButton(context, null, 0, com.torviria.widget.button.R.style.VButton_XL);
                break;
            }
            case 2:
            default: {
                button = new VButton(context, null, 0, com.torviria.widget.button.R.style.VButton_L);
                break;
            }
        }

        return button;
    }


    @Override
    public void applyColor(int mainColor, float interval, boolean followColor) {
        super.applyColor(mainColor, interval, followColor);
        if (button != null) {
            button.setFollowFillet(true);
            button.setFollowColor(followColor);
            // With followTheme false, this call sets no text or stroke color.
            if (followTheme) {
                // A nonzero mainColor wins; zero means fall back to the theme main color.
                if (mainColor != 0) {
                    button.setTextColor(mainColor);
                    button.setStrokeColor(mainColor);
                } else {
                    int themeMainColor = VThemeIconUtils.getThemeMainColor(context);
                    boolean applyGlobalTheme = VGlobalThemeUtils.isApplyGlobalTheme(context);
                    // When the global theme is applied, no color is set, and the button keeps
                    // whatever colors it already has.
                    if (!applyGlobalTheme) {
                        if (themeMainColor != 0) {
                            button.setTextColor(themeMainColor);
                            button.setStrokeColor(themeMainColor);
                        } else {
                            // A theme main color of 0 falls back to the stroke color resource for
                            // both text and stroke.
                            button.setTextColor(context.getResources().getColor(com.torviria.widget.button.R.color.torviria_button_stroke_color_rom13_0));
                            button.setStrokeColor(context.getResources().getColor(com.torviria.widget.button.R.color.torviria_button_stroke_color_rom13_0));
                        }
                    }
                }
            }
            // Every applyColor call caps the label at one line ending in an ellipsis.
            button.getButtonTextView().setMaxLines(1);
            button.getButtonTextView().setEllipsize(TextUtils.TruncateAt.END);
            // 补充按钮的无障碍信息
            ViewCompat.setAccessibilityDelegate(button, new AccessibilityDelegateCompat() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                    // Text and state description are set only when the label is non-empty, and
                    // state description also needs API 30. Content description, role description
                    // and the click action are added whenever the text view exists. Each
                    // applyColor call installs a new delegate that replaces the previous one.
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    if (button != null) {
                        TextView textV = button.getButtonTextView();
                        if (textV != null) {
                            CharSequence text = textV.getText();
                            if (!TextUtils.isEmpty(text)) {
                                info.setText(text);
                                if (Build.VERSION.SDK_INT >= 30) {
                                    info.unwrap().setStateDescription(text);
                                }
                            }
                            info.setContentDescription(text);
                            info.setRoleDescription(context.getText(R.string.torviria_blank_button_roledescription));
                            info.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void setText(CharSequence text) {
        if (button != null) {
            button.setText(text);
        }
    }


    @Override
    public void setMinHeight(int height) {
        if (button != null) {
            button.setMinHeight(height);
        }
    }

    @Override
    public void setMinWidth(int width) {
        if (button != null) {
            button.setMinWidth(width);
        }
    }

    @Override
    public void setMaxWidth(int width) {
        if (button != null) {
            button.setMaxWidth(width);
        }
    }

    @Override
    public void setMinLines(int lines) {
        if (button != null) {
            TextView textView = button.getButtonTextView();
            if (textView != null) {
                textView.setMinLines(lines);
                textView.setGravity(Gravity.CENTER);
                textView.setEllipsize(TextUtils.TruncateAt.END);
            }
        }
    }

    @Override
    public void setFollowTheme(boolean followTheme) {
        // Only applyColor reads this flag, so it must be set before applyColor to take effect.
        this.followTheme = followTheme;
    }

}
