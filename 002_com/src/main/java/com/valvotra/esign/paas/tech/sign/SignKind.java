package com.valvotra.esign.paas.tech.sign;

/**
 * 签署种类：STANDARD 不带印章图片，AUTH 授权签署，IMAGE 普通印章图片签署
 */
public enum SignKind {
    STANDARD,
    AUTH,
    IMAGE
}
