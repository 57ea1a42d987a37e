package com.valvotra.esign.sdk.evidence;

import com.valvotra.esign.result.evidence.EvidenceResult;

import esign.bean.EvidenceChainBean;

/**
 * 证据链接口
 * 
 */
public interface EvidenceChainService {

    /**
     * 获取证据链信息
     */
    EvidenceResult getEevidenceChain(String account, EvidenceChainBean evidenceChainBean);
    /**
     * 增加证据链信息
     */
    EvidenceResult addEvidenceChain(String account, EvidenceChainBean evidenceChainBean);

}
