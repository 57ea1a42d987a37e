/*
 * Declares a POST request named techAddAccountAndSeal; this class adds no parameter setters of its
 * own.
 */
package com.valvotra.esign.sdk.tech.impl.model;

import esign.utils.httpclient.Method;
import esign.utils.modeladapter.model.SuperModel;

/**
 * Post request techAddAccountAndSeal.
 */
public class AccountAndSealModel extends SuperModel {

    public AccountAndSealModel() {
        super("techAddAccountAndSeal", Method.Post);
    }
}
