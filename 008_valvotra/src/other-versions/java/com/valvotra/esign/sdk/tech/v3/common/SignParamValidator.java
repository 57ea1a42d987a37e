/*
 * Checks signing SDK inputs: each static method tests one set of arguments and throws a
 * SuperException at the first failing check. Methods chain: validateSignPdfAccountCodeMobile calls
 * validateSignPdfAccountCode, which calls validateSignPdfWithAccount and then validateSignPdf. The
 * error reported is therefore the earliest failing step in that chain. All position checks go
 * through validatePosForType, and the signature-settings checks also write a default red color
 * into the caller's settings.
 */
package com.valvotra.esign.sdk.tech.v3.common;

import com.valvotra.esign.sdk.tech.bean.AbstractSignPdfBean;
import com.valvotra.esign.sdk.tech.bean.EvidenceGuideInfoBean;
import com.valvotra.esign.sdk.tech.bean.PosBean;
import com.valvotra.esign.sdk.tech.bean.SignPDFDocBean;
import com.valvotra.esign.sdk.tech.bean.SignPDFFileBean;
import com.valvotra.esign.sdk.tech.bean.SignParamBean;
import com.valvotra.esign.sdk.tech.bean.SignSignatureInfo;
import com.valvotra.esign.sdk.tech.bean.SigningAccount;
import com.valvotra.esign.sdk.tech.bean.seal.SealColor;
import com.valvotra.esign.sdk.tech.impl.checker.ParametersValidator;
import com.valvotra.esign.sdk.tech.impl.constants.SignType;
import com.valvotra.esign.sdk.tech.impl.convertor.Convertor;
import com.valvotra.esign.sdk.tech.v3.service.sign.bean.SignatureSettings;
import com.valvotra.esign.sdk.tech.v3.util.CollectionUtil;

import esign.util.constant.ErrorMessages;
import esign.utils.StringUtil;
import esign.utils.asserts.AssertSupport;
import esign.utils.exception.ErrorsDiscriptor;
import esign.utils.exception.SuperException;

import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SignParamValidator {

  private static final Logger logger = LoggerFactory.getLogger(SignParamValidator.class);

  /**
   * Matches a whole string of digits with an optional leading minus and optional fraction, so "3",
   * "-2" and "1.5" pass while "1-3", "1." and "" fail.
   */
  private static final Pattern numberPattern = Pattern.compile("-?[0-9]+(\\.[0-9]+)?");

  /**
   * Checks run in argument order, so when both arguments are null the accountId error is the one
   * thrown.
   */
  public static void assertAccountCode(String accountId, String code) throws SuperException {
    AssertSupport
        .assertNotnull(accountId, ErrorsDiscriptor.PARAM_EMPTY.exception("accountId"));
    AssertSupport.assertNotnull(code, ErrorsDiscriptor.PARAM_EMPTY.exception("code"));
  }

  public static void assertMobileCode(String mobile, String code) throws SuperException {
    AssertSupport.assertNotnull(mobile, ErrorsDiscriptor.PARAM_EMPTY.exception("mobile"));
    AssertSupport.assertNotnull(code, ErrorsDiscriptor.PARAM_EMPTY.exception("code"));
  }

  public static void assertAccountMobileCode(String accountId, String mobile, String code)
      throws SuperException {
    AssertSupport
        .assertNotnull(accountId, ErrorsDiscriptor.PARAM_EMPTY.exception("accountId"));
    AssertSupport
        .assertNotnull(mobile, ErrorsDiscriptor.PARAM_EMPTY.exception("mobile"));
    AssertSupport
        .assertNotnull(code, ErrorsDiscriptor.PARAM_EMPTY.exception("code"));
  }

  /**
   * ParametersValidator.validator returns 0 for a valid document, and any other value becomes both
   * the thrown code and the key for its message in ErrorMessages.
   */
  public static void validateSignPdfDoc(SignPDFDocBean file) throws SuperException {
    AssertSupport.assertNotnull(file, ErrorsDiscriptor.PARAM_EMPTY.exception("file"));
    int validatorCode = ParametersValidator.validator(file);
    if (validatorCode != 0) {
      throw ErrorsDiscriptor.direct(validatorCode, ErrorMessages.getMessage(validatorCode));
    }
  }

  public static void validateSignPos(SignType signType, PosBean signPos) throws SuperException {
    AssertSupport.assertNotnull(signType, ErrorsDiscriptor.PARAM_EMPTY.exception("signType"));
    AssertSupport.assertNotnull(signPos, ErrorsDiscriptor.PARAM_EMPTY.exception("signPos"));
    validatePosForType(signPos, signType);
  }

  /**
   * A null or empty list throws PARAM_EMPTY; otherwise every position is checked against the same
   * type and the first invalid one ends the loop.
   */
  public static void validateSignPosList(SignType signType, List<PosBean> signPos)
      throws SuperException {
    AssertSupport.assertNotnull(signType, ErrorsDiscriptor.PARAM_EMPTY.exception("signType"));
    if (CollectionUtil.isEmpty(signPos)) {
      throw ErrorsDiscriptor.PARAM_EMPTY.exception("signPos");
    }
    for (PosBean posBean : signPos) {
      validatePosForType(posBean, signType);
    }
  }

  /**
   * Only a null list is rejected, and an empty list passes unchecked. Each entry goes through
   * validateSignPosList, so an entry with no positions fails.
   */
  public static void validateSignatureInfos(List<SignSignatureInfo> signatureInfos)
      throws SuperException {
    AssertSupport.assertNotnull(signatureInfos, ErrorsDiscriptor.PARAM_EMPTY.exception("signatureInfos"));
    for (SignSignatureInfo signatureInfo : signatureInfos) {
      validateSignPosList(signatureInfo.getSignType(), signatureInfo.getSignPos());
    }
  }

  /**
   * Checks go from generic to type-specific: the bean's validator code first, then QR-code
   * positions are refused for Multi and Edges, then Single needs a numeric page. For example, a
   * QR-code position with Edges throws QRCODE_SIGN_TYPE_UNSUPPORTED, and with Single the page "2"
   * passes but "2,3" throws PARAM_ILLEGAL.
   */
  public static void validatePosForType(PosBean signPos, SignType signType) throws SuperException {
    int validatorCode = ParametersValidator.validator(signPos);
    if (validatorCode != 0) {
      throw ErrorsDiscriptor.direct(validatorCode, ErrorMessages.getMessage(validatorCode));
    }
    boolean isQrcode = signPos.isQrcodeSign();
    boolean isMultiOrEdges =
        SignType.Multi.equals(signType) || SignType.Edges.equals(signType);
    if (isQrcode && isMultiOrEdges) {
      throw ErrorsDiscriptor.QRCODE_SIGN_TYPE_UNSUPPORTED.exception();
    }
    // 单页签需要校验页码是否为数字
    if (signType.equals(SignType.Single)) {
      boolean flag = numberPattern.matcher(signPos.getPosPage()).matches();
      if (!flag) {
        throw ErrorsDiscriptor.PARAM_ILLEGAL.exception();
      }
    }
  }

  /**
   * Allows up to 1000 entries, so 1000 passes and 1001 throws SIGN_PARAMS_TOO_MANY; an empty list
   * passes.
   */
  public static void validateSignParams(String accountId, List<SignParamBean> signParams,
      String code) throws SuperException {
    AssertSupport
        .assertNotnull(accountId, ErrorsDiscriptor.PARAM_EMPTY.exception("accountId"));
    AssertSupport.assertNotnull(code, ErrorsDiscriptor.PARAM_EMPTY.exception("code"));
    AssertSupport.assertNotnull(signParams, ErrorsDiscriptor.PARAM_EMPTY.exception("signParams"));
    AssertSupport.assertTrue(signParams.size() <= 1000, ErrorsDiscriptor.SIGN_PARAMS_TOO_MANY.exception());
  }

  /**
   * Uses a strict bound, so 49 entries pass and 50 already throw SIGN_PARAMS_TOO_MANY.
   */
  public static void validateSignParamCount(String accountId, List<SignParamBean> signParams)
      throws SuperException {
    AssertSupport
        .assertNotnull(accountId, ErrorsDiscriptor.PARAM_EMPTY.exception("accountId"));
    AssertSupport.assertNotnull(signParams, ErrorsDiscriptor.PARAM_EMPTY.exception("signParams"));
    AssertSupport.assertTrue(signParams.size() < 50, ErrorsDiscriptor.SIGN_PARAMS_TOO_MANY.exception());
  }

  /**
   * The mobile number is checked before everything validateSignParams checks, so it is reported
   * first when several arguments are missing.
   */
  public static void validateSignParamsWithMobile(String accountId, List<SignParamBean> signParams,
      String code, String mobile) throws SuperException {
    AssertSupport.assertNotnull(mobile, ErrorsDiscriptor.PARAM_EMPTY.exception("mobile"));
    validateSignParams(accountId, signParams, code);
  }

  /**
   * A null bean throws SIGN_FILE_NULL before its source path and bytes are handed together to
   * assertNotallNull with a PARAM_EMPTY error.
   */
  public static void validateSignPdfFile(SignPDFFileBean file) throws SuperException {
    AssertSupport.assertNotnull(file, ErrorsDiscriptor.SIGN_FILE_NULL.exception());
    AssertSupport.assertNotallNull(ErrorsDiscriptor.PARAM_EMPTY.exception("pdf源文件为空"),
        file.getSrcPdfFile(),
        file.getBytes());
  }

  /**
   * Every null argument raises the exception converted from code 2008, so the error does not say
   * which argument was missing.
   */
  public static void validateSignPdfCert(AbstractSignPdfBean file, String certId)
      throws SuperException {
    AssertSupport.assertNotnull(file, Convertor.convertException(2008));
    AssertSupport.assertNotnull(certId, Convertor.convertException(2008));
  }

  public static void validateSignPdfAccountCertCode(AbstractSignPdfBean file, String accountId,
      String certId, String code)
      throws SuperException {
    AssertSupport.assertNotnull(file, Convertor.convertException(2008));
    AssertSupport.assertNotnull(accountId, Convertor.convertException(2008));
    AssertSupport.assertNotnull(certId, Convertor.convertException(2008));
    AssertSupport.assertNotnull(code, Convertor.convertException(2008));
  }

  public static void validateSignPdfAccountCertMobile(AbstractSignPdfBean file, String accountId,
      String certId, String mobile, String code) throws SuperException {
    AssertSupport.assertNotnull(file, Convertor.convertException(2008));
    AssertSupport.assertNotnull(accountId, Convertor.convertException(2008));
    AssertSupport.assertNotnull(certId, Convertor.convertException(2008));
    AssertSupport.assertNotnull(mobile, Convertor.convertException(2008));
    AssertSupport.assertNotnull(code, Convertor.convertException(2008));
  }

  public static void validateSignPdf(AbstractSignPdfBean file) throws SuperException {
    AssertSupport.assertNotnull(file, Convertor.convertException(2008));
  }

  /**
   * The file is checked first with code 2008; a null accountId then yields the exception converted
   * from code 1025.
   */
  public static void validateSignPdfWithAccount(AbstractSignPdfBean file, String accountId)
      throws SuperException {
    validateSignPdf(file);
    AssertSupport
        .assertNotnull(accountId, Convertor.convertException(1025));
  }

  /**
   * The appointed certificate id and type must be given together or not at all. Id "c1" with a
   * null type throws the appointCertType error, a type with an empty id throws the appointCertId
   * error, and giving neither passes.
   */
  public static void validateSigningAccount(String willnessAccountId, SigningAccount signAccount)
      throws SuperException {
    AssertSupport.assertNotnull(signAccount, ErrorsDiscriptor.PARAM_EMPTY.exception("signAccount"));
    if (StringUtil.isEmpty(willnessAccountId)) {
      throw ErrorsDiscriptor.PARAM_EMPTY.exception("willnessAccountId");
    }
    if (StringUtil.isEmpty(signAccount.getSignAccountId())) {
      throw ErrorsDiscriptor.PARAM_EMPTY.exception("SigningAccount.signAccountId");
    }
    if (StringUtil.isEmpty(signAccount.getAppointCertId())
        && signAccount.getAppointCertType() != null) {
      throw ErrorsDiscriptor.PARAM_EMPTY.exception("SigningAccount.appointCertId");
    }
    if (!StringUtil.isEmpty(signAccount.getAppointCertId())
        && signAccount.getAppointCertType() == null) {
      throw ErrorsDiscriptor.PARAM_EMPTY.exception("SigningAccount.appointCertType");
    }
  }

  public static void validateSignPdfAccountCode(AbstractSignPdfBean file,
      String accountId, String code)
      throws SuperException {
    validateSignPdfWithAccount(file, accountId);
    AssertSupport.assertNotnull(code, ErrorsDiscriptor.PARAM_EMPTY.exception("code"));
  }

  public static void validateSignPdfAccountCodeMobile(AbstractSignPdfBean file, String accountId,
      String code, String mobile) throws SuperException {
    validateSignPdfAccountCode(file, accountId, code);
    AssertSupport.assertNotnull(mobile, ErrorsDiscriptor.PARAM_EMPTY.exception("mobile"));
  }

  /**
   * Passes when at least one item is present: auth date, license photo, login date, login IP, or a
   * non-empty sign IP list. Only when all five are missing does it throw EVIDENCE_INFO_INVALID,
   * the same error as for a null bean.
   */
  public static void validateEvidenceGuideInfo(EvidenceGuideInfoBean evidence)
      throws SuperException {
    AssertSupport.assertNotnull(evidence, ErrorsDiscriptor.EVIDENCE_INFO_INVALID.exception());
    if (StringUtil.isEmpty(evidence.getAuthDate()) && StringUtil.isEmpty(evidence.getLicensePhoto()) && StringUtil
        .isEmpty(evidence.getLoginDate()) && StringUtil.isEmpty(evidence
        .getLoginIP()) && !CollectionUtil
        .isNotEmpty(evidence.getSignIPList())) {
      throw ErrorsDiscriptor.EVIDENCE_INFO_INVALID.exception();
    }
  }

  /**
   * Limits use String.length: the surround text needs 2 to 60 characters, and may exceed 25 only
   * when the inner and watermark texts are both empty. The inner text may hold at most 8
   * characters and the watermark at most 20. For example, a 30-character surround text alone
   * passes, but adding inner text "A" throws SEAL_TEXT_TOO_LONG.
   */
  public static void validateSealText(String surroundText, String interText, String watermarkText)
      throws SuperException {
    if (surroundText == null || surroundText.length() <= 1) {
      logger.error("the organize name is invalid.");
      throw ErrorsDiscriptor.ORGANIZE_NAME_INVALID.exception();
    }
    if (surroundText.length() > 60) {
      logger.error("surroundText out of length:{}", surroundText.length());
      throw ErrorsDiscriptor.SURROUND_TEXT_TOO_LONG.exception();
    } else if (surroundText.length() > 25
        && (!StringUtil.isEmpty(interText) || !StringUtil
        .isEmpty(watermarkText))) {
      logger.error("htext or qrtext out of length. roundText:{}", surroundText);
      throw ErrorsDiscriptor.SEAL_TEXT_TOO_LONG.exception();
    }
    if (!StringUtil.isEmpty(interText) && interText.length() > 8) {
      logger.error("htext is out of length. htext:{} ", interText);
      throw ErrorsDiscriptor.HTEXT_TOO_LONG.exception();
    }
    if (!StringUtil.isEmpty(watermarkText) && watermarkText.length() > 20) {
      logger.error("qtext is out of length. htext:{} ", watermarkText);
      throw ErrorsDiscriptor.QTEXT_TOO_LONG.exception();
    }
  }

  /**
   * Fields are checked in the order account, preset field name, seal data, and each empty one
   * raises FIELD_EMPTY with that field's label.
   */
  public static void validateSignerInfo(String accountId, String presetFieldName, String sealData)
      throws SuperException {
    if (StringUtil.isEmpty(accountId)) {
      logger.warn("accountUid cannot be empty.");
      throw ErrorsDiscriptor.FIELD_EMPTY.exception(new Object[]{"accountUid"});
    }
    if (StringUtil.isEmpty(presetFieldName)) {
      logger.warn("Pre-setted signauture field is empty. User:{}.", accountId);
      throw ErrorsDiscriptor.FIELD_EMPTY.exception(new Object[]{"signautureFieldName"});
    }
    if (StringUtil.isEmpty(sealData)) {
      throw ErrorsDiscriptor.FIELD_EMPTY.exception(new Object[]{"sealData"});
    }
  }

  /**
   * The file must be non-null and its own validator must return the SUCCESS code; otherwise
   * PARAM_ILLEGAL is thrown before the settings are examined.
   */
  public static void validateSignPdfSettings(SignPDFFileBean file, SignatureSettings settings)
      throws SuperException {
    boolean flag = file != null && ErrorsDiscriptor.SUCCESS
        .code() == file.validator();
    AssertSupport.assertTrue(flag, ErrorsDiscriptor
        .direct(ErrorsDiscriptor.PARAM_ILLEGAL.code(), "signPDFFile parameters is illegal."));
    validateSignatureSettings(settings);
  }

  /**
   * Seal data may be empty only when a template type is set. This method also writes to the
   * caller's object: a null color becomes RED, so later code can count on a color being present.
   */
  public static void validateSignatureSettings(SignatureSettings setting) throws SuperException {
    if (StringUtil.isEmpty(setting.getAccountId())) {
      throw ErrorsDiscriptor.ACCOUNT_ID_EMPTY.exception();
    }

    if (StringUtil.isEmpty(setting.getSealData()) && null == setting.getTemplateType()) {
      throw ErrorsDiscriptor.SEAL_DATA_EMPTY.exception();
    }
    if (null == setting.getColor()) {
      setting.setColor(SealColor.RED);
    }
  }

  public static void validateSignPdfSigner(SignPDFFileBean file, String accountId,
      String presetFieldName, String sealData)
      throws SuperException {
    boolean flag = file != null && ErrorsDiscriptor.SUCCESS
        .code() == file.validator();
    AssertSupport.assertTrue(flag, ErrorsDiscriptor
        .direct(ErrorsDiscriptor.PARAM_ILLEGAL.code(), "signPDFFile parameters is illegal."));
    validateSignerInfo(accountId, presetFieldName, sealData);
  }

  /**
   * A null or empty map throws SIGNATURES_EMPTY. Every key is checked before any value, and then
   * each value gets the same rules as validateSignatureSettings. Because colors are set inside
   * that loop, a failure on a later value leaves earlier values already set to RED.
   */
  public static void validateSignatureMap(Map<String, SignatureSettings> settingMap)
      throws SuperException {
    if (settingMap == null || settingMap.isEmpty()) {
      logger.warn("at least on signature info should be setted.");
      throw ErrorsDiscriptor.SIGNATURES_EMPTY.exception();
    }
    for (String field : settingMap.keySet()) {
      if (StringUtil.isEmpty(field)) {
        throw ErrorsDiscriptor.SIGNATURE_FIELD_EMPTY.exception();
      }
    }
    for (SignatureSettings setting : settingMap.values()) {
      if (StringUtil.isEmpty(setting.getAccountId())) {
        throw ErrorsDiscriptor.ACCOUNT_ID_EMPTY.exception();
      }
      if (StringUtil.isEmpty(setting.getSealData()) && null == setting.getTemplateType()) {
        throw ErrorsDiscriptor.SEAL_DATA_EMPTY.exception();
      }
      if (null == setting.getColor()) {
        setting.setColor(SealColor.RED);
      }
    }
  }

  public static void validateSignPdfSignatures(SignPDFFileBean file,
      Map<String, SignatureSettings> settingMap)
      throws SuperException {
    boolean flag = file != null && ErrorsDiscriptor.SUCCESS
        .code() == file.validator();
    AssertSupport.assertTrue(flag, ErrorsDiscriptor
        .direct(ErrorsDiscriptor.PARAM_ILLEGAL.code(), "signPDFFile parameters is illegal."));
    validateSignatureMap(settingMap);
  }

  /**
   * Each position counts as one kind: isCacellingSign wins over isQrcodeSign, and anything else is
   * normal. The loop throws PARAM_ILLEGAL at the first entry that brings in a second kind, so for
   * [normal, QR code, normal] it stops at the second entry.
   */
  public static void validatePosSignTypes(List<PosBean> signPos) throws SuperException {
    if (CollectionUtil.isEmpty(signPos)) {
      throw ErrorsDiscriptor.PARAM_EMPTY.exception("signPos");
    }
    boolean isQrcode = false;
    boolean isForged = false;
    boolean isNormal = false;
    for (PosBean posBean : signPos) {
      if (posBean.isCacellingSign())  {
        isForged = true;
      } else if (posBean.isQrcodeSign()) {
        isQrcode = true;
      } else {
        isNormal = true;
      }
      if ((isQrcode && isForged) || (isQrcode && isNormal) || isForged && isNormal) {
        throw ErrorsDiscriptor.direct(ErrorsDiscriptor.PARAM_ILLEGAL.code(),
            "作废签或二维码签或普通签署只能选一种.");
      }
    }
  }
}
