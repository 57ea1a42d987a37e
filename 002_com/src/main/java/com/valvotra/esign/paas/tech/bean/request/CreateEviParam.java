/*
 * Adds the file name and notify URL of an evidence request to the file source that FilePdfParam
 * already carries.
 */
package com.valvotra.esign.paas.tech.bean.request;

/**
 * 创建存证请求参数：文件（路径或文件流）、文件名与回调地址
 */
public class CreateEviParam extends FilePdfParam {

    private String fileName;
    /**
     * Stored as given; nothing here checks its form.
     */
    private String notifyUrl;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }
}
