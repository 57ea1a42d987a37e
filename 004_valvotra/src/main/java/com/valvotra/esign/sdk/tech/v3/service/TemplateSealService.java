package com.valvotra.esign.sdk.tech.v3.service;

import com.valvotra.esign.sdk.tech.bean.result.AddSealResult;
import com.valvotra.esign.sdk.tech.bean.seal.OrganizeTemplateType;
import com.valvotra.esign.sdk.tech.bean.seal.PersonTemplateType;
import com.valvotra.esign.sdk.tech.bean.seal.SealColor;

/**
 * Draws template seal images locally, with no account; the PNG comes back Base64-encoded in
 * AddSealResult.sealData.
 */
public interface TemplateSealService {

    AddSealResult createPersonalTemplateSeal(PersonTemplateType type, String text, SealColor color);

    AddSealResult createLongBreakPersonalTemplateSeal(String text, int fontSize, SealColor color);

    AddSealResult createOfficialTemplateSeal(OrganizeTemplateType type, String roundText, String hText, String qText,
            SealColor color);
}
