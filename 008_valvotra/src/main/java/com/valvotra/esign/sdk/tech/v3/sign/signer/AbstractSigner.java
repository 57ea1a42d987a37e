/*
 * Drives one PDF signing run from document load to result. signFile validates and loads the
 * document, then fetches the sign-detail record, whose service id and view URL feed both the
 * signWay and the link stamped into each signature. It signs every requested position in one
 * PdfSigner pass, finishes certificate handling, saves the sign log with before and after SHA-256
 * hashes, and writes the bytes to a file or into the result. Subclasses supply loadDocument and
 * beforeSign and may resize the seal through getSealWidth and getSealHeight. The signDetail and
 * viewUrl fields are per-run state that each signFile call replaces.
 */
package com.valvotra.esign.sdk.tech.v3.sign.signer;

import com.valvotra.esign.sdk.tech.bean.MultiSignatureInfo;
import com.valvotra.esign.sdk.tech.bean.PosBean;
import com.valvotra.esign.sdk.tech.bean.SignPDFDocBean;
import com.valvotra.esign.sdk.tech.bean.SigningAccount;
import com.valvotra.esign.sdk.tech.bean.result.CreateSignDetailResult;
import com.valvotra.esign.sdk.tech.bean.result.FileDigestSignResult;
import com.valvotra.esign.sdk.tech.bean.result.GetAccountInfoResult;
import com.valvotra.esign.sdk.tech.impl.constants.SignType;
import com.valvotra.esign.sdk.tech.impl.convertor.Convertor;
import com.valvotra.esign.sdk.tech.service.AccountService;
import com.valvotra.esign.sdk.tech.v3.client.AbstractServiceClient;
import com.valvotra.esign.sdk.tech.v3.client.ServiceClientHelper;
import com.valvotra.esign.sdk.tech.v3.common.SignParamValidator;
import com.valvotra.esign.sdk.tech.v3.sign.DocumentSigner;
import com.valvotra.esign.sdk.tech.v3.sign.SignRequests;
import com.valvotra.esign.sdk.tech.v3.sign.signway.ShortHashSignWay;
import com.valvotra.esign.sdk.tech.v3.sign.signway.SignWay;
import com.valvotra.esign.sdk.tech.v3.sign.signway.WillnessSignWay;
import com.valvotra.esign.sdk.tech.v3.util.DateUtils;
import com.valvotra.esign.sdk.tech.v3.util.DigestUtil;
import com.valvotra.esign.sdk.tech.v3.util.FileUtil;
import com.valvotra.esign.sdk.tech.v3.util.ResultUtil;
import com.valvotra.tech.sdk.utils.ImageUtil;
import com.valvotra.tgpdfsign.enums.DescriptionType;
import com.valvotra.tgpdfsign.enums.EdgePosXAdjustType;
import com.valvotra.tgpdfsign.seal.DescriptionInfo;
import com.valvotra.sealxml.PictureInfo;
import com.valvotra.tgpdfsign.response.SignDescription;
import com.valvotra.tgpdfsign.sign.PdfSigner;
import com.valvotra.tgpdfsign.sign.SignatureConfig;

import esign.util.constant.DateConstants;
import esign.utils.StringUtil;
import esign.utils.asserts.AssertSupport;
import esign.utils.bean.ResultFactory;
import esign.utils.exception.ErrorsDiscriptor;
import esign.utils.exception.SuperException;
import esign.utils.httpclient.HttpConfig;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractSigner implements DocumentSigner {

  private static final Logger logger = LoggerFactory.getLogger(AbstractSigner.class);

  protected static final float sealWidth = 159.0F;

  protected static final String imageFormat = "png";

  private static final String unknownSealTypeMessage = "Unknown system error: unknown seal type";
  protected static final int timeoutMillis = 6000;

  private static final String defaultSealData = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVQImWNgYGBgAAAABQABh6FO1AAAAABJRU5ErkJggg==";

  private AbstractServiceClient client;
  protected SignPDFDocBean document;

  protected MultiSignatureInfo signatureInfo;

  protected SignWay signWay;

  /**
   * Null until signFile fetches it, so getSignDetailUrl and getSignDetail are meaningful only
   * after that point.
   */
  private CreateSignDetailResult signDetail;

  /**
   * Lazily built detail link. signFile sets it back to null so that a second run does not reuse
   * the previous run's URL.
   */
  private String viewUrl;


  /**
   * Positions, sign type and seal data are kept together in one MultiSignatureInfo that the
   * setters below update in place.
   */
  AbstractSigner(AbstractServiceClient client, SignPDFDocBean file, List<PosBean> signPos,
      SignType signType, String sealData, SignWay signWay) {
    this.client = client;
    this.document = file;
    this.signWay = signWay;
    signatureInfo = new MultiSignatureInfo(signPos, signType, sealData);
  }

  public AbstractServiceClient getClient() {
    return client;
  }

  public String getSealData() {

    // An empty or null seal falls back to a fixed built-in value, so seal data handed to the PDF
    // layer is not empty.
    if (StringUtils.isEmpty(signatureInfo.getSealData())) {

      return "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVQImWNgYGBgAAAABQABh6FO1AAAAABJRU5ErkJggg==";
    }
    return signatureInfo.getSealData();
  }

  public void setSealData(String sealData) {
    signatureInfo.setSealData(sealData);
  }

  public List<PosBean> getSignPos() {
    return signatureInfo.getSignPos();
  }

  void setSignPos(List<PosBean> signPos) {

    signatureInfo.setSignPos(signPos);
  }

  void setSignType(SignType signType) {

    signatureInfo.setSignType(signType);
  }

  String getSignDetailUrl() {
    // Built once per signFile and cached. It reads signDetail, so it is valid only after signFile has fetched
    // it. Shape: <viewSignDetailUrl>?id=<signServiceId>, plus &willAuthId=<id> for willness
    // signing.
    if (StringUtil.isEmpty(viewUrl)) {
      // fetchSignDetail has already rejected an empty URL or service id, so neither value is null
      // here. For example, URL V and id S give V?id=S.
      viewUrl = "".concat(signDetail.getViewSignDetailUrl())
          .concat("?id=").concat(signDetail.getSignServiceId());
      if (signWay instanceof WillnessSignWay) {
        viewUrl = viewUrl + "&willAuthId=" + ((WillnessSignWay) signWay).getWillAuthId();
      }
    }
    return viewUrl;
  }

  CreateSignDetailResult getSignDetail() {
    return signDetail;
  }

  /**
   * Default sizing uses the position's own width and height. Subclasses override this to derive
   * the size from the seal image instead.
   */
  protected float getSealWidth(PosBean pos) throws SuperException {
   return pos.getWidth();
  }

  protected float getSealHeight(PosBean pos) throws SuperException {
    return pos.getHeight();
  }

  /**
   * Hook run inside signDocument after position validation and before the PDF is opened, for
   * example to swap in a different seal.
   */
  protected abstract void beforeSign(String account) throws SuperException;

  /**
   * Runs before the sign-detail fetch and may replace the document's content, as TemplateSigner
   * does.
   */
  protected abstract void loadDocument(SignPDFDocBean doc)
      throws SuperException, IOException;

  /**
   * Every failure is returned as a result rather than thrown. A SuperException keeps its own code,
   * and any other exception becomes code 10000 with its message.
   */
  @Override
  public FileDigestSignResult signFile(String account) {
    FileDigestSignResult result = new FileDigestSignResult();

    try {
      SignParamValidator.checkSignPdfDoc(document);

      loadDocument(this.document);

      // Must come before signDocument, since both the signWay's service id and the per-signature
      // detail URL depend on it.
      signDetail = SignRequests.fetchSignDetail(this.client);
      viewUrl = null;
      signWay.setSignServiceId(signDetail.getSignServiceId());
      byte[] stream = signDocument(account);

      // Certificate completion runs only after the hash has been signed successfully, and before
      // the log is saved.
      checkCertificate();

      saveSignLog(client, account, stream);

      writeResult(stream, result);
    } catch (SuperException e) {
      return ResultFactory.fromSuperException(e, FileDigestSignResult.class);
    } catch (Exception e) {
      logger.error("sign pdf failed.", e);
      return esign.utils.bean.ResultUtil
          .failure(10000, e.getMessage(), true,
              FileDigestSignResult.class);
    }

    // Only reached on success, because both catch blocks return early.
    result.setSignDetailUrl(getSignDetailUrl());
    result.setSignServiceId(signDetail.getSignServiceId());
    return result;
  }

  /**
   * Validates positions for the sign type, then prepares every signature at once. It hashes the
   * content the PDF layer returns with SHA-256 as hex and has the signWay sign that hex string.
   * The result is embedded with finishSign. A non-zero code from prepareSign or sign aborts with
   * the matching error.
   */
  protected byte[] signDocument(String account) throws SuperException {
    SignParamValidator.checkSignPosList(signatureInfo.getSignType(), signatureInfo.getSignPos());
    beforeSign(account);
    PdfSigner pdfSign = openSigner(this.document);
    try {
      List<SignatureConfig> signatures = buildSignatureList();

      pdfSign.setSignatures(signatures);
      int ret = pdfSign.prepareSign();
      if (ret != 0) {
        throw ErrorsDiscriptor.PDF_SIGN_PREPARE_FAILED.toException();
      }
      byte[] digest = pdfSign.getContent();
      String hexHashData = DigestUtil.sha256Hex(digest);
      int retCode = signWay.sign(account, hexHashData, signWay.getCode());
      AssertSupport.assertTrue(retCode == 0, ErrorsDiscriptor.SIGN_HASH_FAILED.formatException(new Object[]{retCode}));
      pdfSign.finishSign(signWay.getSignResult(), hexHashData);
    } finally {
      // Released in finally so a failed prepare or remote sign still frees the signer.
      pdfSign.release();
    }
    return pdfSign.getSignedBytes();
  }

  /**
   * Builds one SignatureConfig per position, all sharing the run's sign type and detail URL. An
   * empty position list yields an empty list.
   */
  private List<SignatureConfig> buildSignatureList() throws SuperException {
    List<SignatureConfig> signatures = new ArrayList<>();
    SignatureConfig signInfo;


    SignType signType = signatureInfo.getSignType();
    for (PosBean posBean : signatureInfo.getSignPos()) {
      signInfo = new SignatureConfig();
      signInfo.setPosX(posBean.getPosX());
      signInfo.setPosY(posBean.getPosY());
      signInfo.setCoordinateValueType(posBean.getCoordinateValueType().type());
      signInfo.setCoordinateReferencePointStrategy(posBean.getCoordinateReferencePointStrategy().type());
      signInfo.setSignatureReferencePointStrategy(posBean.getSignatureReferencePointStrategy().type());
      signInfo.setPosPage(posBean.getPosPage());
      signInfo.setSignType(signType.val());
      signInfo.setAddSignTime(posBean.isAddSignTime());
      signInfo.setSignDetailUrl(getSignDetailUrl());
      signInfo.setKey(posBean.getKey());
      // The seal picture belongs to the new config and is filled in place, so later setters on
      // pictrueInfo change this config's seal.
      PictureInfo pictrueInfo = signInfo.getSeal().getSealResponse().getSealImage();

      // Edge (straddle) signatures use a zero edge offset and apply an x-adjust only when the
      // position asks for it.
      if (SignType.Edges.equals(signType)) {
        if (posBean.isEdgePosXAdjust()) {
          signInfo.setEdgePosXAdjustType(EdgePosXAdjustType.ADJUST.getType());
        }
        signInfo.setEdgeOffset(0.0F);
      }
      pictrueInfo.setHeight(getSealHeight(posBean));
      pictrueInfo.setWidth(getSealWidth(posBean));

      pictrueInfo.setData(getSealData());

      // A timestamp text is added when either coordinate is set, and the missing one defaults to
      // 0. For example, timeX 120 with timeY null draws at (120, 0) on the seal's page.
      if (posBean.getTimeX() != null || posBean.getTimeY() != null) {
        //time
        DescriptionInfo descriptionInfo = new DescriptionInfo();
        descriptionInfo.setType(DescriptionType.TEXT.getType());
        descriptionInfo.setPosY(posBean.getTimeY() == null ? 0.0F : posBean.getTimeY().floatValue());
        descriptionInfo.setPosX(posBean.getTimeX() == null ? 0.0F : posBean.getTimeX().floatValue());
        descriptionInfo.setPage(posBean.getPosPage());
        descriptionInfo.setFontSize(10.0f);
        descriptionInfo.setTextStyle(1);

        descriptionInfo.setText(DateUtils.formatDateTime(new Date()));

        List<SignDescription> description = new ArrayList<>();
        description.add(descriptionInfo);
        signInfo.setDescriptions(description);
      }
      signatures.add(signInfo);
    }
    return signatures;

  }

  /**
   * A short-hash certificate is confirmed whenever it has an id. For willness signing,
   * confirmation happens only when the appointed cert type is EVENT and an appointed cert id
   * exists.
   */
  private void checkCertificate() throws SuperException {
    if (signWay instanceof ShortHashSignWay) {
      String certId = ((ShortHashSignWay) signWay).getCertId();
      if (!StringUtil.isEmpty(certId)) {

        SignRequests.finishShortHashSign(client, certId);
      }
    } else if (signWay instanceof WillnessSignWay) {
      WillnessSignWay willnessSignWay = (WillnessSignWay) this.signWay;
      if (willnessSignWay.getAppointCertType() == SigningAccount.CertType.EVENT && !StringUtil.isEmpty(willnessSignWay.getAppointCertId())) {
        SignRequests.finishShortHashSign(client, willnessSignWay.getAppointCertId());
      }
    }

  }

  /**
   * Logs the signWay's digest and signature along with SHA-256 hashes of the document stream
   * before signing and of the signed bytes.
   */
  private void saveSignLog(AbstractServiceClient client, String accountId,
      byte[] result) throws SuperException {
    String primordialHash = DigestUtil.sha256Hex(document.getStream());
    String finalHash = DigestUtil.sha256Hex(result);
    logger.debug("start save sign log, time={}", DateConstants.DATE_TIME_FORMAT.format(new Date()));
    String certId = null;
    // Only short-hash signing passes a certId, so every other way is logged with cert type "0".
    if (signWay instanceof ShortHashSignWay) {
      certId = ((ShortHashSignWay) signWay).getCertId();
    }

    SignRequests.saveSignLog(client, accountId, signWay.getDigest(), signWay.getSignResult(),
        document.getFileName(),
        certId,
        signDetail.getSignServiceId(),
        signWay.getSignLogRefJson(), primordialHash, finalHash);
    logger.debug("end save sign log, time={}", DateConstants.DATE_TIME_FORMAT.format(new Date()));
    logger.debug("end sign local file, time={}", DateConstants.DATE_TIME_FORMAT.format(new Date()));
  }


  /**
   * Opens from the in-memory stream or the source file depending on the document's mode. Either
   * open failing with non-zero gives PDF_OPEN_FAILED.
   */
  protected PdfSigner openSigner(SignPDFDocBean document)
      throws SuperException {
    PdfSigner pdfSign = new PdfSigner(document.getOwnerPassword().getBytes());
    int ret ;
    if (document.isStreamMode()) {
      ret = pdfSign.openStream(document.getStream());
      if (ret != 0) {
        throw ErrorsDiscriptor.PDF_OPEN_FAILED.toException();
      }

    } else {
      ret = pdfSign.openFile(document.getSrcFile());
      if (ret != 0) {
        throw ErrorsDiscriptor.PDF_OPEN_FAILED.toException();
      }
    }
    // Uses the client's HTTP proxy settings for any network access the PDF signer makes.
    HttpConfig httpConfig = ServiceClientHelper.getHttpClient(getClient());
    pdfSign.setProxy(httpConfig.getProxyHost(), httpConfig.getProxyPort());
    return pdfSign;
  }

  private void writeResult(byte[] bytes, FileDigestSignResult result) throws SuperException {
    // Empty or null signed bytes are rejected with code 10000 before anything is written.
    AssertSupport.assertTrue(bytes != null && bytes.length > 0,
        ErrorsDiscriptor.direct(10000, unknownSealTypeMessage));
    String dstPath = document.getDstFile();
    // With a destination path, the bytes go to that file and the result carries its absolute path.
    // An IOException maps to error 2006. Without a path, the bytes are returned in the result
    // itself.
    if (!StringUtil.isEmpty(dstPath)) {
      File signFile = FileUtil.prepareOutputFile(dstPath);
      try {
        FileUtil.writeBytes(signFile, bytes);
      } catch (IOException e) {
        throw Convertor.convertException(2006);
      }
      result.setDstFilePath(signFile.getAbsolutePath());
    } else {
      result.setStream(bytes);
    }
  }


  /**
   * Helper for subclasses: any unsuccessful account lookup becomes ACCOUNT_QUERY_FAILED, with the
   * user id logged.
   */
  protected GetAccountInfoResult queryAccountInfo(String thirdPartyUserId) throws SuperException {

    AccountService accountService = this.getClient().accountService();
    GetAccountInfoResult accInfoRes = accountService.getAccountInfo(thirdPartyUserId);
    if (!ResultUtil.isSuccess(accInfoRes)) {
      logger.error("query account name by uid failed. account: {} ", thirdPartyUserId);
      throw ErrorsDiscriptor.ACCOUNT_QUERY_FAILED.toException();
    }
    return accInfoRes;
  }

  /**
   * Decodes the current seal data, falling back to the built-in value, as base64 into an image. A
   * decode exception and a null image both become INVALID_SEAL_DATA.
   */
  protected BufferedImage loadSealImage()
      throws SuperException {
    BufferedImage sealImage ;
    try {
      sealImage = ImageUtil.fromBase64(getSealData());
    } catch (Exception e) {
      logger.error("invalid base64 sealData.", e);
      throw ErrorsDiscriptor.INVALID_SEAL_DATA.toException();
    }

    AssertSupport.assertNotnull(sealImage, ErrorsDiscriptor.INVALID_SEAL_DATA.toException());
    return sealImage;
  }
}
