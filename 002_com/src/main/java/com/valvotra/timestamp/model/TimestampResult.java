/*
 * Service result built on BaseResult's error code and message, with a typed payload.
 */
package com.valvotra.timestamp.model;

import com.valvotra.result.BaseResult;
import com.valvotra.timestamp.exception.ErrorCode;

public class TimestampResult<T> extends BaseResult{

    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    /**
     * Success: code 0, an empty message and the data.
     */
    public TimestampResult(T data) {
        setErrCode(0);
        setMsg("");
        setData(data);
    }

    /**
     * Failure: code and message are copied from the ErrorCode, and data stays null.
     */
    public TimestampResult(ErrorCode errorCode){
        this.setErrCode(errorCode.getCode());
        this.setMsg(errorCode.getMessage());
    }

}
