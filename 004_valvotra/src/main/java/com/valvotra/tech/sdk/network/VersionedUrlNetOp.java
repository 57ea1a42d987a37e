package com.valvotra.tech.sdk.network;

import com.google.gson.JsonObject;
import com.valvotra.tech.sdk.version.VersionInfo;

import esign.utils.exception.SdkException;
import esign.utils.httpclient.HttpConfig;
import esign.utils.modeladapter.model.SuperModel;

/**
 * Appends the sdk version as the query parameter "version" to the request url.
 *
 * <p>
 * VersionedUrlNetOp class.
 * </p>
 */
public class VersionedUrlNetOp extends NetOpDecorator {

	/**
	 * <p>
	 * Constructor for VersionedUrlNetOp.
	 * </p>
	 *
	 * @param netop
	 *            a {@link com.valvotra.tech.sdk.network.NetOp} object.
	 */
	public VersionedUrlNetOp(NetOp netop) {
		super(netop);
	}

	/** {@inheritDoc} */
	@Override
	public JsonObject execute(SuperModel model, HttpConfig config)
			throws SdkException {
		// The model is changed in place. Each call appends another version parameter to the url it
		// already holds.
		model.setUrl(appendVersion(model.getUrl()));
		return super.execute(model, config);
	}

	private String appendVersion(String url) {
		String version = VersionInfo.getVersion();
		String urlCopy;
		if ((urlCopy = new String(url)).endsWith("/")) {
			urlCopy = urlCopy.substring(0, urlCopy.lastIndexOf("/"));
		}
		return urlCopy + "?version=" + version;
	}
}
