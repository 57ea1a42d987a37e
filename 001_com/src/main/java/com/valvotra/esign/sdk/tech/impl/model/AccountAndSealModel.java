package com.valvotra.esign.sdk.tech.impl.model;

import esign.utils.httpclient.Method;
import esign.utils.modeladapter.model.RequestModel;

/**
 * Post request techAddAccountAndSeal.
 */
public class AccountAndSealModel extends RequestModel {

    public AccountAndSealModel() {
        super("techAddAccountAndSeal", Method.Post);
    }
}
