/*
 * Builds the JSON body of a POST request named paasUpdateAccount on top of SuperModel, whose
 * getJson() object each setter writes into directly under a fixed key. The nested Account, Person
 * and Organize classes are plain holders with no behaviour. setAccount turns the whole Account
 * tree into a Gson element, so person or organ nests inside "account". Setters may be called in
 * any order, and calling one again replaces the earlier value under the same key.
 */
package com.valvotra.esign.paas.tech.bean.model;

import esign.utils.JsonHelper;
import esign.utils.httpclient.Method;
import esign.utils.modeladapter.model.SuperModel;

/**
 * Post request paasUpdateAccount. The account (with its accountUid) goes under the account key,
 * or, when encrypted, only as encryptData.
 */
public class AccountUpdateModel extends SuperModel {

    public AccountUpdateModel() {
        // Passes the endpoint name and HTTP method to SuperModel, which supplies the JSON object
        // that every setter below writes into.
        super("paasUpdateAccount", Method.Post);
    }

    public void setAccount(Account account) {
        // The Account is converted once, at call time, into a nested element.
        getJson().add("account", JsonHelper.toGsonElement(account));
    }

    public void setEncrypt(Boolean encrypt) {
        // Boxed Boolean, so a null argument is stored as JSON null under "encrypt".
        getJson().addProperty("encrypt", encrypt);
    }

    public void setEncryptData(String encryptData) {
        getJson().addProperty("encryptData", encryptData);
    }

    public void setIdentityAuthId(String identityAuthId) {
        getJson().addProperty("identityAuthId", identityAuthId);
    }

    public void setRealnameEvidencePointId(String realnameEvidencePointId) {
        getJson().addProperty("realnameEvidencePointId", realnameEvidencePointId);
    }

    /**
     * 待更新的账号
     */
    public static class Account {
        /**
         * accountUid picks the account; only one of person or organ is normally filled in.
         */
        private String accountUid;
        private Person person;
        private Organize organ;

        public String getAccountUid() {
            return accountUid;
        }

        public void setAccountUid(String accountUid) {
            this.accountUid = accountUid;
        }

        public Person getPerson() {
            return person;
        }

        public void setPerson(Person person) {
            this.person = person;
        }

        public Organize getOrgan() {
            return organ;
        }

        public void setOrgan(Organize organ) {
            this.organ = organ;
        }
    }

    public static class Person {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public static class Organize {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
