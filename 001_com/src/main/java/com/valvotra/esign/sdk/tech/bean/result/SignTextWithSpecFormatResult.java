package com.valvotra.esign.sdk.tech.bean.result;

/**
 * Reply of a text signing: the same fields as the text signing result.
 */
public class SignTextWithSpecFormatResult extends TextDigestSignResult {
}
