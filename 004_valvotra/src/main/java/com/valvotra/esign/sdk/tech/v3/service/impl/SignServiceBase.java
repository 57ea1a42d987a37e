/*
 * Shared signing helpers for services built on a client: decoding seal XML, copying a PDF bean
 * into the SignPDFDocBean the signers take, and choosing a signer by SignKind. buildSignPdfBean
 * produces the bean that doSign expects, and doSign picks a signer and runs it for the given
 * account. extractSealData is a separate step for callers that hold the seal as base64-encoded
 * XML.
 */
package com.valvotra.esign.sdk.tech.v3.service.impl;

import com.valvotra.esign.sdk.tech.bean.AbstractSignPdfBean;
import com.valvotra.esign.sdk.tech.bean.PosBean;
import com.valvotra.esign.sdk.tech.bean.SignPDFDocBean;
import com.valvotra.esign.sdk.tech.bean.result.FileDigestSignResult;
import com.valvotra.esign.sdk.tech.impl.constants.SignType;
import com.valvotra.esign.sdk.tech.v3.client.AbstractServiceClient;
import com.valvotra.esign.sdk.tech.v3.sign.DigestSigner;
import com.valvotra.esign.sdk.tech.v3.sign.SignKind;
import com.valvotra.esign.sdk.tech.v3.sign.signer.NoImageSigner;
import com.valvotra.esign.sdk.tech.v3.sign.signer.SignerFactory;
import com.valvotra.esign.sdk.tech.v3.sign.signway.SignWay;
import com.valvotra.tech.sdk.utils.Base64Util;
import com.valvotra.tgtext.util.XmlUtils;

import esign.utils.asserts.Asserts;
import esign.utils.exception.ErrorCodes;
import esign.utils.exception.SdkException;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public abstract class SignServiceBase extends BaseService {

    private static final Logger logger = LoggerFactory.getLogger(SignServiceBase.class);

    public SignServiceBase() {
    }

    public SignServiceBase(AbstractServiceClient client) {
        super(client);
    }

    /**
     * The input is base64 of UTF-8 XML, and the text of root/SealInfo/PictrueInfo/data is
     * returned. A null input, or any exception while decoding, parsing or walking those elements,
     * ends as SEAL_DATA_INVALID, with the cause only logged.
     */
    protected String extractSealData(String data) throws SdkException {
        Asserts.notNull(data, ErrorCodes.SEAL_DATA_INVALID.toException());

        String sealData = null;
        try {

            Document doc = com.valvotra.tgtext.util.XmlUtil
                    .parseStringToXML(new String(Base64Util.decodeBase64(data), "UTF8"));
            Element root = doc.getDocumentElement();
            Element sealInfo = XmlUtils.getChildElement(root, "SealInfo");
            Element pictrueInfo = XmlUtils.getChildElement(sealInfo, "PictrueInfo");
            Element sealDataE = XmlUtils.getChildElement(pictrueInfo, "data");
            sealData = sealDataE.getTextContent();
        } catch (Exception e1) {
            logger.error("get seal from seal xml failed.", e1);
            throw ErrorCodes.SEAL_DATA_INVALID.toException();
        }
        return sealData;

    }

    /**
     * Copies the bytes, file name, owner password, destination path and show-image flag; no other
     * properties of the input bean are carried over.
     */
    protected SignPDFDocBean buildSignPdfBean(AbstractSignPdfBean file) throws SdkException {
        byte[] fileBytes = file.getBytes();
        SignPDFDocBean bean = new SignPDFDocBean(fileBytes, file.getFileName(), file.getOwnerPassword(),
                file.getDstPdfFile());
        bean.setShowImage(file.isShowImage());
        return bean;
    }

    protected FileDigestSignResult doSign(SignPDFDocBean file, List<PosBean> signPos,
            SignType signType, String sealData, SignWay signWay, String accountId, SignKind signKind)
            throws SdkException {

        DigestSigner signer = null;

        // STANDARD selects NoImageSigner; SEAL and every other kind fall through to
        // SignerFactory.createMulti. A null signKind makes the switch throw NullPointerException.
        switch (signKind) {
        case STANDARD:
            signer = new NoImageSigner(getClient(), file, signPos,
                    signType, sealData, signWay);
            break;
        case SEAL:
        default:
            signer = SignerFactory.createMulti(getClient(), file, signPos, signType,
                    sealData, signWay);
            break;
        }

        // accountId may be null, as the certificate-only caller passes it, and is forwarded
        // unchanged to the signer.
        return signer.sign(accountId);
    }

}
