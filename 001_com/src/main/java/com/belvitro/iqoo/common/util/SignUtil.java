/*
 * Chains two ParamSignHelper.sign calls, feeding the first result into a call tagged "2"; a null
 * list or any exception yields an empty string.
 */
package com.belvitro.iqoo.common.util;

import java.util.List;

public class SignUtil {

	public static String sign(List<String> list) {
		try {
			if (list == null) {
				return "";
			}
			String sign = ParamSignHelper.sign(list, true);
			return ParamSignHelper.sign("2", sign);
		} catch (Exception e) {
			return "";
		}
	}

}
