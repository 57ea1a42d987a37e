/*
 * Builds electronic seals in two forms: template seal images drawn locally with the seal SDK, and
 * national-standard (GB) seal structures signed by the platform. Template methods check their
 * text, resolve the drawn name from the text or from an account lookup, fill a rectangle, ellipse
 * or line-wrap request and return the image Base64-encoded. The GB methods run a fixed chain:
 * query the account with its SM2 certificate, draw the template image if none was given, parse the
 * certificate, fetch the GB config, build and hash the unsigned SealStructure, have the platform
 * sign the hash, and wrap all of it in a SealCert; sealInfoParse reads such a structure back.
 * Cloud methods only validate and forward the choices to remote interfaces. The only shared state
 * is the client held by ClientHolder, and most failures come back as ResultUtil failed results
 * rather than exceptions.
 */
package com.valvotra.esign.paas.tech.service.impl;

import com.valvotra.SealHashUtil;
import com.valvotra.esign.paas.tech.bean.bean.AccountInfoBean;
import com.valvotra.esign.paas.tech.bean.bean.CertInfo;
import com.valvotra.esign.paas.tech.bean.httpvo.GetAccountInfoResult;
import com.valvotra.esign.paas.tech.bean.model.AccountQueryModel;
import com.valvotra.esign.paas.tech.bean.model.CreateOfficialSealMode;
import com.valvotra.esign.paas.tech.bean.model.CreatePersonSealModel;
import com.valvotra.esign.paas.tech.bean.model.EsignPlatformGBHashSignModel;
import com.valvotra.esign.paas.tech.bean.model.GetGBConfigInfoModel;
import com.valvotra.esign.paas.tech.bean.request.GbOfficialSealParam;
import com.valvotra.esign.paas.tech.bean.request.GbPersonalSealParam;
import com.valvotra.esign.paas.tech.bean.result.AccountInfoAndCertResult;
import com.valvotra.esign.paas.tech.bean.result.AccountInfoResult;
import com.valvotra.esign.paas.tech.bean.result.AddGbSealResult;
import com.valvotra.esign.paas.tech.bean.result.AddSealResult;
import com.valvotra.esign.paas.tech.bean.result.EsignPlatformGBHashSignResult;
import com.valvotra.esign.paas.tech.bean.result.GetGbConfigInfoResult;
import com.valvotra.esign.paas.tech.bean.result.ParseSealResult;
import com.valvotra.esign.paas.tech.client.AbstractServiceClient;
import com.valvotra.esign.paas.tech.client.HiddenOperationDelegator;
import com.valvotra.esign.paas.tech.client.context.InterfaceKey;
import com.valvotra.esign.paas.tech.constant.ErrorException;
import com.valvotra.esign.paas.tech.enums.AccountTypeEnum;
import com.valvotra.esign.paas.tech.enums.AllIdNoTypeEnum;
import com.valvotra.esign.paas.tech.enums.OrganizeTemplateType;
import com.valvotra.esign.paas.tech.enums.PersonTemplateType;
import com.valvotra.esign.paas.tech.enums.SealColor;
import com.valvotra.esign.paas.tech.enums.StampRuleEnum;
import com.valvotra.esign.paas.tech.service.TemplateSealService;
import com.valvotra.esign.paas.tech.util.CollectionUtil;
import com.valvotra.esign.paas.tech.util.CommonCertUtil;
import com.valvotra.esign.paas.tech.util.ValidationUtil;
import com.valvotra.gm.seal.CertInfo2;
import com.valvotra.gm.seal.SealCert;
import com.valvotra.gm.seal.SealHeader;
import com.valvotra.gm.seal.SealInfo;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1Integer;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1Sequence;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1UTCTime;
import com.valvotra.tgtext.bouncycastle.asn1.DEROctetString;
import com.valvotra.tgtext.bouncycastle.asn1.DERSequence;
import com.valvotra.tgtext.bouncycastle.asn1.DERUTF8String;
import com.valvotra.tgtext.bouncycastle.asn1.DERIA5String;
import com.valvotra.gm.seal.SealStructure;
import com.valvotra.seal.sdk.enums.CenterTypeEnum;
import com.valvotra.seal.sdk.enums.FontEnum;
import com.valvotra.seal.sdk.enums.FontLayoutTypeEnum;
import com.valvotra.seal.sdk.enums.FontPullTypeEnum;
import com.valvotra.seal.sdk.enums.SealTypeEnum;
import com.valvotra.seal.sdk.enums.UnitEnum;
import com.valvotra.seal.sdk.request.EllipseSealRequest;
import com.valvotra.seal.sdk.request.LineWrapSealRequest;
import com.valvotra.seal.sdk.request.RectSealRequest;
import com.valvotra.seal.sdk.response.SealImageResponse;
import com.valvotra.seal.sdk.util.FontUtil;
import com.valvotra.seal.sdk.util.LineWrapSealUtil;
import com.valvotra.seal.sdk.util.PixelUtil;
import com.valvotra.seal.sdk.util.SealDrawUtil;
import com.valvotra.seal.sdk.util.StringUtils;
import com.valvotra.tech.sdk.utils.ImageUtil;

import esign.utils.Base64;
import esign.utils.JsonHelper;
import esign.utils.StringUtil;
import esign.utils.bean.ResultUtil;
import esign.utils.exception.ErrorsDiscriptor;
import esign.utils.exception.SuperException;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Every remote call here (account query, GB config, hash signing, cloud seals) goes through
 * getClient() from ClientHolder; the local drawing methods use only the seal SDK.
 */
public class TemplateSealServiceImpl extends ClientHolder implements TemplateSealService {

    private static final Logger log = LoggerFactory.getLogger(TemplateSealServiceImpl.class);

    public TemplateSealServiceImpl() {}

    /**
     * Hands the client to ClientHolder so getClient() can build models from its context and send
     * requests.
     */
    public TemplateSealServiceImpl(AbstractServiceClient client) { super(client); }

    /**
     * Name-only entry point: the text is checked for 1 to 18 characters before delegating with a
     * null accountId, so the name is always drawn as given plus any stamp-rule suffix. The same
     * check runs again inside createPsnSeal.
     */
    @Override
    public AddSealResult createPersonalSeal(String name, PersonTemplateType type, SealColor color, StampRuleEnum stampRule) {
        try {
            checkPersonalSealText(name);
        } catch (SuperException e) {
            return ResultUtil.failed(e, AddSealResult.class);
        }
        return createPsnSeal(null, name, type, color, stampRule);
    }

    /**
     * Exactly one of accountId and name must be non-blank; type must be non-null. Validation
     * errors come back as their own failed result, and any other exception (font loading, drawing)
     * is mapped to CREATE_SEAL_PARAM_ERROR with its message.
     */
    @Override
    public AddSealResult createPsnSeal(String accountId, String name, PersonTemplateType type, SealColor color, StampRuleEnum stampRule) {
        try {
            checkPersonalSealParams(accountId, name, type);
            // The 18-character limit is checked before the suffix is added, so the drawn text can
            // reach 20 characters: an 18-character name with SEAL_TWO becomes 20 characters.
            name = resolvePersonalSealName(accountId, name, stampRule);
            // A null color falls back to red.
            if (null == color) {
                color = SealColor.RED;
            }
            RectSealRequest request = new RectSealRequest();
            request.setText(name);
            request.setSealTypeEnum(SealTypeEnum.RECT_SEAL);
            // Square templates draw 18 by 18 and every other template 20 by 10; these values are
            // millimetres because the unit is set to MM below.
            if ("square".equalsIgnoreCase(type.templateType().disc())) {
                request.setWidth(18);
                request.setHeight(18);
            } else {
                request.setWidth(20);
                request.setHeight(10);
            }
            // F_SONG is only the starting font: every template except borderless replaces it with
            // SONG and adds a 1 mm border, so only borderless keeps F_SONG and draws without a
            // border width.
            request.setFont(FontUtil.loadFontByRelativePath(FontEnum.F_SONG.getCode(), "fonts"));
            // The API color is matched to the SDK color by constant name, so both enums must share
            // names such as RED.
            request.setSealColor(com.valvotra.seal.sdk.enums.SealColor.getByCode(color.name()));
            // 96 dpi converts the millimetre sizes into pixels for the drawn image.
            request.setDpi(96);
            if (!"borderless".equalsIgnoreCase(type.templateType().disc())) {
                request.setBorderWidth(1F);
                request.setFont(FontUtil.loadFontByRelativePath(FontEnum.SONG.getCode(), "fonts"));
            }
            request.setUnit(UnitEnum.MM);
            request.setFontLayoutType(FontLayoutTypeEnum.LEFT_RIGHT_UP_DOWN);
            request.setFontPullType(FontPullTypeEnum.MOST_LEFT);
            SealImageResponse response = SealDrawUtil.draw(request);
            AddSealResult result = new AddSealResult();
            // The Base64 image placed in sealData is what the GB methods later decode into the
            // picture octets of the seal structure.
            result.setSealData(Base64.encode(response.getBytes(), '\000'));
            return result;
        } catch (SuperException e) {
            return ResultUtil.failed(e, AddSealResult.class);
        } catch (Exception e) {
            return ResultUtil.failed(ErrorException.CREATE_SEAL_PARAM_ERROR.e(e.getMessage()), AddSealResult.class);
        }
    }

    /**
     * Organization entry point: the surround text must be 2 to 50 characters, then drawing is
     * delegated with a null accountId so that text is used directly.
     */
    @Override
    public AddSealResult createOfficialSeal(OrganizeTemplateType type, String surroundText, List<String> horizontalTestList, String qText, SealColor color) {
        try {
            checkOfficialSealText(surroundText);
        } catch (SuperException e) {
            return ResultUtil.failed(e, AddSealResult.class);
        }
        return createOrgSeal(null, type, surroundText, horizontalTestList, qText, color);
    }

    /**
     * Exactly one of accountId and surroundText must be given; horizontal rows and the bottom text
     * are checked in every case. Only SuperException is caught here, so any other exception thrown
     * while drawing reaches the caller.
     */
    @Override
    public AddSealResult createOrgSeal(String accountId, OrganizeTemplateType type, String surroundText, List<String> horizontalTestList, String qText,
        SealColor color) {
        try {
            checkOfficialSealParams(accountId, surroundText, horizontalTestList, qText, type);
            // With an accountId, the organization's name becomes the surround text and is not
            // length-checked.
            surroundText = resolveOfficialSealName(accountId, surroundText);
            if (null == color) {
                color = SealColor.RED;
            }
            EllipseSealRequest request = new EllipseSealRequest();
            request.setHorizontalTestList(horizontalTestList);
            request.setSealColor(com.valvotra.seal.sdk.enums.SealColor.getByCode(color.name()));
            request.setDpi(96);
            request.setSealTypeEnum(SealTypeEnum.ELLIPSE_SEAL);
            request.setTopSurroundText(surroundText);
            // The top, horizontal and bottom texts all load the font named by the template type.
            request.setTopSurroundTextFont(FontUtil.loadFontByRelativePath(type.getFontName(), "fonts"));
            request.setHorizontalTestList(horizontalTestList);
            request.setHorizontalTextFont(FontUtil.loadFontByRelativePath(type.getFontName(), "fonts"));
            request.setBottomSurroundText(qText);
            request.setBottomSurroundTextFont(FontUtil.loadFontByRelativePath(type.getFontName(), "fonts"));
            request.setUnit(UnitEnum.MM);
            // The default is a 42 by 42 mm seal with a 1.2 mm border; OVAL overrides this to 45 by
            // 30 mm with a 1 mm border.
            request.setWidth(42);
            request.setHeight(42);
            request.setBorderWidth(1.2F);
            if (OrganizeTemplateType.OVAL.equals(type)) {
                request.setWidth(45);
                request.setHeight(30);
                request.setBorderWidth(1F);
            }
            // Only STAR changes the centre; other templates keep the request's default centre.
            if (OrganizeTemplateType.STAR.equals(type)) {
                request.setCenterTypeEnum(CenterTypeEnum.STAR);
            }
            SealImageResponse response = SealDrawUtil.draw(request);
            AddSealResult result = new AddSealResult();
            result.setSealData(Base64.encode(response.getBytes(), '\000'));
            return result;
        } catch (SuperException e) {
            return ResultUtil.failed(e, AddSealResult.class);
        }
    }

    /**
     * Draws a wrapping text seal. Invalid text or font size returns early, before any drawing, and
     * only errors from drawing reach the catch below.
     */
    @Override
    public AddSealResult createLongBreakPersonalSeal(String text, int fontSize, SealColor color) {
        // text must be non-null, because trim runs before any try block. The 40-character limit
        // applies to the trimmed text, which is what gets drawn.
        String trim = text.trim();
        if (StringUtil.isNull(trim) || trim.length() > 40) {
            log.warn("Person description text length is illegal. name:{} ", text);
            return ResultUtil.failed(ErrorsDiscriptor.NOT_SUPPORTED_TEXT_LENGTH, AddSealResult.class);
        }
        // The font size must be at least 11: 10 is rejected, 11 is accepted.
        if (fontSize <= 10) {
            return ResultUtil.failed(ErrorsDiscriptor.NOT_SUPPORTED_FONT_SIZE, AddSealResult.class);
        }
        // Only text, font size and color are set; the line-wrap utility decides the rest of the
        // layout.
        LineWrapSealRequest request = new LineWrapSealRequest();
        request.setText(trim);
        request.setFontSize(fontSize);
        // A null color maps straight to the SDK's RED instead of going through the API enum.
        request.setSealColor((null == color) ? com.valvotra.seal.sdk.enums.SealColor.RED
            : com.valvotra.seal.sdk.enums.SealColor.getByCode(color.name()));
        try {
            SealImageResponse response = LineWrapSealUtil.createLineWrapSeal(request);
            AddSealResult result = new AddSealResult();
            result.setSealData(Base64.encode(response.getBytes(), '\000'));
            return result;
        } catch (Exception e) {
            log.warn("createLongBreakPersonalSeal fail ", e);
            return ResultUtil.failed(ErrorException.CREATE_SEAL_PARAM_ERROR.e(e.getMessage()), AddSealResult.class);
        }
    }

    /**
     * The order matters: the account supplies the name to draw and the holder certificate, and the
     * config supplies the header, time, picture type and platform certificate used by both the
     * build and the hash. The platform signs last, over the finished unsigned structure.
     */
    @Override
    public AddGbSealResult createGbPersonalSeal(GbPersonalSealParam request) {
        try {
            // 查询账号信息
            AccountInfoAndCertResult accountInfo = queryAccountInfoAndCert(request.getAccountId());
            // The message from a failed query is forwarded inside CREATE_SEAL_PARAM_ERROR.
            if (!accountInfo.success()) {
                return ResultUtil.failed(ErrorException.CREATE_SEAL_PARAM_ERROR.e(accountInfo.getMsg()), AddGbSealResult.class);
            }

            // 检查账号是否为个人用户
            if (AccountTypeEnum.PERSON != accountInfo.getAccountType()) {
                // Any type other than PERSON ends here, including organization accounts and types
                // that do not map.
                return ResultUtil.failed(ErrorException.PARAM_ERROR.e("未传入accountId或未找到accountId对应用户，无法创建印章"), AddGbSealResult.class);
            }

            // 模板印章
            if (StringUtils.isBlank(request.getSealImage())) {
                // 没有携带模板印章图片参数
                AddSealResult sealResult = createPersonalSeal(accountInfo.getName(), request.getType(), request.getColor(), request.getStampRule());
                // The account name goes through createPersonalSeal's 1 to 18 character check, so a
                // longer name fails here; a null type in the request also fails this call.
                if (sealResult.getErrCode() != 0) {
                    log.warn("createGbPersonalSealImage fail");
                    return ResultUtil.failed(sealResult, AddGbSealResult.class);
                }
                // The drawn image is written back into the caller's request object, and the steps
                // after this read it from there.
                request.setSealImage(sealResult.getSealData());
            }

            // 获取签章者的证书
            if (StringUtils.isBlank(accountInfo.getCert())) {
                // Without a holder certificate, no config or signing request is made.
                return ResultUtil.failed(ErrorException.PARSE_EVI_ERROR.e("该个人账号暂无证书，无法创建国标印章，请先完成核身认证"), AddGbSealResult.class);
            }
            // A certificate that cannot be parsed gives null here, not an exception.
            CertInfo certInfo = CommonCertUtil.getCertInfo(Base64.decode(accountInfo.getCert()));
            if (certInfo == null) {
                log.warn("解析签章者证书信息失败");
                return ResultUtil.failed(ErrorException.PARSE_EVI_ERROR.e("解析签章者证书信息失败"), AddGbSealResult.class);
            }

            // 获取国标印章配置信息
            GetGbConfigInfoResult configInfo = queryGbConfigInfo();
            // A failed config result is returned to the caller unchanged.
            if (configInfo.getErrCode() != 0) {
                return ResultUtil.failed(configInfo, AddGbSealResult.class);
            }

            // Personal seals pass 1 as the seal-info type and 95 to the picture size conversion;
            // organizations pass 5 and 159.
            SealStructure sealStructure = buildGbSealStructure(configInfo, request.getSealImage(), accountInfo, certInfo, 1, 95);
            // The hash covers the ASN.1 encoding of the unsigned structure together with the
            // decoded platform certificate, and that hash string is what the platform signs.
            EsignPlatformGBHashSignResult signResult = requestPlatformHashSign(
                SealHashUtil.hash(sealStructure.toASN1Primitive().getEncoded(), Base64.decode(configInfo.getCert())));
            if (signResult.getErrCode() != 0) {
                return ResultUtil.failed(signResult, AddGbSealResult.class);
            }

            // 拼装印章结构体
            byte[] sealHolderCert = Base64.decode(configInfo.getCert());
            // The structure, platform certificate and signature are combined in this order;
            // sealInfoParse reads them back through getSealInfo and getCert.
            SealCert g = new SealCert(sealStructure, sealHolderCert, signResult.getSignResult());
            // CR, TAB and LF are removed so the Base64 seal is a single line. The result also
            // carries the image, the config time as the start time and the certificate expiry in
            // epoch milliseconds.
            AddGbSealResult result = new AddGbSealResult(
                Base64.encode(g.toASN1Primitive().getEncoded()).replaceAll("[\r\t\n]", ""), request.getSealImage(), configInfo.getNowTime(),
                certInfo.getEndTime().getTime());
            return result;
        } catch (Throwable e) {
            log.warn("createGbPersonalSeal fail ", e);
            return ResultUtil.failed(ErrorException.CREATE_SEAL_PARAM_ERROR.e(e.getMessage()), AddGbSealResult.class);
        }
    }

    /**
     * Returns a failed result for a non-zero error code or any exception, never null, so callers
     * only need to check success().
     */
    private AccountInfoAndCertResult queryAccountInfoAndCert(String accountId) {
        try {
            // The model comes from the client context by interface key, is filled with the account
            // id and asks for the SM2 certificate, and is sent through HiddenOperationDelegator;
            // the JSON reply is parsed into the result.
            AccountQueryModel c = (AccountQueryModel) getClient().getContext().getModel(InterfaceKey.QUERY_ACCOUNT);
            c.setAccountUid(accountId);
            c.setWithCert(true);
            c.setAlgorithm("SM2");
            final GetAccountInfoResult accountInfoResult = JsonHelper
                .fromJson(HiddenOperationDelegator.request(getClient(), c), GetAccountInfoResult.class);
            if (0 != accountInfoResult.getErrCode()) {
                log.error("getAccountInfoAndCert failed.errCode:{},errMsg:{}", accountInfoResult.getErrCode(), accountInfoResult.getMsg());
                return ResultUtil.failed(accountInfoResult, AccountInfoAndCertResult.class);
            }
            AccountInfoAndCertResult accountInfoAndCertResult = toAccountInfoAndCertResult(accountInfoResult);
            return accountInfoAndCertResult;
        } catch (Exception e) {
            log.error("getAccountInfoAndCert failed.", e);
            return ResultUtil.failed(e, AccountInfoAndCertResult.class);
        }
    }

    /**
     * Copies the account fields and maps the raw id-type and account-type values to enums. A
     * missing accountInfo throws inside the caller's try and becomes a failed result.
     */
    private AccountInfoAndCertResult toAccountInfoAndCertResult(GetAccountInfoResult accountInfoResult) {
        AccountInfoAndCertResult accountInfoAndCertResult = new AccountInfoAndCertResult();
        AccountInfoBean accountInfo = accountInfoResult.getAccountInfo();
        accountInfoAndCertResult.setAccountId(accountInfo.getAccountUid());
        accountInfoAndCertResult.setName(accountInfo.getName());
        accountInfoAndCertResult.setIdNo(accountInfo.getIdNo());
        accountInfoAndCertResult.setIdNoType(AllIdNoTypeEnum.getByVal(accountInfo.getIdNoType()));
        accountInfoAndCertResult.setAccountType(AccountTypeEnum.getByType(accountInfo.getAccountType()));
        accountInfoAndCertResult.setCert(accountInfo.getCert());

        return accountInfoAndCertResult;
    }

    /**
     * Only SuperException is turned into a failed result here; a platform-side refusal arrives as
     * a non-zero errCode, which the callers check.
     */
    private EsignPlatformGBHashSignResult requestPlatformHashSign(String hash) {
        try {
            EsignPlatformGBHashSignModel c = (EsignPlatformGBHashSignModel) getClient().getContext()
                .getModel(InterfaceKey.ESIGN_PLATFORM_GB_HASH_SIGN);
            c.setHash(hash);
            return JsonHelper.fromJson(HiddenOperationDelegator.request(getClient(), c), EsignPlatformGBHashSignResult.class);
        } catch (SuperException e) {
            log.warn("getPlatformGBHashSignResult fail msg: {}", e.getMessage());
            return ResultUtil.failed(e, EsignPlatformGBHashSignResult.class);
        }
    }

    /**
     * Sends the config model with no fields set; the reply supplies the header version and id,
     * picture type, current time and platform certificate.
     */
    private GetGbConfigInfoResult queryGbConfigInfo() {
        try {
            GetGBConfigInfoModel c = (GetGBConfigInfoModel) getClient().getContext().getModel(InterfaceKey.GET_GB_CONFIG_INFO);
            return JsonHelper.fromJson(HiddenOperationDelegator.request(getClient(), c), GetGbConfigInfoResult.class);
        } catch (SuperException e) {
            log.warn("getGbConfigInfoResult fail msg: {}", e.getMessage());
            return ResultUtil.failed(e, GetGbConfigInfoResult.class);
        }
    }

    /**
     * Assembles the unsigned GB structure from the config, the Base64 image, the account and its
     * parsed certificate; certType and dpi come from the caller.
     */
    private SealStructure buildGbSealStructure(GetGbConfigInfoResult configInfo, String sealImage, AccountInfoAndCertResult accountInfo, CertInfo certInfo,
        int certType, Integer dpi) {
        // 印章头
        // The header's magic is always ES, so the configured header id is not passed on.
        SealHeader sealHeader = new SealHeader(new ASN1Integer(Integer.parseInt(configInfo.getSealHeaderVersion())),
            new DERIA5String(configInfo.getSealHeaderVid()));

        // 印章属性信息: type, name, certificate list, creation, validity start and end
        SealInfo certInfoImpl = new SealInfo(new ASN1Integer(certType), new DERUTF8String(accountInfo.getName()),
            buildCertHolder(accountInfo.getCert()), new ASN1UTCTime(new Date(configInfo.getNowTime())),
            new ASN1UTCTime(new Date(configInfo.getNowTime())), new ASN1UTCTime(certInfo.getEndTime()));

        // 印章图像: type, data, width and height
        CertInfo2 sealPictureInfo = new CertInfo2(new DERIA5String(configInfo.getPictureType()), new DEROctetString(Base64.decode(sealImage)),
            new ASN1Integer(PixelUtil.transferPixelToMm(dpi, 96)), new ASN1Integer(PixelUtil.transferPixelToMm(dpi, 96)));

        // The id field carries the prefixed account id, and the last component is left null.
        return new SealStructure(sealHeader, new DERIA5String(buildEsignAccountId(accountInfo.getAccountId())), certInfoImpl, sealPictureInfo, null);
    }

    /**
     * For example, account id abc becomes es_abc.
     */
    private String buildEsignAccountId(String accountId) {
        return "es_" + accountId;
    }

    /**
     * Places the holder certificate as the only entry of the list; sealInfoParse reads it back as
     * element 0.
     */
    private ASN1Sequence buildCertHolder(String cert) {
        byte[] holderCert = Base64.decode(cert);
        return new DERSequence(new DEROctetString(holderCert));
    }

    /**
     * Mirrors the personal GB flow but requires an ORGAN account, draws the elliptical template
     * and builds with type 5 and dpi 159.
     */
    @Override
    public AddGbSealResult createGbOfficialSeal(GbOfficialSealParam request) {
        try {
            // 查询账号信息
            AccountInfoAndCertResult accountInfo = queryAccountInfoAndCert(request.getAccountId());
            if (!accountInfo.success()) {
                return ResultUtil.failed(ErrorException.CREATE_SEAL_PARAM_ERROR.e(accountInfo.getMsg()), AddGbSealResult.class);
            }

            if (AccountTypeEnum.ORGAN != accountInfo.getAccountType()) {
                return ResultUtil.failed(ErrorException.PARAM_ERROR.e("未传入accountId或未找到accountId对应用户，无法创建印章"), AddGbSealResult.class);
            }

            // 获取模板印章图片
            if (StringUtils.isBlank(request.getSealImage())) {
                // 没有携带模板印章图片参数
                AddSealResult sealResult = createOfficialSeal(
                    request.getType(), accountInfo.getName(), request.gethTexts(), request.getqText(), request.getColor());
                if (sealResult.getErrCode() != 0) {
                    log.warn("createGbOfficialSealImage fail");
                    return ResultUtil.failed(sealResult, AddGbSealResult.class);
                }
                request.setSealImage(sealResult.getSealData());
            }

            // 获取签章者的证书
            if (StringUtils.isBlank(accountInfo.getCert())) {
                // Fails before any config or signing request when the organization has no
                // certificate.
                return ResultUtil.failed(ErrorException.PARSE_EVI_ERROR.e("该企业暂无证书，无法创建国标印章，请先完成企业授权书签署"), AddGbSealResult.class);
            }
            CertInfo certInfo = CommonCertUtil.getCertInfo(Base64.decode(accountInfo.getCert()));
            if (certInfo == null) {
                log.warn("解析签章者证书信息失败");
                return ResultUtil.failed(ErrorException.PARSE_EVI_ERROR.e("解析签章者证书信息失败"), AddGbSealResult.class);
            }

            // 获取国标印章配置信息
            GetGbConfigInfoResult configInfo = queryGbConfigInfo();
            if (configInfo.getErrCode() != 0) {
                return ResultUtil.failed(configInfo, AddGbSealResult.class);
            }

            // Same construction as for persons, but type 5 and dpi 159 change the seal-info type
            // and the recorded picture size.
            SealStructure sealStructure = buildGbSealStructure(configInfo, request.getSealImage(), accountInfo, certInfo, 5, 159);
            EsignPlatformGBHashSignResult signResult = requestPlatformHashSign(
                SealHashUtil.hash(sealStructure.toASN1Primitive().getEncoded(), Base64.decode(configInfo.getCert())));
            if (signResult.getErrCode() != 0) {
                return ResultUtil.failed(signResult, AddGbSealResult.class);
            }

            // 拼装印章结构体
            byte[] sealHolderCert = Base64.decode(configInfo.getCert());
            SealCert g = new SealCert(sealStructure, sealHolderCert, signResult.getSignResult());
            AddGbSealResult result = new AddGbSealResult(
                Base64.encode(g.toASN1Primitive().getEncoded()).replaceAll("[\r\t\n]", ""), request.getSealImage(), configInfo.getNowTime(),
                certInfo.getEndTime().getTime());
            return result;
        } catch (Throwable e) {
            log.warn("createGbOfficialSeal fail ", e);
            return ResultUtil.failed(ErrorException.CREATE_SEAL_PARAM_ERROR.e(e.getMessage()), AddGbSealResult.class);
        }
    }

    /**
     * Reverses the GB build. A blank input, bad Base64, bad ASN.1 or an empty certificate list all
     * become SEAL_INFO_PARSE_ERROR with the exception's message.
     */
    @Override
    public ParseSealResult sealInfoParse(String sealStructure) {
        try {
            ValidationUtil.check(StringUtils.isBlank(sealStructure), ErrorException.PARAM_ERROR.e("印章结构体信息不能为空"));
            SealCert g = SealCert.fromBytes(Base64.decode(sealStructure));
            ParseSealResult result = new ParseSealResult();
            SealStructure seal = g.getSealInfo();
            result.setSealName(seal.getSealInfo().getSealName().getString());
            result.setSealImage(Base64.encode(seal.getCertInfo().getData().getOctets()));

            // Both times are returned as epoch milliseconds from the seal info.
            result.setEffectiveTime(seal.getSealInfo().getModifyTime().getDate().getTime());
            result.setExpireTime(seal.getSealInfo().getExpireTime().getDate().getTime());

            // Element 0 is the holder certificate placed by buildCertHolder, and getCert is the
            // platform certificate. A certificate that cannot be parsed leaves that field null
            // instead of failing the whole parse.
            ParseSealResult.CertInfo signerCertInfo = parseSignerCertInfo(seal.getSealInfo().getCertificates()[0].getOctets());
            ParseSealResult.CertInfo platForm = parseSignerCertInfo(g.getCert().getOctets());

            result.setSignerCert(signerCertInfo);
            result.setPlatformCert(platForm);
            return result;
        } catch (Exception e) {
            log.warn("sealInfoParse fail ", e);
            return ResultUtil.failed(ErrorException.SEAL_INFO_PARSE_ERROR.e(e.getMessage()), ParseSealResult.class);
        }
    }

    /**
     * Maps a certificate's bytes to the result's certificate info, or returns null when
     * CommonCertUtil cannot parse them.
     */
    private ParseSealResult.CertInfo parseSignerCertInfo(byte[] signCertBytes) {
        CertInfo certInfo = CommonCertUtil.getCertInfo(signCertBytes);
        if (certInfo == null) {
            log.warn("解析印章失败");
            return null;
        }
        ParseSealResult.CertInfo certInfoResult = new ParseSealResult.CertInfo();
        String certName = certInfo.getSubject_cn();
        if (StringUtils.isNotBlank(certName)) {
            // split drops trailing empty parts, so A@ gives one part. One or two parts keep the
            // first (A@B gives A), four parts keep the second (x@N@y@z gives N), and three or five
            // or more parts are logged with the CN left whole.
            String[] info = certName.split("@");
            if (info.length != 1 && info.length != 2) {
                if (info.length == 4) {
                    certName = info[1];
                } else {
                    log.warn("certName resolve error {}", certName);
                }
            } else {
                certName = info[0];
            }
        }

        certInfoResult.setCn(certName);
        certInfoResult.setSn(certInfo.getSerialNumber());
        certInfoResult.setStartDate(certInfo.getStartTime().getTime());
        certInfoResult.setEndDate(certInfo.getEndTime().getTime());
        certInfoResult.setIssuerCN(certInfo.getIssue_cn());
        return certInfoResult;
    }

    /**
     * Decodes the image, applies hyalinizeImage with 0.8 and re-encodes it as PNG; an IOException
     * is logged and the method returns null.
     */
    private String transparentImage(String imagesBase64) {
        try {
            BufferedImage sealImage = ImageUtil.base64ToBufferedImage(imagesBase64);
            BufferedImage bufferedImage = ImageUtil.hyalinizeImage(sealImage, 0.8f);
            return ImageUtil.imageToBase64(bufferedImage, "png");
        } catch (IOException e) {
            log.error("io exception thrown at method transparentImage", e);
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 校验企业模板印章参数
     *
     * @param accountId
     * @param name
     * @param hTexts
     * @param qText
     * @param type
     * @throws SuperException
     */
    public void checkOfficialSealParams(String accountId, String name, List<String> hTexts, String qText, OrganizeTemplateType type)
        throws SuperException {
        // Exactly one of accountId and name: both blank or both given is rejected before anything
        // else.
        if (StringUtils.isBlank(accountId) && StringUtils.isBlank(name)) {
            throw ErrorException.CREATE_SEAL_PARAM_ERROR.e("未指定用户账号或传入印章上弦文");
        }
        if (StringUtils.isNotBlank(accountId) && StringUtils.isNotBlank(name)) {
            throw ErrorException.CREATE_SEAL_PARAM_ERROR.e("roundText和accountId无法同时传入");
        }
        // The surround text is length-checked only when it is supplied; a name resolved from the
        // account is not checked here.
        if (StringUtils.isBlank(accountId)) {
            checkOfficialSealText(name);
        }
        // Rows and bottom text are checked before type, so a null type together with bad text
        // reports the text error.
        checkOfficialSealTexts(hTexts, qText);
        if (type == null) {
            throw ErrorException.CREATE_SEAL_PARAM_ERROR.e("type不能为空");
        }
    }

    /**
     * 校验企业模板印章横向文和下弦文
     *
     * @param hTexts
     * @param qText
     * @throws SuperException
     */
    private void checkOfficialSealTexts(List<String> hTexts, String qText) throws SuperException {
        // At most two horizontal rows; null or empty lists pass.
        if (CollectionUtil.isNotEmpty(hTexts) && hTexts.size() > 2) {
            throw ErrorException.CREATE_SEAL_PARAM_ERROR.e("企业模板印章只支持两排横向文");
        }
        if (CollectionUtil.isNotEmpty(hTexts)) {
            for (String str : hTexts) {
                // Each row may have at most 20 characters: a 21-character row is rejected.
                if (str.length() > 20) {
                    throw ErrorException.CREATE_SEAL_PARAM_ERROR.e("企业模板印章横向文字数不能大于20个字");
                }
            }
        }
        // A blank bottom text is allowed; otherwise it may have at most 20 characters.
        if (!StringUtils.isBlank(qText) && qText.length() > 20) {
            log.error("qtext is out of length. qText:{} ", qText);
            throw ErrorException.CREATE_SEAL_PARAM_ERROR.e("企业模板印章不支持二十字以上的下弦文");
        }
    }

    /**
     * 校验企业模板印章上弦文
     *
     * @param name
     * @throws SuperException
     */
    public void checkOfficialSealText(String name) throws SuperException {
        // Accepts 2 to 50 characters inclusive: a single character fails with the too-short error
        // and 51 fails with the too-long error.
        if (StringUtils.isBlank(name) || name.length() <= 1) {
            log.error("the organize name is invalid.");
            throw ErrorsDiscriptor.Sdkseal_TextDecriptionLessThanTwoCharac.e();
        } else if (name.length() > 50) {
            log.error("surroundText out of length:{}", name.length());
            throw ErrorException.CREATE_SEAL_PARAM_ERROR.e("不支持五十字以上的企业模板印章");
        }
    }

    /**
     * 校验个人模板印章信息
     *
     * @param name
     */
    private void checkPersonalSealText(String name) throws SuperException {
        // Accepts 1 to 18 characters; 19 fails with the out-of-range error.
        if (StringUtils.isBlank(name) || name.length() < 1) {
            throw ErrorException.CREATE_SEAL_PARAM_ERROR.e("不支持1个字符以下的模板印章");
        } else if (name.length() > 18) {
            throw ErrorsDiscriptor.Sdkseal_TextDecriptionOutOfRange.e();
        }
    }

    /**
     * Same rule as for organizations: exactly one of accountId and name, the name checked only
     * when supplied, and type required.
     */
    private void checkPersonalSealParams(String accountId, String name, PersonTemplateType type) throws SuperException {
        if (StringUtils.isBlank(accountId) && StringUtils.isBlank(name)) {
            throw ErrorException.CREATE_SEAL_PARAM_ERROR.e("未指定用户账号或传入用户姓名");
        }
        if (StringUtils.isNotBlank(accountId) && StringUtils.isNotBlank(name)) {
            throw ErrorException.CREATE_SEAL_PARAM_ERROR.e("name和accountId无法同时传入");
        }
        if (StringUtils.isBlank(accountId)) {
            checkPersonalSealText(name);
        }
        if (type == null) {
            throw ErrorException.CREATE_SEAL_PARAM_ERROR.e("type不能为空");
        }
    }

    /**
     * A supplied name wins and only gets its suffix; otherwise the account must be a PERSON and
     * its name, not length-checked here, gets the suffix.
     */
    private String resolvePersonalSealName(String accountId, String userName, StampRuleEnum stampRule) throws SuperException {
        if (StringUtils.isNotBlank(userName)) {
            return applyStampRule(userName, stampRule);
        }
        AccountInfoResult accountInfo = queryAccountInfo(accountId);
        if (!AccountTypeEnum.PERSON.equals(accountInfo.getAccountType())) {
            throw ErrorException.CREATE_SEAL_PARAM_ERROR.e("accountId非个人帐号");
        }
        return applyStampRule(accountInfo.getName(), stampRule);
    }

    /**
     * Queries the account through the client's account service; the false argument is passed
     * through unchanged.
     */
    private AccountInfoResult queryAccountInfo(String accountId) throws SuperException {
        return getClient().accountService().getAccountInfoSuccessful(accountId, false);
    }

    /**
     * A null rule or any rule other than SEAL_ONE and SEAL_TWO, such as SEAL_NONE, leaves the name
     * unchanged. For example, ABC becomes ABC印 with SEAL_ONE and ABC之印 with SEAL_TWO.
     */
    private String applyStampRule(String name, StampRuleEnum stampRule) {
        if (stampRule == null) {
            return name;
        }
        if (StampRuleEnum.SEAL_ONE.equals(stampRule)) {
            name = name + "印";
        } else if (StampRuleEnum.SEAL_TWO.equals(stampRule)) {
            name = name + "之印";
        }
        return name;
    }

    /**
     * Unlike the personal path, no suffix is added; an account name is used only when the account
     * is ORGAN.
     */
    private String resolveOfficialSealName(String accountId, String name) throws SuperException {
        if (StringUtils.isNotBlank(name)) {
            return name;
        }
        AccountInfoResult accountInfo = queryAccountInfo(accountId);
        if (!AccountTypeEnum.ORGAN.equals(accountInfo.getAccountType())) {
            throw ErrorException.CREATE_SEAL_PARAM_ERROR.e("accountId非企业帐号");
        }
        return accountInfo.getName();
    }

    /**
     * Remote creation: the seal is drawn by the service, not here. Defaults are red and SEAL_NONE,
     * enum names are sent as strings, and a non-zero errCode or any exception becomes a failed
     * result.
     */
    @Override
    public AddSealResult createPersonCloudSeal(String accountId, PersonTemplateType type, SealColor color, StampRuleEnum stampRuleEnum) {
        try {
            checkPersonCloudParams(accountId, type);
            if (color == null) {
                color = SealColor.RED;
            }
            if (stampRuleEnum == null) {
                stampRuleEnum = StampRuleEnum.SEAL_NONE;
            }
            CreatePersonSealModel c = (CreatePersonSealModel) getClient().getContext().getModel(InterfaceKey.CREATE_PERSON_SEAL);
            c.setAccountId(accountId);
            c.setTemplateType(type.name());
            c.setColor(color.name());
            c.setStampRule(stampRuleEnum.name());
            AddSealResult result = JsonHelper.fromJson(HiddenOperationDelegator.request(getClient(), c), AddSealResult.class);
            if (0 == result.getErrCode()) {
                return result;
            }
            log.info("create createPersonCloudSeal failed message : {}", result.getMsg());
            return ResultUtil.failed(result, AddSealResult.class);
        } catch (SuperException e) {
            log.error("create createPersonCloudSeal error message : {}", e.getMessage());
            return ResultUtil.failed(e, AddSealResult.class);
        } catch (Exception e) {
            log.error("create createPersonCloudSeal error message : {}", e.getMessage());
            return ResultUtil.failed(e, AddSealResult.class);
        }
    }

    /**
     * Remote organization seal: horizontal rows are sent only when non-null, while qText is always
     * set, even to null. Color defaults to red.
     */
    @Override
    public AddSealResult createOfficialCloudSeal(String accountId, OrganizeTemplateType templateType, SealColor color, List<String> hTexts, String qText) {
        try {
            checkOfficialCloudParams(accountId, templateType, hTexts, qText);
            if (null == color) {
                color = SealColor.RED;
            }
            CreateOfficialSealMode c = (CreateOfficialSealMode) getClient().getContext().getModel(InterfaceKey.CREATE_OFFICIAL_SEAL);
            c.setAccountId(accountId);
            c.setColor(color.name());
            c.setTemplateType(templateType.name());
            c.setQText(qText);
            if (hTexts != null) {
                c.setHTexts(hTexts);
            }
            AddSealResult result = JsonHelper.fromJson(HiddenOperationDelegator.request(getClient(), c), AddSealResult.class);
            if (0 == result.getErrCode()) {
                return result;
            }
            log.error("create seal failed message : {}", result.getMsg());
            return ResultUtil.failed(result, AddSealResult.class);
        } catch (SuperException e) {
            log.error("create createOfficialCloudSeal error message : {}", e.getMessage());
            return ResultUtil.failed(e, AddSealResult.class);
        } catch (Exception e) {
            log.error("create createOfficialCloudSeal error message : {}", e.getMessage());
            return ResultUtil.failed(e, AddSealResult.class);
        }
    }

    /**
     * accountId is required because the service resolves the name; the row and bottom-text limits
     * are the same as for local drawing.
     */
    private void checkOfficialCloudParams(String accountId, OrganizeTemplateType type, List<String> hTexts, String qText) throws SuperException {
        if (StringUtils.isBlank(accountId)) {
            throw ErrorException.CREATE_SEAL_PARAM_ERROR.e("accountId不能为空");
        }
        if (type == null) {
            throw ErrorException.CREATE_SEAL_PARAM_ERROR.e("templateType不能为空");
        }
        checkOfficialSealTexts(hTexts, qText);
    }

    /**
     * Needs only a non-blank accountId and a type; there is no name to check, because the service
     * takes it from the account.
     */
    private void checkPersonCloudParams(String accountId, PersonTemplateType type) throws SuperException {
        if (StringUtils.isBlank(accountId)) {
            throw ErrorException.CREATE_SEAL_PARAM_ERROR.e("accountId不能为空");
        }
        if (type == null) {
            throw ErrorException.CREATE_SEAL_PARAM_ERROR.e("type不能为空");
        }
    }
}
