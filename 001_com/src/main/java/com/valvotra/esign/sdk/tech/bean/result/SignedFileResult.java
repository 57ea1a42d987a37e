/*
 * Holds the document id of a saved signed file, the same single field DocSavedBean has.
 */
package com.valvotra.esign.sdk.tech.bean.result;

/**
 * 保存签署文件结果：文档ID
 */
public class SignedFileResult extends Result {

	private String docId;

	public String getDocId() {
		return docId;
	}

	public void setDocId(String docId) {
		this.docId = docId;
	}
}
