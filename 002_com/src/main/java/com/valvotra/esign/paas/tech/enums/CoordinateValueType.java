/*
 * Marks coordinate values as absolute numbers or percentages and exposes the matching
 * CoordinateType's integer code through type().
 */
package com.valvotra.esign.paas.tech.enums;

import com.valvotra.tgpdfsign.enums.CoordinateType;

public enum CoordinateValueType {
    CONSTANT_NUMBER(CoordinateType.Coordinate),
    PERCENTAGE(CoordinateType.Percentage);

    private CoordinateType type;

    CoordinateValueType(CoordinateType type) {
        this.type = type;
    }

    public int type() {
        return type.getType();
    }
}
