/*
 * Counts a Result as successful only when it is non-null and its error code is 0.
 */
package com.valvotra.esign.sdk.tech.v3.util;

import com.valvotra.esign.sdk.tech.bean.result.Result;

public class ResultUtil {

	public static boolean isSuccess(Result result) {
		if(null != result && 0==result.getErrCode()) {
			return true;
		}
		return false;
	}

}
