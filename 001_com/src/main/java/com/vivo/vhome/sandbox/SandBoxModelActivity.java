/*
 * Runs a landscape sandbox screen that finds a Bluetooth peer whose name matches a filter,
 * connects to it and drives the devices shown on a stage view by sending single-letter control
 * codes. Startup flows from onCreate through a permission check to startBluetoothScan, and the
 * Bluetooth callback then moves between connecting, failure and connected dialogs. Codes come from
 * the stage view through the ControlCallback, from the scene toggle, and from the delayed messages
 * of SandBoxHandler. DeviceControlManager is the shared state: it holds device on/off states, the
 * scene the greeting reflects, and a busy deadline that blocks input while a scene animation
 * plays.
 */
package com.vivo.vhome.sandbox;

import android.Manifest;
import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewPropertyAnimator;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.vhome.R;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.permission.BasePermissionActivity;
import com.vivo.vhome.permission.PermissionHelper;
import com.vivo.vhome.utils.AnimUtils;
import com.vivo.vhome.utils.DialogUtils;
import com.vivo.vhome.utils.IntentUtils;
import com.vivo.vhome.utils.LogUtils2;
import com.vivo.vhome.utils.ToastUtils;
import com.vivo.vhome.utils.WindowUtils;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class SandBoxModelActivity extends BasePermissionActivity implements
		DialogInterface.OnKeyListener, OnClickListener, ControlCallback {

	private static final String TAG = "SandBoxModelActivity";

	/**
	 * Both checkPermissions and the onResume re-check test this whole set, so scanning starts only
	 * once every entry is granted.
	 */
	private static final String[] PERMISSIONS = new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN};

	private BluetoothManager mBluetoothManager;
	private SandBoxFrameLayout mPlayStage;
	private TextView mTitleView;
	private TextView mGreeting;
	private LinearLayout mSceneModeLayout;
	private ImageView mSceneIv;
	private TextView mSceneModeTV;
	private ImageView mTaskFinishIv;
	/**
	 * Created lazily in startBluetoothScan, so it stays null until a scan has been started.
	 */
	private SandBoxHandler mHandler;

	/**
	 * Set when the user is sent to the system app settings, so onResume knows to run the
	 * permission check again.
	 */
	private boolean mGoingToPermissionSettings = false;
	private boolean mGoingToBluetoothSettings = false;

	/**
	 * Prevents a second permission dialog from stacking when onPermissionResult reports several
	 * denied permissions in a row.
	 */
	private boolean mIsShowingPermissionDialog = false;
	private Dialog mPermissionDialog = null;
	private Dialog mConnectingDialog = null;
	/**
	 * Shared by the exit confirmation and the connect-failure dialog; each show method dismisses
	 * the previous one, so at most one of the two is open.
	 */
	private Dialog mExitDialog = null;

	/**
	 * The scene toggle flips this value; true means the next click calls onControlCode(-1), false
	 * means it calls onControlCode(-2).
	 */
	private boolean mIsHomeMode = true;//初始就是回家模式
	/**
	 * Set by a scene click and cleared at the end of every updateGreeting, so it only affects the
	 * greeting update that the click triggers.
	 */
	private boolean mIsSceneChanged = false;//场景是否改变过

	/**
	 * Reset at each discovery start and set on a match, so onDiscoveryFinished reports failure
	 * only when no matching device was seen during this scan.
	 */
	private boolean mIsFound = false;
	private BluetoothManager.BluetoothCallback mBluetoothCallback = new BluetoothManager.BluetoothCallback() {
		@Override
		public void onDisconnected() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					SandBoxModelActivity.this.finish();//蓝牙断开连接就退出
				}
			});
		}

		@Override
		public void onDiscoveryStart() {//开始搜索，显示"正在连接"对话框
			LogUtils2.debug(TAG, "onDiscoveryStart");
			mIsFound = false;
			// A discovery restart while a link is being set up or is already up must not cover the
			// connection with a loading dialog.
			if (mBluetoothManager.isConnecting() || mBluetoothManager.isConnected()) {
				return;
			}
			showConnectingDialog();
		}

		@Override
		public void onDiscoveryFinished() {//搜索结束，连接失败
			LogUtils2.debug(TAG, "onDiscoveryFinished, mIsFound: " + mIsFound);
			if (mBluetoothManager.isConnecting() || mBluetoothManager.isConnected()) {//正在连接或者已经连接上了
				return;
			}
			if (!mIsFound) {
				showConnectFail();
			}
		}

		private void showConnectFail() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					dismissDialog(mConnectingDialog);//去除连接中的对话框
					showConnectFailDialog();//显示失败的对话框
				}
			});
		}

		@Override
		public void onDeviceFound(BluetoothDevice device) {
			LogUtils2.debug(TAG, "onDeviceFound, device: " + device);
			mIsFound = true;
			// Discovery is stopped before connecting; the finished event this may trigger is
			// ignored because isConnecting is already true or mIsFound is set.
			BluetoothManager.getInstance().stopDiscovery();//扫描到了要连接的设备就停止搜索
			BluetoothManager.getInstance().connect(device, this);//扫描到想要的设备了就发起连接
			if (mConnectingDialog == null || !mConnectingDialog.isShowing()) {
				showConnectingDialog();
			}
		}

		@Override
		public void onConnectFailed() {
			LogUtils2.debug(TAG, "onConnectFailed");
			showConnectFail();
		}

		@Override
		public void onConnected() {
			LogUtils2.debug(TAG, "onConnected");
			runOnUiThread(new Runnable() {//连接成功，去掉之前的"正在连接"和"退出"对话框
				@Override
				public void run() {
					dismissDialog(mConnectingDialog);
					dismissDialog(mExitDialog);//去除之前的连接失败对话框

					//连接成功后，获取一次所有设备的状态
					SandBoxDevice device = DeviceControlManager.getInstance()
							.getDevice("获取所有设备当前状态");
					int code = device.getControlCode();
					onControlCode(code);
				}
			});
		}

		@Override
		public void onRead(byte[] data, int size) {
			// Decodes only the first size bytes, using the platform default charset; the buffer
			// may hold stale data beyond size.
			final String message = new String(data, 0, size);

			LogUtils2.debug(TAG, "onRead:" + message);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mPlayStage.refresh(message);//刷新每个设备在舞台上的显示

					updateGreeting();//刷新欢迎语
				}
			});
		}

		@Override
		public void onWrite(byte[] data) {
			LogUtils2.debug(TAG, "onWrite: " + data.length);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Forcing landscape here keeps the stage layout fixed; useGlobalOrientation returning
		// false stops the base class from overriding it.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		setContentView(R.layout.activity_sand_box_model);
		setupWindow();

		initViews();

		mBluetoothManager = BluetoothManager.getInstance();
		DataReportHelper.reportSandBoxEnter();
		// Without an adapter there is nothing to scan, so the activity closes before any
		// permission prompt is shown.
		if (!mBluetoothManager.isSupported()) { // 判断是否有蓝牙功能
			LogUtils2.error(TAG, "This phone not support bluetooth!!");
			ToastUtils.showToast(this, R.string.bluetooth_not_support);
			finish();
			return;
		}
		checkPermissions();
	}

	/**
	 * 配置刘海屏显示
	 */
	private void setupWindow() {
		WindowUtils.applyWindowStyle(getWindow());
		Window window = getWindow();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			WindowManager.LayoutParams lp = window.getAttributes();
			// Short-edges mode lets the landscape stage extend into the display cutout area on API
			// 28 and above.
			lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
			window.setAttributes(lp);
		}
	}

	/**
	 * 初始化view
	 */
	private void initViews() {
		mTitleView = findViewById(R.id.title_view);
		mGreeting = findViewById(R.id.greeting);
		mSceneModeLayout = findViewById(R.id.scene_mode_layout);
		mSceneIv = findViewById(R.id.scene_iv);
		mSceneModeTV = findViewById(R.id.scene_mode);
		mPlayStage = findViewById(R.id.play_stage);
		mTaskFinishIv = findViewById(R.id.task_finish_iv);

		mPlayStage.setControlCallback(this);

		mSceneModeLayout.setOnClickListener(this);
		mTitleView.setOnClickListener(this);
	}

	@Override
	protected boolean showTitleView() {
		return false;
	}

	@Override
	protected boolean useGlobalOrientation() {
		return false;
	}

	/**
	 * 检测权限
	 */
	private void checkPermissions() {
		// When permissions are missing, the grant arrives later in onRequestPermissionsResult,
		// which starts the scan from there.
		if (PermissionHelper.hasPermissions(mContext, PERMISSIONS)) {
			startBluetoothScan();
		} else {
			PermissionHelper.requestPermissions(mContext, PERMISSIONS);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		LogUtils2.debug(TAG, "onResume");
		if (mGoingToPermissionSettings) { // 从手机权限界面返回，重新检测权限
			mGoingToPermissionSettings = false;
			checkPermissions();
		}

		if (mGoingToBluetoothSettings) {

			mGoingToBluetoothSettings = false;
			LogUtils2.debug(TAG, "onResume, mGoingToBluetoothSettings");
			// On return from Bluetooth settings, if scanning is not running, not finished and no
			// link exists, the failure dialog is shown again so the user can retry or leave.
			if (PermissionHelper.hasPermissions(mContext, PERMISSIONS) &&
					!mBluetoothManager.isDiscovering() && !mBluetoothManager.isDiscoveryFinished() &&
					!mBluetoothManager.isConnecting() && !mBluetoothManager.isConnected()) {
				//权限检查通过、当前不是下列状态：
				// 1.不是正在扫描
				// 2.不是扫描完成
				// 3.不是正在连接
				// 4.不是已经连接了
				showConnectFailDialog();
			}
		}
	}

	@Override
	public void onBackPressed() {
		LogUtils2.debug(TAG, "onBackPressed");
		// While any of the three dialogs is open, back does nothing. Otherwise it exits at once
		// when no scene is playing, or asks for confirmation first.
		if (isDialogShowing(mConnectingDialog) || isDialogShowing(mExitDialog)
				|| isDialogShowing(mPermissionDialog)) {
			// 外面弹框显示时，拦截back键Event
		} else if (DeviceControlManager.getInstance().isIdle()) {
			finish();
		} else {
			showExitDialog();
		}
	}

	private boolean isDialogShowing(Dialog dialog) {
		return dialog != null && dialog.isShowing();
	}

	@Override
	protected void onDestroy() {
		LogUtils2.debug(TAG, "onDestroy");
		if (mBluetoothManager != null) {
			// Disconnecting first makes sure that a late onDisconnected callback only calls finish
			// on an activity that is already finishing.
			mBluetoothManager.disconnect(); // 主动停止连接
		}
		dismissDialog(mExitDialog);
		dismissDialog(mConnectingDialog);
		dismissDialog(mPermissionDialog);

		if (mHandler != null) {
			// Clears delayed device messages and greeting updates so none of them write to
			// Bluetooth after the screen is gone.
			mHandler.removeCallbacksAndMessages(null);
		}

		if (mTaskFinishIv != null) {
			ViewPropertyAnimator animate = mTaskFinishIv.animate();
			if (animate != null) {
				animate.cancel();
			}
		}
		super.onDestroy();
	}

	/**
	 * 打开蓝牙扫描
	 */
	private void startBluetoothScan() {
		// Only devices whose name matches this filter count as found; the scan callback reports
		// them through onDeviceFound.
		Set<String> filters = new HashSet<>();
		filters.add("VIVO SMART");
		mIsFound = false;
		mBluetoothManager.startDiscovery(this, filters, mBluetoothCallback);
		if (mHandler == null) {
			mHandler = new SandBoxHandler(getMainLooper(), this);
		}

		// Device list and states are wiped on every scan start so a new connection begins from a
		// clean state, and the manager's callback is pointed back at this activity.
		DeviceControlManager.getInstance().clearDevices();
		DeviceControlManager.getInstance().clearStates();
		DeviceControlManager.getInstance().setControlCallback(this);
	}

	/**
	 * 显示退出确认的对话框
	 */
	private void showExitDialog() {
		LogUtils2.debug(TAG, "showExitDialog");
		dismissDialog(mExitDialog);

		// The first listener confirms exit and the second only closes the dialog.
		mExitDialog = DialogUtils.showExitDialog(this,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dismissDialog(mExitDialog);
						finish();
					}
				}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
										int which) {
						dismissDialog(mExitDialog);
					}
				});

		WindowUtils.applyWindowStyle(mExitDialog.getWindow());
		// The key listener swallows back, so the dialog can only be closed with its buttons.
		mExitDialog.setOnKeyListener(this);
	}

	/**
	 * 显示连接失败的退出对话框
	 */
	private void showConnectFailDialog() {
		LogUtils2.debug(TAG, "showConnectFailDialog");
		dismissDialog(mExitDialog);

		// The first button opens system Bluetooth settings and sets a flag so onResume can
		// re-evaluate the connection; the second closes the screen.
		mExitDialog = DialogUtils.showConnectFailDialog(this,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dismissDialog(mExitDialog);// 去除之前的连接失败对话框
						LogUtils2.debug(TAG, "gotoBluetoothSource");
						IntentUtils.gotoBluetoothSettings(SandBoxModelActivity.this);
						mGoingToBluetoothSettings = true;
					}
				}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dismissDialog(mExitDialog);// 去除连接失败对话框
						finish();
					}
				});

		WindowUtils.applyWindowStyle(mExitDialog.getWindow());
		mExitDialog.setOnKeyListener(this);
	}

	/**
	 * 显示正在连接的对话框
	 */
	private void showConnectingDialog() {
		// Posted to the UI thread because Bluetooth callbacks may arrive on another thread; any
		// exit or earlier loading dialog is replaced.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				dismissDialog(mExitDialog);
				dismissDialog(mConnectingDialog);

				mConnectingDialog = DialogUtils.showLoadingDialog(mContext,
						getString(R.string.bluetooth_connecting_msg));

				WindowUtils.applyWindowStyle(mConnectingDialog.getWindow());

				mConnectingDialog.setOnKeyListener(SandBoxModelActivity.this);
			}
		});
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		LogUtils2.debug(TAG, "dialog onKey:" + keyCode);
		// Returning true consumes back for every dialog that registers this listener.
		if (keyCode == KeyEvent.KEYCODE_BACK) { // 拦截弹框时的back键
			return true;
		}
		return false;
	}

	private void dismissDialog(Dialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			// cancel rather than dismiss, so any cancel listener set by DialogUtils also runs.
			dialog.cancel();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 200 is handled. A refusal closes the screen, while approval is passed
		// on to BluetoothManager to continue its own flow.
		if (requestCode == 200) { // 打开蓝牙请求
			LogUtils2.info(TAG, "Bluetooth request return.");
			if (resultCode != RESULT_OK) {
				finish();
			} else {
				BluetoothManager.getInstance().onActivityResult(requestCode, resultCode, this);
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String[] permissions,
										   int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		LogUtils2.debug(TAG, "onRequestPermissionsResult, grantResults: " + Arrays.toString(grantResults));
		if (PermissionHelper.hasPermissions(this, permissions)) {
			//权限通过了就启动蓝牙扫描
			startBluetoothScan();
		}
	}

	@Override
	public void onPermissionResult(String permission, boolean granted,
								   boolean isForever) {
		super.onPermissionResult(permission, granted, isForever);
		// Once a permission dialog is open, further denial reports are ignored until one of its
		// buttons clears the flag.
		if (mIsShowingPermissionDialog) { // 已经弹出了权限提示框，不重复弹
			return;
		}
		if (!granted) { // 没权限时弹出权限对话框
			dismissDialog(mPermissionDialog);
			mPermissionDialog = DialogUtils.showPermissionDialog(this, permission,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dismissDialog(mPermissionDialog);
							mIsShowingPermissionDialog = false;
							// Marks the trip to app settings so onResume calls checkPermissions
							// again on return.
							mGoingToPermissionSettings = true;
							IntentUtils.gotoAppDetailSettings(mContext);
						}
					}, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dismissDialog(mPermissionDialog);
							mIsShowingPermissionDialog = false;
							finish();
						}
					});
			mIsShowingPermissionDialog = true;
		}
	}

	@Override
	public boolean onControlCode(int code) {
		LogUtils2.debug(TAG, "code: " + code);
		// Any ASCII letter is sent as a 4-byte code. 'z' and 'Z' are sent but leave the stage and
		// greeting unchanged, and -1 or -2 start the two scene sequences. Every code returns true.
		if ((code >= 'a' && code <= 'z') || (code >= 'A' && code <= 'Z')) {
			BluetoothManager.getInstance().write(intToBytes(code));//发送控制码去控制设备
			if (code != 'z' && code != 'Z') {
				mPlayStage.updateDeviceState(code);//刷新设备在舞台上的显示

				refreshGreetingOnUi();//刷新欢迎语
			}
		} else if (code == -1) {//-1表示执行"回家模式"
			playOpenCurtain();
		} else if (code == -2) {//-2表示执行"离家模式"
			playCloseCurtain();
		}
		return true;
	}

	/**
	 * 离家
	 */
	private void playCloseCurtain() {
		// The early return exists because with every device already off there is nothing to close;
		// the toast tells the user the scene already holds.
		boolean isAllDeviceOff = DeviceControlManager.isAllDeviceOff();
		LogUtils2.debug(TAG, "isAllDeviceOff: " + isAllDeviceOff);
		if (isAllDeviceOff) {//所有设备都是关闭着时，离家模式不被执行
			ToastUtils.showToast(SandBoxModelActivity.this,
					getString(R.string.tips_sandbox_excuted_leave_home));//离家模式对应的toast提示文案

			updateGreeting();//判断并更新欢迎语
			return;
		}

		// Every delay is 0, and scheduleDeviceOff marks each device off at once, so the whole
		// state flips synchronously while the Bluetooth writes follow through the handler.
		scheduleDeviceOff("窗帘", 0);
		scheduleDeviceOff("氛围灯/吊灯", 0);
		scheduleDeviceOff("智能网关", 0);
		scheduleDeviceOff("温湿传感器", 0);
		scheduleDeviceOff("智能插座", 0);
		scheduleDeviceOff("照明/台灯/落地灯", 0);
		scheduleDeviceOff("加湿器", 0);
		scheduleDeviceOff("空气净化器", 0);
		scheduleDeviceOff("电视", 0);
		scheduleDeviceOff("风扇", 0);

		//在关闭动画结束之前不处理用户操作
		long cd = SystemClock.elapsedRealtime() + 60 +
				AnimUtils.getAnimationDuration(getDrawable(R.drawable.sandbox_close_curtain_anim));
		DeviceControlManager.getInstance().setBusyUntil(cd);

		//60毫秒后去更新欢迎语
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				updateGreeting();
			}
		}, 60);
	}

	/**
	 * 回家
	 */
	private void playOpenCurtain() {
		boolean isAllDeviceOn = DeviceControlManager.isAllDeviceOn();
		LogUtils2.debug(TAG, "isAllDeviceOn: " + isAllDeviceOn);
		if (isAllDeviceOn) {//所有设备都是开启着时，回家模式不被执行
			ToastUtils.showToast(SandBoxModelActivity.this,
					getString(R.string.tips_sandbox_excuted_go_home));//回家模式对应的toast提示文案

			updateGreeting();//判断并更新欢迎语
			return;
		}

		// Staggered delays switch devices on one after another, from 1000 ms up to 9000 ms; unlike
		// the close path, each device stays off until its own message arrives.
		scheduleDeviceOn("氛围灯/吊灯", 1000);
		scheduleDeviceOn("智能网关", 1000);
		scheduleDeviceOn("温湿传感器", 1000);
		scheduleDeviceOn("智能插座", 1000);
		scheduleDeviceOn("照明/台灯/落地灯", 2000);
		scheduleDeviceOn("加湿器", 2500);
		scheduleDeviceOn("空气净化器", 3000);
		scheduleDeviceOn("电视", 4000);
		scheduleDeviceOn("窗帘", 6000);
		scheduleDeviceOn("风扇", 9000);

		//在开启动画结束之前不处理用户操作
		long cd = SystemClock.elapsedRealtime() + 9060 +
				AnimUtils.getAnimationDuration(getDrawable(R.drawable.sandbox_open_curtain_anim));
		DeviceControlManager.getInstance().setBusyUntil(cd);

		//9060毫秒后去更新欢迎语
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				updateGreeting();
			}
		}, 9060);
	}

	/**
	 * 延迟更新设备开启的状态
	 */
	private void scheduleDeviceOn(String deviceName, long delay) {
		SandBoxDevice device = DeviceControlManager.getInstance().getDevice(deviceName);
		// Devices that are absent or already on are skipped, so repeating the scene sends no
		// duplicate writes.
		if (device != null && !device.isOn()) {//如果设备没开就更新
			// What 1 tells SandBoxHandler to call turnOn before writing the code.
			Message message = mHandler.obtainMessage(1, device);
			mHandler.sendMessageDelayed(message, delay);
		}
	}

	/**
	 * 延迟更新设备关闭的状态
	 */
	private void scheduleDeviceOff(String deviceName, long delay) {
		SandBoxDevice device = DeviceControlManager.getInstance().getDevice(deviceName);//获取设备
		if (device != null && device.isOn()) {//如果设备开着就更新
			// The state changes right away, and what 0 makes the handler only send the code and
			// refresh the stage.
			device.turnOff();//先更新状态
			Message message = mHandler.obtainMessage(0, device);//延迟后再发蓝牙命令，改变真实设备的状态
			mHandler.sendMessageDelayed(message, delay);
		}
	}

	/**
	 * 刷新欢迎语
	 */
	private void refreshGreetingOnUi() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				updateGreeting();//判断并更新欢迎语
			}
		});
	}

	/**
	 * 重新判断各个条件并刷新欢迎语
	 * 如果当前是回家模式或者离家模式，显示成功图标
	 */
	public void updateGreeting() {
		LogUtils2.debug(TAG, "updateGreeting");
		if (mGreeting != null) {
			SceneType lastSceneType = null;

			// The scene shown last is recovered from the current greeting text; an empty greeting
			// leaves it null, which also suppresses the success icon below.
			if (mGreeting.length() > 0) {
				lastSceneType = DeviceControlManager.getSceneByGreeting(mGreeting.getText());
				LogUtils2.debug(TAG, "lastScene: " + lastSceneType);
			}

			// The decision to replace the greeting depends on the previous scene and the current
			// mode.
			boolean shouldUpdate = DeviceControlManager.shouldUpdateGreeting(lastSceneType, mIsHomeMode);
			LogUtils2.debug(TAG, "shouldUpdate: " + shouldUpdate);
			if (shouldUpdate) {
				//上一个场景是回家或者离家模式
				boolean shouldShowSuccess = lastSceneType != null
						&& (TextUtils.equals("回家模式", lastSceneType.getName())
						|| TextUtils.equals("离家模式", lastSceneType.getName()));

				//不是通过切换模式调用、或者上一个场景是回家或离家模式时，显示执行成功的提示效果
				if (lastSceneType != null &&
						(!mIsSceneChanged || (shouldShowSuccess && mIsSceneChanged))) {
					AnimUtils.showWithAnim(mTaskFinishIv, new Runnable() {
						@Override
						public void run() {
							// The success icon stays visible for 1200 ms after its show animation
							// ends, then fades out.
							mTaskFinishIv.postDelayed(new Runnable() {
								@Override
								public void run() {
									AnimUtils.hideWithAnim(mTaskFinishIv, null);
								}
							}, 1200);
						}
					});
				}

				SceneType currentSceneType = DeviceControlManager.getCurrentScene(lastSceneType, mIsHomeMode);
				LogUtils2.debug(TAG, "specialScene: " + currentSceneType);
				if (currentSceneType != null) {
					mGreeting.setText(currentSceneType.getGreeting());
				} else {
					// A null scene clears the greeting, so the next call starts with lastSceneType
					// null.
					mGreeting.setText(null);
				}
			}
			mIsSceneChanged = false;
		}
	}

	@Override
	public void onClick(View v) {
		// The title acts as a back button. The idle check after it still runs, so scene clicks are
		// ignored while a scene is playing.
		if (v == mTitleView) {
			onBackPressed();
		}
		if (!DeviceControlManager.getInstance().isIdle()) {
			LogUtils2.warn(TAG, "playing scene");
			return;
		}
		if (v == mSceneModeLayout) {
			mIsSceneChanged = true;
			// Each branch flips the mode before running the code, so consecutive clicks alternate
			// between -1 and -2; the label and arrow rotation then show the other action.
			if (mIsHomeMode) {
				mIsHomeMode = false;
				onControlCode(-1);

				mSceneModeTV.setText(R.string.scence_leave_home);
				mSceneIv.setRotation(0);
				DataReportHelper.reportSandBoxSceneClick("回家");
			} else {
				mIsHomeMode = true;
				onControlCode(-2);

				mSceneModeTV.setText(R.string.scene_go_home);
				mSceneIv.setRotation(180);
				DataReportHelper.reportSandBoxSceneClick("离家");
			}
		}
	}

	/**
	 * Little-endian packing; for example 'a' (97) becomes {97, 0, 0, 0} and -1 becomes four 0xff
	 * bytes.
	 */
	public static byte[] intToBytes(int n) {
		byte[] b = new byte[4];
		b[0] = (byte) (n & 0xff);
		b[1] = (byte) (n >> 8 & 0xff);
		b[2] = (byte) (n >> 16 & 0xff);
		b[3] = (byte) (n >> 24 & 0xff);
		return b;
	}

	/**
	 * Runs the delayed device messages on the main looper. The activity is held through a weak
	 * reference so queued messages do not keep it alive; if it has been collected, the message is
	 * dropped.
	 */
	static class SandBoxHandler extends Handler {

		WeakReference<SandBoxModelActivity> activityRef;

		public SandBoxHandler(Looper looper, SandBoxModelActivity activity) {
			super(looper);
			this.activityRef = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			SandBoxModelActivity activity = activityRef.get();
			if (activity != null) {
				SandBoxDevice devcie = (SandBoxDevice) msg.obj;

				// Any other what value (0 from scheduleDeviceOff) leaves the device state
				// unchanged and only sends its current code.
				if (msg.what == 1) {//开启设备，更新设备的状态
					devcie.turnOn();
				}

				int code = devcie.getControlCode();
				LogUtils2.debug(TAG, "handleMessage: " + code);
				BluetoothManager.getInstance().write(SandBoxModelActivity.intToBytes(code));//发送控制码去控制设备

				// The stage is refreshed with the same code that was just written, so the view
				// follows the command sent.
				if (activity.mPlayStage != null) {
					activity.mPlayStage.updateDeviceState(code);//设备上舞台
				}
			}
		}
	}
}
