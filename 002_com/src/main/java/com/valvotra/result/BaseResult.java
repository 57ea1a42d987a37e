/*
 * Holds the outcome of an operation as an error code, a flag for whether the error should be
 * shown, and a message. A new instance reports code 0 with the default message, and each setter
 * returns this so calls can be chained.
 */
package com.valvotra.result;

import esign.utils.bean.IResult;

public class BaseResult implements IResult {

	private int errCode;
	
	private boolean errShow;
	
	private String msg;

	public BaseResult() {
		errCode = 0;
		errShow = false;
		msg = "成功";
	}
	
	/**
	 * Copies all three fields from another result through its getters, so r must not be null.
	 */
	public BaseResult(BaseResult r) {
		setErrCode(r.getErrCode());
		setErrShow(r.isErrShow());
		setMsg(r.getMsg());
	}
	@Override
	public int getErrCode() {

		return this.errCode;
	}

	@Override
	public IResult setErrCode(int errCode) {
		this.errCode = errCode;
		return this;
	}

	@Override
	public boolean isErrShow() {
		return this.errShow;
	}

	@Override
	public IResult setErrShow(boolean errShow) {
		this.errShow = errShow;
		return this;
	}

	@Override
	public String getMsg() {
		return msg;
	}

	@Override
	public IResult setMsg(String msg) {
		this.msg = msg;
		return this;
	}

}
