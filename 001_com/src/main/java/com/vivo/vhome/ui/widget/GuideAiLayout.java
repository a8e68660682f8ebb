/*
 * Builds the agreement step of a guide by inflating a layout with a consent check box, a linked
 * terms sentence, a start button and an exit view. Ticking the box writes the static
 * GuideView.guideEnabled flag and enables start. Start reports the tick state and dismisses the
 * owning GuideView. Exit reports the shared flag and finishes the hosting activity.
 */
package com.vivo.vhome.ui.widget;

import android.app.Activity;
import android.content.Context;
import androidx.core.content.ContextCompat;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.vhome.R;
import com.vivo.vhome.component.stat.DataReportHelper;
import com.vivo.vhome.ui.GuideView;

import java.util.regex.Pattern;

public class GuideAiLayout extends RelativeLayout implements View.OnClickListener {

    private TextView exitView;
    private TextView startButton;
    private CheckBox agreeCheckBox;
    private TextView agreeText;

    private GuideView guideView;
    private Activity activity;

    /**
     * Views are inflated with the application context, so the activity is kept in its own field
     * only to be finished on exit.
     */
    public GuideAiLayout(GuideView guideView, Activity activity) {
        this(activity.getApplicationContext(), null);
        this.activity = activity;
        this.guideView = guideView;
    }

    public GuideAiLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.guide_ai_layout, this);
        agreeText = findViewById(R.id.guide_agree_text);

        agreeText.setLinkTextColor(getContext().getColor(R.color.f_markupview_item_textcolor));
        agreeText.setHighlightColor(ContextCompat.getColor(getContext(), R.color.transparent));
        String userTerms = getContext().getString(R.string.guide_agree_click_text);
        String start = getContext().getString(R.string.guide_start_btn);
        // The sentence is formatted from a template that takes the start-button label and the
        // terms phrase, so the terms phrase can then be found in it for linking.
        agreeText.setText(getContext().getString(R.string.guide_agree_text, start, userTerms));
        Pattern pattern = Pattern.compile(userTerms);
        // Every match of the terms phrase becomes a link whose URL is this scheme prefix joined
        // with the matched text.
        Linkify.addLinks(agreeText, pattern, "vhome_userinstructions://com.vivo.vhome");

        agreeCheckBox = findViewById(R.id.guide_agree);
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The flag is static, so the exit handlers here and in GuideShareLayout report the
                // last consent state.
                GuideView.guideEnabled = isChecked;
                startButton.setEnabled(agreeCheckBox.isChecked());
            }
        });
        startButton = findViewById(R.id.guide_start_button);
        startButton.setOnClickListener(this);
        exitView = findViewById(R.id.guide_exit_view);
        exitView.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.guide_start_button:
                // Reports the check box state with code 2, while exit uses code 1.
                DataReportHelper.reportGuideBtnClick(agreeCheckBox.isChecked(), 2);
                guideView.dismiss();
                break;
            case R.id.guide_exit_view:
                DataReportHelper.reportGuideBtnClick(GuideView.guideEnabled, 1);
                activity.finish();
                break;
            default:
                break;
        }
    }
}
