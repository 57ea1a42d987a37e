package com.valvotra.esign.paas.tech.util;

import com.valvotra.esign.paas.tech.bean.result.Result;

/**
 * 请求结果判断
 */
public class RequestUtil {

    private RequestUtil() {
    }

    /**
     * A request succeeded when a result came back with errCode 0.
     */
    public static boolean isRequestSuccess(Result result) {
        return result != null && result.success();
    }
}
