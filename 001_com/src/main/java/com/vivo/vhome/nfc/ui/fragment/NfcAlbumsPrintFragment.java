/*
 * Builds a label-writing screen with one name field and a help link, and writes an NFC tag when
 * one is discovered. onCreate registers with RxBus and takes the host NfcWriteLabelActivity and
 * its NfcAction. onCreateView then builds the views, and that step needs the host reference. When
 * a tag arrives, the typed name, a fixed description and the account's open id go into an NfcInfo,
 * which the host writes with the shared action, taking the sub-action from NfcCodes.code171. Until
 * onDestroy unregisters, bus events restyle the cards or recolour the help text.
 */
package com.vivo.vhome.nfc.ui.fragment;

import android.nfc.Tag;
import android.os.Bundle;
import android.text.TextUtils;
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

public class NfcAlbumsPrintFragment extends NfcLabelBaseFragment {

    /**
     * The action object belongs to the host activity; each loadActivity fetches it again, and its
     * sub-action is set just before each write.
     */
    private NfcAction action;

    private View rootView = null;
    private TextView remarkHelp;
    private TextView touchTagText;
    private LinearLayout editLayout;
    private VListHeading headingWhenTouch;
    private VListHeading headingTagName;

    private VEditText nameEdit;

    public static NfcAlbumsPrintFragment newInstance() {
        return new NfcAlbumsPrintFragment();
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
        // uses whatever action the host holds at that moment.
        if (!hidden) {
            loadActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflateViews(inflater);
        bindHelpClick();
        return rootView;
    }

    private void inflateViews(LayoutInflater inflater) {
        // The view is inflated without a parent; onCreateView returns it for the framework to
        // attach.
        rootView = inflater.inflate(R.layout.fragment_nfc_albums_print, null);

        touchTagText = rootView.findViewById(R.id.nfc_touch_tag_tv);
        editLayout = rootView.findViewById(R.id.edit_layout);

        nameEdit = rootView.findViewById(R.id.edit_name_text);
        remarkHelp = rootView.findViewById(R.id.nfc_remark_help);

        headingWhenTouch = rootView.findViewById(R.id.heading_when_touch);
        headingWhenTouch.setMarginStartAndEnd(ScreenUtils2.dpToPx(4));

        headingTagName = rootView.findViewById(R.id.heading_tag_name);
        headingTagName.setMarginStartAndEnd(ScreenUtils2.dpToPx(4));

        activity.showBottomBar();
        // This is the baseline for the changed-name flag in onTagDiscovered; bindHelpClick reads
        // it again after the watcher is attached.
        originalName = nameEdit.getText().toString();

        applyRemarkColor();

        updateViewFillet();

        // Only the name field has its font size adjusted here.
        List<TextView> list = new ArrayList<>();
        list.add(nameEdit);
        FontSizeUtils.fixFontSize(getContext(), list, 6);
    }

    private void applyRemarkColor() {
        int color = BackgroundThemeUtils.getResolvedThemeColor();
        // A theme colour of -1 is skipped, so the help text keeps the colour from the layout.
        if (color != -1) {
            remarkHelp.setTextColor(color);
        }
    }

    @Override
    protected void updateViewFillet() {
        super.updateViewFillet();
        BackgroundThemeUtils.setCardBackgroundDefault(editLayout);
        BackgroundThemeUtils.setCardBackgroundDefault(touchTagText);
    }

    private void bindHelpClick() {
        // Attaches the base watcher, so each edit of the name shows or hides the bottom bar
        // through onLabelTextChanged.
        bindEditText(nameEdit);
        originalName = nameEdit.getText().toString();
        remarkHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The help tap is reported before the help page is opened.
                DataReportHelper.reportNfcOperatorHelp(2);
                IntentUtils2.gotoOperationDetailDeepLink(getContext(), "https://iot.homeapp.example/h5/108/?type=1");
            }
        });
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
        action.setSubAction(NfcCodes.code171[1]);

        NfcInfo nfcInfo = new NfcInfo();
        nfcInfo.setCmdDesc(activity.getString(R.string.nfc_albums_print_des));
        nfcInfo.setCmdName(nameEdit.getText().toString());
        nfcInfo.setDateTime(System.currentTimeMillis());
        nfcInfo.setOpenId(AccountManager2.getInstance().getOpenId());

        NfcDataReport nfcDataReport = new NfcDataReport();
        nfcDataReport.setFrom(12);
        // Example: with originalName "Print" and the field set to "Print 2", changeName is true;
        // an unchanged field gives false.
        nfcDataReport.setChangeName(!TextUtils.equals(originalName, nfcInfo.getCmdName()));
        nfcInfo.setDataReport(nfcDataReport);

        activity.writeNfcTag(action, nfcInfo);
    }

    @RxBus.Subscribe
    @Override
    public void normalEvent(NormalEvent normalEvent) {
        if (normalEvent == null) {
            return;
        }
        // Null events were already ignored above; 4217 reapplies the card backgrounds, 4224
        // recolours the help text, and any other type does nothing.
        switch (normalEvent.getEventType()) {
            case 4217:
                updateViewFillet();
                break;
            case 4224:
                applyRemarkColor();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops bus delivery once the fragment is destroyed, matching the register in onCreate.
        RxBus.getInstance().unregister(this);
    }

    @Override
    public int getTitleRes() {
        return R.string.nfc_albums_print;
    }
}
