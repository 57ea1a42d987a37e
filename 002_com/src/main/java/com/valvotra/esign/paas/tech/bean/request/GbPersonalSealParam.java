/*
 * Plain holder for the input of a national-standard personal seal: owner account, template type,
 * color, stamp rule and an optional ready-made seal image. No field is checked or defaulted here,
 * so any of them may be null until set.
 */
package com.valvotra.esign.paas.tech.bean.request;

import com.valvotra.esign.paas.tech.enums.PersonTemplateType;
import com.valvotra.esign.paas.tech.enums.SealColor;
import com.valvotra.esign.paas.tech.enums.StampRuleEnum;

/**
 * 国标个人印章请求参数；未传 sealImage 时按模板生成印章图片
 */
public class GbPersonalSealParam {

    private String accountId;
    private PersonTemplateType type;
    private SealColor color;
    /**
     * Independent of type and color; each of them can be set on its own.
     */
    private StampRuleEnum stampRule;
    /**
     * When set, this image is used instead of drawing one from the template settings.
     */
    private String sealImage;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public PersonTemplateType getType() {
        return type;
    }

    public void setType(PersonTemplateType type) {
        this.type = type;
    }

    public SealColor getColor() {
        return color;
    }

    public void setColor(SealColor color) {
        this.color = color;
    }

    public StampRuleEnum getStampRule() {
        return stampRule;
    }

    public void setStampRule(StampRuleEnum stampRule) {
        this.stampRule = stampRule;
    }

    public String getSealImage() {
        return sealImage;
    }

    public void setSealImage(String sealImage) {
        this.sealImage = sealImage;
    }
}
