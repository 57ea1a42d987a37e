/*
 * Result reply wrapping one SignDetail. signDetail stays null until the setter fills it, so
 * callers check it before reading its fields.
 */
package com.valvotra.esign.sdk.tech.bean;

import com.valvotra.esign.sdk.tech.bean.result.Result;

/**
 * Reply of the sign detail query: the detail of one signing.
 */
public class GetSignDetailBean extends Result {

	private SignDetail signDetail;

	public SignDetail getSignDetail() {
		return signDetail;
	}

	public void setSignDetail(SignDetail signDetail) {
		this.signDetail = signDetail;
	}

	/** The signers, comment, certificate and signature of the signing. */
	public static class SignDetail {

		/**
		 * Typed as Object, so callers must inspect or cast it before use.
		 */
		private Object objects;

		private String comment;

		/**
		 * The certificate and the signature are plain text fields, and their encoding is not
		 * checked here.
		 */
		private String signCert;

		private String signature;

		public Object getObjects() {
			return objects;
		}

		public void setObjects(Object objects) {
			this.objects = objects;
		}

		public String getComment() {
			return comment;
		}

		public void setComment(String comment) {
			this.comment = comment;
		}

		public String getSignCert() {
			return signCert;
		}

		public void setSignCert(String signCert) {
			this.signCert = signCert;
		}

		public String getSignature() {
			return signature;
		}

		public void setSignature(String signature) {
			this.signature = signature;
		}
	}
}
