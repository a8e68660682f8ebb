/*
 * Shows the upgrade dialog as an Activity whose content comes from a static DialogConfig. Other
 * code talks to it through a main-looper Handler using numbered messages: 2 updates or starts the
 * dialog, 3 recovers it, 4 closes it, 5 clears its info and 6 updates progress. Static fields
 * track the one live instance and whether a dialog is requested or showing. A DialogConfig travels
 * between messages, saved state and new instances through DialogConfig's thread-local slot, which
 * is set first and then taken once. updateViews maps the config's integer keys onto registered
 * widgets, shows the keys present, hides the rest and binds button listeners.
 */
package com.vivo.upgradelibrary.upmode;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.vivo.upgradelibrary.UpgrageModleHelper;
import com.vivo.upgradelibrary.UpgradeConfig;
import com.vivo.upgradelibrary.log.LogPrinter;
import com.vivo.upgradelibrary.upmode.appdialog.DialogConfig;
import com.vivo.upgradelibrary.download.DownloadTask;
import com.vivo.upgradelibrary.report.ReportParams2;
import com.vivo.upgradelibrary.utils.ActivityUtils;
import com.vivo.upgradelibrary.utils.AppUtils;
import com.vivo.upgradelibrary.utils.RomVersion;
import com.vivo.upgradelibrary.utils.SystemPropertyUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Serves as the fallback click listener for buttons that have no listener in the config. It only
 * tracks one instance in the static fields, and a newer instance replaces the older one.
 */
public class VivoUpgradeActivityDialog extends Activity implements View.OnClickListener {
	private static final String UPGRADE_LIB_TAG = "VivoUpgradeActivityDialog";
	// 通知一些更新对话框的命令
	private static UiHandler sHandler = null;
	// 本次升级的配置信息的封装
	private static DialogConfig sDialogInfo = null;

	// 包含唯一Activity实例的引用，在onCreate里赋值，在onDestroy里清除
	private static VivoUpgradeActivityDialog sActivity = null;
	// Activity是否已经初始化以及是否被销毁
	private static AtomicBoolean sActivityIsOk = new AtomicBoolean(false);
	// 权限请求回调
	private static volatile PermissionCallback sPermissionCallback = null;

	private TextView titleText;
	private TextView versionText;
	private TextView messageText;
	private TextView versionSizeText;
	private TextView guideText;
	// 下载进度
	private ProgressBar upgradeBar;
	// 升级进度文本
	private TextView upgradeProgressText;
	// 升级进度层
	private ViewGroup upgradeProgressLayout;
	// 取消的按钮
	private TextView cancelButton;
	private ViewGroup cancelLayout;
	// 确认的按钮
	private TextView okButton;
	private ViewGroup okLayout;
	// 单独的按钮
	private TextView singleButton;
	private ViewGroup singleLayout;
	// 下载的状态提示文本
	private TextView downloadTipText;
	// 安装提示文本
	private TextView installMessageText;
	private CheckBox noMoreWarningBox = null;
	// widget和对应值的map
	private Map viewMap = null;
	// 保存自定义的天数
	int noticeDays = -1;

	/**
	 * Copied from the config's isFinishOnDismiss; while false, onBackPressed ignores the back key.
	 */
	private boolean dismissable = false;

	/**
	 * True between onStart and onStop; isActivityStarted reads it.
	 */
	private boolean started;

	private IntentFilter closeDialogFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);

	/**
	 * A new receiver is registered on each onResume and unregistered in onDestroy.
	 */
	private InnerRecevier homeKeyReceiver = null;
	/**
	 * Reacts only to ACTION_CLOSE_SYSTEM_DIALOGS whose "reason" extra equals "homekey"; any other
	 * action or reason, or a missing reason, is ignored.
	 */
	public static class InnerRecevier extends BroadcastReceiver {
		final String reasonExtraName = "reason";
		final String homeKeyReason = "homekey";
		public InnerRecevier() {
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			LogPrinter.print(UPGRADE_LIB_TAG, "InnerRecevier", intent.getAction());
			if (!intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
				return;
			String reason = intent.getStringExtra(reasonExtraName);
			if (reason == null)
				return;
			if (!reason.equals(homeKeyReason))
				return;

			int num = ActivityUtils.getActivityCount();
			LogPrinter.print(UPGRADE_LIB_TAG, "InnerRecevier HomeKey", "current activity num:", num);
			// When at most one activity is counted, pressing home leaves the app. The config is
			// parked in the thread-local slot so a later restart can take it, and message 4 closes
			// the dialog.
			if (num <= 1) {
				DialogConfig.getThreadLocal().set(sDialogInfo);
				// 关闭对话框
				getHandler().obtainMessage(4).sendToTarget();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// For the ROM 4.0 style when the dialog is not centered, the window is dimmed by a float
		// dimen and anchored to the bottom with a 16dp offset. Any failure here is only logged,
		// and the default window placement stays.
		if(!UpgrageModleHelper.getInstance().isDialogGravityCenter() && RomVersion.isRom40){
			try{
				int topBottomMargin = 16;

				TypedValue typedValue = new TypedValue();
				getResources().getValue(getResourceId(this, "dimen", "vigour_dialog_dim_amount"), typedValue, true);
				float value = typedValue.getFloat();

				Window window = getWindow();
				window.setDimAmount(value);
				window.setGravity(Gravity.BOTTOM);
				final Context context = getApplicationContext();
				// Converts dp to pixels with rounding; for example, density 3.0 gives 16*3+0.5 =
				// 48.5, which truncates to 48.
				int scale = (int)(topBottomMargin* context.getResources().getDisplayMetrics().density + 0.5f);
				String hasNotchInScreen = SystemPropertyUtil.get("qemu.hw.mainkeys", "0");
				boolean isInteractiveSplit = hasNotchInScreen.equals("1");
				// When the property reads "1", the no-navigation-bar bottom margin dimen is added
				// to the offset.
				if(isInteractiveSplit){
					window.getAttributes().y = scale + getResources().getDimensionPixelSize(getResourceId(this, "dimen", "vigour_dialog_margin_bottom_no_navgationbar"));
				}else{
					window.getAttributes().y = scale;
				}
			}catch(Exception e){
				e.printStackTrace();
				LogPrinter.print(UPGRADE_LIB_TAG, "setRom4Style error.", e.getMessage());
			}
		}

		// super.onCreate must still run before finishing, because returning from onCreate without
		// calling it makes the framework throw.
		if(!UpgradeConfig.isUpgradeStarted()) {
			super.onCreate(savedInstanceState);
			finish();
			LogPrinter.print(UPGRADE_LIB_TAG, "upgrade not started,", "Activity finished");
			return;
		}

		LogPrinter.print(UPGRADE_LIB_TAG, "prepareDialogInfo", "intent:", getIntent(), "intent ertras:", getIntent().getExtras());
		sActivityIsOk.set(true);
		boolean needFinishActivity = false;
		// The back flag is set only by startDialogActivity(true), which message 3 uses. In that
		// case sDialogInfo is replaced by the parked config, which may be null.
		final boolean hasBackFlag = getIntent().getBooleanExtra("intent_start_activity_show_back_flag", false);
		if(hasBackFlag){
			needFinishActivity = true;
			sDialogInfo = takeSavedDialogInfo();
			LogPrinter.print(UPGRADE_LIB_TAG, "prepareDialogInfo", "sVivoUpgradeDialogInfo is", sDialogInfo == null ? "null activity will be finished" : "not null");
		}
		// An older tracked instance is finished and unlinked. Its later onDestroy then sees
		// another instance in sActivity and leaves the new instance's state alone.
		if(needFinishActivity && sActivity != null){
			sActivity.finish();
			clearActivityRef();
			LogPrinter.print(UPGRADE_LIB_TAG, "former activity is finished");
		}
		super.onCreate(savedInstanceState);
		if (sDialogInfo == null) {
			LogPrinter.print(UPGRADE_LIB_TAG, "onCreate", "sVivoUpgradeDialogInfo is null");
			finish();
			return;
		}

		// Must run before any content is added to the window, so it comes before the decor view is
		// filled.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// 清空DecorView，填充升级对话框布局
		ViewGroup dialogContainer = (ViewGroup)getWindow().getDecorView();
		// The decor view's children are replaced by one of four layouts, chosen by night mode and
		// by ROM 4.0.
		dialogContainer.removeAllViews();
		if(UpgrageModleHelper.isNightMode()){
			if(RomVersion.isRom40){
				LayoutInflater.from(this).inflate(getResourceId(this, "layout",
					"vivo_upgrade_browser_night_dialog_message_rom_4_0"), dialogContainer, true);
			}else{
				LayoutInflater.from(this).inflate(getResourceId(this, "layout", "vivo_upgrade_browser_night_dialog_message"),
					dialogContainer, true);
			}
		}else{
			if(RomVersion.isRom40){
				LayoutInflater.from(this).inflate(getResourceId(this, "layout", "vivo_upgrade_dialog_message_rom_4_0"),
					dialogContainer, true);
			}else{
				LayoutInflater.from(this).inflate(getResourceId(this, "layout", "vivo_upgrade_dialog_message"),
					dialogContainer, true);
			}
		}
		setFinishOnTouchOutside(false);

		// 赋值相应的控件属性
		titleText = (TextView)findViewById(getResourceId(this, "id", "vivo_upgrade_title"));
		versionText = (TextView)findViewById(getResourceId(this, "id", "vivo_upgrade_version"));
		versionSizeText = (TextView)findViewById(getResourceId(this, "id", "vivo_upgrade_version_size"));
		messageText = (TextView)findViewById(getResourceId(this, "id", "vivo_upgrade_message"));
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			// In landscape the message scrolls. In every orientation it is limited to 10 lines
			// with an end ellipsis.
			messageText.setMovementMethod(ScrollingMovementMethod.getInstance());  // 多于   行数  时 能滚动
		}
		messageText.setEllipsize(TextUtils.TruncateAt.END);
		messageText.setMaxLines(10);
		installMessageText = (TextView)findViewById(getResourceId(this, "id", "vivo_upgrade_install_message"));
		// The "+_++_+" placeholder in the download-complete string is replaced by the app's name.
		installMessageText.setText(getResources().getString(getResourceId(this, "string", "vivo_upgrade_app_down_complete")).replace(
			"+_++_+", AppUtils.getAppName(this)));
		guideText = (TextView)findViewById(getResourceId(this, "id", "vivo_upgrade_v_fun_guide"));
		upgradeProgressLayout = (ViewGroup)findViewById(getResourceId(this, "id", "vivo_upgrade_download_progress_text"));
		upgradeBar = (ProgressBar)findViewById(getResourceId(this, "id", "vivo_upgrade_update_dialog_download_progress_bar"));
		upgradeProgressText = (TextView)findViewById(getResourceId(this, "id", "vivo_upgrade_update_dialog_download_progress"));
		// Needs upgradeBar and upgradeProgressText, which are looked up just above. Passing null
		// resets the bar to 0 and the text to "0.0%".
		updateProgress(null);
		downloadTipText = (TextView)findViewById(getResourceId(this, "id", "vivo_upgrade_update_dialog_download_tip_text"));
		noMoreWarningBox = (CheckBox)findViewById(getResourceId(this, "id", "vivo_upgrade_no_more_warning"));
		noMoreWarningBox.setOnCheckedChangeListener(new NoMoreWarningListener(this));
		okLayout = (ViewGroup)findViewById(getResourceId(this, "id", "vivo_upgrade_okBtnLayout"));
		cancelLayout = (ViewGroup)findViewById(getResourceId(this, "id", "vivo_upgrade_cancelBtnLayout"));
		singleLayout = (ViewGroup)findViewById(getResourceId(this, "id", "vivo_upgrade_singleBtnLayout"));
		okButton = (TextView)findViewById(getResourceId(this, "id", "vivo_upgrade_ok"));
		cancelButton = (TextView)findViewById(getResourceId(this, "id", "vivo_upgrade_cancel"));
		singleButton = (TextView)findViewById(getResourceId(this, "id", "vivo_upgrade_singlebtn"));

		// 注册view
		if(viewMap == null) {
			viewMap = new HashMap();
		}
		// registerView also hides each view, so every widget starts GONE until updateViews shows
		// it. Buttons hide their enclosing layouts instead.
		viewMap.clear();
		registerView(Integer.valueOf(8), titleText);
		registerView(Integer.valueOf(9), versionText);
		registerView(Integer.valueOf(11), versionSizeText);
		registerView(Integer.valueOf(10), upgradeProgressLayout);
		registerView(Integer.valueOf(4), downloadTipText);
		registerView(Integer.valueOf(5), messageText);
		registerView(Integer.valueOf(6), installMessageText);
		registerView(Integer.valueOf(12), guideText);
		registerView(Integer.valueOf(7), noMoreWarningBox);
		registerView(Integer.valueOf(1), okButton);
		registerView(Integer.valueOf(2), singleButton);
		registerView(Integer.valueOf(3), cancelButton);

		// 有升级对话框信息时，根据其更新升级UI组件
		if (sDialogInfo == null) {
			LogPrinter.print(UPGRADE_LIB_TAG, "restoreState", "sVivoUpgradeDialogInfo is null");
		} else {
			LogPrinter.print(UPGRADE_LIB_TAG, "restoreState", "sVivoUpgradeDialogInfo is not null");
			updateViews(sDialogInfo);
		}
		// 保存Activity实例的引用
		sActivity = this;

		LogPrinter.print(UPGRADE_LIB_TAG, "onCreate sActivityIsOk：", sActivityIsOk.get(), "task id:", getTaskId());
	}

	@Override
	protected void onStart() {
		super.onStart();
		started = true;
	}

	@Override
	public void onResume() {
		LogPrinter.print(UPGRADE_LIB_TAG, "onResume sActivityIsOk：", sActivityIsOk.get());
		super.onResume();
		// 避免重复注册导致旧的receiver泄漏
		if(homeKeyReceiver != null){
			unregisterReceiver(homeKeyReceiver);
		}
		homeKeyReceiver = new InnerRecevier();
		registerReceiver(homeKeyReceiver, closeDialogFilter);
		LogPrinter.print(UPGRADE_LIB_TAG, "cancelNotification");
		// The upgrade notification is cancelled while the dialog is visible.
		UpgradeNotifier.cancel(this);
		// 进度恢复显示
		final float value = DownloadTask.getProgress();
		// Turns the fraction into hundredths of a percent; for example, 0.4567 becomes 4567, which
		// is shown as 45 and 67, or "45.67%".
		int progressValue = (int)(value * 10000);
		updateProgressValue(progressValue / 100, progressValue % 100);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		LogPrinter.print(UPGRADE_LIB_TAG, "onSaveInstanceState");
		super.onSaveInstanceState(outState);
		// Parks the current config in the thread-local slot so a back-flag restart or message 2
		// can take it back.
		DialogConfig.getThreadLocal().set(sDialogInfo);
	}

	@Override
	public void finish() {
		super.finish();
		LogPrinter.print(UPGRADE_LIB_TAG, ">>>>>>finish", "isFinishing:", isFinishing());
	}

	@Override
	protected void onStop() {
		LogPrinter.print(UPGRADE_LIB_TAG, ">>>>>>onStop");
		started = false;
		super.onStop();
	}

	@Override
	public void onDestroy() {
		LogPrinter.print(UPGRADE_LIB_TAG, ">>>>>>onDestroy");
		super.onDestroy();
		// Only the tracked instance, or a destroy with none tracked, resets the shared flag and
		// references.
		if(sActivity == null || sActivity == this){
			sActivityIsOk.set(false);
			clearActivityRef();
		}
		if(homeKeyReceiver != null){
			unregisterReceiver(homeKeyReceiver);
		}
		final int v = ActivityUtils.getActivityCount();
		LogPrinter.print(UPGRADE_LIB_TAG, "onDestroy", "current activity num:",v);
		LogPrinter.print(UPGRADE_LIB_TAG, "onDestroy", "sIsStopQuery:",sIsStopQuery.get());
		// sIsStopQuery is set by setStopQuery. In both branches, performClick runs whichever
		// listener updateViews bound to the ok button: the config's listener, or this Activity's
		// onClick, which does nothing for ok.
		if (!sIsStopQuery.get()) {
            if(v <= 1 && DownloadTask.isIdle() && okButton != null) {
                // 如果此页面后面没有页面了,并且不是升级中被杀死,则当成立即升级点击
                okButton.performClick();
            }
        } else {
            if(okButton != null && DownloadTask.isIdle() && !UpgrageModleHelper.getInstance().isForceMode()){
                // 停止检查则即立即更新操作
                okButton.performClick();
            }
        }
		// The stop request is reset so it applies to one destroy only.
		sIsStopQuery.set(false);
	}

	@Override
	public void onBackPressed() {
		if(!dismissable){
			return;
		}
		// Runs the cancel button's bound listener first, then the default back handling. A report
		// with origin 12 follows when a config exists.
		cancelButton.performClick();
		super.onBackPressed();
		if(sDialogInfo != null){
			UpgrageModleHelper.getInstance().getReportImpl().report(this, new ReportParams2.ReportParamsBuilder().setOrigin(12)
					.fromUpdateInfo(UpgrageModleHelper.getInstance().getAppUpdateInfo()).build());
		}
	}

	@Override
	public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
		// The multi-window change is forwarded only when a callback is registered.
		UpgrageModleHelper.OnActivityMultiWindowChangedCallback callback = UpgrageModleHelper.getInstance().getOnActivityMultiWindowChangedCallback();
		if (callback != null) {
			callback.onActivityMultiWindowChanged(this, isInMultiWindowMode);
		}
		LogPrinter.print(UPGRADE_LIB_TAG, "onMultiWindowModeChanged sdk:" + Build.VERSION.SDK_INT, "callback:"+callback);
	}

	/**
	 * Created once on the main looper, so every message is handled on the UI thread whatever
	 * thread sends it.
	 */
	public static Handler getHandler() {
		if (sHandler == null) {
			synchronized (VivoUpgradeActivityDialog.class) {
				if (sHandler == null) {
					sHandler = new UiHandler(Looper.getMainLooper());
				}
			}
		}
		return sHandler;
	}

	public static boolean isActivityStarted() {
		// True only for a tracked instance that is not finishing and lies between onStart and
		// onStop.
		return sActivity != null && !sActivity.isFinishing() && sActivity.started;
	}

	private static void clearActivityRef() {
		sActivity = null;
		// Also drops a pending permission callback, so it is never called after the dialog is
		// unlinked.
		sPermissionCallback = null;
	}

	public static boolean isActivityOk() {
		return sActivityIsOk.get();
	}

	private static AtomicBoolean sIsStopQuery = new AtomicBoolean(false); // 是否手动停止了检测;

	public static void setStopQuery() {
		sIsStopQuery.set(true);
	}

	/**
	 * Does nothing when no instance is tracked or the shared flag is false.
	 */
	public static void finishActivity() {
		VivoUpgradeActivityDialog activity = getActivityIfShowing();
		if (activity != null) {
			activity.finish();
		}
	}

	@Override
	public void onClick(View v) {
		// Handling for ok is left to the listener from the config; when there is none, clicking ok
		// does nothing here.
		if (okButton == v) {
			// 确认按钮在此不做处理
		} else if (singleButton == v) {
			clearActivityRef();
			finish();
		} else if (cancelButton == v) {
			clearActivityRef();
			finish();
		}
	}

	// 根据新的对话框信息重新设置对话框各组件的值
	private void updateViews(DialogConfig curInfo) {
		LogPrinter.print(UPGRADE_LIB_TAG, "updateViews:", curInfo);
		if (curInfo == null) {
			LogPrinter.print(UPGRADE_LIB_TAG, "VivoUpgradeDialogInfo is null, stop update views.");
			return;
		}
		sDialogInfo = curInfo;
		dismissable = sDialogInfo.isFinishOnDismiss();
		// 处理每个widget的内容，包括显示隐藏和具体内容的处理
		Map contentMap = curInfo.getTexts();
		if (contentMap != null) {
			if(contentMap != null) {
			        Iterator iter = contentMap.entrySet().iterator();		        
			        while (iter.hasNext()) {		            
				        Map.Entry entry = (Map.Entry) iter.next();	
				        Integer key = (Integer)entry.getKey();
					String value = (String)entry.getValue();
					// Keys with no registered widget are skipped.
					View widget = (View)viewMap.get(key);
					if (widget != null) {
						// An empty value leaves the layout's own text in place, but the widget is
						// still shown.
						switch(key) {
						case 1:
						case 2:
						case 4:
						case 6:
						case 8:
						case 9:
						case 11:
						case 12:
							setTextIfNotEmpty(widget, value);
							break;
						// When the host package is one of the two listed names, the cancel text
						// from the config is not applied, and the layout's own text shows instead.
						case 3:
							String pkgName = null;
							if(UpgrageModleHelper.getContext() != null) {
								pkgName = UpgrageModleHelper.getContext().getPackageName();
							}
							boolean isBrower = false;
							if(!TextUtils.isEmpty(pkgName)) {
								isBrower = pkgName.equals("com.vivo.browser") || pkgName.equals("com.android.browser");
							}
							
							if(!isBrower) {
								setTextIfNotEmpty(widget, value);
							}
							break;
						// The message is parsed as HTML. A parse failure yields null, which
						// setTextIfNotEmpty skips.
						case 5:
							CharSequence spanned = toHtml(value);
							setTextIfNotEmpty(widget, spanned);
							break;
						// Example: with custom days off, the value is 7 and the fixed string is
						// used. With custom days on, "", "0" or "-2" show getTipString(7), while
						// "14" shows getTipString(14). A non-numeric value throws
						// NumberFormatException.
						case 7:
							String notice = null;
							if (!UpgradeConfig.customIgnoreDaysEnabled) {
								// 默认七天不再提醒
								noticeDays = 7;
								notice = getResources().getString(getResourceId(this, "string", "vivo_upgrade_no_notice_in_seven"));
							} else if (TextUtils.isEmpty(value) || (noticeDays = Integer.parseInt(value)) <= 0) {
								notice = getTipString(7);
							} else {
								notice = getTipString(noticeDays);
							}
							setTextIfNotEmpty(widget, notice);
							break;
						// The value must be an integer percent string or empty.
						case 10:
							updateProgress(value);
							break;
						}
						// 0 is View.VISIBLE.
						setViewVisibility(widget, 0);
					}
			        }
			}		

			// 如果引用的键不存在,则隐藏相关内容
			if(contentMap != null) {
			        // Any registered key missing from the texts map is hidden.
			        Iterator iter = viewMap.entrySet().iterator();		        
				        while (iter.hasNext()) {		            
				        Map.Entry entry = (Map.Entry) iter.next();	
					Integer key = (Integer)entry.getKey();
					if(!contentMap.containsKey(key)) {
						setViewVisibility((View)entry.getValue(), View.GONE);
					}
				}
			}

		}

		// 处理每个button的点击事件
		Map buttonMap = curInfo.getClickListeners();
		bindClickListener(Integer.valueOf(1), buttonMap);
		bindClickListener(Integer.valueOf(2), buttonMap);
		bindClickListener(Integer.valueOf(3), buttonMap);
		if(guideText != null) {
			bindClickListener(Integer.valueOf(12), buttonMap);
		}
	}

	/**
	 * The key must be registered in viewMap, since its view is cast and used directly.
	 */
	private void bindClickListener(Integer key, Map buttonMap) {
		View.OnClickListener listener;
		if (buttonMap != null 
				&& (listener = (View.OnClickListener)buttonMap.get(key)) != null) {
			((View)viewMap.get(key)).setOnClickListener(listener);
		} else {
			((View)viewMap.get(key)).setOnClickListener(this);			
		}
	}

	// 更新当前下载进度
	private void updateProgress(String progress) {
		upgradeBar.setMax(100);
		if(!TextUtils.isEmpty(progress)) {
			upgradeBar.setProgress(Integer.parseInt(progress));
			upgradeProgressText.setText(progress + ".0%");
		} else {
			upgradeBar.setProgress(0);
			upgradeProgressText.setText("0.0%");
		}
		upgradeBar.setVisibility(View.VISIBLE);
		upgradeProgressText.setVisibility(View.VISIBLE);
	}

	/**
	 * prog is the whole percent and prog2 the hundredths, padded to two digits; for example, (5,
	 * 7) shows "5.07%". Callers are onResume and message 6.
	 */
	private void updateProgressValue(int prog, int prog2) {
		upgradeBar.setProgress(prog);
		upgradeProgressText.setText(String.format("%d.%02d%%", prog, prog2));
	}

	// 注册widget和对应值在map里的键值
	private void registerView(Integer key, View widget) {
		viewMap.put(key, widget);
		setViewVisibility(widget, View.GONE);
	}

	// 设置控件文本属性，带过滤空字符串功能
	private static void setTextIfNotEmpty(View widget, CharSequence value) {
		if (! (widget instanceof TextView))
			return;
		if(!TextUtils.isEmpty(value)) {
			((TextView)widget).setText(value);
		} 
	}

	// 将字符串转换为CharSequence
	private static CharSequence toHtml(String value) {
		if (TextUtils.isEmpty(value)) {
			return "";
		}
		CharSequence cs = null;
		try {
			cs = Html.fromHtml(value);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return cs;
	}

	// 获取定义的天数字符串
	private String getTipString(int days) {
		LogPrinter.print(UPGRADE_LIB_TAG, "getTipString", days);
		String format = getString(getResourceId(this, "string", "vivo_upgrade_no_notice_in_seven"));
		// 数字字符串
		if (format.contains("%s")) {
			LogPrinter.print(UPGRADE_LIB_TAG, "getTipString with param.", String.format(format, days));
			return String.format(format, days);
		} else {
			LogPrinter.print(UPGRADE_LIB_TAG, "concat ignore day string", "" + days + format);
			return days + format;
		}
	}

	// 显示或隐藏控件，按钮作用于其所在的布局
	private void setViewVisibility(View view, int param) {
		if(view == null) {
			return;
		}

		if(view == okButton) {
			view = okLayout;
		} else if(view == cancelButton) {
			view = cancelLayout;
		} else if(view == singleButton) {
			view = singleLayout;
		}

		switch (param) {
		case View.VISIBLE:
			view.setVisibility(View.VISIBLE);
			break;
		case View.INVISIBLE:
		case View.GONE:
			view.setVisibility(View.GONE);
			break;
		}

	}

	/**
	 * Asks only on API 23 or higher with a tracked, non-finishing instance, using request code 0.
	 * Otherwise the callback is neither stored nor called.
	 */
	public static void requestStoragePermission(PermissionCallback callback) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getActivityIfShowing() != null && !getActivityIfShowing().isFinishing()) {
			LogPrinter.print(UPGRADE_LIB_TAG, "requestStoragePermission.");
			sPermissionCallback = callback;
			String[] mPermissionList = new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE };
			getActivityIfShowing().requestPermissions(mPermissionList, 0);
		} else {
			LogPrinter.print(UPGRADE_LIB_TAG, "sdk below 23, or activity not exist, abort permission request.");
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		// With null permissions, the stored callback is neither called nor cleared.
		if (permissions == null) {
			return;
		}
		// The result is true only if every permission was granted, and an empty result gives
		// false. The callback is used once, then dropped.
		boolean result = permissions.length > 0;
		for (int i = 0; i < permissions.length; i++) {
			LogPrinter.print(UPGRADE_LIB_TAG, "permission", permissions[i],
					grantResults[i] == PackageManager.PERMISSION_GRANTED ? "granted" : "denied");
			if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
				result = false;
			}
		}
		if (sPermissionCallback != null) {
			sPermissionCallback.onResult(result);
			sPermissionCallback = null;
		}
	}

	/**
	 * 根据资源类型和资源名称获取对应的resourceId
	 */
	public static int getResourceId(Context context, String type, String name) {
		int resId = 0;
		try {
			resId = context.getResources().getIdentifier(name, type, context.getPackageName());
		} catch (Exception e) {
			LogPrinter.print(UPGRADE_LIB_TAG, "resource " + type + " " + name + " not found.");
			e.printStackTrace();
		}
		return resId;
	}

	/**
	 * param is a string resource name. If the resolved text is empty, "error" is shown instead.
	 */
	public static void showToast(Context context, String param) {
		// 根据字符串资源名弹出提示
		if (!TextUtils.isEmpty(param)
				&& context != null) {
			String info = context.getString(getResourceId(context, "string", param));
			if (TextUtils.isEmpty(info)) {
				info = "error";
			}
			Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Only the static field is cleared; a config parked in the thread-local slot remains.
	 */
	public static void clearDialogInfo() {
		LogPrinter.print(UPGRADE_LIB_TAG, "handleRemoveActivityState");
		sDialogInfo = null;
	}

	/**
	 * 启动新的Activity用来显示升级的对话框
	 * @param addBackFlag 标记是否从保存的对话框信息恢复
	 */
	private static void startDialogActivity(boolean addBackFlag) {
		LogPrinter.print(UPGRADE_LIB_TAG, "startActivityDialog", addBackFlag);
		// 启动新的Activity用来展示下载提示界面
		Intent serviceIntent = new Intent(UpgrageModleHelper.getContext(), VivoUpgradeActivityDialog.class);
		serviceIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if(addBackFlag){
			serviceIntent.putExtra("intent_start_activity_show_back_flag", true);
		}
		UpgrageModleHelper.getContext().startActivity(serviceIntent);
	}

	/**
	 * Both checks are needed: message 2 sets the flag before onCreate assigns the reference.
	 */
	private static VivoUpgradeActivityDialog getActivityIfShowing() {
		return isActivityOk() && sActivity != null ? sActivity : null;
	}

	/**
	 * Reads and removes the value, so each parked config is taken once. The slot is per thread, so
	 * setting and taking must happen on the same (main) thread.
	 */
	private static DialogConfig takeSavedDialogInfo() {
		DialogConfig oldInfo = (DialogConfig) DialogConfig.getThreadLocal().get();
		if(oldInfo != null){
			DialogConfig.getThreadLocal().remove();
		}
		return oldInfo;
	}

	public static boolean hasDialogInfo() {
		return sDialogInfo != null;
	}

	/**
	 * Dispatches the numbered commands: 2 update or start, 3 recover, 4 close, 5 clear info, 6
	 * progress. Any other code is ignored.
	 */
	private static final class UiHandler extends Handler {
		public UiHandler(Looper looper) {
			super(looper);
		}

		@Override
		public final void handleMessage(Message msg) {
			switch (msg.what) {
			case 2: { // 更新对话框
				// The config must already sit in the main thread's slot. When no dialog is
				// flagged, a new Activity is started with it. Until that instance's onCreate,
				// further message 2s find the flag set but no instance, so their configs are
				// dropped.
				final DialogConfig oldInfo = takeSavedDialogInfo();
				LogPrinter.print(UPGRADE_LIB_TAG, "handleUpdateActivity");
				//如果升级的对话框没在显示的时候,那么就应该显示升级的对话框
				if(!sActivityIsOk.get()){
					LogPrinter.print(UPGRADE_LIB_TAG, "startActivityDialog", "with info");
					if(oldInfo == null){
						LogPrinter.print(UPGRADE_LIB_TAG, "startActivityDialog fail", "content is null");
						return;
					}
					sActivityIsOk.set(true);
					sDialogInfo = oldInfo;
					startDialogActivity(false);
					return;
				}

				VivoUpgradeActivityDialog activity = getActivityIfShowing();
				if(activity == null){
					LogPrinter.print(UPGRADE_LIB_TAG, "handleUpdateActivity", "return");
					return;
				}

				// updateViews(null) returns early, so a message with nothing parked leaves the
				// views as they are.
				activity.updateViews(oldInfo);
				break;
			}

			case 4: { // 关闭对话框
				LogPrinter.print(UPGRADE_LIB_TAG, "handleFinishActivity");
				VivoUpgradeActivityDialog activity = getActivityIfShowing();
				if(activity != null){
					LogPrinter.print(UPGRADE_LIB_TAG, "handleFinishActivity finish activity");
					// The reference is cleared before finish so that onDestroy sees none tracked
					// and resets the shared flag.
					clearActivityRef();
					activity.finish();
				}
				break;
			}

			case 3: { // 恢复对话框
				LogPrinter.print(UPGRADE_LIB_TAG, "handleRecoveryActivity");
				VivoUpgradeActivityDialog activity = getActivityIfShowing();
				if(activity != null) {
					LogPrinter.print(UPGRADE_LIB_TAG, "handleRecoveryActivity", "getActivity is not null");
					return;
				}
				// Recovery happens only when none is showing. The current config is parked, then
				// the Activity is started with the back flag so that onCreate takes it back.
				DialogConfig.getThreadLocal().set(sDialogInfo);
				startDialogActivity(true);
				break;
			}

			case 5: // 清除对话框信息
				clearDialogInfo();
				break;
			// arg1 carries the whole percent and arg2 the hundredths, as in updateProgressValue.
			case 6: { // 更新下载进度
				VivoUpgradeActivityDialog activity = getActivityIfShowing();
				if(activity != null){
					activity.updateProgressValue(msg.arg1, msg.arg2);
				}
				break;
			}
			}
		}
	}

	/**
	 * 存储权限请求结果回调
	 */
	public interface PermissionCallback {
		/**
		 * granted is true only when every requested permission was granted.
		 */
		void onResult(boolean granted);
	}

}
