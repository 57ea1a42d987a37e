package com.valvotra.tgtext.xmp.properties;

import com.valvotra.tgtext.xmp.option.AliasForm;

public interface XMPAliasInfo {
	/**
	 * @return the namespace URI of the alias.
	 */
	public String getNamespace();

	/**
	 * @return the prefix part of the qualified property name for the alias.
	 */
	public String getPrefix();

	/**
	 * @return the name part of the qualified property name for the alias.
	 */
	public String getPropName();

	/**
	 * @return the form for the aliased property.
	 * @see AliasForm
	 */
	public AliasForm getAliasForm();
}
