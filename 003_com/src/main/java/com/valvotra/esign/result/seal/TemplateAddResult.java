/*
 * Reports a newly added seal template: its seal id and its first image, both as data and as a URL,
 * on top of the shared status fields.
 */
package com.valvotra.esign.result.seal;

import com.valvotra.esign.result.BaseResult;

import esign.constant.ErrorConstant;

public class TemplateAddResult extends BaseResult {
    private static final long serialVersionUID = 3266676131534229714L;
    private int sealId;
    private String img1;
    private String img1Url;
    
    public TemplateAddResult() {
        super();
    }

    public TemplateAddResult(int errCode) {
        super();
        this.errCode = errCode;
        // Unlike the other code-only constructors, this one forces the display flag to false for
        // every code; only the message comes from ErrorConstant.
        this.errShow = false;
        this.msg = ErrorConstant.getErrMsg(errCode);
    }

    public int getSealId() {
        return sealId;
    }

    public void setSealId(int sealId) {
        this.sealId = sealId;
    }

    public String getImg1() {
        return img1;
    }

    public void setImg1(String img1) {
        this.img1 = img1;
    }

    public String getImg1Url() {
        return img1Url;
    }

    public void setImg1Url(String img1Url) {
        this.img1Url = img1Url;
    }

    @Override
    public String toString() {
        // Omits the inherited code, message and display flag.
        return "TemplateAddResult [sealId=" + sealId + ", img1=" + img1 + ", img1Url=" + img1Url
                + "]";
    }
    
}
