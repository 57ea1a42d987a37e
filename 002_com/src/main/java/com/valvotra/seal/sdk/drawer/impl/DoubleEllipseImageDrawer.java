/*
 * Draws a double-ellipse seal. The parent drawer's customDraw runs first, then this class strokes
 * a second ellipse centred in the image, sized by the request's inner width, height and border
 * width. It then lays out the inner top surround text along an ellipse whose radii sit one font
 * size inside that inner ellipse. The request passed in must be a DoubleEllipseInnerRequest, or
 * the cast fails with a ClassCastException.
 */
package com.valvotra.seal.sdk.drawer.impl;

import com.valvotra.seal.sdk.drawer.request.InnerRequest;
import com.valvotra.seal.sdk.drawer.request.ellipse.DoubleEllipseInnerRequest;
import com.valvotra.seal.sdk.drawer.request.ellipse.SurroundTextInfo;

import java.awt.BasicStroke;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.Ellipse2D;
import java.util.Objects;

public class DoubleEllipseImageDrawer extends DefaultEllipseImageDrawer {

    @Override
    public <T extends InnerRequest> void customDraw(T t, Graphics2D gs) {
        DoubleEllipseInnerRequest sealRequest = (DoubleEllipseInnerRequest)t;
        super.customDraw(sealRequest, gs);
        drawInnerBorder(sealRequest, gs);
        Point center_point = getCenterPoint(sealRequest);
        // Only top-placed text is drawn here, so isTopSurroundText is always true.
        drawInnerSurroundText(gs, sealRequest, center_point, true);
    }

    private void drawInnerSurroundText(Graphics2D gs,
                                       DoubleEllipseInnerRequest sealRequest, Point centerPoint, boolean isTopSurroundText) {
        if(Objects.isNull(sealRequest.getInnerTopSurroundTextInfo())) {
            return;
        }
        SurroundTextInfo textInfo = sealRequest
                .getInnerTopSurroundTextInfo();
        Font font = textInfo.getFont();

        // Each radius is half the inner size minus the font size. For example, innerWidth 200 with
        // a 20pt font gives a horizontal radius of 100 - 20 = 80, which keeps the glyphs inside
        // the inner border.
        doDrawSurroundText(gs, textInfo, centerPoint,
                (sealRequest.getInnerWidth() >>> 1) - font.getSize(),
                (sealRequest.getInnerHeight() >>> 1) - font.getSize(),
                isTopSurroundText);
    }

    /**
     * 绘制内边框
     */
    private void drawInnerBorder(DoubleEllipseInnerRequest sealRequest,
                                 Graphics2D gs) {
        int sealWidth = sealRequest.getWidth();
        int sealHeight = sealRequest.getHeight();

        int innerWidth = sealRequest.getInnerWidth();
        int innerHeight = sealRequest.getInnerHeight();

        int innerBorderWidth = sealRequest.getInnerBorderWidth();
        // The ellipse's box is centred on the seal and shifted by half the stroke width. For
        // example, seal 300, inner 200 and stroke 4 give x = 150 - 100 + 2 = 52.
        int x = (sealWidth >>> 1) - (innerWidth >>> 1) + (innerBorderWidth >>> 1);
        int y = (sealHeight >>> 1) - (innerHeight >>> 1) + (innerBorderWidth >>> 1);
        Ellipse2D innerEllipse = new Ellipse2D.Float(x, y, innerWidth,
                innerHeight);
        // The stroke width stays set on gs after this call, so later drawing on the same
        // Graphics2D inherits it.
        gs.setStroke(new BasicStroke(innerBorderWidth));
        gs.draw(innerEllipse);
    }


}
