package com.valvotra.esign.sdk.tech.impl.constants;

import com.valvotra.tgpdfsign.sign.SignPolicy;

public enum SignType {

	/**
	 * 单页签
	 */
	Single(1, SignPolicy.Single),

	/**
	 * 多页签
	 */
	Multi(2, SignPolicy.Multi),

	/**
	 * 骑缝章签署
	 */
	Edges(3, SignPolicy.Edges),

	/**
	 * 关键字签署
	 */
	Key(4, SignPolicy.Key);

	private int val;
	private SignPolicy policy;

	/**
	 * Each type pairs its SDK id with the SignPolicy of the same name.
	 */
	SignType(int val, SignPolicy policy) {
		this.val = val;
		this.policy = policy;
	}

	public int val() {
		return this.val;
	}

	public SignPolicy policy() {
		return this.policy;
	}

	/**
	 * 根据 val 获取 SignType
	 *
	 * @param val 方式Id
	 * @return SignType 如果没有match 则默认返回 SignType.Single
	 */
	public static SignType from(int val) {
		for (SignType item : SignType.values()) {
			if (item.val() == val) {
				return item;
			}
		}
		return SignType.Single;
	}
}
