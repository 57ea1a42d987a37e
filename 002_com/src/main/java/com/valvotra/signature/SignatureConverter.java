/*
 * Maps signature information read from a PDF (signinfo types) into result beans (certinfo types),
 * and builds SuperException instances from error codes. convertSignatures drives the mapping: each
 * input entry goes through convertSignature, which hands the certificate to convertCert and the
 * detail to convertSignatureInfo. The only state is the logger.
 */
package com.valvotra.signature;

import com.valvotra.certinfo.CertificateInfo;
import com.valvotra.certinfo.SignatureEntry;
import com.valvotra.certinfo.SignatureInfo;
import com.valvotra.result.SignatureResult;
import com.valvotra.signinfo.CertInfo2;
import com.valvotra.signinfo.SignatureDetail;

import com.valvotra.tgpdfsign.error.ErrorMessages;
import esign.utils.exception.SuperException;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @Desc sign info bean converter
 */
public abstract class SignatureConverter {

    /**
     * logger
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(SignatureConverter.class);

    /**
     * @Desc convert sign info to business sign info
     */
    public static SignatureResult convertSignatures(List<com.valvotra.signinfo.SignatureInfo> signInfos) {
        List<SignatureEntry> sigs = new ArrayList<SignatureEntry>();

        SignatureResult result = new SignatureResult();
        // Null or empty input is only logged; the result still receives an empty list rather than
        // null.
        if (null == signInfos || signInfos.isEmpty()) {
            LOGGER.warn("this pdf contain 0 signature!");
        }
        else {
            for (com.valvotra.signinfo.SignatureInfo signInfo : signInfos) {
                // One entry per input element, in input order.
                sigs.add(convertSignature(signInfo));
            }
        }
        result.setSignatures(sigs);
        return result;
    }

    /**
     * @Desc convert Signature
     */
    private static SignatureEntry convertSignature(com.valvotra.signinfo.SignatureInfo signInfo) {
        SignatureEntry sign = new SignatureEntry();
        sign.setReason(signInfo.getReason());
        sign.setSealData(signInfo.getSealB64());
        sign.setSealName(signInfo.getSealName());
        // Both converters call methods on the nested object they receive, so a null certificate or
        // detail throws NullPointerException.
        sign.setCertInfo(convertCert(signInfo.getCertInfo()));
        sign.setSignatureInfo(convertSignatureInfo(signInfo.getSignatureDetail()));
        return sign;
    }

    /**
     * @Desc convert Certificate
     */
    private static CertificateInfo convertCert(CertInfo2 cert) {
        CertificateInfo certInfo = new CertificateInfo();
        certInfo.setIssuerDn(cert.getCertPolicy());
        certInfo.setCn(cert.getCn());
        certInfo.setSn(cert.getSn());
        certInfo.setIssuerCN(cert.getIssuer());
        certInfo.setStartDate(cert.getCertStartDate());
        certInfo.setEndDate(cert.getCertEndDate());
        certInfo.setCertBase64(cert.getCertBase64());
        certInfo.setSubjectDn(cert.getZeroizeSn());
        return certInfo;
    }

    /**
     * @Desc convert SignatureInfo
     */
    private static SignatureInfo convertSignatureInfo(SignatureDetail sigDetail) {
        SignatureInfo sigInfo = new SignatureInfo();
        sigInfo.setSignatureName(sigDetail.getSignatureName());
        // Only a verify code of 1 marks the signature valid; any other value gives false.
        sigInfo.setValidate(1 == sigDetail.getVerify());
        // True when modify is 1 or verify is 0; verify 1 with modify 0 gives false, while verify 0
        // gives true whatever modify is.
        sigInfo.setCertified(1 == sigDetail.getModify() || sigDetail.getVerify() == 0);
        sigInfo.setTimeFrom(sigDetail.getTimeFrom());
        sigInfo.setHash(sigDetail.getHash());
        sigInfo.setSignatureValue(sigDetail.getDocHash());
        sigInfo.setSignDate(sigDetail.getSignDate());
        sigInfo.setTimeTo(sigDetail.getTimeStamper());

        return sigInfo;
    }

    public static SuperException convertException(int errorCode) {
        // Looks up the message for the code in ErrorMessages and passes both to the two-argument
        // form.
        return convertException(errorCode, ErrorMessages.getMessage(errorCode));
    }

    public static SuperException convertException(int errorCode, String errorMessage) {
        // The exception is returned, not thrown, so callers must throw it themselves.
        return new SuperException().setCode(errorCode).setMessageTemplate(errorMessage);
    }

}
