/*
 * Static precondition checks run before signing calls. Each method returns normally when its rules
 * hold and otherwise throws an SdkException for the first rule broken, so the order of checks
 * decides which error the caller sees. Several methods build on others: checkSignPos and
 * checkSignPosList go through checkPosForSignType, and the PDF-bean checks chain from checkPdfBean
 * upward. checkSignatureSettings also changes its input by filling in a default seal color.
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

import esign.common.ErrorMessages;
import esign.utils.asserts.Asserts;
import esign.utils.exception.ErrorCodes;
import esign.utils.exception.SdkException;
import esign.utils.StringUtils2;

import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SignParamValidator {

    private static final Logger logger = LoggerFactory.getLogger(SignParamValidator.class);

    /**
     * Matches a whole string holding an optional minus sign, digits and an optional decimal part:
     * "3", "-1" and "2.5" match, while "1-3", "1,2" and "" do not.
     */
    private static final Pattern numberPattern = Pattern.compile("-?[0-9]+(\\.[0-9]+)?");

    /**
     * These three credential checks reject only null, so an empty accountId, mobile or code still
     * passes.
     */
    public static void checkAccountIdAndCode(String accountId, String code) throws SdkException {
        Asserts.notNull(accountId, ErrorCodes.PARAM_MISSING.withArgs(new Object[] { "accountId" }));
        Asserts.notNull(code, ErrorCodes.PARAM_MISSING.withArgs(new Object[] { "code" }));
    }

    public static void checkMobileAndCode(String mobile, String code) throws SdkException {
        Asserts.notNull(mobile, ErrorCodes.PARAM_MISSING.withArgs(new Object[] { "mobile" }));
        Asserts.notNull(code, ErrorCodes.PARAM_MISSING.withArgs(new Object[] { "code" }));
    }

    public static void checkAccountMobileAndCode(String accountId, String mobile, String code) throws SdkException {
        Asserts.notNull(accountId, ErrorCodes.PARAM_MISSING.withArgs(new Object[] { "accountId" }));
        Asserts.notNull(mobile, ErrorCodes.PARAM_MISSING.withArgs(new Object[] { "mobile" }));
        Asserts.notNull(code, ErrorCodes.PARAM_MISSING.withArgs(new Object[] { "code" }));
    }

    /**
     * ParametersValidator returns 0 for a valid bean; any other code is turned into an exception
     * carrying the message ErrorMessages holds for that code.
     */
    public static void checkSignPdfDoc(SignPDFDocBean file) throws SdkException {
        Asserts.notNull(file, ErrorCodes.PARAM_MISSING.withArgs(new Object[] { "file" }));
        int result = ParametersValidator.validator(file);
        if (result != 0) {
            throw ErrorCodes.newException(result, ErrorMessages.getMessage(result));
        }
    }

    /**
     * Both arguments must be non-null before checkPosForSignType runs, because it calls equals on
     * signType directly.
     */
    public static void checkSignPos(SignType signType, PosBean signPos) throws SdkException {
        Asserts.notNull(signType, ErrorCodes.PARAM_MISSING.withArgs(new Object[] { "signType" }));
        Asserts.notNull(signPos, ErrorCodes.PARAM_MISSING.withArgs(new Object[] { "signPos" }));
        checkPosForSignType(signPos, signType);
    }

    /**
     * A list that CollectionUtil reports as empty is treated as a missing signPos; the positions
     * are then checked in list order and the first invalid one throws.
     */
    public static void checkSignPosList(SignType signType, List<PosBean> signPos) throws SdkException {
        Asserts.notNull(signType, ErrorCodes.PARAM_MISSING.withArgs(new Object[] { "signType" }));
        if (CollectionUtil.isEmpty(signPos)) {
            throw ErrorCodes.PARAM_MISSING.withArgs(new Object[] { "signPos" });
        }

        for (PosBean pos : signPos) {
            checkPosForSignType(pos, signType);
        }
    }

    /**
     * Only a null list is rejected; an empty list passes because the loop never runs, and a null
     * type or position inside an element fails in checkSignPos as PARAM_MISSING.
     */
    public static void checkSignatureInfos(List<SignSignatureInfo> signatureInfos) throws SdkException {
        Asserts.notNull(signatureInfos, ErrorCodes.PARAM_MISSING.withArgs(new Object[] { "signatureInfos" }));
        for (SignSignatureInfo signatureInfo : signatureInfos) {
            checkSignPos(signatureInfo.getSignType(), signatureInfo.getSignPos());
        }
    }

    /**
     * signType must not be null here, since it is dereferenced directly. Checks run in this order:
     * bean validation, then QR-code positions are refused for Multi and Edges, then Single needs a
     * numeric page. For example, Single with posPage "2" passes, Single with "1-3" throws
     * PARAM_ILLEGAL, and Multi with "1-3" skips the numeric rule.
     */
    public static void checkPosForSignType(PosBean signPos, SignType signType) throws SdkException {
        int result = ParametersValidator.validator(signPos);
        if (result != 0) {
            throw ErrorCodes.newException(result, ErrorMessages.getMessage(result));
        }

        boolean isQrcodeSign = signPos.isQrcodeSign();
        boolean isMultiOrEdges = (SignType.Multi.equals(signType)) || (SignType.Edges.equals(signType));
        if (isQrcodeSign && isMultiOrEdges) {
            throw ErrorCodes.QRCODE_SIGN_TYPE_UNSUPPORTED.toException();
        }

        if ((signType.equals(SignType.Single)) && (!numberPattern.matcher(signPos.getPosPage()).matches())) {
            throw ErrorCodes.PARAM_ILLEGAL.toException();
        }
    }

    /**
     * Null checks run in the order accountId, code, signParams; an empty list passes, and a list
     * of 1000 passes while 1001 fails.
     */
    public static void checkSignParamsWithCode(String accountId, List<SignParamBean> signParams, String code)
            throws SdkException {
        Asserts.notNull(accountId, ErrorCodes.PARAM_MISSING.withArgs(new Object[] { "accountId" }));
        Asserts.notNull(code, ErrorCodes.PARAM_MISSING.withArgs(new Object[] { "code" }));
        Asserts.notNull(signParams, ErrorCodes.PARAM_MISSING.withArgs(new Object[] { "signParams" }));
        // limit 1000 params at most
        Asserts.isTrue(signParams.size() <= 1000, ErrorCodes.SIGN_PARAMS_OVER_LIMIT.toException());
    }

    /**
     * Unlike checkSignParamsWithCode, no code is needed here and the bound is exclusive and lower:
     * 49 entries pass, 50 fail.
     */
    public static void checkSignParamsLimit(String accountId, List<SignParamBean> signParams) throws SdkException {
        Asserts.notNull(accountId, ErrorCodes.PARAM_MISSING.withArgs(new Object[] { "accountId" }));
        Asserts.notNull(signParams, ErrorCodes.PARAM_MISSING.withArgs(new Object[] { "signParams" }));
        // fewer than 50 params allowed
        Asserts.isTrue(signParams.size() < 50, ErrorCodes.SIGN_PARAMS_OVER_LIMIT.toException());
    }

    /**
     * mobile is checked first, so a null mobile is reported even when accountId is also null.
     */
    public static void checkSignParamsWithMobile(String accountId, List<SignParamBean> signParams, String code,
            String mobile) throws SdkException {
        Asserts.notNull(mobile, ErrorCodes.PARAM_MISSING.withArgs(new Object[] { "mobile" }));
        checkSignParamsWithCode(accountId, signParams, code);
    }

    public static void checkPdfFileBean(SignPDFFileBean fileBean) throws SdkException {
        Asserts.notNull(fileBean, ErrorCodes.PDF_FILE_REQUIRED.toException());
        // Either the source file or the byte content is enough; the check fails only when both are
        // null.
        Asserts.notAllNull(ErrorCodes.PARAM_MISSING.withArgs(new Object[] { "pdf源文件为空" }),
                new Object[] { fileBean.getSrcPdfFile(), fileBean.getBytes() });
    }

    public static void checkPdfBeanAndCertId(AbstractSignPdfBean file, String certId) throws SdkException {
        // All of these bean, account and cert checks throw the same converted exception, so the
        // error does not say which argument was null.
        Asserts.notNull(file, Convertor.convertException(2008));
        Asserts.notNull(certId, Convertor.convertException(2008));
    }

    public static void checkPdfBeanAccountCertCode(AbstractSignPdfBean file, String accountId, String certId, String code)
            throws SdkException {
        Asserts.notNull(file, Convertor.convertException(2008));
        Asserts.notNull(accountId, Convertor.convertException(2008));
        Asserts.notNull(certId, Convertor.convertException(2008));
        Asserts.notNull(code, Convertor.convertException(2008));
    }

    public static void checkPdfBeanAccountCertMobileCode(AbstractSignPdfBean file, String accountId, String certId,
            String mobile, String code) throws SdkException {
        Asserts.notNull(file, Convertor.convertException(2008));
        Asserts.notNull(accountId, Convertor.convertException(2008));
        Asserts.notNull(certId, Convertor.convertException(2008));
        Asserts.notNull(mobile, Convertor.convertException(2008));
        Asserts.notNull(code, Convertor.convertException(2008));
    }

    public static void checkPdfBean(AbstractSignPdfBean file) throws SdkException {
        Asserts.notNull(file, Convertor.convertException(2008));
    }

    /**
     * The bean and the accountId fail with different converted exceptions; checkPdfBeanAccountCode
     * and checkPdfBeanAccountCodeMobile add their own checks on top of this one in turn.
     */
    public static void checkPdfBeanAccount(AbstractSignPdfBean file, String accountId) throws SdkException {
        checkPdfBean(file);
        Asserts.notNull(accountId, Convertor.convertException(1025));
    }

    public static void checkPdfBeanAccountCode(AbstractSignPdfBean file, String accountId, String code)
            throws SdkException {
        checkPdfBeanAccount(file, accountId);
        Asserts.notNull(code, ErrorCodes.PARAM_MISSING.withArgs(new Object[] { "code" }));
    }

    public static void checkPdfBeanAccountCodeMobile(AbstractSignPdfBean file, String accountId, String code,
            String mobile) throws SdkException {
        checkPdfBeanAccountCode(file, accountId, code);
        Asserts.notNull(mobile, ErrorCodes.PARAM_MISSING.withArgs(new Object[] { "mobile" }));
    }

    /**
     * Fails only when every item of evidence is absent: the auth date, license photo, login date
     * and login IP are all empty and the sign IP list is empty. A request carrying just a login IP
     * passes.
     */
    public static void checkEvidenceGuideInfo(EvidenceGuideInfoBean evidenceGuideInfo) throws SdkException {
        Asserts.notNull(evidenceGuideInfo, ErrorCodes.EVIDENCE_INFO_REQUIRED.toException());
        // 验证所有取证信息
        if ((StringUtils2.isEmpty(evidenceGuideInfo.getAuthDate()))
                && (StringUtils2.isEmpty(evidenceGuideInfo.getLicensePhoto()))
                && (StringUtils2.isEmpty(evidenceGuideInfo.getLoginDate()))
                && (StringUtils2.isEmpty(evidenceGuideInfo.getLoginIP()))
                && (!CollectionUtil.isNotEmpty(evidenceGuideInfo.getSignIPList()))) {
            //可能没有传递取证信息
            throw ErrorCodes.EVIDENCE_INFO_REQUIRED.toException();
        }

    }

    /**
     * Rules in order: roundText needs at least 2 characters and at most 60; above 25 it allows
     * neither hText nor qText; hText may have at most 8 characters and qText at most 20. For
     * example, a 30-character roundText with hText "A" gives EXTRA_TEXT_NOT_ALLOWED, and a
     * 20-character roundText with a 9-character hText gives HTEXT_TOO_LONG.
     */
    public static void checkOrganizeTexts(String roundText, String hText, String qText) throws SdkException {
        if ((roundText == null) || (roundText.length() <= 1)) {
            logger.error("the organize name is invalid.");
            throw ErrorCodes.ORGANIZE_NAME_INVALID.toException();
        }

        if ((roundText != null) && (roundText.length() > 60)) {
            logger.error("surroundText out of length:{}", Integer.valueOf(roundText.length()));
            throw ErrorCodes.SURROUND_TEXT_TOO_LONG.toException();
        }

        if ((roundText != null) && (roundText.length() > 25)) {
            if ((!StringUtils2.isEmpty(hText)) || (!StringUtils2.isEmpty(qText))) {
                logger.error("htext or qrtext out of length. roundText:{}", roundText);
                throw ErrorCodes.EXTRA_TEXT_NOT_ALLOWED.toException();
            }
        }

        if ((!StringUtils2.isEmpty(hText)) && (hText.length() > 8)) {
            logger.error("htext is out of length. htext:{} ", hText);
            throw ErrorCodes.HTEXT_TOO_LONG.toException();
        }

        if ((!StringUtils2.isEmpty(qText)) && (qText.length() > 20)) {
            logger.error("qtext is out of length. htext:{} ", qText);
            throw ErrorCodes.QTEXT_TOO_LONG.toException();
        }
    }

    /**
     * Each value is checked for emptiness in turn, and the first empty one is named in the
     * PARAM_EMPTY error.
     */
    public static void checkSealUserParams(String accountUid, String signatureName, String sealData)
            throws SdkException {
        if (StringUtils2.isEmpty(accountUid)) {
            logger.warn("accountUid cannot be empty.");
            throw ErrorCodes.PARAM_EMPTY.withArgs(new Object[] { "accountUid" });
        }

        if (StringUtils2.isEmpty(signatureName)) {
            logger.warn("Pre-setted signauture field is empty. User:{}.", accountUid);
            throw ErrorCodes.PARAM_EMPTY.withArgs(new Object[] { "signautureFieldName" });
        }

        if (StringUtils2.isEmpty(sealData)) {
            throw ErrorCodes.PARAM_EMPTY.withArgs(new Object[] { "sealData" });
        }
    }

    public static void checkSignPdfFileParams(SignPDFFileBean fileBean, String accountUid, String signatureName,
            String sealData) throws SdkException {
        // A null bean short-circuits, so validator() is not called on it; any result other than
        // the SUCCESS code fails.
        boolean isOk = (fileBean != null) && (ErrorCodes.SUCCESS.getCode() == fileBean.validator());
        Asserts.isTrue(isOk, ErrorCodes.newException(ErrorCodes.PARAM_ILLEGAL.getCode(), "signPDFFile parameters is illegal."));
        checkSealUserParams(accountUid, signatureName, sealData);
    }

    public static void checkSignatureSettings(Map<String, SignatureSettings> signatures) throws SdkException {
        if ((signatures == null) || (signatures.isEmpty())) {
            logger.warn("at least on signature info should be setted.");
            throw ErrorCodes.SIGNATURE_SETTINGS_EMPTY.toException();
        }

        // Every key is checked before any value, so an empty field name is reported ahead of
        // problems inside the settings.
        for (String name : signatures.keySet()) {
            if (StringUtils2.isEmpty(name)) {
                throw ErrorCodes.SIGNATURE_FIELD_NAME_EMPTY.toException();
            }
        }

        // Each setting needs an account id and either seal data or a template type.
        for (SignatureSettings setting : signatures.values()) {
            if (StringUtils2.isEmpty(setting.getAccountId())) {
                throw ErrorCodes.SIGNATURE_ACCOUNT_EMPTY.toException();
            }

            if ((StringUtils2.isEmpty(setting.getSealData())) && (null == setting.getTemplateType())) {
                throw ErrorCodes.SIGNATURE_SEAL_EMPTY.toException();
            }

            // This step changes the caller's settings. Settings processed before a failing one may
            // already have been given RED.
            if (null == setting.getColor()) {
                setting.setColor(SealColor.RED);
            }
        }
    }

    /**
     * The same bean check as checkSignPdfFileParams, followed by the map rules of
     * checkSignatureSettings.
     */
    public static void checkSignPdfFileSettings(SignPDFFileBean fileBean, Map<String, SignatureSettings> signatures)
            throws SdkException {
        boolean isOk = (fileBean != null) && (ErrorCodes.SUCCESS.getCode() == fileBean.validator());
        Asserts.isTrue(isOk, ErrorCodes.newException(ErrorCodes.PARAM_ILLEGAL.getCode(), "signPDFFile parameters is illegal."));
        checkSignatureSettings(signatures);
    }

    /**
     * Each position counts as one kind: a cancelling position counts as cancelling even if it is
     * also marked as QR code, then QR code, then normal. The check throws as soon as two kinds
     * have appeared, so [normal, normal] passes and [cancelling, QR code] fails on the second
     * element.
     */
    public static void checkSignPosExclusive(List<PosBean> signPos) throws SdkException {
        if (CollectionUtil.isEmpty(signPos)) {
            throw ErrorCodes.PARAM_MISSING.withArgs(new Object[] { "signPos" });
        }

        boolean isCanelSign = false;
        boolean isNomalSign = false;
        boolean isQrCodeSign = false;

        for (PosBean pos : signPos) {
            if (pos.isCacellingSign()) {
                isCanelSign = true;
            } else if (pos.isQrcodeSign()) {
                isQrCodeSign = true;
            } else {
                isNomalSign = true;
            }

            if (((isQrCodeSign) && (isCanelSign)) || ((isQrCodeSign) && (isNomalSign))
                    || ((isCanelSign) && (isNomalSign))) {
                throw ErrorCodes.newException(ErrorCodes.PARAM_ILLEGAL.getCode(), "作废签或二维码签或普通签署只能选一种.");
            }
        }
    }

    /**
     * The willingness account and the signing account are required; appointCertId and
     * appointCertType come together or not at all, and the missing one is named.
     */
    public static void validateSigningAccount(String willnessAccountId, SigningAccount signAccount)
            throws SdkException {
        // signAccount is checked before willnessAccountId, so a null account is reported first.
        Asserts.notNull(signAccount, ErrorCodes.PARAM_MISSING.withArgs(new Object[] { "signAccount" }));
        Asserts.isTrue(!StringUtils2.isEmpty(willnessAccountId),
                ErrorCodes.PARAM_MISSING.withArgs(new Object[] { "willnessAccountId" }));
        Asserts.isTrue(!StringUtils2.isEmpty(signAccount.getSignAccountId()),
                ErrorCodes.PARAM_MISSING.withArgs(new Object[] { "SigningAccount.signAccountId" }));
        // Worked through: a cert type with an empty id fails here and names appointCertId; an id
        // with a null type fails on the next check and names appointCertType; neither set, or both
        // set, passes both checks.
        Asserts.isTrue(!StringUtils2.isEmpty(signAccount.getAppointCertId()) || signAccount.getAppointCertType() == null,
                ErrorCodes.PARAM_MISSING.withArgs(new Object[] { "SigningAccount.appointCertId" }));
        Asserts.isTrue(StringUtils2.isEmpty(signAccount.getAppointCertId()) || signAccount.getAppointCertType() != null,
                ErrorCodes.PARAM_MISSING.withArgs(new Object[] { "SigningAccount.appointCertType" }));
    }
}
