/*
 * Holds one file of a batch signing: the PDF, where to stamp it, how to stamp it and with which
 * seal. Plain getters and setters hold the values. BatchPersonSignParam and BatchOrgSignParam
 * carry a list of these, and their checkSignParam does not look inside the entries.
 */
package com.valvotra.esign.paas.tech.bean.request;

import java.util.List;
import com.valvotra.esign.paas.tech.bean.bean.PosBean;
import com.valvotra.esign.paas.tech.enums.SealSpecEnum;
import com.valvotra.esign.paas.tech.enums.SignType;

/**
 * 批量签署中的单个文件：文件、签署位置、签署类型与印章
 */
public class BatchBaseSignParam {

    private SignFilePdfParam fileBean;
    /**
     * A list of positions, so one file can be stamped at several places. The list is stored as
     * given, not copied.
     */
    private List<PosBean> posBeans;
    private SignType signType;
    private String sealData;
    /**
     * An unset spec stays null. No default is chosen here.
     */
    private SealSpecEnum sealSpec;

    public SignFilePdfParam getFileBean() {
        return fileBean;
    }

    public void setFileBean(SignFilePdfParam fileBean) {
        this.fileBean = fileBean;
    }

    public List<PosBean> getPosBeans() {
        return posBeans;
    }

    public void setPosBeans(List<PosBean> posBeans) {
        this.posBeans = posBeans;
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

    public SealSpecEnum getSealSpec() {
        return sealSpec;
    }

    public void setSealSpec(SealSpecEnum sealSpec) {
        this.sealSpec = sealSpec;
    }
}
