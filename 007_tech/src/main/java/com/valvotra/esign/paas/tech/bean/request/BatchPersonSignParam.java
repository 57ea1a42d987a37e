/*
 * Holds a person's batch signing: one account and willingness record for all files in
 * signInfoParams. There are only plain accessors, plus checkSignParam. Unlike the organisation
 * variant, it has no business type or separate willingness account.
 */
package com.valvotra.esign.paas.tech.bean.request;

import java.util.List;
import com.valvotra.esign.paas.tech.exception.BatchSignException;
import org.apache.commons.lang.StringUtils;

/**
 * 个人批量签署：同一账号与意愿认证下的多个文件
 */
public class BatchPersonSignParam {

    private String accountId;
    private String willingnessId;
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
        // Only accountId and the presence of files are checked. A null willingnessId passes.
        BatchSignException.check(accountId, signInfoParams);
    }
}
