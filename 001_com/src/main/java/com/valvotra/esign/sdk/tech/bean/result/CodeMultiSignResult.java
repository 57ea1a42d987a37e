/*
 * Result reply that splits a batch's per-file results into a success list and a failure list of
 * FileDigestSignResult. Each list is stored by reference and may be null.
 */
package com.valvotra.esign.sdk.tech.bean.result;

import java.util.List;

/**
 * 批量签署结果：成功与失败的各份文件
 */
public class CodeMultiSignResult extends Result {

	private List<FileDigestSignResult> successList;

	private List<FileDigestSignResult> failList;

	public List<FileDigestSignResult> getSuccessList() {
		return successList;
	}

	public void setSuccessList(List<FileDigestSignResult> successList) {
		this.successList = successList;
	}

	public List<FileDigestSignResult> getFailList() {
		return failList;
	}

	public void setFailList(List<FileDigestSignResult> failList) {
		this.failList = failList;
	}
}
