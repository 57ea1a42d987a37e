/*
 * Carries the outcome of turning a file into a PDF: an error code with its message and display
 * flag, plus where the produced PDF is kept (id, storage bucket, object key and URL). It
 * implements Serializable directly instead of extending the shared result base, so its errShow is
 * a String here, not a boolean.
 */
package com.valvotra.esign.result.file;

import java.io.Serializable;

public class ConvertResult implements Serializable {

	/**
	 * A fixed version id keeps serialized instances readable as long as the field set stays
	 * compatible.
	 */
	private static final long serialVersionUID = -9206479522623681805L;
	/**
	 * 结果码；0：文件转换成功；其它错误码详见错误码列表
	 */
	private int errCode;
	/**
	 * 描述信息
	 */
	private String msg;
	/**
	 * 是否提示给用户 ,true:弹提示给用户，false：不提示用户，调用方业务系统处理，错误码列表中有标注
	 */
	private String errShow;
	/**
	 * pdf的ID
	 */
	private String pdf_id;
	/**
	 * PDF存储的oss bucket
	 */
	private String bucket;
	/**
	 * 文档实际的URL
	 */
	private String pdf_url;
	/**
	 * pdf的oss key
	 */
	private String oss_key;
	public int getErrCode() {
		return errCode;
	}
	public void setErrCode(int errCode) {
		this.errCode = errCode;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public String getErrShow() {
		return errShow;
	}
	public void setErrShow(String errShow) {
		this.errShow = errShow;
	}
	public String getPdf_id() {
		return pdf_id;
	}
	public void setPdf_id(String pdf_id) {
		this.pdf_id = pdf_id;
	}
	public String getBucket() {
		return bucket;
	}
	public void setBucket(String bucket) {
		this.bucket = bucket;
	}
	public String getPdf_url() {
		return pdf_url;
	}
	public void setPdf_url(String pdf_url) {
		this.pdf_url = pdf_url;
	}
	public String getOss_key() {
		return oss_key;
	}
	public void setOss_key(String oss_key) {
		this.oss_key = oss_key;
	}
	@Override
	public String toString() {
		// Prints all seven fields, with the location fields first and the status fields last.
		return "ConvertResult [pdf_url=" + pdf_url + ", oss_key=" + oss_key
				+ ", pdf_id=" + pdf_id + ", bucket=" + bucket + ", errCode="
				+ errCode + ", msg=" + msg + ", errShow=" + errShow + "]";
	}
}
