/*
 * Holds the synthesis resource for one engine in two steps. A "tts_res_info" value is first
 * recorded as pending, and a later "is_switch_res" call closes the current AisoundResource and
 * loads the pending one in its place. Both steps lock on the AisoundResource class object, which
 * is also the monitor the engine holds while reading resource bytes. This keeps a switch from
 * overlapping such a read. The context, path and store are kept but are not read here.
 */
package com.iflytek.speechsdk.pro;

import android.content.Context;
import android.text.TextUtils;

/**
 * 
 * AisoundConfig
 * 
 */
public class AisoundConfig {

	private Context context;

	private String resourcePath = null;
	private KeyValueStore ttsConfig = null;

	/**
	 * 当前资源
	 */
	private AisoundResource ttsResource;

	/*
	 * 待切换的资源信息
	 */
	private String pendingResInfo = null;

	public AisoundConfig(Context cfx, String resourcePath, KeyValueStore store) {
		this.ttsConfig = store;
		this.resourcePath = resourcePath;
		this.context = cfx;
	}

	/***
	 * 设置参数
	 */
	public int setParam(String key, String value) {

		// Any key other than the two handled ones leaves this at -1.
		int ret = -1;
		if ("tts_res_info".equals(key)) {
			ret = this.setResInfo(value);
		} else if ("is_switch_res".equals(key)) {
			ret = this.switchRes(value);
		}
		return ret;
	}

	/**
	 * 设置资源
	 * 
	 * @param resPath
	 *            :资源信息
	 * @return 0 success, 1 资源未变 <br>
	 */
	private int setResInfo(String resPath) {

		// Takes the class-level monitor so that the pending value is compared and written
		// atomically with respect to switchRes.
		synchronized (AisoundResource.class) {

			int ret = 0;
			if (TextUtils.isEmpty(resPath)) {
				DebugLog.logWarn("AisoundConfig", "setRes | resInfo is empty");
				ret = 24005;
			} else {
				if (ttsResource != null) {
					if (resPath.equals(ttsResource.getResInfo())) {
						DebugLog.logInfo("AisoundConfig",
								"setRes | resInfo same");
						// A return of 1 leaves pendingResInfo untouched, so an earlier unswitched
						// value stays queued.
						ret = 1;
					} else {
						DebugLog.logInfo("AisoundConfig",
								"setRes | resInfo changed");
					}
				} else {
					DebugLog.logInfo("AisoundConfig",
							"setRes | resInfo first set");
				}
				if (ret == 0) {
					// 首次 或者 配置改变
					this.pendingResInfo = resPath;
				}
			}
			return ret;
		}
	}

	/***
	 * 获取当前资源
	 */
	public AisoundResource getResource() {
		return ttsResource;
	}

	/**
	 * 资源切换
	 */
	public int switchRes(String isSwitch) {

		// 不切换资源
		if (isSwitch != null
				&& ("0".equalsIgnoreCase(isSwitch) || "false"
						.equalsIgnoreCase(isSwitch))) {
			// Only "0" or "false" (in any case) skip the switch. Null, "true" or any other text
			// goes on to switch.
			DebugLog.logDebug("AisoundConfig", "switchRes | false");
			return 0;
		}

		int ret = 0;
		// 切换资源
		synchronized (AisoundResource.class) {
		// With nothing pending this returns 0 and does nothing, so repeated switch calls after a
		// successful load are harmless.
		if (this.pendingResInfo != null) {

			// 释放资源
			if (this.ttsResource != null) {
				this.ttsResource.close();
				this.ttsResource = null;
			}

			this.ttsResource = new AisoundResource();
			ret = this.ttsResource.loadResInfo(this.pendingResInfo);

			// On a failed load the half-built resource is closed and dropped, leaving
			// getResource() null. pendingResInfo stays set, so the next switch retries the same
			// info.
			if (ret != 0) {
				this.ttsResource.close();
				this.ttsResource = null;
			} else {
				this.pendingResInfo = null;
			}
		}
		}
		return ret;
	}

}
