package com.valvotra.esign.result;

import esign.constant.ErrorConstant;
import esign.org.json.JSONObject;

import java.io.Serializable;

/**
 * Status every reply carries: errCode (0 = success), msg and whether the message is shown to the
 * user.
 */
public class BaseResult implements Serializable {

    private static final long serialVersionUID = 1L;

    protected int errCode;
    protected String msg;
    protected boolean errShow;

    public BaseResult() {
    }

    /**
     * errShow and msg are looked up from ErrorConstant.
     */
    public BaseResult(int errCode) {
        this.errCode = errCode;
        this.errShow = ErrorConstant.getErrShow(errCode);
        this.msg = ErrorConstant.getErrMsg(errCode);
    }

    public BaseResult(int errCode, boolean errShow, String msg) {
        this.errCode = errCode;
        this.errShow = errShow;
        this.msg = msg;
    }

    /**
     * The status fields of a reply; missing ones keep their defaults.
     */
    public BaseResult(JSONObject jsonObj) {
        this.errCode = jsonObj.optInt("errCode");
        this.msg = jsonObj.optString("msg");
        this.errShow = jsonObj.optBoolean("errShow");
    }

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

    public boolean isErrShow() {
        return errShow;
    }

    public void setErrShow(boolean errShow) {
        this.errShow = errShow;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " [errCode=" + errCode + ", msg=" + msg + ", errShow=" + errShow + "]";
    }
}
