/*
 * Declares three overloads of localSignPDFByEvent that share the certificate id, seal data, file,
 * position and sign type. The middle overload adds an accountId and a code, and the longest adds a
 * mobile number between them as well.
 */
package com.valvotra.esign.sdk.tech.service;

import com.valvotra.esign.sdk.tech.bean.AbstractSignPdfBean;
import com.valvotra.esign.sdk.tech.bean.PosBean;
import com.valvotra.esign.sdk.tech.bean.result.FileDigestSignResult;
import com.valvotra.esign.sdk.tech.impl.constants.SignType;

/**
 * Signing a PDF with an event certificate.
 */
public interface EventSignService {

	FileDigestSignResult localSignPDFByEvent(String certId, String sealData, AbstractSignPdfBean file, PosBean signPos, SignType signType);

	FileDigestSignResult localSignPDFByEvent(String certId, String sealData, AbstractSignPdfBean file, PosBean signPos, SignType signType, String accountId, String code);

	FileDigestSignResult localSignPDFByEvent(String certId, String sealData, AbstractSignPdfBean file, PosBean signPos, SignType signType, String accountId, String mobile, String code);
}
