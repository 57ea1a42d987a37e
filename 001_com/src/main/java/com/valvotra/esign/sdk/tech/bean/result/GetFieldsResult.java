package com.valvotra.esign.sdk.tech.bean.result;

import java.util.Map;

/**
 * PDF 表单域：域名与其值
 */
public class GetFieldsResult extends Result {

	private Map<String,String> fields;

	public Map<String,String> getFields() {
		return fields;
	}

	public void setFields(Map<String,String> fields) {
		this.fields = fields;
	}
}
