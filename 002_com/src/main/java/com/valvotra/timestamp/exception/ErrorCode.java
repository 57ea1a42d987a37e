/*
 * Lists timestamp error kinds, each pairing a numeric code with a message; the verifyResp message
 * holds a %s placeholder, and two messages are empty.
 */
package com.valvotra.timestamp.exception;

public enum ErrorCode {

    conResp(700001,""),

    conPKCS7(700004,""),

    analyzeResp(700002,"时间戳解析失败"),

    verifyResp(700003,"时间戳验证失败:%s"),

    TimeStampNull(700005,"PKCS7结构体未含有时间戳");

    private int code;
    private String message;



    ErrorCode(int errCode,String message){
        this.code = errCode;
        this.message = message;
    }


    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

}
