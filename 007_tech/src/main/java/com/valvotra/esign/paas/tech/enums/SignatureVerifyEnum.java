package com.valvotra.esign.paas.tech.enums;

public enum SignatureVerifyEnum {
}
