/*
 * Signs without the image preparation step: beforeSign and loadDocument do nothing, so the seal
 * data and the document stream are passed on unchanged. The seal image is still loaded lazily,
 * only to size the signature. A positive position width or height is used as given; otherwise the
 * image size is used, capped at 159. A width without a height gives a square seal.
 */
package com.valvotra.esign.sdk.tech.v3.sign.signer;

import com.valvotra.esign.sdk.tech.bean.PosBean;
import com.valvotra.esign.sdk.tech.bean.SignPDFDocBean;
import com.valvotra.esign.sdk.tech.impl.constants.SignType;
import com.valvotra.esign.sdk.tech.v3.client.AbstractServiceClient;
import com.valvotra.esign.sdk.tech.v3.sign.signway.SignWay;

import esign.utils.exception.SuperException;

import java.awt.image.BufferedImage;
import java.util.List;

public class NoImageSigner extends AbstractSigner {

	BufferedImage sealImage;
	
	public NoImageSigner(AbstractServiceClient client, SignPDFDocBean file,
			List<PosBean> signPos, SignType signType, String sealData, SignWay signWay) {
		super(client, file, signPos, signType, sealData, signWay);
	}

	@Override
	protected void beforeSign(String account) {
		return;
	}

	@Override
	protected void loadDocument(SignPDFDocBean file) {
		return;
	}
	
	@Override
	protected float getSealWidth(PosBean pos) throws SuperException {
		float width = pos.getWidth();
		
		if(sealImage == null) {
			sealImage = loadSealImage();
		}
		
		float dw = (sealImage.getWidth() < 159.0F ? sealImage.getWidth() : 159.0F);

		if (width <= 0)
			return dw;
		return width;
	}
	
	@Override
	protected float getSealHeight(PosBean pos) throws SuperException {
		float height = pos.getHeight();
		
		if(pos.getWidth() > 0 && height <= 0) {
			return getSealWidth(pos);
		}
		
		if(sealImage == null) {
			sealImage = loadSealImage();
		}
		
		float dh = (sealImage.getHeight() < 159.0F ? sealImage.getHeight() : 159.0F);

		if (height <= 0)
			return dh;
		return height;
	}
}
