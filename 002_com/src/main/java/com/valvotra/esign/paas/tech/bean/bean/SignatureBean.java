package com.valvotra.esign.paas.tech.bean.bean;

import com.valvotra.certinfo.SignatureInfo;

/**
 * 签名信息
 */
public class SignatureBean extends SignatureInfo {

}
