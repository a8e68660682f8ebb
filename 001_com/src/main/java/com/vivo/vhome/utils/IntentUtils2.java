/*
 * Static helpers that build an explicit or implicit Intent for a screen of this app, a system
 * settings page or another app, and then launch it. Nearly every goto or start method fills the
 * intent with string-keyed extras and hands it to one of three launchers: startActivitySafely,
 * startActivityForResultSafely or startFragmentActivityForResultSafely. Each of these launchers
 * checks for null and catches launch failures; startActivityInternal is the fourth launcher, which
 * lets exceptions reach the caller. The extra keys and request codes form the contract with each
 * target screen, so a key renamed here must be renamed where it is read. A second group of typed
 * get…ExtraSafe readers returns a default instead of throwing when extras can't be read. The class
 * holds no fields, so calls share no state and can be made in any order.
 */
package com.vivo.vhome.utils;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.vivo.cp.ir.model.KuKongBrand;
import com.vivo.cp.ir.model.KuKongIrDeviceInfo;
import com.vivo.cp.ir.model.KuKongIrDeviceInfoForBadKeyTest;
import com.vivo.vhome.R;
import com.vivo.vhome.VHomeApplication;
import com.vivo.vhome.atomic.AtomicManageActivity;
import com.vivo.vhome.atomic.bean.AtomicExtra;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.component.voice.VoiceHelper;
import com.vivo.vhome.controller.SecurityKeyManager;
import com.vivo.vhome.db.AuthItemInfo;
import com.vivo.vhome.db.BaseInfo;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.db.OperationCardInfo;
import com.vivo.vhome.db.RoomInfo;
import com.vivo.vhome.db.SceneConditionInfo;
import com.vivo.vhome.db.SceneInfo;
import com.vivo.vhome.discover.VDiscoverActivity;
import com.vivo.vhome.discover.ai.AICropActivity;
import com.vivo.vhome.discover.ir.IRDeviceScanResultActivity;
import com.vivo.vhome.ir.model.IrButtonInfo;
import com.vivo.vhome.ir.model.IrDeviceInfo;
import com.vivo.vhome.ir.model.VivoIrData;
import com.vivo.vhome.ir.ui.BrandSearchActivity;
import com.vivo.vhome.ir.ui.IRButtonTestActivity;
import com.vivo.vhome.ir.ui.IRControlAirCleanerActivity;
import com.vivo.vhome.ir.ui.IRControlAirConditionerActivity;
import com.vivo.vhome.ir.ui.IRControlCameraActivity;
import com.vivo.vhome.ir.ui.IRControlDvdActivity;
import com.vivo.vhome.ir.ui.IRControlFanActivity;
import com.vivo.vhome.ir.ui.IRControlLampActivity;
import com.vivo.vhome.ir.ui.IRControlStbActivity;
import com.vivo.vhome.ir.ui.IRControlWaterHeaterActivity;
import com.vivo.vhome.ir.ui.IRDeviceAddActivity;
import com.vivo.vhome.ir.ui.IRDeviceManageActivity;
import com.vivo.vhome.ir.ui.IRKeyFixActivity;
import com.vivo.vhome.ir.ui.RemoteDeviceTypeSelectActivity;
import com.vivo.vhome.ir.ui.SelectBrandActivity;
import com.vivo.vhome.ir.ui.SelectOperatorActivity;
import com.vivo.vhome.lottery.LotteryTaskBean;
import com.vivo.vhome.matter.ui.ShareMatterDeviceActivity;
import com.vivo.vhome.nfc.model.NfcAction;
import com.vivo.vhome.nfc.ui.NfcLabelActivity;
import com.vivo.vhome.nfc.ui.NfcReadLabelActivity;
import com.vivo.vhome.nfc.ui.NfcTagActivity;
import com.vivo.vhome.nfc.ui.NfcWriteLabelActivity;
import com.vivo.vhome.nfc.ui.PhotoAlbumScreenCastActivity;
import com.vivo.vhome.nfc.ui.QuickAppActivity;
import com.vivo.vhome.push.PushJumpInfo;
import com.vivo.vhome.scene.model.SceneCondition;
import com.vivo.vhome.scene.model.SceneData;
import com.vivo.vhome.scene.model.SceneTypeInfo;
import com.vivo.vhome.scene.ui.CitySearchActivity;
import com.vivo.vhome.scene.ui.EffectiveTimeChooseActivity;
import com.vivo.vhome.scene.ui.SceneAddActivity;
import com.vivo.vhome.scene.ui.SceneClockSelectActivity;
import com.vivo.vhome.server.response.FunctionData;
import com.vivo.vhome.scene.ui.SceneDeviceStatusSelectFirstActivity;
import com.vivo.vhome.scene.ui.SceneSettingActivity;
import com.vivo.vhome.scene.ui.SceneDeviceStatusSelectSecondActivity;
import com.vivo.vhome.server.response.SceneSupportData;
import com.vivo.vhome.scene.ui.SceneCreateActivity;
import com.vivo.vhome.scene.ui.SceneLoctionDetailsActivity;
import com.vivo.vhome.scene.ui.SceneManualDetailsActivity;
import com.vivo.vhome.scene.ui.SceneModifyWeatherConditionActivity;
import com.vivo.vhome.scene.ui.SceneOutdoorWeatherActivity;
import com.vivo.vhome.scene.ui.ScenePositionListActivity;
import com.vivo.vhome.scene.ui.ScenePositionSelectActivity;
import com.vivo.vhome.scene.ui.SceneSleepSelectActivity;
import com.vivo.vhome.scene.ui.SceneSmartDetailsActivity;
import com.vivo.vhome.scene.ui.SceneTimeDetailsActivity;
import com.vivo.vhome.server.ApiUrls;
import com.vivo.vhome.server.response.RecipeBean;
import com.vivo.vhome.server.response.SupportModelBean;
import com.vivo.vhome.share.bean.QuickShareBean;
import com.vivo.vhome.share.response.ShareQRCodeInfo;
import com.vivo.vhome.share.response.sharemanager.SharerDevice;
import com.vivo.vhome.share.ui.ShareActivity;
import com.vivo.vhome.share.ui.ShareDeviceActivity;
import com.vivo.vhome.share.ui.ShareDeviceResultActivity;
import com.vivo.vhome.share.ui.ShareIrDeviceHelpActivity;
import com.vivo.vhome.share.ui.ShareManagerActivity;
import com.vivo.vhome.share.ui.ShareManagerSubActivity;
import com.vivo.vhome.smartWidget.ui.ChangeDeviceGuideActivity;
import com.vivo.vhome.smartWidget.ui.KeyguardWidgetIrDeviceManagerActivity;
import com.vivo.vhome.smartWidget.ui.KeyguardWidgetSmartDeviceManagerActivity;
import com.vivo.vhome.smartWidget.ui.SmartWidgetDeviceManagerActivity;
import com.vivo.vhome.tws.TwsManager;
import com.vivo.vhome.ui.AboutActivity;
import com.vivo.vhome.ui.AboutPersonalInformationActivity;
import com.vivo.vhome.ui.AboutThreeSDKInformationActivity;
import com.vivo.vhome.ui.AccountManageActivity;
import com.vivo.vhome.ui.AuthManagerActivity;
import com.vivo.vhome.ui.CastScreenControlActivity;
import com.vivo.vhome.ui.ConfigDeviceAddActivity;
import com.vivo.vhome.ui.ConfigOperationGuideActivity;
import com.vivo.vhome.ui.DeviceAddActivity;
import com.vivo.vhome.ui.DeviceConnectHelpActivity;
import com.vivo.vhome.ui.DeviceModelListActivity;
import com.vivo.vhome.ui.DeviceMoveActivity;
import com.vivo.vhome.ui.DeviceSearchActivity;
import com.vivo.vhome.ui.DietLabelsActivity;
import com.vivo.vhome.ui.DietManagerActivity;
import com.vivo.vhome.ui.DietRecipeActivity;
import com.vivo.vhome.ui.FaqActivity;
import com.vivo.vhome.ui.InnerJumpActivity;
import com.vivo.vhome.ui.IntercommunicationActivity;
import com.vivo.vhome.ui.IotDeviceConfigurationActivity;
import com.vivo.vhome.ui.IrDeviceConfigurationActivity;
import com.vivo.vhome.ui.MideaDeviceAuthFinishActivity;
import com.vivo.vhome.ui.MideaWebViewActivity;
import com.vivo.vhome.ui.MoreDevicesActivity;
import com.vivo.vhome.ui.MsgMainActivity;
import com.vivo.vhome.ui.MsgSubActivity;
import com.vivo.vhome.ui.NoDevicesHelpActivity;
import com.vivo.vhome.ui.OperationDetailActivity;
import com.vivo.vhome.ui.PlayIntelligenceActivity;
import com.vivo.vhome.ui.RangeOfSupportDevicesActivity;
import com.vivo.vhome.ui.RangeOfSupportDevicesDetailActivity;
import com.vivo.vhome.ui.RecipeDetailActivity;
import com.vivo.vhome.ui.RoomDetailActivity;
import com.vivo.vhome.ui.RoomManagerActivity;
import com.vivo.vhome.ui.SettingActivity;
import com.vivo.vhome.ui.SharePageActivity;
import com.vivo.vhome.ui.SignActivity;
import com.vivo.vhome.ui.StarActivity;
import com.vivo.vhome.ui.StoreManagerActivity;
import com.vivo.vhome.ui.StoreSearchActivity;
import com.vivo.vhome.ui.ThirdAuthActivity;
import com.vivo.vhome.ui.ThirdPartyMobilePhoneActivity;
import com.vivo.vhome.ui.TwsConfigOperationGuideActivity;
import com.vivo.vhome.ui.UserInstructionsActivity;
import com.vivo.vhome.ui.VHomeMainActivity;
import com.vivo.vhome.ui.VirtualExperienceActivity;
import com.vivo.vhome.virtualexperience.LampControlActivity;
import com.vivo.vhome.virtualexperience.SweepingRobotControlActivity;
import com.vivo.vhome.ui.VirtualExperienceMoreActivity;
import com.vivo.vhome.ui.WebViewActivity;
import com.vivo.vhome.ui.WifiConnectionActivity;
import com.vivo.vhome.ui.WifiConnectionNewActivity;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 各个Activity之间的跳转
 */
public class IntentUtils2 {


    /**
     * 跳转到主页
     *
     * @param context
     */
    public static void gotoHomeMain(Context context) {
        // Delegates with an empty calling package and finish set to false, so the main screen
        // receives the same extras as gotoMainWithCallingPkg but no caller identity.
        gotoMainWithCallingPkg(context, "", false);
    }

    /**
     * 跳转到主页
     */
    public static void gotoMainWithCallingPkg(Context context, String callingPkg, boolean finish) {
        if (context == null) {
            return;
        }
        // setFlags replaces whatever flags the intent already holds, so it has to run before
        // startActivitySafely, which may then add FLAG_ACTIVITY_NEW_TASK on top. If the main
        // activity is already in the task, CLEAR_TOP removes the activities above it instead of
        // stacking a second copy.
        Intent intent = new Intent();
        // The main screen reads callingPkg and finish by these exact keys; an empty string means
        // no calling package was given.
        intent.putExtra("callingPkg", callingPkg);
        intent.putExtra("finish", finish);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(context, VHomeMainActivity.class);
        startActivitySafely(context, intent);
    }

    /**
     * 跳转到主页
     */
    public static void gotoMainWithPushInfo(Context context, PushJumpInfo pushInfo) {
        // A null push payload stops the jump completely instead of opening the main screen without
        // one.
        if (context == null || pushInfo == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("callingPkg", "");
        intent.putExtra("finish", false);
        // The push payload goes under "serializable", the same key gotoMainWithDevice uses for a
        // DeviceInfo and gotoOperationDetail uses for an OperationCardInfo, so the receiver has to
        // check the runtime type of this extra to tell the cases apart.
        intent.putExtra("serializable", pushInfo);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(context, VHomeMainActivity.class);
        startActivitySafely(context, intent);
    }

    /**
     * 跳转到主页
     */
    public static void gotoMainWithDevice(Context context, String iotAppFrom, DeviceInfo device) {
        if (context == null || device == null) {
            return;
        }
        Intent intent = new Intent();
        // This path puts iot_app_from instead of callingPkg, so the main screen gets no callingPkg
        // extra at all here.
        intent.putExtra("iot_app_from", iotAppFrom);
        intent.putExtra("finish", false);
        intent.putExtra("serializable", device);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(context, VHomeMainActivity.class);
        startActivitySafely(context, intent);
    }

    /**
     * 跳转到选中的主页的tab
     */
    public static void gotoMainTab(Context context, int tab) {
        if (context == null) {
            return;
        }
        // The target is fixed by the explicit class set below; the action string only lets the
        // main screen tell a tab switch apart from the other main-screen entries, which set no
        // action.
        Intent intent = new Intent("com.vivo.vhome.ACTION_MAIN");
        // The tab index is passed through unchecked; the main screen decides what each value
        // selects.
        intent.putExtra("tab", tab);
        intent.setClass(context, VHomeMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivitySafely(context, intent);
    }

    /**
     * 跳转到选中的主页的tab，deviceScan 时主页接着打开设备添加
     */
    public static void gotoMain(Context context, int tab, boolean deviceScan) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent("com.vivo.vhome.ACTION_MAIN");
        intent.putExtra("tab", tab);
        // device_scan asks the main screen to go on and open device adding once it shows the
        // chosen tab.
        intent.putExtra("device_scan", deviceScan);
        intent.setClass(context, VHomeMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivitySafely(context, intent);
    }

    /**
     * 点赞提示框跳转 跳转到选中的主页的tab
     */
    public static void gotoMainTabWithLottery(Context context, int tab, String type) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent("com.vivo.vhome.ACTION_MAIN");
        intent.putExtra("tab", tab);
        // from_lottery carries the caller's type string through unchanged; this method does not
        // check it.
        intent.putExtra("from_lottery", type);
        intent.setClass(context, VHomeMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivitySafely(context, intent);
    }

    /**
     * 跳转到房间详情
     * <p>
     * room如果没数据，就是新建房间
     */
    public static void gotoRoomDetail(Context context, RoomInfo room) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, RoomDetailActivity.class);
        // A null room leaves the room_item key absent rather than storing null, which is how the
        // detail screen tells that it is creating a room.
        if (room != null) {
            intent.putExtra("room_item", room);
        }
        startActivitySafely(context, intent);
    }

    /**
     * 跳转到设备转移
     */
    public static void gotoDeviceMove(Context context, ArrayList<Integer> idList, String from) {
        if (context == null) {
            return;
        }
        // A null or empty id list returns without any navigation, so the move screen never opens
        // with nothing to move.
        if (idList == null || idList.size() == 0) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, DeviceMoveActivity.class);
        Bundle bundle = new Bundle();
        // The ids travel as a Serializable extra inside a Bundle, together with the manage_from
        // source string, and putExtras then merges that bundle into the intent.
        bundle.putSerializable("device_item", idList);
        bundle.putString("manage_from", from);
        intent.putExtras(bundle);
        startActivitySafely(context, intent);
    }

    /**
     * 跳转到ai scan (包括通用，二维码，红外遥控器的识别界面)
     */
    public static void gotoAICrop(Context context, String path, int index, String rs, boolean fromPoint, String pageFrom) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, AICropActivity.class);
        // The image path, scan type index, rs value, page source and point-market flag are passed
        // through unchanged; AICropActivity reads them by these keys.
        intent.putExtra("path", path);
        intent.putExtra("ai_scan_type", index);
        intent.putExtra("rs", rs);
        intent.putExtra("page_from", pageFrom);
        intent.putExtra("is_from_point_market", fromPoint);
        startActivitySafely(context, intent);
    }


    /**
     * 跳转到红外扫描结果页
     */
    public static void gotoIrScanResult(Context context, List<DeviceInfo> info, String rs, String pageFrom) {
        // Starts the result page with position 0, so the first scanned device is selected.
        gotoIrScanResultAt(context, info, 0, rs, pageFrom);
    }

    /**
     * 跳转到红外扫描结果页
     */
    public static void gotoIrScanResultAt(Context context, List<DeviceInfo> info, int position, String rs, String pageFrom) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, IRDeviceScanResultActivity.class);
        // The cast requires the list to be Serializable, as ArrayList is; another List
        // implementation would throw ClassCastException here before anything starts.
        intent.putExtra("scan_result", (Serializable) info);
        intent.putExtra("rs", rs);
        // extra_result_position tells the result page which entry of scan_result to show first.
        intent.putExtra("extra_result_position", position);
        intent.putExtra("page_from", pageFrom);
        startActivitySafely(context, intent);
    }

    /**
     * 跳转到设备添加首页
     */
    public static void gotoDeviceAddWithRs(Context context, int rs) {
        if (context == null) {
            return;
        }
        // Passes an empty manufacturer id, which still adds the manufacturer_id key, only with no
        // value in it.
        gotoDeviceAddWithManufacturer(context, rs, "");
    }

    /**
     * 跳转到设备添加首页
     */
    public static void gotoDeviceAddWithManufacturer(Context context, int rs, String manufacturerId) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("rs", rs);
        // manufacturer_id may be empty; the device add screen decides how to treat it.
        intent.putExtra("manufacturer_id", manufacturerId);
        intent.setClass(context, DeviceAddActivity.class);
        startActivitySafely(context, intent);
    }

    /**
     * 跳转到设备添加首页
     */
    public static void gotoDeviceAddWithLottery(Context context, int rs, LotteryTaskBean lotteryTaskBean) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("rs", rs);
        intent.putExtra("lottery", lotteryTaskBean);
        // The lottery task travels with the rs value so the add screen can tie a later device add
        // back to that task.
        intent.setClass(context, DeviceAddActivity.class);
        startActivitySafely(context, intent);
    }

    /**
     * 跳转到设备添加首页
     */
    public static void gotoDeviceAddWithClassList(Context context, ArrayList<Integer> classList) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        // class_list travels as an integer array list, so the receiver has to read it with
        // getIntegerArrayListExtra.
        intent.putIntegerArrayListExtra("class_list", classList);
        intent.setClass(context, DeviceAddActivity.class);
        startActivitySafely(context, intent);
    }

    /**
     * 跳转到设备列表
     */
    public static void gotoDeviceModelList(Context context, String manufacturerId, long classId, String title, boolean isFromPointMarket) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        // classId is a long here, so the model list has to read class_id with getLongExtra;
        // getIntExtra on a long extra returns the default.
        intent.putExtra("manufacturer_id", manufacturerId);
        intent.putExtra("class_id", classId);
        intent.putExtra("list_title", title);
        intent.putExtra("is_from_point_market", isFromPointMarket);
        intent.setClass(context, DeviceModelListActivity.class);
        startActivitySafely(context, intent);
    }

    /**
     * 跳转到设备搜索
     */
    public static void gotoDeviceSearch(Context context, String manufacturerId, long classId, String title) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        // Same keys as gotoDeviceModelList minus the point-market flag, so one screen can share
        // the reading code for both.
        intent.putExtra("manufacturer_id", manufacturerId);
        intent.putExtra("list_title", title);
        intent.putExtra("class_id", classId);
        intent.setClass(context, DeviceSearchActivity.class);
        startActivitySafely(context, intent);
    }

    /**
     * 跳转到设备搜索
     */
    public static void gotoDeviceSearchWithLottery(Context context, int rs, int classId, LotteryTaskBean lotteryTaskBean, boolean isFromPointMarket, boolean isWidget, boolean isKeyguardWidget) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // class_id is set on the intent directly while the other values go into the bundle;
        // putExtras merges the bundle into the same extras, and since the keys differ the receiver
        // sees a single set.
        bundle.putSerializable("lottery", lotteryTaskBean);
        bundle.putInt("rs", rs);
        // Here class_id is an int, unlike the long that gotoDeviceSearch stores under the same
        // key, so the search screen gets a different type depending on which method opened it.
        intent.putExtra("class_id", classId);
        bundle.putBoolean("is_from_point_market", isFromPointMarket);
        // The widget flags are only added when true, so the receiver must read them with a default
        // of false.
        if (isWidget) {
            bundle.putBoolean("smart_widget_support", isWidget);
        }
        if (isKeyguardWidget) {
            bundle.putBoolean("keyguard_widget_support", isKeyguardWidget);
        }
        intent.putExtras(bundle);
        intent.setClass(context, DeviceSearchActivity.class);
        startActivitySafely(context, intent);
    }

    /**
     * 跳转到wifi输入页面
     */
    public static void gotoWifiConnection(Context context, DeviceInfo deviceInfo, int rs, String iotAppFrom, boolean isFromPointMarket) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // All four values go into one bundle merged into the intent by putExtras.
        bundle.putSerializable("device_item", deviceInfo);
        bundle.putInt("rs", rs);
        bundle.putString("iot_app_from", iotAppFrom);
        bundle.putBoolean("is_from_point_market", isFromPointMarket);
        intent.putExtras(bundle);
        // The same extras go to one of two Wi-Fi input screens, chosen by
        // VHomeUtils.isWifiPwdSupported, so both screens must read the same keys.
        if (VHomeUtils.isWifiPwdSupported(context)) {
            intent.setClass(context, WifiConnectionNewActivity.class);
        } else {
            intent.setClass(context, WifiConnectionActivity.class);
        }
        startActivitySafely(context, intent);
    }

    /**
     * 跳转到wifi设置页
     */
    public static void gotoWifiSettings(Context context) {
        // Tries a device-specific Wi-Fi settings action first, adding NEW_TASK and SINGLE_TOP so
        // no second settings copy stacks up.
        Intent intent = new Intent("android.settings.VIVO_WIFI_SETTINGS");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // startActivitySafely returns false both for a null context and when no activity handles
        // the action, and either case moves on to the standard system page.
        if (!startActivitySafely(context, intent)) // 跳转失败,就尝试打开wifi的原生界面
        {
            // A fresh intent is built for the fallback so that nothing from the first attempt is
            // carried over.
            intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivitySafely(context, intent);
        }
    }


    /**
     * 跳转到设备详情页
     */
    public static void gotoDeviceDetail(Context context, DeviceInfo deviceInfo, int rs, String iotAppFrom, String pageFrom) {
        if (context == null || deviceInfo == null) {
            return;
        }
        VHomeLog.logVerbose("IntentUtils", "gotoDeviceDetail from " + iotAppFrom);
        Intent intent = new Intent();
        // Only the exact, case-sensitive string "IR" picks the infrared configuration screen; for
        // example "ir", null or any other source opens the IoT configuration screen.
        if (!TextUtils.isEmpty(iotAppFrom) && TextUtils.equals(iotAppFrom, "IR")) {
            intent.setClass(context, IrDeviceConfigurationActivity.class);
        } else {
            intent.setClass(context, IotDeviceConfigurationActivity.class);
        }
        // Both configuration screens get the same four keys, so either can be chosen above without
        // changing what is sent.
        intent.putExtra("rs", rs);
        intent.putExtra("iot_app_from", iotAppFrom);
        intent.putExtra("page_from", pageFrom);
        intent.putExtra("device_item", deviceInfo);
        startActivitySafely(context, intent);
    }

    /**
     * 跳转到设备详情页
     */
    public static void gotoDeviceDetailForUpdate(Context context, DeviceInfo deviceInfo, IrDeviceInfo updateDeviceInfo,
                                                 int rs, String iotAppFrom, String pageFrom, boolean isRematch) {
        if (context == null || deviceInfo == null || updateDeviceInfo == null) {
            // A null updateDeviceInfo is logged and rejected even when isRematch is false,
            // although the device is only attached in the rematch case.
            VHomeLog.logErrorWithTag("IntentUtils", "[gotoDeviceDetail]invalid, return!");
            return;
        }

        VHomeLog.logVerbose("IntentUtils", "gotoDeviceDetail from " + iotAppFrom);
        Intent intent = new Intent();
        if (!TextUtils.isEmpty(iotAppFrom) && TextUtils.equals(iotAppFrom, "IR")) {
            intent.setClass(context, IrDeviceConfigurationActivity.class);
        } else {
            intent.setClass(context, IotDeviceConfigurationActivity.class);
        }
        // toBeUpdatedDeviceInfo is only attached for a rematch; is_rematch is always put, so the
        // screen can read the flag before it looks for the device.
        if (isRematch) {
            intent.putExtra("toBeUpdatedDeviceInfo", updateDeviceInfo);
        }
        intent.putExtra("rs", rs);
        intent.putExtra("iot_app_from", iotAppFrom);
        intent.putExtra("page_from", pageFrom);
        intent.putExtra("device_item", deviceInfo);
        intent.putExtra("is_rematch", isRematch);
        startActivitySafely(context, intent);
    }

    /**
     * 跳转到设备详情页，带配网时间
     */
    public static void gotoDeviceDetailWithConfigTime(Context context, DeviceInfo deviceInfo, int rs, String iotAppFrom, long configTime, boolean isFromPointMarket) {
        if (context == null || deviceInfo == null) {
            return;
        }
        VHomeLog.logVerbose("IntentUtils", "gotoDeviceDetail");
        Intent intent = new Intent();
        if (!TextUtils.isEmpty(iotAppFrom) && TextUtils.equals(iotAppFrom, "IR")) {
            intent.setClass(context, IrDeviceConfigurationActivity.class);
        } else {
            intent.setClass(context, IotDeviceConfigurationActivity.class);
            // The point-market flag is only added on the IoT branch; the infrared screen never
            // gets it from this method.
            intent.putExtra("is_from_point_market", isFromPointMarket);
        }
        intent.putExtra("rs", rs);
        intent.putExtra("iot_app_from", iotAppFrom);
        intent.putExtra("device_item", deviceInfo);
        // config_time is a long and must be read with getLongExtra.
        intent.putExtra("config_time", configTime);
        startActivitySafely(context, intent);
    }

    /**
     * 跳转到我的房间
     */
    public static void gotoRoomManager(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, RoomManagerActivity.class);
        startActivitySafely(context, intent);

        // The click report runs after the start attempt whether or not it succeeded, since the
        // return value of startActivitySafely is ignored.
        DataReportHelper.reportRoomManagerClick();
    }

    /**
     * 跳转到新建情景选择起床闹钟
     */
    public static void gotoSceneClockSelect(Fragment fragment, SceneCondition.ConditionValue.ClockBean sceneClockListBean, boolean cachedIsDisabled) {
        if (fragment == null || sceneClockListBean == null) {
            return;
        }
        Intent intent = new Intent();
        // Besides the clock bean, the cached disabled state goes along, so the selector can show
        // it without looking it up again.
        intent.putExtra("sceneClockListBean", sceneClockListBean);
        intent.putExtra("sceneClockIsDisabled", cachedIsDisabled);
        intent.setClass(fragment.getActivity(), SceneClockSelectActivity.class);
        // The result comes back to the fragment's onActivityResult under request code 10011, which
        // the fragment has to match.
        startFragmentActivityForResultSafely(fragment, intent, 10011);
    }

    /**
     * 跳转到情景智能页面
     *
     * @param sceneSleepBean
     */
    public static void gotoSceneSleepSelect(Fragment fragment, SceneCondition.ConditionValue.SleepBean sceneSleepBean) {
        if (fragment == null || sceneSleepBean == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("sceneSleepBean", sceneSleepBean);
        intent.setClass(fragment.getActivity(), SceneSleepSelectActivity.class);
        // The result comes back to the fragment under request code 10012.
        startFragmentActivityForResultSafely(fragment, intent, 10012);
    }

    /**
     * 跳转到情景选择位置
     */
    public static void gotoScenePositionSelect(Fragment fragment, SceneConditionInfo info) {
        if (fragment == null) {
            return;
        }
        Intent intent = new Intent();
        // info may be null; it is put as is, and the selector then gets a null
        // scene_condition_info.
        intent.putExtra("scene_condition_info", info);
        intent.setClass(fragment.getActivity(), ScenePositionSelectActivity.class);
        // Request code 10002 is the same one startScenePositionSelect uses from an activity, so a
        // host handling both needs one branch.
        startFragmentActivityForResultSafely(fragment, intent, 10002);
    }

    /**
     * 跳转到情景位置列表
     */
    public static void gotoScenePositionList(Fragment fragment, SceneConditionInfo info, int code) {
        if (fragment == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(fragment.getActivity(), ScenePositionListActivity.class);
        intent.putExtra("scene_condition_info", info);
        // The caller picks the request code here, unlike gotoScenePositionSelect, which fixes it.
        startFragmentActivityForResultSafely(fragment, intent, code);
    }

    /**
     * 跳转到情景位置列表
     */
    public static void gotoScenePositionListFromActivity(Activity activity, SceneConditionInfo info, int code) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(activity, ScenePositionListActivity.class);
        intent.putExtra("scene_condition_info", info);
        // The activity form of gotoScenePositionList; the result arrives in the activity's
        // onActivityResult instead of the fragment's.
        startActivityForResultSafely(activity, intent, code);
    }

    /**
     * 跳转到情景创建
     */
    public static void gotoSceneCreate(Activity activity, int rs, SceneTypeInfo typeInfo) {
        Intent intent = new Intent();
        intent.putExtra("scene_condition_info", typeInfo);
        // typeInfo must be non-null, since getType is called on it here; the full object and its
        // type are both sent, the first under a key the other scene methods use for
        // SceneConditionInfo.
        intent.putExtra("scene_type", typeInfo.getType());
        intent.putExtra("rs", rs);
        intent.setClass(activity, SceneCreateActivity.class);
        // Request code 10000 is shared with gotoSceneCreateWithWeather and gotoSceneAddFragment,
        // so the caller cannot tell these results apart by code.
        startActivityForResultSafely(activity, intent, 10000);
    }

    public static void openUri(Context context, String uri) {
        // uri must be non-null, since Uri.parse throws on null; any other string, http link or
        // custom scheme alike, is opened by whatever activity handles ACTION_VIEW for it.
        Uri uri2 = Uri.parse(uri);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri2);
        startActivitySafely(context, intent);
    }

    /**
     * The uri is what gets opened; scanPath is only used to pick the MIME type from its extension.
     */
    public static void openFileWithIntent(Context context, Uri uri, String scanPath) {
        if (TextUtils.isEmpty(scanPath)) {
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The read grant lets the viewing app read the content URI that openFile gets from
        // FileProvider.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // For "/a/report.PDF", lastIndexOf finds the dot at 9, so index is 10 and the extension is
        // "PDF"; a path ending in a dot, such as "a.", gives an index equal to the length and
        // returns without opening.
        int index = scanPath.lastIndexOf(".") + 1;
        if (index >= scanPath.length()) {
            return; // 文件路劲有错误，不打开
        }
        String end = scanPath.substring(index).toLowerCase();
        String type;
        switch (end) {
            case "jpg":
                type = "image/*";
                break;
            case "png":
                type = "image/*";
                break;
            case "jpeg":
                type = "image/*";
                break;
            case "webp":
                type = "image/*";
                break;
            case "txt":
                type = "text/plain";
                break;
            case "ppt":
                type = "application/vnd.ms-powerpoint";
                break;
            case "pptx":
                type = "application/vnd.ms-powerpoint";
                break;
            case "xls":
                type = "application/vnd.ms-excel";
                break;
            case "xlsx":
                type = "application/vnd.ms-excel";
                break;
            case "doc":
                type = "application/msword";
                break;
            case "docx":
                type = "application/msword";
                break;
            case "mp3":
                type = "audio/*";
                break;
            case "mp4":
                type = "video/*";
                break;
            case "pdf":
                type = "application/pdf";
                break;
            default:
                type = "*/*";
                break;
        }

        VHomeLog.logDebug("IntentUtils", "openFile mimeType uri " + type);
        // setDataAndType sets data and type together; setting them one at a time would make each
        // setter clear the other.
        intent.setDataAndType(uri, type);
        startActivitySafely(context, intent);
    }

    public static void gotoOpenFilePermission(Context context, String path) {
        if (context == null) {
            return;
        }
        VHomeLog.logVerbose("IntentUtils", "gotoOpenFileResPermission");
        // The file is not opened here; the path and the open_file marker go to InnerJumpActivity,
        // which is started instead.
        Intent intent = new Intent();
        intent.setClass(context, InnerJumpActivity.class);
        intent.putExtra("open_file", "openFile");
        intent.putExtra("file_path", path);
        startActivitySafely(context, intent);
    }

    /**
     * 文件url跳转
     *
     * @param scanPath
     */
    public static void openFile(String scanPath) {
        // The outer catch covers everything below, including the substring calls on a malformed
        // internal path, so openFile logs instead of throwing.
        try {
            if (TextUtils.isEmpty(scanPath)) {
                return;
            }
            Uri contentUri = null;
            if (scanPath.startsWith("internal://")) {
                String substring = scanPath.substring(11, scanPath.length());
                // The folder is the text before the first slash, here "files"; with no slash,
                // indexOf returns -1, substring throws, and the outer catch logs it.
                String folder = substring.substring(0, substring.indexOf("/"));
                // The name keeps its leading slash, here "/a/b.txt"; new File(folderPath, name)
                // still resolves it under folderPath.
                String fileName = substring.substring(substring.indexOf(folder) + folder.length(), substring.length());
                File folderPath = null;
                // Only "files", "cache" and "tmp" map to a folder; any other folder name leaves
                // folderPath null and the method returns.
                if ("files".equals(folder)) {
                    folderPath = VHomeApplication.getInstance().getFilesDir();
                } else if ("cache".equals(folder)) {
                    folderPath = VHomeApplication.getInstance().getCacheDir();
                } else if ("tmp".equals(folder)) {
                    folderPath = VHomeApplication.getInstance().getDir("tmp", Context.MODE_PRIVATE);
                }

                if (folderPath == null) {
                    return;
                }
                File file = new File(folderPath, fileName);
                VHomeLog.logInfo("IntentUtils", " file exists= " + file.exists());
                if (!file.exists()) {
                    return;
                }
                try {
                    // The authority is the package name plus ".file"; getUriForFile throws
                    // IllegalArgumentException when the file is outside the paths configured for
                    // that authority, and the method then logs and returns.
                    String name = VHomeApplication.getInstance().getPackageName() + ".file";
                    contentUri = FileProvider.getUriForFile(VHomeApplication.getInstance(), name, file);
                } catch (IllegalArgumentException e) {
                    VHomeLog.logErrorWithTag("IntentUtils", "Failed to get URI for file: " + e.getMessage());
                    return;
                }

            } else if (!scanPath.startsWith("http://") && !scanPath.startsWith("https://")) {
                File file = new File(scanPath);
                VHomeLog.logInfo("IntentUtils", " file exists= " + file.exists());
                if (!file.exists()) {
                    return;
                }
                try {
                    String name = VHomeApplication.getInstance().getPackageName() + ".file";
                    contentUri = FileProvider.getUriForFile(VHomeApplication.getInstance(), name, file);
                } catch (IllegalArgumentException e) {
                    VHomeLog.logErrorWithTag("IntentUtils", "Failed to get URI for file: " + e.getMessage());
                    return;
                }
            } else {
                // 网络路径
                openUri(VHomeApplication.getInstance(), scanPath);
            }

            // Web links were already opened by openUri and leave contentUri null, so only file
            // paths reach openFileWithIntent, which also gets scanPath for its extension.
            if (contentUri != null) {
                openFileWithIntent(VHomeApplication.getInstance(), contentUri, scanPath);
            }

        } catch (Exception e) {
            VHomeLog.logErrorWithTag("IntentUtils", "Failed to openFile: " + e.getMessage());
        }
    }

    /**
     * 跳转到情景创建
     */
    public static void gotoSceneCreateWithWeather(Activity activity, int rs, SceneTypeInfo typeInfo, int weatherType) {
        Intent intent = new Intent();
        intent.putExtra("scene_condition_info", typeInfo);
        // Same as gotoSceneCreate plus weather_type; typeInfo must be non-null for getType, and
        // the result uses request code 10000 too.
        intent.putExtra("scene_type", typeInfo.getType());
        intent.putExtra("rs", rs);
        intent.putExtra("weather_type", weatherType);
        intent.setClass(activity, SceneCreateActivity.class);
        startActivityForResultSafely(activity, intent, 10000);
    }

    /**
     * 跳转到webview网页
     */
    public static void gotoWebView(Context context, String url, String title) {
        // An empty or null url returns without opening a blank web view.
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }

        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        startActivitySafely(context, intent);
    }

    /**
     * 跳转到第三方授权页面
     */
    public static void gotoThirdAuth(Context context, AuthItemInfo authItemInfo) {
        if (context == null || authItemInfo == null) {
            return;
        }

        Intent intent = new Intent(context, ThirdAuthActivity.class);
        // The auth item is passed whole under authItemInfo, the key IntercommunicationActivity
        // also reads.
        intent.putExtra("authItemInfo", authItemInfo);
        startActivitySafely(context, intent);
    }

    /**
     * 跳转到banner详情页面
     */
    public static void gotoOperationDetail(Context context, OperationCardInfo info, String from) {
        // info must be non-null, since isFromPush is called on it; here rs is a String, whereas
        // most other methods put an int, so the detail screen must read it with getStringExtra.
        Intent intent = new Intent(context, OperationDetailActivity.class);
        intent.putExtra("serializable", info);
        intent.putExtra("rs", from);
        if (info.isFromPush()) {
            // iot_app_from is only set for push cards, so the receiver treats a missing value as a
            // non-push source.
            intent.putExtra("iot_app_from", "push");
        }
        startActivitySafely(context, intent);
    }

    /**
     * 跳转到banner详情页面  点赞功能
     */
    public static void gotoOperationDetailFromPoint(Context context, OperationCardInfo info, String from, boolean isFromPoint) {
        Intent intent = new Intent(context, OperationDetailActivity.class);
        intent.putExtra("serializable", info);
        intent.putExtra("rs", from);
        // The same extras as gotoOperationDetail plus is_from_point_market.
        intent.putExtra("is_from_point_market", isFromPoint);
        if (info.isFromPush()) {
            intent.putExtra("iot_app_from", "push");
        }
        startActivitySafely(context, intent);
    }

    /**
     * 跳转到banner详情页面
     */
    public static void gotoOperationDetailDeepLink(Context context, String redirectUrl) {
        Intent intent = new Intent(context, OperationDetailActivity.class);
        // A deep link sends only a redirect URL and flags, with no card object, and rs is the
        // string "-1".
        intent.putExtra("from_deeplink", true);
        intent.putExtra("redirect_url", redirectUrl);
        intent.putExtra("share", true);
        intent.putExtra("rs", "-1");
        startActivitySafely(context, intent);
    }

    /**
     * 跳转到设备帮助页面
     */
    public static void gotoDeviceConnectHelp(Context context, String title, String desc) {
        if (context == null) {
            return;
        }
        Intent intentHelp = new Intent(context, DeviceConnectHelpActivity.class);
        // The title and message go under dc_help_tips and dc_help_msg; either may be null.
        intentHelp.putExtra("dc_help_tips", title);
        intentHelp.putExtra("dc_help_msg", desc);
        startActivitySafely(context, intentHelp);
    }

    /**
     * 虚拟体验
     *
     * @param context
     */
    public static void gotoVirtualExperience(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, VirtualExperienceActivity.class);
        startActivitySafely(context, intent);
    }

    public static void startSceneDeviceSelect(Activity activity, SceneConditionInfo info) {
        if (activity == null) {
            return;
        }
        // The target is named by a string, not a class literal, so a wrong name shows up only at
        // launch, where startActivityForResultSafely catches and logs it; the result comes back
        // under request code 10006.
        Intent intent = new Intent().setClassName(activity, "com.vivo.vhome.scene.ui.SceneDeviceSelectActivity");
        intent.putExtra("scene_condition_info", info);
        startActivityForResultSafely(activity, intent, 10006);
    }

    public static void startSceneDeviceSelectWithDevices(Activity activity, SceneInfo scene, ArrayList<DeviceInfo> devices) {
        if (activity == null || scene == null) {
            return;
        }
        Intent intent = new Intent().setClassName(activity, "com.vivo.vhome.scene.ui.SceneDeviceSelectActivity");
        // The scene name and condition info are taken from the scene here; devices may be null and
        // is put as is.
        intent.putExtra("scene_name_info", scene.getSceneName());
        intent.putExtra("scene_condition_info", scene.getConditionInfo());
        intent.putExtra("scene_devices", devices);
        startActivityForResultSafely(activity, intent, 10006);
    }

    public static void startSceneConditionSelect(Activity activity, SceneConditionInfo info, int sceneType) {
        if (activity == null) {
            return;
        }
        // The condition selector gets the scene type too, and returns under request code 10001.
        Intent intent = new Intent().setClassName(activity, "com.vivo.vhome.scene.ui.SceneConditionSelectActivity");
        intent.putExtra("scene_condition_info", info);
        intent.putExtra("scene_type", sceneType);
        startActivityForResultSafely(activity, intent, 10001);
    }

    public static void startSceneSetting(Activity activity, SceneInfo scene) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, SceneSettingActivity.class);
        intent.putExtra("scene_info", scene);
        // The result comes back under request code 10003.
        startActivityForResultSafely(activity, intent, 10003);
    }

    /**
     * Opens the scene editor on this scene; the second extra is the copy it compares against.
     */
    public static void startSceneEdit(Activity activity, SceneInfo scene) {
        if (activity == null || scene == null) {
            return;
        }
        // The editor is started without a result request, so no onActivityResult callback reaches
        // the caller for it.
        Intent intent = new Intent().setClassName(activity, "com.vivo.vhome.scene.ui.SceneNewActivity");
        intent.putExtra("scene_item", scene);
        intent.putExtra("scene_clone_item", scene);
        startActivitySafely(activity, intent);
    }

    public static void startSceneDeviceStatusFirst(Activity activity, DeviceInfo device, SceneSupportData data, int sceneType) {
        // The plain form uses request code 10005, the same code as startSceneDeviceStatusSecond,
        // so the first and second status screens report under one code.
        startSceneDeviceStatusFirst(activity, device, data, sceneType, 10005);
    }

    public static void startSceneDeviceStatusFirstForResult(Activity activity, DeviceInfo device, SceneSupportData data, int sceneType) {
        // The ForResult form differs only in using request code 10007, which lets the caller tell
        // this entry apart from the 10005 one.
        startSceneDeviceStatusFirst(activity, device, data, sceneType, 10007);
    }

    private static void startSceneDeviceStatusFirst(Activity activity, DeviceInfo device, SceneSupportData data, int sceneType, int requestCode) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, SceneDeviceStatusSelectFirstActivity.class);
        // The device, the scene support data and the scene type are all passed through unchanged;
        // the selector reads them by these keys.
        intent.putExtra("device_item", device);
        intent.putExtra("scene_support_data", data);
        intent.putExtra("scene_type", sceneType);
        startActivityForResultSafely(activity, intent, requestCode);
    }

    public static void startSceneDeviceStatusSecond(Activity activity, FunctionData functionData) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, SceneDeviceStatusSelectSecondActivity.class);
        // Only the chosen function data is sent on to the second-level selector.
        intent.putExtra("scene_function_data", functionData);
        startActivityForResultSafely(activity, intent, 10005);
    }

    public static void startLampControl(Context context) {
        if (context == null) {
            return;
        }
        // The lamp and sweeping robot screens take no extras; each one only needs its class.
        startActivitySafely(context, new Intent(context, LampControlActivity.class));
    }

    public static void startSweepingRobotControl(Context context) {
        if (context == null) {
            return;
        }
        startActivitySafely(context, new Intent(context, SweepingRobotControlActivity.class));
    }

    /**
     * 虚拟体验
     *
     * @param context
     */
    public static void gotoVirtualExperienceMore(Context context, ArrayList<DeviceInfo> moreDevices) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, VirtualExperienceMoreActivity.class);
        // The device list goes under moreDevices, the same key MoreDevicesActivity reads from
        // gotoMoreDevices.
        intent.putExtra("moreDevices", moreDevices);
        startActivitySafely(context, intent);
    }

    /**
     * 跳转到收藏页面
     */
    public static void gotoStoreManager(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, StoreManagerActivity.class);
        startActivitySafely(context, intent);
    }

    /**
     * 分享管理页面
     */
    public static void gotoShareManager(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, ShareManagerActivity.class);
        startActivitySafely(context, intent);
    }

    /**
     * 分享管理被分享者页面
     */
    public static void gotoShareManagerSub(Context context, SharerDevice item) {
        if (context == null || item == null) {
            return;
        }
        Intent intent = new Intent(context, ShareManagerSubActivity.class);
        // Only the device id of the sharer item is sent, not the item itself.
        intent.putExtra("device_id", item.getDeviceId());
        startActivitySafely(context, intent);
    }

    /**
     * 帮助页面
     */
    public static void gotoFaq(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, FaqActivity.class);
        startActivitySafely(context, intent);
    }

    /**
     * 帮助页面
     */
    public static void gotoFaqWithType(Context context, String FAQ_data_type) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, FaqActivity.class);
        // The FAQ type string goes under FAQ_data_type; gotoFaq sends no type, and
        // gotoFaqWithChannel sends an int channel instead.
        intent.putExtra("FAQ_data_type", FAQ_data_type);
        startActivitySafely(context, intent);
    }

    /**
     * 分享页面
     */
    public static void gotoShare(Context context, QuickShareBean bean) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, ShareActivity.class);
        // The share bean may be null; it is put as is under shareContent.
        intent.putExtra("shareContent", bean);
        startActivitySafely(context, intent);
    }

    /**
     * 跳转红外遥控器按钮修复界面
     */
    public static void gotoIrKeyFix(Activity activity, IrDeviceInfo irDeviceInfo, VivoIrData remoteDataModel,
                                    ArrayList<IrButtonInfo> fixedBtnsList, int requestCode) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, IRKeyFixActivity.class);
        intent.putExtra("ir_device_info", irDeviceInfo);
        intent.putExtra("ir_remote_data", remoteDataModel);
        // The fixed buttons travel as a JSON string from a Gson that writes nulls, so null fields
        // appear explicitly and the screen must parse the string back instead of reading a list
        // extra.
        intent.putExtra("ir_button_data", GsonProvider.getSerializeNullsGson().toJson(fixedBtnsList));
        // The caller's requestCode is used, so the caller chooses how to recognise the result.
        startActivityForResultSafely(activity, intent, requestCode);
    }

    /**
     * 帮助页带channel
     * @param context
     * @param channel
     */
    public static void gotoFaqWithChannel(Context context, int channel) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, FaqActivity.class);
        // channel is an int here, so the FAQ screen reads faq_channel with getIntExtra.
        intent.putExtra("faq_channel", channel);
        startActivitySafely(context, intent);
    }

    /**
     * 关于页面
     */
    public static void gotoAbout(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, AboutActivity.class);
        startActivitySafely(context, intent);
    }

    /**
     * 去红外添加页
     */
    public static void gotoIrDeviceAdd(Context context, String iotAppFrom, int appWidgetId) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, IRDeviceAddActivity.class);
        intent.putExtra("iot_app_from", iotAppFrom);
        // appWidgetId tells the add screen which widget it was opened from; CLEAR_TOP avoids a
        // second copy of the add screen if one is already in the task.
        intent.putExtra("appWidgetId", appWidgetId);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivitySafely(context, intent);
    }

    /**
     * 跳转到标签页
     */
    public static void gotoDietLabels(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, DietLabelsActivity.class);
        startActivitySafely(context, intent);
    }

    /**
     * 跳转到控制界面
     *
     * @param irDeviceInfo
     */
    public static void routeToIrControlPage(Context context, IrDeviceInfo irDeviceInfo, String pageFrom) {
        // context must be non-null, since getPackageName is called on it below before any check.
        VHomeLog.logDebug("IntentUtils", "[routeToIrControlPage] irDeviceInfo = " + irDeviceInfo + ", pageFrom = " + pageFrom);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // setPackage limits the implicit ACTION_VIEW to this app's own activities, and the vhome
        // URI then picks which one handles it.
        intent.setPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setData(Uri.parse("vhome://www.vivo.com/ir"));
        if (null != irDeviceInfo) {
            Bundle bundle = new Bundle();
            // The id is sent as a string under ir_device_uid alongside the full device object, so
            // the receiver can use either one.
            bundle.putString("ir_device_uid", String.valueOf(irDeviceInfo.getId()));
            bundle.putString("page_from", pageFrom);
            bundle.putSerializable("ir_device_info", irDeviceInfo);
            intent.putExtras(bundle);
        }
        // startActivityInternal does not catch, so if no activity of this app handles the URI the
        // exception reaches the caller.
        startActivityInternal(context, intent);
    }

    /**
     * 跳转到红外遥控器
     */
    public static void gotoIrDeviceManage(Context context, String iotAppFrom) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, IRDeviceManageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("iot_app_from", iotAppFrom);
        startActivitySafely(context, intent);
    }

    public static void showIrNotSupported(Activity activity) {
        // Only shows a toast; no screen is opened.
        ToastUtils.showToast(activity, R.string.no_support_ir);
    }

    public static void gotoIrDeviceManageWithBundle(Context context, Bundle bundle) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, IRDeviceManageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The caller's bundle becomes the whole set of extras; this method adds only the CLEAR_TOP
        // flag.
        intent.putExtras(bundle);
        startActivitySafely(context, intent);
    }

    /**
     * 跳转到智能遥控器首页
     *
     * @param irDeviceInfo
     */
    public static void gotoIrSmartRemoteHome(Context context, IrDeviceInfo irDeviceInfo, String pageFrom) {
        if (context == null) {
            return;
        }

        // The target is another package's activity reached by action; if it is missing,
        // startActivitySafely logs and returns false.
        Intent intent = new Intent("com.vivo.smartremote.MAIN");
        intent.setPackage("com.vivo.smartremote");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // page_from is always sent, while the device uid and object only go when a device is
        // given.
        intent.putExtra("page_from", pageFrom);
        VHomeLog.logInfo("IntentUtils", "gotoIrSmartRemoteHomePage irDeviceInfo:" + irDeviceInfo);
        if (irDeviceInfo != null) {
            Bundle bundle = new Bundle();
            bundle.putString("ir_device_uid", String.valueOf(irDeviceInfo.getId()));
            bundle.putSerializable("ir_device_info", irDeviceInfo);
            intent.putExtras(bundle);
        }
        startActivitySafely(context, intent);
    }

    public static void gotoKeyguardWidgetIr(Context context, String pageFrom) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Like routeToIrControlPage, this is an implicit view intent confined to this app, started
        // through startActivityInternal so failures reach the caller.
        intent.setPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setData(Uri.parse("vhome://www.vivo.com/keyguard_widget_ir"));
        intent.putExtra("page_from", pageFrom);
        startActivityInternal(context, intent);
    }

    /**
     * 跳转到红外对应遥控器控制页
     *
     * @param context
     * @param irDeviceInfo
     * @param iotAppFrom
     * @param pageFrom
     */
    public static void gotoIrControlStb(Context context, IrDeviceInfo irDeviceInfo, String iotAppFrom, String pageFrom) {
        if (context == null) {
            return;
        }
        // The IR control screens all read the same three keys, ir_device_info, iot_app_from and
        // page_from, so a caller can switch the target class without changing the extras.
        Intent intent = new Intent(context, IRControlStbActivity.class);
        intent.putExtra("ir_device_info", irDeviceInfo);
        intent.putExtra("iot_app_from", iotAppFrom);
        intent.putExtra("page_from", pageFrom);
        startActivitySafely(context, intent);
    }

    /**
     * 跳转到红外对应遥控器控制页
     *
     * @param context
     * @param irDeviceInfo
     * @param iotAppFrom
     * @param pageFrom
     */
    public static void gotoIrControlDvd(Context context, IrDeviceInfo irDeviceInfo, String iotAppFrom, String pageFrom) {
        if (context == null) {
            return;
        }
        // Same three keys as the set-top box page; only the activity class differs.
        Intent intent = new Intent(context, IRControlDvdActivity.class);
        intent.putExtra("ir_device_info", irDeviceInfo);
        intent.putExtra("iot_app_from", iotAppFrom);
        intent.putExtra("page_from", pageFrom);
        startActivitySafely(context, intent);
    }

    /**
     * 跳转到红外对应遥控器控制页
     *
     * @param context
     * @param irDeviceInfo
     * @param iotAppFrom
     * @param pageFrom
     */
    public static void gotoIrControlAirCleaner(Context context, IrDeviceInfo irDeviceInfo, String iotAppFrom, String pageFrom) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, IRControlAirCleanerActivity.class);
        intent.putExtra("ir_device_info", irDeviceInfo);
        intent.putExtra("iot_app_from", iotAppFrom);
        intent.putExtra("page_from", pageFrom);
        startActivitySafely(context, intent);
    }

    /**
     * 跳转到红外对应遥控器控制页
     *
     * @param context
     * @param irDeviceInfo
     * @param iotAppFrom
     * @param pageFrom
     */
    public static void gotoIrControlAirConditioner(Context context, IrDeviceInfo irDeviceInfo, String iotAppFrom, String pageFrom) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, IRControlAirConditionerActivity.class);
        intent.putExtra("ir_device_info", irDeviceInfo);
        intent.putExtra("iot_app_from", iotAppFrom);
        intent.putExtra("page_from", pageFrom);
        startActivitySafely(context, intent);
    }

    /**
     * 跳转到红外对应遥控器控制页
     *
     * @param context
     * @param irDeviceInfo
     * @param iotAppFrom
     * @param pageFrom
     */
    public static void gotoIrControlWaterHeater(Context context, IrDeviceInfo irDeviceInfo, String iotAppFrom, String pageFrom) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, IRControlWaterHeaterActivity.class);
        intent.putExtra("ir_device_info", irDeviceInfo);
        intent.putExtra("iot_app_from", iotAppFrom);
        intent.putExtra("page_from", pageFrom);
        startActivitySafely(context, intent);
    }

    /**
     * 跳转到红外对应遥控器控制页
     *
     * @param context
     * @param irDeviceInfo
     * @param iotAppFrom
     * @param pageFrom
     */
    public static void gotoIrControlFan(Context context, IrDeviceInfo irDeviceInfo, String iotAppFrom, String pageFrom) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, IRControlFanActivity.class);
        intent.putExtra("ir_device_info", irDeviceInfo);
        intent.putExtra("iot_app_from", iotAppFrom);
        intent.putExtra("page_from", pageFrom);
        startActivitySafely(context, intent);
    }

    public static void gotoIrControlCamera(Context context, IrDeviceInfo irDeviceInfo, String iotAppFrom, String pageFrom) {
        if (context == null) {
            return;
        }
        // The camera and lamp pages use the same three keys as the other IR control pages.
        Intent intent = new Intent(context, IRControlCameraActivity.class);
        intent.putExtra("ir_device_info", irDeviceInfo);
        intent.putExtra("iot_app_from", iotAppFrom);
        intent.putExtra("page_from", pageFrom);
        startActivitySafely(context, intent);
    }

    public static void gotoIrControlLamp(Context context, IrDeviceInfo irDeviceInfo, String iotAppFrom, String pageFrom) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, IRControlLampActivity.class);
        intent.putExtra("ir_device_info", irDeviceInfo);
        intent.putExtra("iot_app_from", iotAppFrom);
        intent.putExtra("page_from", pageFrom);
        startActivitySafely(context, intent);
    }

    /**
     * 无设备帮助页面
     */
    public static void gotoNoDevicesHelp(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, NoDevicesHelpActivity.class);
        startActivitySafely(context, intent);
    }

    /**
     * 功能介绍
     */
    public static void gotoUserInstructions(Context context) {
        if (context == null) {
            return;
        }
        // A custom-scheme view intent; it opens whichever activity declares that scheme and host,
        // and nothing names a class.
        Uri uri = Uri.parse("vhome_userinstructions://com.vivo.vhome");
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        startActivitySafely(context, it);
    }

    /**
     * 跳转到隐私声明页面
     *
     * @param context
     * @param url
     */
    public static void gotoPrivacyPolicy(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, UserInstructionsActivity.class);
        // The privacy URL goes under PrivacyUrl, while gotoUserInstructionsDirect opens the same
        // activity without it.
        intent.putExtra("PrivacyUrl", url);
        startActivitySafely(context, intent);
    }

    /**
     * 开源声明
     */
    public static void gotoOpenSourceDeclaration(Context context) {
        if (context == null) {
            return;
        }
        // Reaches the open-source statement through its own custom scheme, as gotoUserInstructions
        // does.
        Uri uri = Uri.parse("vhome_open_source_declaration://com.vivo.vhome");
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        startActivitySafely(context, it);
    }

    /**
     * 跳转到更多设备列表
     */
    public static void gotoMoreDevices(Context context, ArrayList<DeviceInfo> moreDevices, LotteryTaskBean lottery, boolean isNoResult, boolean isFromPoint) {
        // A null device list returns, while a null lottery is put as is.
        if (context == null || moreDevices == null) {
            return;
        }

        Intent intent = new Intent(context, MoreDevicesActivity.class);
        intent.putExtra("moreDevices", moreDevices);
        intent.putExtra("lottery", lottery);
        // The no-result flag goes under mFlagNoResult, the key the list screen reads to tell that
        // a search found nothing.
        intent.putExtra("mFlagNoResult", isNoResult);
        intent.putExtra("is_from_point_market", isFromPoint);
        startActivitySafely(context, intent);
    }

    /**
     * 跳转到设备配网向导
     *
     * @param context
     * @param deviceInfo
     * @param rs
     */
    public static void gotoConfigOperationGuide(Context context, DeviceInfo deviceInfo, int rs) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, ConfigOperationGuideActivity.class);
        // The guide gets the rs value and the device; a null device is put as is.
        intent.putExtra("rs", rs);
        intent.putExtra("device_item", deviceInfo);
        startActivitySafely(context, intent);
    }

    /**
     * 跳转到设备配网添加
     *
     * @param activity
     * @param deviceInfo
     * @param requestCode
     * @param rs
     */
    public static void gotoConfigDeviceAdd(Activity activity, DeviceInfo deviceInfo, int requestCode, int rs) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, ConfigDeviceAddActivity.class);
        intent.putExtra("device_item", deviceInfo);
        intent.putExtra("rs", rs);
        // The add result comes back to the activity under the caller's requestCode.
        startActivityForResultSafely(activity, intent, requestCode);
    }

    /**
     * 跳转到设备分享
     *
     * @param context
     * @param deviceInfoList
     */
    public static void gotoShareDevice(Context context, ArrayList<BaseInfo> deviceInfoList, int rppValue) {
        if (context == null) {
            return;
        }
        if (deviceInfoList == null || deviceInfoList.size() == 0) {
            return;
        }
        // At most 10 items: 11 shows a toast and opens nothing, while exactly 10 goes ahead.
        if (deviceInfoList.size() > 10) {
            ToastUtils.showToast(context, R.string.shared_max_toast); // 不能超过10个
            return;
        }
        Intent intent = new Intent(context, ShareDeviceActivity.class);
        intent.putExtra("device_item", deviceInfoList);
        intent.putExtra("rs", rppValue);
        startActivitySafely(context, intent);
        // The editor animation is only applied when the context is an Activity, and it must run
        // right after startActivity to affect that transition.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.vigour_editor_open_enter, R.anim.vigour_editor_open_exit);
        }
    }

    /**
     * 跳转到Matter设备分享
     *
     * @param context
     * @param deviceInfo
     */
    public static void gotoShareMatterDevice(Context context, DeviceInfo deviceInfo, long nodeId) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, ShareMatterDeviceActivity.class);
        intent.putExtra("device_item", deviceInfo);
        // nodeId is a long, so the share screen reads it with getLongExtra.
        intent.putExtra("nodeId", nodeId);
        startActivitySafely(context, intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.vigour_editor_open_enter, R.anim.vigour_editor_open_exit);
        }
    }

    /**
     * 跳转到Matter设备分享页
     *
     * @param activity
     * @param deviceInfo
     * @param nodeId
     * @param requestCode
     */
    public static void gotoShareMatterDeviceForResult(Activity activity, DeviceInfo deviceInfo, long nodeId, int requestCode) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, ShareMatterDeviceActivity.class);
        intent.putExtra("device_item", deviceInfo);
        intent.putExtra("nodeId", nodeId);
        startActivityForResultSafely(activity, intent, requestCode);
        // The activity is known here, so the animation is applied without a type check.
        activity.overridePendingTransition(R.anim.vigour_editor_open_enter, R.anim.vigour_editor_open_exit);
    }

    /**
     * 跳转到红外设备分享
     *
     * @param context
     * @param deviceInfoList
     */
    public static void gotoShareIrDevice(Context context, ArrayList<BaseInfo> deviceInfoList, int rppValue) {
        if (context == null) {
            return;
        }
        if (deviceInfoList == null || deviceInfoList.size() == 0) {
            return;
        }
        if (deviceInfoList.size() > 10) {
            ToastUtils.showToast(context, R.string.shared_max_toast); // 不能超过10个
            return;
        }
        Intent intent = new Intent(context, ShareDeviceActivity.class);
        // The same share screen as gotoShareDevice, but under device_ir_item instead of
        // device_item, which is how it tells infrared remotes from other devices.
        intent.putExtra("device_ir_item", deviceInfoList);
        intent.putExtra("rs", rppValue);
        startActivitySafely(context, intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.vigour_editor_open_enter, R.anim.vigour_editor_open_exit);
        }
    }

    /**
     * 跳转到设备分享结果
     *
     * @param context
     * @param shareQRCodeInfo
     */
    public static void gotoShareDeviceResult(Context context, ShareQRCodeInfo shareQRCodeInfo) {
        if (context == null || shareQRCodeInfo == null) {
            return;
        }
        Intent intent = new Intent(context, ShareDeviceResultActivity.class);
        // The QR code info object is passed whole; a null one returns above.
        intent.putExtra("share_qrcode_info", shareQRCodeInfo);
        startActivitySafely(context, intent);
    }

    /**
     * 分享文本内容
     *
     * @param context
     * @param title
     * @param imgTitle
     * @param text
     */
    public static void shareText(Context context, String title, String imgTitle, String text) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, imgTitle);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // createChooser always shows the share picker with the given title, even when only one app
        // can receive the text.
        startActivitySafely(context, Intent.createChooser(intent, title));
    }

    /**
     * 分享图片
     *
     * @param context
     * @param shareTitle 分享标题
     * @param packageStr 包名
     * @param imageUri   uri
     */
    public static void shareImageToPackage(Context context, String shareTitle, String packageStr, Uri imageUri) {
        if (TextUtils.isEmpty(packageStr) || imageUri == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, imageUri);
        // setPackage on the inner intent limits the chooser to that one package; an empty package
        // name returns above.
        intent.setPackage(packageStr);
        startActivitySafely(context, Intent.createChooser(intent, shareTitle));
    }

    /**
     * 分享图片
     *
     * @param context
     * @param shareTitle 分享标题
     * @param imageUri   uri
     */
    public static void shareImage(Context context, String shareTitle, Uri imageUri) {
        if (imageUri == null) {
            return;
        }

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, imageUri);
        // The read grant together with ClipData lets the receiving app read the image URI, because
        // the platform grants URI permissions for the clip's URIs.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setClipData(ClipData.newUri(context.getContentResolver(), shareTitle, imageUri));
        startActivitySafely(context, Intent.createChooser(intent, shareTitle));
    }

    /**
     * 跳转到无线网络(或者飞行模式设置)
     *
     * @param context
     */
    public static void gotoNetworkSettings(Context context) {
        try {
            Intent intent = new Intent("android.settings.NETWORK_SETTINGS");
            // startActivityInternal does not catch, so a missing network settings screen throws
            // here and control falls to gotoSystemSettings.
            startActivityInternal(context, intent);
        } catch (Exception ex) {
            VHomeLog.logErrorWithTag("IntentUtils", "[gotoNetworkSetting] ex:" + ex.getMessage());
            gotoSystemSettings(context);
        }
    }

    /**
     * 跳转到定位设置
     *
     * @param activity
     */
    public static void gotoLocationSettings(Activity activity, int requestCode) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // The caller's requestCode comes back once the user leaves location settings, so the
        // caller can check the location state again.
        startActivityForResultSafely(activity, intent, requestCode);
    }

    /**
     * 跳转到定位设置
     *
     * @param fragment
     */
    public static void gotoLocationSettingsFragment(Fragment fragment, int requestCode) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // The fragment form of gotoLocationSettings; the result goes to the fragment.
        startFragmentActivityForResultSafely(fragment, intent, requestCode);
    }

    /**
     * 跳转到NFC设置
     *
     * @param activity
     */
    public static void gotoNfcSettings(Activity activity, int requestCode) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_NFC_SETTINGS);
        // Works like gotoLocationSettings, with the NFC settings action instead.
        startActivityForResultSafely(activity, intent, requestCode);
    }

    public static void gotoAppDetailSettings(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The data is a package URI such as package:<this app>, which tells the settings screen
        // which app's details to show.
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        startActivitySafely(context, intent);
    }

    public static void gotoAppDetailSettingsForResult(Activity activity, int requestCode) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        startActivityForResultSafely(activity, intent, requestCode);
    }

    public static void openVoiceFloat(Activity activity) {
        // The voice float is opened first, then the click is reported.
        VoiceHelper.gotoVoiceFloat(activity);
        DataReportHelper.reportProgramInvalidClick();
    }

    public static void pickImage(Activity activity, int requestCode) {
        // ACTION_PICK with an image type lets the user choose from any gallery app; the chosen URI
        // comes back under requestCode.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResultSafely(activity, intent, requestCode);
    }

    /**
     * 去消息中心
     *
     * @param context
     */
    public static void gotoMsgMain(Context context) {
        Intent intent = new Intent(context, MsgMainActivity.class);
        startActivitySafely(context, intent);

        // The report runs after the start attempt regardless of its outcome.
        DataReportHelper.reportFamilyMsgCenterClick();
    }

    /**
     * 去消息中心list页
     *
     * @param context
     */
    public static void gotoMsgSub(Context context, int type) {
        Intent intent = new Intent(context, MsgSubActivity.class);
        intent.putExtra("type", type);
        startActivitySafely(context, intent);

        // The message type is used twice, as the list screen's extra and as the reported value.
        DataReportHelper.reportMsgCenterListItemClick(type);
    }

    /**
     * banner页跳webview
     *
     * @param context
     * @param url
     */
    public static void gotoWebViewNoStore(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        // fromStore is set to false so the web view can tell a banner entry from a store one; no
        // empty-url check is made here, unlike gotoWebView.
        intent.putExtra("fromStore", false);
        startActivitySafely(context, intent);
    }

    public static void sendLocalBroadcast(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        // LocalBroadcastManager delivers only to receivers registered in this process, so other
        // apps never receive the intent.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * 跳转到系统设置
     *
     * @param context
     */
    private static void gotoSystemSettings(Context context) {
        // Fallback for gotoNetworkSettings: the top-level system settings screen, launched with
        // catching.
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        startActivitySafely(context, intent);
    }

    /**
     * 跳转到banner 页面
     *
     * @param context
     * @param uri
     */
    public static void gotoBannerUri(Context context, Uri uri, String title, String descrip, String rs) {
        Intent intent = new Intent();
        // No class or package is set, so the activity is found from the data URI alone, whether
        // that is a vhome link or another scheme.
        intent.setData(uri);
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra("title", title);
        }
        if (!TextUtils.isEmpty(descrip)) {
            intent.putExtra("banner_img", descrip);
        }
        // rs is always put, even when null, while title and banner_img are only added when
        // non-empty.
        intent.putExtra("rs", rs);
        startActivitySafely(context, intent);
    }

    private static void startActivityInternal(Context context, Intent intent) {
        if (context == null) {
            return;
        }
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, which
        // is added to the caller's intent object itself.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // No try here, so ActivityNotFoundException and other launch errors reach the caller;
        // gotoNetworkSettings relies on this for its fallback.
        context.startActivity(intent);
    }

    public static void startActivityForResultSafely(Activity activity, Intent intent, int requestCode) {
        if (activity == null) {
            return;
        }
        try {
            // Launch failures such as a missing target are logged with the full throwable and
            // swallowed, so callers get no result and no exception.
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            VHomeLog.logErrorWithThrowable("IntentUtils", "[startActivityForResultSafely] ex: ", e);
        }
    }

    public static void startFragmentActivityForResultSafely(Fragment fragment, Intent intent, int requestCode) {
        if (fragment == null) {
            return;
        }
        try {
            // A fragment that isn't attached, or a missing target, throws inside
            // startActivityForResult; only the message is logged here.
            fragment.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            VHomeLog.logErrorWithTag("IntentUtils", "[startActivityForResultSafely] ex: " + e.getMessage());
        }
    }

    public static boolean startActivitySafely(Context context, Intent intent) {
        if (context == null) {
            return false;
        }
        // The flag is added to the caller's intent object, so reusing that intent later keeps
        // NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            // true means the platform accepted the launch; false covers a null context and any
            // exception, such as no matching activity.
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            VHomeLog.logErrorWithTag("IntentUtils", "[startActivitySafely] ex: " + e.getMessage());
            return false;
        }
    }

    public static boolean startActivityWithOptionsSafely(Context context, Intent intent, Bundle bundle) {
        if (context == null) {
            return false;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            // Same rules as startActivitySafely, with an options bundle, such as transition
            // options, passed through to startActivity.
            context.startActivity(intent, bundle);
            return true;
        } catch (Exception e) {
            VHomeLog.logErrorWithTag("IntentUtils", "[startActivitySafely] op ex: " + e.getMessage());
            return false;
        }
    }

    public static void gotoQrScan(Activity activity, int requestCode) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent();
        // The application context is only used to build the component name; the launch itself goes
        // through the activity, so no NEW_TASK is added.
        intent.setClass(activity.getApplicationContext(), VDiscoverActivity.class);
        // qrcode_request tells the discover screen to return the scanned code under requestCode
        // instead of acting on it.
        intent.putExtra("qrcode_request", true);
        startActivityForResultSafely(activity, intent, requestCode);
    }

    public static void gotoScanForIr(Activity activity, String page, int rs, boolean isIrScan) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(activity.getApplicationContext(), VDiscoverActivity.class);
        // Unlike gotoQrScan, this start expects no result; the scan kind, rs and page source all
        // go as extras.
        intent.putExtra("EXTRA_SCAN_QR_FOR_IR", isIrScan);
        intent.putExtra("rs", rs);
        intent.putExtra("page_from", page);
        startActivitySafely(activity, intent);
    }

    /**
     * 跳转到投屏控制
     *
     * @param context
     * @param deviceInfo
     */
    public static void gotoCastScreenControl(Context context, DeviceInfo deviceInfo) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The device goes through a bundle merged by putExtras, and a null device is put as is.
        bundle.putSerializable("device_item", deviceInfo);
        intent.putExtras(bundle);
        intent.setClass(context, CastScreenControlActivity.class);
        startActivitySafely(context, intent);
    }

    /**
     * 跳转到设置页
     */
    public static void gotoSetting(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, SettingActivity.class);
        startActivitySafely(context, intent);
    }

    /**
     * 跳转到新建情景页面
     */
    public static void gotoSceneAdd(Context context, int rs) {
        Intent intent = new Intent(context, SceneAddActivity.class);
        // rs is an int here; the add screen is started without a result request, unlike
        // gotoSceneAddFragment.
        intent.putExtra("rs", rs);
        startActivitySafely(context, intent);
    }

    /**
     * 跳转到新建情景页面
     */
    public static void gotoSceneAddFragment(Fragment fragment, int rs) {
        if (fragment == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("rs", rs);
        intent.setClass(fragment.getActivity(), SceneAddActivity.class);
        // Request code 10000 matches gotoSceneCreate, so the fragment handles both results under
        // one code.
        startFragmentActivityForResultSafely(fragment, intent, 10000);
    }

    public static void gotoSceneManualDetails(Context context, long sceneId) {
        Intent intent = new Intent(context, SceneManualDetailsActivity.class);
        // The scene detail screens and gotoSceneCreateById all take scene_id as a long, so the
        // receivers must read it with getLongExtra; getIntExtra would return the default.
        intent.putExtra("scene_id", sceneId);
        startActivitySafely(context, intent);
    }

    public static void gotoSceneTimeDetails(Context context, long sceneId) {
        Intent intent = new Intent(context, SceneTimeDetailsActivity.class);
        intent.putExtra("scene_id", sceneId);
        startActivitySafely(context, intent);
    }

    public static void gotoSceneSmartDetails(Context context, long sceneId) {
        Intent intent = new Intent(context, SceneSmartDetailsActivity.class);
        intent.putExtra("scene_id", sceneId);
        startActivitySafely(context, intent);
    }

    public static void gotoSceneLocationDetails(Context context, long sceneId) {
        Intent intent = new Intent(context, SceneLoctionDetailsActivity.class);
        intent.putExtra("scene_id", sceneId);
        startActivitySafely(context, intent);
    }

    public static void gotoSceneCreateById(Context context, long sceneId) {
        Intent intent = new Intent(context, SceneCreateActivity.class);
        intent.putExtra("scene_id", sceneId);
        startActivitySafely(context, intent);
    }

    public static void gotoSceneCreateWithFrom(Context context, long sceneId, String iotAppFrom) {
        Intent intent = new Intent(context, SceneCreateActivity.class);
        intent.putExtra("scene_id", sceneId);
        // iot_app_from is only added when non-empty, so the create screen must accept a missing
        // key.
        if (!TextUtils.isEmpty(iotAppFrom)) {
            intent.putExtra("iot_app_from", iotAppFrom);
        }
        startActivitySafely(context, intent);
    }

    /**
     * 功能介绍 banner 页
     *
     * @param context
     * @param info
     * @param isFromPoint
     */
    public static void gotoBannerPage(Context context, OperationCardInfo info, boolean isFromPoint) {
        // A null card or an empty redirect URL returns before anything is reported.
        if (info == null || TextUtils.isEmpty(info.getRedirectUrl())) {
            return;
        }

        String redirectUrl = info.getRedirectUrl();
        // Only cards whose from value is 2 or 3 and whose URL passes ApiUrls.isHapAppUrl get a
        // source parameter added before parsing.
        if ((info.getFrom() == 2 || info.getFrom() == 3) && ApiUrls.isHapAppUrl(redirectUrl)) {
            redirectUrl = ApiUrls.appendSourceParam(context, info, redirectUrl);
        }
        Uri uri = null;
        try {
            // Uri.parse only throws on null input; the catch leaves uri null, and the method then
            // returns without reporting.
            uri = Uri.parse(redirectUrl);
        } catch (Exception e) {
            VHomeLog.logErrorWithTag("IntentUtils", "[gotoBannerPage], e = " + e);
        }
        if (uri == null) {
            return;
        }

        String scheme;
        // A vhome or hap link is opened through gotoBannerUri with rs "2" and reported as "2"; any
        // other scheme, such as https, opens the operation detail page and is reported as "1".
        if ("vhome".equals(uri.getScheme()) || "hap".equals(uri.getScheme())) {
            gotoBannerUri(context, uri, info.getTitle(), info.getCardImg(), "2");
            scheme = "2";
        } else {
            gotoOperationDetailFromPoint(context, info, "2", isFromPoint);
            scheme = "1";
        }

        // The report runs after either branch, with the scheme code just chosen.
        DataReportHelper.reportBannerClick(scheme, info);
    }

    /**
     * 功能介绍
     *
     * @param context
     * @param info
     * @param rs
     */
    public static void gotoLinkPage(Context context, OperationCardInfo info, String rs, boolean isFromPoint) {
        if (info == null) {
            return;
        }
        // There is no empty-url check here: an empty URL parses to a URI with a null scheme and
        // goes to the detail page, while a null URL makes parse throw and the method returns.
        String url = info.getRedirectUrl();
        Uri uri = null;
        try {
            uri = Uri.parse(url);
        } catch (Exception e) {
            VHomeLog.logErrorWithTag("IntentUtils", "[openLinkPage], e = " + e);
        }
        if (uri == null) {
            return;
        }

        // Only the vhome scheme goes to gotoBannerUri here; hap links go to the detail page,
        // unlike in gotoBannerPage.
        if ("vhome".equals(uri.getScheme())) {
            gotoBannerUri(context, uri, info.getTitle(), info.getCardImg(), rs);
        } else {
            gotoOperationDetailFromPoint(context, info, rs, isFromPoint);
        }
    }

    /**
     * 跳转到授权完成页
     *
     * @param context
     * @param value
     * @param from
     */
    public static void gotoMideaAuthFinish(Context context, DeviceInfo mDeviceInfo, int value, String from) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        // The authorization finish screen gets the device, the int rs value and the source under
        // the same keys the configuration screens use.
        intent.putExtra("device_item", mDeviceInfo);
        intent.putExtra("rs", value);
        intent.putExtra("iot_app_from", from);
        intent.setClass(context, MideaDeviceAuthFinishActivity.class);
        VHomeLog.logInfo("IntentUtils", "gotoAuthFinish rs=" + value + "; appFrom=" + from);
        startActivitySafely(context, intent);
    }

    /**
     * 功能介绍
     *
     * @param context
     */
    public static void gotoUserInstructionsDirect(Context context) {
        if (context == null) {
            return;
        }
        // Opens the instructions screen directly by class, without the PrivacyUrl extra that
        // gotoPrivacyPolicy sends.
        Intent it = new Intent(context, UserInstructionsActivity.class);
        startActivitySafely(context, it);
    }

    /**
     * 跳转到Tws配网向导
     *
     * @param context
     * @param deviceInfo
     * @param rs
     */
    public static void gotoTwsConfigGuide(Context context, DeviceInfo deviceInfo, int rs) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, TwsConfigOperationGuideActivity.class);
        // Same rs and device_item keys as gotoConfigOperationGuide, sent to a different guide
        // screen.
        intent.putExtra("rs", rs);
        intent.putExtra("device_item", deviceInfo);
        startActivitySafely(context, intent);
    }

    /**
     * 跳转到本地蓝牙界面
     *
     * @param context
     */
    public static void gotoBluetoothSettings(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        // Standard Bluetooth settings action; it is also the fallback for both failure paths of
        // gotoTwsSettings.
        intent.setAction(Settings.ACTION_BLUETOOTH_SETTINGS);
        startActivitySafely(context, intent);
    }

    public static void gotoTwsSettings(Context context, String deviceUid) {
        Intent intent = new Intent("com.vivo.tws.advanced_settings_activity");
        // resolveActivity checks that some activity handles the advanced settings action before
        // any device lookup; otherwise Bluetooth settings open instead.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            VHomeLog.logInfo("IntentUtils", "startTwsSettings");
            // The device uid is looked up as a remote Bluetooth device; when no device comes back,
            // there is nothing to hand to the settings screen.
            BluetoothDevice bluetoothDevice = TwsManager.getInstance().getRemoteDevice(deviceUid);
            if (bluetoothDevice != null) {
                Bundle args = new Bundle(1);
                args.putParcelable("device", bluetoothDevice);
                // The device goes inside a nested bundle under :settings:show_fragment_args, which
                // the settings screen reads for its fragment arguments.
                intent.putExtra(":settings:show_fragment_args", args);
                startActivitySafely(context, intent);
            } else {
                VHomeLog.logInfo("IntentUtils", "startTwsSettings bluetoothDevice is null");
                gotoBluetoothSettings(context);
            }
        } else {
            gotoBluetoothSettings(context);
        }
    }

    /**
     * 跳转手表配网
     */
    public static boolean startWatchDeviceScan(Context context) {
        // Returns whether the launch succeeded, so the caller can fall back when no app handles
        // this custom-scheme URL.
        String url = "vivohealth://health-h5.vivo.com.cn/openApp?to=deviceScan";
        VHomeLog.logDebug("IntentUtils", "startWatchDeviceScanActivity");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        return startActivitySafely(context, intent);
    }

    /**
     * 跳转手表详情
     */
    public static void gotoWatchDevice(Context context, String deviceUid) {
        // deviceUid is joined into the query string as is, without encoding.
        String url = "vivohealth://health-h5.vivo.com.cn/openApp?to=deviceMain&param_mac=" + deviceUid;
        VHomeLog.logDebug("IntentUtils", "startWatchDeviceActivity");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivitySafely(context, intent);
    }

    public static void gotoAppStoreDetail(Context context, String pkgName) {
        Intent intent = new Intent();
        Uri uri = new Uri.Builder().scheme("market").authority("details")
                .appendQueryParameter("id", pkgName).build();
        intent.setPackage("com.evmerel.appstore");
        // NEW_TASK with CLEAR_TASK starts the store in a fresh task, clearing whatever that task
        // held before.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.setData(uri);
        HashMap<String, String> params = new HashMap<String, String>();
        // HashMap is Serializable, so the whole map travels under params and the receiver reads it
        // with getSerializableExtra.
        params.put("id", "0");
        params.put("th_name", context.getPackageName());
        params.put("is_auto_down", "false");
        // th_version is the app version code from PackageUtils2, written as a decimal string.
        params.put("th_version", Long.toString(PackageUtils2.getAppVersionCode(context)));
        intent.putExtra("params", params);
        startActivitySafely(context, intent);
    }

    /**
     * 跳转到新建情景有效时间设置页面
     */
    public static void gotoEffectiveTimeChoose(Fragment fragment, SceneData.EffectiveTimeBean effectiveTimeBean, int settingType) {
        if (fragment == null) {
            return;
        }
        // Built with the fragment's context; the result returns to the fragment under request code
        // 1.
        Intent intent = new Intent(fragment.getContext(), EffectiveTimeChooseActivity.class);
        intent.putExtra("sceneTimeBean", effectiveTimeBean);
        intent.putExtra("sceneTimeSettingType", settingType);
        startFragmentActivityForResultSafely(fragment, intent, 1);
    }

    /**
     * 跳转到群控1.0搜索页面
     */
    public static void gotoStoreSearch(Context context) {
        Intent intent = new Intent(context, StoreSearchActivity.class);
        startActivitySafely(context, intent);
    }

    /**
     * 跳转到群控1.0搜索页面，并且带keyword
     * banner页跳转到search
     *
     * @param context
     * @param keyword
     */
    public static void gotoStoreSearchWithKeyword(Context context, String keyword) {
        Intent intent = new Intent(context, StoreSearchActivity.class);
        // key_word is only added for a non-empty keyword, so an empty one opens the same plain
        // search as gotoStoreSearch.
        if (!TextUtils.isEmpty(keyword)) {
            Bundle bundle = new Bundle();
            bundle.putString("key_word", keyword);
            intent.putExtras(bundle);
        }
        startActivitySafely(context, intent);
    }

    /**
     * 玩转智能
     */
    public static void gotoPlayIntelligence(Context context, boolean isFromPoint) {
        // Passes a null lottery, which leaves the lottery key absent instead of storing null.
        gotoPlayIntelligenceWithLottery(context, null, isFromPoint);
    }

    /**
     * 玩转智能
     */
    public static void gotoPlayIntelligenceWithLottery(Context context, LotteryTaskBean lottery, boolean isFromPoint) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, PlayIntelligenceActivity.class);
        // Only a non-null lottery is attached, while the point-market flag is always put.
        if (lottery != null) {
            intent.putExtra("lottery", lottery);
        }
        intent.putExtra("is_from_point_market", isFromPoint);
        startActivitySafely(context, intent);
    }

    /**
     * banner页面diao功能介绍
     */
    public static void gotoBannerPageFromStore(Context context, OperationCardInfo operationCardInfo) {
        if (operationCardInfo == null || TextUtils.isEmpty(operationCardInfo.getRedirectUrl())) {
            return;
        }
        Uri uri = null;
        try {
            uri = Uri.parse(operationCardInfo.getRedirectUrl());
        } catch (Exception e) {
            VHomeLog.logErrorWithTag("IntentUtils", "[gotoBannerPageFromStore] e " + e);
        }
        if (uri == null) {
            return;
        }
        // Only vhome links go to gotoBannerUri; every other scheme opens the operation detail page
        // with rs "2". The store banner click report after this runs for both branches, using the
        // card id and the raw redirect URL.
        if ("vhome".equals(uri.getScheme())) {
            gotoBannerUri(context, uri, operationCardInfo.getTitle(), operationCardInfo.getCardImg(), "2");
        } else {
            gotoOperationDetail(context, operationCardInfo, "2");
        }
        //功能介绍 点击banner事件
        DataReportHelper.reportStoreSearchBannerClick(String.valueOf(operationCardInfo.getCardId()), operationCardInfo.getRedirectUrl());
    }

    /**
     * 跳转到运营商页面
     *
     * @param context
     * @param page
     */
    public static void gotoSelectOperator(Context context, String page) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, SelectOperatorActivity.class);
        // page_from records which screen began the operator selection and is carried on through
        // the later IR setup screens.
        intent.putExtra("page_from", page);
        startActivitySafely(context, intent);
    }

    /**
     * 跳转到运营商页面
     *
     * @param context
     * @param page
     */
    public static void gotoSelectOperatorForUpdate(Context context, IrDeviceInfo updateDeviceInfo, String page) {
        if (context == null || updateDeviceInfo == null) {
            return;
        }
        Intent intent = new Intent(context, SelectOperatorActivity.class);
        intent.putExtra("page_from", page);
        // The ForUpdate selection methods add the device being reconfigured under
        // toBeUpdatedDeviceInfo, and each returns early without one.
        intent.putExtra("toBeUpdatedDeviceInfo", updateDeviceInfo);
        startActivitySafely(context, intent);
    }

    /**
     * 跳转到选择设备类型页面
     *
     * @param context
     * @param page
     */
    public static void gotoRemoteDeviceTypeSelect(Context context, String page) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, RemoteDeviceTypeSelectActivity.class);
        // Only the page source is sent, since the device type is what this screen picks.
        intent.putExtra("page_from", page);
        startActivitySafely(context, intent);
    }

    /**
     * 跳转到选择品牌页面
     *
     * @param context
     * @param operatorId
     * @param deviceType
     * @param page
     */
    public static void gotoSelectBrand(Context context, int operatorId, int deviceType, String page) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, SelectBrandActivity.class);
        // The operator id travels as spId and the device type as deviceType; both are ints.
        intent.putExtra("spId", operatorId);
        intent.putExtra("deviceType", deviceType);
        intent.putExtra("page_from", page);
        startActivitySafely(context, intent);
    }

    /**
     * 再次配置时跳转到选择品牌页面
     *
     * @param context
     * @param operatorId
     * @param deviceType
     * @param page
     */
    public static void gotoSelectBrandForUpdate(Context context, int operatorId, int deviceType, IrDeviceInfo updateDeviceInfo, String page) {
        if (context == null || updateDeviceInfo == null) {
            return;
        }
        Intent intent = new Intent(context, SelectBrandActivity.class);
        intent.putExtra("spId", operatorId);
        intent.putExtra("deviceType", deviceType);
        intent.putExtra("page_from", page);
        // The same keys as gotoSelectBrand plus the device being reconfigured.
        intent.putExtra("toBeUpdatedDeviceInfo", updateDeviceInfo);
        VHomeLog.logDebug("IntentUtils", "pageFrom: " + page);
        startActivitySafely(context, intent);
    }

    /**
     * 跳转到搜索品牌页面
     *
     * @param context
     * @param brandList
     * @param deviceType
     * @param operatorId
     * @param page
     */
    public static void gotoBrandSearch(Context context, List<KuKongBrand> brandList, int deviceType, int operatorId, String page) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, BrandSearchActivity.class);
        // brandList must be Serializable for this cast, as ArrayList is; operatorId travels under
        // the key hotCount.
        intent.putExtra("brands", (Serializable) brandList);
        intent.putExtra("deviceType", deviceType);
        intent.putExtra("hotCount", operatorId);
        intent.putExtra("page_from", page); // 设置页面来源
        startActivitySafely(context, intent);
    }

    /**
     * 再次配置时跳转到搜索品牌页面
     *
     * @param context
     * @param brandList
     * @param deviceType
     * @param operatorId
     * @param page
     */
    public static void gotoBrandSearchForUpdate(Context context, List<KuKongBrand> brandList, int deviceType, int operatorId, IrDeviceInfo
            updateDeviceInfo, String page) {
        if (context == null || updateDeviceInfo == null) {
            return;
        }
        Intent intent = new Intent(context, BrandSearchActivity.class);
        intent.putExtra("brands", (Serializable) brandList);
        intent.putExtra("deviceType", deviceType);
        intent.putExtra("hotCount", operatorId);

        // The same keys as gotoBrandSearch plus the device being reconfigured.
        intent.putExtra("toBeUpdatedDeviceInfo", updateDeviceInfo);
        intent.putExtra("page_from", page); // 设置页面来源
        startActivitySafely(context, intent);
    }

    /**
     * 跳转到按钮训练页面
     *
     * @param context
     * @param deviceInfo
     * @param page
     * @param productId
     */
    public static void gotoIrButtonTest(Context context, KuKongIrDeviceInfo deviceInfo, String page, int productId) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, IRButtonTestActivity.class);
        // The IR device goes under deviceInfo and productId under way, both of which the button
        // test screen reads by these keys.
        intent.putExtra("deviceInfo", deviceInfo);
        intent.putExtra("page_from", page);
        intent.putExtra("way", productId);
        startActivitySafely(context, intent);
    }

    /**
     * 再次配置时跳转到按钮训练页面
     *
     * @param context
     * @param deviceInfo
     * @param page
     * @param productId
     */
    public static void gotoIrButtonTestForUpdate(Context context, KuKongIrDeviceInfo deviceInfo, IrDeviceInfo updateDeviceInfo, String page, boolean isRematch, int productId) {
        if (context == null) {
            return;
        }
        // updateDeviceInfo must be non-null, since toString is called on it here before the intent
        // is built.
        VHomeLog.logDebug("IntentUtils", "updateDeviceInfo = " + updateDeviceInfo.toString());
        Intent intent = new Intent(context, IRButtonTestActivity.class);
        intent.putExtra("deviceInfo", deviceInfo);
        intent.putExtra("toBeUpdatedDeviceInfo", updateDeviceInfo);
        intent.putExtra("page_from", page);
        intent.putExtra("is_rematch", isRematch);
        intent.putExtra("way", productId);
        startActivitySafely(context, intent);
    }

    /**
     * 跳转到坏按键测试界面
     *
     * @param activity
     * @param deviceInfo
     */
    public static void gotoIrButtonTestBadKey(Activity activity, KuKongIrDeviceInfoForBadKeyTest deviceInfo, int requestCode) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, IRButtonTestActivity.class);
        intent.putExtra("deviceInfo", deviceInfo);
        // ir_test_type 1 puts the button test screen into bad-key testing, and the result returns
        // under the caller's requestCode.
        intent.putExtra("ir_test_type", 1);
        startActivityForResultSafely(activity, intent, requestCode);
    }

    /**
     * 跳转到互联授权页面
     *
     * @param context
     * @param authItemInfo
     */
    public static void gotoIntercommunication(Context context, AuthItemInfo authItemInfo) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, IntercommunicationActivity.class);
        // The same authItemInfo key as gotoThirdAuth, sent to the intercommunication screen.
        intent.putExtra("authItemInfo", authItemInfo);
        startActivitySafely(context, intent);
    }

    /**
     * 授权管理
     *
     * @param activity
     * @param requestCode
     */
    public static void gotoAuthManager(Activity activity, int requestCode) {
        if (activity == null) {
            return;
        }

        // A widget class id of -1 is passed, which sends the same extra but with no widget class.
        gotoAuthManagerWithClass(activity, requestCode, -1);
    }

    /**
     * 授权管理
     *
     * @param activity
     * @param requestCode
     */
    public static void gotoAuthManagerWithClass(Activity activity, int requestCode, int widgetClassId) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, AuthManagerActivity.class);
        // The caller's requestCode value travels as the rs extra, while the result itself comes
        // back under request code 0.
        intent.putExtra("rs", requestCode);
        intent.putExtra("widget_class_id", widgetClassId);
        startActivityForResultSafely(activity, intent, 0);
    }

    /**
     * 跳转到桌面的微卡页面
     *
     * @param context
     */
    public static void gotoLauncherWidget(Context context) {
        if (context == null) {
            return;
        }
        VHomeLog.logVerbose("IntentUtils", "[jumpToComponentDetail]");
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // A view intent confined to the launcher package, whose URI names the widget package and
        // provider class to show.
        intent.setPackage("com.evmerel.launcher2");
        intent.setData(Uri.parse("vivo://com.evmerel.launcher2/origin?pkg=com.vivo.widget.vhome&&classname=com.vivo.widget.vhome.remoteControl.IrRemoteControlWidget"));
        startActivitySafely(context, intent);
    }

    public static void cropImage(Activity activity, File file, File file2, int aspectX, int aspectY, int requestCode) {
        // Nothing happens unless the activity and both files are non-null.
        if (activity != null && file != null && file2 != null) {
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            // The file is turned into a URI by FileUtils2, and the same URI is used as the crop
            // input and, further down, as the output.
            Uri uri = FileUtils2.getFileUri(activity, file);
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", aspectX);
            intent.putExtra("aspectY", aspectY);
            // outputX and outputY take the aspect values as they are, so the output size follows
            // the ratio arguments.
            intent.putExtra("outputX", aspectX);
            intent.putExtra("outputY", aspectY);
            // return-data false asks the crop screen to write to EXTRA_OUTPUT instead of returning
            // a bitmap in the result intent.
            intent.putExtra("return-data", false);
            intent.putExtra("scale", true);
            intent.putExtra("scaleUpIfNeeded", true);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("noFaceDetection", true);
            // The read and write grants added above let the crop app read the input and write the
            // output through this URI.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResultSafely(activity, intent, requestCode);
        }
    }

    /**
     * 打开自然大脑页面
     *
     * @param context
     * @param appWidgetId
     */
    public static void gotoAtomicManage(Context context, int appWidgetId, String reason) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, AtomicManageActivity.class);
        // CLEAR_TOP reuses an AtomicManageActivity already in the task instead of stacking a new
        // one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        AtomicExtra atomicExtra = new AtomicExtra();
        atomicExtra.setAppWidgetId(appWidgetId);
        atomicExtra.setReason(reason);

        // The widget id and reason go as one JSON string under value, so the screen must parse it
        // back into AtomicExtra.
        Gson gson = new Gson();
        String value = gson.toJson(atomicExtra);
        intent.putExtra("value", value);
        startActivitySafely(context, intent);
    }

    /**
     * 回到桌面
     *
     * @param context
     */
    public static void gotoHomeLauncher(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_MAIN);
        // ACTION_MAIN with CATEGORY_HOME opens the device's home screen, not this app's main
        // screen.
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivitySafely(context, intent);
    }

    /**
     * 跳转到授权网页
     *
     * @param deviceInfo
     * @param context
     */
    public static void gotoMideaWebView(DeviceInfo deviceInfo, Context context) {
        // Passes from as 0.
        gotoMideaWebViewWithFrom(deviceInfo, context, 0);
    }

    /**
     * 跳转到授权网页
     *
     * @param deviceInfo
     * @param context
     * @param from
     */
    public static void gotoMideaWebViewWithFrom(DeviceInfo deviceInfo, Context context, int from) {
        if (context == null || deviceInfo == null) {
            return;
        }
        Intent intent = new Intent(context, MideaWebViewActivity.class);
        // The page URL comes from ApiUrls.getApiUrl, and the device data goes separately as a JSON
        // string under params.
        intent.putExtra("url", ApiUrls.getApiUrl(77));
        intent.putExtra("from", from);
        try {
            JSONObject object = new JSONObject();
            object.put("deviceId", deviceInfo.getDeviceUid());
            object.put("productId", deviceInfo.getProductId());
            object.put("className", deviceInfo.getClassName());
            object.put("openId", AccountManager2.getInstance().getOpenId());
            // The access token is encrypted with SecurityKeyManager before it goes into the JSON.
            object.put("token", SecurityKeyManager.getInstance().encryptJson(AccountManager2.getInstance().getAccessToken()));
            object.put("versionCode", VHomeUtils.getImageCacheLimit());
            intent.putExtra("params", object.toString());
            VHomeLog.logInfo("IntentUtils", "gotoConfirm uid = " + deviceInfo.getDeviceUid() + ";productId="
                    + deviceInfo.getProductId() + " className=" + deviceInfo.getClassName());
        } catch (JSONException e) {
            // When building the JSON fails, only an error is logged; params stays unset and the
            // web view still opens below.
            VHomeLog.logErrorWithTag("IntentUtils", "gotoConfirm exp = " + e);
        }
        startActivitySafely(context, intent);
    }

    /**
     * 跳转到星球探索
     *
     * @param context
     */
    public static void gotoStar(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, StarActivity.class);
        // Starts StarActivity with no extras; a null context returns above.
        startActivitySafely(context, intent);
    }

    /**
     * 跳转到运动目标页面
     *
     * @param context
     */
    public static void gotoDietManager(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, DietManagerActivity.class);
        startActivitySafely(context, intent);
    }

    /**
     * 跳转到运动目标页面
     *
     * @param context
     * @param idList
     */
    public static void gotoDietManagerWithIds(Context context, ArrayList<Integer> idList) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, DietManagerActivity.class);
        // idList is put as an integer array list, so the diet screen reads it with
        // getIntegerArrayListExtra.
        intent.putIntegerArrayListExtra("idList", idList);
        startActivitySafely(context, intent);
    }

    /**
     * 功能介绍
     *
     * @param context
     */
    public static void gotoDietRecipe(Context context, boolean isFromPointMarket) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, DietRecipeActivity.class);
        // Passes only the point-market flag, under the same key that other point-market entries
        // use.
        intent.putExtra("is_from_point_market", isFromPointMarket);
        startActivitySafely(context, intent);
    }

    /**
     * 功能介绍
     *
     * @param recipeBean
     * @param isFromPointMarket
     * @param context
     */
    public static void gotoRecipeDetail(Context context, RecipeBean recipeBean, boolean isFromPointMarket) {
        Intent intent = new Intent(context, RecipeDetailActivity.class);
        // recipeBean must be non-null, since getContentUrl is called on it here.
        String contentUrl = recipeBean.getContentUrl();
        if (!TextUtils.isEmpty(contentUrl)) {
            intent.putExtra("path", contentUrl);
            intent.putExtra("title", recipeBean.getRecipeName());
            // The detail screen only opens for a non-empty content URL, but the click report after
            // this block runs either way.
            startActivitySafely(context, intent);
        }

        //功能介绍 点击菜谱事件
        DataReportHelper.reportRecipeClick(recipeBean, isFromPointMarket);
    }

    /**
     * 跳转到功能介绍
     *
     * @param context
     * @param rp_val
     * @param title
     * @param filePath
     */
    public static void gotoSign(Context context, int rp_val, String title, String filePath) {
        // An empty file path returns before the intent is built.
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        Intent intent = new Intent(context, SignActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("path", filePath);
        startActivitySafely(context, intent);
    }

    /**
     * 跳转到标签读写页面
     *
     * @param context
     * @param rp_val
     * @param isLoadData
     */
    public static void gotoNfcLabel(Context context, int rp_val, boolean isLoadData) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, NfcLabelActivity.class);
        intent.putExtra("rs", rp_val);
        // The rs value and the load flag go to the label screen; nfc_is_load_data is the same key
        // the write-label and quick app screens read.
        intent.putExtra("nfc_is_load_data", isLoadData);
        startActivitySafely(context, intent);
    }

    /**
     * 跳转到标签写入页面
     *
     * @param context
     * @param action
     */
    public static void gotoNfcWriteLabel(Context context, NfcAction action) {
        if (context == null || action == null) {
            return;
        }
        Intent intent = new Intent(context, NfcWriteLabelActivity.class);
        // A null action returns above, so the write screen always gets an action.
        intent.putExtra("nfc_action", action);
        startActivitySafely(context, intent);
    }

    /**
     * 跳转到标签写入页面
     *
     * @param context
     * @param action
     */
    public static void gotoNfcWriteLabelWithLoad(Context context, NfcAction action, boolean isLoadData) {
        if (context == null || action == null) {
            return;
        }
        Intent intent = new Intent(context, NfcWriteLabelActivity.class);
        intent.putExtra("nfc_action", action);
        // The same as gotoNfcWriteLabel, plus the load flag.
        intent.putExtra("nfc_is_load_data", isLoadData);
        startActivitySafely(context, intent);
    }

    /**
     * 跳转快应用页面
     *
     * @param isLoadData
     */
    public static void gotoQuickApp(Context context, boolean isLoadData) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, QuickAppActivity.class);
        // Only the load flag is sent to the quick app screen.
        intent.putExtra("nfc_is_load_data", isLoadData);
        startActivitySafely(context, intent);
    }


    /**
     * 跳转标签管理页面
     *
     * @param context
     */
    public static void gotoNfcTag(Context context) {
        if (context == null) {
            return;
        }
        // Starts NfcTagActivity with no extras; a null context returns above.
        Intent intent = new Intent(context, NfcTagActivity.class);
        startActivitySafely(context, intent);
    }

    /**
     * 跳转NFC标签读取页面
     *
     * @param activity
     * @param action
     * @param callbackMsg
     */
    public static void gotoNfcReadLabel(Activity activity, NfcAction action, String callbackMsg) {
        if (activity == null || action == null) {
            return;
        }
        Intent intent = new Intent(activity, NfcReadLabelActivity.class);
        intent.putExtra("nfc_action", action);
        intent.putExtra("nfc_callback_msg", callbackMsg);
        startActivitySafely(activity, intent);
        // The menu window animation is applied right after the start, so it covers this
        // transition.
        activity.overridePendingTransition(R.anim.vigour_menu_window_enter, R.anim.vigour_menu_window_exit);
    }

    /**
     * 跳转相册投屏页面
     */
    public static void gotoPhotoAlbumScreenCast(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, PhotoAlbumScreenCastActivity.class);
        // Starts PhotoAlbumScreenCastActivity with no extras; a null context returns above.
        startActivitySafely(context, intent);
    }

    /**
     * 跳转UPnP本地服务
     *
     * @param context
     */
    public static void gotoUpnpServer(Context context) {
        // The context is logged before the null check, so a null context is also recorded.
        VHomeLog.logInfo("IntentUtils", "forwardUpnpServer = " + context);
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        // An explicit component in another package; source_package tells that app who opened it.
        intent.setComponent(new ComponentName("com.vivo.upnpserver", "com.vivo.upnpserver.activity.UpnpMainActivity"));
        intent.putExtra("source_package", context.getPackageName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The start is made directly, not through startActivitySafely, so if that package is
        // missing the exception reaches the caller.
        context.startActivity(intent);
    }

    /**
     * 检查intent的extras能否正常读取，读取异常时返回false
     */
    public static boolean hasShareExtra(Intent intent) {
        if (intent != null) {
            try {
                // hasExtra makes the intent unparcel its extras, which throws when they hold an
                // unreadable value, for example a class this app can't load; that is the failure
                // being probed.
                intent.hasExtra("share");
            } catch (Exception e) {
                return false;
            }
        }
        // A null intent also returns true; isIntentValid adds the null check.
        return true;
    }

    public static String getStringExtraSafe(Intent intent, String name) {
        // The getXxxExtraSafe readers return their default for a null intent, an empty name or an
        // exception while reading; here the default is "", but a key that is simply missing gives
        // the null from getStringExtra.
        String stringExtra = "";
        try {
            if (intent != null && !TextUtils.isEmpty(name)) {
                stringExtra = intent.getStringExtra(name);
            }
        } catch (Exception e) {
            VHomeLog.logErrorWithTag("IntentUtils", "[getStringExtra] ex : " + e);
        }
        return stringExtra;
    }

    public static int getIntExtraSafe(Intent intent, String name, int defaultValue) {
        // A missing key or an extra of another type also gives defaultValue, because getIntExtra
        // falls back to it.
        int intExtra = defaultValue;
        try {
            if (intent != null && !TextUtils.isEmpty(name)) {
                intExtra = intent.getIntExtra(name, defaultValue);
            }
        } catch (Exception e) {
            VHomeLog.logErrorWithTag("IntentUtils", "[getIntExtra] ex : " + e);
        }
        return intExtra;
    }

    public static float getFloatExtraSafe(Intent intent, String name, float defaultValue) {
        float floatExtra = defaultValue;
        try {
            if (intent != null && !TextUtils.isEmpty(name)) {
                floatExtra = intent.getFloatExtra(name, defaultValue);
            }
        } catch (Exception e) {
            VHomeLog.logErrorWithTag("IntentUtils", "[getFloatExtra] ex : " + e);
        }
        return floatExtra;
    }

    public static long getLongExtraSafe(Intent intent, String name, long defaultValue) {
        long longExtra = defaultValue;
        try {
            if (intent != null && !TextUtils.isEmpty(name)) {
                longExtra = intent.getLongExtra(name, defaultValue);
            }
        } catch (Exception e) {
            VHomeLog.logErrorWithTag("IntentUtils", "[getLongExtra] ex : " + e);
        }
        return longExtra;
    }

    public static Serializable getSerializableExtraSafe(Intent intent, String name) {
        Serializable serializableExtra = null;
        try {
            if (intent != null && !TextUtils.isEmpty(name)) {
                // A missing key and a read failure both give null, so callers can't tell them
                // apart.
                serializableExtra = intent.getSerializableExtra(name);
            }
        } catch (Exception e) {
            VHomeLog.logErrorWithTag("IntentUtils", "[getSerializableExtra] ex : " + e);
        }
        return serializableExtra;
    }

    public static boolean getBooleanExtraSafe(Intent intent, String name, boolean defaultValue) {
        boolean booleanExtra = defaultValue;
        try {
            if (intent != null && !TextUtils.isEmpty(name)) {
                booleanExtra = intent.getBooleanExtra(name, defaultValue);
            }
        } catch (Exception e) {
            VHomeLog.logErrorWithTag("IntentUtils", "[getBooleanExtra] ex : " + e);
        }
        return booleanExtra;
    }

    public static Parcelable getParcelableExtraSafe(Intent intent, String name) {
        Parcelable parcelableExtra = null;
        try {
            if (intent != null && !TextUtils.isEmpty(name)) {
                // Same pattern for Parcelable extras: a missing key and a read failure both give
                // null.
                parcelableExtra = intent.getParcelableExtra(name);
            }
        } catch (Exception e) {
            VHomeLog.logErrorWithTag("IntentUtils", "[getParcelableExtra] ex : " + e);
        }
        return parcelableExtra;
    }

    public static ArrayList<Parcelable> getParcelableArrayListExtraSafe(Intent intent, String name) {
        ArrayList<Parcelable> parcelableArrayListExtra = null;
        try {
            if (intent != null && !TextUtils.isEmpty(name)) {
                // The list readers return null both for a missing key and for a failure, never an
                // empty list.
                parcelableArrayListExtra = intent.getParcelableArrayListExtra(name);
            }
        } catch (Exception e) {
            VHomeLog.logErrorWithTag("IntentUtils", "[getParcelableArrayListExtra] ex : " + e);
        }
        return parcelableArrayListExtra;
    }

    public static ArrayList<String> getStringArrayListExtraSafe(Intent intent, String name) {
        ArrayList<String> stringArrayListExtra = null;
        try {
            if (intent != null && !TextUtils.isEmpty(name)) {
                stringArrayListExtra = intent.getStringArrayListExtra(name);
            }
        } catch (Exception e) {
            VHomeLog.logErrorWithTag("IntentUtils", "[getStringArrayListExtra] ex : " + e);
        }
        return stringArrayListExtra;
    }

    public static ArrayList<Integer> getIntegerArrayListExtraSafe(Intent intent, String name) {
        ArrayList<Integer> idList = null;
        try {
            if (intent != null && !TextUtils.isEmpty(name)) {
                // Reads back lists put with putIntegerArrayListExtra, such as class_list and
                // idList.
                idList = intent.getIntegerArrayListExtra(name);
            }
        } catch (Exception e) {
            VHomeLog.logErrorWithTag("IntentUtils", "[getIntegerArrayListExtra] ex : " + e);
        }
        return idList;
    }

    public static byte[] getByteArrayExtraSafe(Intent intent, String name) {
        byte[] byteArrayExtra = null;
        try {
            if (intent != null && !TextUtils.isEmpty(name)) {
                // Returns the stored array itself, or null when the key is missing or the read
                // fails.
                byteArrayExtra = intent.getByteArrayExtra(name);
            }
        } catch (Exception e) {
            VHomeLog.logErrorWithTag("IntentUtils", "[getByteArrayExtra] ex : " + e);
        }
        return byteArrayExtra;
    }

    /**
     * 跳转到支持设备范围
     *
     * @param context
     * @param manufacturerId 设备厂商
     */
    public static void gotoRangeOfSupportDevices(Context context, String manufacturerId, String manufacturerName) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, RangeOfSupportDevicesActivity.class);
        // The manufacturer id and name both go as strings under these keys.
        intent.putExtra("manufacturer_id", manufacturerId);
        intent.putExtra("manufacturer_name", manufacturerName);
        startActivitySafely(context, intent);
    }

    /**
     * 跳转到支持设备详情
     *
     * @param context
     * @param className 厂商分类
     * @param data      设备数据
     */
    public static void gotoRangeOfSupportDevicesDetail(Context context, List<SupportModelBean> data, String className) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, RangeOfSupportDevicesDetailActivity.class);
        // data must be an ArrayList for this cast, and its elements must be Parcelable.
        intent.putParcelableArrayListExtra("data", (ArrayList<? extends Parcelable>) data);
        intent.putExtra("className", className);
        startActivitySafely(context, intent);
    }

    /**
     * 手机助手点击显厨更新跳转
     *
     * @param context
     * @param packageName
     */
    public static void gotoAppStoreDetailWithParam(Context context, String packageName) {
        Intent intent = new Intent();
        Uri uri = new Uri.Builder().scheme("market").authority("details")
                .appendQueryParameter("id", packageName).build();
        // Like gotoAppStoreDetail, but the map goes under param, the th values are fixed, and no
        // task flags are set here.
        intent.setPackage("com.evmerel.appstore");
        intent.setData(uri);
        HashMap<String, String> params = new HashMap<>();
        params.put("is_auto_down", "false");
        params.put("th_name", "com.vivo.vhome");
        params.put("th_version", Integer.toString(51200));
        intent.putExtra("param", params);
        // context.startActivity is called directly, so a non-Activity context gets no NEW_TASK and
        // launch errors reach the caller.
        context.startActivity(intent);
    }

    /**
     * 跳转到第三方手机页面
     *
     * @param context
     */
    public static void gotoThirdPartyMobilePhone(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        // Starts ThirdPartyMobilePhoneActivity with no extras; a null context returns above.
        intent.setClass(context, ThirdPartyMobilePhoneActivity.class);
        startActivitySafely(context, intent);
    }

    /**
     * 跳转到账号管理页面
     *
     * @param context
     */
    public static void gotoAccountManage(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        // Starts AccountManageActivity with no extras; a null context returns above.
        intent.setClass(context, AccountManageActivity.class);
        startActivitySafely(context, intent);
    }

    /**
     * 跳转到选择城市
     *
     * @param fragment
     * @param requestCode
     */
    public static void gotoCitySearch(Fragment fragment, int requestCode) {
        if (fragment == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(fragment.getActivity(), CitySearchActivity.class);
        // The result comes back to the fragment under request code 10009.
        startFragmentActivityForResultSafely(fragment, intent, 10009);
    }

    public static void gotoSceneOutdoorWeather(Activity activity, int rs, SceneTypeInfo typeInfo, int isEdit) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("scene_condition_info", typeInfo);
        intent.putExtra("rs", rs);
        // isEdit is an int and travels under jump_from; the result returns under request code
        // 10010.
        intent.putExtra("jump_from", isEdit);
        intent.setClass(activity, SceneOutdoorWeatherActivity.class);
        startActivityForResultSafely(activity, intent, 10010);
    }

    /**
     * 跳转到修改天气条件页面
     */
    public static void gotoSceneModifyWeather(Activity activity, int rs, int weatherType) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("rs", rs);
        intent.putExtra("weather_type", weatherType);
        intent.setClass(activity, SceneModifyWeatherConditionActivity.class);
        // Started without a result request, so the changed weather doesn't come back through
        // onActivityResult.
        startActivitySafely(activity, intent);
    }

    /**
     * 跳转到卡片设备管理页面
     *
     * @param context
     * @param widgetId
     */
    public static void gotoSmartWidgetDeviceManage(Context context, int widgetId, int class_id) {
        // A negative widget id or class id, such as -1, returns without opening the manager.
        if (context == null || widgetId < 0 || class_id < 0) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("widget_id", widgetId);
        intent.putExtra("widget_class_id", class_id);
        intent.setClass(context, SmartWidgetDeviceManagerActivity.class);
        startActivitySafely(context, intent);
    }

    public static void gotoKeyguardWidgetSmartDeviceManage(Context context, int widgetId, int class_id, String productId) {
        // Like gotoSmartWidgetDeviceManage plus the productId argument, which is put under
        // device_id.
        if (context == null || widgetId < 0 || class_id < 0) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("widget_id", widgetId);
        intent.putExtra("widget_class_id", class_id);
        intent.putExtra("device_id", productId);
        intent.setClass(context, KeyguardWidgetSmartDeviceManagerActivity.class);
        startActivitySafely(context, intent);
    }

    public static void gotoKeyguardWidgetIrDeviceManage(Context context, int widgetId, String deviceId) {
        // Only the widget id is range-checked here; deviceId is put as is.
        if (context == null || widgetId < 0) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("widget_id", widgetId);
        intent.putExtra("device_id", deviceId);
        intent.setClass(context, KeyguardWidgetIrDeviceManagerActivity.class);
        startActivitySafely(context, intent);
    }

    /**
     * 跳转到卡片更改设备引导页面
     *
     * @param activity
     */
    public static void gotoChangeDeviceGuide(Activity activity, int class_id) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(activity, ChangeDeviceGuideActivity.class);
        intent.putExtra("widget_class_id", class_id);
        // The widget class id goes to the guide, and the result returns under request code 0.
        startActivityForResultSafely(activity, intent, 0);
    }

    /**
     * 跳转到个人信息页面
     *
     * @param activity
     */
    public static void gotoAboutPersonalInformation(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent();
        // The application context only builds the component; the launch goes through the activity
        // itself.
        intent.setClass(activity.getApplicationContext(), AboutPersonalInformationActivity.class);
        startActivitySafely(activity, intent);
    }

    /**
     * 跳转到第三方SDK信息
     *
     * @param activity
     */
    public static void gotoAboutThreeSdkInformation(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(activity.getApplicationContext(), AboutThreeSDKInformationActivity.class);
        startActivitySafely(activity, intent);
    }

    /**
     * 分享卡片
     *
     * @param context
     * @param path
     */
    public static void gotoSharePage(Context context, String path) {
        // The image path goes under share_page_img; there is no null-context check here.
        Intent intent = new Intent(context, SharePageActivity.class);
        intent.putExtra("share_page_img", path);
        startActivitySafely(context, intent);
    }

    /**
     * 跳转到分享遥控器帮助页面
     *
     * @param context
     */
    public static void gotoShareIrDeviceHelp(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, ShareIrDeviceHelpActivity.class);
        // Starts ShareIrDeviceHelpActivity with no extras; a null context returns above.
        startActivitySafely(context, intent);
    }

    // The forms some callers use for the reads and jumps above.

    public static boolean getBooleanExtra(Intent intent, String name, boolean defaultValue) {
        // These four readers only delegate, so they return the same defaults as the Safe forms.
        return getBooleanExtraSafe(intent, name, defaultValue);
    }

    public static int getIntExtra(Intent intent, String name, int defaultValue) {
        return getIntExtraSafe(intent, name, defaultValue);
    }

    public static Serializable getSerializableExtra(Intent intent, String name) {
        return getSerializableExtraSafe(intent, name);
    }

    public static String getStringExtra(Intent intent, String name) {
        return getStringExtraSafe(intent, name);
    }

    /**
     * False for a null intent or one whose extras can't be read.
     */
    public static boolean isIntentValid(Intent intent) {
        // Unlike hasShareExtra, which returns true for null, this returns false for a null intent.
        return intent != null && hasShareExtra(intent);
    }

    public static void startAppDetailSettings(Context context) {
        // startAppDetailSettings, gotoAppSettings and gotoAppDetails all open this app's details
        // page the same way.
        gotoAppDetailSettings(context);
    }

    public static void gotoAppSettings(Context context) {
        gotoAppDetailSettings(context);
    }

    public static void gotoAppDetails(Context context) {
        gotoAppDetailSettings(context);
    }

    public static void startHome(Context context) {
        // Same as gotoHomeMain: no calling package and finish set to false.
        gotoHomeMain(context);
    }

    public static void gotoVHome(Context context, String callingPkg, boolean finish) {
        // gotoVHome and jumpToMain both pass their arguments straight to gotoMainWithCallingPkg.
        gotoMainWithCallingPkg(context, callingPkg, finish);
    }

    public static void jumpToMain(Context context, String callingPkg, boolean finish) {
        gotoMainWithCallingPkg(context, callingPkg, finish);
    }

    /**
     * The activity form of gotoScenePositionSelect, with the same request code.
     */
    public static void startScenePositionSelect(Activity activity, SceneConditionInfo info) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("scene_condition_info", info);
        intent.setClass(activity, ScenePositionSelectActivity.class);
        // The result arrives in the activity's onActivityResult, not a fragment's.
        startActivityForResultSafely(activity, intent, 10002);
    }
}
