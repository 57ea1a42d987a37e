/*
 * Draws a Hong Kong style elliptical seal. The parent double-ellipse drawing runs first, then a
 * third concentric ellipse is stroked from the request's double-inner size, and then up to three
 * lines of centre text are laid out. The text is split into lines by the per-line column counts in
 * CenterTextInfo. Each line is stretched horizontally so that its widest glyph times its column
 * count fills a target width, and vertically so that its glyph height is about a sixth of the seal
 * height. Full-width parentheses are counted at two thirds of their width and pulled inward by a
 * third, so they sit tight against their neighbours.
 */
package com.valvotra.seal.sdk.drawer.impl;

import com.valvotra.seal.sdk.drawer.request.InnerRequest;
import com.valvotra.seal.sdk.drawer.request.ellipse.CenterTextInfo;
import com.valvotra.seal.sdk.drawer.request.ellipse.HkEllipseInnerRequest;
import com.valvotra.seal.sdk.enums.CenterTypeEnum;
import com.valvotra.seal.sdk.util.StringUtils;

import java.awt.BasicStroke;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @description 绘制香港样式的图章
 */
public class HkEllipseImageDrawer extends DoubleEllipseImageDrawer {
    private final static Logger log = LoggerFactory.getLogger(HkEllipseImageDrawer.class);
    /**
     * These full-width brackets get narrowed widths in getTotalWordWidth and tightened positions
     * in drawLine.
     */
    private static final char LEFT_CHINA_PARENTHESIS = '（';
    private static final char RIGHT_CHINA_PARENTHESIS = '）';

     @Override
    public <T extends InnerRequest> void customDraw(T request, Graphics2D gs) {
        // The parent casts this same object to DoubleEllipseInnerRequest, so the request must pass
        // both casts.
        super.customDraw(request, gs);
        HkEllipseInnerRequest sealRequest  = (HkEllipseInnerRequest) request;
        drawDoubleInnerBorder(sealRequest, gs);
        drawCenterText(sealRequest, gs);
    }

    /**
     * Draws nothing when there is no text info, the type is not TEXT, the text is blank, or the
     * font is null. The last three cases log a warning first.
     */
    private void drawCenterText(HkEllipseInnerRequest sealRequest, Graphics2D gs) {
        CenterTextInfo centerTextInfo = sealRequest.getCenterTextInfo();
        if(Objects.isNull(centerTextInfo)) {
            return;
        }
        CenterTypeEnum centerTypeEnum = centerTextInfo.getCenterTypeEnum();
        if(!CenterTypeEnum.TEXT.equals(centerTypeEnum)) {
            log.warn("hk draw center text, CenterTypeEnum is not text");
            return ;
        }
        String centerString = centerTextInfo.getText();
        if(StringUtils.isBlank(centerString)) {
            log.warn("center text is blank");
            return ;
        }
        Font centerFont = centerTextInfo.getFont();
        if(Objects.isNull(centerFont)) {
            log.warn("center font is null");
            return ;
        }
        FontMetrics fm = gs.getFontMetrics(centerFont);
        Integer[] centerTextCols = centerTextInfo.getCenterTextCols();
        /// 如果是多行文字 都要做处理
        char[] chars = centerString.toCharArray();
        /// 所有字符中的最大的字符的宽度
        int maxWordWidth = getMaxWordWidth(chars, fm);
        // The seal height is divided by 6 in integer arithmetic. For example, height 240 and a
        // font height of 20 give scaleY = 40 / 20 = 2.0, shared by all lines.
        double scaleY = (sealRequest.getHeight() / 6) / (double) fm.getHeight();
        int currentStart = 0;
        // Line one covers indices 0 to cols[0] - 1. With cols {4, 3, 2}, the lines cover 0-3, 4-6
        // and 7-8.
        int currentEnd = centerTextCols[0] - 1;
        /// 绘制第一行
        drawLine(sealRequest, scaleY, chars, currentStart, currentEnd,
                gs, centerTextCols[0], maxWordWidth, LineEnum.ONE);
        /// 绘制第二行
        currentEnd ++;
        currentStart = currentEnd;
        // Later lines are drawn only while characters remain and their column count is non-null.
        if(currentStart >= chars.length) {
            return ;
        }
        if(Objects.isNull(centerTextCols[1])) {
            return ;
        }
        currentEnd += centerTextCols[1] - 1;
        drawLine(sealRequest, scaleY, chars, currentStart, currentEnd,
                gs, centerTextCols[1], maxWordWidth, LineEnum.TWO);
        currentEnd ++;
        currentStart = currentEnd;
        if(currentStart >= chars.length) {
            return ;
        }
        if(Objects.isNull(centerTextCols[2])) {
            return;
        }
        currentEnd += centerTextCols[2] - 1;
        /// 绘制第三行
        drawLine(sealRequest, scaleY, chars, currentStart, currentEnd,
                gs, centerTextCols[2], maxWordWidth, LineEnum.THREE);


    }

    /**
     * Lines ONE and THREE target 3/8 of the seal width and line TWO targets half of it. The line's
     * glyphs are spread so that the first and last characters span that target, then the whole run
     * is centred horizontally.
     */
    private void drawLine(HkEllipseInnerRequest sealRequest, double scaleY,
                          char[] chars, int currentStart, int currentEnd, Graphics2D gs,
                          Integer centerTextCol, int maxWordWidth, LineEnum lineEnum) {
        CenterTextInfo centerTextInfo = sealRequest.getCenterTextInfo();
        double scaleX;
        int targetWidth;
        if(LineEnum.THREE.equals(lineEnum)) {
            // For example, width 400 gives 400 * 3 >> 3 = 150. With maxWordWidth 20 and 5 columns,
            // scaleX = 150 / 100 = 1.5.
            targetWidth = sealRequest.getWidth() * 3 >> 3;
            scaleX = (double)targetWidth / (maxWordWidth * centerTextCol);
        }else if(LineEnum.ONE.equals(lineEnum)){
            targetWidth = sealRequest.getWidth() * 3 >> 3;
            scaleX = (double)targetWidth / (maxWordWidth * centerTextCol);
        } else {
            targetWidth = sealRequest.getWidth() >> 1;
            scaleX = getScaleXForTwo(sealRequest.getWidth(), centerTextCol, maxWordWidth);
        }
        AffineTransform affineTransform = AffineTransform.getScaleInstance(scaleX, scaleY);
        Font centerDeriveFont = centerTextInfo.getFont().deriveFont(affineTransform);
        /// 设置字体
        gs.setFont(centerDeriveFont);
        FontMetrics centerFontMetrics = gs.getFontMetrics(centerDeriveFont);

        /// 4个参数: startX：就是第一个的字符的X坐标、startY：textY、 内部空间中每个字符之间的空格
        int startY = 0;
        // Baselines sit at 3/8, 1/2 and 5/8 of the height, each lowered by half the ascent to
        // centre the glyphs. For height 240 that is 90, 120 and 150 before the ascent offset.
        int indexLine1 = sealRequest.getHeight() >> 2;
        if(LineEnum.ONE.equals(lineEnum)) {
            startY = indexLine1 + (indexLine1 >> 1) + (centerFontMetrics.getAscent() >> 1);
        }else if(LineEnum.TWO.equals(lineEnum)) {
            startY = (sealRequest.getHeight() >> 1) + (centerFontMetrics.getAscent() >> 1);
        } else {
            startY = (sealRequest.getHeight() >> 1) + (indexLine1 >> 1) +
                    (centerFontMetrics.getAscent() >> 1);


        }
        int totalWordWidth = getTotalWordWidth(chars, currentStart, currentEnd, centerFontMetrics);
        int spacing = 0;
        int spacingTotalWidth = 0;
        if(centerTextCol == 1) {
            spacing = 0;
            spacingTotalWidth = totalWordWidth;
        }else {
            // The gaps split the leftover target width. For example, a target of 150, a total of
            // 100 and 5 columns give (150 - 100) / 4 = 12, so spacingTotalWidth = 148.
            spacing = (targetWidth - totalWordWidth) / (centerTextCol - 1);
            spacingTotalWidth = totalWordWidth + ((centerTextCol - 1) * spacing);
        }
        if(spacing < 0) {
            spacing = 0;
        }
        /// 居中后的宽度
        int startX = (sealRequest.getWidth() >> 1) - (spacingTotalWidth >> 1);

        /// (一行中) 如果第一个是括号是（  就要把把括号向右缩3/1  最后一个不能是（   如果最后一个是  ）  第一个不是（  也要向左缩3/1
        int kuoWidthOfThree = getKuoWidthOfThree(centerFontMetrics);
        // The final line may hold fewer characters than its column count, so the end index is
        // clamped to the last character.
        if(currentEnd >= chars.length) {
            currentEnd = chars.length - 1;
        }
        // A leading left bracket moves the line left by a third of a bracket's width. Otherwise, a
        // trailing right bracket moves it right by the same amount.
        if(LEFT_CHINA_PARENTHESIS == chars[currentStart]) {
            startX -= kuoWidthOfThree;
        }else if(RIGHT_CHINA_PARENTHESIS == chars[currentEnd]){
            startX += kuoWidthOfThree;
        }
        int tempCurrentX = startX;
        int tempCurrentIndex = currentStart;
        for(;;) {
            gs.drawString(String.valueOf(chars[tempCurrentIndex]), tempCurrentX, startY);
            if(tempCurrentIndex == currentEnd) {
                break;
            }
            tempCurrentX += centerFontMetrics.charWidth(chars[tempCurrentIndex]);
            tempCurrentX += spacing;
            // Before any interior bracket, the pen steps back a third of a bracket's width,
            // matching the two-thirds width counted in getTotalWordWidth.
            if(tempCurrentIndex != currentStart
                    && (LEFT_CHINA_PARENTHESIS == chars[tempCurrentIndex + 1]
                        || RIGHT_CHINA_PARENTHESIS == chars[tempCurrentIndex + 1])){
                tempCurrentX -= kuoWidthOfThree;
            }
            tempCurrentIndex ++;


        }

    }

    private int getKuoWidthOfThree(FontMetrics fm) {
         // This is measured with the scaled font passed in, so the third tracks the current line's
         // horizontal stretch.
         return fm.charWidth('（') / 3;
    }

    /**
     * 获取当前行文字的总宽度
     */
    protected int getTotalWordWidth(char[] chars, int currentStart, int currentEnd,
                                    FontMetrics fm) {
        // Returns 0 for null or empty chars or a null metrics object. The end index is clamped the
        // same way as in drawLine.
        if(Objects.isNull(chars) || chars.length == 0 ||Objects.isNull(fm)) {
            return 0;
        }
        if(currentEnd >= chars.length) {
            currentEnd = chars.length - 1;
        }
        int totalWidth = 0;
        for(int i = currentStart; i <= currentEnd; i ++) {
            int tempWidth = fm.charWidth(chars[i]);
            if(LEFT_CHINA_PARENTHESIS == chars[i] || RIGHT_CHINA_PARENTHESIS == chars[i]) {
                // A bracket 30 wide counts as (30 << 1) / 3 = 20.
                tempWidth = (tempWidth << 1) / 3;
            }
            totalWidth += tempWidth;
        }
        return totalWidth;
    }

    private double getScaleXForTwo(int width, int counts, int maxWordWidth){
        // Halves the width, so for width 400, maxWordWidth 20 and 5 columns this returns 200 / 100
        // = 2.0.
        width = width >> 1;
        return (double)width / (maxWordWidth * counts);
    }

    /**
     * 绘制内边框
     */
    private void drawDoubleInnerBorder(HkEllipseInnerRequest sealRequest,
                                 Graphics2D gs) {
        int sealWidth = sealRequest.getWidth();
        int sealHeight = sealRequest.getHeight();

        int innerWidth = sealRequest.getDoubleInnerWidth();
        int innerHeight = sealRequest.getDoubleInnerHeight();

        int innerBorderWidth = sealRequest.getDoubleInnerBorderWidth();
        // This uses the same centring and half-stroke offset as the parent's inner border, but
        // reads the double-inner size and stroke width.
        int x = (sealWidth >>> 1) - (innerWidth >>> 1) + (innerBorderWidth >>> 1);
        int y = (sealHeight >>> 1) - (innerHeight >>> 1) + (innerBorderWidth >>> 1);
        Ellipse2D innerEllipse = new Ellipse2D.Float(x, y, innerWidth,
                innerHeight);
        gs.setStroke(new BasicStroke(innerBorderWidth));
        gs.draw(innerEllipse);
    }

    /**
     * Selects each line's target width and vertical position in drawLine.
     */
    private enum LineEnum {
        ONE,
        TWO,
        THREE
    }
}
