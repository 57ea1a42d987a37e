package com.valvotra.esign.paas.tech.sign.request;

public class SignRequestBuilder {
}
