/*
 * Chooses the signer class from the position flags. A cancelling signature is checked before a
 * QR-code one, and any other position gets a plain ImageSigner. create() wraps a single position
 * in a list. createMulti() first checks that the positions are exclusive and then decides the
 * class from the first position only, so all positions in the list share one signer type.
 */
package com.valvotra.esign.sdk.tech.v3.sign.signer;

import com.valvotra.esign.sdk.tech.bean.PosBean;
import com.valvotra.esign.sdk.tech.bean.SignPDFDocBean;
import com.valvotra.esign.sdk.tech.impl.constants.SignType;
import com.valvotra.esign.sdk.tech.v3.client.AbstractServiceClient;
import com.valvotra.esign.sdk.tech.v3.common.SignParamValidator;
import com.valvotra.esign.sdk.tech.v3.sign.signway.SignWay;

import esign.utils.exception.SdkException;

import java.util.Arrays;
import java.util.List;

public class SignerFactory {
	
	public static ImageSigner create(AbstractServiceClient client,
			SignPDFDocBean file, PosBean signPos, SignType signType, String sealData, SignWay signWay) {
		if(signPos.isCacellingSign()) {
			return new CancelSigner(client, file, Arrays.asList(signPos), signType, sealData, signWay);
		}
		if(signPos.isQrcodeSign()) {
			return new QrcodeSigner(client, file, Arrays.asList(signPos), signType, sealData, signWay);
		}
		return new ImageSigner(client, file, Arrays.asList(signPos), signType, sealData, signWay);
	}
	
	public static ImageSigner createMulti(AbstractServiceClient client,
			SignPDFDocBean file, List<PosBean> signPos, SignType signType, String sealData, SignWay signWay) throws SdkException {
		SignParamValidator.checkSignPosExclusive(signPos);
		if(signPos.get(0).isCacellingSign()) {
			return new CancelSigner(client, file, signPos, signType, sealData, signWay);
		}
		if(signPos.get(0).isQrcodeSign()) {
			return new QrcodeSigner(client, file, signPos, signType, sealData, signWay);
		}
		return new ImageSigner(client, file, signPos, signType, sealData, signWay);
	}
}
