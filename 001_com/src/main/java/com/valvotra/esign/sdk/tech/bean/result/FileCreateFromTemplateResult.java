package com.valvotra.esign.sdk.tech.bean.result;

/** A PDF filled from a template: the written file's path, or the bytes when created from a stream. */
public class FileCreateFromTemplateResult extends Result {

    private String dstPdfFile;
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
