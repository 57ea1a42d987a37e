/*
 * Signs PDFs locally with seals supplied by the caller, either as ready seal data or fetched from
 * the service by seal id. The two id-based overloads fetch the data and then delegate to the
 * data-based localSignPdf. multiPositionSign does the same for a list of positions. The batch path
 * validates the signature list and collects the distinct seal ids, folding non-positive ids to 0.
 * It then fetches all of them in one request, checks that none are missing, and hands one
 * SignParams per signature to a BatchSigner. Each public method catches SdkException and returns
 * it as an error result of its own type.
 */
package com.valvotra.esign.sdk.tech.service.impl;

import com.google.gson.JsonObject;
import com.valvotra.esign.sdk.tech.bean.AbstractSignPdfBean;
import com.valvotra.esign.sdk.tech.bean.GetBatchSignSealBean;
import com.valvotra.esign.sdk.tech.bean.GetSignSealBean;
import com.valvotra.esign.sdk.tech.bean.PosBean;
import com.valvotra.esign.sdk.tech.bean.SignPDFDocBean;
import com.valvotra.esign.sdk.tech.bean.SignSignatureInfo;
import com.valvotra.esign.sdk.tech.bean.result.FileDigestSignBatchResult;
import com.valvotra.esign.sdk.tech.bean.result.FileDigestSignResult;
import com.valvotra.esign.sdk.tech.impl.constants.SignType;
import com.valvotra.esign.sdk.tech.impl.model.BatchGetSealBase64Model;
import com.valvotra.esign.sdk.tech.impl.model.GetSignSealModel;
import com.valvotra.esign.sdk.tech.service.SelfSignService;
import com.valvotra.esign.sdk.tech.v3.client.AbstractServiceClient;
import com.valvotra.esign.sdk.tech.v3.client.ServiceClientHelper;
import com.valvotra.esign.sdk.tech.v3.client.context.InterfaceKey;
import com.valvotra.esign.sdk.tech.v3.common.SignParamValidator;
import com.valvotra.esign.sdk.tech.v3.service.impl.AbstractSignService;
import com.valvotra.esign.sdk.tech.v3.sign.SignKind;
import com.valvotra.esign.sdk.tech.v3.sign.SignParams;
import com.valvotra.esign.sdk.tech.v3.sign.signer.BatchSigner;
import com.valvotra.esign.sdk.tech.v3.sign.signway.SignWay;
import com.valvotra.esign.sdk.tech.v3.sign.signway.SignWayFactory.SignWayBuilder;
import esign.utils.Base64Helper;

import esign.utils.JsonHelper;
import esign.utils.StringUtils2;
import esign.utils.asserts.Asserts;
import esign.utils.bean.BeanConverter;
import esign.utils.exception.ErrorCodes;
import esign.utils.exception.SdkException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SelfSignServiceImpl extends AbstractSignService implements SelfSignService {

    public SelfSignServiceImpl() {
        super();
    }

    public SelfSignServiceImpl(AbstractServiceClient client) {
        super(client);
    }

    /**
     * A failed fetch returns at once, before the file is validated; otherwise the data-based
     * overload below validates the file and signs it.
     */
    @Override
    public FileDigestSignResult localSignPdf(AbstractSignPdfBean file, PosBean signPos, int sealId,
                                             SignType signType) {
        String sealData;
        try {
            // 获取印章数据
            sealData = fetchSealData(sealId);
        } catch (SdkException e) {
            return BeanConverter.fromException(e, FileDigestSignResult.class);
        }
        return localSignPdf(file, signPos, sealData, signType);
    }

    /**
     * Unlike the int overload, the string id is sent unchanged, with no mapping of special values.
     */
    @Override
    public FileDigestSignResult localSignPdfV2(AbstractSignPdfBean file, PosBean signPos, String sealId,
                                             SignType signType) {
        String sealData;
        try {
            // 获取印章数据
            sealData = fetchSealData(sealId);
        } catch (SdkException e) {
            return BeanConverter.fromException(e, FileDigestSignResult.class);
        }
        return localSignPdf(file, signPos, sealData, signType);
    }

    /**
     * The caller supplies the seal data directly, so no remote lookup happens, and no account uid
     * is passed to the sign routine.
     */
    @Override
    public FileDigestSignResult localSignPdf(AbstractSignPdfBean file, PosBean signPos, String sealData,
                                             SignType signType) {
        try {
            // 参数校验
            SignParamValidator.checkPdfBean(file);
            // 待签文件
            SignPDFDocBean bean = toSignPdfDocBean(file);

            // 签名选项
            SignWay signWay = SignWayBuilder.create(getClient()).build();

            return sign(bean, Arrays.asList(signPos), signType, sealData,
                    signWay, null, SignKind.SEAL);
        } catch (SdkException e) {
            return BeanConverter.fromError(e.getErrCode(), e.getMessage(), true, FileDigestSignResult.class);
        }

    }

    /**
     * Validation covers only the signature list here; the file goes straight to conversion when
     * the BatchSigner is built.
     */
    @Override
    public FileDigestSignBatchResult localBatchSignPdf(AbstractSignPdfBean file, List<SignSignatureInfo> signatureInfos) {
        try {
            // 参数校验
            SignParamValidator.checkSignatureInfos(signatureInfos);

            // Using a set means several signatures that share a seal need only one fetch entry;
            // for example, ids 3, 3, -1 and 0 give {3, 0}.
            Set<Integer> sealIds = collectSealIds(signatureInfos);

            // 获取印章数据
            Map<Integer, String> sealDatas = fetchBatchSealData(sealIds);
            // 断言获取的印章数量是正确的
            Asserts.isTrue(sealIds.size() == sealDatas.size(), ErrorCodes.SEAL_NOT_FOUND.exception());
            // 组装签名参数
            List<SignParams> items = buildSignItems(sealDatas, signatureInfos);

            // 执行签名操作
            BatchSigner signer = new BatchSigner(getClient(), toSignPdfDocBean(file), items);
            return signer.sign();
        } catch (SdkException e) {
            return BeanConverter.fromException(e, FileDigestSignBatchResult.class);
        }
    }

    /**
     * Same flow as the single-position localSignPdf, except that the caller's list of positions is
     * passed through as given.
     */
    @Override
    public FileDigestSignResult multiPositionSign(AbstractSignPdfBean file, List<PosBean> signPos, String sealData,
                                                  SignType signType) {
        try {
            // 参数校验
            SignParamValidator.checkPdfBean(file);
            // 待签文件
            SignPDFDocBean bean = toSignPdfDocBean(file);

            // 签名选项
            SignWay signWay = SignWayBuilder.create(getClient()).build();

            return sign(bean, signPos, signType, sealData,
                    signWay, null, SignKind.SEAL);
        } catch (SdkException e) {
            return BeanConverter.fromError(e.getErrCode(), e.getMessage(), true, FileDigestSignResult.class);
        }
    }

    /**
     * Same request and checks as the int overload below, but the id is used as given.
     */
    private String fetchSealData(String sealId) throws SdkException {
        // 获取java-api处的模型映射信息
        GetSignSealModel requestModel = getClient().getContext().createModel(InterfaceKey.GET_SIGN_SEAL);
        requestModel.setSealId(sealId);
        JsonObject respJson = ServiceClientHelper.postModel(getClient(), requestModel);
        GetSignSealBean resultBean = JsonHelper.fromJson(respJson, GetSignSealBean.class);
        if (0 != resultBean.getErrCode()) {
            throw ErrorCodes.fromCode(resultBean.getErrCode(), resultBean.getMsg());
        } else {
            if (StringUtils2.isEmpty(resultBean.getSealData())) {
                throw ErrorCodes.SEAL_NOT_FOUND.exception();
            }
        }
        return resultBean.getSealData();
    }

    /**
     * Non-positive ids are all sent as "0", matching the folding used in the batch path; for
     * example, -5 becomes "0" and 12 becomes "12".
     */
    private String fetchSealData(int sealId) throws SdkException {
        // 获取java-api处的模型映射信息
        GetSignSealModel requestModel = getClient().getContext().createModel(InterfaceKey.GET_SIGN_SEAL);
        requestModel.setSealId(sealId <= 0 ? "0" : String.valueOf(sealId));
        JsonObject respJson = ServiceClientHelper.postModel(getClient(), requestModel);
        GetSignSealBean resultBean = JsonHelper.fromJson(respJson, GetSignSealBean.class);
        if (0 != resultBean.getErrCode()) {
            throw ErrorCodes.fromCode(resultBean.getErrCode(), resultBean.getMsg());
        } else {
            if (StringUtils2.isEmpty(resultBean.getSealData())) {
                throw ErrorCodes.SEAL_NOT_FOUND.exception();
            }
        }
        return resultBean.getSealData();
    }

    /**
     * Builds one SignParams per signature, in input order. Each lookup key is folded the same way
     * as in collectSealIds, so an id of -2 reads the entry stored under 0. The Base64 seal text
     * from the service is decoded before it is stored.
     */
    private List<SignParams> buildSignItems(Map<Integer, String> sealDatas, List<SignSignatureInfo> signatureInfos) {
        List<SignParams> result = new ArrayList<>();
        for (SignSignatureInfo signature : signatureInfos) {
            SignParams signSign = new SignParams();
            signSign.setPos(signature.getSignPos());
            signSign.setSignType(signature.getSignType());
            signSign.setSealData(Base64Helper.decode(sealDatas.get(signature.getSealId() <= 0 ? 0 : signature.getSealId())));
            result.add(signSign);
        }
        return result;
    }

    private Set<Integer> collectSealIds(List<SignSignatureInfo> signatureInfos) {
        // The initial capacity is half the list size (10 signatures give 5); the set grows by
        // itself if more distinct ids turn up.
        Set<Integer> sealIds = new HashSet<>(signatureInfos.size() >> 1);
        for (SignSignatureInfo info : signatureInfos) {
            Integer sealId = info.getSealId();
            sealIds.add(sealId <= 0 ? 0 : sealId);
        }
        return sealIds;
    }

    /**
     * Sends the whole id set in one request; a non-zero error code becomes an SDK exception. The
     * returned map is not checked here, and the caller compares its size.
     */
    private Map<Integer, String> fetchBatchSealData(Set<Integer> sealIds) throws SdkException {
        // 获取java-api处的模型映射信息
        BatchGetSealBase64Model requestModel = getClient().getContext().createModel(InterfaceKey.GET_BATCH_SEAL_BASE64);
        requestModel.setSealIds(sealIds);
        JsonObject respJson = ServiceClientHelper.postModel(getClient(), requestModel);
        GetBatchSignSealBean resultBean = JsonHelper.fromJson(respJson, GetBatchSignSealBean.class);
        if (0 != resultBean.getErrCode()) {
            throw ErrorCodes.fromCode(resultBean.getErrCode(), resultBean.getMsg());
        }
        return resultBean.getSealInfo();
    }
}
