package com.valvotra.esign.sdk.tech.bean;

import com.valvotra.esign.sdk.tech.bean.result.GetSignServiceDetailResult;

/**
 * Reply of the sign-service detail query: the fields of the detail result.
 */
public class SignServiceDetailBean extends GetSignServiceDetailResult {
}
