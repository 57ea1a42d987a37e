package com.valvotra.seal.template.type;

/**
 * A seal template kind: personal (PersonalImageType) or official (OfficialImageType).
 */
public interface TemplateType {
}
