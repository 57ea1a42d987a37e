/*
 * Adjusts the inherited ellipse request building by filling three of the hooks the base generator
 * calls while it builds the bottom arc, serial and horizontal text. Validation, the top arc and
 * the centre mark all come unchanged from the base class.
 */
package com.valvotra.seal.sdk.request.generator.impl;

import com.valvotra.seal.sdk.drawer.request.ellipse.EllipseInnerRequest;
import com.valvotra.seal.sdk.drawer.request.ellipse.HengTextInfo;
import com.valvotra.seal.sdk.drawer.request.ellipse.SerialTextInfo;
import com.valvotra.seal.sdk.drawer.request.ellipse.SurroundTextInfo;
import com.valvotra.seal.sdk.request.EllipseSealRequest;
import com.valvotra.seal.sdk.util.FontUtil;
import com.valvotra.seal.sdk.util.PixelUtil;

import java.awt.Font;

public class BusinessEllipseImageRequestGenerator extends EllipseImageRequestGenerator {

    @Override
    protected void customBottomSurroundTextInfo(SurroundTextInfo textInfo, EllipseSealRequest outRequest) {
        // Replaces the base minRat of -0.25. The hook runs after the base defaults are set, so
        // this value wins.
        textInfo.setMinRat(-0.15f);
        // Because a font is set here, the base skips its bold 34 fallback, and the bottom arc is
        // drawn bold at 23 in the caller's font.
        textInfo.setFont(FontUtil.processFont(outRequest.getBottomSurroundTextFont(), Font.BOLD, 23));
    }

    @Override
    protected void customSerialTextInfo(SerialTextInfo serialTextInfo, EllipseInnerRequest innerRequest) {
        // The base sets only text and font for serial text, so this hook supplies all of its
        // geometry. Each size is given in millimetres and converted at the inner request's dpi.
        serialTextInfo.setHeight(PixelUtil.transferMmToPixel(2.2f, innerRequest.getDpi()));
        serialTextInfo.setWidth(PixelUtil.transferMmToPixel(1.7f, innerRequest.getDpi()));
        serialTextInfo.setWordTopFromMid(PixelUtil.transferMmToPixel(10, innerRequest.getDpi()));
    }

    @Override
    protected void customHengTextInfo(HengTextInfo textInfo, EllipseInnerRequest innerRequest) {
        // Uses the same pattern as the serial hook: the base supplies text, list and a bold 51
        // font, and these three values add the geometry.
        textInfo.setHeight(PixelUtil.transferMmToPixel(4.6f, innerRequest.getDpi()));
        textInfo.setWidth(PixelUtil.transferMmToPixel(3f, innerRequest.getDpi()));
        textInfo.setWordTopFromMid(PixelUtil.transferMmToPixel(4.2f, innerRequest.getDpi()));
    }
}
