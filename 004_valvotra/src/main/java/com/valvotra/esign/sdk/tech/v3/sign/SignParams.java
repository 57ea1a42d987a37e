/*
 * Plain carrier for the inputs of one signing call: a PosBean for the position, the SignType, raw
 * seal bytes and the account id. Nothing is validated here, so a null position or null seal data
 * passes through unchanged.
 */
package com.valvotra.esign.sdk.tech.v3.sign;

import com.valvotra.esign.sdk.tech.bean.PosBean;
import com.valvotra.esign.sdk.tech.impl.constants.SignType;

/**
 * 签名参数
 */
public class SignParams {
    /**
     * 印章坐标
     */
    private PosBean pos;
    /**
     * 签章类型
     */
    private SignType signType;
    /**
     * 印章数据
     */
    private byte[] sealData;
    /**
     * 用户账号
     */
    private String accountId;

    public PosBean getPos() {
        return pos;
    }

    public void setPos(PosBean signPos) {
        this.pos = signPos;
    }

    public SignType getSignType() {
        return signType;
    }

    public void setSignType(SignType signType) {
        this.signType = signType;
    }

    public byte[] getSealData() {
        return sealData;
    }

    public void setSealData(byte[] sealData) {
        this.sealData = sealData;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }
}
