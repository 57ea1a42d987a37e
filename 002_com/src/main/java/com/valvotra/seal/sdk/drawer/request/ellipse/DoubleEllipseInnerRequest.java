/*
 * Adds a second top surround text plus inner border width, width and height to
 * EllipseInnerRequest; the generated equals and hashCode also compare every inherited field.
 */
package com.valvotra.seal.sdk.drawer.request.ellipse;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * <p>内圆请求参数</p>
 *
 * @see EllipseInnerRequest
 */
@EqualsAndHashCode(callSuper = true)
@Data
public class DoubleEllipseInnerRequest extends EllipseInnerRequest {

    private SurroundTextInfo innerTopSurroundTextInfo;

    private int innerBorderWidth;

    private int innerWidth;

    private int innerHeight;
}
