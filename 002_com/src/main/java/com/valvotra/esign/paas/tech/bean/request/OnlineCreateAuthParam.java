/*
 * Online variant of the authorisation request. It adds a contact, a notice flag that defaults to
 * true, and a redirect URL. Its check() runs all the offline checks first and then requires the
 * contact to be either a mobile-style number or an email address. getContactType() reuses the same
 * phone pattern to classify the contact.
 */
package com.valvotra.esign.paas.tech.bean.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.valvotra.esign.paas.tech.constant.ErrorCode;
import com.valvotra.esign.paas.tech.enums.ContactType;

import esign.utils.exception.SuperException;

import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

/**
 * @description 线上授权请求参数类型
 */

@JsonIgnoreProperties(ignoreUnknown = true)
public class OnlineCreateAuthParam extends OfflineCreateAuthParam {

    private String contact;             //联系方式(兼容邮箱、手机)
    private Boolean sendNotice = true;        //是否发送通知，默认发送通知
    private String redirectUrl;         //引导授权跳转地址


    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public boolean isSendNotice() {
        return sendNotice;
    }

    public void setSendNotice(boolean sendNotice) {
        this.sendNotice = sendNotice;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    @Override
    public void check() throws SuperException {
        // The parent checks run first, so an organizeId error is reported before any contact
        // error.
        super.check();
        checkContact();
    }

    private void checkContact() throws SuperException {
        if (StringUtils.isBlank(contact)) {
            throw ErrorCode.PARAM_ERROR.e("contact不能为空");
        }
        // The contact must fully match one of the two patterns; anything else is rejected.
        if (!isPhoneNumber(contact) && !isEmailAddress(contact)) {
            throw ErrorCode.PARAM_ERROR.e("contact联系方式格式错误");
        }
    }

    /**
     * 是否为手机号
     */
    public static boolean isPhoneNumber(String str) {
        // matches() needs the whole string: 11 digits, a leading 1, then 3–9, then nine digits.
        // "13812345678" passes; "12812345678" fails on the second digit. The pattern is compiled
        // on every call.
        Pattern pattern = Pattern.compile("1[3-9]\\d{9}");
        return pattern.matcher(str).matches();
    }

    /**
     * 是否为邮箱
     */
    public static boolean isEmailAddress(String str) {

        Pattern pattern = Pattern.compile("[\\w+-]+(\\.[\\w+-]+)*@[a-zA-Z0-9]([a-zA-Z0-9-]*[a-zA-Z0-9])?(\\.[a-zA-Z0-9]([a-zA-Z0-9-]*[a-zA-Z0-9])?)*\\.[a-zA-Z]{2,}");

        return pattern.matcher(str).matches();
    }


    /**
     * Anything that is not a phone number is reported as EMAIL, so the result is meaningful only
     * after check() has accepted the contact.
     */
    public int getContactType() {
        if (isPhoneNumber(contact))
            return ContactType.PHONE_NUMBER.getType();
        else {
            return ContactType.EMAIL.getType();
        }
    }
}
