/*
 * Three hash source kinds, each carrying a text label.
 */
package com.valvotra.esign.paas.tech.enums;

/**
 * 摘要的来源类型：PDF 文件摘要、文本摘要或 PKCS1 签名原文
 */
public enum HashoriginType {
    PDF("PDF"),
    TEXT("TEXT"),
    PKCS1("PKCS1");

    private String disc;

    HashoriginType(String disc) {
        this.disc = disc;
    }

    /**
     * The label equals the constant's own name, so PDF.disc() returns "PDF".
     */
    public String disc() {
        return disc;
    }
}
