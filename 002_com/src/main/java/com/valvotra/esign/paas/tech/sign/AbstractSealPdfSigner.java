/*
 * Shared base for seal-based PDF signing that works through the client held by ClientHolder; both
 * constructors only forward to the superclass, so no other state is kept. The protected helpers
 * can be chained. toSignPdfDoc turns a request bean into a SignPDFDocBean. extractSealData pulls
 * the seal picture string out of a Base64 seal XML. signPdf picks a signer by SignKind, hands it
 * that seal string and returns the signer's FileDigestSignResult.
 */
package com.valvotra.esign.paas.tech.sign;

import com.valvotra.esign.paas.tech.bean.bean.AbstractSignPdfBean;
import com.valvotra.esign.paas.tech.bean.bean.PosBean;
import com.valvotra.esign.paas.tech.bean.bean.SignPDFDocBean;
import com.valvotra.esign.paas.tech.bean.result.FileDigestSignResult;
import com.valvotra.esign.paas.tech.client.AbstractServiceClient;
import com.valvotra.esign.paas.tech.enums.SignType;
import com.valvotra.esign.paas.tech.service.impl.ClientHolder;
import com.valvotra.esign.paas.tech.sign.pdf.NoImageSigner;
import com.valvotra.esign.paas.tech.sign.pdf.SignerFactory;
import com.valvotra.esign.paas.tech.sign.request.SignRequestInfo;
import com.valvotra.tech.sdk.utils.Base64Util;
import com.valvotra.tgtext.util.XmlUtil;

import esign.utils.asserts.AssertSupport;
import esign.utils.exception.ErrorsDiscriptor;
import esign.utils.exception.SuperException;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public abstract class AbstractSealPdfSigner extends ClientHolder {

    private final static Logger LOGGER = LoggerFactory.getLogger(AbstractSealPdfSigner.class);

    public AbstractSealPdfSigner() {
        super();
    }

    public AbstractSealPdfSigner(AbstractServiceClient client) {
        super(client);
    }

    /**
     * Decodes the Base64 input, reads it as UTF-8 XML and returns the text of the data element
     * found under root, then SealInfo, then PictrueInfo. Null input goes to the assertion with
     * SignNoSeal as its error. Any failure in decoding, parsing or walking the elements is logged
     * with its cause and then thrown as a fresh SignNoSeal, so callers cannot tell a bad encoding
     * from a missing element.
     */
    protected String extractSealData(String sealDataXml) throws SuperException {
        AssertSupport.assertNotnull(sealDataXml, ErrorsDiscriptor.SignNoSeal.e());
        String sealData;
        try {
            Document doc = XmlUtil.parseStringToXML(new String(Base64Util.decode(sealDataXml), "UTF8"));
            Element root = doc.getDocumentElement();
            Element sealInfo = XmlUtil.getElement(root, "SealInfo");
            Element sealPicInfo = XmlUtil.getElement(sealInfo, "PictrueInfo");
            sealData = XmlUtil.getElement(sealPicInfo, "data").getTextContent();
        } catch (Exception e) {
            LOGGER.error("get seal from seal xml failed.", e);
            throw ErrorsDiscriptor.SignNoSeal.e();
        }
        return sealData;
    }

    /**
     * Builds the document bean from the request bean's bytes, file name, owner password and
     * destination file, then carries over its show-image flag.
     */
    protected SignPDFDocBean toSignPdfDoc(AbstractSignPdfBean abstractSignPdfBean) throws SuperException {
        byte[] docData = abstractSignPdfBean.getBytes();
        SignPDFDocBean pdfToBeSigned = new SignPDFDocBean(docData, abstractSignPdfBean.getFileName(),
                abstractSignPdfBean.getOwnerPassword(), abstractSignPdfBean.getDstPdfFile());
        pdfToBeSigned.setShowImage(abstractSignPdfBean.isShowImage());
        return pdfToBeSigned;
    }

    /**
     * Chooses the signer by signKind. STANDARD constructs a NoImageSigner directly, and every
     * other value goes to SignerFactory.createSigner with the same arguments; the chosen signer
     * then signs with the seal string. A null signKind fails at the switch with
     * NullPointerException.
     */
    protected FileDigestSignResult signPdf(SignPDFDocBean doc, List<PosBean> pos, SignType signType, String accountId
            , SignRequestInfo previousRequest, String seal, SignKind signKind) throws SuperException {
        IPdfSigner pdfSigner = null;
        switch (signKind) {
            case STANDARD:
                pdfSigner = new NoImageSigner(getClient(), doc, pos, signType, accountId, previousRequest);
                break;
            default:
                pdfSigner = SignerFactory.createSigner(getClient(), doc, pos, signType, accountId, previousRequest);
        }
        FileDigestSignResult result = pdfSigner.signPdf(seal);
        return result;
    }
}
