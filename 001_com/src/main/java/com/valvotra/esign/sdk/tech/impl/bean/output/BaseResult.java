package com.valvotra.esign.sdk.tech.impl.bean.output;

import com.valvotra.esign.sdk.tech.bean.result.Result;

/**
 * A reply whose payload comes under "data".
 */
public class BaseResult<T> extends Result {

	private T data;

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}
}
