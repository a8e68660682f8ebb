/*
 * Shows third-party SDK entries in a RecyclerView, one card per bean with company, service type,
 * shared data, purpose, scene, share type and a privacy-policy line. The constructor copies the
 * given beans into the adapter's own list, and onCreateViewHolder and onBindViewHolder just
 * forward to createSdkViewHolder and bindViewHolder. Binding fills a formatted string resource
 * with the SDK's privacy name, then colours the inserted part with the theme colour and makes it
 * clickable so a tap opens that entry's privacy URL.
 */
package com.vivo.vhome.ui.adapter3;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.vhome.R;
import com.vivo.vhome.db.AboutInfoSDKBean;
import com.vivo.vhome.ui.holder.BaseViewHolder2;
import com.vivo.vhome.utils.BackgroundThemeUtils;
import com.vivo.vhome.utils.IntentUtils2;

import java.util.ArrayList;
import java.util.List;

public class AboutSdkAdapter extends RecyclerView.Adapter {
    /**
     * The adapter's own copy of the beans; sdkList must not be null because addAll rejects null.
     */
    private List<AboutInfoSDKBean> items = new ArrayList<>();
    /**
     * Used to resolve the format string and as the context for opening the policy page.
     */
    private Context context;


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates SdkViewHolder.
        bindViewHolder((SdkViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSdkViewHolder(parent, viewType);
    }

    public AboutSdkAdapter(Context context, List<AboutInfoSDKBean> sdkList) {
        items.addAll(sdkList);
        this.context = context;
    }

    public SdkViewHolder createSdkViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.about_three_sdk_item,
                        parent, false);
        return new SdkViewHolder(view);
    }

    public void bindViewHolder(final SdkViewHolder holder, final int position) {
        final AboutInfoSDKBean info = items.get(position);
        holder.companyName.setText(info.getCompanyName());
        holder.serverType.setText(info.getServerType());
        holder.shareName.setText(info.getShareName());
        holder.useIntent.setText(info.getUseIntent());
        holder.useScene.setText(info.getUseScene());
        holder.shareType.setText(info.getShareType());
        holder.threePrivacy.setText(info.getThreePrivacy());
        // Puts the SDK's privacy name into the three_privacy format string.
        SpannableString ss = new SpannableString(context.getString(R.string.three_privacy, info.getThreePrivacy()));
        ClickableSpan threePrivacySpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Uses the bean captured for this row, so each row opens its own privacy URL.
                IntentUtils2.gotoPrivacyPolicy(context, info.getPrivacyUrl());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Keeps the default link styling but drops the underline.
                ds.setUnderlineText(false);
            }
        };

        // The span starts at the raw template's length minus 2 and runs to the end, which assumes
        // the template ends with a two-character placeholder; e.g. a 10-character template
        // "Policy: %s" with the name "Foo" gives "Policy: Foo" and a span over 8 to 11, exactly
        // "Foo".
        ss.setSpan(threePrivacySpan, context.getString(R.string.three_privacy).length() - 2, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // The same range is coloured with the theme colour, which overrides the link colour the
        // clickable span applies.
        ss.setSpan(new ForegroundColorSpan(BackgroundThemeUtils.getThemeColor()), context.getString(R.string.three_privacy).length() - 2, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        holder.threePrivacy.setText(ss);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan.
        holder.threePrivacy.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, e.g. the fourth card has id 3.
        return position;
    }

    /**
     * Finds each field's view once, so binding only sets text.
     */
    public static class SdkViewHolder extends BaseViewHolder2 {
        TextView companyName;
        TextView serverType;
        TextView shareName;
        TextView useIntent;
        TextView useScene;
        TextView shareType;
        TextView threePrivacy;

        public SdkViewHolder(View itemView) {
            super(itemView);
            companyName = itemView.findViewById(R.id.company_name_tv);
            serverType = itemView.findViewById(R.id.server_type_tv);
            shareName = itemView.findViewById(R.id.share_name_tv);
            useIntent = itemView.findViewById(R.id.intent_tv);
            useScene = itemView.findViewById(R.id.scene_tv);
            shareType = itemView.findViewById(R.id.share_type_tv);
            threePrivacy = itemView.findViewById(R.id.three_privacy_tv);
        }
    }
}
