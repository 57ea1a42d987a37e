package com.valvotra.esign.paas.tech.bean.bean;

import com.valvotra.certinfo.CertificateInfo;

/**
 * 签名证书信息
 */
public class CertBean extends CertificateInfo {

}
