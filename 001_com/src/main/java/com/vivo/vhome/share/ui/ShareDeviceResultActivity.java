/*
 * Accepts a shared device from a scanned share code and shows whether the accept worked. onCreate
 * checks the signed-in account and the intent's code, then loadShareInfo sends the accept request;
 * when no avatar URL is cached, it first queries the account. handleAcceptResult turns the result
 * code into a failure page, or on 200 passes the response to handleAcceptResponse, which
 * re-queries the device list and hands off to showSuccessInfo to fill the success layout. The
 * device matched there is stored in deviceInfo and given to sdkHelper. The next button then loads
 * the plugin SDK, whose onLoadSdkEnd callback opens device control behind a progress dialog.
 * Results from network callbacks are posted to the UI thread and dropped once the activity is
 * finishing.
 */
package com.vivo.vhome.share.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torviria.widget.blank.VBlankView;
import com.torviria.widget.button.VButton;
import com.vivo.iot.sdk.bridge.IOperationCallback;
import com.vivo.springkit.nestedScroll.NestedScrollHelper;
import com.vivo.vhome.R;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.controller.CloudTimer;
import com.vivo.vhome.controller.SdkHelper;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.db.PluginInfo;
import com.vivo.vhome.iot.IotController;
import com.vivo.vhome.permission.BasePermissionActivity;
import com.vivo.vhome.server.RequestHelper;
import com.vivo.vhome.server.response.AccountInfoResponse;
import com.vivo.vhome.share.ShareDeviceManager;
import com.vivo.vhome.share.response.ShareQRCodeInfo;
import com.vivo.vhome.share.response.shareaccept.ShareAcceptResponse;
import com.vivo.vhome.share.response.shareaccept.SuccessInfo;
import com.vivo.vhome.ui.BlankViewUtils;
import com.vivo.vhome.ui.widget.VivoProgress;
import com.vivo.vhome.ui.widget.funtouch.VivoTitleView;
import com.vivo.vhome.utils.AppContextHolder;
import com.vivo.vhome.utils.DialogHelper2;
import com.vivo.vhome.utils.ImageLoadUtils;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.NetworkUtils2;
import com.vivo.vhome.utils.ToastUtils;
import com.vivo.vhome.utils.VHomeLog;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Implements SdkHelper.LoadCallback, so the SDK load started by startPluginSdk reports back
 * through onLoadSdkEnd or onLoadSdkFailed.
 */
public class ShareDeviceResultActivity extends BasePermissionActivity implements SdkHelper.LoadCallback {

	private Activity activity = null;
	private RelativeLayout successLayout = null;
	private ImageView deviceIconView = null;
	private TextView devicesNameView = null;
	private TextView shareFromView = null;
	private VButton nextButton = null;
	private VBlankView blankView;
	private ScrollView scrollView;
	private RelativeLayout scrollContentView;
	private VivoProgress progressBar = null;
	/**
	 * openId and authToken are read in checkParams and reused for every later request made by this
	 * screen.
	 */
	private String openId = "";
	private String authToken = "";
	private ShareQRCodeInfo shareQRCodeInfo = null;
	/**
	 * Stays null until a device query after a successful accept returns 200; showSuccessInfo uses
	 * it to find the device to open.
	 */
	private ArrayList<DeviceInfo> deviceList = null;
	/**
	 * Set only when a shared device's id matches a device uid in deviceList; the next button and
	 * onLoadSdkEnd depend on it.
	 */
	private DeviceInfo deviceInfo = null;
	private SdkHelper sdkHelper = null;
	/**
	 * Becomes true only on result code 200 and is sent with every exposure and button report.
	 */
	private boolean accepted = false;
	private Dialog loadingDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_device_result);
		// checkParams must run first because it fills the fields the other steps read; when it
		// fails, the activity finishes without registering on RxBus or building views.
		if (checkParams()) {
			RxBus.getInstance().register(this);
			initViews();
			setupBlurFeature();
			loadShareInfo();
		} else {
			finish();
		}
	}

	/**
	 * Returns true only when both account values are non-empty and the intent carries a
	 * ShareQRCodeInfo whose hasCode() is true. sdkHelper is created and initialised before the
	 * checks, so onDestroy still releases it when this returns false.
	 */
	private boolean checkParams() {
		activity = this;
		openId = AccountManager2.getInstance().getOpenId();
		authToken = AccountManager2.getInstance().getAccessToken();
		sdkHelper = new SdkHelper(this);
		sdkHelper.init();
		if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(authToken))
			return false;
		Intent intent = getIntent();
		if (intent != null) {
			Serializable serializable = IntentUtils2.getSerializableExtraSafe(intent, "share_qrcode_info");
			if (serializable instanceof ShareQRCodeInfo) {
				shareQRCodeInfo = (ShareQRCodeInfo) serializable;
				boolean isValid = shareQRCodeInfo.hasCode();
				VHomeLog.logInfo("ShareDeviceResultActivity", "isValid = " + isValid);
				return isValid;
			}
		}
		return false;
	}

	private void initViews() {
		// The title stays blank until handleAcceptResult sets a success or failure title.
		mTitleView.setTitle("");
		setTitleClickListener(new VivoTitleView.TitleClickListener() {
			@Override
			public void onLeftClick() {
				onBackPressed();
			}
		});
		successLayout = (RelativeLayout) findViewById(R.id.success_layout);
		deviceIconView = (ImageView) findViewById(R.id.device_icon_iv);
		devicesNameView = (TextView) findViewById(R.id.devices_name_tv);
		shareFromView = (TextView) findViewById(R.id.share_from_tv);
		nextButton = (VButton) findViewById(R.id.next_tv);
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Button id 1 reports the next button; onBackPressed reports id 2 through the same
				// call.
				DataReportHelper.reportShareResultBtnClick(accepted, 1);
				startPluginSdk();
			}
		});
		blankView = (VBlankView) findViewById(R.id.blank_view);
		progressBar = (VivoProgress) findViewById(R.id.progressbar);
	}

	/*
	* 加载共享设备信息
	* */
	private void loadShareInfo() {
		// When offline, 500 goes to the default branch, which checks connectivity again and shows
		// the no-network page.
		if (!NetworkUtils2.isNetworkConnected()) {
			handleAcceptResult(500, null);
			return;
		}
		// Resets the failure page and success layout, because refresh buttons and event 4121 call
		// this method again after a failure.
		blankView.stopAnimation();
		successLayout.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
		final String validCode = shareQRCodeInfo.getValidCode();
		/* 头像为空时先查询账号信息，再接受共享 */
		if (TextUtils.isEmpty(AccountManager2.getInstance().getAvatarUrl())) {
			// The account response is not used for the outcome; shareAccept is sent once the query
			// answers, whatever it returned.
			RequestHelper.queryAccount(openId, authToken, new RequestHelper.ResultCallback2() {
				@Override
				public void onResponse(Object object) {
					handleAccountInfo((AccountInfoResponse) object);
				}

				public void handleAccountInfo(AccountInfoResponse object) {
					RequestHelper.shareAccept(openId, authToken, validCode,
							new RequestHelper.ResultCallback() {
								@Override
								public void onResponse(int resultCode, Object object) {
									handleAcceptResult(resultCode, object);
								}
							});
				}
			});
		} else {
			RequestHelper.shareAccept(openId, authToken, validCode,
					new RequestHelper.ResultCallback() {
						@Override
						public void onResponse(int resultCode, Object object) {
							handleAcceptResult(resultCode, object);
						}
					});
		}
	}

	/*
	* 处理接受共享设备结果
	* */
	private void handleAcceptResult(final int resultCode, final Object object) {
		// isFinishing is checked before posting and again inside the runnable, because the
		// activity can finish between the two.
		if (isFinishing())
			return;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (isFinishing())
					return;
				// Codes 6041 to 6045 each show the failure page with their own message and report
				// exposure values 4, 1, 2, 3 and 5 in that order. Any other code reports 6.
				switch (resultCode) {
					case 200:
						accepted = true;
						handleAcceptResponse(object);
						DataReportHelper.reportShareResultExposure(accepted, 0);
						break;
					case 6041:
						mTitleView.setTitle(getString(R.string.shared_accept_fail));
						BlankViewUtils.showBlankViewSimple(blankView, R.drawable.ic_share_failure,
								getResources().getString(R.string.shared_accept_fail_self_devices), null);
						blankView.startAnimation();
						successLayout.setVisibility(View.GONE);
						progressBar.setVisibility(View.GONE);
						DataReportHelper.reportShareResultExposure(accepted, 4);
						break;
					case 6042:
						mTitleView.setTitle(getString(R.string.shared_accept_fail));
						BlankViewUtils.showBlankViewSimple(blankView, R.drawable.ic_share_failure,
								getResources().getString(R.string.shared_accept_fail_code_expired_tips), null);
						blankView.startAnimation();
						successLayout.setVisibility(View.GONE);
						progressBar.setVisibility(View.GONE);
						DataReportHelper.reportShareResultExposure(accepted, 1);
						break;
					case 6043:
						mTitleView.setTitle(getString(R.string.shared_accept_fail));
						BlankViewUtils.showBlankViewSimple(blankView, R.drawable.ic_share_failure,
								getResources().getString(R.string.shared_accept_fail_size_limit_tips), null);
						blankView.startAnimation();
						successLayout.setVisibility(View.GONE);
						progressBar.setVisibility(View.GONE);
						DataReportHelper.reportShareResultExposure(accepted, 2);
						break;
					case 6044:
						mTitleView.setTitle(getString(R.string.shared_accept_fail));
						BlankViewUtils.showBlankViewSimple(blankView, R.drawable.ic_share_failure,
								getResources().getString(R.string.shared_accept_fail_unbinded_tips), null);
						blankView.startAnimation();
						successLayout.setVisibility(View.GONE);
						progressBar.setVisibility(View.GONE);
						DataReportHelper.reportShareResultExposure(accepted, 3);
						break;
					case 6045:
						mTitleView.setTitle(getString(R.string.shared_accept_fail));
						BlankViewUtils.showBlankViewSimple(blankView, R.drawable.ic_share_failure,
								getResources().getString(R.string.shared_accept_fail_exits), null);
						blankView.startAnimation();
						successLayout.setVisibility(View.GONE);
						progressBar.setVisibility(View.GONE);
						DataReportHelper.reportShareResultExposure(accepted, 5);
						break;
					default:
						mTitleView.setTitle(getString(R.string.shared_accept_fail));
						// The default branch picks one of three pages. No connection gives the
						// settings-action page, 408 gives a refresh-only page, and any other code
						// gives the page with both settings and refresh. Both refresh actions
						// rerun loadShareInfo.
						if (!NetworkUtils2.isNetworkConnected()) {
							BlankViewUtils.showBlankViewWithAction(blankView,
									R.drawable.ic_network_no,
									getResources().getString(R.string.network_not_connected),
									getString(R.string.no_network_lotties_path),
									getResources().getString(R.string.connect_network),
									new BlankViewUtils.OpenNetworkSettingsListener(mContext));
							DataReportHelper.reportNetErrExposure(1);
						} else if (resultCode == 408) {
							BlankViewUtils.showBlankViewWithAction(blankView,
									R.drawable.ic_network_error,
									getResources().getString(R.string.network_instability),
									getResources().getString(R.string.network_instability),
									getResources().getString(R.string.refresh),
									new BlankViewUtils.RefreshClickListener(mContext,
											new BlankViewUtils.RefreshCallback() {
										@Override
										public void clickRefresh() {
											loadShareInfo();
										}
									}));
							DataReportHelper.reportNetErrExposure(3);
						} else {
							BlankViewUtils.showNetworkButtonView(mContext, blankView,
									R.drawable.ic_network_error,
									getResources().getString(R.string.network_exception),
									getString(R.string.error_network_lotties_path),
									getResources().getString(R.string.setting_up_the_network),
									getResources().getString(R.string.refresh),
									new BlankViewUtils.RefreshCallback() {
										@Override
										public void clickRefresh() {
											loadShareInfo();
										}
									});
							DataReportHelper.reportNetErrExposure(2);
						}
						blankView.startAnimation();
						successLayout.setVisibility(View.GONE);
						progressBar.setVisibility(View.GONE);
						DataReportHelper.reportShareResultExposure(accepted, 6);
						break;
				}
			}
		});
	}

	/*
	* 显示接受共享设备信息
	* */
	private void showSuccessInfo(final int resultCode, final ArrayList<SuccessInfo> successInfos) {
		if (isFinishing())
			return;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (isFinishing())
					return;
				progressBar.setVisibility(View.GONE);
				successLayout.setVisibility(View.VISIBLE);
				if (successInfos == null || successInfos.size() == 0) return;
				SuccessInfo successInfo = successInfos.get(0);
				if (successInfo == null) return;

				shareFromView.setText(getString(R.string.share_from, successInfo.getNickname()));
				ImageLoadUtils.loadRoundOrRectImage(successInfo.getDevicePic(), deviceIconView, true, null);
				// Only the first two names are shown. For example, devices A, B and C fill
				// shared_devices_more with "A、B".
				if (successInfos.size() == 1) {
					devicesNameView.setText(successInfo.getDeviceName());
				} else {
					String name1 = successInfo.getDeviceName();
					String name2 = successInfos.get(1).getDeviceName();
					String name = getString(R.string.shared_devices_more, name1 + "、" + name2);
					devicesNameView.setText(name);
				}
				// With no stored device list, no device is matched and the next button is not made
				// visible.
				if (deviceList == null || deviceList.size() <= 0)
					return;

				// Only the first success entry's device id is matched; the loop stops at the first
				// matching uid.
				for (DeviceInfo deviceInfo : deviceList) {
					if (TextUtils.equals(deviceInfo.getDeviceUid(), successInfo.getDeviceId())) {
						ShareDeviceResultActivity.this.deviceInfo = deviceInfo;
						sdkHelper.setDeviceInfo(ShareDeviceResultActivity.this.deviceInfo);
						break;
					}
				}
				// Checks the field, not the loop variable, so a deviceInfo from an earlier run
				// also shows the button.
				if (deviceInfo != null) {
					nextButton.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/**
	 * Runs on the UI thread from handleAcceptResult, so it can change views directly before any
	 * async query.
	 */
	private void handleAcceptResponse(Object object) {
		mTitleView.setTitle(getString(R.string.shared_accept_success));
		blankView.stopAnimation();
		if (object instanceof ShareAcceptResponse) {
			ShareAcceptResponse acceptResponse = (ShareAcceptResponse) object;
			final ArrayList<SuccessInfo> successInfos = acceptResponse.getSuccessInfos();
			if (successInfos == null || successInfos.size() == 0) {
				showSuccessInfo(200, successInfos);
				return;
			}

			// 共享成功后，需要查询设备列表更新
			final ArrayList<DeviceInfo> devices = new ArrayList<>();
			RequestHelper.queryDevices(openId, authToken, 0, devices,
					new RequestHelper.CodeCallback() {
						@Override
						public void onResponse(int resultCode) {
							// Only a 200 result syncs the devices into the database, reloads
							// deviceList and posts event 4130. showSuccessInfo runs in both cases
							// so the success layout still appears.
							boolean saved = resultCode == 200;
							if (saved) {
								DbUtils.syncAddedDevice(openId, devices);
								deviceList = DbUtils.loadDeviceList(openId);
								RxBus.getInstance().post(new NormalEvent(4130));
							}
							showSuccessInfo(resultCode, successInfos);
						}
					});
		} else {
			showSuccessInfo(200, null);
		}
	}

	/**
	 * Does nothing until showSuccessInfo has matched a device. The outcome comes back through
	 * onLoadSdkEnd or onLoadSdkFailed.
	 */
	private void startPluginSdk() {
		if (deviceInfo == null)
			return;
		if (deviceInfo.isPluginSupport()) {
			sdkHelper.startUpPluginSdk(this, true);
		} else {
			sdkHelper.startUpPluginSdk(this, true);
		}
	}

	/**
	 * Cancels on the UI thread and skips a null dialog or one that is not showing, so it can be
	 * called from any SDK callback thread.
	 */
	private void dismissDialog(final Dialog dismissTarget) {
		if (isFinishing())
			return;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (isFinishing())
					return;
				if (dismissTarget != null && dismissTarget.isShowing()) {
					dismissTarget.cancel();
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		DataReportHelper.reportShareResultBtnClick(accepted, 2);
		// Device data is refreshed only after a successful accept.
		if (accepted) {
			ShareDeviceManager.getInstance().refreshDevices((RequestHelper.CodeCallback) null);
		}
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		RxBus.getInstance().unregister(this);
		if (sdkHelper != null) {
			sdkHelper.release();
		}
	}

	@Override
	public void onLoadSdkEnd(boolean success, final PluginInfo pluginInfo) {
		// A load without plugin info is ignored, so no dialog is created.
		if (pluginInfo == null)
			return;
		if (isFinishing())
			return;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (isFinishing())
					return;
				// Any earlier dialog is cancelled before loadingDialog is replaced, so no dialog
				// is left without a reference.
				dismissDialog(loadingDialog);
				String msg = getString(R.string.progress_loading);
				loadingDialog = DialogHelper2.createProgressDialog(activity, msg);
				final IOperationCallback subscribeCallBack = new IOperationCallback() {
					@Override
					public void onSccuess(int errCode, String value) {
						dismissDialog(loadingDialog);
						// Only a successful subscribe starts CloudTimer for the device; errors and
						// timeouts just close the dialog.
						CloudTimer.getInstance().startTiming(deviceInfo);
					}

					@Override
					public void onError(int errCode, String err) {
						VHomeLog.logVerbose("ShareDeviceResultActivity", "[onLoadSdkEnd-onError] err:" + err);
						dismissDialog(loadingDialog);
					}

					@Override
					public void onTimeout(int errCode, String err) {
						dismissDialog(loadingDialog);
					}
				};
				IotController.getInstance().startControl(deviceInfo,
						pluginInfo, subscribeCallBack, "iot", false,
						2);
				if (nextButton != null) {
					// onPluginStarted is run 500 ms after control starts, posted through
					// nextButton.
					nextButton.postDelayed(new Runnable() {
						@Override
						public void run() {
							AppContextHolder.delayedTaskHelper.onPluginStarted();
						}
					}, 500);
				}
			}
		});
	}

	@Override
	public void onLoadSdkFailed(int failReason) {
		// Only reason 1 shows a toast; any other reason fails with no message.
		if (failReason == 1) {
			ToastUtils.showToast(this, R.string.network_error_tips);
		}
	}

	@RxBus.Subscribe
	@Override
	public void normalEvent(final NormalEvent event) {
		if (isFinishing()) {
			VHomeLog.logVerbose("ShareDeviceResultActivity", "[normalEvent] invalid");
			return;
		}
		if (event == null)
			return;
		// Event 4121 reruns the whole accept flow.
		if (event.getEventType() == 4121) {
			loadShareInfo();
		}
	}

	@Override
	public View getCalcBlurView() {
		return scrollView;
	}

	@Override
	public View getExtendedView() {
		return scrollContentView;
	}

	@Override
	public View getObservedView() {
		return scrollView;
	}

	@Override
	public int applyScrollType() {
		return 3;
	}

	@Override
	protected void setupBlurFeature() {
		// The fields are assigned before super.setupBlurFeature() because the getter overrides
		// return them, and they stay null until this runs.
		scrollView = findViewById(R.id.scroll_view);
		NestedScrollHelper.setupNestedScroll(ShareDeviceResultActivity.this,
				scrollView, true);
		scrollContentView = findViewById(R.id.scroll_content_view);

		super.setupBlurFeature();
	}

	@Override
	protected int getBlurBottomInterval() {
		// No bottom gap is applied to the blur area.
		return 0;
	}

}
