/*
 * Chooses whether coordinates are measured from the seal's top-left corner or from its centre,
 * passing the matching OriginSignType's integer code out through type().
 */
package com.valvotra.esign.paas.tech.enums;

import com.valvotra.tgpdfsign.enums.OriginSignType;

public enum SignatureReferencePointStrategy {
    /** 印章左上角为DW坐标计算原点*/
    TOP_LEFT(OriginSignType.TopLeftCorner),
    /**印章中心点为DW坐标计算原点*/
    CENTRAL(OriginSignType.CentralPoint);


    private OriginSignType strategy;

    SignatureReferencePointStrategy(OriginSignType strategy) {
        this.strategy = strategy;
    }

    public int type() {
        return this.strategy.getType();
    }
}
