/*
 * Lists the TV service operators for an area so the user can pick one while adding or editing an
 * infrared remote. The area comes either from a location fix or from the address dialog. A fix
 * goes through a location-service check, then a permission request, then LocationManager2, and
 * finally a handler message. Both sources fill province, city and district and call loadOperators,
 * which asks IrManager for operators and hands the result to the adapter. Tapping an operator
 * opens either brand selection or a direct button test, using the update variants when pageFrom is
 * "ir_control_activity". When started offline, a blank view with a refresh action is shown instead
 * of the list.
 */
package com.vivo.vhome.ir.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.SimpleColorFilter;
import com.hzy.tvmao.interf.IRequestResult;
import com.torviria.widget.address.VAddressManager;
import com.torviria.widget.address.dialog.uilayer.AddressDialog;
import com.torviria.widget.blank.VBlankView;
import com.torviria.widget.scrollbar.VFastScrollView;
import com.vivo.cp.ir.IrManager;
import com.vivo.cp.ir.model.KuKongIrDeviceInfo;
import com.vivo.cp.ir.model.OperatorBean;
import com.vivo.springkit.nestedScroll.NestedScrollUtils;
import com.vivo.vhome.R;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.controller.LocationManager2;
import com.vivo.vhome.db.LocationInfo;
import com.vivo.vhome.ir.adapter.OperatorAdapter;
import com.vivo.vhome.ir.IrDataManager;
import com.vivo.vhome.ir.model.IrDeviceInfo;
import com.vivo.vhome.ir.model.RemoteTypeBean;
import com.vivo.vhome.permission.BasePermissionActivity;
import com.vivo.vhome.permission.PermissionManager;
import com.vivo.vhome.ui.BlankViewUtils;
import com.vivo.vhome.ui.widget.funtouch.VivoTitleView;
import com.vivo.vhome.utils.BackgroundThemeUtils;
import com.vivo.vhome.utils.DialogHelper2;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.NetworkUtils2;
import com.vivo.vhome.utils.ScreenUtils2;
import com.vivo.vhome.utils.VHomeLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 选择运营商列表
 */
public class SelectOperatorActivity extends BasePermissionActivity implements LocationManager2.LocateCallback {

    private static final String TAG = "SelectOperatorActivity";

    /**
     * Holds the activity weakly, so queued messages do not keep a finished page alive, and drops
     * any message that arrives after the activity is destroyed.
     */
    private static class ActivityHandler extends Handler {
        private WeakReference<SelectOperatorActivity> activityRef;

        public ActivityHandler(SelectOperatorActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SelectOperatorActivity activity = activityRef.get();
            if (activity == null || activity.isDestroyed()) {
                return;
            }
            activity.onLocationMessage(msg);
        }
    }

    private RecyclerView recyclerView;
    private OperatorAdapter operatorAdapter;
    private RelativeLayout positionLayout;
    private TextView addressTextView;
    private VBlankView blankView;
    private LinearLayout dataLayout;

    private IrDeviceInfo deviceInfo;

    private ImageView positionIcon;  // 定位图标

    private Dialog permissionDialog = null;
    private Dialog locationDialog = null;
    /**
     * Created during field initialisation, so it is bound to the looper of the thread that
     * constructs the activity.
     */
    private ActivityHandler uiHandler = new ActivityHandler(this);

    private LocationInfo locationInfo = null;
    private LocationManager2 locationHelper = null;
    /**
     * province, city and district are written either by a location fix or by the address dialog.
     * loadOperators reads them and needs the first two to be non-empty.
     */
    private String province = null;
    private String city = null;
    private String district = null;
    private String pageFrom = "";

    private VAddressManager addressManager;
    /**
     * Holds the whole text of the asset "address.txt", not a path, and is passed as the second
     * argument of addressManager.setData.
     */
    private String addressFilePath;
    private VFastScrollView scrollLayout;
    private RelativeLayout contentLayout;

    @Override
    public void onLocateReceive(LocationInfo locationInfo) {
        // The fix is not applied here; it is wrapped in message 1001 and applied in
        // onLocationMessage on uiHandler's looper.
        Message msg = uiHandler.obtainMessage(1001);
        msg.obj = locationInfo;
        uiHandler.sendMessage(msg);
    }

    @Override
    public View getCalcBlurView() {
        return contentLayout;
    }

    @Override
    public View getExtendedView() {
        return scrollLayout;
    }

    @Override
    public View getObservedView() {
        return scrollLayout;
    }

    private void onLocationMessage(Message msg) {
        // Any other message, or a missing location object, is ignored. A fix overwrites any
        // address the user picked in the dialog and reloads the list.
        if (msg.what == 1001 && msg.obj instanceof LocationInfo) {
            // 定位成功
            locationInfo = (LocationInfo) msg.obj;
            province = locationInfo.getProvince();
            city = locationInfo.getCity();
            district = locationInfo.getDistrict();
            loadOperators();
        }
    }

    @Override
    @RxBus.Subscribe
    public void normalEvent(NormalEvent event) {
        if (event == null) {
            return;
        }
        switch (event.getEventType()) {
            // This event type re-applies the theme tint to the position icon; other types are
            // ignored.
            case 4224:
                initIconTint();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_operator_layout);
        // Registered here and unregistered in onDestroy.
        RxBus.getInstance().register(this);

        setupTitle();

        pageFrom = IntentUtils2.getStringExtraSafe(getIntent(), "page_from");
        // Used only by the update paths chosen when pageFrom is "ir_control_activity"; it is null
        // when the extra is absent.
        deviceInfo = (IrDeviceInfo) getIntent().getSerializableExtra("toBeUpdatedDeviceInfo");

        // Must run before setupAdapter and setupPositionClick, which use recyclerView and
        // positionLayout.
        initViews();
        setupBlurFeature();
        setupAdapter();
        setupPositionClick();

        locationHelper = new LocationManager2();
        locationHelper.setCallback(this);
        // Locating starts only when a network is present. The offline refresh callback switches
        // the views back and starts locating once the network is present.
        if (NetworkUtils2.isNetworkConnected()) {
            checkLocationPermission();
            blankView.stopAnimation();
            dataLayout.setVisibility(View.VISIBLE);
        } else {
            // Offline, the blank view animates and the list is hidden. A refresh tap does nothing
            // until a network is present, and then runs the same three steps as the online branch.
            BlankViewUtils.showNoNetworkView(mContext, blankView, new BlankViewUtils.RefreshCallback() {
                @Override
                public void clickRefresh() {
                    if (NetworkUtils2.isNetworkConnected()) {
                        checkLocationPermission();
                        blankView.stopAnimation();
                        dataLayout.setVisibility(View.VISIBLE);
                    }
                }
            });
            blankView.startAnimation();
            dataLayout.setVisibility(View.GONE);
        }

        // Built after setupPositionClick, which is why the click handler checks addressManager for
        // null.
        addressManager = new VAddressManager.Builder(this, VAddressManager.AddressType.DIALOG,
                new VAddressManager.DataListener() {
                    @Override
                    public void onSelected(String[] addressData) {
                        if (addressData == null || addressData.length == 0) {
                            return;
                        }
                        // The dialog may return one to three levels, and missing levels become
                        // empty strings. For ["A"], city is "", so loadOperators shows the list
                        // area but sends no request. For ["A","B"], the address text reads "A B "
                        // and district is sent empty.
                        if (addressData.length == 1) {
                            province = addressData[0];
                            city = "";
                            district = "";
                        } else if (addressData.length == 2) {
                            province = addressData[0];
                            city = addressData[1];
                            district = "";
                        } else {
                            province = addressData[0];
                            city = addressData[1];
                            district = addressData[2];
                        }

                        loadOperators();

                    }
                })
                .setTitle(getResources().getString(R.string.off))
                .setShowDialog(true)
                .setLevelCount(3)
                .build();
        addressFilePath = readAssetText(this, "address.txt");
    }

    @Override
    protected void setupBlurFeature() {
        scrollLayout = findViewById(R.id.scroll_layout);
        scrollLayout.setScrollBarEnabled(true);
        scrollLayout.setScrollBarShow(true);

        // Both contentLayout and scrollLayout are set before super.setupBlurFeature(), so
        // getCalcBlurView, getExtendedView and getObservedView already return them during that
        // call.
        NestedScrollUtils.setupNestedScroll(this, scrollLayout, true);
        contentLayout = findViewById(R.id.content_layout);
        super.setupBlurFeature();
    }

    private void initViews() {
        positionLayout = findViewById(R.id.position_layout);
        addressTextView = findViewById(R.id.address_textView);

        recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);

        blankView = findViewById(R.id.blank_view);
        dataLayout = findViewById(R.id.data_linearLayout);
        positionIcon = findViewById(R.id.position_icon);
        initIconTint();
    }

    private void initIconTint() {
        int resolvedThemeColor = BackgroundThemeUtils.getResolvedThemeColor();
        // A resolved colour of -1 is treated as "no colour", and the icon keeps its default look.
        if (resolvedThemeColor != -1) {
            positionIcon.setColorFilter(new SimpleColorFilter(resolvedThemeColor));
        }
    }

    private void setupPositionClick() {
        positionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (addressManager != null) {
                    AddressDialog address = addressManager.getDialog();
                    address.setCanceledOnTouchOutside(true);
                    address.setDraggable(true);
                    address.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialog) {
                            if (dialog != null && address.getWindow() != null) {
                                ScreenUtils2.setLightStatusBar(address.getWindow(), SelectOperatorActivity.this);
                            }
                        }
                    });
                    ScreenUtils2.setStatusBarDark(SelectOperatorActivity.this, address.getWindow());
                    // The current province, city and district are passed as the preselection;
                    // before any fix or choice they are all null.
                    addressManager.setData(null, addressFilePath, new String[]{province, city, district});
                }
            }
        });
    }

    private void setupAdapter() {
        operatorAdapter = new OperatorAdapter(this, new OperatorAdapter.OnOperatorClickListener() {
            @Override
            public void onOperatorClick(OperatorBean operatorBean) {
                // Type 1 operators go on to brand selection, always for the second entry of
                // IrManager.DEVICE_TYPE_IDS.
                if (operatorBean.getType() == 1) {
                    // 有品牌列表
                    if (TextUtils.equals("ir_control_activity", pageFrom)) {
                      //以下情况跳转：已添加的设备选择编辑运营商
                        IntentUtils2.gotoSelectBrandForUpdate(SelectOperatorActivity.this, operatorBean.getSpId(), IrManager.DEVICE_TYPE_IDS[1],
                            deviceInfo,pageFrom);
                    }else{
                        IntentUtils2.gotoSelectBrand(SelectOperatorActivity.this, operatorBean.getSpId(), IrManager.DEVICE_TYPE_IDS[1], pageFrom);
                    }
                } else {
                    // Other operators skip the brand list. A device record is built with brand 0,
                    // the second device type and the operator's area and sp ids, and is sent
                    // straight to button testing.
                    KuKongIrDeviceInfo kukongIrDeviceInfo = new KuKongIrDeviceInfo();
                    kukongIrDeviceInfo.setBrandId(0);
                    kukongIrDeviceInfo.setDeviceName(IrDataManager.getInstance().getRemoteTypeMap().get(IrManager.DEVICE_TYPE_IDS[1]).getName());
                    kukongIrDeviceInfo.setDeviceType(IrManager.DEVICE_TYPE_IDS[1]);
                    kukongIrDeviceInfo.setTestSwitch(true);
                    kukongIrDeviceInfo.setAreaId(operatorBean.getAreaId());
                    kukongIrDeviceInfo.setSpId(operatorBean.getSpId());
                    VHomeLog.logDebug(TAG, "kukongIrDeviceInfo = " + kukongIrDeviceInfo);
                    if (TextUtils.equals("ir_control_activity", pageFrom)) {
                        IntentUtils2.gotoIrButtonTestForUpdate(SelectOperatorActivity.this, kukongIrDeviceInfo,deviceInfo,pageFrom, false,1);
                    } else {
                        IntentUtils2.gotoIrButtonTest(SelectOperatorActivity.this, kukongIrDeviceInfo, pageFrom, 1);
                    }
                }
                // The report is sent after navigation is started, whichever branch ran.
                DataReportHelper.reportIrOperatorClick(operatorBean.getSpName());
            }
        });
        recyclerView.setAdapter(operatorAdapter);
    }

    /**
     * 获取运营商信息
     */
    private void loadOperators() {
        // The list area is shown before the address check, so an incomplete address leaves it
        // visible but unchanged, with no request sent.
        blankView.stopAnimation();
        dataLayout.setVisibility(View.VISIBLE);

        if (TextUtils.isEmpty(province) || TextUtils.isEmpty(city)) {
            return;
        }

        addressTextView.setText(province + " " + city + " " + district);
        IrManager.getOperators(province, city, district, new IRequestResult<List<OperatorBean>>() {
            @Override
            public void onSuccess(String s, List<OperatorBean> operatorBeans) {
                handleOperators(s, operatorBeans);
            }

            @Override
            public void onFail(Integer code, String msg) {
                VHomeLog.logInfo(TAG, "getOperatorData onFail code:" + code + " msg:" + msg);
                // On failure the adapter keeps its previous operators and only redraws.
                operatorAdapter.notifyDataSetChanged();
            }

            public void handleOperators(String s, List<OperatorBean> operatorBeans) {
                operatorAdapter.setOperators(operatorBeans);
            }
        });
    }

    private void setupTitle() {
        setTitleClickListener(new VivoTitleView.TitleClickListener() {
            @Override
            public void onTitleClick() {
            }

            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
            }
        });
        setTitleText();
    }

    private void setTitleText() {
        mTitleView.setTitle(getResources().getString(R.string.select_operator));
    }

    public void checkLocationPermission() {
        if (isDestroyed()) {
            return;
        }

        // With location services off, the user is first sent to enable them; otherwise the
        // permission is requested directly.
        if (!PermissionManager.isLocationServiceEnabled()) {
            // 系统未开启定位服务开关
            showLocationServiceDialog();
        } else {
            // 申请定位权限
            PermissionManager.requestLocationPermission(this, 5);
        }
    }

    private void showLocationServiceDialog() {
        if (isDestroyed()) {
            return;
        }

        // Any dialog still showing is cancelled first, so repeated calls do not stack two location
        // dialogs.
        dismissDialog(locationDialog);
        locationDialog = DialogHelper2.createLocateServiceDialog(this,
                R.string.dialog_locate_service_close_wlan_msg, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismissDialog(locationDialog);
                        // Request code 1 is the one onActivityResult checks, so the permission is
                        // requested again once the user returns from settings.
                        IntentUtils2.gotoLocationSettings(SelectOperatorActivity.this, 1);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismissDialog(locationDialog);
                        addressTextView.setText(getString(R.string.unable_get_location));
                    }
                });
    }

    @Override
    public void onPermissionResult(String permission, boolean granted, boolean denied) {
        super.onPermissionResult(permission, granted, denied);

        // Any granted result starts locating; the permission name is checked only on the refusal
        // path.
        if (granted) {
            locationHelper.start();
        } else if (PermissionManager.isLocationPermission(permission)) {
            if (denied) {
                addressTextView.setText(getString(R.string.unable_get_location));
            } else {
                // 显示主动授权框
                if (!DialogHelper2.markShownOnce("permission_location")) {
                    return;
                }

                dismissDialog(permissionDialog);
                permissionDialog = DialogHelper2.createPermissionDialog(this, permission,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                IntentUtils2.gotoAppDetailSettings(SelectOperatorActivity.this);
                                // Sending the user to app settings also closes this page.
                                SelectOperatorActivity.this.finish();
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                addressTextView.setText(getString(R.string.unable_get_location));
                            }
                        });
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            // Whatever the result code, the location service state is checked again on return, and
            // the permission is requested only if it is now on.
            if (PermissionManager.isLocationServiceEnabled()) {
                // 系统开启定位服务开关，申请定位权限
                PermissionManager.requestLocationPermission(this, 5);
            } else {
                addressTextView.setText(getString(R.string.unable_get_location));
            }
        }
    }

    private void dismissDialog(Dialog dialog) {
        // Null-safe, and it only cancels a dialog that is currently showing.
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.getInstance().unregister(this);

        dismissDialog(permissionDialog);
        dismissDialog(locationDialog);

        if (locationHelper != null) {
            // Stops locating so no further fixes are posted to the handler after destruction.
            locationHelper.stop();
        }
    }

    @Override
    protected int getBlurBottomInterval() {
        return 0;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (addressManager != null) {
            addressManager.onConfigurationChanged(newConfig);
        }
    }


    /**
     * Reads an asset as UTF-8 text and returns it as one string.
     */
    public String readAssetText(Context context, String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            InputStream inputStream = context.getAssets().open(fileName);
            //字符流 读取
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            String string;
            // Lines are appended with no separator, so line breaks in the asset are dropped.
            while ((string = bufferedReader.readLine()) != null) {
                stringBuilder.append(string);
            }
            bufferedReader.close();
            inputStream.close();
        } catch (IOException e) {
            // On failure, the text read so far is returned, which is empty if opening the asset
            // failed.
            VHomeLog.logErrorWithTag(TAG, "readTextFromAssets ex: " + e);
        }
        return stringBuilder.toString();
    }

    @Override
    public int applyScrollType() {
        return 3;
    }
}
