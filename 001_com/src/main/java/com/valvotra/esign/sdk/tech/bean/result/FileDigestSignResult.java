/*
 * Carries the outcome of signing a PDF: paths or signed bytes, the sign service id with its detail
 * page, and further plain fields set by the signing code. FileDigestMultiSignResult and
 * FileDigestTimesSignResult extend it with per-account sign service ids, so every field here also
 * appears on multi-signer results.
 */
package com.valvotra.esign.sdk.tech.bean.result;

/**
 * PDF 签署结果：签署后的文件（路径或字节）与签署服务信息
 */
public class FileDigestSignResult extends Result {

	private String filePath;

	private String dstFilePath;

	/**
	 * The setter keeps the array it is given rather than a copy, so later changes to that array
	 * show here.
	 */
	private byte[] stream;

	private String signServiceId;

	private String signDetailUrl;

	private String fileNo;

	private String markBit;

	private String authId;

	/**
	 * A primitive boolean, so it reads false until a setter runs, and an unset value can't be told
	 * apart from false.
	 */
	private boolean contrastLegalRepInfo;

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getDstFilePath() {
		return dstFilePath;
	}

	public void setDstFilePath(String dstFilePath) {
		this.dstFilePath = dstFilePath;
	}

	public byte[] getStream() {
		return stream;
	}

	public void setStream(byte[] stream) {
		this.stream = stream;
	}

	public String getSignServiceId() {
		return signServiceId;
	}

	public void setSignServiceId(String signServiceId) {
		this.signServiceId = signServiceId;
	}

	public String getSignDetailUrl() {
		return signDetailUrl;
	}

	public void setSignDetailUrl(String signDetailUrl) {
		this.signDetailUrl = signDetailUrl;
	}

	public String getFileNo() {
		return fileNo;
	}

	public void setFileNo(String fileNo) {
		this.fileNo = fileNo;
	}

	public String getMarkBit() {
		return markBit;
	}

	public void setMarkBit(String markBit) {
		this.markBit = markBit;
	}

	public String getAuthId() {
		return authId;
	}

	public void setAuthId(String authId) {
		this.authId = authId;
	}

	public boolean isContrastLegalRepInfo() {
		return contrastLegalRepInfo;
	}

	public void setContrastLegalRepInfo(boolean contrastLegalRepInfo) {
		this.contrastLegalRepInfo = contrastLegalRepInfo;
	}
}
