/*
 * Adds a typed list payload to the shared result type, so one response can carry several items
 * together with the error code, message and show flag.
 */
package com.valvotra.esign.result;

import esign.constant.ErrorConstant;

import java.util.List;

public class BaseListResult<T> extends BaseResult {


    private static final long serialVersionUID = -2081736215825032419L;

    private List<T> list;

    public BaseListResult() {
    }

    public BaseListResult(int errCode, boolean errShow, String msg) {
        this.errCode = errCode;
        this.errShow = errShow;
        this.msg = msg;
    }
    
    /**
     * Looks up both errShow and msg in ErrorConstant by code; the list stays null until setList is
     * called.
     */
    public BaseListResult(int errCode) {
        this.errCode = errCode;
        this.errShow = ErrorConstant.getErrShow(errCode);
        this.msg = ErrorConstant.getErrMsg(errCode);
    }

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

}
