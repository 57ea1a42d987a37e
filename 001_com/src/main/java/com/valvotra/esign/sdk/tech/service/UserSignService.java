/*
 * Declares the signing and verifying calls made for a user account: PDF signing at one or several
 * positions, and multi-signing from lists of SignParamBean or SigningInfo. It also covers signing
 * or verifying texts, PDF digests, and P1 or P7 digital signatures. The single-PDF calls share
 * account, seal, file, position and sign type. They differ only in the extra input they take, such
 * as a code, a mobile and code, or an authId.
 */
package com.valvotra.esign.sdk.tech.service;

import com.valvotra.esign.sdk.tech.bean.AbstractSignPdfBean;
import com.valvotra.esign.sdk.tech.bean.DigitalSignBean;
import com.valvotra.esign.sdk.tech.bean.EvidenceGuideInfoBean;
import com.valvotra.esign.sdk.tech.bean.PdfDigestSignBean;
import com.valvotra.esign.sdk.tech.bean.PdfDigestSignVerifyBean;
import com.valvotra.esign.sdk.tech.bean.PosBean;
import com.valvotra.esign.sdk.tech.bean.SignParamBean;
import com.valvotra.esign.sdk.tech.bean.SigningAccount;
import com.valvotra.esign.sdk.tech.bean.SigningInfo;
import com.valvotra.esign.sdk.tech.bean.TextDigestSignBean;
import com.valvotra.esign.sdk.tech.bean.VerifyTextSignBean;
import com.valvotra.esign.sdk.tech.bean.VerifyTextSignResult;
import com.valvotra.esign.sdk.tech.bean.WillnessInfo;
import com.valvotra.esign.sdk.tech.bean.result.CodeMultiSignResult;
import com.valvotra.esign.sdk.tech.bean.result.DigitalSignWithP1Result;
import com.valvotra.esign.sdk.tech.bean.result.DigitalSignWithP7Result;
import com.valvotra.esign.sdk.tech.bean.result.FileDigestSignResult;
import com.valvotra.esign.sdk.tech.bean.result.PdfDigestSignResult;
import com.valvotra.esign.sdk.tech.bean.result.PdfDigestSignVerifyResult;
import com.valvotra.esign.sdk.tech.bean.result.Result;
import com.valvotra.esign.sdk.tech.bean.result.TextDigestSignResult;
import com.valvotra.esign.sdk.tech.bean.result.VerifyDigestSignResult;
import com.valvotra.esign.sdk.tech.bean.result.VerifyDigitalSignP1Bean;
import com.valvotra.esign.sdk.tech.bean.result.VerifyDigitalSignP7Bean;
import com.valvotra.esign.sdk.tech.impl.constants.SignType;

import java.util.List;

/**
 * Signing PDFs, texts and digests for a user account, in every safe mode.
 */
public interface UserSignService {

	FileDigestSignResult localSignPDF(String signAccountId, String seal, AbstractSignPdfBean file, PosBean posBean, SignType signServiceType);

	FileDigestSignResult simpleLocalSignPDF(String signAccountId, String seal, AbstractSignPdfBean file, PosBean posBean, SignType signServiceType);

	FileDigestSignResult localSafeSignPDF(String signAccountId, String seal, AbstractSignPdfBean file, PosBean posBean, SignType signServiceType, String code);

	/**
	 * The 3rd variants take a mobile number along with the code, and name their first parameter
	 * account rather than signAccountId.
	 */
	FileDigestSignResult localSafeSignPDF3rd(String account, String seal, AbstractSignPdfBean file, PosBean posBean, SignType signServiceType, String mobile, String code);

	/**
	 * Takes an authId in place of a code.
	 */
	FileDigestSignResult localAuthSignPDF(String signAccountId, String seal, AbstractSignPdfBean file, PosBean posBean, SignType signServiceType, String authId);

	/**
	 * Signs every SignParamBean in the list with one seal and returns a CodeMultiSignResult rather
	 * than a single FileDigestSignResult.
	 */
	CodeMultiSignResult localSafeMultiSignPDF(String signAccountId, List<SignParamBean> signParams, String seal, String code);

	CodeMultiSignResult localSafeMultiSignPDF3rd(String account, List<SignParamBean> signParams, String seal, String mobile, String code);

	/**
	 * The two localSafeMultiPureSignPDF overloads differ only by the trailing code; the 3rd one
	 * adds a mobile as well.
	 */
	CodeMultiSignResult localSafeMultiPureSignPDF(String account, List<SignParamBean> signParams, String seal);

	CodeMultiSignResult localSafeMultiPureSignPDF(String account, List<SignParamBean> signParams, String seal, String code);

	CodeMultiSignResult localSafeMultiPureSignPDF3rd(String account, List<SignParamBean> signParams, String seal, String mobile, String code);

	/**
	 * Stores an EvidenceGuideInfoBean against a signServiceId and returns only a plain Result
	 * status.
	 */
	Result saveEvidenceGuideInfo(String signServiceId, EvidenceGuideInfoBean info);

	/**
	 * Takes a list of positions for one file and one seal, returning one FileDigestSignResult.
	 */
	FileDigestSignResult multiPositionSign(String signAccountId, String seal, AbstractSignPdfBean file, List<PosBean> signPos, SignType signServiceType);

	FileDigestSignResult multiPositionSafeSign3rd(String signAccountId, String seal, AbstractSignPdfBean file, List<PosBean> signPos, SignType signServiceType, String mobile, String identityCode);

	/**
	 * Takes the willingness, the signer and the signing data as three beans instead of loose
	 * strings.
	 */
	CodeMultiSignResult batchSignWithWillness(WillnessInfo willnessInfo, SigningAccount signAccount, List<SigningInfo> signData);

	/**
	 * From here on, each call takes one request bean and returns its own result type.
	 */
	TextDigestSignResult localSignText(TextDigestSignBean textDigestSignBean);

	PdfDigestSignResult pdfDigestSign(PdfDigestSignBean pdfDigestSignBean);

	PdfDigestSignVerifyResult pdfDigestSignVerify(PdfDigestSignVerifyBean pdfDigestSignVerifyBean);

	VerifyTextSignResult textVerify(VerifyTextSignBean verifySignTextWithSpecFormatBean);

	/**
	 * P1 and P7 signing share DigitalSignBean but return different result types; each has a
	 * matching verify call below.
	 */
	DigitalSignWithP1Result localDigitalSignWithP1(DigitalSignBean digitalSignBean);

	DigitalSignWithP7Result localDigitalSignWithP7(DigitalSignBean digitalSignBean);

	VerifyDigestSignResult digitalVerifyWithP1(VerifyDigitalSignP1Bean verifyDigitalSignP1Bean);

	VerifyDigestSignResult digitalVerifyWithP7(VerifyDigitalSignP7Bean verifyDigitalSignP7Bean);
}
