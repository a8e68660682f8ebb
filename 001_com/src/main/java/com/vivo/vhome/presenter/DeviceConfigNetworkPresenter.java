/*
 * Drives the network configuration of a device the user picked on the hosting Activity, from
 * routing the pick to a guide page, a Wi-Fi page or plugin loading, through to opening the
 * configured device's detail page. startConfigWithSource stores the pick in clickDeviceInfo and
 * sets configStarted. Devices needing Wi-Fi are matched against saved networks on
 * HeavyWorkerThread before startSdkFlow loads the plugin through SdkHelper and registers a local
 * receiver for the finish broadcast. SdkHelper calls back onLoadSdkEnd, which shows a loading
 * dialog and starts auth, configuration or a hybrid app through IotController. When the finish
 * broadcast names this activity's class, gotoDeviceDetail merges the picked and configured devices
 * and navigates on; release2 unregisters the receiver and releases helpers.
 */
package com.vivo.vhome.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.vivo.iot.sdk.bridge.IOperationCallback;
import com.vivo.vhome.R;
import com.vivo.vhome.VHomeApplication;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.controller.AuthManager;
import com.vivo.vhome.controller.SdkHelper;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.db.PluginInfo;
import com.vivo.vhome.db.WifiBean;
import com.vivo.vhome.debug.UnionDebug;
import com.vivo.vhome.discover.VDiscoverActivity;
import com.vivo.vhome.hiboard.HiboardCardUtils;
import com.vivo.vhome.iot.IotController;
import com.vivo.vhome.matter.utils.MatterUtils;
import com.vivo.vhome.permission.PermissionManager;
import com.vivo.vhome.sporthealth.ui.SportDeviceListActivity;
import com.vivo.vhome.ui.InnerJumpActivity;
import com.vivo.vhome.ui.WifiConnectionActivity;
import com.vivo.vhome.ui.WifiConnectionNewActivity;
import com.vivo.vhome.utils.DialogHelper2;
import com.vivo.vhome.utils.HeavyWorkerThread;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.PackageUtils2;
import com.vivo.vhome.utils.ToastUtils;
import com.vivo.vhome.utils.VHomeLog;
import com.vivo.vhome.utils.VHomeUtils;
import com.vivo.vhome.vipc.client.watch.WatchVipcClient;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * startSdk passes this object to SdkHelper, so plugin load results arrive in onLoadSdkEnd and
 * onLoadSdkFailed.
 */
public class DeviceConfigNetworkPresenter implements SdkHelper.LoadCallback {

	private Activity activity;
	/**
	 * 设备是否点过配置按钮或点击搜索列表配置
	 */
	private boolean configStarted;
	/**
	 * 点击去配置的设备
	 */
	protected DeviceInfo clickDeviceInfo = null;
	/**
	 * 已经配置的设备
	 */
	private DeviceInfo configDeviceInfo = null;

	/**
	 * 设备配置完成广播接收器
	 */
	private BroadcastReceiver configFinishReceiver = null;

	/**
	 * Overwritten by startConfigWithSource and forwarded to the Wi-Fi page, the detail page and
	 * IotController.
	 */
	protected String appFrom;
	protected int configType;
	private SdkHelper sdkHelper = null;
	/**
	 * A single dialog slot: each show path dismisses the current dialog before replacing it.
	 */
	private Dialog dialog = null;
	/**
	 * Set when the user leaves for app settings from the storage permission dialog; the next
	 * onResume clears it and reloads the plugin.
	 */
	private boolean sdkRestartPending = false;
	/**
	 * Taken from the finish broadcast's config_time extra, 0 when absent, and passed on to the
	 * detail page.
	 */
	private long configTime;

	private int configMode;
	private WifiManager wifiManager;

	/**
	 * Passed to startUpPluginSdk; when false, onLoadSdkEnd returns before starting any
	 * configuration.
	 */
	protected boolean autoStartSdk = true;

	private WifiConnectPresenter wifiConfigHelper;
	/**
	 * 是否从PointMarket进入
	 */
	public boolean fromPointMarket = false;

	/**
	 *  构造方法
	 * @param activity
	 * @param configMode
	 * @param configType
	 */
	public DeviceConfigNetworkPresenter(Activity activity,int configMode,int configType){
		// Binds the Wi-Fi daemon service at construction; release2 calls
		// wifiConfigHelper.onDestroy for it.
		this.activity = activity;
		this.configMode = configMode;
		this.configType = configType;
		wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		wifiConfigHelper = new WifiConnectPresenter(activity);
		wifiConfigHelper.bindDaemonService();
	}

	/**
	 * 构造方法
	 * @param activity
	 * @param configMode
	 * @param configType
	 * @param isFromPointMarket
	 */
	public DeviceConfigNetworkPresenter(Activity activity,int configMode,int configType, boolean isFromPointMarket){
		// Same setup as the other constructor, plus the point-market flag later passed to the
		// Wi-Fi and detail pages.
		this.fromPointMarket = isFromPointMarket;
		VHomeLog.logInfo("DeviceConfigNetworkPresenter","DeviceConfigNetworkPresenter get mIsFromPointMarket = " +fromPointMarket);
		this.activity = activity;
		this.configMode = configMode;
		this.configType = configType;
		wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		wifiConfigHelper = new WifiConnectPresenter(activity);
		wifiConfigHelper.bindDaemonService();
	}


	private void registerConfigFinishReceiver() {
		// Drops any earlier receiver first, so repeated startSdkFlow calls keep only one
		// registered.
		unregisterConfigFinishReceiver();
		configFinishReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent == null) {
					return;
				}
				String className = IntentUtils2.getStringExtraSafe(intent, "config_from_cls");
				VHomeLog.logVerbose("DeviceConfigNetworkPresenter", "[onReceive] " + className + ", mActivity = " + activity.getClass().getSimpleName());
				// Only the screen whose simple class name equals config_from_cls acts on the
				// broadcast; others ignore it.
				if (!TextUtils.equals(className, activity.getClass().getSimpleName())) {
					return;
				}

				configTime = IntentUtils2.getLongExtraSafe(intent, "config_time", 0);

				Serializable selectDevice = IntentUtils2.getSerializableExtraSafe(intent, "reSendDeviceInfo");
				// A reSendDeviceInfo extra replaces the picked device, which also restores
				// clickDeviceInfo after gotoDeviceDetail has cleared it.
				if (selectDevice != null) {
					DeviceInfo reDeviceItem = (DeviceInfo) selectDevice;
					clickDeviceInfo = reDeviceItem;
				}

				Serializable object = IntentUtils2.getSerializableExtraSafe(intent, "device_item");

				if (!(object instanceof DeviceInfo)) {
					VHomeLog.logVerbose("DeviceConfigNetworkPresenter", "[onReceive] object is not DeviceInfo");
					return;
				}

				// Without a picked device there is nothing to merge with, so the result is
				// dropped.
				if (clickDeviceInfo == null) {
					VHomeLog.logVerbose("DeviceConfigNetworkPresenter", "[onReceive] mClickDeviceInfo null");
					return;
				}
				configDeviceInfo = (DeviceInfo) object;

				gotoDeviceDetail();
			}
		};

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.vivo.vhome.ACTION_CONFIGNETWORK_FINISH");
		LocalBroadcastManager.getInstance(VHomeApplication.getInstance()).registerReceiver(configFinishReceiver, filter);
	}

	private void unregisterConfigFinishReceiver() {
		if (configFinishReceiver != null) {
			LocalBroadcastManager.getInstance(VHomeApplication.getInstance()).unregisterReceiver(configFinishReceiver);
			configFinishReceiver = null;
		}
	}

	private void startSdkFlow() {
		// In debug mode no plugin is loaded: a PluginInfo holding only the debug rpk package name
		// goes straight to onLoadSdkEnd.
		if (UnionDebug.isDebugEnabled()) {
			PluginInfo pluginInfo = new PluginInfo();
			pluginInfo.setRpkPackageName(UnionDebug.getInstance().getRpkPackageName());
			onLoadSdkEnd(true, pluginInfo);
		} else {
			startSdk();
		}
		// 注册设备配置完成广播
		registerConfigFinishReceiver();
	}

	/**
	 * 设备是否点过配置按钮或点击搜索列表配置
	 * @return
	 */
	public boolean isConfiguring() {
		return configStarted && clickDeviceInfo != null;
	}

	/**
	 * Whether the page that started a configuration may close: nothing is being configured or
	 * loaded and no dialog is open.
	 */
	public boolean canFinish() {
		return !isConfiguring() && !isSdkStarting() && !sdkRestartPending && (dialog == null || !dialog.isShowing());
	}

	/**
	 * 是否正在加载插件
	 * @return
	 */
	public boolean isSdkStarting() {
		// True only while an SdkHelper exists and reports that it is starting up.
		return sdkHelper != null && sdkHelper.isIsStartUping();
	}

	/**
	 * 开始按钮配置
	 * @param deviceInfo
	 * @param configType
	 */
	public void startConfigWithType(final DeviceInfo deviceInfo, int configType) {
		this.configType = configType;
		// "pptNfc" and "add_scene" are kept; any other appFrom, null included, becomes "iot",
		// which startConfigWithSource then stores, so later calls keep "iot".
		if (TextUtils.equals(appFrom,"pptNfc")) {
			startConfigWithSource(deviceInfo,false,"pptNfc");
		}else if (TextUtils.equals(appFrom,"add_scene")) {
			startConfigWithSource(deviceInfo,false,"add_scene");
		}else {
			startConfigWithSource(deviceInfo,false, "iot");
		}
	}



	/**
	 * 按当前来源开始配置，默认 iot
	 * @param deviceInfo
	 */
	public void startConfig(final DeviceInfo deviceInfo) {
		// Same source mapping as startConfigWithType, but the current configType is kept.
		if (TextUtils.equals(appFrom,"pptNfc")) {
			startConfigWithSource(deviceInfo,false,"pptNfc");
		}else if (TextUtils.equals(appFrom,"add_scene")) {
			startConfigWithSource(deviceInfo,false,"add_scene");
		}else {
			startConfigWithSource(deviceInfo,false,"iot");
		}
	}

	/**
	 * 设置设备配置的类型
	 * @param deviceItem 设备信息
	 * @param isUpdatePlugin 是否更新插件
	 * @param appFrom    来源
	 * @param configType 配置类型
	 */
	public void startConfigWithSourceAndType(final DeviceInfo deviceItem, final boolean isUpdatePlugin, final String appFrom, int configType) {
		this.configType = configType;
		startConfigWithSource(deviceItem,isUpdatePlugin,appFrom);
	}

	/**
	 * 开始配网逻辑
	 * @param deviceItem 配网设备
	 * @param isUpdatePlugin 是否更新插件
	 * @param appFrom 来源
	 */
	public void startConfigWithSource(final DeviceInfo deviceItem, final boolean isUpdatePlugin, final String appFrom) {
		// Both are set before any check, so even the unsupported-device dialog path counts as
		// configuring for isConfiguring and canFinish.
		this.appFrom = appFrom;
		configStarted = true;
		clickDeviceInfo = deviceItem;
		if (VHomeLog.debugBuild) {
			VHomeLog.logVerbose("DeviceConfigNetworkPresenter", "[onClick] " + clickDeviceInfo);
		} else {
			VHomeLog.logVerbose("DeviceConfigNetworkPresenter", "[onClick] " + clickDeviceInfo.getName());
		}
		//不支持64位或安卓Q的设备弹框提示
		if (!clickDeviceInfo.isSupport64bit() || !clickDeviceInfo.isSupportAndroidQ()) {
			// Posted to the UI thread and skipped once the activity is finishing; the dialog's
			// button cancels it and closes an InnerJumpActivity host.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (activity.isFinishing()) {
						return;
					}
					dismissDialog();
					dialog = DialogHelper2.createDeviceConfigDialog(activity, true, clickDeviceInfo,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									if (DeviceConfigNetworkPresenter.this.dialog != null) {
										DeviceConfigNetworkPresenter.this.dialog.cancel();
										finishInnerJumpActivity();
									}
								}
							});
				}
			});
			return;
		}
		//匹配对应配置指引页面
		if(clickDeviceInfo.configUseNative()&&!TextUtils.equals("vivo_matter",clickDeviceInfo.getManufacturerId())){
			// Native-guide devices other than the matter id leave for a guide or scan page and
			// never load a plugin; the matter id falls through to the plugin path below.
			if(TextUtils.equals(clickDeviceInfo.getManufacturerId(), "vivo_tws")){
				IntentUtils2.gotoTwsConfigGuide(activity,clickDeviceInfo,configType);
			}else if(TextUtils.equals(clickDeviceInfo.getManufacturerId(), "vivo_watch")){
				// Watch setup needs the health package installed with support version at least 1;
				// otherwise an install dialog is shown and the host stays open.
				if (!PackageUtils2.isPackageInstalled("com.vivo.health", 1)
						|| WatchVipcClient.getInstance().getHealthSupportVersion() < 1) {
					VHomeLog.logInfo("DeviceConfigNetworkPresenter", "com.vivo.health is not isInstalled or version not supported");
					showInstallHealthDialog();
					return;
				}
				IntentUtils2.startWatchDeviceScan(activity);
			}else{
				IntentUtils2.gotoConfigOperationGuide(activity,clickDeviceInfo,configType);
			}
			finishInnerJumpActivity();
			return;
		}
		// Modes 0, 1 and 9 need a Wi-Fi network; every other mode loads the plugin directly.
		int configNetworkMode = clickDeviceInfo.getNetworkConfigMode();
		//认证时不需要找wifi
		if (!AuthManager.getInstance().isAuthSatisfied(clickDeviceInfo)) {
			// A device whose auth is not yet satisfied skips Wi-Fi matching entirely, and
			// onLoadSdkEnd will start auth for it.
			startSdkFlow();
			return;
		}
		// 需要配网的设备先匹配已保存的wifi
		if (configNetworkMode == 0
				|| configNetworkMode == 1
				|| configNetworkMode == 9) {
			// 在无需找wifi页面中，直接加载插件
			if (activity instanceof WifiConnectionActivity || activity instanceof WifiConnectionNewActivity) {
				startSdkFlow();
			} else {
				// Matching saved networks runs off the UI thread; the activity state is rechecked
				// there because it may have finished since the click.
				HeavyWorkerThread.INSTANCE.execute(new Runnable() {
					@Override
					public void run() {
						if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
							return;
						}
						WifiBean matchWifi = wifiConfigHelper.findMatchingWifi(clickDeviceInfo);
						boolean isSupportWifiChoose = clickDeviceInfo.isSupportWifiChoose();
						// Manufacturer ID2018 always allows Wi-Fi choice when it has an expand
						// plugin id; without one an exception is reported and the device's own
						// flag stands.
						if (TextUtils.equals("ID2018",clickDeviceInfo.getManufacturerId()) &&
								!TextUtils.isEmpty(clickDeviceInfo.getExpandPluginManufacturerId())) {
							isSupportWifiChoose = true;
						} else if (TextUtils.equals("ID2018",clickDeviceInfo.getManufacturerId())) {
							DataReportHelper.reportFunctionException(7, 10004,"美的拓展设备配置异常");
						}
						VHomeLog.logInfo("DeviceConfigNetworkPresenter"," isSupportWifiChooseNew："+isSupportWifiChoose);
						// Example: no saved match and no Wi-Fi choice hops back to the UI thread
						// and checkWifiAndConfig; no match with choice allowed loads the plugin
						// without a preset network.
						if (matchWifi == null) {
							VHomeLog.logInfo("DeviceConfigNetworkPresenter"," wifiBean is null");
							if (!isSupportWifiChoose) {
								activity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										checkWifiAndConfig(isUpdatePlugin);
									}
								});
								return;
							}else {
								startSdkFlow();
								return;
							}
						}
						// The matched network is applied with the device before the plugin loads.
						wifiConfigHelper.applyWifiToDevice(clickDeviceInfo, matchWifi);
						startSdkFlow();
					}
				});
			}
		} else {
			startSdkFlow();
		}
	}

	/**
	 * 检查wifi是否是开的状态
	 * @param isUpdatePlugin
	 */
	private void checkWifiAndConfig(boolean isUpdatePlugin) {
		// 配置时若手机wifi未开启，提示开启wifi
		if (!isUpdatePlugin || wifiManager.isWifiEnabled()) {
			// Only a plugin update with Wi-Fi off shows the dialog; with isUpdatePlugin false the
			// Wi-Fi page opens whatever the Wi-Fi state.
			IntentUtils2.gotoWifiConnection(activity, clickDeviceInfo, configType, appFrom,fromPointMarket);
			finishInnerJumpActivity();
		} else {
			showWifiDisconnectedDialog();
		}
	}

	/**
	 *  显示弹框 提示用户wifi没开启
	 */
	private void showWifiDisconnectedDialog() {
		dismissDialog();
		// The first button leaves for system Wi-Fi settings; neither button restarts
		// configuration.
		dialog = DialogHelper2.createNetworkMessageDialog(activity,
				activity.getString(R.string.dialog_network_disconnect_title),
				activity.getString(R.string.dialog_device_add_conenet),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dismissDialog();
						IntentUtils2.gotoWifiSettings(activity);
					}
				},
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dismissDialog();
					}
				});
	}

	/**
	 *  加载插件
	 */
	public void startSdk() {
		// The helper is created and initialised once and then reused; each call refreshes its
		// device before starting.
		if (sdkHelper == null) {
			sdkHelper = new SdkHelper(activity);
			sdkHelper.init();
		}
		sdkHelper.setDeviceInfo(clickDeviceInfo);
		sdkHelper.startUpPluginSdk(this,autoStartSdk);
	}

	public void onResume() {
		VHomeLog.logVerbose("DeviceConfigNetworkPresenter", "[resume]");
		// Checked in priority order: a pending permission retry, then a returned result, then a
		// started configuration without a result; a stale dialog is dismissed only when none
		// applies.
		if (sdkRestartPending) {
			sdkRestartPending = false;
			startSdk();
		} else if (configDeviceInfo != null && clickDeviceInfo != null) {
			gotoDeviceDetail();
		} else if (configStarted && clickDeviceInfo != null) {
			VHomeLog.logVerbose("DeviceConfigNetworkPresenter", "[resume] mAppFrom: " + appFrom);
			if(!TextUtils.equals(clickDeviceInfo.getManufacturerId(), "jimi")) {
				NormalEvent normalEvent = new NormalEvent(4118);
				RxBus.getInstance().post(normalEvent);
			}
		} else if (dialog != null && dialog.isShowing()) {
			if (activity == null || activity.isFinishing()) {
				// 界面已销毁
			} else {
				dismissDialog();
			}
		}
		configStarted = false;
	}

	/**
	 * 判断是否有存储权限，沒有則弹出权限允许界面
	 * @param request 权限
	 * @param granted 是否允许
	 * @param never 是否 拒绝并询问
	 */
	public void onPermissionChecked(String request, boolean granted, boolean never) {
		// Only storage permission results matter: a grant reloads the plugin, and a plain denial
		// shows the explanation only when markShownOnce allows it for this key; "never" shows
		// nothing.
		if (PermissionManager.isStoragePermission(request)) {
			if (granted) {
				startSdk();
			} else if (!never) {
				if (!DialogHelper2.markShownOnce("permission_storage")) {
					return;
				}
				showPermissionDialog(request);
			}
		}
	}

	/**
	 * 注销广播,释放sdkHelper
	 */
	public void release2() {
		// Undoes what the constructor, startSdk and startSdkFlow set up, and cancels any open
		// dialog.
		unregisterConfigFinishReceiver();
		if (sdkHelper != null) {
			sdkHelper.release();
		}
		dismissDialog();
		wifiConfigHelper.onDestroy();
	}

	/**
	 * 跳转到设备详情page
	 */
	private void gotoDeviceDetail() {
		VHomeLog.logVerbose("DeviceConfigNetworkPresenter", "gotoDeviceDetail");

		// 缓存当前连接的WIFI密码
		VHomeUtils.saveWifiPwd(clickDeviceInfo.getWifiRouterSsid(), clickDeviceInfo.getWifiRouterPwd());

		// Class id, network mode, feature support, dist and request id always come from the picked
		// device, overriding the result's own values.
		configDeviceInfo.setClassId(clickDeviceInfo.getClassId());
		configDeviceInfo.setNetworkConfigMode(clickDeviceInfo.getNetworkConfigMode());
		configDeviceInfo.setFeatureSupport(clickDeviceInfo.getFeatureSupport());
		configDeviceInfo.setDist(clickDeviceInfo.getDist());
		configDeviceInfo.setRequestId(clickDeviceInfo.getRequestId());

		if (!"vivo_gamepad".equals(configDeviceInfo.getManufacturerId())
				|| TextUtils.equals(configDeviceInfo.getName(), clickDeviceInfo.getName())) {
			// 判断是否支持配置
			if (!configDeviceInfo.isCloudSupport() && !TextUtils.equals(configDeviceInfo.getCpDeviceType(), clickDeviceInfo.getCategory())) {
				VHomeLog.logVerbose("DeviceConfigNetworkPresenter", "not support cloud");
				// Both devices are captured in finals because the fields are set to null right
				// after this branch queues the work, while the worker still needs them.
				final DeviceInfo configDevice =  configDeviceInfo;
				final DeviceInfo clickDevice = clickDeviceInfo;
				HeavyWorkerThread.INSTANCE.execute(new Runnable() {
					@Override
					public void run() {
						// Takes name and product id from the first stored device of the same
						// manufacturer and class id whose category equals the configured type; the
						// picked product id is the fallback.
						ArrayList<DeviceInfo> list = DbUtils.loadDevicesWithClassId(configDevice.getManufacturerId(), configDevice.getClassId());
						if (list != null) {
							for (DeviceInfo info : list) {
								if (info != null && TextUtils.equals(configDevice.getCpDeviceType(), info.getCategory())) {
									configDevice.setName(info.getName());
									configDevice.setProductId(info.getProductId());
									VHomeLog.logDebug("DeviceConfigNetworkPresenter", "user click "
											+ clickDevice.getCategory() + " but really config " + configDevice.getCpDeviceType());
									break;
								}
							}
						}
						if (TextUtils.isEmpty(configDevice.getProductId())) {
							configDevice.setProductId(clickDevice.getProductId());
						}

						// 跳转配置页面
						gotoDeviceConfigurationActivity(configDevice);
					}
				});
			} else {
				VHomeLog.logVerbose("DeviceConfigNetworkPresenter", "support cloud");
				// When cloud is supported or the categories match, product id and a non-empty name
				// come from the picked device.
				configDeviceInfo.setProductId(clickDeviceInfo.getProductId());
				if (!TextUtils.isEmpty(clickDeviceInfo.getName())) {
					configDeviceInfo.setName(clickDeviceInfo.getName());
				}
				// 跳转配置页面
				gotoDeviceConfigurationActivity(configDeviceInfo);
			}
		} else {
			// A gamepad whose name differs returns without clearing the two devices, so the next
			// onResume calls gotoDeviceDetail again.
			VHomeLog.logDebug("DeviceConfigNetworkPresenter", "gotoDeviceDetail name not same!");
			return;
		}

		// Clearing both ends this configuration, so onResume does not navigate to the detail page
		// a second time.
		configDeviceInfo = null;
		clickDeviceInfo = null;
	}

	/**
	 * 跳转到配网结束页面
	 * @param device
	 */
	private void gotoDeviceConfigurationActivity(DeviceInfo device) {
		// May run on HeavyWorkerThread when called from the non-cloud branch above.
		VHomeLog.logVerbose("DeviceConfigNetworkPresenter", "gotoDeviceConfigurationActivity " + activity);
		// 配网界面
		if (activity instanceof SportDeviceListActivity) {
			((SportDeviceListActivity) activity).onDeviceConfigFinish(device);
			return;
		}
		// 首页子插件，配置完成需要弹框
		HiboardCardUtils.setShowHiboardDialog(true);
		// A sport-health InnerJumpActivity host takes the result itself; any other host opens the
		// detail page with configTime, and an nfc source also closes the host.
		if (activity instanceof InnerJumpActivity && ((InnerJumpActivity) activity).isSportHealth()) {
			((InnerJumpActivity) activity).onDeviceConfigFinish(device);
		} else {
			IntentUtils2.gotoDeviceDetailWithConfigTime(activity, device, configType, appFrom, configTime,fromPointMarket);
			VHomeLog.logVerbose("DeviceConfigNetworkPresenter", "PointMarket: gotoDeviceConfigurationActivity gotoDeviceDetail: mIsFromPointMarket = " + fromPointMarket);
			if (TextUtils.equals(appFrom, "nfc")) {
				activity.finish();
			}
		}
	}

	/**
	 * 设置存储权限，首次拒绝，弹框提示，点击跳转到设置修改权限界面
	 * @param request
	 */
	private void showPermissionDialog(String request) {
		dismissDialog();
		dialog = DialogHelper2.createPermissionDialog(activity, request, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dismissDialog();
				DataReportHelper.reportPermissionSettingClick(4, 2);
				// Marked before leaving, so returning from settings reloads the plugin through
				// onResume.
				sdkRestartPending = true;
				IntentUtils2.gotoAppDetailSettings(activity);
			}
		}, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dismissDialog();
				DataReportHelper.reportPermissionSettingClick(4, 1);
			}
		});
	}

	/**
	 * 显示加载中，一般是调用onLoadSdkEnd展示
	 */
	private void showLoadingDialog() {
		// Checked before posting and again inside the runnable, because the activity can start
		// finishing in between.
		if (activity.isFinishing()) {
			return;
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (activity.isFinishing()) {
					return;
				}
				dismissDialog();
				dialog = DialogHelper2.createProgressDialog(activity, activity.getString(R.string.progress_loading));
			}
		});
	}

	/**
	 * 加载结束--停止插件
	 */
	private void notifySdkLoadEnd() {
		if (activity.isFinishing()) {
			return;
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (activity.isFinishing()) {
					return;
				}
				// Closes the loading dialog and lets an InnerJumpActivity host react to the end of
				// loading.
				dismissDialog();
				if (activity instanceof InnerJumpActivity) {
					((InnerJumpActivity) activity).onLoadSdkEnd();
				}
			}
		});
	}

	private void dismissDialog() {
		// Cancels only a visible dialog; the reference stays until the next show replaces it.
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
		}
	}

	/**
	 * 插件加载完成回调
	 * @param success 插件是否加载成功
	 * @param pluginInfo 插件info
	 */
	@Override
	public void onLoadSdkEnd(boolean success, PluginInfo pluginInfo) {
		// Nothing to configure without a picked device; with autoStartSdk off, loading ends here
		// without a loading dialog.
		if (clickDeviceInfo ==null){
			return;
		}
		if ( !autoStartSdk){
			return;
		}

		final String manufacturerId = clickDeviceInfo.getManufacturerId();
		showLoadingDialog();
		// Success, error and timeout all close the loading dialog through notifySdkLoadEnd.
		IOperationCallback l = new IOperationCallback() {
			@Override
			public void onSccuess(int operation, final String msg) {
				notifySdkLoadEnd();
			}

			@Override
			public void onError(int operation, final String msg) {
				VHomeLog.logVerbose("DeviceConfigNetworkPresenter", "[onError] err:" + msg);
				notifySdkLoadEnd();
			}

			@Override
			public void onTimeout(int operation, final String msg) {
				notifySdkLoadEnd();
			}
		};

		// Uses the same simple class name that the finish receiver compares with config_from_cls.
		IotController.getInstance().setConfigClass(activity.getClass().getSimpleName());
		if (TextUtils.equals("jimi",manufacturerId)) {
			// jimi直连插件处理
			IotController.getInstance().openHybridApp(clickDeviceInfo, pluginInfo, l);
		} else if (TextUtils.equals("vivo_matter",clickDeviceInfo.getManufacturerId())) {
			// The matter flow starts on its own, so success is reported at once and the loading
			// dialog closes.
			MatterUtils.startConfig(activity,clickDeviceInfo);
			l.onSccuess(0,"success");
		} else if (!AuthManager.getInstance().isAuthSatisfied(clickDeviceInfo)) {
			IotController.getInstance().startAuth(clickDeviceInfo,pluginInfo,l,configType,appFrom);

			// Once auth has started, an InnerJumpActivity host is closed.
			if (activity instanceof InnerJumpActivity) {
				activity.finish();
			}
		} else {
			// An empty custom product name defaults to the device name before configuration
			// starts.
			if (TextUtils.isEmpty(clickDeviceInfo.getCustomProductName())) {
				clickDeviceInfo.setCustomProductName(clickDeviceInfo.getName());
			}
			IotController.getInstance().startConfig(activity,clickDeviceInfo,pluginInfo,l,appFrom,configType);
		}
	}

	/**
	 * 加载失败回调
	 * @param code 加载失败标识码
	 */
	@Override
	public void onLoadSdkFailed(int code) {
		// Code 1 shows a network error, clears configStarted and restarts scanning on the discover
		// screen; code 2 closes an InnerJumpActivity host; other codes do nothing.
		if (code ==1){
			ToastUtils.showToast(R.string.network_error_tips);
			configStarted = false;

			if (activity == null) {
				return;
			}
			if (activity instanceof VDiscoverActivity) {
				if (activity.isFinishing()) {
					return;
				}
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (activity.isFinishing()) {
							return;
						}
						((VDiscoverActivity) activity).resumeScan();
					}
				});
			}
		}else if (code ==2){
			if (activity == null) {
				return;
			}
			if (activity instanceof InnerJumpActivity) {
				if (activity.isFinishing()) {
					return;
				}
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (activity.isFinishing()) {
							return;
						}
						((InnerJumpActivity) activity).finishSelf();
					}
				});
			}
		}
	}

	/**
	 * 关闭本页面
	 */
	private void finishInnerJumpActivity() {
		// Only an InnerJumpActivity host is closed; other hosts stay open.
		if (activity instanceof InnerJumpActivity) {
			((InnerJumpActivity) activity).finish();
		}
	}

	// 配置手表时未安装vivo health或版本不支持，提示安装
	private void showInstallHealthDialog() {
		dismissDialog();
		dialog = DialogHelper2.createInstallDialog(activity, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Opens the store page for the health package, then closes the dialog.
				IntentUtils2.gotoAppStoreDetail(activity.getApplicationContext(), "com.vivo.health");
				dismissDialog();
			}
		}, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dismissDialog();
			}
		});
	}

	public void setFromPointMarket(boolean fromPointMarket) {
		// Changes the flag after construction; it is read when navigating to the Wi-Fi and detail
		// pages.
		this.fromPointMarket = fromPointMarket;
		VHomeLog.logInfo("DeviceConfigNetworkPresenter", "PointMarket: updata mIsFromPointMarket = " + fromPointMarket);
	}
}
