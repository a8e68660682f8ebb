/*
 * Shows the infrared device sharing help text, taken from a styled string resource. Annotations
 * with key "click" and value "check_ir_support_device" become clickable links to an FAQ channel,
 * drawn in the theme colour without underline. setupBlurFeature and the getter overrides connect
 * the scroll view and its content to the base class's blur and nested-scroll handling.
 */
package com.vivo.vhome.share.ui;

import android.os.Bundle;
import android.text.Annotation;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.vivo.springkit.nestedScroll.NestedScrollHelper;
import com.vivo.vhome.R;
import com.vivo.vhome.ui.BaseActivity;
import com.vivo.vhome.utils.BackgroundThemeUtils;
import com.vivo.vhome.utils.IntentUtils2;

/*
 * 红外设备共享帮助页面
 * */
public class ShareIrDeviceHelpActivity extends BaseActivity {
    private ScrollView scrollView;
    private TextView helpTipsView;
    private LinearLayout scrollContentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_ir_device_help);
        initHelpTips();
        setupBlurFeature();
    }

    private void initHelpTips() {
        mTitleView.setTitle(getString(R.string.help_ir_devices));
        helpTipsView = (TextView) findViewById(R.id.help_tips_tv);
        // The cast requires the resource to keep its annotation markup, because getText returns a
        // SpannedString only for styled text.
        SpannedString info = (SpannedString) getText(R.string.help_ir_devices_details_one);
        Annotation[] annotations = info.getSpans(0, info.length(), Annotation.class);
        // The copy keeps the same character indices, so the annotation's start and end in info
        // mark the same range here.
        SpannableString spannableString = new SpannableString(info);
        for(Annotation annotation : annotations){
            if(annotation.getKey().equals("click")){
                String value = annotation.getValue();
                if (value.equals("check_ir_support_device")) {
                    spannableString.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View view) {
                            IntentUtils2.gotoFaqWithChannel(ShareIrDeviceHelpActivity.this, 4);
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setUnderlineText(false);
                            int themeColor = BackgroundThemeUtils.getResolvedThemeColor();
                            // -1 means no theme colour was resolved, so the app default colour is
                            // used instead.
                            if (themeColor != -1) {
                                ds.setColor(themeColor);
                            } else {
                                ds.setColor(getResources().getColor(R.color.app_default_theme_color, null));
                            }
                        }
                    }, info.getSpanStart(annotation), info.getSpanEnd(annotation), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        // ClickableSpan receives taps only when a LinkMovementMethod is set on the TextView.
        helpTipsView.setMovementMethod(LinkMovementMethod.getInstance());
        helpTipsView.setText(spannableString);
    }

    @Override
    protected void setupBlurFeature() {
        // The views are found before super.setupBlurFeature(), because the overrides below return
        // these fields, which stay null until this runs.
        scrollView = findViewById(R.id.scroll_view);
        NestedScrollHelper.setupNestedScroll(ShareIrDeviceHelpActivity.this,
                scrollView, true);
        scrollContentView = findViewById(R.id.scroll_content_view);
        super.setupBlurFeature();
    }

    @Override
    public View getCalcBlurView() {
        return scrollView;
    }

    @Override
    public View getExtendedView() {
        return scrollContentView;
    }

    @Override
    public View getObservedView() {
        return scrollView;
    }

    @Override
    public int applyScrollType() {
        return 3;
    }
}
