/*
 * Verifies the signatures in a PDF read from a path or from bytes and reports them in two shapes.
 * Every public method leads into parseSignInfos, which opens the document with PdfSigner2, asks it
 * for its signatures as XML and builds one SignatureInfo per signInfo element. The SignatureResult
 * methods pass that list through SignatureConverter, while the PdfVerifyResult methods return it
 * unconverted; both turn exceptions into a failed result instead of throwing.
 */
package com.valvotra.service.impl;

import com.valvotra.bean.result.PdfVerifyResult;
import com.valvotra.result.SignatureResult;
import com.valvotra.signinfo.SignatureInfo;
import com.valvotra.service.PdfSignatureVerifyService;
import com.valvotra.service.PdfVerifyService;
import com.valvotra.signature.SignatureConverter;
import com.valvotra.tgpdfsign.sign.PdfSigner2;
import com.valvotra.utils.StringUtil;
import com.valvotra.utils.XmlUtil;

import esign.utils.bean.ResultUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * pdf签章验签服务
 */
public class PdfSignatureVerifyServiceImpl implements PdfSignatureVerifyService, PdfVerifyService {
    private static final Logger LOGGER = LoggerFactory.getLogger(PdfSignatureVerifyServiceImpl.class);

    @Override
    public SignatureResult localVerifyPdf(String filePath) {
        // The null password is passed on; parseSignInfos replaces a null or empty password with an
        // empty string when opening from a path.
        return this.localVerifyPdf(filePath, null);
    }

    @Override
    public SignatureResult localVerifyPdf(String filePath, String ownerPassword) {
        return verifyPdf(filePath, null, ownerPassword);
    }

    /**
     * Passes a null path so that parseSignInfos takes the byte branch.
     */
    @Override
    public SignatureResult localVerifyPdf(byte[] filebytes, String password) {
        return verifyPdf(null, filebytes, password);
    }

    @Override
    public PdfVerifyResult verify(String filePath, String ownerPassword) {
        return verifySignatures(filePath, null, ownerPassword);
    }

    @Override
    public PdfVerifyResult verify(byte[] fileBytes, String ownerPassword) {
        return verifySignatures(null, fileBytes, ownerPassword);
    }

    /**
     * The signatures as read, unconverted; an unreadable PDF gives a failed result.
     */
    private PdfVerifyResult verifySignatures(String filePath, byte[] filebytes, String ownerPassword) {
        try {
            PdfVerifyResult result = new PdfVerifyResult();
            result.setSignatures(parseSignInfos(filePath, filebytes, ownerPassword));
            return result;
        } catch (Exception e) {
            return ResultUtil.failed(e, PdfVerifyResult.class);
        }
    }

    /**
     * 验签接口实现
     */
    private SignatureResult verifyPdf(String filePath, byte[] filebytes, String ownerPassword) {
        SignatureResult rsp = null;
        try {
            List<SignatureInfo> signInfos = parseSignInfos(filePath, filebytes, ownerPassword);
            // A null list from parseSignInfos, which occurs when no XML was produced, is handed to
            // the converter as is.
            rsp = SignatureConverter.convertSignatures(signInfos);
        } catch (Exception e) {
            e.printStackTrace();
            rsp = ResultUtil.failed(e, SignatureResult.class);
        }

        return rsp;
    }

    private List<SignatureInfo> parseSignInfos(String filePath, byte[] filebytes, String ownerPassword)
    throws Exception {
        PdfSigner2 signer = new PdfSigner2();
        // A non-empty path takes precedence; the bytes are used only when the path is null or
        // empty.
        if (StringUtils.isNotEmpty(filePath)) {
            signer.openPdfWithPassword(filePath, StringUtils.isNotEmpty(ownerPassword) ?  ownerPassword : "");
        } else {
            signer.openPdfBytes(filebytes);
        }

        // The open calls sit before this try, so an exception while opening skips closeStreams;
        // once the document is open, its streams are closed on every exit, including the null
        // return and parse errors.
        try {
            if (signer.getReader() == null) {
                // Caught by the callers' catch blocks, which report it as a failed result.
                throw new Exception("pdf file is not exist");
            }

            String signInfosXml = signer.getSignaturesXml();
            // Without XML, null is returned rather than an empty list.
            if (StringUtil.isNull(signInfosXml)) {
                LOGGER.warn("get signinfos failed. maybe verify failed.");
                return null;
            }
            LOGGER.debug("get signInfos {}" , signInfosXml);

            Element root = XmlUtil.parseStringToXML(signInfosXml).getDocumentElement();
            // Finds signInfo elements at any depth, in document order; if none are found, an empty
            // list is returned.
            NodeList signInfoList = root.getElementsByTagName("signInfo");
            List<SignatureInfo> signatureInfos = new ArrayList<SignatureInfo>();
            for (int i = 0; i < signInfoList.getLength(); i++) {
                SignatureInfo signInfo = new SignatureInfo((Element) signInfoList.item(i));
                signatureInfos.add(signInfo);
            }
            return signatureInfos;
        } finally {
            signer.closeStreams();
        }
    }
}
