/*
 * Extends DoubleEllipseInnerRequest with a further width, height and border width; the generated
 * equals and hashCode cover these and all inherited fields.
 */
package com.valvotra.seal.sdk.drawer.request.ellipse;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * <p>内圆请求参数</p>
 *
 * @see DoubleEllipseInnerRequest
 */
@EqualsAndHashCode(callSuper = true)
@Data
public class HkEllipseInnerRequest extends DoubleEllipseInnerRequest {

    private int doubleInnerWidth;

    private int doubleInnerHeight;

    private int doubleInnerBorderWidth;
}
