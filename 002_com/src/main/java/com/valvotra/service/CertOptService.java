/*
 * Declares one operation that turns a Base64-encoded certificate into certificate data.
 */
package com.valvotra.service;

import com.valvotra.certinfo.model.CertificateData;

public interface CertOptService {
    /**
     * 获取签章验签相关的证书信息
     */
    public CertificateData getCertInfo(final String base64Cert);
}
