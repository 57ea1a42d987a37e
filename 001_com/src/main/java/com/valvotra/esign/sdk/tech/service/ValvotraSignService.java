/*
 * Declares one PDF signing call that takes only the file, position and sign type. Unlike the
 * SelfSignService overloads, it takes no seal id or seal data.
 */
package com.valvotra.esign.sdk.tech.service;

import com.valvotra.esign.sdk.tech.bean.AbstractSignPdfBean;
import com.valvotra.esign.sdk.tech.bean.PosBean;
import com.valvotra.esign.sdk.tech.bean.result.FileDigestSignResult;
import com.valvotra.esign.sdk.tech.impl.constants.SignType;

/**
 * Signing a PDF with the project's proved seal.
 */
public interface ValvotraSignService {

	FileDigestSignResult localSignPdf(AbstractSignPdfBean file, PosBean signPos, SignType signType);
}
