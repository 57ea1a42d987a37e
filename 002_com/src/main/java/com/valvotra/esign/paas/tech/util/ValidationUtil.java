/*
 * Throws the given SuperException when the condition is true, so callers pass the failure
 * condition, not the expected one.
 */
package com.valvotra.esign.paas.tech.util;

import esign.utils.exception.SuperException;

public class ValidationUtil {
    public static <T> void check(boolean confition, SuperException superException) throws SuperException {
        if (confition) {
            throw superException;
        }
    }
}
