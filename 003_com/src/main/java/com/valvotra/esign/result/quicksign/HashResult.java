/*
 * Carries a hash prepared for signing, together with a field name, an sid and a hashed file path,
 * on top of the shared status fields. The four constructors cover an empty result, an error by
 * code, an error with a custom message, and a result built from JSON by the base class.
 */
package com.valvotra.esign.result.quicksign;

import com.valvotra.esign.result.BaseResult;

import esign.constant.ErrorConstant;
import esign.org.json.JSONObject;

public class HashResult extends BaseResult {

    private static final long serialVersionUID = -1357884300942749363L;

    private String signHash;
    private String fieldName;
    private String sid;
    private String hashedFilePath;

    public HashResult() {
        super();
    }

    /**
     * @param errCode
     */
    public HashResult(int errCode) {
        super();
        this.errCode = errCode;
        // The display flag and the message both come from ErrorConstant for this code.
        this.errShow = ErrorConstant.getErrShow(errCode);
        this.msg = ErrorConstant.getErrMsg(errCode);
    }

    public HashResult(int errCode, String msg) {
        super();
        this.errCode = errCode;
        // The display flag keeps its base default because no lookup is made.
        this.msg = msg;
    }

    public HashResult(JSONObject jsonObj) {
        // Parsing is left entirely to the base constructor; this class sets none of its own four
        // fields here.
        super(jsonObj);
    }

    public String getSignHash() {
        return signHash;
    }

    public void setSignHash(String signHash) {
        this.signHash = signHash;
    }

    /**
     * @return the fieldName
     */
    public String getFieldName() {
        return fieldName;
    }

    /**
     * @param fieldName the fieldName to set
     */
    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    /**
     * @return the sid
     */
    public String getSid() {
        return sid;
    }

    /**
     * @param sid the sid to set
     */
    public void setSid(String sid) {
        this.sid = sid;
    }

    /**
     * @return the hashedFilePath
     */
    public String getHashedFilePath() {
        return hashedFilePath;
    }

    /**
     * @param hashedFilePath the hashedFilePath to set
     */
    public void setHashedFilePath(String hashedFilePath) {
        this.hashedFilePath = hashedFilePath;
    }

}
