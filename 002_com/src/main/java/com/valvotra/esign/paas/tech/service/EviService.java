package com.valvotra.esign.paas.tech.service;

import com.valvotra.esign.paas.tech.bean.request.CreateEviParam;
import com.valvotra.esign.paas.tech.bean.result.CreateEviResult;
import com.valvotra.esign.paas.tech.bean.result.QueryEviResult;

/**
 * 文件存证
 */
public interface EviService {

    /**
     * 上传文件并创建存证
     */
    CreateEviResult createEvi(CreateEviParam param);

    /**
     * 查询存证结果
     */
    QueryEviResult queryEviResult(String evId);
}
