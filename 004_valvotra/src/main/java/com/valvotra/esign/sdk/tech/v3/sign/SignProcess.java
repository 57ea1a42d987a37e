package com.valvotra.esign.sdk.tech.v3.sign;

import esign.utils.exception.SdkException;

/**
 * 签名流程
 */
public interface SignProcess {

    /**
     * 准备签名上下文
     */
    void prepare() throws SdkException;

    /**
     * 签名是否已完成
     *
     * @return true/false
     */
    boolean isFinished();

    /**
     * 需签名数据
     *
     * @return 签名容器
     */
    SignDataBuilder getSignContainer();

    /**
     * 印章容器
     * @return 印章容器
     */
    SignDataBuilder getSealContainer();

    /**
     * 填充签名值
     */
    void finish() throws Exception;

    /**
     * 获取已经构造好的签章数据
     */
    byte[] getSignedBytes();

    /**
     * 释放资源
     */
    void release();

}
