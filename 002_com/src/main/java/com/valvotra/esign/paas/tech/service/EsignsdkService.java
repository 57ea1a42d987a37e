/*
 * Declares the single setup call, which takes project, HTTP connection and signature configuration
 * and reports the outcome as a Result.
 */
package com.valvotra.esign.paas.tech.service;

import com.valvotra.esign.paas.tech.bean.result.Result;
import com.valvotra.tech.sdk.bean.HttpConnectionConfig;
import com.valvotra.tech.sdk.bean.ProjectConfig;
import com.valvotra.tech.sdk.bean.SignatureConfig;

public interface EsignsdkService {

    /**
     * 初始化参数
     */
    Result init(ProjectConfig projectConfig, HttpConnectionConfig httpConfig, SignatureConfig signConfig);
}
