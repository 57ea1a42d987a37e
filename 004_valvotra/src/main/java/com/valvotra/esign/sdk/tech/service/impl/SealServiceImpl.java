/*
 * Creates signing seals and event certificates through the SDK, returning result beans that carry
 * an error code instead of throwing for most failures. Each public method validates its arguments
 * in a fixed order and returns a coded error result at the first one that fails. It then takes a
 * request model from the client's context by interface key, fills it and sends it. The @Deprecated
 * methods send through ModelAdapter with a devId and store the response's seal data re-serialized
 * as JSON. The two non-deprecated addTemplateSeal overloads instead post through
 * ServiceClientHelper with the service's own client and return the response's Base64 image as the
 * seal data.
 */
package com.valvotra.esign.sdk.tech.service.impl;

import com.valvotra.esign.sdk.tech.bean.GraphicsBean;
import com.valvotra.esign.sdk.tech.bean.result.AddSealResult;
import com.valvotra.esign.sdk.tech.bean.result.EventCertResult;
import com.valvotra.esign.sdk.tech.bean.seal.OrganizeTemplateType;
import com.valvotra.esign.sdk.tech.bean.seal.PersonTemplateType;
import com.valvotra.esign.sdk.tech.bean.seal.SealColor;
import com.valvotra.esign.sdk.tech.impl.bean.output.EventCertResultBean;
import com.valvotra.esign.sdk.tech.impl.bean.output.ImgSealResultBean;
import com.valvotra.esign.sdk.tech.impl.bean.output.SealResultBean;
import com.valvotra.esign.sdk.tech.impl.model.SealFileModel;
import com.valvotra.esign.sdk.tech.impl.model.SealTempFileModel;
import com.valvotra.esign.sdk.tech.impl.model.SealTempModel;
import com.valvotra.esign.sdk.tech.impl.model.SealTemplateImgModel;
import com.valvotra.esign.sdk.tech.impl.model.SealTemplateModel;
import com.valvotra.esign.sdk.tech.impl.model.ShortCertModel;
import com.valvotra.esign.sdk.tech.impl.model.TechAddTempStampModel;
import com.valvotra.esign.sdk.tech.service.SealService;
import com.valvotra.esign.sdk.tech.v3.client.AbstractServiceClient;
import com.valvotra.esign.sdk.tech.v3.client.ServiceClientHelper;
import com.valvotra.esign.sdk.tech.v3.client.context.InterfaceKey;
import com.valvotra.esign.sdk.tech.v3.service.impl.BaseService;
import com.valvotra.tgtext.util.TextUtils;

import esign.utils.JsonHelper;
import esign.utils.bean.BeanConverter;
import esign.utils.exception.SdkException;
import esign.utils.exception.SuperException;
import esign.utils.modeladapter.adapter.ModelAdapter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Every request path here depends on the client held by BaseService: models come from
 * getClient().getContext(), and the non-deprecated overloads also post through that client.
 */
public class SealServiceImpl extends BaseService implements SealService {

    private static final Logger logger = LoggerFactory.getLogger(SealServiceImpl.class);

    private static final int LEVEL_TWO = 2;
    private static final int LEVEL_EIGHTEEN = 18;

    /**
     * Hands the client to BaseService; getClient() then returns it for model lookup and posting.
     */
    public SealServiceImpl(AbstractServiceClient client) {
        super(client);
    }

    /**
     * Passes no client to BaseService, yet every seal method except the four-argument addFileSeal
     * reads getClient() directly, and that one delegates to a method that does.
     */
    public SealServiceImpl() {

    }


    /**
     * Person-template seal via ModelAdapter. Checks run in order, and the first failure decides
     * the code: devId 9004, accountId 1025, template 4002, color 9005. For example, with an empty
     * devId and a null color the result carries 9004.
     */
    @Override
    @Deprecated
    public AddSealResult addTemplateSeal(String devId, String accountId,
                                         PersonTemplateType template, SealColor color) {
        try {
            if (TextUtils.isEmpty(devId)) {
                return BeanConverter.errorResult(9004,
                        AddSealResult.class);
            }

            if (TextUtils.isEmpty(accountId)) {
                return BeanConverter.errorResult(1025,
                        AddSealResult.class);
            }

            if (template == null) {
                return BeanConverter.errorResult(4002,
                        AddSealResult.class);
            }

            if (color == null) {
                return BeanConverter.errorResult(9005,
                        AddSealResult.class);
            }

            // The context returns the model registered under SEAL_TEMPLATE; the cast assumes that
            // key maps to a SealTemplateModel, and a mismatch ends in the generic Exception
            // branch.
            final SealTemplateModel requestParam = (SealTemplateModel)this.getClient().getContext()
                    .getModel(InterfaceKey.SEAL_TEMPLATE);

            // Only account, color and template type are set here; hText and qText keep whatever
            // the model from the context already holds.
            requestParam.setAccountId(accountId);
            requestParam.setColor(color.color());
            requestParam.setTemplateType(template.template());
            // invoke returns the response as a JSON string, which is parsed straight into
            // SealResultBean, so the error code and seal data both come from that one payload.
            final SealResultBean result = JsonHelper.fromJson(
                    ModelAdapter.getInstance().invoke(devId, requestParam),
                    SealResultBean.class);
            // A non-zero errCode means the service rejected the request; the bean is converted as
            // a whole so its error code and message reach the caller, and no seal data is copied.
            if (0 != result.getErrCode()) {
                logger.error("create seal failed.");
                return BeanConverter.convert(result, AddSealResult.class);
            }
            AddSealResult sealResult = new AddSealResult();

            // getSealData() is an object that is turned back into a JSON string, so callers of the
            // deprecated methods receive JSON text, not a raw image.
            sealResult.setSealData(JsonHelper.toJson(result.getSealData()));
            return sealResult;
        } catch (final SdkException e) {
            // SdkException must be caught before Exception, since Java rejects a catch for a
            // subclass that an earlier broader catch already covers; this keeps SDK errors on the
            // fromSdkException path.
            return BeanConverter.fromSdkException(e, AddSealResult.class);
        } catch (final Exception e) {
            return BeanConverter.fromException(e, AddSealResult.class);
        }
    }

    /**
     * Organization-template variant of the method above, with the same check order and codes.
     * hText and qText are forwarded unchecked, so null or empty values reach the request as given.
     */
    @Override
    @Deprecated
    public AddSealResult addTemplateSeal(String devId, String accountId,
                                         OrganizeTemplateType template, SealColor color, String hText,
                                         String qText) {
        try {
            if (TextUtils.isEmpty(devId)) {
                return BeanConverter.errorResult(9004,
                        AddSealResult.class);
            }

            if (TextUtils.isEmpty(accountId)) {
                return BeanConverter.errorResult(1025,
                        AddSealResult.class);
            }

            if (template == null) {
                return BeanConverter.errorResult(4002,
                        AddSealResult.class);
            }

            if (color == null) {
                return BeanConverter.errorResult(9005,
                        AddSealResult.class);
            }

            final SealTemplateModel requestParam = (SealTemplateModel)this.getClient().getContext()
                    .getModel(InterfaceKey.SEAL_TEMPLATE);

            requestParam.setAccountId(accountId);
            requestParam.setColor(color.color());
            requestParam.setTemplateType(template.template());
            // The two text fields are the only difference from the person-template request; both
            // are set even when null.
            requestParam.setHText(hText);
            requestParam.setQTest(qText);
            final SealResultBean result = JsonHelper.fromJson(
                    ModelAdapter.getInstance().invoke(devId, requestParam),
                    SealResultBean.class);
            if (0 != result.getErrCode()) {
                logger.error("create seal failed.");
                return BeanConverter.convert(result, AddSealResult.class);
            }
            AddSealResult sealResult = new AddSealResult();

            sealResult.setSealData(JsonHelper.toJson(result.getSealData()));
            return sealResult;
        } catch (final SdkException e) {
            return BeanConverter.fromSdkException(e, AddSealResult.class);
        } catch (final Exception e) {
            return BeanConverter.fromException(e, AddSealResult.class);
        }
    }

    /**
     * Image-file seal via ModelAdapter. Checks run in order: devId 9004, accountId 1025, imgB64
     * 3005, color 9005. The image check runs before the prefix is stripped, so "data:," passes it
     * and sends an empty payload.
     */
    @Override
    @Deprecated
    public AddSealResult addFileSeal(String devId, String accountId, String imgB64, SealColor color) {
        try {
            if (TextUtils.isEmpty(devId)) {
                return BeanConverter.errorResult(9004,
                        AddSealResult.class);
            }

            if (TextUtils.isEmpty(accountId)) {
                return BeanConverter.errorResult(1025,
                        AddSealResult.class);
            }

            if (TextUtils.isEmpty(imgB64)) {
                return BeanConverter.errorResult(3005,
                        AddSealResult.class);
            }

            if (color == null) {
                return BeanConverter.errorResult(9005,
                        AddSealResult.class);
            }

            final SealFileModel requestParam = (SealFileModel)this.getClient().getContext()
                    .getModel(InterfaceKey.SEAL_FILE);

            requestParam.setAccountId(accountId);
            requestParam.setColor(color.color());
            // drop a data URL prefix, keeping only the Base64 payload after the comma
            int index = imgB64.indexOf(',');
            // Only the first comma counts: "abc,def" gives index 3 and substring(4) "def", and a
            // string with no comma is sent unchanged.
            if (-1 != index) {
                imgB64 = imgB64.substring(index + 1);
            }
            // The reassigned parameter is copied into a final local before being set on the model.
            final String imgs = imgB64;
            requestParam.setImageB64(imgs);

            final SealResultBean result = JsonHelper.fromJson(
                    ModelAdapter.getInstance().invoke(devId, requestParam),
                    SealResultBean.class);
            if (0 != result.getErrCode()) {
                logger.error("create seal failed.");
                return BeanConverter.convert(result, AddSealResult.class);
            }
            AddSealResult sealResultBean = new AddSealResult();

            sealResultBean.setSealData(JsonHelper.toJson(result.getSealData()));

            return sealResultBean;
        } catch (final SdkException e) {
            return BeanConverter.fromSdkException(e, AddSealResult.class);
        } catch (final Exception e) {
            return BeanConverter.fromException(e, AddSealResult.class);
        }
    }

    /**
     * Requests an event certificate for an account and returns only its certId. Empty devId gives
     * 9004 and empty accountUid gives 1025, checked in that order.
     */
    @Override
    @Deprecated
    public EventCertResult addEventCert(String devId, String accountUid) {
        try {
            if (TextUtils.isEmpty(devId)) {
                return BeanConverter.errorResult(9004,
                        EventCertResult.class);
            }
            if (TextUtils.isEmpty(accountUid)) {
                return BeanConverter.errorResult(1025,
                        EventCertResult.class);
            }

            // SHORT_CERT is expected to map to a ShortCertModel; the account uid is the only field
            // this method sets on it.
            final ShortCertModel model = (ShortCertModel)this.getClient().getContext()
                    .getModel(InterfaceKey.SHORT_CERT);

            model.setAccount(accountUid);

            EventCertResultBean resultBean = JsonHelper.fromJson(
                    ModelAdapter.getInstance().invoke(devId, model),
                    EventCertResultBean.class);
            // On a non-zero code the whole response bean is converted, so the result carries the
            // service's error rather than a certId.
            if (0 != resultBean.getErrCode()) {
                logger.error("addShortCert failed.");
                return BeanConverter.convert(resultBean, EventCertResult.class);
            }
            EventCertResult bean = new EventCertResult();
            // Only certId is copied from a successful response; any other response fields are not
            // carried into the result.
            bean.setCertId(resultBean.getCertId());
            return bean;
        } catch (final SuperException e) {
            // Only the SDK's own exceptions (with their codes) are converted into an error result
            // here. Any other exception, including a ClassCastException from the model cast,
            // reaches the caller instead of becoming an EventCertResult.
            return BeanConverter.fromException(e, EventCertResult.class);
        }
    }

    /**
     * Temporary seal from an organization template bound to an existing certificate. Validation
     * order: devId 9004, accountId 1025, templateType 4002, color 9005, certId 2011.
     */
    @Override
    @Deprecated
    public AddSealResult addTemporarySeal(String devId, String accountId,
                                          OrganizeTemplateType templateType, SealColor color, String hText,
                                          String qText, String certId) {
        try {
            if (TextUtils.isEmpty(devId)) {
                return BeanConverter.errorResult(9004,
                        AddSealResult.class);
            }

            if (TextUtils.isEmpty(accountId)) {
                return BeanConverter.errorResult(1025,
                        AddSealResult.class);
            }

            if (templateType == null) {
                return BeanConverter.errorResult(4002,
                        AddSealResult.class);
            }

            if (color == null) {
                return BeanConverter.errorResult(9005,
                        AddSealResult.class);
            }

            // certId is checked last, so a call with a null color and an empty certId reports
            // 9005.
            if (TextUtils.isEmpty(certId)) {
                return BeanConverter.errorResult(2011,
                        AddSealResult.class);
            }

            // SEAL_TEMP is a separate interface key from SEAL_TEMPLATE, so the cert-bound request
            // goes to a different registered model than addTemplateSeal's.
            final SealTempModel model = (SealTempModel)this.getClient().getContext()
                    .getModel(InterfaceKey.SEAL_TEMP);

            model.setAccountId(accountId);
            model.setColor(color.color());
            model.setTemplateType(templateType.template());
            model.setHText(hText);
            model.setQTest(qText);
            model.setCertId(certId);
            SealResultBean result = JsonHelper.fromJson(
                    ModelAdapter.getInstance().invoke(devId, model),
                    SealResultBean.class);
            if (0 != result.getErrCode()) {
                logger.error("create seal failed.");
                return BeanConverter.convert(result, AddSealResult.class);
            }
            AddSealResult resultBean = new AddSealResult();

            resultBean.setSealData(JsonHelper.toJson(result.getSealData()));

            return resultBean;
        } catch (final SdkException e) {
            return BeanConverter.fromSdkException(e, AddSealResult.class);
        } catch (final Exception e) {
            return BeanConverter.fromException(e, AddSealResult.class);
        }
    }

    /**
     * Person-template counterpart of the method above, with identical checks and codes. hText and
     * qText are still forwarded and set on the model even for a person template.
     */
    @Override
    @Deprecated
    public AddSealResult addTemporarySeal(String devId, String accountId,
                                          PersonTemplateType templateType, SealColor color, String hText,
                                          String qText, String certId) {
        try {
            if (TextUtils.isEmpty(devId)) {
                return BeanConverter.errorResult(9004,
                        AddSealResult.class);
            }

            if (TextUtils.isEmpty(accountId)) {
                return BeanConverter.errorResult(1025,
                        AddSealResult.class);
            }

            if (templateType == null) {
                return BeanConverter.errorResult(4002,
                        AddSealResult.class);
            }

            if (color == null) {
                return BeanConverter.errorResult(9005,
                        AddSealResult.class);
            }

            if (TextUtils.isEmpty(certId)) {
                return BeanConverter.errorResult(2011,
                        AddSealResult.class);
            }

            final SealTempModel model = (SealTempModel)this.getClient().getContext()
                    .getModel(InterfaceKey.SEAL_TEMP);

            model.setAccountId(accountId);
            model.setColor(color.color());
            model.setTemplateType(templateType.template());
            model.setHText(hText);
            model.setQTest(qText);
            model.setCertId(certId);
            SealResultBean result = JsonHelper.fromJson(
                    ModelAdapter.getInstance().invoke(devId, model),
                    SealResultBean.class);
            if (0 != result.getErrCode()) {
                logger.error("create seal failed.");
                return BeanConverter.convert(result, AddSealResult.class);
            }
            AddSealResult resultBean = new AddSealResult();

            resultBean.setSealData(JsonHelper.toJson(result.getSealData()));

            return resultBean;
        } catch (final SdkException e) {
            return BeanConverter.fromSdkException(e, AddSealResult.class);
        } catch (final Exception e) {
            return BeanConverter.fromException(e, AddSealResult.class);
        }
    }

    /**
     * Temporary stamp from caller-supplied graphics. It runs no argument checks, so empty ids or a
     * null graphicsBean go into the request unchanged and any failure shows up only through the
     * response code or the catch blocks.
     */
    @Override
    @Deprecated
    public AddSealResult addTempStamp(String devId, String accountId, GraphicsBean graphicsBean) {
        try {
            // TEMP_STAMP_CERT must resolve to a TechAddTempStampModel for this cast to hold.
            final TechAddTempStampModel requestParam = (TechAddTempStampModel)this.getClient().getContext()
                    .getModel(InterfaceKey.TEMP_STAMP_CERT);

            // The graphics bean is set as the model's param whole; its fields are not inspected or
            // copied here.
            requestParam.setParam(graphicsBean);
            requestParam.setAccountId(accountId);
            SealResultBean result = JsonHelper.fromJson(
                    ModelAdapter.getInstance().invoke(devId, requestParam),
                    SealResultBean.class);
            if (0 != result.getErrCode()) {
                logger.error("create seal failed.");
                return BeanConverter.convert(result, AddSealResult.class);
            }
            AddSealResult resultBean = new AddSealResult();
            resultBean.setSealData(JsonHelper.toJson(result.getSealData()));
            return resultBean;
        } catch (final SdkException e) {
            return BeanConverter.fromSdkException(e, AddSealResult.class);
        } catch (final Exception e) {
            return BeanConverter.fromException(e, AddSealResult.class);
        }
    }

    /**
     * Cert-bound image-file seal. Validation order: devId 9004, accountId 1025, imgB64 3005, color
     * 9005, certId 2011, and the payload is cut at its first comma like the other file seal.
     */
    @Override
    @Deprecated
    public AddSealResult addFileSeal(String devId, String accountId, String imgB64,
                                     SealColor color, String certId) {
        try {
            if (TextUtils.isEmpty(devId)) {
                return BeanConverter.errorResult(9004,
                        AddSealResult.class);
            }

            if (TextUtils.isEmpty(accountId)) {
                return BeanConverter.errorResult(1025,
                        AddSealResult.class);
            }

            if (TextUtils.isEmpty(imgB64)) {
                return BeanConverter.errorResult(3005,
                        AddSealResult.class);
            }

            if (color == null) {
                return BeanConverter.errorResult(9005,
                        AddSealResult.class);
            }

            if (TextUtils.isEmpty(certId)) {
                return BeanConverter.errorResult(2011,
                        AddSealResult.class);
            }

            // Uses TEMP_SEAL_FILE and SealTempFileModel rather than SEAL_FILE, since this request
            // also carries certId.
            final SealTempFileModel requestParam = (SealTempFileModel)this.getClient().getContext()
                    .getModel(InterfaceKey.TEMP_SEAL_FILE);

            requestParam.setAccountId(accountId);
            requestParam.setColor(color.color());
            // certId is set before the image prefix is stripped; the order of setters does not
            // affect the request, which is sent only after all fields are filled.
            requestParam.setCertId(certId);

            // drop a data URL prefix, keeping only the Base64 payload after the comma
            int index = imgB64.indexOf(',');
            if (-1 != index) {
                imgB64 = imgB64.substring(index + 1);
            }
            final String imgs = imgB64;
            requestParam.setImageB64(imgs);
            SealResultBean result = JsonHelper.fromJson(
                    ModelAdapter.getInstance().invoke(devId, requestParam),
                    SealResultBean.class);
            if (0 != result.getErrCode()) {
                logger.error("create seal failed.");
                return BeanConverter.convert(result, AddSealResult.class);
            }
            AddSealResult resultBean = new AddSealResult();
            resultBean.setSealData(JsonHelper.toJson(result.getSealData()));
            return resultBean;
        } catch (final SdkException e) {
            return BeanConverter.fromSdkException(e, AddSealResult.class);
        } catch (final Exception e) {
            return BeanConverter.fromException(e, AddSealResult.class);
        }
    }

    /**
     * Four-argument form that reuses devId as the account id.
     */
    @Override
    @Deprecated
    public AddSealResult addFileSeal(String devId, String imgB64, SealColor color, String certId) {
        // For example, addFileSeal("d1", img, color, "c9") runs as addFileSeal("d1", "d1", img,
        // color, "c9"), so an empty devId reports 9004 before the account check can fail.
        return this.addFileSeal(devId, devId, imgB64, color, certId);
    }

    /**
     * Non-deprecated person-template seal that takes no devId, so only accountId 1025,
     * templateType 4002 and color 9005 are checked, in that order.
     */
    @Override
    public AddSealResult addTemplateSeal(String accountId, PersonTemplateType templateType, SealColor color) {
        try {
            if (TextUtils.isEmpty(accountId)) {
                return BeanConverter.errorResult(1025,
                        AddSealResult.class);
            }

            if (templateType == null) {
                return BeanConverter.errorResult(4002,
                        AddSealResult.class);
            }

            if (color == null) {
                return BeanConverter.errorResult(9005,
                        AddSealResult.class);
            }

            // SEAL_TEMP_IMG selects an image-returning model, unlike the SEAL_TEMPLATE model used
            // by the deprecated overloads.
            final SealTemplateImgModel requestParam = (SealTemplateImgModel)this.getClient().getContext()
                    .getModel(InterfaceKey.SEAL_TEMP_IMG);

            requestParam.setAccountId(accountId);
            requestParam.setColor(color.color());
            requestParam.setTemplateType(templateType.template());

            // postModel sends the request through this service's own client rather than
            // ModelAdapter, and the JSON reply is parsed as ImgSealResultBean.
            final ImgSealResultBean result = JsonHelper.fromJson(
                    ServiceClientHelper.postModel(this.getClient(), requestParam),
                    ImgSealResultBean.class);
            if (0 != result.getErrCode()) {
                logger.error("create seal failed.");
                return BeanConverter.convert(result, AddSealResult.class);
            }
            AddSealResult sealResult = new AddSealResult();

            // The Base64 image string is stored as is, not wrapped in JSON, so sealData here has a
            // different form than in the deprecated methods.
            sealResult.setSealData(result.getImgBase64());
            return sealResult;
        } catch (final SdkException e) {
            return BeanConverter.fromSdkException(e, AddSealResult.class);
        } catch (final Exception e) {
            return BeanConverter.fromException(e, AddSealResult.class);
        }
    }

    /**
     * Organization-template form of the image-returning seal: same checks and codes as the person
     * form, with hText and qText added to the request unchecked.
     */
    @Override
    public AddSealResult addTemplateSeal(String accountId, OrganizeTemplateType templateType, SealColor color, String hText, String qText) {
        try {
            if (TextUtils.isEmpty(accountId)) {
                return BeanConverter.errorResult(1025,
                        AddSealResult.class);
            }

            if (templateType == null) {
                return BeanConverter.errorResult(4002,
                        AddSealResult.class);
            }

            if (color == null) {
                return BeanConverter.errorResult(9005,
                        AddSealResult.class);
            }

            final SealTemplateImgModel requestParam = (SealTemplateImgModel)this.getClient().getContext()
                    .getModel(InterfaceKey.SEAL_TEMP_IMG);

            requestParam.setAccountId(accountId);
            requestParam.setColor(color.color());
            requestParam.setTemplateType(templateType.template());
            // These two setters are the only change from the person-template request; the response
            // handling that follows is identical.
            requestParam.setHText(hText);
            requestParam.setQTest(qText);

            final ImgSealResultBean result = JsonHelper.fromJson(
                    ServiceClientHelper.postModel(this.getClient(), requestParam),
                    ImgSealResultBean.class);
            if (0 != result.getErrCode()) {
                logger.error("create seal failed.");
                return BeanConverter.convert(result, AddSealResult.class);
            }
            AddSealResult sealResult = new AddSealResult();

            // As in the person form, a successful result holds the raw Base64 image text.
            sealResult.setSealData(result.getImgBase64());
            return sealResult;
        } catch (final SdkException e) {
            return BeanConverter.fromSdkException(e, AddSealResult.class);
        } catch (final Exception e) {
            return BeanConverter.fromException(e, AddSealResult.class);
        }
    }
}
