/*
 * Person account bean that adds identity number, company, title, address and area to the inherited
 * name, email and mobile fields. Every setter returns a PersonBean, so calls chain across both the
 * inherited setters and its own.
 */
package com.valvotra.esign.sdk.tech.bean;

/**
 * 个人账号数据结构
 */
public class PersonBean extends AccountBean<PersonBean> {

	/** 证件号码 **/
	private String idNo;
	/** 所属公司 **/
	private String organ;
	/** 职位 **/
	private String title;
	/** 常用地址 **/
	private String address;
	/** 证件归属地，见 PersonArea，默认大陆 **/
	private int    personArea;

	public String getIdNo() {
		return idNo;
	}

	public PersonBean setIdNo(String idNo) {
		this.idNo = idNo;
		return this;
	}

	public String getOrgan() {
		return organ;
	}

	public PersonBean setOrgan(String organ) {
		this.organ = organ;
		return this;
	}

	public String getTitle() {
		return title;
	}

	public PersonBean setTitle(String title) {
		this.title = title;
		return this;
	}

	public String getAddress() {
		return address;
	}

	public PersonBean setAddress(String address) {
		this.address = address;
		return this;
	}

	public int getPersonArea() {
		return personArea;
	}

	/**
	 * personArea is a plain int, so an unset area reads 0. UpdatePersonBean overrides this setter
	 * to record that it was called.
	 */
	public PersonBean setPersonArea(int personArea) {
		this.personArea = personArea;
		return this;
	}
}
