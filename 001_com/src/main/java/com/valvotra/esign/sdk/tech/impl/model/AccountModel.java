/*
 * The caller fills an Account with contact fields and a Person or an Organize, then passes it to
 * setAccount, which writes it into the request JSON. Nothing here makes Person and Organize
 * exclusive: both can be set, and neither is required. Person and Organize have no getters, and
 * Account has getters only for those two, so the other fields are read only when the object is
 * serialised.
 */
package com.valvotra.esign.sdk.tech.impl.model;

import esign.utils.JsonHelper;
import esign.utils.httpclient.Method;
import esign.utils.modeladapter.model.SuperModel;

/**
 * Post request techSimpleAddAccount: the account goes whole into one nested "account" object, with
 * a nested "person" or "organ".
 */
public class AccountModel extends SuperModel {

	public AccountModel() {
		super("techSimpleAddAccount", Method.Post);
	}

	public void setAccount(Account account) {
		// Calling again replaces the "account" member, because a JSON object keeps one value per
		// name.
		getJson().add("account", JsonHelper.toGsonElement(account));
	}

	/**
	 * Only person and organ have getters; the contact fields are written by setters and read only
	 * through serialisation.
	 */
	public static class Account {
		private String accountUid;
		private String email;
		private String mobile;
		private Person person;
		private Organize organ;

		public void setAccountUid(String accountUid) {
			this.accountUid = accountUid;
		}

		public void setEmail(String email) {
			this.email = email;
		}

		public void setMobile(String mobile) {
			this.mobile = mobile;
		}

		public void setPerson(Person person) {
			this.person = person;
		}

		public void setOrgan(Organize organ) {
			this.organ = organ;
		}

		public Person getPerson() {
			return person;
		}

		public Organize getOrgan() {
			return organ;
		}
	}

	/**
	 * organ here is a plain String, unlike Account.organ, which holds a whole Organize.
	 */
	public static class Person {
		private String name;
		private String idNo;
		private String organ;
		private String title;
		private String address;
		/**
		 * A boxed Integer, so the area can stay null rather than defaulting to 0.
		 */
		private Integer personArea;

		public void setName(String name) {
			this.name = name;
		}

		public void setIdNo(String idNo) {
			this.idNo = idNo;
		}

		public void setOrgan(String organ) {
			this.organ = organ;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public void setPersonArea(Integer personArea) {
			this.personArea = personArea;
		}
	}

	/**
	 * Holds registration and organization codes plus legal representative and agent details;
	 * nothing here checks which of them are required.
	 */
	public static class Organize {
		private String name;
		/**
		 * Type codes are boxed Integers, so each can stay null instead of becoming a zero code.
		 */
		private Integer organType;
		private Integer userType;
		private String regCode;
		private String organCode;
		private String legalName;
		private String legalIdNo;
		private Integer legalArea;
		private String agentName;
		private String agentIdNo;
		private String address;
		private String scope;
		private Integer licenseType;

		public void setName(String name) {
			this.name = name;
		}

		public void setOrganType(Integer organType) {
			this.organType = organType;
		}

		public void setUserType(Integer userType) {
			this.userType = userType;
		}

		public void setRegCode(String regCode) {
			this.regCode = regCode;
		}

		public void setOrganCode(String organCode) {
			this.organCode = organCode;
		}

		public void setLegalName(String legalName) {
			this.legalName = legalName;
		}

		public void setLegalIdNo(String legalIdNo) {
			this.legalIdNo = legalIdNo;
		}

		public void setLegalArea(Integer legalArea) {
			this.legalArea = legalArea;
		}

		public void setAgentName(String agentName) {
			this.agentName = agentName;
		}

		public void setAgentIdNo(String agentIdNo) {
			this.agentIdNo = agentIdNo;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public void setScope(String scope) {
			this.scope = scope;
		}

		public void setLicenseType(Integer licenseType) {
			this.licenseType = licenseType;
		}
	}
}
