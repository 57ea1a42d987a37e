package com.valvotra.timestamp.service;

import com.valvotra.tgtext.bouncycastle.asn1.ASN1EncodableVector;
import com.valvotra.timestamp.enums.DigestAlgorithm;
import com.valvotra.timestamp.exception.TimeStampException;
import com.valvotra.timestamp.model.TimestampDetail;
import com.valvotra.timestamp.model.TimestampResult;

import java.util.List;

/**
 * 时间戳服务：获取、解析和验证时间戳
 */
public interface TimestampService {

    /**
     * 获取时间戳
     */
    String get(byte[] text, String tsaUrl, List<String> tsaUrlBakList, DigestAlgorithm digestAlgorithm) throws TimeStampException;

    /**
     * PKCS7中添加号时间戳的一个属性即unsignedAttributes
     */
    ASN1EncodableVector getTimestamp(String timestamp) throws TimeStampException;

    /**
     * 从时间戳响应中获取时间戳token
     */
    String getTimestampToken(String timestamp) throws TimeStampException;

    /**
     * 获取时间戳的属性
     */
    TimestampResult<TimestampDetail> getTimestampDetail(String timestamp);

    /**
     * 获取时间戳属性
     */
    TimestampResult<TimestampDetail> getTimestampFromToken(String timestampToken);

    /**
     * 获取PKCS7中时间戳属性
     */
    TimestampResult<TimestampDetail> getTimestampFromPkcs7(String pkcs7Data);

    /**
     * 验证时间戳是否造假
     */
    TimestampResult<Boolean> verifyTimestamp(byte[] text, String timestamp);
}
