package com.valvotra.esign.paas.tech.bean.bean;

import com.valvotra.certinfo.model.CertificateData;

/**
 * 证书解析信息
 */
public class CertInfo extends CertificateData {

}
