/*
 * Collects request parameters in a map and joins them into a key=value string separated by '&'.
 * Each value is passed through AppMD5.encodeUrlParamsValue, while keys are written as given.
 */
package com.baidu.mapcomplatform.comapi.synchronization.util;

import com.baidu.mapcomplatform.comjni.util.AppMD5;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 构建URL请求参数 key=value形式，多个参数使用‘&’连接
 */
public final class UrlParamBuilder implements SyncParamBuilder {

	private Map<String, String> params;

	@Override
	public String buildString() {

		if (this.params != null && !this.params.isEmpty()) {
			String strUrlPat = new String();
			int i = 0; // 参数索引
			// The output order follows the map: putParam creates a LinkedHashMap, so insertion
			// order is kept, while a map given to setParams keeps its own ordering.
			for (String key : this.params.keySet()) {
				String value = AppMD5.encodeUrlParamsValue(this.params.get(key));
				if (0 == i) {
					strUrlPat += key + "=" + value; // 第一个参数
				} else {
					strUrlPat += "&" + key + "=" + value;
				}
				i += 1;
			}
			return strUrlPat;
		}

		// Returns null rather than an empty string when no parameter was ever set.
		return null;
	}

	@Override
	public Object params(Map map) {
		return setParams(map);
	}

	@Override
	public Object addParams(String key, String value) {
		return putParam(key, value);
	}

	/**
	 * 
	 * 设置参数，替换整个参数列表
	 * 
	 * @param params 参数列表
	 * @return 当前构建器
	 */
	public UrlParamBuilder setParams(Map<String, String> params) {
		this.params = params;
		return this;
	}

	/**
	 * 设置参数列表中一个key与value
	 * 
	 * @param key 参数名
	 * @param value 参数值
	 * @return 当前构建器
	 */
	public UrlParamBuilder putParam(String key, String value) {
		if (this.params == null) {
			this.params = new LinkedHashMap<String, String>();
		}

		this.params.put(key, value);
		return this;
	}

}
