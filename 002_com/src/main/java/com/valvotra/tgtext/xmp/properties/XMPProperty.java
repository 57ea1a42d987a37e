package com.valvotra.tgtext.xmp.properties;

import com.valvotra.tgtext.xmp.option.PropertyOptions;

public interface XMPProperty {
	/**
	 * @return the string value of the property.
	 */
	public String getValue();

	/**
	 * @return the {@link PropertyOptions} of the property.
	 */
	public PropertyOptions getOptions();

	/**
	 * @return the language of the property.
	 */
	public String getLanguage();
}
