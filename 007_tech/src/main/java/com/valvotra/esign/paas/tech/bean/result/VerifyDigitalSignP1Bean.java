package com.valvotra.esign.paas.tech.bean.result;

public class VerifyDigitalSignP1Bean {
}
