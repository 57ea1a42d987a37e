/*
 * Base for account data: a name and an optional encrypt flag, with validation for adding and
 * updating an account. Both checks reject a blank name and a name containing special or rarely
 * used characters. They differ only in which error type is raised.
 */
package com.valvotra.esign.paas.tech.bean.bean;

import com.valvotra.esign.paas.tech.constant.ErrorException;
import com.valvotra.esign.paas.tech.util.StringCheckUtil;
import com.valvotra.esign.paas.tech.util.ValidationUtil;
import com.valvotra.seal.sdk.util.StringUtils;

import esign.utils.exception.SuperException;

public abstract class AccountBean {

    private String name;

    // 是否加密
    private Boolean encrypt;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Boolean getEncrypt() {
        return encrypt;
    }

    public void setEncrypt(Boolean encrypt) {
        this.encrypt = encrypt;
    }

    public void check() throws SuperException {
        // The blank check runs first, so a blank name reports the empty-name error rather than the
        // character error.
        ValidationUtil.check(StringUtils.isBlank(this.getName()), ErrorException.ADD_ACCOUNT_ERROR.e("name不能为空"));
        ValidationUtil.check(StringCheckUtil.containsSpecialChars(this.getName()) || StringCheckUtil.containsRarelyUsedWords(this.getName()), ErrorException.ADD_ACCOUNT_ERROR.e("name存在特殊字符或生僻字"));
    }

    public void checkUpdate() throws SuperException {
        // Same two rules as check, raised as an update error instead of an add error.
        ValidationUtil.check(StringUtils.isBlank(this.getName()), ErrorException.UPDATE_ACCOUNT_ERROR.e("name不能为空"));
        ValidationUtil.check(StringCheckUtil.containsSpecialChars(this.getName()) || StringCheckUtil.containsRarelyUsedWords(this.getName()), ErrorException.UPDATE_ACCOUNT_ERROR.e("name存在特殊字符或生僻字"));
    }
}
