package com.valvotra.esign.sdk.seal;

import com.valvotra.esign.result.BaseResult;
import com.valvotra.esign.result.seal.CompressSealResult;
import com.valvotra.esign.result.seal.MakeTempSealResult;
import com.valvotra.esign.result.seal.SealAddResult;
import com.valvotra.esign.result.seal.TemplateAddResult;
import esign.bean.WebSealBean;

/**
 * Seals of an account: drawn from a template, uploaded, compressed, made for one use, deleted or
 * set as default.
 */
public interface WebSealService {

	String setLoginCode(String code);

	TemplateAddResult addTemplate(String accountId, WebSealBean seal);

	CompressSealResult compressSeal(String accountId, WebSealBean seal);

	SealAddResult addSeal(String accountId, WebSealBean seal);

	SealAddResult addSealDec(String accountId, WebSealBean seal);

	BaseResult deleteSeal(String accountId, int sesealid);

	BaseResult saveDefaultSeal(String accountId, int sesealid);

	MakeTempSealResult makeTempSeal(String accountId, WebSealBean seal);
}
