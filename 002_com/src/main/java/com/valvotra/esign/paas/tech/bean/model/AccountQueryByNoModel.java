/*
 * Request model named paasQueryAccountByNo (POST) that looks an account up by identity number.
 * setAccount nests a QueryAccount under account, while setEncrypt and setEncryptData add a
 * top-level flag and an encrypted payload beside it in the same JSON body.
 */
package com.valvotra.esign.paas.tech.bean.model;

import esign.utils.JsonHelper;
import esign.utils.httpclient.Method;
import esign.utils.modeladapter.model.SuperModel;

public class AccountQueryByNoModel extends SuperModel {

    public AccountQueryByNoModel() {
        super("paasQueryAccountByNo", Method.Post);
    }

    /**
     * JsonHelper converts the QueryAccount into a nested JSON element, so its idNo, idNoType and
     * accountType appear as fields inside account.
     */
    public void setAccount(QueryAccount account) {
        getJson().add("account", JsonHelper.toGsonElement(account));
    }

    public void setEncrypt(boolean encrypt) {
        getJson().addProperty("encrypt", encrypt);
    }

    public void setEncryptData(String encryptData) {
        getJson().addProperty("encryptData", encryptData);
    }

    /**
     * Plain holder whose fields are boxed, so any of them may be left null before it is nested by
     * setAccount.
     */
    public static class QueryAccount {
        private String idNo;
        private Integer idNoType;
        private Integer accountType;

        public String getIdNo() {
            return idNo;
        }

        public void setIdNo(String idNo) {
            this.idNo = idNo;
        }

        public Integer getIdNoType() {
            return idNoType;
        }

        public void setIdNoType(Integer idNoType) {
            this.idNoType = idNoType;
        }

        public Integer getAccountType() {
            return accountType;
        }

        public void setAccountType(Integer accountType) {
            this.accountType = accountType;
        }
    }

}
