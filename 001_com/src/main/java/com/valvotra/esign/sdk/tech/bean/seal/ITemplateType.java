package com.valvotra.esign.sdk.tech.bean.seal;

import esign.utils.constant.type.Template;

/**
 * A seal template type; template() is the drawing template the server uses for it.
 */
public interface ITemplateType {

	Template template();
}
