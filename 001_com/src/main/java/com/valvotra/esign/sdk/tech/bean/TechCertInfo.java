package com.valvotra.esign.sdk.tech.bean;

import com.valvotra.certinfo.model.CertificateData;

/**
 * The fields of a parsed certificate, as the tech SDK reads them.
 */
public class TechCertInfo extends CertificateData {
}
