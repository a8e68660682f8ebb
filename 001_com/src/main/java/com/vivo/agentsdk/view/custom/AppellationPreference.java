/*
 * A settings row that uses its own layout and shows a stored form of address as its summary.
 * onCreateView inflates the layout and keeps the arrow image. onBindView, which the framework
 * calls afterwards, reads the value stored under "agent_appellation", or the "none" string if
 * there is none, and puts it in the summary text. It also picks the arrow drawable that matches
 * the layout direction of the default locale.
 */
package com.vivo.agentsdk.view.custom;

import android.content.Context;
import android.preference.Preference;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.util.PreferenceUtil;

import java.util.Locale;

public class AppellationPreference extends Preference {
    private Context context;
    private TextView summaryView;
    private ImageView arrowView;

    public AppellationPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public AppellationPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.preference_appellation, parent, false);

        // Kept in a field because onBindView uses it later, so the view must be created before it
        // is bound.
        arrowView = view.findViewById(R.id.image);
        return view;
    }

    @Override
    protected void onBindView(View view) {
        summaryView = view.findViewById(R.id.appellation_summary);

        // The cast assumes the stored value is a String; any other stored type throws
        // ClassCastException here.
        String showSummary = (String) PreferenceUtil.getValue(context, "agent_appellation",
                context.getString(R.string.none));

        summaryView.setText(showSummary);

        if (isRtl()) {
            arrowView.setBackgroundResource(R.drawable.vigour_ic_btn_arrow_normal_light_rtl);
        } else {
            arrowView.setBackgroundResource(R.drawable.vigour_ic_btn_arrow_normal_light);
        }
    }

    /**
     * Replaces the base summary handling: the text goes only to the custom summary view, and it is
     * dropped while no view has been bound.
     */
    @Override
    public void setSummary(CharSequence summary) {
        if (summaryView != null) {
            summaryView.setText(summary);
        }
    }

    /**
     * Reads the direction from the default locale, not from the view's resolved layout direction.
     */
    private boolean isRtl() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }
}
