/*
 * Upload request for a file attached to an authorisation identified by authId. The content comes
 * from a byte stream or a file path. check() requires one of them, and getBytes() returns the
 * stream or, when it is empty, reads the path and keeps the bytes.
 */
package com.valvotra.esign.paas.tech.bean.request;

import com.valvotra.esign.paas.tech.constant.ErrorException;
import com.valvotra.esign.paas.tech.util.FileUtil;
import com.valvotra.seal.sdk.util.StringUtils;

import esign.utils.exception.SuperException;

/**
 * 描述: PDF文件上传
 *
 * @ClassName: UploadAuthFileParam
 */
public class UploadAuthFileParam {

    /**委托授权ID*/
    private String authId;

    /**文件路径*/
    private String srcPdfFile;

    /**文件流*/
    private byte[] streamFile;

    /**文件名*/
    private String fileName;

    public String getAuthId() {
        return authId;
    }

    public void setAuthId(String authId) {
        this.authId = authId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getSrcPdfFile() {
        return srcPdfFile;
    }

    public void setSrcPdfFile(String srcPdfFile) {
        this.srcPdfFile = srcPdfFile;
    }

    public void check() throws SuperException{
        // authId is checked before the content, so a request missing both reports the authId
        // error.
        if (StringUtils.isBlank(authId)) {
            throw ErrorException.AUTH_ID_NULL_ERROR.e();
        }

        // Passes when either source is present; an empty byte array counts as absent.
        if (StringUtils.isBlank(srcPdfFile) && (streamFile == null || streamFile.length == 0)) {
            throw ErrorException.FILE_STREAM_ERROR.e();
        }
    }

    public byte[] getBytes() throws SuperException {

        // Stream bytes win over the path. The bytes read from the file are stored in streamFile,
        // so later calls and getStreamFile() return them without another read. Any read exception
        // becomes FILE_READ_ERROR carrying the path.
        if (streamFile == null || streamFile.length == 0) {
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
