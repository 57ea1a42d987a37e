/*
 * Carries a call's outcome as an error code, a show-error flag and a message, implementing IResult
 * with setters that return the object for chaining. The no-argument constructor gives code 0, no
 * flag and the message 成功, and the copy constructor reads all three from another Result.
 */
package com.valvotra.esign.sdk.tech.bean.result;

import esign.utils.bean.IResult;

public class Result implements IResult {

	/////////结果数据抽象语义
	private int     errCode;
	private boolean errShow;
	private String  msg;

	public Result() {
		this.errCode = 0;
		this.errShow = false;
		this.msg = "成功";
	}

	public Result(Result result) {
		this.setErrCode(result.getErrCode());
		this.setErrShow(result.isErrShow());
		this.setMsg(result.getMsg());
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
		return this.msg;
	}

	@Override
	public IResult setMsg(String msg) {
		this.msg = msg;
		return this;
	}
}
