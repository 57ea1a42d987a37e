/*
 * Turns a RectSealRequest into a RectImageInnerRequest. Validation checks the text, the fonts and
 * the fixed-last-word count, and conversion copies the text, fonts, code settings and layout
 * options. The main work is in groupRowCol, which picks a grid for the text length and returns six
 * ints. Entries [0] and [1] hold the main rows and columns, [2] to [5] start at 0 and are filled
 * by the trimming steps, and [4] and [5] hold the fixed last-word block. A raw grid comes from a
 * square or a rectangle rule and is transposed for tall or square seals. It is then trimmed,
 * either for the fixed last words or, unless the pull type is NONE, for an incomplete last row or
 * column.
 */
package com.valvotra.seal.sdk.request.generator.impl;

import com.valvotra.seal.sdk.drawer.request.InnerRequest;
import com.valvotra.seal.sdk.drawer.request.rect.RectImageInnerRequest;
import com.valvotra.seal.sdk.enums.FontLayoutTypeEnum;
import com.valvotra.seal.sdk.enums.FontPullTypeEnum;
import com.valvotra.seal.sdk.exception.SealSdkException;
import com.valvotra.seal.sdk.request.RectSealRequest;
import com.valvotra.seal.sdk.request.SealBaseRequest;
import com.valvotra.seal.sdk.request.generator.AbstractRequestGenerator;
import com.valvotra.seal.sdk.util.FontUtil;
import com.valvotra.seal.sdk.util.PixelUtil;
import com.valvotra.seal.sdk.util.StringUtils;

/**
 * 矩形生成器
 */
public class RectImageRequestGenerator extends AbstractRequestGenerator {

    /**
     * 字数不超过该值时排成一行
     */
    private static final int RECT_FIX_BIT = 4;


    /**
     * convertDetail casts the inner request to this type, so this must stay a
     * RectImageInnerRequest.
     */
    @Override
    protected InnerRequest getImageRequest() {
        return new RectImageInnerRequest();
    }

    @Override
    protected <T extends SealBaseRequest> void validateRequest(T request) {
        super.validateRequest(request);
        RectSealRequest rectSealRequest = (RectSealRequest) request;
        String text = rectSealRequest.getText();
        if (StringUtils.isBlank(text)) {
            throw new SealSdkException("印章正文不能为空");
        }

        if (rectSealRequest.getFont() == null) {
            throw new SealSdkException("字体不能为空");
        }

        // A seal code needs its own font; without a code, the code font may be null.
        if (StringUtils.isNotBlank(rectSealRequest.getSealCode()) && null == rectSealRequest.getSealCodeFont()) {
            throw new SealSdkException("印章编码字体不能为空");
        }

        // Zero means no fixed last words; otherwise the value must lie between 1 and the text
        // length.
        int lastFix = rectSealRequest.getLastFixWordCount();
        if (lastFix != 0) {
            if (lastFix < 0) {
                throw new SealSdkException("lastFixWordCount 应该大于0");
            }
            if (lastFix > text.length()) {
                throw new SealSdkException("lastFixWordCount 大于了印章正文字数");
            }
        }


    }


    @Override
    protected <T extends SealBaseRequest, R extends InnerRequest> void convertDetail(T request, R r) {
        // super.convertDetail is not called here.
        RectImageInnerRequest rectInnerRequest = (RectImageInnerRequest) r;
        RectSealRequest rectSealRequest = (RectSealRequest) request;
        rectInnerRequest.setText(rectSealRequest.getText());
        rectInnerRequest.setFont(FontUtil.processFont(rectSealRequest.getFont(), 1, 50));
        rectInnerRequest.setBottomCode(rectSealRequest.getSealCode());
        if (rectSealRequest.getSealCodeFont() != null) {
            rectInnerRequest.setCodeFont(FontUtil.processFont(rectSealRequest.getSealCodeFont(), 1, 30));
        }

        // Code width, height and column interval are read back from the inner request itself and
        // rewritten in pixels using its DPI. This conversion must therefore run only once per
        // inner request.
        rectInnerRequest.setCodeWidth(PixelUtil.transferMmToPixel(rectInnerRequest.getCodeWidth(), rectInnerRequest.getDpi()));
        rectInnerRequest.setCodeHeight(PixelUtil.transferMmToPixel(rectInnerRequest.getCodeHeight(), rectInnerRequest.getDpi()));
        rectInnerRequest.setCodeColInterval(PixelUtil.transferMmToPixel(rectInnerRequest.getCodeColInterval(), rectInnerRequest.getDpi()));

        rectInnerRequest.setFontPullType(rectSealRequest.getFontPullType());
        rectInnerRequest.setFontLayoutType(rectSealRequest.getFontLayoutType());
        rectInnerRequest.setLastFixWordCount(rectSealRequest.getLastFixWordCount());
        // Grouping runs last because it reads the layout type, pull type and fixed-word count set
        // just above.
        int[] rowAndCol = groupRowCol(rectSealRequest.getText().length(), rectInnerRequest);
        rectInnerRequest.setGroupRowCol(rowAndCol);
    }

    /**
     * <per>
     * 根据字数计算矩形印章文字的行列分组
     * </per>
     *
     * @param wordCount    wordCount
     * @param rectInnerRequest rectInnerRequest
     * @return int[]
     */
    private static int[] groupRowCol(int wordCount, RectImageInnerRequest rectInnerRequest) {

        int[] groupRowAndCol;
        int lastFixWordCount = rectInnerRequest.getLastFixWordCount();

        // A square seal with no fixed words uses the square rule, and every other case uses the
        // rectangle rule. For example, 5 words on a square seal give {2,3}, which is swapped below
        // to {3,2}.
        if (rectInnerRequest.getWidth() == rectInnerRequest.getHeight() && lastFixWordCount == 0) {
            groupRowAndCol = calSquareRawRowAndCol(wordCount);
        } else {
            groupRowAndCol = calRectRawRowAndCol(wordCount);
        }

        // Both rules return rows no greater than columns, so for tall and square seals the rows
        // and columns are swapped.
        if (rectInnerRequest.getWidth() <= rectInnerRequest.getHeight()) {
            exchangeNormalRowAndCol(groupRowAndCol);
        }

        if (lastFixWordCount != 0) {
            return groupRowColByFixWord(wordCount, lastFixWordCount, groupRowAndCol, rectInnerRequest);
        }

        // A grid that is filled exactly, or pull type NONE, keeps the raw grid with its spare
        // slots left empty.
        if (groupRowAndCol[0] * groupRowAndCol[1] == wordCount || FontPullTypeEnum.NONE.equals(rectInnerRequest.getFontPullType())) {
            return groupRowAndCol;
        }
        // Example on a wide seal: 7 words give a raw grid of {2,4}. The last row holds 7 - 4 = 3,
        // so the result is {2,3,1,1,0,0}.
        if (FontLayoutTypeEnum.LEFT_RIGHT_UP_DOWN.equals(rectInnerRequest.getFontLayoutType()) || rectInnerRequest.getWidth() >= rectInnerRequest.getHeight()) {
            int rR = groupRowAndCol[0];
            int cR = groupRowAndCol[1];
            int remainCols = wordCount - (rR - 1) * cR;
            groupRowAndCol[1] = remainCols;
            groupRowAndCol[2] = rR - 1;
            groupRowAndCol[3] = cR - remainCols;
        } else if (FontLayoutTypeEnum.RIGHT_LEFT_UP_DOWN.equals(rectInnerRequest.getFontLayoutType())) {
            int rR = groupRowAndCol[0];
            int cR = groupRowAndCol[1] - 1;
            int remainRows = wordCount - rR * cR;
            groupRowAndCol[1] = cR;
            groupRowAndCol[2] = remainRows;
            groupRowAndCol[3] = 1;
        }

        return groupRowAndCol;
    }

    /**
     * The fixed words are taken out of the count first, and the other words are laid out on the
     * adjusted grid. The fixed words form one row (left-right) or one column (right-left) of their
     * own in [4] and [5].
     */
    private static int[] groupRowColByFixWord(int wordCount, int lastFixWordCount, int[] groupRowAndCol, RectImageInnerRequest rectInnerRequest) {
        wordCount = wordCount - lastFixWordCount;
        adjustNormalRowAndCol(groupRowAndCol, wordCount, lastFixWordCount, rectInnerRequest);
        // When every word is fixed, adjustNormalRowAndCol has already set a single row or column,
        // and [2] to [5] stay 0.
        if (wordCount == 0) {
            return groupRowAndCol;
        }

        if (FontLayoutTypeEnum.LEFT_RIGHT_UP_DOWN.equals(rectInnerRequest.getFontLayoutType())) {
            groupRowAndCol[4] = 1;
            groupRowAndCol[5] = lastFixWordCount;
        } else if (FontLayoutTypeEnum.RIGHT_LEFT_UP_DOWN.equals(rectInnerRequest.getFontLayoutType())) {
            groupRowAndCol[4] = lastFixWordCount;
            groupRowAndCol[5] = 1;
        }

        // Example, left-right on a wide seal with 10 words, 4 of them fixed: the raw grid is
        // {2,5}. 6 words remain and the adjustment gives {2,3}, an exact fit, so the result is
        // {2,3,0,0,1,4}.
        if (groupRowAndCol[0] * groupRowAndCol[1] == wordCount) {
            return groupRowAndCol;
        }

        // With 11 words and 4 fixed, the raw grid is {3,4}. 7 words remain on {2,4}, one slot
        // short, so one full row is kept and a row of 3 follows, giving {1,4,1,3,1,4}.
        if (FontLayoutTypeEnum.LEFT_RIGHT_UP_DOWN.equals(rectInnerRequest.getFontLayoutType())) {
            int r = groupRowAndCol[0] - 1;
            int c = groupRowAndCol[1];
            int remainChars = wordCount - r * c;
            groupRowAndCol[0] = r;
            if (remainChars > 0) {
                groupRowAndCol[2] = 1;
            }
            groupRowAndCol[3] = remainChars;
        } else if (FontLayoutTypeEnum.RIGHT_LEFT_UP_DOWN.equals(rectInnerRequest.getFontLayoutType())) {
            int r = groupRowAndCol[0];
            int c = groupRowAndCol[1] - 1;
            int remainChars = wordCount - r * c;
            groupRowAndCol[1] = c;
            groupRowAndCol[2] = remainChars;
            if (remainChars > 0) {
                groupRowAndCol[3] = 1;
            }
        }

        return groupRowAndCol;
    }

    /**
     * Fits the remaining words into a grid whose row length (left-right) or column length (every
     * other layout, null included) starts from the fixed-word count.
     */
    private static void adjustNormalRowAndCol(int[] groupRowAndCol, int wordCount, int lastFixWordCount, RectImageInnerRequest rectInnerRequest) {

        FontLayoutTypeEnum fontLayoutType = rectInnerRequest.getFontLayoutType();
        if (wordCount == 0) {
            if (rectInnerRequest.getWidth() >= rectInnerRequest.getHeight()) {
                groupRowAndCol[0] = 1;
                groupRowAndCol[1] = lastFixWordCount;
            } else {
                groupRowAndCol[0] = lastFixWordCount;
                groupRowAndCol[1] = 1;
            }
            return;
        }


        int r = groupRowAndCol[0];
        int c = groupRowAndCol[1];
        int minCols;
        int minRows;
        if (FontLayoutTypeEnum.LEFT_RIGHT_UP_DOWN.equals(fontLayoutType)) {
            // There are few enough words to fit in one row no longer than the fixed row.
            if (wordCount <= lastFixWordCount) {
                groupRowAndCol[0] = 1;
                groupRowAndCol[1] = wordCount;
                return;
            }
            // One row is dropped for the fixed words, and that grid is kept when it fits exactly.
            r = r - 1;
            if (r * c == wordCount) {
                groupRowAndCol[0] = r;
                return;
            }
            // Otherwise rows of width lastFixWordCount are added until they hold the words, and an
            // even count is then split evenly over those rows. For example, 6 words with 4 fixed
            // give 2 rows of 3.
            int rR = 1;
            int cR = lastFixWordCount;
            while (rR * cR < wordCount) {
                rR++;
            }
            //判断奇偶
            if ((wordCount & 1) == 0) {
                cR = wordCount / rR;
            } else {
                // For an odd count the width shrinks while the last row would hold no more than
                // half the fixed count. For example, 5 words with 4 fixed start at 2 rows of 4,
                // narrow to 3 and then to 2, and stop where the last row holds 3.
                int remainCols = wordCount - (rR - 1) * cR;
                while (remainCols <= (lastFixWordCount >> 1)) {
                    cR--;
                    remainCols = wordCount - (rR - 1) * cR;
                }
            }
            minRows = rR;
            minCols = cR;

        } else {
            if (wordCount <= lastFixWordCount) {
                groupRowAndCol[0] = wordCount;
                groupRowAndCol[1] = 1;
                return;
            }
            // Mirror of the left-right case, with rows and columns swapped.
            c = c - 1;
            if (r * c == wordCount) {
                groupRowAndCol[1] = c;
                return;
            }


            int rR = lastFixWordCount;
            int cR = 1;
            while (rR * cR < wordCount) {
                cR++;
            }
            //判断奇偶
            if ((wordCount & 1) == 0) {
                rR = wordCount / cR;
            } else {
                int remainRows = wordCount - (cR - 1) * rR;
                while (remainRows <= (lastFixWordCount >> 1)) {
                    rR--;
                    remainRows = wordCount - (cR - 1) * rR;
                }
            }
            minRows = rR;
            minCols = cR;
        }

        groupRowAndCol[0] = minRows;
        groupRowAndCol[1] = minCols;
    }

    private static int[] calRectRawRowAndCol(int wordCount) {
        // Examples: up to 4 words give one row, and 9 words give {3,3}. 10 words start at {3,4},
        // which leaves only 1 over a 3x3 block, so the grid becomes {2,5}.
        if (wordCount <= RectImageRequestGenerator.RECT_FIX_BIT) {
            return new int[]{1, wordCount, 0, 0, 0, 0};
        }
        int s = (int) Math.sqrt(wordCount);
        if (s * s == wordCount) {
            return new int[]{s, s, 0, 0, 0, 0};
        }
        int rR = s;
        int cR = s + 1;
        int remainCols = wordCount - rR * (cR - 1);
        if (remainCols < (cR >> 1)) {
            rR = rR - 1;
            cR = cR + 1;
        }
        while (rR * cR - wordCount < 0) {
            cR++;
        }
        return new int[]{rR, cR, 0, 0, 0, 0};
    }

    private static int[] calSquareRawRowAndCol(int wordCount) {

        if (wordCount == 1) {
            return new int[]{1, 1, 0, 0, 0, 0};
        } else if (wordCount == 2) {
            return new int[]{1, 2, 0, 0, 0, 0};
        }

        // The column count is the rounded-up square root, and rows are added until the grid holds
        // the words; for example, 5 words give 3 columns and 2 rows.
        int s = (int) Math.ceil(Math.sqrt(wordCount));

        int rR = 1;
        int cR = s;

        while (rR * cR < wordCount) {
            rR++;
        }

        return new int[]{rR, cR, 0, 0, 0, 0};
    }

    /**
     * Only indexes 0 and 1 are swapped; the other four entries are unchanged.
     */
    private static void exchangeNormalRowAndCol(int[] groupRowAndCol) {
        int o = groupRowAndCol[0];
        groupRowAndCol[0] = groupRowAndCol[1];
        groupRowAndCol[1] = o;
    }

}
