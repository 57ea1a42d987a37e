package com.valvotra.esign.sdk.seal;

import com.valvotra.esign.result.account.AdminResult;
import com.valvotra.esign.result.seal.TemplateAddResult;

/**
 * Template seals of accounts and the project.
 */
public interface SealService {

	TemplateAddResult addTemplate(String accountId, String templateName, String email);

	AdminResult getDefaultSealByProject(String email);
}
