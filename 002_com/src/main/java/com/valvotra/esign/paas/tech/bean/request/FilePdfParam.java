/*
 * Describes a PDF that comes either from a file path or from an in-memory byte array, with an
 * optional password. check() accepts the object when either source is present. getBytes() then
 * resolves the bytes, reading the path only when no non-empty stream is set. The password is only
 * stored here.
 */
package com.valvotra.esign.paas.tech.bean.request;

import com.valvotra.esign.paas.tech.constant.ErrorException;
import com.valvotra.esign.paas.tech.util.FileUtil;
import com.valvotra.seal.sdk.util.StringUtils;

import esign.utils.exception.SuperException;

/**
 * @Description: 文件请求参数类型
 */
public class FilePdfParam {

    //pdf文件路径
    private String srcPdfFile;

    //pdf文件流
    private byte[] streamFile;

    //pdf文件密码
    private String password;

    public String getSrcPdfFile() {
        return srcPdfFile;
    }

    public void setSrcPdfFile(String srcPdfFile) {
        this.srcPdfFile = srcPdfFile;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void check() throws SuperException {
        // Fails only when both sources are missing: the path is blank and the stream is null or
        // zero-length.
        if(StringUtils.isBlank(srcPdfFile) && (streamFile == null || streamFile.length == 0 )){
            throw  ErrorException.FILE_STREAM_ERROR.e();
        }
    }

    /**
     * A non-empty stream takes precedence over the path. Otherwise the file is read once and
     * cached in streamFile, so later calls and getStreamFile() return the loaded bytes. Any read
     * exception is rethrown as FILE_READ_ERROR carrying the path.
     */
    public byte[] getBytes() throws SuperException {
        if(streamFile  == null || streamFile.length == 0 ){
            try {
                streamFile = FileUtil.fileToByte(srcPdfFile);
            } catch (Exception e) {
                throw ErrorException.FILE_READ_ERROR.e(srcPdfFile);
            }
        }
        return streamFile;
    }

    public byte[] getStreamFile() {
        return streamFile;
    }

    public void setStreamFile(byte[] streamFile) {
        this.streamFile = streamFile;
    }
}
