package com.valvotra.esign.paas.tech.bean.model;

public class DigitalSignModel {
}
