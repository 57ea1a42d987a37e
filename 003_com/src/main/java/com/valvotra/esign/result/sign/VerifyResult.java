/*
 * Collects per-signer outcomes of verifying a document's PKCS7 signatures. add appends a
 * SignerInfo that pairs each certificate with its verdict, and isVerifies combines those verdicts
 * with an overall flag. The flag starts false in both constructors and add can only clear it. An
 * overall true therefore requires setVerifies(true) and every listed signer passing.
 */
package com.valvotra.esign.result.sign;

import com.valvotra.esign.result.BaseResult;

import esign.constant.ErrorConstant;

import java.util.ArrayList;
import java.util.List;

import org.bouncycastle.cert.X509CertificateHolder;

/**
 * <p>文档验签结果</p>
 *
 */
public class VerifyResult extends BaseResult {

	public VerifyResult(int errCode) {
		this.errCode = errCode;
		this.errShow = ErrorConstant.getErrShow(errCode);
		this.msg = ErrorConstant.getErrMsg(errCode);
	}

	public VerifyResult() {
		verifies = false;
	}

	/**
	 * 序列化ID
	 */
	private static final long serialVersionUID = -360677918309420716L;

	/**
	 * <p>多次签名验证结果</p>
	 */
	private List<SignerInfo> result = new ArrayList<SignerInfo>();

	private boolean verifies;


	/**
	 * Appends failing signers too, so getResult keeps every outcome. A single false verdict clears
	 * the flag: adding true, false, true leaves verifies false.
	 */
	public void add(X509CertificateHolder cert, boolean verify) {
		result.add(new SignerInfo(cert, verify));
		//判断总结果
		if(verifies && !verify) {
			verifies = false;
		}
	}


	/**
	 * 返回multi-sign验证结果
	 * @return multi-sign验证结果列表
	 */
	public List<SignerInfo> getResult() {
		return result;
	}

	/**
	 * 设置result
	 * @param result
	 */
	public void setResult(List<SignerInfo> result) {
		this.result = result;
	}

	/**
	 * <p>每个PKCS7数据包的验证结果</p>
	 *
	 */
	public static class SignerInfo {

		/**
		 * 构造方法
		 * @param cert 证书
		 * @param verify 验证结果
		 */
		public SignerInfo(X509CertificateHolder cert, boolean verify) {
			this.cert = cert;
			this.verify = verify;
		}
		/**
		 * 证书
		 */
		private X509CertificateHolder cert;

		/**
		 * 验证结果
		 */
		private boolean verify;

		/**
		 * 获得cert
		 * @return 证书
		 */
		public X509CertificateHolder getCert() {
			return cert;
		}

		/**
		 * 设置cert
		 * @param cert 证书
		 */
		public void setCert(X509CertificateHolder cert) {
			this.cert = cert;
		}

		/**
		 * 获得verify
		 * @return 验证结果
		 */
		public boolean isVerify() {
			return verify;
		}

		/**
		 * 设置verify
		 * @param verify 验证结果
		 */
		public void setVerify(boolean verify) {
			this.verify = verify;
		}
	}

	/**
	 * Checks both the flag and each signer, so an empty list with verifies set to true returns
	 * true.
	 */
	public boolean isVerifies() {
		if(!verifies)
			return false;
		
		for (SignerInfo signer : this.result) {
			if(!signer.isVerify())
				return false;
		}
		return true;
	}

	public void setVerifies(boolean verifies) {
		this.verifies = verifies;
	}

	
}
