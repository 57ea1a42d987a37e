package com.brasanor.result;

import java.io.Serializable;

/**
 * Outcome of a GB seal call: errorCode "0" with the content on success, else the code and message
 * of the ErrorCode that stopped it.
 */
public class ActionResult<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    private String errorCode = String.valueOf(ErrorCode.SUCCESS.getErrCode());
    private String errorMsg = ErrorCode.SUCCESS.getErrorMsg();
    private T content;

    public ActionResult() {
    }

    public ActionResult(T content) {
        this.content = content;
    }

    public ActionResult(ErrorCode errorCode) {
        this.errorCode = String.valueOf(errorCode.getErrCode());
        this.errorMsg = errorCode.getErrorMsg();
    }

    public boolean isSuccess() {
        return String.valueOf(ErrorCode.SUCCESS.getErrCode()).equals(errorCode);
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public T getContent() {
        return content;
    }

    public void setContent(T content) {
        this.content = content;
    }
}
