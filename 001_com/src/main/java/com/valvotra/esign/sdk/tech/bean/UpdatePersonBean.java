package com.valvotra.esign.sdk.tech.bean;

/**
 * 修改个人账号信息：只发送设置了的字段
 */
public class UpdatePersonBean extends PersonBean {
}
