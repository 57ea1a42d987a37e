/*
 * Input for a digital signature over plain text by one account. validate must pass before the
 * values are used, and it reports the first problem it finds.
 */
package com.valvotra.esign.paas.tech.bean.request;

import com.valvotra.esign.paas.tech.constant.ErrorException;
import esign.utils.exception.SuperException;
import org.apache.commons.lang.StringUtils;

/**
 * 数字签名入参：签名账号与待签原文
 */
public class DigitalSignBean {

    private String accountId;
    private String plainText;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getPlainText() {
        return plainText;
    }

    public void setPlainText(String plainText) {
        this.plainText = plainText;
    }

    public void validate() throws SuperException {
        // isBlank, so an account id of only spaces is rejected.
        if (StringUtils.isBlank(accountId)) {
            throw ErrorException.ACCOUNT_ID_NULL_ERROR.e();
        }
        // isEmpty, not isBlank, so whitespace-only text is still accepted as content to sign.
        if (StringUtils.isEmpty(plainText)) {
            throw ErrorException.PARAM_ERROR.e("plainText为空");
        }
    }
}
