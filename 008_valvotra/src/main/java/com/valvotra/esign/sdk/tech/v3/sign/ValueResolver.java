/*
 * Callback that maps one string to another and may fail with SuperException.
 */
package com.valvotra.esign.sdk.tech.v3.sign;

import esign.utils.exception.SuperException;

public interface ValueResolver {
    String resolve(String value)
            throws SuperException;
}
