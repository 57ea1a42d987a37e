/*
 * A result carrying the seals as a list of SealBean, and the list stays null until setSeals is
 * called.
 */
package com.valvotra.esign.sdk.tech.impl.bean.output;

import esign.utils.bean.Result;

import java.util.List;

public class SealListResultBean extends Result {

	private List<SealBean> seals;

	public List<SealBean> getSeals() {
		return seals;
	}

	public void setSeals(List<SealBean> seals) {
		this.seals = seals;
	}
}
