/*
 * Names four digest algorithms as enum constants with no attached data.
 */
package com.valvotra.esign.enums;

public enum DigestTypeModel {
    MD5, SHA1, SHA256,SM3
}
