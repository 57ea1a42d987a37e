/*
 * Carries the account-query response and, when the response is marked encrypted, turns its
 * encrypted payload back into an AccountInfoBean. Callers fill encrypt and encryptData, or
 * accountInfo directly, then call decrypt with the app secret before reading getAccountInfo. For
 * plain responses decrypt leaves accountInfo as it was.
 */
package com.valvotra.esign.paas.tech.bean.httpvo;

import com.valvotra.esign.paas.tech.bean.bean.AccountInfoBean;
import com.valvotra.esign.paas.tech.bean.result.Result;
import com.valvotra.esign.paas.tech.util.AesUtil;

import esign.common.ErrorMessages;
import esign.utils.JsonHelper;
import esign.utils.exception.ErrorsDiscriptor;
import esign.utils.exception.SuperException;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 获取账戶信息返回值
 *
 */
public class GetAccountInfoResult extends Result {
    private final static Logger logger = LoggerFactory.getLogger(GetAccountInfoResult.class);
    private AccountInfoBean accountInfo;
    private String encryptData;
    /**
     * Boxed, so it may be null; decrypt treats null the same as false and returns at once.
     */
    private Boolean encrypt;

    public AccountInfoBean getAccountInfo() {
        return accountInfo;
    }

    public void setAccountInfo(AccountInfoBean accountInfo) {
        this.accountInfo = accountInfo;
    }

    public String getEncryptData() {
        return encryptData;
    }

    public void setEncryptData(String encryptData) {
        this.encryptData = encryptData;
    }

    public Boolean getEncrypt() {
        return encrypt;
    }

    public void setEncrypt(Boolean encrypt) {
        this.encrypt = encrypt;
    }

    public void decrypt(String appSecret)  throws SuperException {
        if (!Boolean.TRUE.equals(encrypt)) {
            return;
        }
        String decryptedData = null;
        // Any decryption exception is only logged, which leaves decryptedData null so that the
        // blank check below turns it into error 1016.
        try {
            decryptedData =  AesUtil.decrypt(this.encryptData, appSecret);
        } catch (Exception e) {
            logger.warn("参数解密异常 {}",e);
        }
        // Null, empty or whitespace-only plaintext all raise error 1016 here instead of reaching
        // the JSON parse.
        if(StringUtils.isBlank(decryptedData)) {
            throw ErrorsDiscriptor.direct(1016, ErrorMessages.getMessage(1016));
        }
        logger.info("decrypt data length {}", decryptedData.length());
        // Replaces any accountInfo already set with the bean parsed from the plaintext.
        this.accountInfo = JsonHelper.fromString(decryptedData, AccountInfoBean.class);
    }

}
