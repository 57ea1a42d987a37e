package com.valvotra.esign.paas.tech.exception;

public class BatchSignException {
}
