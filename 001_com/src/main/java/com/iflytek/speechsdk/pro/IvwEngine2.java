/*
 * Wraps a native wake-up engine behind the SpeechEngine interface and drives it through one state
 * field, UNINIT, IDLE, VERIFY or ENROLL. setConfig builds and starts verification, and getStatus
 * stops it. loadConfig starts enrollment, and start stops it. writeAudio sends each buffer to the
 * verify or enroll path based on the current state. When enrollment finishes, the accessor's
 * onStatus callback saves the enroll resources and records their paths in the IvwConfig.
 * getResults and checkResource later list and delete those files against the same records.
 */
package com.iflytek.speechsdk.pro;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class IvwEngine2 implements SpeechEngine {
	private final String tag = "IvwEngine";

	private Context context = null;
	private String engineKey = null;
	private IvwConfig resManager = null;
	private IvwEngine accessor = null;
	private EngineListener listener = null;
	/**
	 * Changed only through setState. The public methods read it first and reject calls made in the
	 * wrong state with codes such as 21002 or 21005.
	 */
	private volatile State state = State.UNINIT;
	private boolean engineCreated = false;
	/**
	 * Set by loadConfig from a list split on ";". Index i of this array is the file that
	 * enrollSaveRes(i, ...) writes in onStatus.
	 */
	private String[] enrollPaths = null;
	/**
	 * Both init times stay -1 until the first setConfig or loadConfig measures them. getParameter
	 * returns them as strings.
	 */
	private long wakeupInitTime = -1;
	private long enrollInitTime = -1;
	private IvwCallback callback = new IvwCallback() {
		@Override
		public void onResult(EngineResult result) {
			// 识别结果回调
			if (null != listener) {
				listener.onResult(result);
			}
		}

		@Override
		public void onError(int i) {
			if (null != listener) {
				listener.onEvent(i);
			}
		}

		@Override
		public void onProgress(int i, int i1) {
			if (null != listener) {
				listener.onProgress(i, i1);
			}
		}

		// Reached at the end of enrollment. It assumes loadConfig has already set enrollPaths.
		@Override
		public void onStatus(int status) {
			// Save every enroll resource, then report the threshold
			File file = new File(enrollPaths[0]);
			File parent = file.getParentFile();
			if (null != parent) {
				parent.mkdirs();
			}
			for (int i = 0; enrollPaths.length > i; i++) {
				String enrollPath = enrollPaths[i];
				// Only resources that save with a return of 0 are registered. A path that fails to
				// save is never listed by getResults.
				if (0 == accessor.enrollSaveRes(i, enrollPath)) {
					resManager.insertResPath(enrollPath);
				}
			}
			if (null != listener) {
				// Passes the status together with the enroll threshold, reusing the onVolume
				// channel.
				listener.onVolume(status, accessor.enrollGetThresh());
			}
		}
	};

	public IvwEngine2(Context context, String engineKey, IvwConfig resManager) {
		this.context = context;
		this.engineKey = engineKey;
		this.resManager = resManager;
		accessor = IvwFactory.createIvw("ivw_6.0");

		// When no accessor exists, the state stays UNINIT. Every state-checked method then returns
		// 21002 without touching the accessor.
		if (accessor == null) {
			if (DebugLog.isDebugEnabled()) {
				DebugLog.logError(tag, "constructor | IvwAccessor = null");
			}
			return;
		}
		accessor.setCallback(callback);

		if (!accessor.loadLibrary()) {
			DebugLog.logError(tag, "lib load failed");
		} else {
			DebugLog.logInfo(tag, "lib loaded, version = "
					+ accessor.getVersion());
			resManager.checkVersionChanged("602");
			// Only a successful library load moves the engine to IDLE. If the load fails, the
			// state stays UNINIT.
			setState(State.IDLE);
		}
	}

	@Override
	public synchronized void release() {
		if (accessor == null) {
			if (DebugLog.isDebugEnabled()) {
				DebugLog.logError(tag, "release | IvwAccessor = null");
			}
			return;
		}

		// 强制停止唤醒
		getStatus();

		// 强制停止录入
		start();

		if (engineCreated) {
			accessor.destroy();
			engineCreated = false;
		}

		accessor.setCallback(null);
		listener = null;
		// Succeeds from IDLE. If the library never loaded, the state is still UNINIT, so this
		// transition is refused and only a warning is logged.
		setState(State.UNINIT);
	}

	@Override
	public synchronized void setListener(EngineListener listener) {
		this.listener = listener;
	}

	@Override
	public synchronized int setConfig(SpeechParams params) {
		DebugLog.logInfo(tag, "startVerify");

		if (null == params) {
			DebugLog.logError(tag, "params = null");
			return 20012;
		}

		int engineType;
		String wakeCm;
		String vprCm;
		String vprModelResInfo;
		String vprEnrollResPath;
		String expVersion;
		int errorCode;
		State mState = getState();
		if (State.UNINIT == mState) {
			DebugLog.logError(tag, "state = " + mState);
			return 21002;
		} else if (State.IDLE != mState) {
			DebugLog.logError(tag, "state = " + mState);
			return 21005;
		}

		long startTime = SystemClock.elapsedRealtime();

		if (TextUtils.isEmpty(params.get("wake_model_res_info"))) {
			DebugLog.logError(tag, "wakeModelResInfo is empty");
			return 25107;
		}

		vprModelResInfo = params.get("vpr_model_res_info");
		vprEnrollResPath = params.get("vpr_enroll_res_path");

		errorCode = 0;

		// The engine is rebuilt unless it already exists and the caller passes
		// is_need_reinit_engine as false. The flag defaults to true, so an existing engine is
		// recreated by default.
		if (!engineCreated || params.getBoolean("is_need_reinit_engine", true)) {
			if (engineCreated) {
				accessor.destroy();
				engineCreated = false;
			}

			errorCode = accessor.create(params);
		}
		// This is measured even when creation is skipped, so in that case it records only the time
		// spent on the checks above.
		wakeupInitTime = SystemClock.elapsedRealtime() - startTime;
		if (errorCode != 0) {
			// engineCreated was cleared before create, or was never set, so a failed create leaves
			// it false and the code is returned.
			accessor.destroy();
		} else {
			engineCreated = true;
			engineType = params.getInt("engine_type", 256);
			errorCode = accessor.setParam("engine_type", engineType + "");
			if (errorCode != 0) {
				DebugLog.logError(tag, "setParam engineType errorCode = "
						+ errorCode);
				return errorCode;
			}

			// engine_type is a bit set: 0x100 enables wake and 0x200 enables voiceprint. For
			// example, 768 (0x300) sets both wake_cm and vpr_cm, while the default 256 sets only
			// wake_cm.
			if (256 == (engineType & 0x100)) {
				wakeCm = params.getOrDefault("wake_cm", "0");
				accessor.setParam("wake_cm", wakeCm);
			}
			if (512 == (engineType & 0x200)) {
				// These vpr checks run after the engine is created. Returning here leaves the
				// state IDLE but the engine created.
				if (TextUtils.isEmpty(vprModelResInfo)) {
					DebugLog.logError(tag, "vprModelResInfo is empty");
					return 25107;
				}
				if (TextUtils.isEmpty(vprEnrollResPath)) {
					DebugLog.logError(tag, "vprEnrollResPath is empty");
					return 25107;
				}
				vprCm = params.getOrDefault("vpr_cm", "0");
				accessor.setParam("vpr_cm", vprCm);
			}

			if (null != params) {
				// SNR values are forwarded only when the caller set them, so the fallbacks 130 and
				// 50 apply only when a present value cannot be read as an int.
				if (params.contains("ivw_snr_threshold")) {
					int threshold = params.getInt("ivw_snr_threshold", 130);
					accessor.setParam("ivw_snr_threshold", threshold + "");
				}
				if (params.contains("ivw_snr_eos")) {
					int eos = params.getInt("ivw_snr_eos", 50);
					accessor.setParam("ivw_snr_eos", eos + "");
				}

				expVersion = params.getOrDefault("is_use_secret_codec", "false");
				accessor.setParam("is_use_secret_codec", expVersion);
			}

			errorCode = accessor.start();
			if (errorCode != 0) {
				DebugLog.logError(tag, "start errorCode = " + errorCode);
				return errorCode;
			} else {

				// Verification audio is accepted by writeAudio only after this transition.
				setState(State.VERIFY);
			}
		}

		return errorCode;
	}

	@Override
	public synchronized int getStatus() {
		DebugLog.logInfo(tag, "stopVerify");

		State mState = getState();
		if (State.UNINIT == mState) {
			DebugLog.logError(tag, "state = " + mState);
			return 21002;
		} else if (State.VERIFY != mState) {
			DebugLog.logError(tag, "state = " + mState);
			return 25101;
		}

		setState(State.IDLE);

		accessor.stop();

		return 0;
	}

	@Override
	public synchronized int endAudio() {
		DebugLog.logInfo(tag, "endVerify");

		State mState = getState();
		int ret = 0;
		if (State.UNINIT == mState) {
			DebugLog.logError(tag, "state = " + mState);
			return 21002;
		} else if (State.VERIFY != mState) {
			DebugLog.logError(tag, "state = " + mState);
			return 25101;
		}

		// Signals the end of verify input without changing the state. getStatus is still needed to
		// return to IDLE.
		accessor.endData();
		return ret;
	}

	@Override
	public synchronized int loadConfig(SpeechParams params) {
		DebugLog.logInfo(tag, "startEnroll");

		if (null == params) {
			DebugLog.logError(tag, "params = null");
			return 20012;
		}

		State mState = getState();
		int ret = 0;
		if (State.UNINIT == mState) {
			DebugLog.logError(tag, "state = " + mState);
			return 21002;
		} else if (State.IDLE != mState) {
			DebugLog.logError(tag, "state = " + mState);
			return 21005;
		}

		if (TextUtils.isEmpty(params.get("wake_model_res_info"))) {
			DebugLog.logError(tag, "wakeModelResInfo is empty");
			return 25107;
		}
		String enrollResPath;
		// Unlike setConfig, this is an exact match rather than a bit test. Only 512 selects the
		// voiceprint enroll path, and 768 falls to the wake path.
		if (512 == params.getInt("engine_type", 256)) {
			if (TextUtils.isEmpty(params.get("vpr_model_res_info"))) {
				DebugLog.logError(tag, "vprModelResInfo is empty");
				return 25107;
			}
			enrollResPath = params.get("vpr_enroll_res_path");
			// The path key is removed from params before enrollCreate sees them.
			params.removeAndGet("vpr_enroll_res_path");
		} else {
			enrollResPath = params.get("wake_enroll_res_path");
			params.removeAndGet("wake_enroll_res_path");
		}

		if (TextUtils.isEmpty(enrollResPath)) {
			DebugLog.logError(tag, "enrollResPath is empty");
			return 20012;
		}
		DebugLog.logDebug(tag, "EnrollResPath = " + enrollResPath);
		// For example, "a.irf;b.irf" yields two paths that onStatus saves as indexes 0 and 1. The
		// input ";" splits to zero entries and is rejected below.
		String[] splitEnrollResPaths = enrollResPath.split(";");
		if ((splitEnrollResPaths == null) || (splitEnrollResPaths.length == 0)) {
			DebugLog.logError(tag, "splitEnrollResPaths is empty");
			return 20012;
		}
		enrollPaths = splitEnrollResPaths;
		long startTime = SystemClock.elapsedRealtime();
		ret = accessor.enrollCreate(params);
		enrollInitTime = SystemClock.elapsedRealtime() - startTime;
		if (0 == ret) {
			// 创建录入引擎后才能设置参数

			if (params.contains("ivw_vad_minms_min")) {
				int vadMinMs = params.getInt("ivw_vad_minms_min", 510);
				accessor.enrollSetParam("ivw_vad_minms_min", vadMinMs + "");
			}
			if (params.contains("ivw_vad_minms_max")) {
				int maxVadMinMs = params.getInt("ivw_vad_minms_max", 4000);
				accessor.enrollSetParam("ivw_vad_minms_max", maxVadMinMs + "");
			}

			String path = params.get("vpr_enroll_output_audio_dir_path");
			accessor.enrollSetParam("vpr_enroll_output_audio_dir_path", path);
			String name = params.get("vpr_enroll_name");
			accessor.enrollSetParam("vpr_enroll_name", name);
			String isUserSecret = params.getOrDefault("is_use_secret_codec", "false");
			accessor.enrollSetParam("is_use_secret_codec", isUserSecret);

			ret = accessor.enrollStart();
			if (0 != ret) {
				DebugLog.logError(tag, "enrollStart errorCode = " + ret);
				// A failed start tears down the enroll engine so the next loadConfig begins from
				// IDLE with nothing left over.
				accessor.enrollDestroy();
				return ret;
			} else {
				setState(State.ENROLL);
			}
		}

		return ret;
	}

	@Override
	public synchronized int create() {
		DebugLog.logInfo(tag, "startEnroll");

		State mState = getState();
		if (State.UNINIT == mState) {
			DebugLog.logError(tag, "state = " + mState);
			return 21002;
		} else if (State.ENROLL != mState) {
			DebugLog.logError(tag, "state = " + mState);
			return 25101;
		}
		// Restarts enrollment on the existing enroll engine without changing the state. It is
		// valid only in ENROLL, after loadConfig.
		int ret = accessor.enrollStart();
		return ret;
	}

	@Override
	public synchronized int start() {
		DebugLog.logInfo(tag, "stopEnroll");

		State mState = getState();
		if (State.UNINIT == mState) {
			DebugLog.logError(tag, "state = " + mState);
			return 21002;
		} else if (State.ENROLL != mState) {
			DebugLog.logError(tag, "state = " + mState);
			return 25101;
		}
		// Setting IDLE before enrollDestroy means writeAudio calls arriving afterwards are
		// rejected with 25101.
		setState(State.IDLE);
		accessor.enrollDestroy();
		return 0;
	}

	@Override
	public synchronized int stop() {
		DebugLog.logInfo(tag, "enrollEndData");

		State mState = getState();
		if (State.UNINIT == mState) {
			DebugLog.logError(tag, "state = " + mState);
			return 21002;
		} else if (State.ENROLL != mState) {
			DebugLog.logError(tag, "state = " + mState);
			return 25101;
		}
		// Ends enroll input. The save and threshold report then arrive through onStatus.
		int ret = accessor.enrollEndData();
		return ret;
	}

	@Override
	public synchronized int writeAudio(byte[] data, int size) {
		int ret = 0;
		State mState = getState();
		if (State.UNINIT == mState) {
			DebugLog.logError(tag, "state = " + mState);
			return 21002;
		}

		// Routing depends only on the state: VERIFY feeds recognition, ENROLL feeds enrollment,
		// and IDLE returns 25101.
		if (State.VERIFY == mState) {
			ret = accessor.processData(data, size);
		} else if (State.ENROLL == mState) {
			ret = accessor.enrollProcessData(data, size);
		} else {
			DebugLog.logError(tag, "processAudio | state = " + mState);
			ret = 25101;
		}
		return ret;
	}

	@Override
	public synchronized boolean checkResource(String resPath) {
		DebugLog.logInfo(tag, "deleteEnrollRes | filePath = " + resPath);

		boolean ret = false;
		if (!TextUtils.isEmpty(resPath)) {
			// The path is deregistered whether or not the delete succeeds. The return value
			// reports only the file deletion.
			ret = new File(resPath).delete();
			resManager.deleteResPath(resPath);
		}
		DebugLog.logDebug(tag, "deleteEnrollRes | ret = " + ret);

		return ret;
	}

	@Override
	public synchronized String[] getResults(String absoluteResPath) {
		DebugLog.logInfo(tag, "queryEnrollRes | dirPath = " + absoluteResPath);

		String[] ret = null;
		// Returns null for an empty path, a missing folder, or a path that is not a folder. It
		// returns an empty array when the folder holds no registered files.
		if (TextUtils.isEmpty(absoluteResPath)) {
			return null;
		}

		File dir = new File(absoluteResPath);
		if (!dir.exists()) {
			DebugLog.logWarn(tag, "queryEnrollRes | dir not exist");
		} else {
			File[] files = dir.listFiles();
			if (files == null) {
				DebugLog.logWarn(tag, "queryEnrollRes | dir is not a directory");
			} else {
				List<String> list = new ArrayList<String>(); // res name list

				for (File file : files) {
					String ResPath = file.getAbsolutePath();

					// filter by list
					if (!resManager.isContainResPath(ResPath)) {
						continue;
					}

					String name = file.getName();
					// replace removes every ".irf" in the name, not only a trailing one. For
					// example, "user1.irf" becomes "user1".
					name = name.replace(".irf", "");
					DebugLog.logDebug(tag, "queryEnrollRes | name = " + name);
					list.add(name);
				}

				ret = new String[list.size()];
				list.toArray(ret);
			}
		}

		return ret;
	}

	@Override
	public String getParameter(String key) {
		if (accessor == null) {
			if (DebugLog.isDebugEnabled()) {
				DebugLog.logError(tag, "getParam | IvwAccessor = null");
			}
			return null;
		}
		if ("eng_ver".equals(key)) {
			return accessor.getVersion();
		} else {
			if ("wakeup_init_time_cost".equals(key)) {
				return wakeupInitTime + "";
			}
			if ("enroll_init_time_cost".equals(key)) {
				return enrollInitTime + "";
			}
			return accessor.getParam(key);
		}
	}

	@Override
	public int setParameter(String key, String value) {
		if (accessor == null) {
			DebugLog.logError(tag, "setParam | IvwAccessor = null");
			return 25000;
		}
		return accessor.setParam(key, value);
	}

	enum State {
		UNINIT, IDLE, VERIFY, ENROLL;
	}

	/**
	 * Allowed transitions: UNINIT goes only to IDLE, IDLE goes to any state, and VERIFY or ENROLL
	 * go only back to IDLE. A refused move leaves the state unchanged and returns false, which the
	 * callers here ignore.
	 */
	synchronized private boolean setState(State state) {
		DebugLog.logInfo(tag, "setState | mState = " + this.state + ", state = "
				+ state);

		boolean ret = false;

		do {
			if (State.UNINIT == this.state) {
				if (State.IDLE == state) {
					ret = true;
					this.state = state;
				}
			} else if (State.IDLE == this.state) {
				ret = true;
				this.state = state;
			} else if (State.IDLE != this.state) {
				if (State.IDLE == state) {
					ret = true;
					this.state = state;
				}
			}
		} while (false);

		if (!ret) {
			DebugLog.logWarn(tag, "setState failed");
		}

		return ret;
	}

	private State getState() {
		return state;
	}
}
