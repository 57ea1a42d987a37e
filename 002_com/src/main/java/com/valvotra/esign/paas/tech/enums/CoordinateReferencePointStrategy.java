/*
 * Chooses which page corner coordinates are measured from, mapping each constant to an
 * OriginPageType whose integer code type() passes on.
 */
package com.valvotra.esign.paas.tech.enums;

import com.valvotra.tgpdfsign.enums.OriginPageType;

public enum CoordinateReferencePointStrategy {
    TOP_LEFT(OriginPageType.TopLeftCorner),
    LEFT_BOTTOM(OriginPageType.LeftBottomCorner),
    ;

    private OriginPageType strategy;

    CoordinateReferencePointStrategy(OriginPageType strategy) {
        this.strategy = strategy;
    }

    public int type() {
        return strategy.getType();
    }
}
