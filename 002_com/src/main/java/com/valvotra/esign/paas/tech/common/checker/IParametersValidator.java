package com.valvotra.esign.paas.tech.common.checker;

/**
 * 自校验的入参：validator() 返回 0 表示通过，否则返回错误码
 */
public interface IParametersValidator {

    int validator();
}
