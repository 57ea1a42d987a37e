/*
 * Extends Result with the upload url and a fileKey, both plain strings that stay null until set.
 */
package com.valvotra.esign.paas.tech.bean.httpvo;

import com.valvotra.esign.paas.tech.bean.result.Result;

/**
 * 文件上传地址
 */
public class FileUploadUrlResult extends Result {

    private String url;
    private String fileKey;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileKey() {
        return fileKey;
    }

    public void setFileKey(String fileKey) {
        this.fileKey = fileKey;
    }
}
