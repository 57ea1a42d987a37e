/*
 * Receives the project account's uid and its seals from the seal query. Unlike AccountResultBean
 * and LoginResultBean, it extends the SDK's result base rather than the utility library's.
 */
package com.valvotra.esign.sdk.tech.impl.bean.output;

import com.valvotra.esign.sdk.tech.bean.result.Result;
import java.util.List;

/**
 * Reply of the project's (proved) seal query: the project account and its seals.
 */
public class GetProvedSealBean extends Result {

	private String accountUid;

	/**
	 * The element type is this output package's SealBean, written out in full; both fields stay
	 * null until set.
	 */
	private List<com.valvotra.esign.sdk.tech.impl.bean.output.SealBean> seals;

	public String getAccountUid() {
		return accountUid;
	}

	public void setAccountUid(String accountUid) {
		this.accountUid = accountUid;
	}

	public List<com.valvotra.esign.sdk.tech.impl.bean.output.SealBean> getSeals() {
		return seals;
	}

	public void setSeals(List<com.valvotra.esign.sdk.tech.impl.bean.output.SealBean> seals) {
		this.seals = seals;
	}
}
