/*
 * Lets the user choose a Wi-Fi network and write its SSID, password and security type to an NFC
 * tag as an NDEF message. WifiConnectPresenter supplies the network list: asynchronously when the
 * system supports reading Wi-Fi passwords, synchronously otherwise. The connected network is
 * copied into currentWifi, which prefills the tag name. Tapping a list item reports it and asks
 * the presenter to connect. onPasswordInput, the PasswordCallback method, moves the selection,
 * updates currentWifi and re-sorts the list. When a tag is discovered, currentWifi becomes a
 * WifiNfcProtocol message plus an NfcInfo record, which the host activity writes.
 */
package com.vivo.vhome.nfc.ui.fragment;

import android.nfc.NdefMessage;
import android.nfc.Tag;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.widget.edittext.VEditText;
import com.torviria.widget.listitem.VListHeading;
import com.vivo.vhome.R;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.db.WifiBean;
import com.vivo.vhome.nfc.WifiNfcProtocol;
import com.vivo.vhome.nfc.model.NfcDataReport;
import com.vivo.vhome.nfc.model.NfcInfo;
import com.vivo.vhome.nfc.ui.NfcWriteLabelActivity;
import com.vivo.vhome.presenter.WifiConnectPresenter;
import com.vivo.vhome.ui.adapter2.NfcWifiAdapter;
import com.vivo.vhome.utils.BackgroundThemeUtils;
import com.vivo.vhome.utils.FontSizeUtils;
import com.vivo.vhome.utils.G2RoundUtils;
import com.vivo.vhome.utils.ScreenUtils2;
import com.vivo.vhome.utils.ToastUtils;
import com.vivo.vhome.utils.VHomeLog;
import com.vivo.vhome.utils.VHomeUtils;
import com.vivo.vhome.utils.WifiUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class NfcWriteInternetFragment extends NfcLabelBaseFragment implements WifiConnectPresenter.PasswordCallback {

    private View rootView = null;
    private ListView wifiListView;
    private VEditText nameEdit;
    private TextView touchDescView;

    private WifiConnectPresenter presenter;
    private NfcWifiAdapter mWifiAdapter;
    private List<WifiBean> wifiBeans;
    /**
     * This flag is set once in initActivity and chooses between the asynchronous and synchronous
     * branches of loadWifiList.
     */
    private boolean systemSupported = false;
    /**
     * 当前选择的wifi
     */
    private WifiBean currentWifi;
    /**
     * It is rebuilt from currentWifi on every discovered tag.
     */
    private WifiNfcProtocol nfcData;
    private RelativeLayout noWifiLayout;
    private TextView refreshView;
    private VListHeading labelNameHeading;
    private VListHeading touchLabel;
    private VListHeading scwLabel;
    private RelativeLayout wifiShowArea;

    public static NfcWriteInternetFragment newInstance(){
        return new NfcWriteInternetFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VHomeLog.logInfo("NfcInternetFragment","[onCreate] ");
        initActivity();
    }

    /**
     * This runs only from onCreate. The presenter created here serves all list loading and
     * connection requests, and it is unbound in onDestroy.
     */
    private void initActivity(){
        systemSupported = VHomeUtils.isWifiPwdSupported(getContext());
        VHomeLog.logInfo("NfcInternetFragment","mSystemSupported = "+systemSupported);
        if (getActivity()instanceof NfcWriteLabelActivity){
            // activity is the field inherited from the base class; the other methods here use it
            // for the bottom bar, strings and tag writing.
            activity = (NfcWriteLabelActivity) getActivity();
        }
        presenter = new WifiConnectPresenter(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {
        initViews(inflater);
        setRegisterRxBus(true);
        return rootView;
    }

    private void initViews(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.fragment_nfc_write_internet, null);
        wifiShowArea = rootView.findViewById(R.id.wifi_show_area);
        wifiListView = rootView.findViewById(R.id.list_view);
        nameEdit =  rootView.findViewById(R.id.edit_name_text);
        touchDescView = rootView.findViewById(R.id.touch_desc);
        noWifiLayout = rootView.findViewById(R.id.no_wifi);
        refreshView =  rootView.findViewById(R.id.wifi_refresh);

        scwLabel = rootView.findViewById(R.id.scw_label);
        scwLabel.setMarginStartAndEnd(ScreenUtils2.dpToPx(4));
        touchLabel = rootView.findViewById(R.id.touch_label);
        touchLabel.setMarginStartAndEnd(ScreenUtils2.dpToPx(4));
        labelNameHeading = rootView.findViewById(R.id.label_name);
        labelNameHeading.setMarginStartAndEnd(ScreenUtils2.dpToPx(4));
        updateViewFillet();

        List<TextView> nameList = new ArrayList<>();
        nameList.add(nameEdit);
        FontSizeUtils.fixFontSize(getContext(), nameList, 6);

        // In the synchronous branch the list loads before the adapter exists, which is why
        // loadWifiList checks the adapter for null. The adapter is then built from the list that
        // was just filled.
        loadWifiList();
        mWifiAdapter = new NfcWifiAdapter(getContext(), wifiBeans);
        wifiListView.setAdapter(mWifiAdapter);
        mWifiAdapter.setItems(wifiBeans);

        mWifiAdapter.setListener(new NfcWifiAdapter.OnWifiItemClickListener() {
            @Override
            public void onWifiItemClick(View view, WifiBean wifiBean) {
                // The report sends "yes" or "no" depending on whether the tapped network is
                // encrypted, with source 2, versus 1 for the connected network in
                // refreshCurrentWifi. The selection itself changes only when onPasswordInput runs.
                if (wifiBean != null){
                    String isEncrypted = "no";
                    if (presenter.isEncrypted(wifiBean.capabilities)){
                        isEncrypted = "yes";
                    }
                    DataReportHelper.reportNfcLabelWriteInternetClick(isEncrypted, 2);
                    presenter.connectWifi(wifiBean);
                }

            }
        });

        // In the synchronous branch refreshCurrentWifi may already have set currentWifi, so the
        // name field is prefilled here. In the asynchronous branch the list callback does it.
        updateTouchDesc();
        bindEditTextWithWatcher(nameEdit, new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void afterTextChanged(Editable editable) {
                // With a network selected, the edit goes to the base class's onLabelTextChanged;
                // without one, the bottom bar is hidden.
                if (currentWifi != null){
                    onLabelTextChanged(editable);
                }else{
                    activity.hideBottomBar();
                }
            }
        });

        refreshView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A refresh runs the same load as initViews, so a newly connected network becomes
                // currentWifi and resets the name field.
                loadWifiList();
            }
        });
    }

    @RxBus.Subscribe
    @Override
    public void normalEvent(NormalEvent mEvent) {
        // The override only carries the @RxBus.Subscribe annotation on this class; all handling is
        // the base class's.
        super.normalEvent(mEvent);
    }

    @Override
    protected void updateViewFillet() {

        VHomeLog.logErrorWithTag("NfcInternetFragment", "updateViewFillet");
        BackgroundThemeUtils.setCardBackgroundDefault(wifiShowArea);
        // The card corner radius comes from the theme's fillet style and is applied together with
        // the default card background.
        int fillet = VThemeIconUtils.getFilletByStyle(getContext(), 100, true);
        G2RoundUtils.setG2RoundCorner(wifiShowArea, (float) fillet);
    }

    /**
     * In the asynchronous branch, a null or empty result keeps the previous wifiBeans and adapter
     * items, and visibility follows that earlier list. On a first load this means the no-Wi-Fi
     * layout. In the synchronous branch the result is taken as is, even if null.
     */
    private void loadWifiList(){
        if (systemSupported){
            presenter.requestWifiList(new WifiConnectPresenter.WifiListCallback() {
                @Override
                public void onWifiListLoaded(List<WifiBean> wifiInfo) {
                    if (wifiInfo != null && wifiInfo.size() > 0){
                        wifiBeans = wifiInfo;
                        refreshCurrentWifi();
                        updateTouchDesc();
                        mWifiAdapter.setItems(wifiBeans);
                        VHomeLog.logInfo("NfcInternetFragment","callbackWifiInfo wifiBeans is mList"+wifiBeans.size());
                    }else {
                        VHomeLog.logInfo("NfcInternetFragment","callbackWifiInfo wifiBeans is null");
                    }
                    updateListVisibility(wifiBeans);
                }
            });
        }else{
            wifiBeans = presenter.getWifiList();
            refreshCurrentWifi();
            if (mWifiAdapter != null){
                mWifiAdapter.setItems(wifiBeans);
            }
            updateListVisibility(wifiBeans);
        }
    }

    private void updateListVisibility(List<WifiBean> beans){
        // Only null counts as "no networks". An empty list still shows the list view and the
        // bottom bar.
        if (beans != null){
            activity.showBottomBar();
            noWifiLayout.setVisibility(View.GONE);
            wifiListView.setVisibility(View.VISIBLE);
        }else{
            activity.hideBottomBar();
            noWifiLayout.setVisibility(View.VISIBLE);
            wifiListView.setVisibility(View.GONE);
        }
    }

    /**
     * This takes the first connected entry in list order and copies its SSID, BSSID, password and
     * capabilities into currentWifi, creating it if needed. The entry is marked selected when its
     * SSID is non-empty. If nothing is connected, currentWifi keeps its earlier value, and the
     * encryption report with source 1 still fires for it.
     */
    private void refreshCurrentWifi(){
        if (wifiBeans == null || wifiBeans.size() == 0){
            return;
        }
        for (int i = 0; i < wifiBeans.size(); i++) {
            WifiBean wifiBean = wifiBeans.get(i);
            if (wifiBean.isConnected){
                if (currentWifi == null){
                    currentWifi = new WifiBean();
                }
                currentWifi.SSID = wifiBean.SSID;
                currentWifi.BSSID = wifiBean.BSSID;
                currentWifi.pwd = wifiBean.pwd;
                currentWifi.capabilities = wifiBean.capabilities;
                if (!TextUtils.isEmpty(currentWifi.SSID)){
                    if (TextUtils.equals(wifiBean.SSID, currentWifi.SSID)){
                        wifiBean.isSelected = true;
                    }
                }
                break;
            }
        }
        if (currentWifi != null) {
            String isEncrypted = "no";
            if (presenter.isEncrypted(currentWifi.capabilities)) {
                isEncrypted = "yes";
            }
            DataReportHelper.reportNfcLabelWriteInternetClick(isEncrypted, 1);
        }
    }

    /**
     * Nothing happens without a current network. Otherwise the name is formatted from
     * touch_conn_internet with the SSID and an empty second argument. That name becomes both the
     * edit text and originalName, which onTagDiscovered compares against to detect a rename. Any
     * user edit in the field is overwritten.
     */
    private void updateTouchDesc(){
        if (currentWifi == null){
            return;
        }
        String name =  activity.getString(
                R.string.touch_conn_internet,
                currentWifi != null ? currentWifi.SSID : "", ""
        );
        nameEdit.setText(name);
        originalName = name;
    }


    @Override
    public void onPasswordInput(String wifiName, String password){
        // This first loop clears the selected flag on the entry matching the previous network's
        // SSID.
        if (wifiBeans == null || wifiBeans.size() == 0){
            VHomeLog.logInfo("NfcInternetFragment"," mList is null");
            return;
        }
        //初始化上一个选中的wifi
        for (int i = 0; i < wifiBeans.size(); i++) {
            WifiBean wifiBean = wifiBeans.get(i);
            if (currentWifi != null && !TextUtils.isEmpty(currentWifi.SSID)){
                if (TextUtils.equals(wifiBean.SSID, currentWifi.SSID)){
                    wifiBean.isSelected = false;
                    break;
                }
            }
        }

        // The entry whose SSID equals wifiName becomes selected, and its SSID, password and
        // capabilities overwrite currentWifi; BSSID keeps its earlier value. If no entry matches,
        // the old selection stays cleared and currentWifi stays as it was.
        for (int i = 0; i < wifiBeans.size(); i++) {
            WifiBean wifiBean = wifiBeans.get(i);
            if (TextUtils.equals(wifiBean.SSID, wifiName)){
                if (currentWifi == null){
                    currentWifi = new WifiBean();
                }
                wifiBean.isSelected = true;
                currentWifi.SSID = wifiName;
                currentWifi.pwd = password;
                currentWifi.capabilities = wifiBean.capabilities;
                updateTouchDesc();
                break;
            }
        }

        // After sorting, the newly selected entry is at the top of the list the adapter receives.
        Collections.sort(wifiBeans, sortComparator);
        mWifiAdapter.setItems(wifiBeans);
    }

    /**
     * 根据显示顺序，比较两个wifi
     */
    private Comparator<WifiBean> sortComparator = new Comparator<WifiBean>() {
        @Override
        public int compare(WifiBean source, WifiBean target) {
            return compareBeans(source, target);
        }

        // XOR is true when exactly one of the two has the flag, and that one sorts first; the
        // rules are checked in order. If all four flags tie, the stronger signal comes first. For
        // example, source -50 against target -70 gives -70 - (-50) = -20, so the -50 network sorts
        // ahead.
        public int compareBeans(WifiBean source, WifiBean target){
            // 1、选择状态
            if (source.isSelected ^ target.isSelected){
                return source.isSelected ? -1 : 1;
            }
            // 2、已连接状态
            if (source.isConnected ^ target.isConnected){
                return source.isConnected ? -1 : 1;
            }
            // 3、配置状态
            if (source.isConfigured ^ target.isConfigured){
                return source.isConfigured ? -1 : 1;
            }
            // 4、系统保存状态
            if (source.isSavedInSystem ^ target.isSavedInSystem){
                return source.isSavedInSystem ? -1 : 1;
            }
            // 最后按level从高到低排序
            return target.level - source.level;
        }
    };

    @Override
    public void onTagDiscovered(Tag tag) {
        // Without a selection, the user gets a toast and any open dialogs are dismissed. An empty
        // SSID or empty capabilities abort silently, with only a log entry.
        if (currentWifi == null){
            VHomeLog.logInfo("NfcInternetFragment","writeNfc mCurrWifiBean is null");
            ToastUtils.showToast(activity, getString(R.string.choose_wifi));
            activity.dismissAllDialogs();
            return;
        }
        if (TextUtils.isEmpty(currentWifi.SSID)){
            VHomeLog.logInfo("NfcInternetFragment","writeNfc mCurrWifiBean ssid is null");
            return;
        }
        if (TextUtils.isEmpty(currentWifi.capabilities)){
            VHomeLog.logInfo("NfcInternetFragment","writeNfc mCurrWifiBean capabilities is null");
            return;
        }

        // The password is masked even in this debug-only log.
        if (VHomeLog.debugBuild){
            VHomeLog.logInfo("NfcInternetFragment","writeNfc ssid = "+ WifiUtils.stripQuotes(currentWifi.SSID)+"; password = ***"
                    +"; capabilities"+currentWifi.capabilities);
        }

        // Quotes are stripped from the SSID and password before encoding, and the raw capabilities
        // string is passed on as the security type.
        nfcData = new WifiNfcProtocol.Builder()
                .setSsid(WifiUtils.stripQuotes(currentWifi.SSID))
                .setPassword(WifiUtils.stripQuotes(currentWifi.pwd))
                .setSecurity(currentWifi.capabilities)
                .build();

        NdefMessage message = nfcData.buildNdefMessage();
        NfcInfo nfcInfo = new NfcInfo();
        nfcInfo.setOpenId(AccountManager2.getInstance().getOpenId());
        // The tag record stores the edited name plus the description view's text, with the current
        // time.
        nfcInfo.setCmdName(nameEdit.getText().toString());
        nfcInfo.setCmdDesc(touchDescView.getText().toString());
        nfcInfo.setDateTime(System.currentTimeMillis());

        NfcDataReport nfcDataReport = new NfcDataReport();
        // A source of 1 marks an internet-tag write in the report, and the info is left empty.
        // changeName is true when the name differs from the prefilled originalName.
        nfcDataReport.setFrom(1);
        nfcDataReport.setInfo("");
        nfcDataReport.setChangeName(!TextUtils.equals(originalName, nfcInfo.getCmdName()));
        nfcInfo.setDataReport(nfcDataReport);
        activity.writeMessageToTag(message, nfcInfo, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This releases the presenter's daemon service binding when the fragment is destroyed.
        presenter.unbindDaemonService();
    }

    @Override
    public int getTitleRes() {
        return R.string.conn_internet;
    }
}
