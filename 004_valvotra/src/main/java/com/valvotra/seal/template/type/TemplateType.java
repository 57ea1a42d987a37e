package com.valvotra.seal.template.type;

/**
 * The drawing layout of a template seal: a personal ({@link PersonalImageType}) or an official
 * ({@link OfficialImageType}) one.
 */
public interface TemplateType {
}
