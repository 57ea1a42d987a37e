/*
 * Declares the sign-log operations for an account: turning a login code into a token, paging and
 * listing sign logs, saving a log by two routes, updating log dates and fetching evidence for a
 * document.
 */
package com.valvotra.esign.sdk.sign;

import com.valvotra.esign.result.BaseListResult;
import com.valvotra.esign.result.BasePageResult;
import com.valvotra.esign.result.BaseResult;
import com.valvotra.esign.result.sign.EvidenceInfoResult;
import com.valvotra.esign.result.sign.SignlogInfoResult;
import com.valvotra.esign.result.sign.SignlogResult;

import esign.bean.SignLogBean;

import java.util.List;

public abstract interface SignLogService
{
  public String setLoginCode(String code);
  
  public BasePageResult<SignlogResult> findPage(String accountId, int startIndex, int pageSize);
  
  public BaseResult save(String accountId, SignLogBean signlog);
  
  public BaseResult gbSave(String accountId, SignLogBean signlog);
  
  public BaseListResult<SignlogInfoResult> findSignlogs(String accountId, String data);

  BaseResult updateSignlogDate(String accountId, List<String> list);
  public BaseListResult<EvidenceInfoResult> findEvidenceInfo(String accountId, Integer docId);
}
