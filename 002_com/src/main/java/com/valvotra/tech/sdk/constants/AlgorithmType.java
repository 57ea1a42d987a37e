package com.valvotra.tech.sdk.constants;

/**
 * Algorithm of the request signature header: HMAC-SHA256 with the project secret, or RSA with the
 * project's private key.
 */
public enum AlgorithmType {
    HMACSHA256, RSA
}
