/*
 * Contract for producing seals from templates and for reading national-standard seals. Most
 * methods return an AddSealResult and differ in whether they take a name, an accountId, or
 * organization texts. The national-standard variants take a parameter object and return an
 * AddGbSealResult with a validity window, while sealInfoParse turns a seal structure string into a
 * ParseSealResult.
 */
package com.valvotra.esign.paas.tech.service;

import com.valvotra.esign.paas.tech.bean.request.GbOfficialSealParam;
import com.valvotra.esign.paas.tech.bean.request.GbPersonalSealParam;
import com.valvotra.esign.paas.tech.bean.result.AddGbSealResult;
import com.valvotra.esign.paas.tech.bean.result.AddSealResult;
import com.valvotra.esign.paas.tech.bean.result.ParseSealResult;
import com.valvotra.esign.paas.tech.enums.OrganizeTemplateType;
import com.valvotra.esign.paas.tech.enums.PersonTemplateType;
import com.valvotra.esign.paas.tech.enums.SealColor;
import com.valvotra.esign.paas.tech.enums.StampRuleEnum;

import java.util.List;

/**
 * 模板印章：本地绘制、云端创建与国标印章
 */
public interface TemplateSealService {

    /**
     * Takes the seal owner's name directly, with no accountId.
     */
    AddSealResult createPersonalSeal(String name, PersonTemplateType type, SealColor color, StampRuleEnum stampRule);

    /**
     * Same inputs as createPersonalSeal plus the accountId the seal belongs to.
     */
    AddSealResult createPsnSeal(String accountId, String name, PersonTemplateType type, SealColor color, StampRuleEnum stampRule);

    /**
     * Organization seal built from surround text, a list of horizontal texts and qText, with no
     * accountId.
     */
    AddSealResult createOfficialSeal(OrganizeTemplateType type, String surroundText, List<String> horizontalTestList, String qText, SealColor color);

    /**
     * Same inputs as createOfficialSeal, prefixed with the owning accountId.
     */
    AddSealResult createOrgSeal(String accountId, OrganizeTemplateType type, String surroundText, List<String> horizontalTestList, String qText,
        SealColor color);

    /**
     * Takes the seal text with an explicit integer font size and a color.
     */
    AddSealResult createLongBreakPersonalSeal(String text, int fontSize, SealColor color);

    /**
     * Returns an AddGbSealResult, so the caller also gets seal data and a validity window.
     */
    AddGbSealResult createGbPersonalSeal(GbPersonalSealParam request);

    AddGbSealResult createGbOfficialSeal(GbOfficialSealParam request);

    /**
     * Reads an existing seal from its structure string; it does not create one.
     */
    ParseSealResult sealInfoParse(String sealStructure);

    /**
     * Takes an accountId but no name, unlike createPsnSeal.
     */
    AddSealResult createPersonCloudSeal(String accountId, PersonTemplateType type, SealColor color, StampRuleEnum stampRuleEnum);

    /**
     * Organization variant taking hTexts and qText, but no surround text.
     */
    AddSealResult createOfficialCloudSeal(String accountId, OrganizeTemplateType templateType, SealColor color, List<String> hTexts, String qText);
}
