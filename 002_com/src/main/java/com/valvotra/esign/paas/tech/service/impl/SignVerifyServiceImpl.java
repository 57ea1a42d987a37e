/*
 * Verifies the signatures in an in-memory PDF and converts the library's result into
 * VerifyPdfResult beans. localVerifyPdf runs the shared verifier on the file bytes and accepts the
 * outcome only when verification succeeded, the first signature is not certified, and at least one
 * signature exists. Each rejection throws a specific error that is returned as a failed result.
 * toVerifyResult copies certificate and signature details from each library entry into SignBean
 * objects.
 */
package com.valvotra.esign.paas.tech.service.impl;

import com.valvotra.certinfo.SignatureEntry;
import com.valvotra.result.SignatureResult;
import com.valvotra.esign.paas.tech.bean.bean.CertBean;
import com.valvotra.esign.paas.tech.bean.bean.SignBean;
import com.valvotra.esign.paas.tech.bean.bean.SignatureBean;
import com.valvotra.esign.paas.tech.bean.request.FilePdfParam;
import com.valvotra.esign.paas.tech.bean.result.VerifyPdfResult;
import com.valvotra.esign.paas.tech.client.AbstractServiceClient;
import com.valvotra.esign.paas.tech.constant.ErrorCode;
import com.valvotra.esign.paas.tech.constant.ErrorException;
import com.valvotra.esign.paas.tech.service.SignVerifyService;
import com.valvotra.service.PdfSignatureServiceLocator;
import com.valvotra.service.PdfSignatureVerifyService;

import esign.utils.bean.ResultUtil;
import esign.utils.exception.SuperException;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SignVerifyServiceImpl extends ClientHolder implements SignVerifyService {

	private final static Logger log = LoggerFactory.getLogger(SignVerifyServiceImpl.class);

	public SignVerifyServiceImpl() {
		super();
	}

	public SignVerifyServiceImpl(AbstractServiceClient client) {
		super(client);
	}

	/**
	 * Obtained once when the class loads and shared by every instance.
	 */
	private static PdfSignatureVerifyService verifier = PdfSignatureServiceLocator.getPdfSignatureVerifyService();

	/**
	 * 本地验签
	 */
	@Override
	public VerifyPdfResult localVerifyPdf(FilePdfParam fileBean) {
		try {
			fileBean.check();

			SignatureResult verifyResult = null;

			// Only byte input is verified; with null bytes verifyResult stays null and the next
			// check reports PDF_VERIFY_ERROR.
			if (fileBean.getBytes() != null) {
				verifyResult = verifier.localVerifyPdf(fileBean.getBytes(), fileBean.getPassword());
			}

			// The checks run in this order: verification error code, then whether the first
			// signature is certified, then no signatures. Only the first entry is tested for
			// certification.
			if (verifyResult == null || verifyResult.getErrCode() != ErrorCode.SUCCESS.code())
				throw ErrorException.PDF_VERIFY_ERROR.e();
			else if (CollectionUtils.isNotEmpty(verifyResult.getSignatures())
					&& ((SignatureEntry) verifyResult.getSignatures().get(0)).getSignatureInfo().isCertified()) {
				throw ErrorException.PDF_MODIFIED_ERROR.e();
			} else if (CollectionUtils.isEmpty(verifyResult.getSignatures())) {// 没有签名
				throw ErrorException.PDF_NO_SIGN.e();
			}
			// The checks above guarantee a non-empty signature list here, so toVerifyResult does
			// not return null on this path.
			return toVerifyResult(verifyResult);
		} catch (SuperException e) {
			return ResultUtil.failed(e, VerifyPdfResult.class);
		} catch (Exception e) {
			log.warn("localVerifyPdf fail {}", e);
			// Unexpected exceptions are logged and reported as the same PDF_VERIFY_ERROR used for
			// a failed verification.
			return ResultUtil.failed(ErrorException.PDF_VERIFY_ERROR.e(), VerifyPdfResult.class);
		}
	}

	public static VerifyPdfResult toVerifyResult(SignatureResult verifyResult) {
		List<SignatureEntry> signatures = verifyResult.getSignatures();
		// An empty or null list gives null rather than an empty VerifyPdfResult.
		if (CollectionUtils.isEmpty(signatures))
			return null;
		List<SignBean> signs = new ArrayList<SignBean>();
		for (SignatureEntry signInfo : signatures) {
			// One SignBean is built per entry, in the library's order. Seal data, certificate
			// fields and signature fields are copied across, and the validity flag comes from
			// isValidate.
			SignBean sign = new SignBean();
			sign.setSealData(signInfo.getSealData());

			CertBean cert = new CertBean();
			cert.setCn(signInfo.getCertInfo().getCn());
			cert.setSn(signInfo.getCertInfo().getSn());
			cert.setIssuerCN(signInfo.getCertInfo().getIssuerCN());
			cert.setStartDate(signInfo.getCertInfo().getStartDate());
			cert.setEndDate(signInfo.getCertInfo().getEndDate());
			cert.setCertBase64(signInfo.getCertInfo().getCertBase64());
			sign.setCert(cert);

			SignatureBean signature = new SignatureBean();
			signature.setSignatureName(signInfo.getSignatureInfo().getSignatureName());
			signature.setSignDate(signInfo.getSignatureInfo().getSignDate());
			signature.setTimeFrom(signInfo.getSignatureInfo().getTimeFrom());
			signature.setValidate(signInfo.getSignatureInfo().isValidate());
			sign.setSignature(signature);

			signs.add(sign);
		}
		VerifyPdfResult result = new VerifyPdfResult();
		result.setSignatures(signs);
		return result;
	}
}
