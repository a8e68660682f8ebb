/*
 * Gives VivoPreferenceActivity the same version-switched title bar methods, keyed on
 * VivoWidgetUtil.getFuntouchSdkVersion() read once at construction. It also applies a theme during
 * creation. Both onCreate overloads call setTheme with VivoWidgetUtil.getVigourThemeId() whenever
 * the value is not -1, and only then call super.onCreate. Title calls route to the newer base
 * methods for 2 and to the older show/pressed-style methods for 1, and are ignored for any other
 * value. The kind/style icon overloads resolve an id through VivoWidgetUtil and feed it into the
 * single-id icon setters.
 */
package com.vivo.widget;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.vivo.app.VivoPreferenceActivity;
import com.vivo.util.VivoWidgetUtil;

public class VigourPreferenceActivity extends VivoPreferenceActivity {

    // 2 and 1 select between the two title bar APIs of the base class; other values do nothing
    private int mFuntouchSdkVersion = -1;

    public VigourPreferenceActivity() {
        // Fixed for the life of the instance; the theme choice in onCreate and every title branch
        // read this one stored value.
        mFuntouchSdkVersion = VivoWidgetUtil.getFuntouchSdkVersion();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate, because Android uses the theme that is
        // current when views are created. Any value other than -1 gets the theme, including values
        // such as 3 that every title method ignores.
        if(mFuntouchSdkVersion != -1) {
            setTheme(VivoWidgetUtil.getVigourThemeId());
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        // Same ordering rule as the single-argument overload: theme first, then base creation.
        if(mFuntouchSdkVersion != -1) {
            setTheme(VivoWidgetUtil.getVigourThemeId());
        }
        super.onCreate(savedInstanceState, persistentState);
    }

    @Override
    public Button getTitleLeftButton(){
        return super.getTitleLeftButton();
    }

    @Override
    public Button getTitleRightButton(){
        return super.getTitleRightButton();
    }

    @Override
    public void initTitleLeftButton(CharSequence text, int background, View.OnClickListener clickListener) {
        // Under 1 the text is applied through showTitleLeftButton(CharSequence). The background
        // and listener then follow as separate calls, in that order.
        if (mFuntouchSdkVersion == 2) {
            super.initTitleLeftButton(text, background, clickListener);
        } else if (mFuntouchSdkVersion == 1) {
            super.showTitleLeftButton(text);
            super.setLeftTitleButtonBackground(background);
            super.onTitleLeftButtonPressed(clickListener);
        }
    }

    @Override
    public void initTitleRightButton(CharSequence text, int background, View.OnClickListener clickListener) {
        // Mirrors the left-button init: under 1 it calls showTitleRightButton(text), then sets the
        // background, then sets the listener.
        if (mFuntouchSdkVersion == 2) {
            super.initTitleRightButton(text, background, clickListener);
        } else if (mFuntouchSdkVersion == 1) {
            super.showTitleRightButton(text);
            super.setRightTitleButtonBackground(background);
            super.onTitleRightButtonPressed(clickListener);
        }
    }

    @Override
    public void setTitleLeftButtonEnable(boolean enabled) {
        if (mFuntouchSdkVersion == 2) {
            super.setTitleLeftButtonEnable(enabled);
        } else if (mFuntouchSdkVersion == 1) {
            super.setLeftTitleButtonEnable(enabled);
        }
    }
    
    @Override
    public void setTitleRightButtonEnable(boolean enabled) {
        if (mFuntouchSdkVersion == 2) {
            super.setTitleRightButtonEnable(enabled);
        } else if (mFuntouchSdkVersion == 1) {
            super.setRightTitleButtonEnable(enabled);
        }
    }

    @Override
    public void setTitleLeftButtonText(CharSequence text) {
        if (mFuntouchSdkVersion == 2) {
            super.setTitleLeftButtonText(text);
        } else if (mFuntouchSdkVersion == 1) {
            super.showTitleLeftButton(text);
        }
    }

    @Override
    public void setTitleRightButtonText(CharSequence text) {
        if (mFuntouchSdkVersion == 2) {
            super.setTitleRightButtonText(text);
        } else if (mFuntouchSdkVersion == 1) {
            super.showTitleRightButton(text);
        }
    }

    @Override
    public void setTitleLeftButtonIcon(int resId) {
        if (mFuntouchSdkVersion == 2) {
            super.setTitleLeftButtonIcon(resId);
        } else if (mFuntouchSdkVersion == 1) {
            // Under 1 there is no icon call, so the button gets empty text and the resource id
            // becomes its background.
            super.showTitleLeftButton("");
            super.setLeftTitleButtonBackground(resId);
        }
    }

    @Override
    public void setTitleRightButtonIcon(int resId) {
        if (mFuntouchSdkVersion == 2) {
            super.setTitleRightButtonIcon(resId);
        } else if (mFuntouchSdkVersion == 1) {
            super.showTitleRightButton("");
            super.setRightTitleButtonBackground(resId);
        }
    }

    /**
     * Set button icon style.
     * @param kind The button's kind
     * @param style The button's style
     */
    public void setTitleLeftButtonIcon(int kind, int style) {
        // Example: if the lookup returns 2, the method returns and nothing changes. If it returns
        // 5, setTitleLeftButtonIcon(5) runs, and under 2 it calls the base icon setter, while
        // under 1 it sets the background.
        int resId = VivoWidgetUtil.getTitleBtnIconId(kind, style, mFuntouchSdkVersion);
        if(resId <= 3){      // no icon resource was found
            return;
        }
        setTitleLeftButtonIcon(resId);
    }

    public void setTitleRightButtonIcon(int kind, int style) {
        int resId = VivoWidgetUtil.getTitleBtnIconId(kind, style, mFuntouchSdkVersion);
        if(resId <= 3){
            return;
        }
        setTitleRightButtonIcon(resId);
    }

    @Override
    public void setTitleLeftButtonClickListener(View.OnClickListener listener) {
        if (mFuntouchSdkVersion == 2) {
            super.setTitleLeftButtonClickListener(listener);
        } else if (mFuntouchSdkVersion == 1) {
            super.onTitleLeftButtonPressed(listener);
        }
    }

    @Override
    public void setTitleRightButtonClickListener(View.OnClickListener listener) {
        if (mFuntouchSdkVersion == 2) {
            super.setTitleRightButtonClickListener(listener);
        } else if (mFuntouchSdkVersion == 1) {
            super.onTitleRightButtonPressed(listener);
        }
    }

    /**
     * Showing without text happens only under 2. Under 1 the button is made visible only by a
     * setter that calls showTitleLeftButton(CharSequence).
     */
    @Override
    public void showTitleLeftButton() {
        if (mFuntouchSdkVersion == 2) {
            super.showTitleLeftButton();
        }
    }
    
    @Override
    public void showTitleRightButton() {
        if (mFuntouchSdkVersion == 2) {
            super.showTitleRightButton();
        }
    }

    /**
     * Forwards for every value, so hide and show are not symmetric under 1.
     */
    @Override
    public void hideTitleLeftButton() {
        super.hideTitleLeftButton();
    }

    @Override
    public void hideTitleRightButton(){
        super.hideTitleRightButton();
    }

    @Override
    public TextView getTitleCenterView() {
        // Returns null when the value is neither 1 nor 2; under 1 the view comes from
        // getCenterTitle().
        if (mFuntouchSdkVersion == 2) {
            return super.getTitleCenterView();
        } else if (mFuntouchSdkVersion == 1) {
            return super.getCenterTitle();
        } else {
            return null;
        }
    }

    @Override
    public void setTitleCenterText(CharSequence text) {
        // Under any value but 2 the text is dropped without error, and so is the subtext and
        // subview visibility below.
        if (mFuntouchSdkVersion == 2) {
            super.setTitleCenterText(text);
        }
    }

    @Override
    public void setTitleCenterSubText(CharSequence text) {
        if (mFuntouchSdkVersion == 2) {
            super.setTitleCenterSubText(text);
        }
    }

    @Override
    public void setTitleCenterSubViewVisible(boolean visible) {
        if (mFuntouchSdkVersion == 2) {
            super.setTitleCenterSubViewVisible(visible);
        }
    }

    /**
     * Not gated by version, unlike the no-argument setOnTitleClickListener() at the end of the
     * class.
     */
    @Override
    public void setOnTitleClickListener(View.OnClickListener onClickListener) {
        super.setOnTitleClickListener(onClickListener);
    }

    @Override
    public void setOnTitleClickListener(View view) {
        super.setOnTitleClickListener(view);
    }

    @Override
    public void setOnTitleClickListener() {
        if (mFuntouchSdkVersion == 2) {
            super.setOnTitleClickListener();
        }
    }
}
