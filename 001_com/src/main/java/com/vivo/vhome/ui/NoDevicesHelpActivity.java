/*
 * Shows a help page whose text embeds the feedback entry label and renders that label bold in the
 * common text color. The text view is filled through the ViewInject annotation. The scroll view
 * gets nested scrolling and is named as the blur calculation and observed view, with its content
 * as the extended view.
 */
package com.vivo.vhome.ui;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.vivo.springkit.nestedScroll.NestedScrollUtils;
import com.vivo.vhome.R;
import com.vivo.vhome.ui.widget.inject.ViewInject;

/**
 * 帮助
 */
public class NoDevicesHelpActivity extends VivoIocActivity {
    @ViewInject(id = R.id.help_details)
    TextView helpDetails;
    private ScrollView scrollView;
    private RelativeLayout scrollContentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_devices_help);
        initContent();
        setupBlurFeature();
    }

    private void initContent() {
        mTitleView.setTitle(getString(R.string.title_help));
        String myHelpFeedBack = getString(R.string.my_help_feedback);
        // The label is passed in as a format argument, so the highlighter can find it with
        // indexOf.
        String helpContent = getString(R.string.help_devices_details, myHelpFeedBack);
        helpDetails.setText(getHighlightedFeedbackText(helpContent, myHelpFeedBack));
    }

    /**
     * Styles only the first occurrence of target. Example: in "Open Feedback now", "Feedback"
     * starts at 5 and ends at 13. Empty input or a missing target returns the text unstyled.
     */
    private SpannableString getHighlightedFeedbackText(String content, String target) {
        SpannableString spannableString = new SpannableString(content);
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(target)) {
            return spannableString;
        }
        int start = content.indexOf(target);
        if (start < 0) {
            return spannableString;
        }
        int end = start + target.length();
        ForegroundColorSpan color = new ForegroundColorSpan(getColor(R.color.common_text_color));
        // EXCLUSIVE_EXCLUSIVE keeps the span from growing over text inserted at either edge.
        spannableString.setSpan(color, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        spannableString.setSpan(styleSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * 设置模糊的区域参数
     */
    @Override
    protected void setupBlurFeature() {
        // Both views are looked up before the base setup runs, so the blur getters below return
        // them rather than null.
        scrollView = findViewById(R.id.scroll_view);
        NestedScrollUtils.setupNestedScroll(this, scrollView, true);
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
