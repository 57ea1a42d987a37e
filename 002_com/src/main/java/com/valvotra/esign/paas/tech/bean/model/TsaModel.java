/*
 * Model that passes only the key "tsaServerUrl" to SuperModel and sets no body properties.
 */
package com.valvotra.esign.paas.tech.bean.model;

import esign.utils.modeladapter.model.SuperModel;

public class TsaModel extends SuperModel{

    public TsaModel() {
        // No HTTP method is given here; null is passed instead.
        super("tsaServerUrl", null);
    }
}
