package com.valvotra.esign.sdk.tech.bean;

/**
 * 修改个人账号信息：只发送设置了的字段
 */
public class UpdatePersonBean extends PersonBean {

	/** Whether the caller set the area; the bean's default is not sent. */
	private boolean personAreaSet;

	public boolean isPersonAreaSet() {
		return personAreaSet;
	}

	@Override
	public PersonBean setPersonArea(int personArea) {
		personAreaSet = true;
		return super.setPersonArea(personArea);
	}
}
