/*
 * Base of the signing requests handed to the PDF signer. sign records the digest, has the subclass
 * build an interface model, sends it through HiddenOperationDelegator, and keeps the signature,
 * log reference and timestamp from the response for signature() and the getters. Subclasses differ
 * only in buildModel, which reads the digest, auth id, sign service id and seal business type from
 * this class, so the setters must be called before sign. The one-time code given at construction
 * is cleared after the first parsed response.
 */
package com.valvotra.esign.paas.tech.sign.request;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.valvotra.esign.paas.tech.bean.bean.SignLogRefsBean;
import com.valvotra.esign.paas.tech.bean.bean.SignResultBean;
import com.valvotra.esign.paas.tech.client.AbstractServiceClient;
import com.valvotra.esign.paas.tech.client.HiddenOperationDelegator;
import com.valvotra.esign.paas.tech.enums.HashoriginType;
import com.valvotra.esign.paas.tech.util.ExceptionUtil;
import com.valvotra.tgpdfsign.sign.PdfSigner;

import esign.utils.JsonHelper;
import esign.utils.StringUtil;
import esign.utils.exception.ErrorsDiscriptor;
import esign.utils.exception.SuperException;
import esign.utils.modeladapter.model.SuperModel;

public abstract class SignRequest implements PdfSigner.IPdfSign {

    /**
     * The hash origin type that the PDF-based subclasses put on their models.
     */
    public static final HashoriginType HASH_ORIGIN_TYPE = HashoriginType.PDF;

    /**
     * 调用模型适配器的客户端
     */
    private AbstractServiceClient client;
    /**
     * 是否个人签名(自然人)
     */
    private boolean personSign;
    /**
     * The code passed to buildModel. sign sets it to null once a response has been parsed, so a
     * later sign on the same object passes null.
     */
    private String code;
    /**
     * Copied into every model built by the subclasses. It is only set through setSignServiceId and
     * stays null otherwise.
     */
    private String signServiceId;
    /**
     * 意愿id
     */
    private String authId;
    /**
     * 请求 uuid，批量签署时各文件共用
     */
    private String requestUuid;

    /**
     * 摘要
     */
    private String digest;
    /**
     * 签名结果
     */
    private String signResult;
    /**
     * 签名时间戳
     */
    private String timestamp;
    /**
     * The log reference from the sign response. getIntendSignLogRef serializes it back to JSON.
     */
    private SignLogRefsBean intendSignLogRef;

    /**
     * 是否法人章签名
     */
    private boolean legalRepSign;

    /**
     * 印章业务类型
     */
    private String sealBizType;

    public SignRequest(AbstractServiceClient client, String code, boolean personSign, boolean legalRepSign) {
        this.client = client;
        this.code = code;
        this.personSign = personSign;
        this.legalRepSign = legalRepSign;
    }

    /**
     * Called only from sign, after the digest is stored, so getDigest() returns the value passed
     * to sign.
     */
    protected abstract SuperModel buildModel(String signAccountId, String code) throws SuperException;

    @Override
    public int sign(String accountId, String digest, String pwd) throws SuperException {
        // This must come before buildModel because the subclasses read the digest through
        // getDigest().
        this.digest = digest;
        SuperModel model = buildModel(accountId, getCode());
        JsonObject respJson;
        try {
            respJson = HiddenOperationDelegator.request(getClient(), model);
        } catch (SuperException e) {
            // Adds the model's URL to external-service errors and passes other errors through. The
            // code stays set here because the clearing step below is never reached.
            throw ExceptionUtil.externalExceptionWithUrl(e, model);
        }
        SignResultBean result = JsonHelper.fromJson(respJson, SignResultBean.class);
        // 清空 code
        this.code = null;
        if (0 != result.getErrCode()) {
            throw ErrorsDiscriptor.direct(result.getErrCode(), result.getMsg());
        }
        signResult = result.getSignResult();
        intendSignLogRef = result.getIntendSignLogRef();
        timestamp = result.getTimestamp();
        // Returns 0 on success; failures are reported only through exceptions.
        return 0;
    }

    @Override
    public int sign(String accountId, String digest) throws SuperException {
        // The password is passed as null, and the three-argument sign never reads it.
        return sign(accountId, digest, null);
    }

    @Override
    public String signature() {
        return signResult;
    }

    @Override
    public String getIntendSignLogRef() {
        // Returns null when no reference came back or StringUtil.isNull reports its data id as
        // null; otherwise returns the whole bean as JSON.
        if (null == intendSignLogRef || StringUtil.isNull(intendSignLogRef.getDataId())) {
            return null;
        }
        return new Gson().toJson(intendSignLogRef);
    }

    public String getSignServiceId() {
        return signServiceId;
    }

    public void setSignServiceId(String signServiceId) {
        this.signServiceId = signServiceId;
    }

    public AbstractServiceClient getClient() {
        return client;
    }

    public String getDigest() {
        return digest;
    }

    public String getCode() {
        return code;
    }

    public String getAuthId() {
        return authId;
    }

    public void setAuthId(String authId) {
        this.authId = authId;
    }

    public boolean isPersonSign() {
        return personSign;
    }

    public void setPersonSign(boolean personSign) {
        this.personSign = personSign;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public boolean isLegalRepSign() {
        return legalRepSign;
    }

    public void setLegalRepSign(boolean legalRepSign) {
        this.legalRepSign = legalRepSign;
    }

    public String getRequestUuid() {
        return requestUuid;
    }

    public void setRequestUuid(String requestUuid) {
        this.requestUuid = requestUuid;
    }

    public String getSealBizType() {
        return sealBizType;
    }

    public void setSealBizType(String sealBizType) {
        this.sealBizType = sealBizType;
    }
}
