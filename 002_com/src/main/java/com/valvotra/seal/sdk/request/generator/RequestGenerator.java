package com.valvotra.seal.sdk.request.generator;

import com.valvotra.seal.sdk.enums.DrawRuleTypeEnum;
import com.valvotra.seal.sdk.request.SealBaseRequest;
import com.valvotra.seal.sdk.response.SealImageResponse;

/**
 * 请求生成器 对外接口: 生成图片
 */
public interface RequestGenerator {
    /**
     * 生成图片
     *
     * @param request      原始请求参数
     * @param drawRuleType 绘制规则类型
     * @param <T>          原始请求参数类型泛型
     * @return 印章响应
     */
    <T extends SealBaseRequest> SealImageResponse generate(T request, DrawRuleTypeEnum drawRuleType);
}
