package com.valvotra.esign.sdk.tech.bean.result;

import java.util.List;

/**
 * Result of a batch signing with the project's seals: the signed file and, per signature, its sign
 * service id and the page that shows it.
 */
public class FileDigestSignBatchResult extends Result {

	/** One signature of the batch. */
	public static class SignInfo {

		private String signServiceId;

		private String signDetailUrl;

		public SignInfo(String signServiceId, String signDetailUrl) {
			this.signServiceId = signServiceId;
			this.signDetailUrl = signDetailUrl;
		}

		public String getSignServiceId() {
			return signServiceId;
		}

		public String getSignDetailUrl() {
			return signDetailUrl;
		}
	}

	private String dstFilePath;

	private byte[] stream;

	private List<SignInfo> signDetails;

	public String getDstFilePath() {
		return dstFilePath;
	}

	public void setDstFilePath(String dstFilePath) {
		this.dstFilePath = dstFilePath;
	}

	public byte[] getStream() {
		return stream;
	}

	public void setStream(byte[] stream) {
		this.stream = stream;
	}

	public List<SignInfo> getSignDetails() {
		return signDetails;
	}

	public void setSignDetails(List<SignInfo> signDetails) {
		this.signDetails = signDetails;
	}
}
