/*
 * Adds and reads evidence-chain records on the remote service. Each call takes a token for the
 * account, signs it as MD5 of equipId plus token, posts a JSON body and maps the reply into an
 * EvidenceResult. Adding sends the full evidence fields, while reading sends only the seal apply
 * id, so that id is the key the two calls share. Failures inside the request become a null result.
 */
package com.valvotra.esign.sdk.evidence;

import com.valvotra.esign.result.evidence.EvidenceResult;

import esign.Oauth2;
import esign.bean.EvidenceChainBean;
import esign.org.json.JSONObject;
import esign.util.JsonMapper;
import com.valvotra.tech.sdk.utils.MD5Util;
import esign.util.Oauth2Config;
import com.valvotra.utils.StringUtil;

/**
 * 证据链接口
 * 
 */
public class EvidenceChainServiceImpl extends Oauth2 implements EvidenceChainService {
    private static final long serialVersionUID = 4304817050850725057L;

    /**
     * 增加证据
     */
    @Override
    public EvidenceResult addEvidenceChain(String account, EvidenceChainBean evidenceChainBean) {
        // The token is fetched outside the try block, so an exception from getToken is not turned
        // into a null result.
        String token = getToken(account);
        String md5 = MD5Util.md5(equipId + token);
        JSONObject content = new JSONObject();
        try {
            content.put("token", token);
            content.put("md5", md5);
            // The equipId field carries client_equipId when StringUtil.isNull does not reject it,
            // and falls back to equipId; the md5 above is computed from equipId in both cases.
            content.put("equipId", StringUtil.isNull(client_equipId) ? equipId : client_equipId);
            content.put("evidenceTypeId", evidenceChainBean.getEvidenceTypeId());
            content.put("oldData", evidenceChainBean.getOldData());
            content.put("encryptData", evidenceChainBean.getEncryptData());
            content.put("sealApplyId", evidenceChainBean.getSealApplyId());
            content.put("createDate", evidenceChainBean.getCreateDate());
            String ret = clientUtils.postBody(Oauth2Config.addevidenceChainUrl, content);
            // A reply that cannot be parsed is caught below like a failed post, so the caller gets
            // null instead of an exception.
            EvidenceResult evidenceResult =
                    JsonMapper.nonDefaultMapper().fromJson(ret, EvidenceResult.class);
            return evidenceResult;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取证据
     */
    @Override
    public EvidenceResult getEevidenceChain(String account, EvidenceChainBean evidenceChainBean) {
        String token = getToken(account);
        String md5 = MD5Util.md5(equipId + token);
        JSONObject content = new JSONObject();
        try {
            content.put("token", token);
            content.put("md5", md5);
            content.put("equipId", StringUtil.isNull(client_equipId) ? equipId : client_equipId);
            // Only the seal apply id selects the chain to fetch; the other fields of the bean are
            // not sent.
            content.put("sealApplyId", evidenceChainBean.getSealApplyId());

            String ret = clientUtils.postBody(Oauth2Config.getEvidenceChainUrl, content);
            EvidenceResult baseResult =
                    JsonMapper.nonDefaultMapper().fromJson(ret, EvidenceResult.class);
            return baseResult;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
