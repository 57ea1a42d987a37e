package com.valvotra.esign.sdk.tech.impl.checker;

/**
 * 入参校验入口
 */
public abstract class ParametersValidator {

	/**
	 * Checks the parameters in order and returns the first non-zero error code, 0 when all are
	 * valid.
	 */
	public static int validator(IParametersValidator... parameters) {
		for (IParametersValidator parameter : parameters) {
			int code = parameter.validator();
			if (0 != code) {
				return code;
			}
		}
		return 0;
	}
}
