/*
 * Builds one seal signature record from an XML element by reading named child texts into a
 * SignatureInfo, a CertInfo2 and its own seal fields. The constructor fills signature data first,
 * then certificate data, then runs SignatureInfo.checkValidity with the certificate's start and
 * end dates. The validity flag therefore depends on the verify, signDate and both date texts read
 * before that call. The no-argument constructor and the setters let the same record be assembled
 * by hand.
 */
package com.valvotra.tgpdfsign.sign;

import org.w3c.dom.Element;

/**
 * <p>
 * 印章签名信息，主要用来读取印章签名数据
 * </p>
 * 
 */
public class SealSignData {
	/**签名信息**/
	private SignatureInfo signatureInfo;
	/**证书信息**/
	private CertInfo2 certInfo;
	/**印章名称**/
	private String sealName;
	/**印章图像，base64编码**/
	private String sealBase64;
	/**证书信息base64编码**/
	private String certBase64;
	/**签名验证方式**/
	private String subFilter;
	/**印章编号**/
	private String sealCode;
	/**印章类型**/
	private String sealType;
	/**验证结果码，缺省为0**/
	private Integer verifyCode;
	/**验证提示信息**/
	private String verifyMsg;
	
	/**
	 * <p>默认无参数构造函数</p>
	 */
	public SealSignData() {
		
	}
	/**
	 * <p>针对给定的xml元素构建签名数据</p>
	 * @param element 给定的xml元素
	 */
	public SealSignData(final Element element) {
		// A null element leaves every field null, including verifyCode, rather than the 0 default
		// used when parsing.
		if (null != element) {
			this.signatureInfo = new SignatureInfo();
			this.signatureInfo.setSignatureName(com.valvotra.tgtext.util.XmlUtil.getElementText(element, "name"));
			this.signatureInfo.setTimestampToken(com.valvotra.tgtext.util.XmlUtil.getElementText(element, "timestampToken"));
			this.signatureInfo.setSesSignature(com.valvotra.tgtext.util.XmlUtil.getElementText(element, "sesSignature"));
			this.signatureInfo.setCreator(com.valvotra.tgtext.util.XmlUtil.getElementText(element, "creator"));
			// setVerifyResult inverts the flag: a verify text of 1 is stored as 0 and any other
			// number as 1. Integer.parseInt throws NumberFormatException on null or non-numeric
			// text, which ends the constructor.
			this.signatureInfo.setVerifyResult(
					Integer.parseInt(com.valvotra.tgtext.util.XmlUtil.getElementText(element, "verify")));
			// signDate must be set before checkValidity, which parses it as yyyy-MM-dd HH:mm:ss
			// when both certificate dates are present.
			this.signatureInfo.setSignDate(com.valvotra.tgtext.util.XmlUtil.getElementText(element, "signDate"));
			this.signatureInfo.setTimeFrom(com.valvotra.tgtext.util.XmlUtil.getElementText(element, "timeFrom"));
			this.signatureInfo.setSignature(com.valvotra.tgtext.util.XmlUtil.getElementText(element, "signature"));
			this.signatureInfo.setPreSignDocSha256Hash(com.valvotra.tgtext.util.XmlUtil.getElementText(element, "preSignDocSha256Hash"));
			
			this.certInfo = new CertInfo2();
			this.certInfo.setCn(com.valvotra.tgtext.util.XmlUtil.getElementText(element, "certcn"));
			this.certInfo.setSn(com.valvotra.tgtext.util.XmlUtil.getElementText(element, "certsn"));
			// The certificate start and end date texts go into the alias and token slots, which
			// are read back at the validity check below.
			this.certInfo.setAlias(com.valvotra.tgtext.util.XmlUtil.getElementText(element, "certSDate"));
			this.certInfo.setToken(com.valvotra.tgtext.util.XmlUtil.getElementText(element, "certEDate"));
			this.certInfo.setIssuer(com.valvotra.tgtext.util.XmlUtil.getElementText(element, "certIssuer"));

			// Validity becomes 1 when the stored verify result is 0 and either bound is null,
			// blank or "null". Otherwise it becomes 0 when the sign time is earlier than the start
			// minus five seconds, later than the end, or any of the dates fails to parse. For
			// example, a signature made three seconds before the start is still valid.
			this.signatureInfo.checkValidity(this.certInfo.getAlias(), this.certInfo.getToken());
			this.setSealName(com.valvotra.tgtext.util.XmlUtil.getElementText(element, "sealName"));
			this.setSealBase64(com.valvotra.tgtext.util.XmlUtil.getElementText(element, "sealB64"));
			this.setCertBase64(com.valvotra.tgtext.util.XmlUtil.getElementText(element, "certBase64"));
			this.setSubFilter(com.valvotra.tgtext.util.XmlUtil.getElementText(element, "subFilter"));
			this.setSealCode(com.valvotra.tgtext.util.XmlUtil.getElementText(element, "sealCode"));
			this.setSealType(com.valvotra.tgtext.util.XmlUtil.getElementText(element, "sealType"));
			// A missing verifyCode text becomes 0; text that is present must be an integer or
			// parseInt throws.
			this.setVerifyCode(com.valvotra.tgtext.util.XmlUtil.getElementText(element, "verifyCode")!=null?
			        Integer.parseInt(com.valvotra.tgtext.util.XmlUtil.getElementText(element, "verifyCode")):0);
			this.setVerifyMsg(com.valvotra.tgtext.util.XmlUtil.getElementText(element, "verifyMsg"));
		}
	}


	public Integer getVerifyCode() {
		return verifyCode;
	}

	public void setVerifyCode(Integer verifyCode) {
		this.verifyCode = verifyCode;
	}

	public String getVerifyMsg() {
		return verifyMsg;
	}

	public void setVerifyMsg(String verifyMsg) {
		this.verifyMsg = verifyMsg;
	}


	public String getSealType() {
		return sealType;
	}


	public void setSealType(String sealType) {
		this.sealType = sealType;
	}


	public String getSealCode() {
		return sealCode;
	}


	public void setSealCode(String sealCode) {
		this.sealCode = sealCode;
	}


	public String getCertBase64() {
		return certBase64;
	}


	public void setCertBase64(String certBase64) {
		this.certBase64 = certBase64;
	}


	public String getSubFilter() {
		return subFilter;
	}


	public void setSubFilter(String subFilter) {
		this.subFilter = subFilter;
	}


	/**
	 * @return the signatureInfo
	 */
	public final SignatureInfo getSignatureInfo() {
		return signatureInfo;
	}

	/**
	 * @param signatureinfo
	 *            the signatureInfo to set
	 */
	public final void setSignatureInfo(SignatureInfo signatureinfo) {
		this.signatureInfo = signatureinfo;
	}

	/**
	 * @return the certInfo
	 */
	public final CertInfo2 getCertInfo() {
		return certInfo;
	}

	/**
	 * @param certInfo
	 *            the certInfo to set
	 */
	public final void setCertInfo(CertInfo2 certInfo) {
		this.certInfo = certInfo;
	}


	/**
	 * @return the sealName
	 */
	public final String getSealName() {
		return sealName;
	}

	/**
	 * @param newSealName
	 *            the sealName to set
	 */
	public final void setSealName(String newSealName) {
		// StringUtil2.isNull is true for null, whitespace-only text and "null" in any case, so all
		// of these are stored as an empty string and the field is never null after this setter
		// runs.
		if (!StringUtil2.isNull(newSealName)) {
			this.sealName = newSealName;
		} else {
			this.sealName = "";
		}
	}

	/**
	 * @return the sealBase64
	 */
	public final String getSealBase64() {
		return sealBase64;
	}



	/**
	 * @param sealBase64 the sealBase64 to set
	 */
	public final void setSealBase64(String sealBase64) {
		if (!StringUtil2.isNull(sealBase64)) {
			this.sealBase64 = sealBase64;
		} else {
			this.sealBase64 = "";
		}
	}

}
