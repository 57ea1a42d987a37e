/*
 * Declares signing of a PDF at given positions with a seal chosen by id or passed as data. Signing
 * can be done once, in a batch from SignSignatureInfo entries, or at several positions with one
 * seal.
 */
package com.valvotra.esign.sdk.tech.service;

import com.valvotra.esign.sdk.tech.bean.AbstractSignPdfBean;
import com.valvotra.esign.sdk.tech.bean.PosBean;
import com.valvotra.esign.sdk.tech.bean.SignSignatureInfo;
import com.valvotra.esign.sdk.tech.bean.result.FileDigestSignBatchResult;
import com.valvotra.esign.sdk.tech.bean.result.FileDigestSignResult;
import com.valvotra.esign.sdk.tech.impl.constants.SignType;

import java.util.List;

/**
 * Signing a PDF with the project's own seals.
 */
public interface SelfSignService {

	FileDigestSignResult localSignPdf(AbstractSignPdfBean file, PosBean signPos, int sealId, SignType signType);

	/**
	 * Named V2 because a String seal id would otherwise clash with the String sealData overload
	 * below, which has the same parameter types.
	 */
	FileDigestSignResult localSignPdfV2(AbstractSignPdfBean file, PosBean signPos, String sealId, SignType signType);

	FileDigestSignResult localSignPdf(AbstractSignPdfBean file, PosBean signPos, String sealData, SignType signType);

	FileDigestSignBatchResult localBatchSignPdf(AbstractSignPdfBean file, List<SignSignatureInfo> signatureInfos);

	FileDigestSignResult multiPositionSign(AbstractSignPdfBean file, List<PosBean> signPos, String sealData, SignType signType);
}
