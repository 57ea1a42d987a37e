/*
 * Generic envelope for GB seal service replies: status fields plus a payload of type T, such as a
 * PageResult or one of the BO holders.
 */
package com.valvotra.esign.result.gbresult;

import java.io.Serializable;

/**
 * Reply of the GB seal service: errCode 0 on success, else errorCode names the failure.
 */
public class GBBaseResponse<T> implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Primitive int, so a reply built without setting it reads 0, which the class comment treats
     * as success.
     */
    private int errCode;
    private String errorCode;
    private String msg;
    /**
     * Payload of any type T; null until set.
     */
    private T data;

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
