/*
 * Bundles one signing call's input as a serializable bean: the document bytes, the list of
 * SignPosition entries, an SMS verification code and two identifier strings. Setters store
 * references and getters return them unchanged.
 */
package com.brasanor.result;

import java.io.Serializable;
import java.util.List;

public class SignRequest implements Serializable {
    private static final long serialVersionUID=-5741104969269360528L;
    /**
     * 签署的文件byte[]
     */
    private byte[] fileBytes;
    /**
     * 签章位置信息
     */
    private List<SignPosition> signPositions;
    /**
     * 短信验证码
     */
    private String verifyCode;

    private String businessId;

    private String sealKeeperId;

    public byte[] getFileBytes() {
        // Returns the same array the setter received, not a copy, so a caller writing into it
        // changes this request's content.
        return fileBytes;
    }

    public void setFileBytes(byte[] fileBytes) {
        this.fileBytes = fileBytes;
    }

    public List<SignPosition> getSignPositions() {
        // Likewise the list is shared with whoever set it.
        return signPositions;
    }

    public void setSignPositions(List<SignPosition> signPositions) {
        this.signPositions = signPositions;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public String getSealKeeperId() {
        return sealKeeperId;
    }

    public void setSealKeeperId(String sealKeeperId) {
        this.sealKeeperId = sealKeeperId;
    }
}
