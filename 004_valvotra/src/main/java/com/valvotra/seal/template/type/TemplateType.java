package com.valvotra.seal.template.type;

/**
 * A seal template that can be drawn for a signature field (personal or official image types).
 */
public interface TemplateType {
}
