/*
 * Gives signing services shared helpers for preparing and running a PDF signature. extractSealData
 * pulls the seal image data out of a Base64-encoded seal XML, and toSignPdfDoc wraps a request's
 * PDF bytes in the document bean that signers take. Subclasses use these two to prepare inputs,
 * then call signPdf. signPdf writes the position type into every PosBean and picks a signer by
 * SignKind. The service client comes from ClientHolder and is resolved on first use.
 */
package com.valvotra.esign.paas.tech.service.impl;

import com.valvotra.esign.paas.tech.bean.bean.PosBean;
import com.valvotra.esign.paas.tech.bean.bean.SignPDFDocBean;
import com.valvotra.esign.paas.tech.bean.request.SignFilePdfParam;
import com.valvotra.esign.paas.tech.bean.result.FileDigestSignResult;
import com.valvotra.esign.paas.tech.client.AbstractServiceClient;
import com.valvotra.esign.paas.tech.enums.SignType;
import com.valvotra.esign.paas.tech.sign.IPdfSigner;
import com.valvotra.esign.paas.tech.sign.SignKind;
import com.valvotra.esign.paas.tech.sign.pdf.AuthorizedPdfSigner;
import com.valvotra.esign.paas.tech.sign.pdf.GmPdfSigner;
import com.valvotra.esign.paas.tech.sign.pdf.NoImageSigner;
import com.valvotra.esign.paas.tech.sign.pdf.SignerFactory;
import com.valvotra.esign.paas.tech.sign.request.GbSealAuthSignRequest;
import com.valvotra.esign.paas.tech.sign.request.SignRequest;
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

public abstract class AbstractSignService extends ClientHolder {
    private static final Logger LOGGER = LoggerFactory.getLogger(AbstractSignService.class);

    public AbstractSignService(){}

    /**
     * Binds the service to the given client instead of the default one that ClientHolder would
     * otherwise fetch.
     */
    public AbstractSignService(AbstractServiceClient client) {
        super(client);
    }

    /**
     * Decodes the Base64 seal as UTF-8 XML and returns the text of root, then SealInfo, then
     * PictrueInfo, then data. A null seal fails with SignNoSeal at the assertion, before any
     * parsing.
     */
    protected String extractSealData(String seal) throws SuperException {
        AssertSupport.assertNotnull(seal, ErrorsDiscriptor.SignNoSeal.e());

        //读取印章XML中 SealInfo/PictrueInfo/data 节点的内容
        String sealData;
        // Any exception while decoding, parsing or walking the nodes is logged and rethrown as
        // SignNoSeal, so callers see one error for every seal that cannot be read.
        try {
            Document sealDoc = XmlUtil.parseStringToXML(new String(Base64Util.decode(seal), "UTF8"));
            Element root = sealDoc.getDocumentElement();
            Element sealInfo = XmlUtil.getElement(root, "SealInfo");
            Element pictrueInfo = XmlUtil.getElement(sealInfo, "PictrueInfo");
            sealData = XmlUtil.getElement(pictrueInfo, "data").getTextContent();
        } catch (Exception e) {
            LOGGER.error("get seal from seal xml failed.", e);
            throw ErrorsDiscriptor.SignNoSeal.e();
        }
        return sealData;
    }

    /**
     * 转换签章所需pdf结构体
     * @param req
     * @return
     */
    protected SignPDFDocBean toSignPdfDoc(SignFilePdfParam req) throws SuperException {
        // The request's bytes, file name, password and destination path go into the bean as given,
        // and image display is turned off for every document built here.
        byte[] bts = req.getBytes();
        SignPDFDocBean signDocument = new SignPDFDocBean(bts, req.getFileName(), req.getPassword(), req.getDstPdfFile());
        signDocument.setShowImage(false);
        return signDocument;
    }

    /**
     * 签署pdf文件
     * @param signPdfDoc
     * @param pos
     * @param sealType
     * @param sealData
     * @param signReq
     * @param filePath
     * @param signKind
     * @return
     */
    protected FileDigestSignResult signPdf(SignPDFDocBean signPdfDoc, List<PosBean> pos, SignType sealType, String sealData, SignRequest signReq, String filePath, SignKind signKind) throws SuperException {
        // Position type 1 marks a Key seal type and 0 marks every other type. The loop changes the
        // caller's PosBean objects in place, so the list keeps these values after the call.
        for (PosBean posBean : pos) {
            if (SignType.Key.equals(sealType)) {
                posBean.setPosType(1);
            } else {
                posBean.setPosType(0);
            }
        }
        IPdfSigner pdfSigner;
        // STANDARD uses NoImageSigner. AUTH uses GmPdfSigner only for a GbSealAuthSignRequest and
        // AuthorizedPdfSigner otherwise. Every other kind is left to SignerFactory. All of them
        // receive the same client, document, positions, seal type, seal data and request.
        switch (signKind) {
            case STANDARD:
                pdfSigner = new NoImageSigner(getClient(), signPdfDoc, pos, sealType, sealData, signReq);
                break;
            case AUTH:
                if (signReq instanceof GbSealAuthSignRequest) {
                    pdfSigner = new GmPdfSigner(getClient(), signPdfDoc, pos, sealType, sealData, signReq);
                } else {
                    pdfSigner = new AuthorizedPdfSigner(getClient(), signPdfDoc, pos, sealType, sealData, signReq);
                }
                break;
            default:
                pdfSigner = SignerFactory.createSigner(getClient(), signPdfDoc, pos, sealType, sealData, signReq);
                break;
        }
        // The chosen signer produces the result, and filePath is passed to it unchanged.
        return pdfSigner.signPdf(filePath);
    }
}
