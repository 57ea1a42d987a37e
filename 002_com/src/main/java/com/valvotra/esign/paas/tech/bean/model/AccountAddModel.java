/*
 * Builds the POST body for paasAddAccount. The constructor fixes the interface name and method,
 * and the scalar setters write their keys through addProperty. setAccount turns a nested Account
 * of Person or Organize beans into a JSON element with JsonHelper.toGsonElement. The model does
 * not check whether setAccount or setEncryptData is used; callers choose.
 */
package com.valvotra.esign.paas.tech.bean.model;

import esign.utils.JsonHelper;
import esign.utils.httpclient.Method;
import esign.utils.modeladapter.model.SuperModel;

/**
 * Post request paasAddAccount. The account goes under the account key, or, when encrypted, only
 * as encryptData.
 */
public class AccountAddModel extends SuperModel {

    public AccountAddModel() {
        super("paasAddAccount", Method.Post);
    }

    public void setAccount(Account account) {
        // Converts the whole Account at call time into a JSON element under the account key.
        getJson().add("account", JsonHelper.toGsonElement(account));
    }

    /**
     * A Boolean, so a null argument is passed on as is instead of defaulting to false.
     */
    public void setEncrypt(Boolean encrypt) {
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
     * 账号：个人或企业
     */
    public static class Account {
        /**
         * Has room for both a person and an organization; nothing here forces only one to be set.
         */
        private Person person;
        private Organize organ;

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
        private String idNo;
        /**
         * Integer, so an unset area stays null rather than 0.
         */
        private Integer personArea;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIdNo() {
            return idNo;
        }

        public void setIdNo(String idNo) {
            this.idNo = idNo;
        }

        public Integer getPersonArea() {
            return personArea;
        }

        public void setPersonArea(Integer personArea) {
            this.personArea = personArea;
        }
    }

    public static class Organize {
        private String name;
        private String organCode;
        /**
         * Integer for the same reason, while organCode is kept as a string.
         */
        private Integer licenseType;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getOrganCode() {
            return organCode;
        }

        public void setOrganCode(String organCode) {
            this.organCode = organCode;
        }

        public Integer getLicenseType() {
            return licenseType;
        }

        public void setLicenseType(Integer licenseType) {
            this.licenseType = licenseType;
        }
    }
}
