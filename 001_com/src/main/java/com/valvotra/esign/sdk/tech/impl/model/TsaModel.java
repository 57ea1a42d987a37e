/*
 * Request model under tsaServerUrl that passes null as the method and adds no fields.
 */
package com.valvotra.esign.sdk.tech.impl.model;

import esign.utils.modeladapter.model.SuperModel;

public class TsaModel extends SuperModel {

	public TsaModel() {
		super("tsaServerUrl", null);
	}
	
}
