/*
 * Returns the result of stamping a PDF: the inherited status plus a sign log key, the URL of the
 * stamped document and, optionally, its raw bytes.
 */
package com.valvotra.esign.result.file;

import com.valvotra.esign.result.BaseResult;

/**
 * 签署PDF结果对象
 * 
 */
public class SignPDFResult extends BaseResult {
	private static final long serialVersionUID = -6815377646792215605L;

	private String signlogKey;
	
	/**按印的文档url*/
	private String signdocUrl;
	
	/**
	 * Stays null unless a caller sets it, and toString never prints it.
	 */
	private byte[] outByte = null;
	
	
	public byte[] getOutByte() {
		return outByte;
	}
	public void setOutByte(byte[] outByte) {
		this.outByte = outByte;
	}
	
	public SignPDFResult() {
		super();
	}
	/**
	 * Sets the code and message through the setters and keeps whatever display flag the base
	 * constructor leaves.
	 */
	public SignPDFResult(int code, String errMsg) {
	    super();
	    setErrCode(code);
	    setMsg(errMsg);
	}
    public String getSignlogKey() {
		return signlogKey;
	}
	public void setSignlogKey(String signlogKey) {
		this.signlogKey = signlogKey;
	}
	
	public String getSigndocUrl() {
		return signdocUrl;
	}
	public void setSigndocUrl(String signdocUrl) {
		this.signdocUrl = signdocUrl;
	}
	@Override
	public String toString() {
		return "SignPDFResult [signlogKey=" + signlogKey + ", signdocUrl="
				+ signdocUrl + ", errCode=" + errCode + ", msg=" + msg
				+ ", errShow=" + errShow + "]";
	}
}
