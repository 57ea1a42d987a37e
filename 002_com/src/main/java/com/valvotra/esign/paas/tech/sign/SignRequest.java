/*
 * Plain holder for one signing request: a single PosBean position, the sign type, the signed data
 * bytes and the account id. Fields start null and are stored as given, with no checks.
 */
package com.valvotra.esign.paas.tech.sign;

import com.valvotra.esign.paas.tech.bean.bean.PosBean;
import com.valvotra.esign.paas.tech.enums.SignType;

public class SignRequest {
	private PosBean signPos;
	private SignType signType;
	private byte[] signedData;
	private String accountId;

	public PosBean getSignPos() {
		return signPos;
	}

	public void setSignPos(PosBean signPos) {
		this.signPos = signPos;
	}

	public SignType getSignType() {
		return signType;
	}

	public void setSignType(SignType signType) {
		this.signType = signType;
	}

	public byte[] getSignedData() {
		return signedData;
	}

	public void setSignedData(byte[] signedData) {
		this.signedData = signedData;
	}

	public String getAccountId() {
		return accountId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}
}
