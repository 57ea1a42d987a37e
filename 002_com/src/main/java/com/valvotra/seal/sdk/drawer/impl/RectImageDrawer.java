/*
 * Draws the body of a rectangular seal image: a rectangle boundary, the request text laid out in a
 * grid of rows and columns, and an optional code line along the bottom edge. customDraw fits the
 * text into the area inside the border by deriving scaled fonts from the request font. When
 * lastFixWordCount is zero it uses a two-group plan of normal and stretched columns; otherwise it
 * uses a three-group plan whose last group holds the trailing characters. Each plan computes
 * fonts, column gaps and row pitches, then hands them to a left-to-right or right-to-left drawer
 * chosen by the layout type, which walks the characters in order and draws each one separately.
 * customDraw sets the request font on the Graphics2D first, and later steps read the metrics of
 * that current font, so that call must stay first.
 */
package com.valvotra.seal.sdk.drawer.impl;

import com.valvotra.seal.sdk.drawer.AbstractImageDrawer;
import com.valvotra.seal.sdk.drawer.request.InnerRequest;
import com.valvotra.seal.sdk.drawer.request.rect.RectImageInnerRequest;
import com.valvotra.seal.sdk.enums.FontLayoutTypeEnum;
import com.valvotra.seal.sdk.enums.FontPullTypeEnum;
import com.valvotra.seal.sdk.exception.SealSdkException;
import com.valvotra.seal.sdk.util.StringUtils;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Rectangular seal drawer that plugs into AbstractImageDrawer through the customDrawBoundary,
 * customDraw and validateRequest overrides.
 */
public class RectImageDrawer extends AbstractImageDrawer {

    private static final Logger log = LoggerFactory.getLogger(RectImageDrawer.class);

    /**
     * Outlines the boundary with drawRect, which puts the right and bottom edges at x + width and
     * y + height, using the current stroke and color of g2.
     */
    @Override
    protected void customDrawBoundary(int boundaryStartPointX, int boundaryStartPointY,
                                      int boundaryWidth, int boundaryHeight, Graphics2D g2d) {
        g2d.drawRect(boundaryStartPointX, boundaryStartPointY, boundaryWidth, boundaryHeight);
    }

    @Override
    public <T extends InnerRequest> void customDraw(T obj, Graphics2D g2) {
        // The cast assumes callers pass a RectImageInnerRequest; any other InnerRequest fails here
        // with a ClassCastException.
        RectImageInnerRequest request = (RectImageInnerRequest) obj;
        // 1.设置原始字体
        g2.setFont(request.getFont());
        // These metrics, and the plain g2.getFontMetrics() calls in the layout methods, read the
        // request font set just above, which is why setFont must come first.
        FontMetrics metrics = g2.getFontMetrics();
        char[] chars = request.getText().toCharArray();
        // 2.在原始字体上测量最宽的字
        int maxWidthWord = getMaxWordWidth(chars, metrics);
        // 3.印章内部宽度
        int innerWidth = getInnerLen(request.getWidth(), request.getBorderWidth());
        // 印章内部高度，有底部编码时减去编码高度
        int innerHeight = getInnerLen(request.getHeight(), request.getBorderWidth());
        // The code line takes its height from the bottom of the inner area. For example, an inner
        // height of 180 with codeHeight 30.7 leaves 150 for the text, because the cast truncates.
        int low = 0;
        if (StringUtils.isNotBlank(request.getBottomCode()))
            low = (int) request.getCodeHeight();
        innerHeight = innerHeight - low;
        log.debug("innerWidth = {}, innerHeight = {}， borderWidth = {}", innerWidth, innerHeight, request.getBorderWidth());

        // Only the zero test on lastFixWordCount is used here. A non-zero value means groupRowCol
        // is read as six entries; otherwise it is read as four.
        if (request.getLastFixWordCount() != 0)
            drawContainFixCount(chars, maxWidthWord, innerWidth, innerHeight, request, g2);
        else
            drawNormalRule(chars, maxWidthWord, innerWidth, innerHeight, request, g2);

        // 底部编码
        drawBottomCode(innerWidth, request, g2);
    }

    /**
     * 普通算法规则
     *  @param chars         正文字符
     * @param maxWidthWord  不拉伸字体中最宽字的宽度
     * @param innerWidth    印章内部宽度
     * @param innerHeight   印章内部高度
     * @param request       请求参数
     * @param g2            Graphics 2
     */
    private void drawNormalRule(char[] chars, int maxWidthWord, int innerWidth, int innerHeight,
                                RectImageInnerRequest request, Graphics2D g2) {
        // groupRowCol is read as {normalRow, normalCol, pullRow, pullCol}. Normal columns hold
        // normalRow rows, stretched columns hold pullRow rows, and both groups share the inner
        // width.
        int[] rowCol = request.getGroupRowCol();
        int normalRow = rowCol[0];
        int normalCol = rowCol[1];
        int pullRow = rowCol[2];
        int pullCol = rowCol[3];
        log.debug("normalRow = {}, normalCol = {}, pullRow = {}, pullCol = {}",
                normalRow, normalCol, pullRow, pullCol);
        FontMetrics metrics = g2.getFontMetrics();
        double scaleX = 0.0;
        // scaleX makes normalCol columns of the widest unscaled character fill their share of
        // innerWidth. With no stretched group, for example innerWidth 200, normalCol 2 and
        // maxWidthWord 20, the factor is 400/2/40 = 5, so each column is 100 wide.
        if (pullRow == 0 && pullCol == 0)
            scaleX = (double) innerWidth * normalCol / (pullCol + normalCol) / (normalCol * maxWidthWord);
        else {
            // 拉伸列数为 1 时，不拉伸字体让出一个字宽
            if (pullCol == 1)
                scaleX = (double) (innerWidth * normalCol - maxWidthWord) / (pullCol + normalCol) / (normalCol * maxWidthWord);
            else
                scaleX = (innerWidth * normalCol) / (double) (pullCol + normalCol) / (normalCol * maxWidthWord);
        }

        // scaleY makes normalRow lines of the request font's full height (ascent, descent and
        // leading) fill innerHeight. For example, innerHeight 150 with 3 rows and a height of 25
        // gives 2.0.
        double scaleY = innerHeight / (double) (normalRow * metrics.getHeight());
        log.debug("不拉伸字体 scaleX = {}, scaleY = {}", scaleX, scaleY);
        AffineTransform at = AffineTransform.getScaleInstance(scaleX, scaleY);
        // deriveFont with this transform scales glyphs independently on each axis, so characters
        // can come out wider or taller than their natural shape.
        Font normalFont = g2.getFont().deriveFont(at);

        // 测量普通字体的最大宽度
        int normalFontMaxWidth = getMaxWordWidth(chars, g2.getFontMetrics(normalFont));

        // 普通字体的行距
        int normalRowInterval = getRowInterval(request.getText(), normalFont, g2);
        // normalPartingLine is the row pitch. Row k's lower dividing line sits k times this value
        // below the top border, and its baseline is raised from that line by normalRowInterval.
        int normalPartingLine = innerHeight / rowCol[0];

        log.debug("不拉伸字体基本信息：normalFontMaxWidth = {}, normalRowInterval = {}, normalPartingLine = {}",
                normalFontMaxWidth, normalRowInterval, normalPartingLine);

        Font pullFont = null;
        // 拉伸行列基本信息
        int pullPartingLine = 0;
        // The stretched font exists only when both pullRow and pullCol are non-zero; otherwise
        // pullFont stays null and the drawers lay out normal columns only.
        if (pullRow != 0 && pullCol != 0) {
            // scaleX2 sizes the stretched columns so that both groups together fill innerWidth.
            // With innerWidth 200, normalCol 2, pullCol 1 and maxWidthWord 20, the normal scaleX
            // is (400-20)/3/40 ≈ 3.17, about 63 per column and 127 for two. scaleX2 is
            // (200+20)/3/20 ≈ 3.67, about 73, so the normal group gives up 20/3 of width to the
            // single stretched column and the total stays 200.
            double scaleX2 = 0.0;
            // 拉伸字体的横向缩放比例
            if (pullCol == 1)
                scaleX2 =  (double) (innerWidth * pullCol + maxWidthWord) / (pullCol + normalCol) / (pullCol * maxWidthWord);
            else
                scaleX2 =  (double) (innerWidth * pullCol - maxWidthWord) / (pullCol + normalCol) / (pullCol * maxWidthWord);
            // Unlike scaleY, this divides by ascent plus descent without leading, so stretched
            // glyphs come out slightly larger relative to their row pitch when the font has
            // leading.
            double scaleY2 = (innerHeight) / (double) (pullRow * (metrics.getAscent() + metrics.getDescent()));
            log.debug("不拉伸字体 scaleX = {}, scaleY = {}", scaleX2, scaleY2);
            AffineTransform at2 = AffineTransform.getScaleInstance(scaleX2, scaleY2);
            pullFont = g2.getFont().deriveFont(at2);

            // 拉伸行列基本信息
            pullPartingLine = innerHeight / pullRow;
        }

        FontMetrics fontMetrics = null;
        int pullRowInteval = 0;
        if (pullFont != null) {
            fontMetrics = g2.getFontMetrics(pullFont);
            // 拉伸字体的行距
            pullRowInteval = getRowInterval(request.getText(), pullFont, g2);
        }
        // 拉伸字体的最大宽度
        int pullFontMaxWidth = getMaxWordWidth(chars, fontMetrics);

        log.debug("拉伸字体的基本信息：pullFontMaxWidth = {}, pullRowInterval = {}, pullPartingLine = {}",
                pullFontMaxWidth, pullRowInteval, pullPartingLine);
        // 列间隔：剩余宽度在所有列的两侧均分
        int colInterval = (innerWidth - (normalFontMaxWidth * rowCol[1] + pullFontMaxWidth * rowCol[3])) / (rowCol[1] + rowCol[3] + 1);
        if (colInterval < 0) {
            colInterval = 0;
        }
        log.debug("列间隔 colInterval = {}", colInterval);

        // The layout type alone picks the drawer; any value other than LEFT_RIGHT_UP_DOWN draws
        // the columns right to left.
        if (FontLayoutTypeEnum.LEFT_RIGHT_UP_DOWN.equals(request.getFontLayoutType())) {
            drawFromLeftToRightAndUpToDown(normalFont, normalFontMaxWidth, normalPartingLine, normalRowInterval,
                    pullFont, pullFontMaxWidth, pullPartingLine, pullRowInteval, colInterval, chars, rowCol, request, g2);
        } else {
            drawFromRightToLeftAndUpToDown(normalFont, normalFontMaxWidth, normalPartingLine, normalRowInterval,
                    pullFont, pullFontMaxWidth, pullPartingLine, pullRowInteval, colInterval, chars, rowCol, request, g2);
        }
    }

    /**
     * 最后几个字必须在指定域的情形
     * @param chars             正文字符
     * @param maxWidthWord      不拉伸字体中最宽字的宽度
     * @param innerWidth        印章内部宽度
     * @param innerHeight       印章内部高度
     * @param request           请求参数
     * @param g2                Graphics 2
     */
    private void drawContainFixCount(char[] chars, int maxWidthWord, int innerWidth, int innerHeight,
                                     RectImageInnerRequest request, Graphics2D g2) {
        // With three groups, groupRowCol is read as {oneRow, oneCol, twoRow, twoCol, fixRow,
        // fixCol}, so it must hold six entries here. Fonts and spacing left at zero or null below
        // belong to groups that are empty or that the chosen direction does not use.
        Font oneFont = null;
        Font twoFont = null;
        Font fixFont = null;
        int oneColInterval = 0;
        // 第二部分的行分割线
        int twoPartingLine = 0;
        // 第二部分的行距
        int twoRowInterval = 0;
        // 第二每列的文字左右间距
        int twoColInterval = 0;
        // 最后一部分的行分割线
        int fixPartingLine = 0;
        int fixRowInterval = 0;
        // 第二列的文字的宽度
        int twoMaxWordWidth = 0;
        // 最后一列的文字的宽度
        int fixMaxWordWidth = 0;
        // 最后一列的文字左右间距
        int fixColInterval = 0;

        FontMetrics metrics = null;
        int[] rowCol = request.getGroupRowCol();
        int oneRow = rowCol[0];
        int oneCol = rowCol[1];
        int twoRow = rowCol[2];
        int twoCol = rowCol[3];
        int fixRow = rowCol[4];
        int fixCol = rowCol[5];
        log.debug("oneRow = {}, oneCol = {}, twoRow = {}, twoCol = {}, fixRow = {}, fixCol = {}", oneRow, oneCol, twoRow, twoCol, fixRow, fixCol);
        metrics = g2.getFontMetrics();

        // Left to right, the groups are stacked as rows. Every row of a group spans the full inner
        // width with that group's column count, and all rows share one vertical scale.
        if (FontLayoutTypeEnum.LEFT_RIGHT_UP_DOWN.equals(request.getFontLayoutType())) {
            int rows = oneRow + twoRow + fixRow;
            // Each group's horizontal scale fits its column count across innerWidth. With
            // innerWidth 200 and maxWidthWord 20, oneCol 4 gives 2.5 and twoCol 2 gives 5.0, so
            // rows with fewer characters get wider glyphs.
            double oneScaleX = innerWidth / (double) (oneCol * maxWidthWord);
            // rows counts every row of all three groups, so the shared vertical scale fits them
            // all into innerHeight.
            double oneScaleY = innerHeight / (double) (rows * metrics.getHeight());
            AffineTransform oneAt = AffineTransform.getScaleInstance(oneScaleX, oneScaleY);
            oneFont = g2.getFont().deriveFont(oneAt);

            double twoScaleX = 0.0;
            double fixScaleX = 0.0;
            if (twoCol != 0) {
                twoScaleX = innerWidth / (double) (twoCol * maxWidthWord);
                AffineTransform twoAt = AffineTransform.getScaleInstance(twoScaleX, oneScaleY);
                twoFont = g2.getFont().deriveFont(twoAt);
            }
            if (fixCol != 0) {
                fixScaleX = innerWidth / (double) (fixCol * maxWidthWord);
                AffineTransform fixAt = AffineTransform.getScaleInstance(fixScaleX, oneScaleY);
                fixFont = g2.getFont().deriveFont(fixAt);
            }

            int rowPartingLine = innerHeight / rows;
            int rowInterval = getRowInterval(request.getText(), oneFont, g2);
            int oneMaxWordWidth = getMaxWordWidth(chars, g2.getFontMetrics(oneFont));
            // Group one splits its leftover width into oneCol+1 gaps. For example, innerWidth 200
            // with four characters 45 wide gives (200-180)/5 = 4.
            oneColInterval = (innerWidth - oneMaxWordWidth * oneCol) / (oneCol + 1);
            if (twoFont != null) {
                twoMaxWordWidth = getMaxWordWidth(chars, g2.getFontMetrics(twoFont));
                // The other groups keep group one's outer margin on both sides and split what
                // remains between their inner gaps. With a margin of 4 and three characters 60
                // wide, the gap is (200-8-180)/2 = 6. A group with one column keeps a zero gap.
                if (twoCol > 1)
                    twoColInterval = (int) ((innerWidth - 2 * oneColInterval - twoMaxWordWidth * twoCol) / (twoCol - 1));
            }
            if (fixFont != null) {
                fixMaxWordWidth = getMaxWordWidth(chars, g2.getFontMetrics(fixFont));
                if (fixCol > 1)
                    fixColInterval = (int) ((innerWidth - 2 * oneColInterval - fixMaxWordWidth * fixCol) / (fixCol - 1));
            }
            drawFromLeftToRightOfFixCount(chars, oneFont, oneMaxWordWidth, oneColInterval, twoFont,
                    twoMaxWordWidth, twoColInterval, fixFont, fixMaxWordWidth, fixColInterval, rowInterval, rowPartingLine, request, g2);
        } else {
            // Right to left, the groups sit side by side as columns. All columns share one
            // horizontal scale that fits cols characters into innerWidth, and each group gets its
            // own vertical scale so that its row count fills innerHeight.
            int cols = oneCol + twoCol + fixCol;
            double scaleX = innerWidth / (double) (cols * maxWidthWord);
            // 第一部分的纵向缩放比例
            double scaleY = innerHeight / (double) (oneRow * metrics.getHeight());
            AffineTransform oneAt = AffineTransform.getScaleInstance(scaleX, scaleY);
            oneFont = g2.getFont().deriveFont(oneAt);
            int onePartingLine = innerHeight / oneRow;
            int oneRowInterval = getRowInterval(request.getText(), oneFont, g2);
            int oneMaxWordWidth = getMaxWordWidth(chars, g2.getFontMetrics(oneFont));
            // Group two and the fixed group get fonts and row pitches only when they have rows;
            // otherwise their values stay zero and null.
            if (twoRow != 0) {
                scaleY = innerHeight / (double) (twoRow * metrics.getHeight());
                oneAt = AffineTransform.getScaleInstance(scaleX, scaleY);
                twoFont = g2.getFont().deriveFont(oneAt);
                twoPartingLine = innerHeight / twoRow;
                twoRowInterval = getRowInterval(request.getText(), twoFont, g2);
            }
            if (fixRow != 0) {
                scaleY = innerHeight / (double) (fixRow * metrics.getHeight());
                oneAt = AffineTransform.getScaleInstance(scaleX, scaleY);
                fixFont = g2.getFont().deriveFont(oneAt);
                fixPartingLine = innerHeight / fixRow;
                fixRowInterval = getRowInterval(request.getText(), fixFont, g2);
            }
            // The column gap passed here splits the leftover over cols+1 gaps, using group one's
            // widest character for every column. For example, innerWidth 200 with 4 columns 45
            // wide gives (200-180)/5 = 4.
            drawFromRightToLeftOfFixCount(chars, oneFont, onePartingLine, oneRowInterval, oneRow, oneCol,
                    twoFont, twoPartingLine, twoRowInterval, twoRow, twoCol,
                    fixFont, fixPartingLine, fixRowInterval, fixCol,
                    (innerWidth - cols * oneMaxWordWidth) / (cols + 1), oneMaxWordWidth, request, g2);
        }
    }

    /**
     * 从右向左，从上向下 排列 绘制最可能在同一列的字
     *
     * @param chars             印章文字
     * @param normalFont        不拉伸字体
     * @param normalPartingLine 不拉伸字体行间距
     * @param normalRowInterval 不拉伸字体上下间距
     * @param pullFont          拉伸字体
     * @param pullPartingLine   拉伸字体行间距
     * @param pullRowInterval   拉伸字体上下间距
     * @param colInterval       两上相邻的字之间的间距
     * @param groupRowCol       规则（行列）
     * @param request           参数
     * @param g2                Graphics2D
     */
    private void drawFromRightToLeftAndUpToDown(Font normalFont, int normalFontMaxWidth, int normalPartingLine, int normalRowInterval,
                                                Font pullFont, int pullFontMaxWidth, int pullPartingLine, int pullRowInterval,
                                                int colInterval, char[] chars, int[] groupRowCol, RectImageInnerRequest request, Graphics2D g2) {
        // Characters fill each column top to bottom and then move one column left. rowCount tracks
        // the row within the current column, and y starts at the first row's baseline: the first
        // dividing line below the border, raised by the row interval.
        int rowCount = 1;
        int x = 0;
        int y = request.getBorderWidth().intValue() + normalPartingLine - normalRowInterval;
        // Without a stretched font, every column uses normalFont. The first x is the left edge of
        // the rightmost column: the border, a colInterval before each column, and the widths of
        // the columns to its left. With a border of 4, two columns 60 wide and a gap of 5, this is
        // 4 + 60 + 10 = 74, and the next column starts at 74 - 65 = 9.
        if (pullFont == null) {
            // 使用不拉伸字体
            g2.setFont(normalFont);
            // 从最右一列开始画字
            x = request.getBorderWidth().intValue() + (groupRowCol[1] - 1) * normalFontMaxWidth + groupRowCol[1] * colInterval;
            // 下一列字的起始点
            int nextX = x;
            // 下一列的起始纵坐标
            int nextY = y;
            for (char ch : chars) {
                log.debug("x = {}, y = {}", x, y);
                g2.drawString(String.valueOf(ch), x, y);
                // 所有行所有列是否画完
                if (rowCount == groupRowCol[0]) {
                    // Once groupRowCol[0] characters fill a column, rowCount restarts and x moves
                    // left by one column width plus a gap, while y returns to the top baseline
                    // held in nextY.
                    rowCount = 1;
                    // 下一列的起始点
                    x = nextX - colInterval - normalFontMaxWidth;
                    nextX = x;
                    y = nextY;
                } else {
                    rowCount++;
                    y += normalPartingLine;
                }
            }
        } else {
            // 当前列
            int col = 1;
            // 不拉伸字体当前行
            int k = 1;
            // 列开始
            int start = 1;
            // 列结束
            int end = 1;
            // col counts columns from the right, starting at 1, and [start, end] is the range of
            // those columns drawn with the stretched font. k and rowCount track the row separately
            // for normal and stretched columns, because the two groups have different row counts.
            int total = groupRowCol[1] + groupRowCol[3];
            // 不拉伸字体每列的起始纵坐标
            int initNormalY = y;
            // 拉伸字体每列的起始纵坐标
            int initPullY = request.getBorderWidth().intValue() + pullPartingLine - pullRowInterval;
            int pullY = initPullY;
            // 普通字体最开始的的X坐标
            int initNormalX = 0;
            // 拉伸字体最开始的的X坐标
            int initPullX = 0;
            // MOST_LEFT puts the stretched columns on the left, which in right-to-left order are
            // the last ones, normalCol+1 through total; the rightmost stretched column starts
            // where the normal group ends. Otherwise the stretched columns come first, 1 through
            // pullCol, and sit to the right of the normal group.
            if (FontPullTypeEnum.MOST_LEFT.equals(request.getFontPullType())) {
                start = groupRowCol[1] + 1;
                end = total;
                initPullX = request.getBorderWidth().intValue() + (groupRowCol[3] - 1) * pullFontMaxWidth + groupRowCol[3] * colInterval;
                initNormalX = initPullX + pullFontMaxWidth + (groupRowCol[1] - 1) * normalFontMaxWidth + groupRowCol[1] * colInterval;
            }
            else {
                initNormalX = request.getBorderWidth().intValue() + (groupRowCol[1] - 1) * normalFontMaxWidth + groupRowCol[1] * colInterval;
                initPullX = initNormalX + normalFontMaxWidth + (groupRowCol[3] - 1) * pullFontMaxWidth + groupRowCol[3] * colInterval;
                end = groupRowCol[3];
            }
            x = initPullX;
            log.debug("拉伸字体 pullColStart = {}, pullColEnd = {}", start, end);
            for (char ch : chars) {
                // A character goes into a stretched column when col is within the range. After
                // pullRow characters, x moves left by a stretched column width plus a gap, and col
                // advances so that later characters can fall into normal columns.
                if (col >= start && col <= end) {
                    g2.setFont(pullFont);
                    log.debug("拉伸 x = {}, y = {}", x, pullY);
                    g2.drawString(String.valueOf(ch), x, pullY);
                    // 所有行所有列是否画完
                    if (rowCount == groupRowCol[2]) {
                        rowCount = 1;
                        // 下一列的起始点
                        x = x - colInterval - pullFontMaxWidth;
                        pullY = initPullY;
                        col++;
                    } else {
                        rowCount++;
                        // Each baseline is computed fresh from the row number rather than
                        // accumulated: row n's dividing line minus the row interval.
                        pullY = request.getBorderWidth().intValue() + pullPartingLine * rowCount - pullRowInterval;
                    }
                }
                else {
                    // Normal columns fill groupRowCol[0] rows each, and initNormalX steps left by
                    // a normal column width plus a gap after each full column.
                    g2.setFont(normalFont);
                    log.debug("不拉伸 x = {}, y = {}", initNormalX, y);
                    g2.drawString(String.valueOf(ch), initNormalX, y);
                    // 所有行所有列是否画完
                    if (k == groupRowCol[0]) {
                        k = 1;
                        // 下一列的起始点
                        initNormalX = initNormalX - colInterval - normalFontMaxWidth;
                        y = initNormalY;
                        col++;
                    } else {
                        k++;
                        y = request.getBorderWidth().intValue() + normalPartingLine * k - normalRowInterval;
                    }
                }
            }
        }
    }

    /**
     * 从左向右，从上向下 排列 绘制最可能在同一列的字
     *
     * @param chars             印章文字
     * @param normalFont        不拉伸字体
     * @param normalPartingLine 不拉伸字体行间距
     * @param normalRowInterval 不拉伸字体上下间距
     * @param pullFont          拉伸字体
     * @param pullPartingLine   拉伸字体行间距
     * @param pullRowInterval   拉伸字体上下间距
     * @param colInterval       左右字之间的间距
     * @param groupRowCol       规则（行列）
     * @param request           参数
     * @param g2                Graphics2D
     */
    private void drawFromLeftToRightAndUpToDown(Font normalFont, int normalFontMaxWidth, int normalPartingLine, int normalRowInterval,
                                                Font pullFont, int pullMaxWidthWord, int pullPartingLine, int pullRowInterval,
                                                int colInterval, char[] chars, int[] groupRowCol, RectImageInnerRequest request, Graphics2D g2) {
        // Characters fill rows left to right across all normalCol+pullCol columns and then move
        // down one row; x starts one gap inside the left border.
        int x = request.getBorderWidth().intValue() + colInterval;

        int rowCount = 1;
        int y = request.getBorderWidth().intValue() + normalPartingLine - normalRowInterval;
        // 当前列
        int col = 1;
        // 列开始
        int start = 1;
        // 列结束
        int end = 1;

        int total = groupRowCol[1] + groupRowCol[3];
        if (pullFont == null) {
            // 使用不拉伸字体
            g2.setFont(normalFont);
            for (char ch : chars) {
                log.debug("不拉伸 x = {}, y = {}", x, y);
                g2.drawString(String.valueOf(ch), x, y);
                // 所有行所有列是否画完
                if (col == total) {
                    // After the last column of a row, col restarts at 1 and the next baseline is
                    // recomputed from rowCount. For example, with a border of 4, a pitch of 50 and
                    // an interval of 4, row 2's baseline is 4 + 100 - 4 = 100.
                    rowCount++;
                    col = 1;
                    // 下一行的起始点
                    y = request.getBorderWidth().intValue() + rowCount *  normalPartingLine - normalRowInterval;
                    x = request.getBorderWidth().intValue() + colInterval;
                } else {
                    col++;
                    x = x + normalFontMaxWidth + colInterval;
                }
            }
        } else {
            // 拉伸字体当前行
            int k = 1;

            int initPullY = request.getBorderWidth().intValue() + pullPartingLine - pullRowInterval;
            int initNormalX = 0;
            int initPullX = 0;
            // MOST_LEFT puts the stretched columns first in each row, 1 through pullCol, with the
            // normal columns after them. Otherwise the normal columns come first and the stretched
            // ones occupy normalCol+1 through total.
            if (FontPullTypeEnum.MOST_LEFT.equals(request.getFontPullType())) {
                start = 1;
                end = groupRowCol[3];
                initPullX = x;
                initNormalX = x + pullMaxWidthWord * groupRowCol[3] + colInterval * groupRowCol[3];
            } else {
                start = groupRowCol[1] + 1;
                end = total;
                initPullX = x + groupRowCol[1] * normalFontMaxWidth + groupRowCol[1] * colInterval;
                initNormalX = x;
            }
            // 每行的起始横坐标
            int pullStartX = initPullX;
            int normalStartX = initNormalX;
            log.debug("pullColStart = {}, pullColEnd = {}", start, end);
            for (char ch : chars) {
                // A position uses the stretched font only while k, the stretched row, has not
                // passed pullRow; after that, the same positions are drawn with normalFont at the
                // next normal x. Each font keeps its own running x, so the two groups advance
                // independently within a row.
                if (col >= start && col <= end && k <= groupRowCol[2]) {
                    g2.setFont(pullFont);
                    log.debug("拉伸 x = {}, y = {}", initPullX, initPullY);
                    g2.drawString(String.valueOf(ch), initPullX, initPullY);
                    initPullX = initPullX + pullMaxWidthWord + colInterval;
                }
                else {
                    g2.setFont(normalFont);
                    log.debug("不拉伸 x = {}, y = {}", initNormalX, y);
                    g2.drawString(String.valueOf(ch), initNormalX, y);
                    initNormalX = initNormalX + normalFontMaxWidth + colInterval;
                }
                // 所有行所有列是否画完
                if (col == total) {
                    // At the end of a row, both groups reset x to their row start and both row
                    // counters advance together, each baseline coming from its own pitch.
                    k++;
                    initPullX = pullStartX;
                    initPullY = request.getBorderWidth().intValue() + k * pullPartingLine - pullRowInterval;
                    initNormalX = normalStartX;
                    rowCount++;
                    y = request.getBorderWidth().intValue() + rowCount * normalPartingLine - normalRowInterval;
                    col = 1;
                } else
                    col++;
            }
        }
    }

    /**
     * 从左向右 从上向下 排列 绘制最后几个字在一指定区域的
     *
     * @param chars             印章文字
     * @param oneFont           第一个字体
     * @param oneMaxWordWidth   第一个字体最宽字的宽度
     * @param oneColInterval    第一个字体左右间距
     * @param twoFont           第二个字体
     * @param twoMaxWordWidth   第二个字体最宽字的宽度
     * @param twoColInterval    第二个字体左右间距
     * @param fixFont           第三个字体
     * @param fixMaxWordWidth   第三个字体最宽字的宽度
     * @param fixColInterval    第三个字体左右间距
     * @param rowInterval       行间距
     * @param rowPartingLine    行分割线
     * @param request           请求参数
     * @param g2                Graphics 2
     */
    private void drawFromLeftToRightOfFixCount(char[] chars, Font oneFont, int oneMaxWordWidth, int oneColInterval,
                                               Font twoFont, int twoMaxWordWidth, int twoColInterval,
                                               Font fixFont, int fixMaxWordWidth, int fixColInterval,
                                               int rowInterval, int rowPartingLine, RectImageInnerRequest request, Graphics2D g2) {
        // Every row starts one group-one gap inside the left border, a position held in nextX. row
        // and col step first through group one's rows of rowCol[1] characters, then through group
        // two's rows of rowCol[3]; every character after that goes into a single fixed row.
        int x = request.getBorderWidth().intValue() + oneColInterval;
        int nextX = x;
        int y = request.getBorderWidth().intValue() + rowPartingLine - rowInterval;

        // 行和列
        int[] rowCol = request.getGroupRowCol();
        // 当前列
        int col = 1;
        // 当前行
        int row = 1;
        for (char ch : chars) {
            // 第一个
            if (row <= rowCol[0]) {
                // Group one covers rows 1 through rowCol[0]. When col passes rowCol[1], the row
                // ends and the next baseline comes from the shared pitch.
                g2.setFont(oneFont);
                log.debug("rowCount = {}, colCount = {}, x = {}, y = {}", row, col, x, y);
                g2.drawString(String.valueOf(ch), x, y);
                x = x + oneMaxWordWidth + oneColInterval;
                col++;
                // 列是否画完 换行
                if (col > rowCol[1]) {
                    row++;
                    y = request.getBorderWidth().intValue() + rowPartingLine * row - rowInterval;
                    x = nextX;
                    col = 1;
                }
            }
            // 第二个
            else if (row <= rowCol[0] + rowCol[2]) {
                // Group two covers the next rowCol[2] rows and wraps after rowCol[3] characters.
                g2.setFont(twoFont);
                log.debug("rowCount = {}, colCount = {}, x = {}, y = {}", row, col, x, y);
                g2.drawString(String.valueOf(ch), x, y);
                x = x + twoMaxWordWidth + twoColInterval;
                col++;
                if (col > rowCol[3]) {
                    row++;
                    col = 1;
                    y = request.getBorderWidth().intValue() + rowPartingLine * row - rowInterval;
                    x = nextX;
                }
            }
            // 第三个
            else {
                // The fixed group never wraps: every remaining character continues along the
                // current row, however many there are.
                g2.setFont(fixFont);
                log.debug("rowCount = {}, colCount = {}, x = {}, y = {}", row, col, x, y);
                g2.drawString(String.valueOf(ch), x, y);
                x = x + fixMaxWordWidth + fixColInterval;
                col++;
            }
        }
    }

    /**
     * 从右向左 从上向下 排列 绘制最后几个字在一指定区域的
     *
     * @param chars             印章文字
     * @param oneFont           第一个字体
     * @param onePartingLine    第一个字体行间距
     * @param oneRowInterval    第一个字体上下间距
     * @param oneRow            第一个字体行数
     * @param oneCol            第一个字体列数
     * @param twoFont           第二个字体
     * @param twoPartingLine    第二个字体行间距
     * @param twoRowInterval    第二个字体上下间距
     * @param twoRow            第二个字体行数
     * @param twoCol            第二个字体列数
     * @param fixFont           第三个字体
     * @param fixPartingLine    第三个字体行间距
     * @param fixRowInterval    第三个字体上下间距
     * @param fixCol            第三个字体列数
     * @param colInterval       列间距
     * @param oneMaxWordWidth   第一个字体最宽字的宽度
     * @param request           请求参数
     * @param g2                Graphics2D
     */
    private void drawFromRightToLeftOfFixCount(char[] chars, Font oneFont, int onePartingLine, int oneRowInterval, int oneRow, int oneCol,
                                               Font twoFont, int twoPartingLine, int twoRowInterval, int twoRow, int twoCol,
                                               Font fixFont, int fixPartingLine, int fixRowInterval, int fixCol,
                                               int colInterval, int oneMaxWordWidth, RectImageInnerRequest request, Graphics2D g2) {
        // cols starts at the total column count and counts down as columns finish, and its value
        // decides the group: above twoCol+fixCol is group one, above fixCol is group two, and the
        // rest is the fixed group. The first x is the rightmost column's left edge, with every
        // column taken as oneMaxWordWidth wide.
        int cols = oneCol + twoCol + fixCol;
        // With a border of 4, three columns 45 wide and a gap of 4, x = 4 + 90 + 12 = 106, and
        // each finished column moves x left by 49.
        int x = request.getBorderWidth().intValue() + fixCol * oneMaxWordWidth + twoCol * oneMaxWordWidth + (oneCol - 1) * oneMaxWordWidth + cols * colInterval;
        int initX = x;
        int initOneY = request.getBorderWidth().intValue() + onePartingLine - oneRowInterval;
        int initThreeY = request.getBorderWidth().intValue() + fixPartingLine - fixRowInterval;
        int initTwoY = 0;
        // Without group two, its starting baseline falls back to the fixed group's, so a column
        // that leaves group one and goes straight to the fixed group still starts at the correct
        // height.
        if (null != twoFont)
            initTwoY = request.getBorderWidth().intValue() + twoPartingLine - twoRowInterval;
        else
            initTwoY = initThreeY;
        int y = initOneY;

        int row = 1;
        for (char ch : chars) {
            // 第一个规则
            if (cols > twoCol + fixCol) {
                g2.setFont(oneFont);
                log.debug("rowCount = {}, colCount = {}, x = {}, y = {}", row, cols, x, y);
                g2.drawString(String.valueOf(ch), x, y);
                // 所有行是否画完
                if (row++ >= oneRow) {
                    // row++ compares the row before incrementing, so a column ends after exactly
                    // oneRow characters. y then moves to the top baseline of whichever group the
                    // next column belongs to.
                    row = 1;
                    y = initOneY;
                    x = initX - colInterval - oneMaxWordWidth;
                    initX = x;
                    cols--;
                    // 根据下一列使用哪个字体
                    if (cols <= twoCol + fixCol)
                        y = initTwoY;
                }
                else {
                    y = request.getBorderWidth().intValue() + row * onePartingLine - oneRowInterval;
                }
            }
            else if (cols > fixCol) {
                g2.setFont(twoFont);
                log.debug("rowCount = {}, colCount = {}, x = {}, y = {}", row, cols, x, y);
                g2.drawString(String.valueOf(ch), x, y);
                // 所有行是否画完
                if (row++ >= twoRow) {
                    row = 1;
                    x = initX - colInterval - oneMaxWordWidth;
                    initX = x;
                    // The pre-decrement moves to the next column before the test, so the fixed
                    // group's top baseline is used as soon as group two's columns run out.
                    if (--cols <= fixCol)
                        y = initThreeY;
                    else
                        y = initTwoY;
                }
                else {
                    y = request.getBorderWidth().intValue() + row * twoPartingLine - twoRowInterval;
                }
            }
            else  {
                // The fixed group never changes column: the remaining characters go down its
                // column one pitch at a time.
                g2.setFont(fixFont);
                log.debug("rowCount = {}, colCount = {}, x = {}, y = {}", row, cols, x, y);
                g2.drawString(String.valueOf(ch), x, y);
                row++;
                y = request.getBorderWidth().intValue() + row * fixPartingLine - fixRowInterval;
            }
        }
    }

    /**
     * 绘制申请码字样
     * @param innerWidth    内部宽度
     * @param request       请求参数
     * @param g2            GraPhics2
     */
    private void drawBottomCode(int innerWidth, RectImageInnerRequest request, Graphics2D g2) {
        // Draws the code string centered along the bottom of the inner area; nothing is drawn when
        // it is blank.
        String bottomCode = request.getBottomCode();
        if (StringUtils.isBlank(bottomCode))
            return;
        FontMetrics metrics = g2.getFontMetrics(request.getFont());
        char[] chars = bottomCode.toCharArray();
        int maxWidthWord = getMaxWordWidth(chars, g2.getFontMetrics(request.getFont()));
        // The scale makes the request font's widest code character codeWidth wide and its ascent
        // codeHeight tall.
        AffineTransform at = AffineTransform.getScaleInstance(request.getCodeWidth() / maxWidthWord, request.getCodeHeight() / metrics.getAscent());
        g2.setFont(g2.getFont().deriveFont(at));
        metrics = g2.getFontMetrics();
        maxWidthWord = getMaxWordWidth(chars, metrics);
        // avlWidth is the room left after the characters and their gaps, and half of it becomes
        // the left margin so the code is centered. For example, innerWidth 200 with six characters
        // 20 wide and a gap of 4 leaves 200 - 140 = 60, so drawing starts 30 past the border. A
        // negative value makes the code start at the border.
        int avlWidth = innerWidth - (maxWidthWord * chars.length + (int) request.getCodeColInterval() * (chars.length - 1));
        // 起始x
        int leftWidth = 0;
        if (avlWidth > 0)
            leftWidth = avlWidth >>> 1;
        int x = request.getBorderWidth().intValue() + leftWidth;
        // The baseline sits at the inner bottom edge raised by the descent, so descenders stay
        // above the bottom border.
        int h = request.getHeight() - request.getBorderWidth().intValue();
        int y = h - Math.abs(metrics.getDescent());
        for (char ch : chars) {
            g2.drawString(String.valueOf(ch), x, y);
            // x advances by the configured codeWidth plus the gap rather than by the measured
            // glyph width, which keeps every character at the same pitch.
            x += request.getCodeWidth() + request.getCodeColInterval();
        }
    }

    @Override
    protected <T extends InnerRequest> void validateRequest(T request) {
        // Checks presence only: a blank text, or a null font, groupRowCol, pull type or layout
        // type, throws SealSdkException at the first failure. The length of groupRowCol and the
        // bottom-code fields are not checked here.
        RectImageInnerRequest request1 = (RectImageInnerRequest) request;
        if (StringUtils.isBlank(request1.getText()))
            throw new SealSdkException("印章正文不能为空");
        if (request1.getFont() == null)
            throw new SealSdkException("印章正文字体不能为空");
        if (request1.getGroupRowCol() == null)
            throw new SealSdkException("groupRowCol 不能为空");
        if (request1.getFontPullType() == null)
            throw new SealSdkException("请指定 FontPullTypeEnum");
        if (request1.getFontLayoutType() == null)
            throw new SealSdkException("请指定 FontLayoutTypeEnum");

    }

    /**
     * 每行的字之间在Y轴的间距
     * @param text      字符串
     * @param font      字体
     * @param g2        Graphics 2
     * @return          int
     */
    protected int getRowInterval(String text, Font font, Graphics2D g2) {
        // These are the bounds of the whole text in this font: minY is negative, above the
        // baseline, and maxY lies below it. Each is truncated to int before subtracting, and the
        // division truncates too; for example, minY -18.4 and maxY 4.7 give (18 - 4)/3 = 4. The
        // result is how far each baseline is raised above its row's lower dividing line.
        Rectangle2D r2 = font.getStringBounds(text, g2.getFontRenderContext());
        // 行距 = (|minY| - maxY) / 3
        int wordRowInterval = ((int) Math.abs(r2.getMinY()) - (int) r2.getMaxY()) / 3;
        return wordRowInterval;
    }

}
