package com.valvotra.esign.paas.tech.common.checker;

/**
 * 入参校验入口
 */
public class ParametersValidator {

    private ParametersValidator() {
    }

    /**
     * Returns the parameter's own error code, 0 when it is valid.
     */
    public static int validator(IParametersValidator parameters) {
        return parameters.validator();
    }
}
