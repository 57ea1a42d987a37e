/*
 * Result of verifying a PDF's signatures, carrying the SignBean list alongside BaseResult's error
 * fields.
 */
package com.valvotra.esign.result.sign;

import com.valvotra.esign.result.BaseResult;
import com.tsign.tgpdfsign.sign.SignBean;

import esign.constant.ErrorConstant;

import java.util.List;

public class VerifyPdfResult extends BaseResult  {

	private static final long serialVersionUID = -1357034954379842060L;

	private List<SignBean> signatures;

	public VerifyPdfResult() {
		
	}
	
	/**
	 * Sets all three error fields explicitly, whereas the int-only constructor below looks errShow
	 * and msg up in ErrorConstant.
	 */
	public VerifyPdfResult(int errCode, boolean errShow, String msg) {
		this.errCode = errCode;
		this.errShow = errShow;
		this.msg = msg;
	}
	
	public VerifyPdfResult(int errCode) {
		this.errCode = errCode;
		this.errShow = ErrorConstant.getErrShow(errCode);
		this.msg = ErrorConstant.getErrMsg(errCode);
	}

	public List<SignBean> getSignatures() {
		return signatures;
	}

	public void setSignatures(List<SignBean> signatures) {
		this.signatures = signatures;
	}

}
