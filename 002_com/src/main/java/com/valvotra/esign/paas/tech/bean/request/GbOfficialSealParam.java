/*
 * Plain holder for the input of a national-standard organization seal: owner account, template
 * type, color and an optional ready-made seal image. hTexts and qText carry extra seal text. No
 * field is checked or defaulted here, so any of them may be null until set.
 */
package com.valvotra.esign.paas.tech.bean.request;

import java.util.List;
import com.valvotra.esign.paas.tech.enums.OrganizeTemplateType;
import com.valvotra.esign.paas.tech.enums.SealColor;

/**
 * 国标企业印章请求参数；未传 sealImage 时按模板生成印章图片
 */
public class GbOfficialSealParam {

    /**
     * Account the generated seal belongs to.
     */
    private String accountId;
    private OrganizeTemplateType type;
    private SealColor color;
    /**
     * When set, this image is used instead of drawing one from type and color.
     */
    private String sealImage;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public OrganizeTemplateType getType() {
        return type;
    }

    public void setType(OrganizeTemplateType type) {
        this.type = type;
    }

    public SealColor getColor() {
        return color;
    }

    public void setColor(SealColor color) {
        this.color = color;
    }

    public String getSealImage() {
        return sealImage;
    }

    public void setSealImage(String sealImage) {
        this.sealImage = sealImage;
    }

    /**
     * Stored by reference, so later changes the caller makes to the list show up here too.
     */
    private List<String> hTexts;
    /**
     * Single text value, separate from the hTexts list.
     */
    private String qText;

    public List<String> gethTexts() {
        return hTexts;
    }

    public void sethTexts(List<String> hTexts) {
        this.hTexts = hTexts;
    }

    public String getqText() {
        return qText;
    }

    public void setqText(String qText) {
        this.qText = qText;
    }
}
