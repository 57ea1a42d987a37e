/*
 * Extends OrganizeBean and overrides the four numeric setters so that each call is recorded. isSet
 * then tells a sender whether to include each of those fields.
 */
package com.valvotra.esign.sdk.tech.bean;

import com.valvotra.esign.sdk.tech.impl.constants.OrganRegType;

import java.util.HashSet;
import java.util.Set;

/**
 * 修改企业账号信息：只发送设置了的字段
 */
public class UpdateOrganizeBean extends OrganizeBean {

	/** The number fields the caller set; the others hold the bean's defaults and are not sent. */
	private final Set<String> numbersSet = new HashSet<String>();

	/**
	 * Field names match the strings added below. For example, isSet("regType") is true only after
	 * setRegType has run, even if that call set the default value.
	 */
	public boolean isSet(String field) {
		return numbersSet.contains(field);
	}

	@Override
	public OrganizeBean setOrganType(int organType) {
		// The name is recorded before delegating, so the mark stays even if the super setter
		// throws.
		numbersSet.add("organType");
		return super.setOrganType(organType);
	}

	@Override
	public OrganizeBean setUserType(int userType) {
		numbersSet.add("userType");
		return super.setUserType(userType);
	}

	@Override
	public OrganizeBean setLegalArea(int legalArea) {
		numbersSet.add("legalArea");
		return super.setLegalArea(legalArea);
	}

	@Override
	public OrganizeBean setRegType(OrganRegType regType) {
		numbersSet.add("regType");
		return super.setRegType(regType);
	}
}
