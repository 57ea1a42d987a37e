package com.valvotra.esign.sdk.tech.bean.result;

import java.util.List;

/**
 * 一份文件多处签署的结果：签署后的文件与每个签名的签署服务信息
 */
public class FileDigestSignBatchResult extends Result {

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

	/**
	 * One signature: its sign service and the page that shows its details.
	 */
	public static class SignInfo {

		private String signServiceId;

		private String signUrl;

		public SignInfo(String signServiceId, String signUrl) {
			this.signServiceId = signServiceId;
			this.signUrl = signUrl;
		}

		public String getSignServiceId() {
			return signServiceId;
		}

		public String getSignUrl() {
			return signUrl;
		}
	}
}
