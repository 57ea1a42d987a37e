/*
 * Holds a generated file as a destination path, a byte stream, or both.
 */
package com.valvotra.esign.paas.tech.bean.result;

/**
 * 模板生成文件结果
 */
public class FileCreateFromTemplateResult extends Result {

    private String dstPdfFile;
    /**
     * Stored and returned as the same array, not a copy.
     */
    private byte[] stream;

    public String getDstPdfFile() {
        return dstPdfFile;
    }

    public void setDstPdfFile(String dstPdfFile) {
        this.dstPdfFile = dstPdfFile;
    }

    public byte[] getStream() {
        return stream;
    }

    public void setStream(byte[] stream) {
        this.stream = stream;
    }
}
