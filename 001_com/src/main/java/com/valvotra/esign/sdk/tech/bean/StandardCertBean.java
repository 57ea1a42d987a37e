package com.valvotra.esign.sdk.tech.bean;

/**
 * The signer certificate of a signature: Base64 certificate, subject and issuer names, serial number and validity.
 * The tech SDK's name for the paas bean of the same fields.
 */
public class StandardCertBean extends com.valvotra.esign.paas.tech.bean.result.StandardCertBean {
}
