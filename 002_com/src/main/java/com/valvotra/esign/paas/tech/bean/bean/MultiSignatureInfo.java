/*
 * Bundles the positions, sign type and seal data of one signing. They are set field by field after
 * the empty constructor, or all at once through the three-argument one.
 */
package com.valvotra.esign.paas.tech.bean.bean;

import java.util.List;
import com.valvotra.esign.paas.tech.enums.SignType;

/**
 * 一次签署的签署位置、签署类型与印章数据
 */
public class MultiSignatureInfo {

    private List<PosBean> signPos;
    /**
     * Uses the SignType of the paas enums package, not the one of the sdk package.
     */
    private SignType signType;
    private String sealData;

    public List<PosBean> getSignPos() {
        return signPos;
    }

    public void setSignPos(List<PosBean> signPos) {
        this.signPos = signPos;
    }

    public SignType getSignType() {
        return signType;
    }

    public void setSignType(SignType signType) {
        this.signType = signType;
    }

    public String getSealData() {
        return sealData;
    }

    public void setSealData(String sealData) {
        this.sealData = sealData;
    }

    public MultiSignatureInfo() {
    }

    /**
     * Stores the list reference as passed, so later changes to it show here.
     */
    public MultiSignatureInfo(List<PosBean> signPos, SignType signType, String sealData) {
        this.signPos = signPos;
        this.signType = signType;
        this.sealData = sealData;
    }
}
