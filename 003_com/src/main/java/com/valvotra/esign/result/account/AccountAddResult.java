/*
 * Result of creating an account: on success it carries the new accountId next to the inherited
 * status fields.
 */
package com.valvotra.esign.result.account;

import com.valvotra.esign.result.BaseResult;

import esign.constant.ErrorConstant;

public class AccountAddResult extends BaseResult {

    private static final long serialVersionUID = -7972114096823928541L;
    
    /** 如果注册成功，会返回新的用户accountId **/
    private String            accountId;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public AccountAddResult() {
    }
    
    /**
     * Unlike BaseListResult(int), errShow is fixed to false here rather than looked up by code;
     * only the message comes from ErrorConstant.
     */
    public AccountAddResult(int errCode) {
        this.errCode = errCode;
        this.errShow = false;
        this.msg = ErrorConstant.getErrMsg(errCode);
    }

    

    @Override
    public String toString() {
        return "AccountAddResult [accountId=" + accountId + ", errCode=" + errCode + ", msg=" + msg + ", errShow=" + errShow + "]";
    }

}
