package com.valvotra.esign.sdk.tech.bean;

/**
 * 修改企业账号信息：只发送设置了的字段
 */
public class UpdateOrganizeBean extends OrganizeBean {
}
