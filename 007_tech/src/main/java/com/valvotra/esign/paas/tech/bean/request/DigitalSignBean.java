package com.valvotra.esign.paas.tech.bean.request;

public class DigitalSignBean {
}
