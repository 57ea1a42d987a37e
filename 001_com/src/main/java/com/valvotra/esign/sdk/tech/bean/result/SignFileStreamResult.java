/*
 * Carries signed file bytes only; the setter keeps the array it is given, not a copy.
 */
package com.valvotra.esign.sdk.tech.bean.result;

/**
 * 签署后的文件字节
 */
public class SignFileStreamResult extends Result {

	private byte[] stream;

	public byte[] getStream() {
		return stream;
	}

	public void setStream(byte[] stream) {
		this.stream = stream;
	}
}
