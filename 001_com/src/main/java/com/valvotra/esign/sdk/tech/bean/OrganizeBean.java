/*
 * Holds the registration data of an organisation account, with setters that return the same bean
 * so calls can be chained. Checker.checkOrganize validates it, choosing the required fields first
 * by regType and then by userType. Convertor.convert copies every field into an
 * AccountModel.Organize and sends regType as its numeric val() in the licence type. Mobile, name
 * and email come from AccountBean, which this class extends with itself as the type argument.
 */
package com.valvotra.esign.sdk.tech.bean;

import com.valvotra.esign.sdk.tech.impl.constants.OrganRegType;

/**
 * 组织机构账号数据结构
 */
public class OrganizeBean extends AccountBean<OrganizeBean> {

	/** 机构类型 **/
	private int    organType;
	/** 经办人类型 **/
	private int    userType          = 1;
	/** 组织机构证书注册号 **/
	private String regCode;
	/** 组织机构统一信用代码 **/
	private String organCode;
	/** 机构法定代表人名称 **/
	private String legalName;
	/** 机构法定代表人证件号码 **/
	private String legalIdNo;
	/** 机构法定代表人归属地 **/
	private int    legalArea;
	/** 机构经办人名称 **/
	private String agentName;
	/** 经办人身份证号 **/
	private String agentIdNo;
	/** 机构住址 **/
	private String address;
	/** 经营范围 **/
	private String scope;
	/**
	 * 企业注册方式，默认 {@link OrganRegType#NORMAL}
	 */
	private OrganRegType regType = OrganRegType.NORMAL;


	public int getOrganType() {
		return organType;
	}

	public OrganizeBean setOrganType(int organType) {
		this.organType = organType;
		// OrganizeBean.this is simply this here, and each setter returns it so a bean can be built
		// in one chained expression.
		return OrganizeBean.this;
	}

	public int getUserType() {
		return userType;
	}

	public OrganizeBean setUserType(int userType) {
		// userType starts at 1. Checker maps it through OrganRegUserType.getType and rejects with
		// 1048 any value that maps to nothing.
		this.userType = userType;
		return OrganizeBean.this;
	}

	public String getOrganCode() {
		return organCode;
	}

	/**
	 * For NORMAL, REGCODE and AUTO registration either this or regCode is enough, but MERGE
	 * requires this one.
	 */
	public OrganizeBean setOrganCode(String organCode) {
		this.organCode = organCode;
		return OrganizeBean.this;
	}

	public String getLegalName() {
		return legalName;
	}

	public OrganizeBean setLegalName(String legalName) {
		this.legalName = legalName;
		return OrganizeBean.this;
	}

	public String getLegalIdNo() {
		return legalIdNo;
	}

	public OrganizeBean setLegalIdNo(String legalIdNo) {
		this.legalIdNo = legalIdNo;
		return OrganizeBean.this;
	}

	public int getLegalArea() {
		return legalArea;
	}

	/**
	 * Checker rejects with 1059 any area that PersonArea.getPersonArea does not recognise.
	 */
	public OrganizeBean setLegalArea(int legalArea) {
		this.legalArea = legalArea;
		return OrganizeBean.this;
	}

	public String getAgentName() {
		return agentName;
	}

	public OrganizeBean setAgentName(String agentName) {
		this.agentName = agentName;
		return OrganizeBean.this;
	}

	public String getAgentIdNo() {
		return agentIdNo;
	}

	public OrganizeBean setAgentIdNo(String agentIdNo) {
		this.agentIdNo = agentIdNo;
		return OrganizeBean.this;
	}


	public String getAddress() {
		return address;
	}

	public OrganizeBean setAddress(String address) {
		this.address = address;
		return OrganizeBean.this;
	}

	public String getScope() {
		return scope;
	}

	public OrganizeBean setScope(String scope) {
		this.scope = scope;
		return OrganizeBean.this;
	}

	public String getRegCode() {
		return regCode;
	}

	public OrganizeBean setRegCode(String regCode) {
		this.regCode = regCode;
		return OrganizeBean.this;
	}

	public OrganRegType getRegType() {
		return regType;
	}

	public OrganizeBean setRegType(OrganRegType regType) {
		// A null passed here leaves regType null, and Checker.checkOrganize then throws
		// NullPointerException from its switch before checking any field.
		this.regType = regType;
		return this;
	}

	/**
	 * Projects acting as agents send no area: the legal representative's area goes back to the
	 * default (mainland, 0).
	 */
	public OrganizeBean noneAgentArea() {
		this.legalArea = 0;
		return this;
	}
}
