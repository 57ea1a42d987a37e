/*
 * Result of checking one signature's validity, holding a CertResult alongside BaseResult's error
 * fields. Both convert methods read a certificate through CertInfo into a CertResult. The static
 * one takes the first signer of a VerifyResult; the instance one takes a Base64 certificate and
 * also stores its output in certResult.
 */
package com.valvotra.esign.result.sign;

import com.valvotra.esign.result.BaseResult;
import com.valvotra.tgtext.util.Base64;

import esign.constant.ErrorConstant;
import esign.util.signutil.CertInfo;
import esign.util.signutil.SecurityProvider;

import java.util.Date;
import java.util.List;

/**
 * 验证签名有效性返回结果类 包括错误码、错误提示及错误详细描述
 */
public class VerifySignResult extends BaseResult {

	private static final long serialVersionUID = 2853682781865610245L;

	public VerifySignResult() {

	}

	public VerifySignResult(int errCode) {
		this.errCode = errCode;
		this.errShow = ErrorConstant.getErrShow(errCode);
		this.msg = ErrorConstant.getErrMsg(errCode);
	}

	/**
	 * 证书详细信息
	 **/
	private CertResult certResult;

	/**
	 * 获取证书详细信息
	 * 
	 * @return
	 */
	public CertResult getCertResult() {
		return certResult;
	}

	/**
	 * 设置证书详细信息
	 * 
	 * @param certResult
	 */
	public void setCertResult(CertResult certResult) {
		this.certResult = certResult;
	}
	
	/**
	 * Returns null for a null or empty signer list, uses only the first signer, and leaves status
	 * at its default 0.
	 */
	public static CertResult convert(VerifyResult verify) {
		List<VerifyResult.SignerInfo> signers =  verify.getResult();
		if(null== signers || signers.isEmpty())
			return null;
		VerifyResult.SignerInfo signer = signers.get(0);
		CertInfo cert = new CertInfo(signer.getCert(), SecurityProvider.Default);
		CertResult r = new CertResult();
		r.setCn(cert.getSubject().getCn());
		r.setSn(cert.getSerialNumber());
		r.setIssuerCN(cert.getIssuer().getCn());
		// Validity bounds become Date.toString() text in the JVM's default time zone, not a
		// configured pattern.
		r.setStartDate(cert.getStartTime().toString());
		r.setEndDate(cert.getEndTime().toString());
		return r;
	}
	
	public CertResult convert(String certbase64) {
		CertInfo cert = new CertInfo(Base64.decode(certbase64),SecurityProvider.Default);
		CertResult certResult = new CertResult();
		certResult.setCn(cert.getSubject().getCn());
		certResult.setSn(cert.getSerialNumber());
		certResult.setIssuerCN(cert.getIssuer().getCn());
		certResult.setStartDate(cert.getStartTime().toString());
		certResult.setEndDate(cert.getEndTime().toString());
		Date now = new Date();
		int status = 0;
		// Expiry is checked first and the issuer check below overrides it: an expired certificate
		// whose issuer CN contains neither ZJCA nor CEGN ends with status 2, not 1.
		if (now.before(cert.getStartTime()) || now.after(cert.getEndTime())) {
			status = 1;
		}
		if (certResult.getIssuerCN().indexOf("ZJCA") < 0&&certResult.getIssuerCN().indexOf("CEGN") < 0) {
			status = 2;
		}
		certResult.setStatus(status);

		this.certResult = certResult;

		return certResult;
	}
}
