/*
 * Pairs five fonts with a description and a short key; isFont(String) compares that key ignoring
 * case, so "HWXK" is accepted while null and unknown keys are not.
 */
package com.valvotra.esign.enums;

public enum FontEnum {

	hwxk("华文行楷", "hwxk"), 
	fzkc("方正狂草", "fzkc"), 
	hwls("华文隶书", "hwls"), 
	/**
	 * isFont checks val, not the constant name, so "ygymbxs" matches here but "ygyxs" does not.
	 */
	ygyxs("叶根友毛笔行书", "ygymbxs"), 
	ygycs("叶根友疾风草书", "ygyjfcs");

	private String desc;

	private String val;

	private FontEnum(String desc, String val) {
		this.desc = desc;
		this.val = val;
	}

	public static boolean isFont(String val) {
		for (FontEnum c : FontEnum.values()) {
			if (c.getVal().equalsIgnoreCase(val)) {
				return true;
			}
		}
		return false;
	}

	public String getVal() {
		return val;
	}

	public void setVal(String val) {
		this.val = val;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

}
