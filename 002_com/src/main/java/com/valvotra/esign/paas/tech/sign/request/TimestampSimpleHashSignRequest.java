/*
 * Signs a digest through the TIMESTAMP_SIMPLE_HASH_SIGN interface without any code. The model
 * carries the hash, the account, the auth id as willingness id, the PDF hash origin type and the
 * sign service id. setAuthId must be called before sign for a willingness id to be sent.
 */
package com.valvotra.esign.paas.tech.sign.request;

import com.valvotra.esign.paas.tech.bean.model.TimestampSimpleHashSignModel;
import com.valvotra.esign.paas.tech.client.AbstractServiceClient;
import com.valvotra.esign.paas.tech.client.context.InterfaceKey;

import esign.utils.exception.SuperException;
import esign.utils.modeladapter.model.SuperModel;

public class TimestampSimpleHashSignRequest extends SignRequest {

	public TimestampSimpleHashSignRequest(AbstractServiceClient client) {
		super(client, null, false, false);
	}

	/**
	 * The code argument is always null for this class, because the constructor passes null, and it
	 * is not read.
	 */
	@Override
	protected SuperModel buildModel(String accountId, String code) throws SuperException {
		TimestampSimpleHashSignModel model = (TimestampSimpleHashSignModel) getClient().getContext()
				.getModel(InterfaceKey.TIMESTAMP_SIMPLE_HASH_SIGN);
		model.setHash(getDigest());
		model.setWillingnessId(getAuthId());
		model.setAccountId(accountId);
		model.setType(HASH_ORIGIN_TYPE);
		model.setSignServiceId(getSignServiceId());
		return model;
	}
}
