/*
 * Turns the seal into a QR-code seal during ImageSigner's prepareAccount step. The code links to
 * the sign detail URL and the current sign service id, and it also depends on whether the account
 * has a person record. Because ImageSigner encodes sealImage right after this hook, the QR-code
 * version is what gets signed.
 */
package com.valvotra.esign.sdk.tech.v3.sign.signer;

import com.google.zxing.WriterException;
import com.valvotra.esign.sdk.tech.bean.AccountInfoBean;
import com.valvotra.esign.sdk.tech.bean.PosBean;
import com.valvotra.esign.sdk.tech.bean.SignPDFDocBean;
import com.valvotra.esign.sdk.tech.bean.result.GetAccountInfoResult;
import com.valvotra.esign.sdk.tech.impl.constants.SignType;
import com.valvotra.esign.sdk.tech.v3.client.AbstractServiceClient;
import com.valvotra.esign.sdk.tech.v3.sign.signway.SignWay;
import com.valvotra.tech.sdk.utils.QrCodeSealUtils;

import esign.utils.exception.SuperException;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class QrcodeSigner extends ImageSigner {
	private static final Logger LOGGER2 = LoggerFactory.getLogger(QrcodeSigner.class);
	
	public QrcodeSigner(AbstractServiceClient client, SignPDFDocBean file,
			List<PosBean> signPos, SignType signType, String sealData, SignWay signWay) {
		super(client, file, signPos, signType, sealData, signWay);
	}
	
	@Override
	protected void prepareAccount(String account) throws SuperException {
		super.prepareAccount(account);
		String signServiceId = getSignDetail().getSignServiceId();
		try {
			// Replaces the loaded seal image with a generated one; a QR encoding failure becomes
			// an IllegalStateException.
			this.sealImage = QrCodeSealUtils.generateQrCodeSeal(this.sealImage, getSignDetailUrl(),
					signServiceId, this.hasPersonAccount(account));
		} catch (WriterException e) {
			LOGGER2.error("Qrcode sign generate qrcode failed.", e);
			throw new IllegalStateException("Qrcode sign generate qrcode failed.", e);
		}
	}
	
	/**
	 * Looks up the account and returns true only when both the account bean and its person part
	 * are non-null; a lookup failure is rethrown as-is.
	 */
	public boolean hasPersonAccount(String accountId) throws SuperException {
		GetAccountInfoResult result;
		try {
			result = this.queryAccountInfo(accountId);
			AccountInfoBean accInfo = result.getAccountBean();
			if (accInfo != null && null != accInfo.getPerson()) {
				return true;
			}
			return false;
		} catch (SuperException e) {
			// The lookup error reaches the caller with its own code.
			throw e;
		}
	}
}
