package com.valvotra.esign.sdk.tech.impl.model;

import esign.utils.modeladapter.model.RequestModel;

public class TsaModel extends RequestModel {

	public TsaModel() {
		// Passes null as the HTTP method, unlike every other model here.
		super("tsaServerUrl", null);
	}
	
}
