/*
 * Holds a signing outcome: the signed file as a path or as bytes, plus ids and a flag.
 */
package com.valvotra.esign.paas.tech.bean.result;

/**
 * 文件签署结果：目标文件路径或签署后的文件流
 */
public class FileDigestSignResult extends Result {

    /**
     * Identifier of this signing, used to look up the sign later.
     */
    private String signServiceId;
    private String authId;
    private String dstFilePath;
    /**
     * Same array reference is stored and returned, not copied.
     */
    private byte[] stream;
    /**
     * Primitive, so false when never set.
     */
    private boolean contrastLegalRepInfo;
    /**
     * Free-form number string; nothing here checks its form.
     */
    private String fileNo;

    public String getSignServiceId() {
        return signServiceId;
    }

    public void setSignServiceId(String signServiceId) {
        this.signServiceId = signServiceId;
    }

    public String getAuthId() {
        return authId;
    }

    public void setAuthId(String authId) {
        this.authId = authId;
    }

    public String getDstFilePath() {
        return dstFilePath;
    }

    public void setDstFilePath(String dstFilePath) {
        this.dstFilePath = dstFilePath;
    }

    public byte[] getStream() {
        return stream;
    }

    public void setStream(byte[] stream) {
        this.stream = stream;
    }

    public boolean isContrastLegalRepInfo() {
        return contrastLegalRepInfo;
    }

    public void setContrastLegalRepInfo(boolean contrastLegalRepInfo) {
        this.contrastLegalRepInfo = contrastLegalRepInfo;
    }

    public String getFileNo() {
        return fileNo;
    }

    public void setFileNo(String fileNo) {
        this.fileNo = fileNo;
    }
}
