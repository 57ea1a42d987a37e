/*
 * Signs PDF documents through a PdfSigner2 service that holds the opened document, for whole flows
 * and for two-phase use. In a whole flow the positions come from a keyword search or from the
 * caller, and each becomes a SealInfo or SignConfig that the service prepares. The prepared bytes
 * are hashed (SHA-256 unless a hash algorithm is given), and an IPdfSign signs the digest
 * elsewhere. The returned signature is merged back, and the output is kept in signedData.
 * Multi-position loops reopen the service on signedData after each signature, so later ones sign
 * on top of earlier ones. Certificate, seal, proxy and password set on the instance are shared by
 * every call, so set them before signing and read result() or getSignedBytes() afterwards.
 */
package com.valvotra.tgpdfsign.sign;

import com.valvotra.tgtext.text.Rectangle;
import com.valvotra.tgtext.util.ByteEncoder;
import com.valvotra.tgtext.util.XmlUtil;

import com.valvotra.tgpdfsign.response.SignImage;
import com.valvotra.tgpdfsign.seal.ExtendedSealInfo;
import com.valvotra.tgpdfsign.seal.SealInfo;

import esign.utils.exception.ErrorsDiscriptor;
import esign.utils.exception.SuperException;

import java.awt.image.BufferedImage;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class PdfSigner {

    private static final Logger LOGGER = LoggerFactory.getLogger(PdfSigner.class);
    /**
     * An instance field rather than a static one, so each signer formats its own debug timestamps
     * and SimpleDateFormat is never shared between signers.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");

    private String srcFile;

    private String sealId;
    private String sealData;
    private String certId;
    private String cert;
    /**
     * Every document state lives in this service: open bytes, prepared signature, buffers. reload
     * swaps it for a fresh one.
     */
    private PdfSigner2 service;
    /**
     * Output of the last successful merge; it stays null until then. The batch loops reopen on it,
     * and release() treats null as "signing never finished".
     */
    private byte[] signedData;

    private String proxyIp;
    private int proxyPort;
    /**
     * Recorded by setSignatures and read by prepareSign to choose between one shared field and a
     * single signature.
     */
    private int signatureCount;
    /**
     * Stored only by the static openStream/openFile factories, so that reload can reopen with the
     * same password; it stays null for signers made by the other factories.
     */
    private String password;

    public void setSealData(String sealData) {
        this.sealData = sealData;
    }

    private PdfSigner(String srcFile, PdfSigner2 service) {
        this.srcFile = srcFile;
        this.service = service;
    }

    /**
     * Passes "" rather than null, so the service receives an empty byte array as its password.
     */
    public static PdfSigner create(String srcFile) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        LOGGER.debug("start create PDF signer, time=" + dateFormat.format(new Date()));
        return createWithPassword(srcFile, "");
    }

    /**
     * Returns null instead of throwing when the service cannot open the file (nonzero code), so
     * callers must check for null. A null password becomes a null byte array, while "" becomes an
     * empty one.
     */
    public static PdfSigner createWithPassword(String srcFile, String password) {

        byte[] pswdBytes = null == password ? null : password.getBytes();
        PdfSigner2 service = new PdfSigner2(pswdBytes);

        int err = service.openPdfFile(srcFile);
        if (0 != err) {
            LOGGER.error("pdf sign set reader failed. err:" + err);
            return null;
        }

        PdfSigner signer = new PdfSigner(srcFile, service);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        LOGGER.debug("end create PDF signer, time=" + dateFormat.format(new Date()));
        return signer;
    }

    public static PdfSigner createFromBytes(String srcFile, byte[] data) {
        return createFromBytesWithPassword(srcFile, data, "");
    }

    /**
     * srcFile is used here only in debug log lines; the document itself comes from data. Returns
     * null when the bytes cannot be opened.
     */
    public static PdfSigner createFromBytesWithPassword(String srcFile, byte[] data, String password) {
        byte[] pswdBytes = null == password ? null : password.getBytes();
        PdfSigner2 service = new PdfSigner2(pswdBytes);

        int err = service.openPdfBytes(data);
        if (0 != err) {
            LOGGER.error("pdf sign set reader failed. err:" + err);
            return null;
        }

        return new PdfSigner(srcFile, service);
    }

    /**
     * 关闭PDF签名资源
     */
    public void close() {
        if (null == service) {
            return;
        }

        service.closeStreams();
    }

    /**
     * 设置签章信息
     * 
     * @param sealId
     *            印章ID
     * @param sealData
     *            印章数据
     */
    public void setSeal(String sealId, String sealData) {
        this.sealData = sealData;
        this.sealId = sealId;
    }

    /**
     * 设置证书信息
     * 
     * @param certId
     *            签名证书ID
     * @param cert
     *            签名证书
     */

    public void setCertInfo(String certId, String cert) {
        this.cert = cert;
        this.certId = certId;
    }

    /**
     * 设置代理信息
     * 
     * @param proxyIp
     *            代理IP
     * @param proxyPort
     *            代理端口
     */
    public void setProxy(String proxyIp, int proxyPort) {
        this.proxyIp = proxyIp;
        this.proxyPort = proxyPort;
    }

    /**
     * Null until a signing call has merged a signature; the same array is returned, not a copy.
     */
    public byte[] result() {
        return signedData;
    }

    /**
     * Returns false when there is nothing to write, when the file cannot be opened, or when
     * writing, flushing or closing fails.
     */
    public boolean saveToFile(String signFile) {

        boolean success = true;
        if (null == signedData || 0 == signedData.length) {
            return false;
        }

        FileOutputStream outStream = null;
        try {
            outStream = new FileOutputStream(signFile);
            outStream.write(signedData);
        } catch (FileNotFoundException e) {
            LOGGER.error("file open failed.", e);
            e.printStackTrace();
            success = false;
        } catch (IOException e) {
            LOGGER.error("file write failed.", e);
            e.printStackTrace();
            success = false;
        } finally {
            // The return inside finally makes the result false whenever the stream never opened.
            // For example, a path in a missing directory throws FileNotFoundException, leaves
            // outStream null and ends here.
            if (null == outStream) {
                return false;
            }

            try {
                outStream.flush();
                outStream.close();
            } catch (IOException e) {
                LOGGER.error("file close failed.", e);
                e.printStackTrace();
                success = false;
            }
        }

        return success;
    }

    public int signByKey(String key, float offsetx, float offsety, String timestampUrl, IPdfSign sign)
            throws SuperException {
        // This and the next three overloads each pass null for one more optional argument, ending
        // in signByKeyWithTime with addSignTime false.
        return signByKeyWithReason(key, offsetx, offsety, timestampUrl, sign, null);
    }

    public int signByKeyWithReason(String key, float offsetx, float offsety, String timestampUrl, IPdfSign sign,
            String reason) throws SuperException {
        return signByKeyWithReasonAndLocation(key, offsetx, offsety, timestampUrl, sign, reason, null);
    }

    public int signByKeyWithReasonAndLocation(String key, float offsetx, float offsety, String timestampUrl,
            IPdfSign sign, String reason, String location) throws SuperException {
        return signByKeyWithExtras(key, offsetx, offsety, timestampUrl, sign, reason, location, null);
    }

    public int signByKeyWithExtras(String key, float offsetx, float offsety, String timestampUrl, IPdfSign sign,
            String reason, String location, List<String> extras)
            throws SuperException {

        return signByKeyWithTime(key, offsetx, offsety, timestampUrl, sign, reason, location, extras, false);
    }

    public int signByKeyWithTime(String key, float offsetx, float offsety, String timestampUrl, IPdfSign sign,
            String reason, String location, List<String> extras, boolean addSignTime)
            throws SuperException {

        // The search result is a "|"-separated list of "page,x,y" entries, one for each place the
        // keyword is found; no match throws KeyNotExist.
        String posbuf = service.getSignatureDetailBrief(key);
        if (null == posbuf || posbuf.isEmpty()) {
            throw ErrorsDiscriptor.KeyNotExist.e();
        }

        String[] items = posbuf.split("\\|");
        LOGGER.debug("sign pdf by key and the pos is:" + posbuf);

        List<SealInfo> list = new ArrayList<SealInfo>();
        for (int i = 0; i < items.length; i++) {
            String[] posinfo = items[i].trim().split(",");
            // Entries with more than three comma fields are logged and skipped. Coordinates that
            // are not numbers make Float.parseFloat throw NumberFormatException.
            if (posinfo.length <= 0 || posinfo.length > 3) {
                LOGGER.warn("invalid position: " + items[i]);
                continue;
            }

            // Offsets are added to each found position. For example, entry "2,100,300" with
            // offsetx 10 and offsety -20 gives a seal on page "2" at (110, 280).
            SealInfo seal =
                    new SealInfo(SignPolicy.Single.val(), posinfo[0], Float.parseFloat(posinfo[1]) + offsetx,
                            Float.parseFloat(posinfo[2]) + offsety);
            seal.setAddSignTime(addSignTime);
            list.add(seal);
        }

        // Every position is signed in turn by signAllWithExtras, each on top of the previous
        // result.
        return signAllWithExtras(list, timestampUrl, sign, reason, location, extras);
    }

    /**
     * Unlike signByKeyWithTime, each position is built as a SignConfig that buildSignPlacement
     * keeps inside the page for a seal of the given height. family is used as the seal id.
     */
    public int signByKeyFull(String key, float offsetx, float offsety, String timestampUrl, IPdfSign sign,
            String reason, String location, List<String> extras, boolean addSignTime, float height,
            String family)
            throws SuperException {

        String posbuf = service.getSignatureDetailBrief(key);
        if (null == posbuf || posbuf.isEmpty()) {
            throw ErrorsDiscriptor.KeyNotExist.e();
        }

        String[] items = posbuf.split("\\|");
        LOGGER.debug("sign pdf by key and the pos is:" + posbuf);

        List<SignConfig> list = new ArrayList<SignConfig>();
        for (int i = 0; i < items.length; i++) {
            SignConfig signCfg = buildSignPlacement(items[i], offsetx, offsety, addSignTime, height, family);
            if (signCfg != null) {
                list.add(signCfg);
            }
        }

        return signAllPlaced(list, timestampUrl, sign, reason, location, extras, height);
    }

    /**
     * Same placement as signByKeyFull, but signs through signAllPlacedSimple, so no location or
     * extras reach the merge.
     */
    public int signByKeyWithScale(String key, float offsetx, float offsety, String timestampUrl, IPdfSign sign,
            String reason, boolean addSignTime, float height, String family)
            throws SuperException {

        String posbuf = service.getSignatureDetailBrief(key);
        if (null == posbuf || posbuf.isEmpty()) {
            throw ErrorsDiscriptor.KeyNotExist.e();
        }

        String[] items = posbuf.split("\\|");
        LOGGER.debug("sign pdf by key and the pos is:" + posbuf);

        List<SignConfig> list = new ArrayList<SignConfig>();
        for (int i = 0; i < items.length; i++) {
            SignConfig signCfg = buildSignPlacement(items[i], offsetx, offsety, addSignTime, height, family);
            if (signCfg != null) {
                list.add(signCfg);
            }
        }

        return signAllPlacedSimple(list, timestampUrl, sign, reason, height);
    }

    /**
     * Returns null for an entry with more than three fields. The first field must parse as an
     * integer page number for getPageInfo, or Integer.valueOf throws.
     */
    private SignConfig buildSignPlacement(String positionStr, float offsetx, float offsety, boolean addSignTime,
            float height, String family) throws SuperException {
        String[] posinfo = positionStr.trim().split(",");
        if (posinfo.length <= 0 || posinfo.length > 3) {
            LOGGER.warn("invalid position: " + positionStr);
            return null;
        }

        SignConfig signCfg = new SignConfig();
        signCfg.setSignType(SignPolicy.Single.val());
        signCfg.setPosPage(posinfo[0]);
        signCfg.setPosX(Float.parseFloat(posinfo[1]) + offsetx);
        signCfg.setPosY(Float.parseFloat(posinfo[2]) + offsety);
        signCfg.setAddSignTime(addSignTime);
        signCfg.setSealId(family);
        // The config is registered with the service before the page size is read, and the
        // placement is then adjusted on the same object.
        service.setSignInfo(signCfg);
        Rectangle pageInfo = service.getPageInfo(Integer.valueOf(posinfo[0]));
        signCfg = adjustPlacement(signCfg, pageInfo, height);
        return signCfg;
    }

    /**
     * Keeps a seal centred at (posX, posY) fully on the page, and changes and returns the same
     * config. A seal larger than the page in either direction is left where it is.
     */
    public SignConfig adjustPlacement(SignConfig signCfg, Rectangle pageInfo, float height) {

        // 印章宽度取高度的0.78倍并向上取整
        float imgWidth = (int) Math.ceil(height * 0.78F);
        // The seal is square before the time strip is added. With height 100 the width is
        // ceil(78.0) = 78, and the height is 78, or 94 when the sign time is shown.
        float imgHeight = imgWidth;
        // 如果显示签名时间，其高度会增加16
        if (signCfg.isAddSignTime()) {
            imgHeight = imgHeight + 16;
        }

        float pageHeight = pageInfo.getHeight();
        float pageWidth = pageInfo.getWidth();
        // 如果印章的宽度或者高度超过页面区域则直接返回
        if (imgHeight > pageHeight || imgWidth > pageWidth) {
            return signCfg;
        }

        // 将印章位置限制在页面范围内
        float oldPosX = signCfg.getPosX();
        float oldPosY = signCfg.getPosY();
        // Only the edge on the point's half of the page is checked. With page width 595, imgWidth
        // 78 and posX 580, 595 - 580 = 15 is under 39, so posX becomes 556; with posX 20 it
        // becomes 39.
        if (oldPosX > pageWidth / 2) {
            if (pageWidth - oldPosX < imgWidth / 2) {
                oldPosX = pageWidth - imgWidth / 2;
            }
        } else {
            if (oldPosX < imgWidth / 2) {
                oldPosX = imgWidth / 2;
            }
        }

        // The vertical check follows the same rule using imgHeight, so the time strip's extra 16
        // is kept inside the page too.
        if (oldPosY > pageHeight / 2) {
            if (pageHeight - oldPosY < imgHeight / 2) {
                oldPosY = pageHeight - imgHeight / 2;
            }
        } else {
            if (oldPosY < imgHeight / 2) {
                oldPosY = imgHeight / 2;
            }
        }

        signCfg.setPosX(oldPosX);
        signCfg.setPosY(oldPosY);
        return signCfg;
    }

    public int signAll(List<SealInfo> sealList, String timestampUrl, IPdfSign sign)
            throws SuperException {
        // These overloads fill reason, location and extras with null in turn, ending in
        // signAllWithExtras.
        return signAllWithReason(sealList, timestampUrl, sign, null);
    }

    public int signAllWithReason(List<SealInfo> sealList, String timestampUrl, IPdfSign sign,
            String reason) throws SuperException {
        return signAllWithReasonAndLocation(sealList, timestampUrl, sign, reason, null);
    }

    public int signAllWithReasonAndLocation(List<SealInfo> sealList, String timestampUrl, IPdfSign sign,
            String reason, String location) throws SuperException {

        return signAllWithExtras(sealList, timestampUrl, sign, reason, location, null);
    }

    /**
     * Signs each seal in list order and stops at the first nonzero code, which is returned.
     * Earlier signatures are then left in signedData. An empty list returns 0 and leaves
     * signedData as it was.
     */
    public int signAllWithExtras(List<SealInfo> sealList, String timestampUrl, IPdfSign sign, String reason,
            String location, List<String> extras) throws SuperException {

        int err = 0;
        LOGGER.debug("start sign every one, time=" + dateFormat.format(new Date()));
        for (SealInfo signInfo : sealList) {
            err = signSealFull(signInfo, timestampUrl, sign, reason, location, extras);
            if (0 != err) {
                return err;
            }
            // Cleared after the first pass, so only the first signature of the batch receives
            // location.
            location = null;
            // Reopens the service on the document just signed, so the next seal is added to it.
            // Without this every pass would start from the original document and only the last
            // signature would survive.
            service.openPdfBytes(signedData);
        }

        LOGGER.debug("end sign every one, time=" + dateFormat.format(new Date()));
        return err;
    }

    /**
     * Same loop as signAllWithExtras, for SignConfig placements. location is passed in
     * signPlacedFull's reason slot and, as there, reaches only the first signature.
     */
    public int signAllPlaced(List<SignConfig> signCfgList, String timestampUrl, IPdfSign sign, String reason,
            String location, List<String> extras, float height)
            throws SuperException {

        int err = 0;
        LOGGER.debug("start sign every one, time=" + dateFormat.format(new Date()));
        for (SignConfig signInfo : signCfgList) {
            err = signPlacedFull(signInfo, timestampUrl, sign, location, height, reason, extras);
            if (0 != err) {
                return err;
            }
            location = null;
            service.openPdfBytes(signedData);
        }

        LOGGER.debug("end sign every one, time=" + dateFormat.format(new Date()));
        return err;
    }

    public int signAllPlacedSimple(List<SignConfig> signCfgList, String timestampUrl, IPdfSign sign,
            String reason, float height)
            throws SuperException {

        int err = 0;
        LOGGER.debug("start sign every one, time=" + dateFormat.format(new Date()));
        for (SignConfig signInfo : signCfgList) {
            err = signPlaced(signInfo, timestampUrl, sign, reason, height);
            if (0 != err) {
                return err;
            }
            // Only the first placement's external signer receives reason; later ones get null.
            reason = null;
            service.openPdfBytes(signedData);
        }

        LOGGER.debug("end sign every one, time=" + dateFormat.format(new Date()));
        return err;
    }

    public int signSeal(SealInfo signInfo, String timestampUrl, IPdfSign sign) throws SuperException {
        return signSealWithReason(signInfo, timestampUrl, sign, null);
    }

    public int signSealWithReason(SealInfo signInfo, String timestampUrl, IPdfSign sign, String reason)
            throws SuperException {
        return signSealWithReasonAndLocation(signInfo, timestampUrl, sign, reason, null);
    }

    public int signSealWithReasonAndLocation(SealInfo signInfo, String timestampUrl, IPdfSign sign, String reason,
            String location) throws SuperException {

        return signSealFull(signInfo, timestampUrl, sign, reason, location, null);
    }

    /**
     * Fills the seal with the instance's certificate, certificate id, seal data and sealId (as the
     * session id), loads it as XML and prepares the signature. The prepared bytes are hashed with
     * SHA-256 and the encoded digest goes to sign. The returned signature is merged with reason
     * and extras. Returns the first nonzero service or signer code; a missing digest algorithm
     * throws InternalService.
     */
    public int signSealFull(SealInfo signInfo, String timestampUrl, IPdfSign sign, String reason, String location,
            List<String> extras) throws SuperException {
        int err = 0;

        LOGGER.debug("pdf sign for " + srcFile);
        signInfo.setCertBase64(cert);
        signInfo.setCertId(certId);
        signInfo.setSealData(sealData);
        signInfo.setSignSessionId(sealId);
        signInfo.setAddSignTime(signInfo.isAddSignTime());

        err = service.loadSignInfoXml(signInfo.toXml());
        if (0 != err) {
            LOGGER.error("pdf sign set signature failed. err:" + err);
            return err;
        }

        err = service.signSingleWithPreClose();
        if (0 != err) {
            LOGGER.error("pdf sign set reader failed. err:" + err);
            return err;
        }

        // generate hash and store it in the sign info
        byte[] srcFileBytes = service.getSignedFileBytes();
        MessageDigest md = null;
        byte[] digestValue = null;
        try {
            // Provider lookup of digest names ignores case, so "sha-256" selects SHA-256.
            md = java.security.MessageDigest.getInstance("sha-256");
            md.update(srcFileBytes);
            digestValue = md.digest();
        } catch (NoSuchAlgorithmException e) {
            LOGGER.error("digest failed.", e);
            throw ErrorsDiscriptor.InternalService.e(e);
        }

        String sha256Str = ByteEncoder.encode(digestValue);
        // The digest is kept on the seal as extraInfo and passed from there to the signer, so the
        // seal records which hash was signed.
        signInfo.setExtraInfo(sha256Str);

        // sign hash
        err = sign.sign(timestampUrl, signInfo.getExtraInfo(), location);
        if (0 != err) {
            LOGGER.error("service sign failed.");
            return err;
        }

        // add signature to pdf.
        service.setProxy(proxyIp, proxyPort);
        err = service.mergeSignatureWithTsaList(sign.signature(), sha256Str, reason, extras);
        if (0 != err) {
            LOGGER.error("add signature to pdf failed. err:" + err);
            return err;
        }

        // signedData changes only after every step has succeeded.
        signedData = service.getSignedPdfBytes();
        return 0;
    }

    /**
     * Works like signSealFull but starts from a SignConfig placed by the caller. The seal image is
     * drawn height by height, and the service prepares it with signSingle instead of loading XML.
     * reason goes to the signer, and location is given to the merge together with extras.
     */
    public int signPlacedFull(SignConfig signInfo, String timestampUrl, IPdfSign sign, String reason, float height,
            String location, List<String> extras) throws SuperException {

        int err = 0;
        // The config must already carry a seal whose response has an image; the seal data set on
        // this signer replaces that image's data.
        SignImage signImage = signInfo.getSeal().getSealResponse().getSealImage();
        signImage.setData(sealData);
        signImage.setHeight(height);
        signImage.setWidth(height);

        service.setSignInfo(signInfo);

        err = service.signSingle();
        if (0 != err) {
            LOGGER.error("pdf sign set signature failed. err:" + err);
            return err;
        }

        byte[] srcFileBytes = service.getSignedFileBytes();
        MessageDigest md = null;
        byte[] digestValue = null;
        try {
            md = java.security.MessageDigest.getInstance("sha-256");
            md.update(srcFileBytes);
            digestValue = md.digest();
        } catch (NoSuchAlgorithmException e) {
            LOGGER.error("digest failed.", e);
            throw ErrorsDiscriptor.InternalServiceTaken.e(e.getMessage());
        }

        String sha256Str = ByteEncoder.encode(digestValue);

        // sign hash
        err = sign.sign(timestampUrl, sha256Str, reason);
        if (0 != err) {
            LOGGER.error("service sign failed.");
            return err;
        }

        service.setProxy(proxyIp, proxyPort);
        err = service.mergeSignatureWithTsaList(sign.signature(), sha256Str, location, extras);
        if (0 != err) {
            LOGGER.error("add signature to pdf failed. err:" + err);
            return err;
        }

        signedData = service.getSignedPdfBytes();
        return 0;
    }

    /**
     * Same steps as signPlacedFull, but the merge takes only the signature and digest, with no
     * reason, location or extras.
     */
    public int signPlaced(SignConfig signInfo, String timestampUrl, IPdfSign sign, String reason, float height)
            throws SuperException {

        int err = 0;
        SignImage signImage = signInfo.getSeal().getSealResponse().getSealImage();
        signImage.setData(sealData);
        signImage.setHeight(height);
        signImage.setWidth(height);

        service.setSignInfo(signInfo);

        err = service.signSingle();
        if (0 != err) {
            LOGGER.error("pdf sign set signature failed. err:" + err);
            return err;
        }

        byte[] srcFileBytes = service.getSignedFileBytes();
        MessageDigest md = null;
        byte[] digestValue = null;
        try {
            md = java.security.MessageDigest.getInstance("sha-256");
            md.update(srcFileBytes);
            digestValue = md.digest();
        } catch (NoSuchAlgorithmException e) {
            LOGGER.error("digest failed.", e);
            throw ErrorsDiscriptor.InternalServiceTaken.e(e.getMessage());
        }

        String sha256Str = ByteEncoder.encode(digestValue);

        // sign hash
        err = sign.sign(timestampUrl, sha256Str, reason);
        if (0 != err) {
            LOGGER.error("service sign failed.");
            return err;
        }

        service.setProxy(proxyIp, proxyPort);
        err = service.mergeSignatureOnly(sign.signature(), sha256Str, false);
        if (0 != err) {
            LOGGER.error("add signature to pdf failed. err:" + err);
            return err;
        }

        signedData = service.getSignedPdfBytes();
        return 0;
    }

    /**
     * First step of the two-phase flow. It places the seal image, height by height, and prepares
     * the signature, so that computeSha256Digest then hashes the bytes to be signed. A preparation
     * failure throws PdfSigningCreateStampFailed instead of returning the code.
     */
    public void preparePlacement(SignConfig signInfo, float height) throws SuperException {

        SignImage signImage = signInfo.getSeal().getSealResponse().getSealImage();
        signImage.setData(sealData);
        signImage.setHeight(height);
        signImage.setWidth(height);

        service.setSignInfo(signInfo);

        int err = service.signSingle();
        if (0 != err) {
            LOGGER.error("pdf sign set signature failed. err:" + err);
            throw ErrorsDiscriptor.PdfSigningCreateStampFailed.e();
        }
    }

    /**
     * Meaningful only after a prepare step; it hashes whatever the service currently holds as the
     * bytes to sign.
     */
    public String computeSha256Digest() throws NoSuchAlgorithmException {
        byte[] srcFileBytes = service.getSignedFileBytes();
        MessageDigest md = java.security.MessageDigest.getInstance("sha-256");
        md.update(srcFileBytes);
        byte[] digestValue = md.digest();

        return ByteEncoder.encode(digestValue);
    }

    /**
     * Second step of the two-phase flow. It neither sets the proxy nor stores signedData; the
     * signed PDF is only returned, and a merge failure throws InternalServiceTaken.
     */
    public byte[] signAndGetResult(String signResult, String hash) throws SuperException {
        int err = service.mergeSignatureOnly(signResult, hash, false);
        if (0 != err) {
            LOGGER.error("add signature to pdf failed. err:" + err);
            throw ErrorsDiscriptor.InternalServiceTaken.e("add signature to pdf failed. err:" + err);
        }
        return service.getSignedPdfBytes();
    }

    /**
     * Returns null, not an exception, when the key is not found. defaultCfg supplies the offsets,
     * the sign-time flag and the seal id passed on as family.
     */
    public List<SignConfig> buildPlacements(String key, SignConfig defaultCfg, float height) throws SuperException {

        String posbuf = service.getSignatureDetailBrief(key);
        if (null == posbuf || posbuf.isEmpty()) {
            return null;
        }

        String[] items = posbuf.split("\\|");
        LOGGER.debug("sign pdf by key and the pos is:" + posbuf);

        List<SignConfig> list = new ArrayList<SignConfig>();
        for (int i = 0; i < items.length; i++) {
            SignConfig signCfg =
                    buildSignPlacement(items[i], defaultCfg.getPosX(), defaultCfg.getPosY(),
                            defaultCfg.isAddSignTime(), height, defaultCfg.getSealId());
            if (signCfg != null) {
                list.add(signCfg);
            }
        }

        return list;
    }

    /**
     * Opens new bytes on the existing service, keeping the current PdfSigner2, unlike reload,
     * which replaces it.
     */
    public void setSourceData(byte[] root) {
        service.openPdfBytes(root);
    }

    /**
     * Type 1 gives one item: text at the given offsets on pageNo. Type 4 gives one item per
     * keyword position, with that entry's first field in the text slot, the offset coordinates and
     * pageNo. Any other type throws NotImplement.
     */
    public List<TextItem> buildSignItems(int signType, String signId, String text, float offsetx, float offsety,
            int pageNo) throws SuperException {

        List<TextItem> textItems = new ArrayList<TextItem>();
        switch (signType) {
            case 1:
                textItems.add(new TextItem(text, offsetx, offsety, pageNo));
                break;
            case 4:
                String posbuf = service.getSignatureDetailBrief(signId);
                if (StringUtils.isEmpty(posbuf)) {
                    LOGGER.error("can not find the key words. key:{}", signId);
                    throw ErrorsDiscriptor.KeyNotExist.e();
                }

                String[] items = posbuf.split("\\|");
                for (int i = 0; i < items.length; i++) {
                    String[] posinfo = items[i].trim().split(",");
                    if (posinfo.length <= 0 || posinfo.length > 3) {
                        LOGGER.warn("invalid position: " + items[i]);
                        continue;
                    }

                    textItems.add(new TextItem(posinfo[0], Float.parseFloat(posinfo[1]) + offsetx,
                            Float.parseFloat(posinfo[2]) + offsety, pageNo));
                }

                break;
            default:
                LOGGER.error("invalid sign type or not implement. type:{}", signType);
                throw ErrorsDiscriptor.NotImplement.e();
        }

        return textItems;
    }

    /**
     * Appends one ExtendedSealInfo for each keyword position to the caller's list, which may
     * already hold entries, then hashes through hashAll. hashId reaches hashAll as its cert
     * argument.
     */
    public int hashPlacements(List<ExtendedSealInfo> hashTasks, String key, float offsetx, float offsety,
            String hashAlg, String hashId) throws SuperException {

        String posbuf = service.getSignatureDetailBrief(key);
        if (null == posbuf || posbuf.isEmpty()) {
            throw ErrorsDiscriptor.KeyNotExist.e();
        }

        String[] items = posbuf.split("\\|");
        LOGGER.debug("sign pdf by key and the pos is:" + posbuf);

        for (int i = 0; i < items.length; i++) {
            String[] posinfo = items[i].trim().split(",");
            if (posinfo.length <= 0 || posinfo.length > 3) {
                LOGGER.warn("invalid position: " + items[i]);
                continue;
            }

            hashTasks.add(new ExtendedSealInfo(SignPolicy.Single.val(), posinfo[0], Float.parseFloat(posinfo[1])
                    + offsetx,
                    Float.parseFloat(posinfo[2]) + offsety));
        }

        return hashAll(hashTasks, hashAlg, hashId);
    }

    /**
     * Hashes only the first entry without a sign result and then stops. For example, with three
     * entries where the first is signed, only the second is hashed and given its field name. If
     * every entry is already signed nothing is hashed and 0 is returned.
     */
    public int hashAll(List<ExtendedSealInfo> hashTasks, String hashAlg, String cert)
            throws SuperException {

        int err = 0;
        LOGGER.debug("start hash every one, time=" + dateFormat.format(new Date()));
        for (ExtendedSealInfo seal : hashTasks) {

            if (!StringUtils.isEmpty(seal.getSignResult())) {
                continue;
            }

            err = computeSealHash(seal, hashAlg, cert);
            if (0 != err) {
                LOGGER.error("hash pdf failed. err: " + err);
                return err;
            }

            // The service names the field it created, and this name ties the hash to its field for
            // the later embedding. An empty name throws PdfSigningFieldEmpty.
            String position = service.getFieldName();
            if (StringUtil2.isNull(position)) {
                LOGGER.error("hash finished but field is empty");
                throw ErrorsDiscriptor.PdfSigningFieldEmpty.e();
            }

            // 存储hash与字段的关系
            seal.setExtraText(position);
            break;
        }

        // Streams are closed on this path as well, so the service is closed after every call,
        // whatever the outcome.
        service.closeStreams();
        LOGGER.debug("end hash every one, time=" + dateFormat.format(new Date()));
        return err;
    }

    /**
     * Hashes exactly one seal and stores the field name without checking it for emptiness, unlike
     * hashAll.
     */
    public int hashSeal(ExtendedSealInfo extSeal, String hashAlg, String cert)
            throws SuperException {
        int err = computeSealHash(extSeal, hashAlg, cert);
        if (0 != err) {
            LOGGER.error("hash pdf failed. err: " + err);
            return err;
        }

        String position = service.getFieldName();
        // 存储hash与字段的关系
        extSeal.setExtraText(position);
        LOGGER.debug("hash pdf and field name is" + position);
        return 0;
    }

    /**
     * Like the start of signSealFull, but prepares through signToFileSha256 with hashId, and
     * digests with any MessageDigest algorithm name in hashAlg. The encoded digest is stored as
     * extraInfo. Streams are closed on every exit, success included.
     */
    private int computeSealHash(SealInfo signInfo, String hashAlg, String hashId)
            throws SuperException {
        int err = 0;

        LOGGER.debug("pdf sign for " + srcFile);
        signInfo.setCertBase64(cert);
        signInfo.setCertId(certId);
        signInfo.setSealData(sealData);
        signInfo.setSignSessionId(sealId);

        err = service.loadSignInfoXml(signInfo.toXml());
        if (0 != err) {
            LOGGER.error("pdf sign set signature failed. err:" + err);
            service.closeStreams();
            return err;
        }

        err = service.signToFileSha256(hashId);
        if (0 != err) {
            LOGGER.error("pdf sign create sign stamper failed. err:" + err);
            service.closeStreams();
            return err;
        }

        // generate hash and store it in the sign info
        byte[] srcFileBytes = service.getSignedFileBytes();
        MessageDigest md = null;
        byte[] digestValue = null;
        try {
            md = java.security.MessageDigest.getInstance(hashAlg);
            md.update(srcFileBytes);
            digestValue = md.digest();
        } catch (NoSuchAlgorithmException e) {
            LOGGER.error("digest failed.", e);
            service.closeStreams();
            throw ErrorsDiscriptor.InternalService.e(e);
        }

        String sha256Str = ByteEncoder.encode(digestValue);
        signInfo.setExtraInfo(sha256Str);

        service.closeStreams();
        return err;
    }

    /**
     * 获取PDF签名文件中的签名信息
     * 
     * @return 签名信息的列表
     */
    public final List<SealSignData> getSignInfos() {
        try {
            String xml = service.buildSignaturesXml(true);
            if (StringUtil2.isNull(xml)) {
                LOGGER.error("get signinfos failed. maybe verify failed.");
                return null;
            }

            Document node = XmlUtil.parseStringToXML(xml);

            NodeList nList = node.getDocumentElement().getElementsByTagName("signInfo");
            List<SealSignData> signInfoList = new ArrayList<SealSignData>();
            for (int i = 0; i < nList.getLength(); i++) {
                Element element = (Element) nList.item(i);
                SealSignData signInfo = new SealSignData(element);
                signInfoList.add(signInfo);
            }

            return signInfoList;
        } finally {
            if (null != service) {
                service.closeStreams();
            }
        }
    }

    /**
     * Two-phase use by the v3 signers: open, setSignatures, prepareSign, sign the digest of
     * getContent elsewhere, finishSign with the returned CMS, release, then getSignedBytes.
     */
    public PdfSigner(byte[] ownerPassword) {
        // No file name is set and nothing is opened; openStream or openFile must come next.
        this(null, new PdfSigner2(ownerPassword));
    }

    public int openStream(byte[] data) {
        return service.openPdfBytes(data);
    }

    public int openFile(String file) {
        this.srcFile = file;
        // Also records the file name used in log lines.
        return service.openPdfFile(file);
    }

    public void setSignatures(List<? extends SignConfig> signatures) throws SuperException {
        // The service receives a new ArrayList holding the same configs, so later changes to the
        // caller's list do not reach it.
        service.setSignInfos(new ArrayList<SignConfig>(signatures));
        this.signatureCount = signatures.size();
    }

    /**
     * One signature field; several positions share it as in a seam or multi-page seal, and so do
     * the places a keyword is found.
     */
    public int prepareSign() throws SuperException {
        // Two or more signatures, or one keyword-type sign info, go into one shared field; for
        // example, a seal on pages 1 and 2 takes signMultiSameField, while one page-type seal
        // takes signSingle.
        return signatureCount > 1 || service.getSignInfo().getSignType() == SignPolicy.Key.val()
                ? service.signMultiSameField() : service.signSingle();
    }

    /**
     * Signs into the named signature field of the document, at the first configured signature; a
     * field the document lacks (a filled, flattened template) is created there under that name.
     */
    public int prepareSign(String fieldName) throws SuperException {
        return service.signIntoField(fieldName);
    }

    /**
     * These are the bytes to digest and sign elsewhere after prepareSign.
     */
    public byte[] getContent() {
        return service.getSignedFileBytes();
    }

    /**
     * Returns the merge code, but signedData is taken from the buffer whatever the code. A later
     * release() then sees signedData set and does not close streams.
     */
    public int finishSign(String signResult, String hash) throws SuperException {
        service.setProxy(proxyIp, proxyPort);
        // The merge closes the signed document, so its bytes are read from the buffer as they are.
        int err = service.mergeSignatureOnly(signResult, hash, false);
        signedData = service.getSignedBuffer().toByteArray();
        return err;
    }

    /** Frees the document when signing stopped before finishSign wrote the signed bytes. */
    public void release() {
        if (signedData == null) {
            service.closeStreams();
        }
    }

    public byte[] getSignedBytes() {
        return signedData;
    }

    public static PdfSigner open(String srcFile, String password) {
        return createWithPassword(srcFile, password);
    }

    public static PdfSigner open(String name, byte[] data, String password) {
        return createFromBytesWithPassword(name, data, password);
    }

    public void setCert(String certId, String cert) {
        setCertInfo(certId, cert);
    }

    public void setTimeouts(int connectTimeout, int readTimeout) {
        service.setTsaTimeout(readTimeout);
    }

    /** Signs at the configured page and position; the handler gets the digest signed for userId. */
    public int sign(com.valvotra.tgpdfsign.signature.SignatureConfig config, String userId, SignHandler handler,
            String timestampUrl, String code, List<String> bkTimestampUrls) throws SuperException {
        // The seal goes through signSealFull with no reason or location. The handler signs for
        // userId with code, and bkTimestampUrls are handed to the merge as extras.
        SealInfo seal = new SealInfo(config.getSignType(), config.getPosPage(), config.getPosX(), config.getPosY());
        seal.setAddSignTime(config.isAddSignTime());
        return signSealFull(seal, timestampUrl, toPdfSign(userId, handler, code), null, null, bkTimestampUrls);
    }

    /** Signs at every place the keyword is found, offset by x/y. */
    public int signByKeyword(String key, float offsetX, float offsetY, String userId, SignHandler handler,
            String timestampUrl, String code, List<String> bkTimestampUrls, boolean addSignTime) throws SuperException {
        // Keyword signing without reason or location; bkTimestampUrls are passed as extras and
        // addSignTime applies to every position found.
        return signByKeyWithTime(key, offsetX, offsetY, timestampUrl, toPdfSign(userId, handler, code), null, null,
                bkTimestampUrls, addSignTime);
    }

    public byte[] getSignedData() {
        return result();
    }

    public boolean save(String signFile) {
        return saveToFile(signFile);
    }

    /**
     * Both sign overloads ignore their id and third argument and call signHashWithCode with the
     * captured userId and code. The timestamp URL or location that signSealFull passes therefore
     * never reaches the handler.
     */
    private static IPdfSign toPdfSign(final String userId, final SignHandler handler, final String code) {
        return new IPdfSign() {
            public int sign(String id, String hash) throws SuperException {
                return handler.signHashWithCode(userId, hash, code);
            }

            public int sign(String id, String hash, String timestampUrl) throws SuperException {
                return handler.signHashWithCode(userId, hash, code);
            }

            public String signature() {
                return handler.getSignResult();
            }

            // This adapter has no sign-log reference to give.
            public String getIntendSignLogRef() {
                return null;
            }
        };
    }

    /** Gets a digest signed for a user, with a mobile code when one is given. */
    public interface SignHandler {
        int signHash(String userId, String hash) throws SuperException;

        int signHashWithCode(String userId, String hash, String code) throws SuperException;

        String getSignResult();
    }

    /** Opens bytes for one-at-a-time signing (addSignature, getHash, embedSignedHash); null on failure. */
    public static PdfSigner openStream(String name, byte[] data, String password) {
        // Keeping the password lets reload reopen signed output that is protected by the same
        // password.
        PdfSigner signer = createFromBytesWithPassword(name, data, password);
        if (signer != null) {
            signer.password = password;
        }
        return signer;
    }

    public static PdfSigner openFile(String srcFile, String password) {
        PdfSigner signer = createWithPassword(srcFile, password);
        if (signer != null) {
            signer.password = password;
        }
        return signer;
    }

    /** Reopens on the output of the previous signature, so the next one is added on top. */
    public void reload(byte[] signed) throws SuperException {
        service.closeStreams();
        service = new PdfSigner2(null == password ? null : password.getBytes());
        if (0 != service.openPdfBytes(signed)) {
            throw ErrorsDiscriptor.PdfSigningCreateStampFailed.e();
        }
    }

    /**
     * Encodes the image as PNG and then as Base64, replacing any seal data set by setSeal or
     * setSealData; an encoding IOException throws SealDataInvalid.
     */
    public void setSealImage(BufferedImage image) throws SuperException {
        try {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            javax.imageio.ImageIO.write(image, "png", out);
            this.sealData = java.util.Base64.getEncoder().encodeToString(out.toByteArray());
        } catch (IOException e) {
            throw ErrorsDiscriptor.SealDataInvalid.e(e);
        }
    }

    /** Places the seal, width wide and square, and fixes the bytes to sign. */
    public void addSignature(PdfSignature signature, float width) throws SuperException {
        // A PdfSignature is passed where a SignConfig is expected, so it carries a SignConfig's
        // page, position and seal image.
        preparePlacement(signature, width);
    }

    public String getHash() throws NoSuchAlgorithmException {
        return computeSha256Digest();
    }

    /** Embeds the signature of hash and returns the signed PDF. */
    public byte[] embedSignedHash(String signedHash, String hash) throws SuperException {
        // Unlike signAndGetResult, this sets the proxy and keeps the output in signedData. It
        // throws InternalServiceTaken instead of returning a code.
        service.setProxy(proxyIp, proxyPort);
        int err = service.mergeSignatureOnly(signedHash, hash, false);
        if (0 != err) {
            LOGGER.error("add signature to pdf failed. err:" + err);
            throw ErrorsDiscriptor.InternalServiceTaken.e("add signature to pdf failed. err:" + err);
        }
        signedData = service.getSignedBuffer().toByteArray();
        return signedData;
    }

    /** Every place the keyword is found, as a copy of the given signature there. */
    public List<PdfSignature> findKeyPositions(String key, PdfSignature signature, float width) {
        // Unlike the other keyword methods, a missing keyword yields an empty list and entries are
        // used as they come, with no trim or field-count check. Each entry is expected to be
        // "page,x,y". The template's position is added as an offset, and only its sign-time flag
        // and sign URL are copied.
        String posbuf = service.getSignatureDetailBrief(key);
        List<PdfSignature> list = new ArrayList<PdfSignature>();
        if (StringUtils.isEmpty(posbuf)) {
            return list;
        }
        for (String item : posbuf.split("\\|")) {
            String[] pos = item.split(",");
            PdfSignature at = new PdfSignature();
            at.setSignType(SignPolicy.Single.val());
            at.setPosPage(pos[0]);
            at.setPosX(Float.parseFloat(pos[1]) + signature.getPosX());
            at.setPosY(Float.parseFloat(pos[2]) + signature.getPosY());
            at.setAddSignTime(signature.isAddSignTime());
            at.setSignUrl(signature.getSignUrl());
            list.add(at);
        }
        return list;
    }

    /**
     * The external signer: sign receives the encoded digest and returns 0 on success, after which
     * signature() supplies the value merged into the PDF.
     */
    public interface IPdfSign {
        int sign(String id, String hash) throws SuperException;

        int sign(String id, String hash, String timestampUrl) throws SuperException;

        String signature();

        String getIntendSignLogRef();
    }
}
