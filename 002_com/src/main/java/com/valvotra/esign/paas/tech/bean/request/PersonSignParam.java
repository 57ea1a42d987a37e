package com.valvotra.esign.paas.tech.bean.request;

/**
 * 个人签署请求参数
 */
public class PersonSignParam extends BaseSignParam {

}
