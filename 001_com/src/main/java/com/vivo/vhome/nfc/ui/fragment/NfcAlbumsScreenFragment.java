/*
 * Builds a label-writing screen with one name field and a help sentence whose annotated part is a
 * clickable link, then writes an NFC tag when one is discovered. onCreate registers with RxBus and
 * takes the host NfcWriteLabelActivity and its NfcAction. onCreateView relies on that host to show
 * the bottom bar and to read the annotated string. A discovered tag with a non-empty name becomes
 * an NfcInfo that the host writes with the shared action, taking the sub-action from
 * NfcCodes.code161. Until onDestroy unregisters, one bus event type reapplies the card
 * backgrounds.
 */
package com.vivo.vhome.nfc.ui.fragment;

import android.nfc.Tag;
import android.os.Bundle;
import android.text.Annotation;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torviria.widget.edittext.VEditText;
import com.torviria.widget.listitem.VListHeading;
import com.vivo.vhome.R;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.nfc.command.NfcCodes;
import com.vivo.vhome.nfc.model.NfcAction;
import com.vivo.vhome.nfc.model.NfcDataReport;
import com.vivo.vhome.nfc.model.NfcInfo;
import com.vivo.vhome.nfc.ui.NfcWriteLabelActivity;
import com.vivo.vhome.utils.BackgroundThemeUtils;
import com.vivo.vhome.utils.FontSizeUtils;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.ScreenUtils2;
import com.vivo.vhome.utils.VHomeLog;

import java.util.ArrayList;
import java.util.List;

public class NfcAlbumsScreenFragment extends NfcLabelBaseFragment {
    /**
     * The action object belongs to the host activity; each loadActivity fetches it again, and its
     * sub-action is set just before each write.
     */
    private NfcAction action;
    private View rootView = null;

    private TextView remarkText;
    private TextView touchTagText;
    private VListHeading headingWhenTouch;
    private VListHeading headingNameTag;
    private LinearLayout editLayout;

    private VEditText nameEdit;

    public static NfcAlbumsScreenFragment newInstance() {
        return new NfcAlbumsScreenFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VHomeLog.logInfo("NfcAlbumsScreenFragment", "[onCreate] ");
        RxBus.getInstance().register(this);
        loadActivity();
    }

    private void loadActivity() {
        // Only a NfcWriteLabelActivity host sets activity and action; any other host leaves both
        // as they were, and later code that uses them assumes this host type.
        if (getActivity() instanceof NfcWriteLabelActivity) {
            activity = (NfcWriteLabelActivity) getActivity();
            action = activity.getNfcAction();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the fragment again re-reads the host's current action, so the next tag write
        // uses whatever action the host holds then.
        if (!hidden) {
            loadActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflateViews(inflater);
        bindRemarkLink();
        return rootView;
    }

    private void inflateViews(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.fragment_nfc_albums_screen, null);
        editLayout = rootView.findViewById(R.id.edit_layout);

        touchTagText = rootView.findViewById(R.id.nfc_touch_tag);
        nameEdit = rootView.findViewById(R.id.edit_name_text);
        remarkText = rootView.findViewById(R.id.nfc_remark_help);

        headingWhenTouch = rootView.findViewById(R.id.heading_when_touch);
        headingWhenTouch.setMarginStartAndEnd(ScreenUtils2.dpToPx(4));

        headingNameTag = rootView.findViewById(R.id.heading_name_tag);
        headingNameTag.setMarginStartAndEnd(ScreenUtils2.dpToPx(4));

        // Card backgrounds are applied while the views are built, and again whenever a 4217 event
        // arrives.
        updateViewFillet();
        activity.showBottomBar();
        // This is the baseline for the changed-name flag; bindRemarkLink reads it again after the
        // watcher is attached.
        originalName = nameEdit.getText().toString();

        List<TextView> list = new ArrayList<>();
        list.add(nameEdit);
        FontSizeUtils.fixFontSize(getContext(), list, 6);
    }

    private void bindRemarkLink() {
        bindEditText(nameEdit);
        originalName = nameEdit.getText().toString();
        // getText keeps the annotation spans only when the string resource carries markup, and a
        // plain resource comes back as a String, so this cast relies on the resource being styled.
        SpannedString spanned = (SpannedString) activity.getText(R.string.nfc_remark_screen_desc);
        // Collects every Annotation span across the whole text; the loop below filters them by key
        // and value.
        Annotation[] annotations = spanned.getSpans(0, spanned.length(), Annotation.class);
        // A SpannableString copy is needed because a SpannedString cannot take new spans; the
        // offsets are unchanged, so ranges read from spanned also fit the copy.
        SpannableString spannableString = new SpannableString(spanned);
        for (Annotation annotation : annotations) {
            // Only an annotation with key "click" and value "check_the_operating_instructions"
            // becomes a link; if several match, each gets its own link, and other annotations stay
            // plain text.
            if (TextUtils.equals(annotation.getKey(), "click") && TextUtils.equals(annotation.getValue(), "check_the_operating_instructions")) {
                spannableString.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // The help tap is reported before the help page is opened.
                        DataReportHelper.reportNfcOperatorHelp(1);
                        IntentUtils2.gotoOperationDetailDeepLink(getContext(), "https://iot.homeapp.example/h5/108/?type=2");
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // Starts from the default link style, then removes the underline and
                        // replaces the colour.
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                        int color = BackgroundThemeUtils.getResolvedThemeColor();
                        // A theme colour of -1 falls back to the app's default theme colour, so
                        // the link always gets a colour.
                        if (color != -1) {
                            ds.setColor(color);
                        } else {
                            ds.setColor(getResources().getColor(R.color.app_default_theme_color, null));
                        }
                    }
                }, spanned.getSpanStart(annotation), spanned.getSpanEnd(annotation), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // Without LinkMovementMethod, the TextView would not pass taps on to the ClickableSpan.
        remarkText.setMovementMethod(LinkMovementMethod.getInstance());
        remarkText.setText(spannableString);
    }

    @Override
    public void onTagDiscovered(Tag tag) {
        // An empty name stops the write with only a log entry; no tag is written and nothing is
        // shown to the user.
        if (TextUtils.isEmpty(nameEdit.getText().toString())) {
            VHomeLog.logInfo("NfcAlbumsScreenFragment", " label desc number is null");
            return;
        }
        // The sub-action is set on the shared action just before writing and replaces any value
        // already there.
        action.setSubAction(NfcCodes.code161[1]);

        NfcInfo nfcInfo = new NfcInfo();
        nfcInfo.setCmdDesc(activity.getString(R.string.nfc_albums_screen_des));
        nfcInfo.setCmdName(nameEdit.getText().toString());
        nfcInfo.setDateTime(System.currentTimeMillis());
        nfcInfo.setOpenId(AccountManager2.getInstance().getOpenId());

        NfcDataReport nfcDataReport = new NfcDataReport();
        nfcDataReport.setFrom(11);
        // Example: with originalName "Show" and the field set to "Show 2", changeName is true; an
        // unchanged field gives false.
        nfcDataReport.setChangeName(!TextUtils.equals(originalName, nfcInfo.getCmdName()));
        nfcInfo.setDataReport(nfcDataReport);

        activity.writeNfcTag(action, nfcInfo);
    }

    @Override
    @RxBus.Subscribe
    public void normalEvent(NormalEvent normalEvent) {
        if (normalEvent == null) {
            return;
        }
        // Null events were already ignored; only 4217 has an effect here, and every other type
        // does nothing.
        switch (normalEvent.getEventType()) {
            case 4217: {
                updateViewFillet();
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void updateViewFillet() {
        super.updateViewFillet();
        BackgroundThemeUtils.setCardBackgroundDefault(editLayout);
        BackgroundThemeUtils.setCardBackgroundDefault(touchTagText);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops bus delivery once the fragment is destroyed, matching the register in onCreate.
        RxBus.getInstance().unregister(this);
    }

    @Override
    public int getTitleRes() {
        return R.string.nfc_albums_screen;
    }
}
