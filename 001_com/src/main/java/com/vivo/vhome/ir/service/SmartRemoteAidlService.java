/*
 * Exposes an AIDL binder that lets another process read and change this app's IR remote state.
 * Each bind gets a fresh RemoteBinder. Its methods delegate to shared stores: the user-instruction
 * flag in VHomeUtils, string sets and booleans in SharedPreferencesUtils, and IR data in
 * IrDataManager. The disconnect call and the startSyncIrData action block the calling binder
 * thread on a CountDownLatch until an asynchronous login check or IR sync reports back. The
 * generic request and send calls dispatch on an action string and answer through a result Bundle
 * or a boolean.
 */
package com.vivo.vhome.ir.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.vivo.cp.ir.IrManager;
import com.vivo.iot.common.config.GlobalConfig;
import com.vivo.vhome.GetIrRemoteSortInfoCallBack;
import com.vivo.vhome.SmartRemoteAidlInterface;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.ir.IrDataManager;
import com.vivo.vhome.ir.model.IrDeviceInfo;
import com.vivo.vhome.smartWidget.WidgetDeviceManager;
import com.vivo.vhome.utils.AppContextHolder;
import com.vivo.vhome.utils.IrRemoteWidgetTipHelper;
import com.vivo.vhome.utils.SharedPreferencesUtils;
import com.vivo.vhome.utils.VHomeLog;
import com.vivo.vhome.utils.VHomeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

public class SmartRemoteAidlService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		// A new stub is built for each bind, and it holds no state beyond its tag, so instances
		// share state only through the static managers they call.
		return new RemoteBinder();
	}

	static class RemoteBinder extends SmartRemoteAidlInterface.Stub {
		private static final String TAG = "SmartRemoteAidlBinder";

		@Override
		public boolean isConnected() throws RemoteException {
			VHomeLog.logVerbose(TAG, "needUserInstruction");
			// Returns the stored flag for showing user instructions, the same flag that disconnect
			// clears.
			boolean show = VHomeUtils.isShowUserInstructions();
			return show;
		}

		@Override
		public void disconnect() throws RemoteException {
			VHomeLog.logInfo(TAG, "setUserInstructionsHide");
			// Clears that flag, then initialises the IR SDK, posts an RxBus event and asks the
			// keyguard widget to refresh, all before the sync wait below.
			VHomeUtils.setShowUserInstructions(false);
			IrManager.initSeldeNoSdk(AppContextHolder.context, GlobalConfig.isTestDev());
			RxBus.getInstance().post(new NormalEvent(4133));
			WidgetDeviceManager.sendBroadcastUpdateKeyguardWidget(AppContextHolder.context);
			// Counted down by whichever login branch finishes: at once when logged out, or from
			// the IR sync callback when logged in.
			final CountDownLatch latch = new CountDownLatch(1);
			AccountManager2.getInstance().checkLogin(new AccountManager2.LoginStateListener() {
				@Override
				public void onIsLogin(boolean isLogin) {
					if (isLogin) {
						IrDataManager.getInstance().startSyncIrData(new IrDataManager.SyncFinishCallback() {
							@Override
							public void onSyncFinish() {
								//是否已经数据同步完成
								if (latch.getCount() > 0) {
									latch.countDown();
								}
							}
						});
					} else {
						if (latch.getCount() > 0) {
							latch.countDown();
						}
					}
				}
			});
			try {
				// Waits with no time limit, so the caller's binder call returns only after the
				// latch opens; an interrupt is logged and the method returns without waiting
				// further.
				latch.await();
				VHomeLog.logInfo(TAG, "setUserInstructionsHide, continue");
			} catch (InterruptedException e) {
				VHomeLog.logErrorWithTag(TAG, "setUserInstructionsHide ex:" + e);
			}
		}

		@Override
		public List<String> getDeviceList() throws RemoteException {
			VHomeLog.logVerbose(TAG, "getNotExposedIrDeviceIds");
			// Reads the id set kept under not_exposed_after_add_ir_ids; release writes null to the
			// same key.
			Set<String> idSet = SharedPreferencesUtils.getStringSet3("not_exposed_after_add_ir_ids", null);
			if (idSet != null && !idSet.isEmpty()) {
				VHomeLog.logVerbose(TAG, "idSet: " + idSet);
				// Copies the set into a list, so the order is whatever the set iterates; a missing
				// or empty set gives an empty list instead.
				return new ArrayList<>(idSet);
			}
			return Collections.emptyList();
		}

		@Override
		public void release() throws RemoteException {
			VHomeLog.logVerbose(TAG, "clearNotExposedIrDeviceIds");
			SharedPreferencesUtils.putStringSet3("not_exposed_after_add_ir_ids", null);
		}

		@Override
		public Bundle request(String action, Bundle data) throws RemoteException {
			VHomeLog.logInfo(TAG, "getDataFromRemote, action:" + action);
			// Result codes are -1 for success and 1 for invalid parameters; an unrecognised action
			// returns this bundle with no code set.
			Bundle resultBundle = new Bundle();
			if (TextUtils.isEmpty(action)) {
				setParamInvalid(resultBundle);
				return resultBundle;
			}
			switch (action) {
				case "getIrDeviceInfoIdNeedShowAppWidgetDialog":
					if (data == null) {
						setParamInvalid(resultBundle);
						return resultBundle;
					}
					// Sets this class's loader so the serialized id list can be read back from the
					// caller's Bundle.
					data.setClassLoader(getClass().getClassLoader());
					ArrayList<String> idList = (ArrayList<String>) data.getSerializable("param_data");
					// The ids name the caller's remotes; the tip is decided on their stored devices.
					ArrayList<IrDeviceInfo> devices = new ArrayList<>();
					List<IrDeviceInfo> stored = IrDataManager.getInstance().queryIrDevicesFromDbNoCache();
					// Keeps the stored devices whose numeric id, as a string, is in the caller's
					// list; for ids ["3","7"] and stored ids 3 and 5, only device 3 is kept. A
					// null stored list or null id list leaves devices empty.
					for (int i = 0; stored != null && idList != null && i < stored.size(); i++) {
						IrDeviceInfo device = stored.get(i);
						if (idList.contains(String.valueOf(device.getId()))) {
							devices.add(device);
						}
					}
					long id = IrRemoteWidgetTipHelper.getRemoteWidgetTipDeviceId(devices, true);
					VHomeLog.logInfo(TAG, "getIrDeviceInfoIdNeedShowAppWidgetDialog, id:" + id);
					// The long id from the helper is narrowed to int for result_data.
					resultBundle.putInt("result_data", (int) id);
					setResultOk(resultBundle);
					break;
				default:
					break;
			}
			return resultBundle;
		}

		private void setResultOk(Bundle bundle) {
			setResult(bundle, -1, "OK");
		}

		private void setParamInvalid(Bundle bundle) {
			setResult(bundle, 0x01, "param invalid!");
		}

		private void setResult(Bundle bundle, int code, String msg) {
			if (bundle == null) {
				return;
			}
			bundle.putInt("result_code", code);
			bundle.putString("result_msg", msg);
		}

		@Override
		public boolean send(String action, Bundle data) throws RemoteException {
			VHomeLog.logInfo(TAG, "setDataToRemote, action:" + action);
			// Returns false for an empty or unrecognised action and true once a known action has
			// run.
			if (TextUtils.isEmpty(action)) {
				return false;
			}
			switch (action) {
				case "setAppwidgetDialogNoTip":
					SharedPreferencesUtils.putBoolean3("add_remote_app_widget_no_tip", true);
					break;
				case "startSyncIrData":
					// The call returns only after onSyncFinish counts this latch down, or after an
					// interrupt.
					final CountDownLatch latch = new CountDownLatch(1);
					IrDataManager.getInstance().startSyncIrData(new IrDataManager.SyncFinishCallback() {
						@Override
						public void onSyncFinish() {
							VHomeLog.logInfo(TAG, "onSyncFinish");
							latch.countDown();
						}
					});
					try {
						latch.await();
						VHomeLog.logInfo(TAG, "setDataToRemote, continue");
					} catch (InterruptedException e) {
						VHomeLog.logErrorWithTag(TAG, "startSyncIrData ex:" + e);
					}
					break;
				default:
					return false;
			}
			return true;
		}

		@Override
		public void queryIrSortInfos(String[] categoryNames, GetIrRemoteSortInfoCallBack callBack) throws RemoteException {
			// Passes the category names and callback straight to VHomeUtils; results reach the
			// caller through the callback, not a return value.
			VHomeUtils.getSmartRemoteSortInfo(categoryNames, callBack);
		}

		@Override
		public void queryIrSortInfo(String category, String sortCategoriesData, GetIrRemoteSortInfoCallBack callBack) throws RemoteException {
			// Hands the category, its sort data string and the callback to
			// VHomeUtils.saveSmartRemoteSortInfo.
			VHomeUtils.saveSmartRemoteSortInfo(category, sortCategoriesData, callBack);
		}
	}

}
