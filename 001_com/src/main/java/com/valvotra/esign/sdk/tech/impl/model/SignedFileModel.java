/*
 * Request model that uploads a signed document under techSaveSignedFile. The document name and
 * signer list go into the JSON body, and the file itself goes through addExtend as a path string
 * or a byte array.
 */
package com.valvotra.esign.sdk.tech.impl.model;

import esign.utils.http.HttpExtendType;
import esign.utils.httpclient.Method;
import esign.utils.modeladapter.model.SuperModel;

public class SignedFileModel extends SuperModel {

	public SignedFileModel() {
		super("techSaveSignedFile", Method.Post);
	}

	public void setDocName(String docName) {
		getJson().addProperty("docName", docName);
	}

	public void setSigners(String[] signer) {
		// Joins the signers with commas. For {"a","b"} the loop builds "a,b," and the trim gives
		// "a,b". An empty array yields "", and signer must not be null.
		StringBuilder builder = new StringBuilder();
		for (String i : signer) {
			builder.append(i).append(',');
		}
		// drop the trailing separator
		if(signer.length > 0){
			builder.setLength(builder.length() - 1);
		}
		getJson().addProperty("signer", builder.toString());
	}

	public void setFile(String file) {
		this.addExtend(HttpExtendType.FILE, "file", file);
	}

	public void setFile(byte[] file) {
		// Uses FILE_STREAM under the same "file" key as the String overload.
		this.addExtend(HttpExtendType.FILE_STREAM, "file", file);
	}

}
