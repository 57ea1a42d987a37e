/*
 * Renders an elliptical seal onto a Graphics2D: an ellipse outline, optional upper and lower arc
 * text, a centre star or number, one or more horizontal text lines and a serial line.
 * validateRequest checks the fonts and sizes of each text part and throws SealSdkException on bad
 * values, and customDraw then paints the parts in a fixed order. A part is skipped, in both
 * validation and drawing, when its info object is null or it has no text. Text is measured with
 * the unscaled font, and a font scaled through an AffineTransform is derived so that the glyphs
 * fill the requested width and height. Positions are offsets from the image centre, and each
 * routine leaves its own derived font set on the Graphics2D.
 */
package com.valvotra.seal.sdk.drawer.impl;

import com.valvotra.seal.sdk.drawer.AbstractImageDrawer;
import com.valvotra.seal.sdk.drawer.request.InnerRequest;
import com.valvotra.seal.sdk.drawer.request.ellipse.CenterTextInfo;
import com.valvotra.seal.sdk.drawer.request.ellipse.EllipseInnerRequest;
import com.valvotra.seal.sdk.drawer.request.ellipse.HengTextInfo;
import com.valvotra.seal.sdk.drawer.request.ellipse.SerialTextInfo;
import com.valvotra.seal.sdk.drawer.request.ellipse.SurroundTextInfo;
import com.valvotra.seal.sdk.enums.CenterTypeEnum;
import com.valvotra.seal.sdk.exception.SealSdkException;
import com.valvotra.seal.sdk.util.StringUtils;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <li>Description:
 * 默认的椭圆图片生成器
 */
public class DefaultEllipseImageDrawer extends AbstractImageDrawer {
    private static final Logger log = LoggerFactory.getLogger(DefaultEllipseImageDrawer.class);


    /**
     * Strokes only the outline of the ellipse inscribed in the given bounding rectangle, so a
     * square rectangle gives a circle.
     */
    @Override
    protected void customDrawBoundary(int boundaryStartPointX, int boundaryStartPointY, int boundaryWidth, int boundaryHeight, Graphics2D g2d) {
        g2d.draw(new Ellipse2D.Float(boundaryStartPointX, boundaryStartPointY, boundaryWidth, boundaryHeight));
    }

    /**
     * Parts are painted in the order upper arc, centre, horizontal text, serial, lower arc, so a
     * later part overdraws an earlier one where they overlap. The request must be an
     * EllipseInnerRequest, or the cast throws ClassCastException.
     */
    @Override
    public <T extends InnerRequest> void customDraw(T innerRequest, Graphics2D g2d) {
        EllipseInnerRequest ellipseImageInnerRequest = (EllipseInnerRequest) innerRequest;

        // 获取椭圆中心坐标
        Point centerPoint = getCenterPoint(ellipseImageInnerRequest);

        // 环绕文（上）
        drawSurroundText(g2d, ellipseImageInnerRequest.getTopSurroundTextInfo(), centerPoint, true);

        // (中心位)
        drawCenterTextInfo(ellipseImageInnerRequest, g2d);

        // 横文文字
        drawHengText(ellipseImageInnerRequest, g2d);

        // 序列号
        drawSerial(ellipseImageInnerRequest, g2d);

        // 环绕文（下）
        drawSurroundText(g2d, ellipseImageInnerRequest.getBottomSurroundTextInfo(), centerPoint, false);
    }

    /**
     * Draws the serial text centred horizontally, below the image's vertical middle by
     * wordTopFromMid, stretched so that its widest glyph is getWidth() wide and its line is
     * getHeight() tall.
     */
    private void drawSerial(EllipseInnerRequest ellipseInnerRequest, Graphics2D g2d) {
        SerialTextInfo serialTextInfo = ellipseInnerRequest.getSerialTextInfo();

        if (serialTextInfo == null) {
            return;
        }
        if (StringUtils.isBlank(serialTextInfo.getText())) {
            return;
        }

        String serial = serialTextInfo.getText();
        char[] cs2 = serial.toCharArray();

        // 按指定的宽高缩放序列号字体
        FontMetrics fm1 = g2d.getFontMetrics(serialTextInfo.getFont());
        // The X scale is based on the widest single glyph, not the whole string. Example: a width
        // of 40 with a widest glyph of 20 gives 2.0; a height of 12 with a font line height of 16
        // gives 0.75.
        int serialMaxWord2 = getMaxWordWidth(cs2, fm1);
        AffineTransform at1 = AffineTransform.getScaleInstance(
                ((double) serialTextInfo.getWidth()) / serialMaxWord2, ((double) serialTextInfo.getHeight()) / fm1.getHeight());

        g2d.setFont(serialTextInfo.getFont().deriveFont(at1));
        FontMetrics metrics = g2d.getFontMetrics();
        int serialByteLength = getTotalWordWidth(cs2, metrics);
        // Centres the scaled string: a 200-wide image and a 60-wide string give x2 = 100 - 30 =
        // 70.
        int x2 = (ellipseInnerRequest.getWidth() >>> 1) - (serialByteLength >>> 1);
        // The box top sits wordTopFromMid below the middle, the box bottom is getHeight() lower,
        // and the baseline is raised by the descent so descenders stay inside the box.
        int y2 = (ellipseInnerRequest.getHeight() >>> 1) + serialTextInfo.getWordTopFromMid() + serialTextInfo.getHeight() - metrics.getDescent();
        log.debug("序列号坐标 x = {}, y = {}", x2, y2);
        g2d.drawString(serial, x2, y2);
    }

    /**
     * The unsigned shift halves the size and rounds down, so a 201 by 151 image gives (100, 75).
     * The arc text is laid out around this point.
     */
    protected Point getCenterPoint(InnerRequest ellipseImageInnerRequest) {
        return new Point((ellipseImageInnerRequest.getWidth() >>> 1), (ellipseImageInnerRequest.getHeight() >>> 1));
    }

    /**
     * Each part's check is independent and returns quietly for an absent or blank part, using the
     * same guards as the matching draw method, so only parts that will be drawn must have a font
     * and valid sizes.
     */
    @Override
    protected <T extends InnerRequest> void validateRequest(T innerRequest) {
        EllipseInnerRequest ellipseImageInnerRequest = (EllipseInnerRequest) innerRequest;

        // 上弦文
        validateTopSurroundTextInfo(ellipseImageInnerRequest.getTopSurroundTextInfo());

        // 横排文
        validateHengTextInfo(ellipseImageInnerRequest.getHengTextInfo(), ellipseImageInnerRequest);

        // 中心位置
        validateCenterTextInfo(ellipseImageInnerRequest.getCenterTextInfo());

        // 序列号
        validateSerialTextInfo(ellipseImageInnerRequest.getSerialTextInfo(), ellipseImageInnerRequest);

        // 下弦文
        validateBottomSurroundTextInfo(ellipseImageInnerRequest.getBottomSurroundTextInfo());
    }

    /**
     * Only the font is required here. The serial drawer divides by the widest glyph and the font
     * height, not by the configured width and height, so zero sizes are not rejected.
     */
    protected void validateSerialTextInfo(SerialTextInfo serialTextInfo, EllipseInnerRequest ellipseInnerRequest) {

        if (serialTextInfo == null) {
            return;

        }
        if (StringUtils.isBlank(serialTextInfo.getText())) {
            return;

        }
        if (serialTextInfo.getFont() == null) {
            throw new SealSdkException("序列号字体没有指定");

        }
    }

    /**
     * Width and height must be positive only for STAR and NUMBER. Other centre types pass with any
     * size and are not drawn by drawCenterTextInfo.
     */
    private void validateCenterTextInfo(CenterTextInfo centerTextInfo) {

        if (null == centerTextInfo) {
            return;

        }

        if (StringUtils.isBlank(centerTextInfo.getText())) {
            return;

        }

        if (centerTextInfo.getFont() == null) {
            throw new SealSdkException("中文文字字体为空");

        }

        if (null == centerTextInfo.getCenterTypeEnum()) {
            throw new SealSdkException("中心内容 centerTypeEnum为空");

        }

        if (CenterTypeEnum.STAR.equals(centerTextInfo.getCenterTypeEnum()) || CenterTypeEnum.NUMBER.equals(centerTextInfo.getCenterTypeEnum())) {

            if (centerTextInfo.getWidth() <= 0) {
                throw new SealSdkException("中心内容 width <= 0");

            }
            if (centerTextInfo.getHeight() <= 0) {
                throw new SealSdkException("中心内容 height <= 0");

            }
        }
    }

    /**
     * Width and height must be positive because the lower arc is drawn with scaleX, which this
     * method does not check. When scaleX is zero, doDrawSurroundText divides these sizes by the
     * measured glyph size.
     */
    private void validateBottomSurroundTextInfo(SurroundTextInfo bottomSurroundTextInfo) {

        if (bottomSurroundTextInfo == null) {
            return;

        }
        if (StringUtils.isBlank(bottomSurroundTextInfo.getText())) {
            return;

        }
        if (null == bottomSurroundTextInfo.getFont()) {
            throw new SealSdkException("下弦文字体为空");

        }
        if (bottomSurroundTextInfo.getArcAng() <= 0) {
            throw new SealSdkException("下弦文字符串所占扇区角度应该大于0");

        }
        // Only an exact zero is rejected here, so a negative factor passes. A negative factor
        // moves the glyphs outward instead of toward the centre.
        if (bottomSurroundTextInfo.getMinRat() == 0F) {
            throw new SealSdkException("下弦文从边线向中心的移动因子等于0");

        }
        if (bottomSurroundTextInfo.getWidth() <= 0) {
            throw new SealSdkException("下弦文的宽度应该大于0");
        }
        if (bottomSurroundTextInfo.getHeight() <= 0) {
            throw new SealSdkException("下弦文的高度应该大于0");

        }
    }

    /**
     * Text counts as present if either the single text or a non-empty text list is set, matching
     * drawHengText. Sizes are not checked, because zero sizes select the default layout.
     */
    protected void validateHengTextInfo(HengTextInfo hengTextInfo, EllipseInnerRequest ellipseImageInnerRequest) {
        if (hengTextInfo == null) {
            return;
        }

        List<String> textList = hengTextInfo.getTextList();
        if (StringUtils.isBlank(hengTextInfo.getText()) && (null == textList || textList.isEmpty())) {
            return;
        }

        if (null == hengTextInfo.getFont()) {
            throw new SealSdkException("横向文字体为空");
        }
    }

    /**
     * The upper arc needs a positive scaleX, so it never takes the size-based scaling branch in
     * doDrawSurroundText. The lower arc is checked for width and height instead.
     */
    private void validateTopSurroundTextInfo(SurroundTextInfo surroundTextInfo) {
        if (surroundTextInfo == null) {
            return;
        }

        if (StringUtils.isBlank(surroundTextInfo.getText())) {
            return;
        }

        if (StringUtils.isBlank(surroundTextInfo.getText())) {
            throw new SealSdkException("环绕文文字为空");
        }
        if (surroundTextInfo.getFont() == null) {
            throw new SealSdkException("环绕文文字字体为空");

        }
        if (surroundTextInfo.getScaleX() <= 0) {
            throw new SealSdkException("环绕文文字在X轴方向上伸缩比例应该大于0");

        }
        if (surroundTextInfo.getArcAng() <= 0) {
            throw new SealSdkException("环绕文文字所占扇区的角度大小应该大于0");

        }
        if (surroundTextInfo.getMinRat() <= 0) {
            throw new SealSdkException("环绕文文字从边线向中心的移动因子应该大于0");

        }
    }

    /**
     * The baseline ellipse is the image's half-width and half-height, shrunk by the font ascent so
     * the glyphs stay inside the image. Example: centre (100, 75) with ascent 20 gives radii 80
     * and 55.
     */
    private void drawSurroundText(Graphics2D g2, SurroundTextInfo textInfo, Point center, boolean trueTop) {
        if (textInfo == null) {
            return;
        }
        if (StringUtils.isBlank(textInfo.getText())) {
            return;
        }

        int descent = g2.getFontMetrics(textInfo.getFont()).getAscent();

        // 椭圆画笔的半径
        int radioX = center.x - descent;
        int radioY = center.y - descent;

        doDrawSurroundText(g2, textInfo, center, radioX, radioY, trueTop);
    }

    /**
     * Samples the ellipse every 0.5 degrees over the arc, adds up the chord lengths to get an
     * approximate arc length, then spreads the characters evenly by arc length. Each character is
     * rotated to the local tangent and pushed toward the centre by minRat times its height.
     */
    protected void doDrawSurroundText(Graphics2D g2, SurroundTextInfo textInfo, Point center, int radioX, int radioY, boolean trueTop) {
        int arcAng = textInfo.getArcAng();
        String text = textInfo.getText();

        // 文字缩放
        double unitX = textInfo.getScaleX();
        double unitY = 1;
        // With no X scale, both scales come from the target sizes: the widest glyph is stretched
        // to getWidth(), and the font line height to getHeight().
        if (unitX == 0) {
            FontMetrics font = g2.getFontMetrics(textInfo.getFont());
            char[] cs = text.toCharArray();
            int wStr = getMaxWordWidth(cs, font);
            unitX = ((double) textInfo.getWidth()) / wStr;

            int ascent = font.getHeight();
            unitY = ((double) textInfo.getHeight()) / ascent;
        }

        // 文字从边线向中心的移动因子
        float minRat = textInfo.getMinRat();

        // 起始角度
        double initJiao = 0;
        // Angles are in degrees with y pointing down, so -90 is straight above the centre and 90
        // straight below. Example: arcAng 120 gives -150 to -30 for the upper arc and 30 to 150
        // for the lower arc. The division is in float, so an odd arcAng yields a half degree.
        if (trueTop) {
            initJiao = -90 - arcAng / 2F;
        } else {
            initJiao = 90 - arcAng / 2F;
        }

        // One sample per 0.5 degree, rounded up. arcAng 120 gives 240 steps and 241 stored angles.
        // Because the steps are fixed at 0.5, the last sample can pass the arc end by up to half a
        // degree.
        int arrayLenth = (int) Math.ceil(((float) arcAng) / 0.5);

        // 从起始角度开始，每隔0.5度存放一个角度
        int index = 0;
        double[] jiaoArr = new double[arrayLenth + 1];
        // 该点距离起始点的弧长
        double[] lenthArr = new double[arrayLenth + 1];

        double sumLenth = 0;
        jiaoArr[index] = initJiao;
        lenthArr[index] = sumLenth;

        index++;
        // 循环计算出椭圆上所有点端坐标
        double hj3 = initJiao * Math.PI / 180F;
        // Point on the ellipse at the start angle. Each loop step measures the straight chord from
        // the previous point to the next one.
        double point1X = radioX * Math.cos(hj3) + center.getX();
        double point1Y = radioY * Math.sin(hj3) + center.getY();

        double nextStartJiao = initJiao + 0.5;
        for (int i = index; i < arrayLenth + 1; i++) {

            double hj2 = nextStartJiao * Math.PI / 180F;
            double point2X = radioX * Math.cos(hj2) + center.getX();
            double point2Y = radioY * Math.sin(hj2) + center.getY();

            // lenthArr[i] is the cumulative arc length from the start angle up to jiaoArr[i], so
            // the array only grows, which the lookup below needs.
            sumLenth = sumLenth + Math.sqrt((point1X - point2X) * (point1X - point2X) + (point1Y - point2Y) * (point1Y - point2Y));

            jiaoArr[i] = nextStartJiao;
            lenthArr[i] = sumLenth;

            nextStartJiao = nextStartJiao + 0.5;
            point1X = point2X;
            point1Y = point2Y;
        }
        // 弧的总长估算结束

        Font arcTextFont = textInfo.getFont();
        g2.setFont(arcTextFont);
        // Scaled but unrotated copy of the font, used only for measuring. The drawing font is
        // rebuilt for each character with its rotation.
        Font scaledFont = arcTextFont.deriveFont(AffineTransform.getScaleInstance(unitX, unitY));

        // 计算每个弦文字符的位置
        int wordCount = text.length();
        // The arc is split into wordCount equal slices and each character is centred in its slice.
        // Example: 4 characters on a 400-long arc go to lengths 50, 150, 250 and 350.
        double startLenth = sumLenth / wordCount;
        for (int j = 0; j < wordCount; j++) {

            // 字符中点所在的弧长
            double word_start_XLenth = j * startLenth + startLenth / 2F;

            // 根据弧长查找字符所在的角度
            double jiaodu = 0;
            // Finds the sample interval holding the target length and snaps to the nearer
            // endpoint, so each character's angle is a multiple of 0.5 degrees from the start
            // angle. If no interval matches, jiaodu stays 0, the right-hand end of the horizontal
            // axis.
            for (int k = 0; k < lenthArr.length - 1; k++) {
                // 判断字符的起始点在第n个0.5弧长之间如果word_start_XLenth在第k个和第k+1个之间
                if (lenthArr[k] <= word_start_XLenth && word_start_XLenth <= lenthArr[k + 1]) {
                    // 弧长是否在中间位置往前/往后
                    if (word_start_XLenth >= (lenthArr[k] + lenthArr[k + 1]) / 2) {
                        jiaodu = jiaoArr[k + 1];
                    } else {
                        jiaodu = jiaoArr[k];
                    }
                    break;
                }
            }

            // 得到每个字的角度和坐标
            double jiaodu2 = jiaodu * Math.PI / 180F;
            double xx = (float) radioX * (float) Math.cos(jiaodu2) + center.getX();
            double yy = (float) radioY * (float) Math.sin(jiaodu2) + center.getY();

            // 计算每个字的切线角度
            double xl = radioY * Math.cos(jiaodu2);
            double yl = -radioX * Math.sin(jiaodu2);
            // The tangent of (rX cos t, rY sin t) is (-rX sin t, rY cos t), and atan2(xl, yl)
            // gives its direction. At the top (t = -90) this is 0, pointing right, and at the
            // bottom (t = 90) it is pi, pointing left.
            double touAng = Math.atan2(xl, yl);

            double CPointX = 0;
            double CPointY = 0;
            // The tangent turned a quarter turn, which points toward the centre at both ends. At
            // the top, pi/2 points down (y grows downward); at the bottom, 3pi/2 points up.
            double angelA = touAng + Math.PI / 2F;

            // 下半部的文字倒序取字符
            int strIndex = j;
            // The lower-arc angles run from 30 to 150, which goes right to left on screen, so the
            // characters are taken in reverse order to read left to right.
            if (!trueTop) {
                strIndex = text.length() - 1 - strIndex;
            }
            String word = text.substring(strIndex, strIndex + 1);
            g2.setFont(scaledFont);
            FontMetrics font2 = g2.getFontMetrics();
            int h = font2.getAscent();
            int ldg = font2.getLeading();
            int stringWidth = font2.stringWidth(word);
            // The inward push uses the ascent minus the leading, scaled by minRat.
            int hh = h - ldg;
            // The glyph is moved half its width back along the tangent so its centre lands on the
            // sample point. The final rotation comes out as 0 at the top and 2pi at the bottom, so
            // the centre characters of both arcs stand upright.
            if (trueTop) {
                // 上半部的文字此文字角度切线角度+90度
                CPointX = xx + hh * minRat * Math.cos(angelA);
                CPointY = yy + hh * minRat * Math.sin(angelA);

                CPointX = CPointX + -(stringWidth) / 2F * Math.cos(touAng);
                CPointY = CPointY + -(stringWidth) / 2F * Math.sin(touAng);
                angelA = angelA - Math.PI / 2F;
            } else {
                // 下半部的文字此文字角度切线角度+90度从左到右
                CPointX = xx + hh * minRat * Math.cos(angelA);
                CPointY = yy + hh * minRat * Math.sin(angelA);

                CPointX = CPointX + (stringWidth) / 2F * Math.cos(touAng);
                CPointY = CPointY + (stringWidth) / 2F * Math.sin(touAng);
                angelA = angelA + Math.PI / 2F;
            }

            // The rotation is applied before the scale, so the glyph is stretched in its own axes
            // and then turned to the arc.
            AffineTransform at = AffineTransform.getRotateInstance(angelA);
            // The font used for drawing carries the rotation and the horizontal and vertical scale.
            // scaledFont is used only to measure ascent, leading and width.
            at.scale(unitX, unitY);
            g2.setFont(arcTextFont.deriveFont(at));

            g2.drawString(word, (float) CPointX, (float) CPointY);
        }
    }

    /**
     * 画中心五角星或中心数字
     */
    private void drawCenterTextInfo(EllipseInnerRequest ellipseImageInnerRequest, Graphics2D g2) {
        // STAR and NUMBER share a vertical scale that maps the font ascent to getHeight(). Any
        // other centre type draws nothing.
        CenterTextInfo centerTextInfo = ellipseImageInnerRequest.getCenterTextInfo();
        if (centerTextInfo == null) {
            return;
        }
        if (StringUtils.isBlank(centerTextInfo.getText())) {
            return;
        }
        String centerText = centerTextInfo.getText();
        char[] cs1 = centerText.toCharArray();

        FontMetrics fm1 = g2.getFontMetrics(centerTextInfo.getFont());
        // 拉伸文字比例
        double scaleY = ((double) centerTextInfo.getHeight()) / fm1.getAscent();
        // For STAR, the X scale equals the Y scale, keeping the proportions for the width
        // measurement.
        double scaleX = scaleY;

        // Only the scaled width of the text is used here, to size the star. The text itself is not
        // drawn.
        if (CenterTypeEnum.STAR.equals(centerTextInfo.getCenterTypeEnum())) {

            // 五角星
            log.debug("centerText scaleX = {}, scaleY = {}", scaleX, scaleY);
            AffineTransform at1 = AffineTransform.getScaleInstance(scaleX, scaleY);
            g2.setFont(centerTextInfo.getFont().deriveFont(at1));
            FontMetrics metrics = g2.getFontMetrics();
            int wordWidth = getTotalWordWidth(cs1, metrics);
            int drawX = (ellipseImageInnerRequest.getWidth() >>> 1) - (wordWidth >>> 1);
            int drawY = ellipseImageInnerRequest.getHeight() - (ellipseImageInnerRequest.getHeight() * 3 >> 3);
            int x = (ellipseImageInnerRequest.getWidth() >>> 1);
            int y = (ellipseImageInnerRequest.getHeight() >>> 1);
            // The star is centred in the image, and its outer radius is half the scaled text width
            // plus 10 pixels. Example: a width of 40 gives a radius of 30.
            drawStar(g2, x, y, (wordWidth >>> 1) + 10);

        } else if (CenterTypeEnum.NUMBER.equals(centerTextInfo.getCenterTypeEnum())) {

            // 中心位
            int maxWordWidth = getMaxWordWidth(cs1, fm1);
            // NUMBER stretches the widest single glyph to getWidth(), so the X scale can differ
            // from the Y scale.
            scaleX = ((double) centerTextInfo.getWidth()) / maxWordWidth;

            log.debug("centerText scaleX = {}, scaleY = {}", scaleX, scaleY);
            AffineTransform at1 = AffineTransform.getScaleInstance(scaleX, scaleY);
            g2.setFont(centerTextInfo.getFont().deriveFont(at1));
            FontMetrics metrics = g2.getFontMetrics();
            int wordWidth = getTotalWordWidth(cs1, metrics);
            int drawX = (ellipseImageInnerRequest.getWidth() >>> 1) - (wordWidth >>> 1);
            // The baseline sits at 9/16 of the height, rounded from the integer shift, raised by
            // half the descent. Example: height 160 gives 160 - 70 = 90, minus descent/2.
            int drawY = ellipseImageInnerRequest.getHeight() - (ellipseImageInnerRequest.getHeight() * 7 >> 4) - (metrics.getDescent() >> 1);
            g2.drawString(centerText, drawX, drawY);
        }
    }

    /**
     * 画五角星
     *
     * @param g 画笔
     * @param x 中心点x坐标
     * @param y 中心点y坐标
     * @param r 外接圆半径
     */
    private void drawStar(Graphics2D g, int x, int y, int r) {
        // 72度对应的弧度
        double angle = 1.2566370614359172;
        // 顶点
        int topX = x;
        int topY = y - r;
        // 左右两个顶点
        int leftX = (int) (x - Math.sin(angle) * r);
        // The two side points are 72 degrees either side of the top point, on the circle of radius
        // r. The casts truncate toward zero.
        int rightX = (int) (x + Math.sin(angle) * r);
        int sideY = (int) (y - Math.cos(angle) * r);
        // 下方两个顶点
        int bottomLeftX = (int) (x - Math.sin(angle / 2) * r);
        // The bottom points are 36 degrees either side of straight down, which is 144 degrees from
        // the top.
        int bottomRightX = (int) (x + Math.sin(angle / 2) * r);
        int bottomY = (int) (y + Math.cos(angle / 2) * r);
        // 与左右顶点同高的内侧交点
        int innerX = (int) (x + Math.cos(angle) * Math.tan(angle / 2) * r);

        // The star is filled as a triangle (pn1) and a quadrilateral (pn2) that overlap, both
        // joined at the inner point on the line through the side points. Together they cover the
        // five-pointed outline.
        Polygon pn1 = new Polygon();
        Polygon pn2 = new Polygon();
        pn1.addPoint(leftX, sideY);
        pn1.addPoint(bottomRightX, bottomY);
        pn1.addPoint(innerX, sideY);
        pn2.addPoint(topX, topY);
        pn2.addPoint(innerX, sideY);
        pn2.addPoint(rightX, sideY);
        pn2.addPoint(bottomLeftX, bottomY);
        g.fillPolygon(pn1);
        g.fillPolygon(pn2);
    }

    /**
     * 画横文文字
     */
    private void drawHengText(EllipseInnerRequest ellipseImageInnerRequest, Graphics2D g2) {
        // A non-empty text list wins over the single text. The single text uses a default layout
        // unless width, height and wordTopFromMid are all non-zero.
        HengTextInfo hengTextInfo = ellipseImageInnerRequest.getHengTextInfo();
        if (hengTextInfo == null) {
            return;
        }
        List<String> textList = hengTextInfo.getTextList();
        if (StringUtils.isBlank(hengTextInfo.getText()) && (null == textList || textList.isEmpty())) {
            return;
        }

        if (null != textList && !textList.isEmpty()) {
            drawHengTextLines(ellipseImageInnerRequest, hengTextInfo, g2);
        } else {

            FontMetrics fm1 = g2.getFontMetrics(hengTextInfo.getFont());
            String text = hengTextInfo.getText();
            char[] cs1 = text.toCharArray();
            int maxWordWidth = getMaxWordWidth(cs1, fm1);
            int drawX = 0;
            int drawY = 0;
            // In the default layout the text fills half the image width and one eighth of its
            // height. Example: a 200 by 160 image gives a 100-wide, 20-tall block with its
            // baseline at 120 plus the descent.
            if (0 == hengTextInfo.getWidth() || 0 == hengTextInfo.getHeight() || 0 == hengTextInfo.getWordTopFromMid()) {
                // 拉伸文字比例
                int serialByteLength = getTotalWordWidth(cs1, fm1);
                double scaleY = ((double) (ellipseImageInnerRequest.getHeight() >> 3)) / fm1.getHeight();
                double scaleX = ((double) (ellipseImageInnerRequest.getWidth() >> 1)) / serialByteLength;

                AffineTransform at1 = AffineTransform.getScaleInstance(scaleX, scaleY);
                g2.setFont(hengTextInfo.getFont().deriveFont(at1));
                FontMetrics metrics = g2.getFontMetrics();
                int totalWordWidth = getTotalWordWidth(cs1, metrics);
                drawX = (ellipseImageInnerRequest.getWidth() >> 1) - (totalWordWidth >> 1);
                drawY = (ellipseImageInnerRequest.getHeight() * 3 >> 2) + metrics.getDescent();
            } else {
                // 拉伸文字比例
                double scaleY = ((double) hengTextInfo.getHeight()) / fm1.getHeight();
                // Explicit sizes scale like the serial: the widest glyph fills getWidth(), the
                // line height fills getHeight(), and the box is placed wordTopFromMid below the
                // middle.
                double scaleX = ((double) hengTextInfo.getWidth()) / maxWordWidth;

                AffineTransform at1 = AffineTransform.getScaleInstance(scaleX, scaleY);
                g2.setFont(hengTextInfo.getFont().deriveFont(at1));
                FontMetrics metrics = g2.getFontMetrics();
                int wordWidth = getTotalWordWidth(cs1, metrics);
                drawX = (ellipseImageInnerRequest.getWidth() >> 1) - (wordWidth >> 1);
                drawY = (ellipseImageInnerRequest.getHeight() >>> 1) + hengTextInfo.getWordTopFromMid() + hengTextInfo.getHeight() - metrics.getDescent();

            }
            log.debug("横向文坐标 x = {}, y = {}", drawX, drawY);
            g2.drawString(text, drawX, drawY);
        }
    }

    /**
     * 描述：多横向文画法
     */
    private void drawHengTextLines(EllipseInnerRequest ellipseImageInnerRequest, HengTextInfo hengTextInfo, Graphics2D g2) {

        // The caller guarantees a non-empty list. All lines share one font whose X scale makes the
        // longest string span half the image width.
        List<String> textList = hengTextInfo.getTextList();

        FontMetrics fm1 = g2.getFontMetrics(hengTextInfo.getFont());

        // 7/8的比例
        // 拉伸文字比例
        int um = (ellipseImageInnerRequest.getHeight() >>> 3);// 中间间距
        // The block height is 1.25 times one eighth of the image height, split evenly between the
        // lines. Example: height 160 gives um 20, ratio 10 + 15 = 25, and 12 per line for 2 lines.
        int ratio = (um >>> 1) + ((um * 3) / 4);
        int hight = ratio / textList.size();
        double scaleY = ((double) hight) / fm1.getHeight();
        double scaleX = 0;

        // 获取比例scaleX
        int drawY = ((ellipseImageInnerRequest.getHeight() >> 1) + um + (um >> 2));
        // Using >= keeps the last of several equally long strings. Starting len at
        // Integer.MIN_VALUE means the first element is always picked, so index never stays -1 for
        // a non-empty list.
        int index = -1;
        int position = 0;
        int len = Integer.MIN_VALUE;
        for (String str : textList) {
            if (str.length() >= len) {
                index = position;
                len = str.length();// 比较最长字符串长度
            }
            position++;
        }
        char[] cs1 = textList.get(index).toCharArray(); // 最长字符串
        int wordWidth = getTotalWordWidth(cs1, fm1);
        // The longest string is measured by character count and by its width at the unscaled font,
        // so a shorter but wider string can come out wider than half the image.
        scaleX = ((double) (ellipseImageInnerRequest.getWidth() >> 1)) / wordWidth;

        AffineTransform at1 = AffineTransform.getScaleInstance(scaleX, scaleY);
        g2.setFont(hengTextInfo.getFont().deriveFont(at1));

        for (String text : textList) {
            char[] cs = text.toCharArray();
            FontMetrics metrics = g2.getFontMetrics();
            int wordLength = getTotalWordWidth(cs, metrics);
            int drawX = (ellipseImageInnerRequest.getWidth() >> 1) - (wordLength >> 1);
            // The baseline moves down one scaled line height before each draw. The first line ends
            // one line below the start at H/2 + um + um/4, for example 105 when the height is 160.
            drawY += metrics.getHeight();
            g2.drawString(text, drawX, drawY);
        }
    }

    /**
     * 描述：画辅助线
     */
    protected void helpLine(InnerRequest imageInnerRequest, Graphics2D g2) {
        // Draws black guide lines across the whole image: horizontals at the top, the middle, and
        // about 5/8, 3/4 and 7/8 of the height, and verticals at the edges and each quarter of the
        // width. The previous colour is restored at the end.
        Color c = g2.getColor();
        g2.setColor(Color.black);

        int width = imageInnerRequest.getWidth();
        int height = imageInnerRequest.getHeight();
        // 画横线
        g2.drawLine(0, 0, width, 0);

        // The half height is rounded down, so the derived guides are integer approximations.
        // Example: height 150 gives ht 75, lines at 75, 112 and 93, and t8 37 puts the last line
        // at 150 - 18 = 132.
        int ht = height >>> 1;
        g2.drawLine(0, ht, width, ht);
        g2.drawLine(0, (ht + ht / 2), width, (ht + ht / 2));
        g2.drawLine(0, (ht + ht / 4), width, (ht + ht / 4));

        int t8 = ht >>> 1;
        g2.drawLine(0, imageInnerRequest.getHeight() - (t8 / 2), width, imageInnerRequest.getHeight() - (t8 / 2));

        g2.setColor(Color.black);

        // 画竖线
        int h = imageInnerRequest.getHeight();
        g2.drawLine(0, 0, 0, h);
        g2.drawLine(imageInnerRequest.getWidth(), 0, imageInnerRequest.getWidth(), h);
        g2.drawLine(width / 2, 0, width / 2, h);

        g2.drawLine(width / 4, 0, width / 4, h);
        g2.drawLine(width / 2 + width / 4, 0, width / 2 + width / 4, h);
        g2.setColor(c);
    }

}
