package com.valvotra.esign.sdk.tech.impl.checker;

/**
 * A request parameter that checks itself.
 */
public interface IParametersValidator {

	/**
	 * 0 when the parameter is valid, else the error code of the first fault found.
	 */
	int validator();
}
