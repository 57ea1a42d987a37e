/*
 * Signs a PDF locally with the project's platform seal. It first asks the service for the seal
 * that belongs to the configured project id and checks the reply. It then takes the first seal's
 * data and the returned account uid and passes them, with the converted document and a single
 * position, to the inherited sign routine. Any SdkException raised along the way becomes an error
 * result instead of propagating.
 */
package com.valvotra.esign.sdk.tech.service.impl;

import com.google.gson.JsonObject;
import com.valvotra.esign.sdk.tech.bean.AbstractSignPdfBean;
import com.valvotra.esign.sdk.tech.bean.PosBean;
import com.valvotra.esign.sdk.tech.bean.SignPDFDocBean;
import com.valvotra.esign.sdk.tech.bean.result.FileDigestSignResult;
import com.valvotra.esign.sdk.tech.impl.bean.output.GetProvedSealBean;
import com.valvotra.esign.sdk.tech.impl.constants.SignType;
import com.valvotra.esign.sdk.tech.impl.model.GetProvedSealModel;
import com.valvotra.esign.sdk.tech.service.ValvotraSignService;
import com.valvotra.esign.sdk.tech.v3.client.AbstractServiceClient;
import com.valvotra.esign.sdk.tech.v3.client.ServiceClientHelper;
import com.valvotra.esign.sdk.tech.v3.client.context.ClientContext;
import com.valvotra.esign.sdk.tech.v3.client.context.InterfaceKey;
import com.valvotra.esign.sdk.tech.v3.common.SignParamValidator;
import com.valvotra.esign.sdk.tech.v3.service.impl.AbstractSignService;
import com.valvotra.esign.sdk.tech.v3.sign.SignKind;
import com.valvotra.esign.sdk.tech.v3.sign.signway.SignWay;
import com.valvotra.esign.sdk.tech.v3.sign.signway.SignWayFactory.SignWayBuilder;

import esign.utils.JsonHelper;
import esign.utils.StringUtils2;
import esign.utils.bean.BeanConverter;
import esign.utils.exception.ErrorCodes;
import esign.utils.exception.SdkException;

import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 平台印章相关签名服务
 */
public class ProvedSealSignServiceImpl extends AbstractSignService implements ValvotraSignService {
    private static final Logger logger = LoggerFactory.getLogger(ProvedSealSignServiceImpl.class);

    public ProvedSealSignServiceImpl() {
        super();
    }

    public ProvedSealSignServiceImpl(AbstractServiceClient client) {
        super(client);
    }

    /**
     * Validation runs before the network request, so a bad file bean fails without a remote call;
     * the seal fetch must come before the seal list is indexed.
     */
    @Override
    public FileDigestSignResult localSignPdf(AbstractSignPdfBean file, PosBean signPos, SignType signType) {
        try {
            // 参数校验
            SignParamValidator.checkPdfBean(file);
            // 平台印章
            GetProvedSealBean valvotraSeal = fetchProvedSeal();
            // 获取平台印章数据
            String sealData = resolveSealData(valvotraSeal.getSeals().get(0).getData());
            // 待签文件
            SignPDFDocBean bean = toSignPdfDocBean(file);

            // 签名选项
            SignWay signWay = SignWayBuilder.create(getClient()).build();

            // The single position is wrapped in a one-element list, and the account uid from the
            // seal reply is passed along with the seal kind.
            return sign(bean, Arrays.asList(signPos), signType, sealData, signWay,
                    valvotraSeal.getAccountUid(), SignKind.SEAL);
        } catch (SdkException e) {
            // The failure keeps the exception's own error code and message in the returned result.
            return BeanConverter.fromError(e.getErrCode(), e.getMessage(), true, FileDigestSignResult.class);
        }
    }

    /**
     * Builds the request model from the client context and stamps it with the project id from the
     * project configuration, then posts it and parses the JSON reply into the result bean.
     */
    private GetProvedSealBean fetchProvedSeal() throws SdkException {
        ClientContext context = getClient().getContext();
        GetProvedSealModel getProvedSealModel = context.createModel(InterfaceKey.GET_PROVED_SEAL);
        getProvedSealModel.setProjectId(context.getProjectConfig().getProjectId());
        JsonObject resultJson = ServiceClientHelper.postModel(getClient(), getProvedSealModel);

        GetProvedSealBean resultBean = JsonHelper.fromJson(resultJson, GetProvedSealBean.class);

        // A non-zero service error code is turned into the matching SDK exception, carrying the
        // server message.
        if (0 != resultBean.getErrCode()) {
            throw ErrorCodes.fromCode(resultBean.getErrCode(), resultBean.getMsg());
        } else {
            // A reply whose error code is zero still counts as "seal not found" when the account
            // uid is empty or no seal entries came back.
            if (StringUtils2.isEmpty(resultBean.getAccountUid())
                    || null == resultBean.getSeals()
                    || resultBean.getSeals().size() <= 0) {
                throw ErrorCodes.SEAL_NOT_FOUND.exception();
            }
        }
        return resultBean;
    }
}
