package com.valvotra.esign.paas.tech.sign;

public class SignAuditRecorder {
}
