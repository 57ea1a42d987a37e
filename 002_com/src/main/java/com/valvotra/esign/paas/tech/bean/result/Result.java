/*
 * Mutable result carrier implementing IResult, with an error code, an errShow flag and a message.
 * The no-arg constructor starts in the success state, setters return this for chaining, and
 * success() compares the code with ErrorCode.SUCCESS.
 */
package com.valvotra.esign.paas.tech.bean.result;

import com.valvotra.esign.paas.tech.constant.ErrorCode;

import esign.utils.bean.IResult;

/**
 * 描述: 返回请求结果
 * @ClassName: Result
 */

public class Result implements IResult {

    private int errCode;
    private boolean errShow;
    private String msg;

    public Result() {
        this.errCode = 0;
        this.errShow = false;
        this.msg = "成功";
    }

    /**
     * Copies the three fields from another Result; a null argument raises NullPointerException.
     */
    public Result(Result result) {
        setErrCode(result.getErrCode());
        setErrShow(result.isErrShow());
        setMsg(result.getMsg());
    }

    @Override
    public int getErrCode() {
        return errCode;
    }

    @Override
    public IResult setErrCode(int errCode) {
        this.errCode = errCode;
        return this;
    }

    @Override
    public boolean isErrShow() {
        return errShow;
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

    /**
     * Compares against ErrorCode.SUCCESS.code(), not the literal 0 that the default constructor
     * sets.
     */
    public boolean success() {
        return ErrorCode.SUCCESS.code() == errCode;
    }
}
