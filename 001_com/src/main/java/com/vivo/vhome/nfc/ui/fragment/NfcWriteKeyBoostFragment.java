/*
 * Sets up an NFC tag that triggers the phone's key boost action. The screen has a description card
 * and an editable tag name. When a tag is discovered, the host's NfcAction is written with a fixed
 * key boost sub action and an NfcInfo record. The action object is fetched from the host
 * NfcWriteLabelActivity on creation and again each time the fragment is shown. originalName holds
 * the name as it stood right after setup, so the write can report whether the user renamed the
 * tag.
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
import com.vivo.vhome.utils.ScreenUtils2;
import com.vivo.vhome.utils.VHomeLog;

import java.util.ArrayList;
import java.util.List;

public class NfcWriteKeyBoostFragment extends NfcLabelBaseFragment {

    private View rootView = null;
    private NfcAction nfcAction;
    private TextView tagDescView;
    private VEditText nameEdit;
    private LinearLayout editLayout;
    private VListHeading whenTouchHeading;
    private VListHeading tagNameHeading;

    public static NfcWriteKeyBoostFragment newInstance(){
        return new NfcWriteKeyBoostFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VHomeLog.logInfo("NfcKeyBoostFragment","[onCreate] ");
        initActivity();
    }

    /**
     * This re-runs from onHiddenChanged, so a reused instance picks up the action the host holds
     * at the time it is shown.
     */
    private void initActivity(){
        if (getActivity()instanceof NfcWriteLabelActivity){
            activity = (NfcWriteLabelActivity) getActivity();
            nfcAction = activity.getNfcAction();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden){
            initActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {
        initViews(inflater);
        initData();
        setRegisterRxBus(true);
        return rootView;
    }

    @RxBus.Subscribe
    @Override
    public void normalEvent(NormalEvent mEvent) {
        super.normalEvent(mEvent);
    }

    @Override
    protected void updateViewFillet() {
            // The default card background is applied to both the description view and the edit
            // layout; unlike the internet screen, no corner radius is set.
            BackgroundThemeUtils.setCardBackgroundDefault(tagDescView);
            BackgroundThemeUtils.setCardBackgroundDefault(editLayout);
    }

    /**
     * updateViewFillet runs after the views it styles have been looked up, and the name field's
     * font size is adjusted in the same pass.
     */
    private void initViews(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.fragment_nfc_keyboost, null);
        tagDescView = rootView.findViewById(R.id.nfc_touch_tag_tv);
        editLayout =  rootView.findViewById(R.id.edit_layout);
        nameEdit =  rootView.findViewById(R.id.edit_name_text);
        whenTouchHeading = rootView.findViewById(R.id.heading_when_touch);
        whenTouchHeading.setMarginStartAndEnd(ScreenUtils2.dpToPx(4));
        tagNameHeading = rootView.findViewById(R.id.heading_tag_name);
        tagNameHeading.setMarginStartAndEnd(ScreenUtils2.dpToPx(4));
        updateViewFillet();
        List<TextView> nameList = new ArrayList<>();
        nameList.add(nameEdit);
        FontSizeUtils.fixFontSize(getContext(), nameList, 6);
    }

    /**
     * This must run after initViews because it reads nameEdit, and it shows the bottom bar
     * straight away because this screen needs no selection first.
     */
    private  void initData(){
        bindEditText(nameEdit);
        activity.showBottomBar();
        // 页面初始化完毕时获取name的值为默认值
        originalName = nameEdit.getText().toString();
    }

    @Override
    public void onTagDiscovered(Tag tag) {
        // An empty name aborts the write with only a log entry, and the user is not told.
        if (TextUtils.isEmpty(nameEdit.getText().toString())){
            VHomeLog.logInfo("NfcKeyBoostFragment"," label desc number is null");
            return;
        }
        // The key boost sub action comes from NfcCodes.code41 and is set on the action object
        // before every write.
        nfcAction.setSubAction(NfcCodes.code41[1]);

        NfcInfo nfcInfo = new NfcInfo();
        // The key_boost string serves as both the tag's description and the report's info. The
        // report uses source 9, versus 1 for the internet tag.
        nfcInfo.setCmdDesc(activity.getString(R.string.key_boost));
        nfcInfo.setCmdName(nameEdit.getText().toString());
        nfcInfo.setDateTime(System.currentTimeMillis());
        nfcInfo.setOpenId(AccountManager2.getInstance().getOpenId());

        // 生成上报信息
        NfcDataReport nfcDataReport = new NfcDataReport();
        nfcDataReport.setFrom(9);
        // nfcDataReport的info参数传入手机加速器名称
        nfcDataReport.setInfo(activity.getString(R.string.key_boost));

        // changeName is true when the name now differs from the value captured in initData.
        nfcDataReport.setChangeName(!TextUtils.equals(originalName, nfcInfo.getCmdName()));
        nfcInfo.setDataReport(nfcDataReport);

        // The write goes through writeNfcTag with the action and the record, unlike the internet
        // screen, which passes a prebuilt NDEF message to writeMessageToTag.
        activity.writeNfcTag(nfcAction, nfcInfo);
    }

    @Override
    public int getTitleRes() {
        return R.string.key_boost;
    }

}
