/*
 * Declares a single no-argument check that reports its outcome as a boolean.
 */
package com.valvotra.verification;

public interface Validator {
    boolean verify();
}
