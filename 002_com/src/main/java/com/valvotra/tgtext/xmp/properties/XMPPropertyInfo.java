package com.valvotra.tgtext.xmp.properties;

import com.valvotra.tgtext.xmp.option.PropertyOptions;

public interface XMPPropertyInfo extends
		XMPProperty {
	/**
	 * @return the namespace URI of the property.
	 */
	public String getNamespace();

	/**
	 * @return the path of the property.
	 */
	public String getPath();

	/**
	 * @return the string value of the property.
	 */
	@Override
	public String getValue();

	/**
	 * @return the {@link PropertyOptions} of the property.
	 */
	@Override
	public PropertyOptions getOptions();
}
