/*
 * Holds an organisation's batch signing: one account, willingness record and business type shared
 * by every file in signInfoParams. The setters store values without checks. checkSignParam is the
 * only validation here, and it covers just the account and the file list.
 */
package com.valvotra.esign.paas.tech.bean.request;

import java.util.List;
import com.valvotra.esign.paas.tech.exception.BatchSignException;

/**
 * 企业批量签署：同一账号、意愿认证与签署业务下的多个文件
 */
public class BatchOrgSignParam {

    private String accountId;
    private String willingnessId;
    /**
     * Kept apart from accountId, so the account that passed the willingness check can differ from
     * the signing account.
     */
    private String willingnessAccountId;
    /**
     * A primitive boolean, so it is false unless set.
     */
    private boolean legalRepSign;
    private String signBizType;
    private List<BatchBaseSignParam> signInfoParams;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getWillingnessId() {
        return willingnessId;
    }

    public void setWillingnessId(String willingnessId) {
        this.willingnessId = willingnessId;
    }

    public String getWillingnessAccountId() {
        return willingnessAccountId;
    }

    public void setWillingnessAccountId(String willingnessAccountId) {
        this.willingnessAccountId = willingnessAccountId;
    }

    public boolean isLegalRepSign() {
        return legalRepSign;
    }

    public void setLegalRepSign(boolean legalRepSign) {
        this.legalRepSign = legalRepSign;
    }

    public String getSignBizType() {
        return signBizType;
    }

    public void setSignBizType(String signBizType) {
        this.signBizType = signBizType;
    }

    public List<BatchBaseSignParam> getSignInfoParams() {
        return signInfoParams;
    }

    public void setSignInfoParams(List<BatchBaseSignParam> signInfoParams) {
        this.signInfoParams = signInfoParams;
    }

    /**
     * The account and at least one file are required; the files themselves are checked when each
     * is signed.
     */
    public void checkSignParam() throws BatchSignException {
        // Checks a blank accountId before the list. When both are missing, the account error wins.
        // willingnessId, willingnessAccountId and signBizType are not checked.
        BatchSignException.check(accountId, signInfoParams);
    }
}
