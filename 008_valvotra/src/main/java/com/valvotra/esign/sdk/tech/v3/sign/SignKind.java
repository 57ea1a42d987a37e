package com.valvotra.esign.sdk.tech.v3.sign;

/**
 * How a document is stamped: SEAL draws the seal image chosen by the position (plain, QR code or
 * cancelling seal), STANDARD signs with the seal data as it is.
 */
public enum SignKind {
  STANDARD, SEAL
}
