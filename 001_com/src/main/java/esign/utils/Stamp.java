/*
 * Renders stamp images as PNG streams. create picks a stamp type and canvas size from the text
 * length, pads short text with one or two filler characters so it fills a grid, then draws an
 * optional frame and the characters cell by cell onto a square indexed image. The shared palette
 * from createIndexColorModel makes palette index 0 transparent white, so every pixel left
 * untouched stays transparent in the output. Types square, rectangle and borderless use system
 * fonts. Any other type string names a TrueType file that creatFont loads through openFontFile
 * from the fonts directory on the class path. Size, text, font and border values live in instance
 * fields that each create call overwrites and that later drawing steps read back.
 */
package esign.utils;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import javax.imageio.ImageIO;

public class Stamp {

    /**
     * Built once when the class loads and shared by every image create makes. A new indexed image
     * starts with all pixels at index 0, so this palette gives each stamp a transparent background
     * without any fill step.
     */
    private static final IndexColorModel icm = createIndexColorModel();

    /**
     * Java生成印章的时候，默认情况下背景为黑色， 如果设置红色model， 天蓝色的底色又无法显示，
     * 解决方法：手动生成一个非黑色的背景的model。
     */
    static IndexColorModel createIndexColorModel() {
        // A one-pixel indexed image is made only to borrow the default 256-entry palette of
        // TYPE_BYTE_INDEXED, so indices 1 to 255 keep those colours in the custom model.
        BufferedImage sample = new BufferedImage(1, 1, BufferedImage.TYPE_BYTE_INDEXED);
        IndexColorModel icm = (IndexColorModel) sample.getColorModel();

        final int SIZE = 256;
        byte[] reds = new byte[SIZE];
        byte[] greens = new byte[SIZE];
        byte[] blues = new byte[SIZE];
        byte[] alpha = new byte[SIZE];

        // Only red, green and blue are read from the default model; alpha is filled below rather
        // than copied, so no entry keeps the default model's alpha.
        icm.getReds(reds);
        icm.getGreens(greens);
        icm.getBlues(blues);

        //索引0作为背景色：白色且完全透明，其余颜色不透明
        Arrays.fill(alpha, (byte) -1);
        // (byte) -1 is 0xFF, which IndexColorModel reads as 255, so the fill above sets full
        // opacity before index 0 is switched to alpha 0 and colour 255,255,255.
        alpha[0] = 0;
        blues[0] = (byte) -1;
        greens[0] = (byte) -1;
        reds[0] = (byte) -1;

        // 8 bits per pixel and 256 entries match the arrays, so each pixel byte selects one entry;
        // colours drawn later are stored as the closest entry of this palette.
        return new IndexColorModel(8, SIZE, reds, greens, blues, alpha);
    }

    //颜色转换，十六进制色值转为color
    public static Color parseToColor(String c) throws NumberFormatException {
        // Parses base 16 and hands the int to Color's RGB constructor, which uses the low 24 bits:
        // "ff0000" becomes 0xFF0000, red 255, green 0, blue 0, fully opaque. A null, empty,
        // "#"-prefixed or other non-hex string throws NumberFormatException.
        return new Color(Integer.parseInt(c, 16));
    }
    /* 
        参数:
        artName :  要生成的印章文字
        artType :  需要生成的印章类型，
        rectangle - 矩形章
        square - 普通方章
        borderless - 无边框公章
    */


    private int width = 255;
    /**
     * width and height are the stamp's outer box in pixels. create overwrites them per call, uses
     * width for both sides of the image, and uses height only to place the frame and the rows of
     * characters.
     */
    private int height = 255;
    /**
     * Replaced by artName at the start of every create call and then padded, so this default is
     * never drawn.
     */
    private String text = "张三";
    /**
     * On the square, rectangle and borderless paths create overwrites this field with one of two
     * system font names before building the Font; the custom font path does not read it.
     */
    private String font = "宋体";                             //需要生成的字体,根据实际情况可调整字体（也可结合下面创建字体函数自定义其他类型字体）
    /**
     * Read by both the system font path and creatFont. The fixed pixel grids in create (columns
     * mostly 120 apart, rows 110 apart) do not scale with it.
     */
    private int fontSize = 100;                        //字体大小， 根据印章长宽、内容长度自行调整，保证显示美观
    /**
     * Besides the frame's stroke width, it offsets characters in the 2x2, 3x3 and 4x4 layouts;
     * create sets it to 8, 12 or 16 according to the chosen size.
     */
    private int border = 8;                           //印章文字偏移量或边框宽度，默认为8
    /**
     * Applied only for the square and rectangle types, just before the frame is drawn.
     */
    private String borderColor = "ff0000";              //印章边框颜色
    /**
     * Text colour on every path; it replaces the border colour on the Graphics after the frame is
     * drawn.
     */
    private String color = "ff0000";
    /**
     * Chooses BOLD or PLAIN only for the system fonts; creatFont always derives a bold font.
     */
    private boolean isBold = true;                       //是否粗体，默认 true 设置为false 为常规体(根据印章需求选用)
    /**
     * When false, the square, rectangle and borderless types draw only their frame and no
     * characters, and the custom font path skips its 3x3 and 4x4 grids.
     */
    private boolean isLawStamp = true;                   //是否为法人印章


    /**
     * This writes text, width, height, border and font into instance fields. A square text of a
     * length no branch below handles keeps the size the previous call left there. A null artName
     * throws a NullPointerException at the first length check.
     */
    public InputStream create(String artName, String artType) throws IOException {


        InputStream imgStream = null;
        // text is padded below while artName keeps the caller's string; the 2- and 3-character
        // layouts, and the 4-character rectangle row, read artName, which equals text there
        // because those lengths are never padded on those paths.
        text = artName;  //需要生成的内容
        //判断类型是自定义还是根据内容自动生成类型
        if (StringUtil.isNull(artType)) {//根据内容自动选择  4以内 展示方章，7-9 展示中方章  14-16  展示大方章
            // The automatic choice works on the unpadded length: 3 gives square (later padded to
            // 4), 5 gives rectangle, 9 gives square, 12 gives rectangle and 15 gives square. Empty
            // and one-character text also fall into square.
            if (text.length() <= 4 || (text.length() >= 7 && text.length() <= 9) || (text.length() >= 14 && text.length() <= 16)) {

                artType = "square";        //只是方印
            } else {
                artType = "rectangle";      //展示公章
            }
        }
        // Square stamps come in three sizes, each a full N x N grid: 2x2 on 255 px with border 8,
        // 3x3 on 382 px with border 12, and 4x4 on 510 px with border 16. The padding tops short
        // text up to N*N characters.
        if ("square".equals(artType)) {
            if (text.length() >= 2 && text.length() <= 4) {
                border = 8;
                width = 255;
                height = 255;
                // Example: a 2-character text gains the two-character suffix and a 3-character
                // text gains one character, so both reach the 4 characters the 2x2 drawing needs;
                // after the first append the length is 4, so the next test does not add again.
                if (text.length() == 2) {
                    text = text + "之印";
                }
                if (text.length() == 3) {
                    text = text + "印";
                }
            } else if (text.length() >= 7 && text.length() <= 9) {
                border = 12;
                width = 382;
                height = 382;

                if (text.length() == 7) {
                    text = text + "之印";
                }
                if (text.length() == 8) {
                    text = text + "印";
                }
            } else if (text.length() >= 14 && text.length() <= 16) {
                border = 16;
                width = 510;
                height = 510;

                if (text.length() == 14) {
                    text = text + "之印";
                }
                if (text.length() == 15) {
                    text = text + "印";
                }
            }
        } else {
            // Every non-square type, custom font names included, starts from 255x255 with border
            // 8. Lengths 0, 1 and above 18 match no arm below and keep exactly these values.
            border = 8;
            width = 255;
            height = 255;
            // Height follows the row count (127 for one row, 255 for two, 382 for three) and width
            // follows the column count: 255, 382, 510, 637 and 765 for 2 to 6 columns.
            if (text.length() == 2) {
                //自定义的印章高度min=127，宽度min=255
                width = 255;
                height = 127;
            } else if (text.length() == 3) {
                width = 382;
                height = 127;
            } else if (text.length() == 4 && ("rectangle".equals(artType) || "borderless".equals(artType))) {
                width = 510;
                height = 127;

            } else if (text.length() == 5 || text.length() == 6) {
                width = 382;
                height = 255;
                if (text.length() == 5) {
                    //二之印或三印长度和字数不齐 ,比较难看  ，故设置了加之字或者印字
                    text = text + "印";
                }
            } else if (text.length() == 7 || text.length() == 8) {
                width = 510;
                height = 255;
                if (text.length() == 7) {
                    text = text + "印";
                }
            } else if (text.length() == 9) {
                if ("rectangle".equals(artType) || "borderless".equals(artType)) {
                    width = 637;
                    height = 255;
                    text = text + "印";
                } else {
                    //默认值
                    border = 12;
                    width = 382;
                    height = 382;
                }
            } else if (text.length() >= 10 && text.length() <= 12) {
                width = 510;
                height = 382;
                if (text.length() == 11) {
                    text = text + "印";
                }
                if (text.length() == 10) {
                    text = text + "之印";
                }
            } else if (text.length() >= 13 && text.length() <= 15) {
                width = 637;
                height = 382;
                if (text.length() == 14) {
                    text = text + "印";
                }
                if (text.length() == 13) {
                    text = text + "之印";
                }
            } else if (text.length() == 16) {
                if ("rectangle".equals(artType) || "borderless".equals(artType)) {
                    width = 765;
                    height = 382;
                    text = text + "之印";
                } else {
                    border = 16;
                    width = 510;
                    height = 510;
                }
            } else if (text.length() == 17 || text.length() == 18) {
                width = 765;
                height = 382;
                if (text.length() == 17) {
                    text = text + "印";
                }
            }
        }
        //生成一个正方形的BufferedImage对象，使用自定义的颜色model，使背景透明
        BufferedImage img = new BufferedImage(width, width, BufferedImage.TYPE_BYTE_INDEXED, icm);
        // The image created just above is width pixels on both sides, so a rectangle stamp such as
        // 510x127 sits inside a 510x510 canvas and the rest stays transparent.
        Graphics2D gic = img.createGraphics();
        // Any type other than the three seal names is taken as a font file name: creatFont loads
        // fonts/<type>.ttf, and an unreadable file ends create with an IOException before any PNG
        // is written.
        if (!"square".equals(artType) && !"rectangle".equals(artType) && !"borderless".equals(artType)) {  //自定义字体印章
            //设置方印字体
            gic.setFont(creatFont(artType));
            // 设置画笔颜色
            gic.setColor(parseToColor(color));
            // This path draws no frame, so a text length with no matching arm here, such as 0 or
            // 1, yields a fully transparent image.
            if (text.length() == 2) {//2x1印
                gic.drawString(artName.substring(0, 1), 30, 160);
                gic.drawString(artName.substring(1, 2), 130, 160);
            } else if (text.length() == 3) {//3x1印
                gic.drawString(artName.substring(0, 1), 40, 225);
                gic.drawString(artName.substring(1, 2), 140, 225);
                gic.drawString(artName.substring(2, 3), 240, 225);
            } else if (text.length() == 4) {//2x2印
                // Right column first, top to bottom, then the left column. With width 255 and
                // border 8 the columns start at x 135 and 16, and the second row sits height/2 =
                // 127 px below the first. Each baseline adds the font ascent, so the glyph tops
                // land near the given offsets.
                gic.drawString(text.substring(0, 1), width / 2 + border, (border + gic.getFontMetrics().getAscent()));
                gic.drawString(text.substring(1, 2), width / 2 + border, (border + height / 2 + gic.getFontMetrics().getAscent()));
                gic.drawString(text.substring(2, 3), (border + border), (border + gic.getFontMetrics().getAscent()));
                gic.drawString(text.substring(3, 4), (border + border), (border + height / 2 + gic.getFontMetrics().getAscent()));
            } else if (text.length() == 6) {//3x2印
                // These grids use fixed pixel positions that assume the canvas chosen for the same
                // length (here 382 wide). They don't read width, height or border, so changing
                // those sizes won't move the characters.
                gic.drawString(text.substring(0, 1), 20, 170);
                gic.drawString(text.substring(1, 2), 135, 170);
                gic.drawString(text.substring(2, 3), 255, 170);

                gic.drawString(text.substring(3, 4), 20, 280);
                gic.drawString(text.substring(4, 5), 135, 280);
                gic.drawString(text.substring(5, 6), 255, 280);
            } else if (text.length() == 8) {//4x2印
                gic.drawString(text.substring(0, 1), 20, 240);
                gic.drawString(text.substring(1, 2), 140, 240);
                gic.drawString(text.substring(2, 3), 260, 240);
                gic.drawString(text.substring(3, 4), 380, 240);

                gic.drawString(text.substring(4, 5), 20, 350);
                gic.drawString(text.substring(5, 6), 140, 350);
                gic.drawString(text.substring(6, 7), 260, 350);
                gic.drawString(text.substring(7, 8), 380, 350);
            } else if (text.length() == 9 && isLawStamp) {//3x3印
                // 3x3 with width 382 and border 12: columns at x 242, 133 and 30, right to left,
                // and rows at baselines 24, 133 and 242 plus the ascent. Characters fill each
                // column top to bottom, starting from the right.
                gic.drawString(text.substring(0, 1), width * 2 / 3 - border, (2 * border + gic.getFontMetrics().getAscent()));
                gic.drawString(text.substring(1, 2), width * 2 / 3 - border, (border / 2 + height / 3 + gic.getFontMetrics().getAscent()));
                gic.drawString(text.substring(2, 3), width * 2 / 3 - border, (-border + height * 2 / 3 + gic.getFontMetrics().getAscent()));

                gic.drawString(text.substring(3, 4), width / 3 + border / 2, (2 * border + gic.getFontMetrics().getAscent()));
                gic.drawString(text.substring(4, 5), width / 3 + border / 2, (border / 2 + height / 3 + gic.getFontMetrics().getAscent()));
                gic.drawString(text.substring(5, 6), width / 3 + border / 2, (-border + height * 2 / 3 + gic.getFontMetrics().getAscent()));

                gic.drawString(text.substring(6, 7), (border * 5 / 2), (2 * border + gic.getFontMetrics().getAscent()));
                gic.drawString(text.substring(7, 8), (border * 5 / 2), (border / 2 + height / 3 + gic.getFontMetrics().getAscent()));
                gic.drawString(text.substring(8, 9), (border * 5 / 2), (-border + height * 2 / 3 + gic.getFontMetrics().getAscent()));
            } else if (text.length() == 10) {//5x2印
                gic.drawString(text.substring(0, 1), 20, 300);
                gic.drawString(text.substring(1, 2), 140, 300);
                gic.drawString(text.substring(2, 3), 260, 300);
                gic.drawString(text.substring(3, 4), 380, 300);
                gic.drawString(text.substring(4, 5), 500, 300);

                gic.drawString(text.substring(5, 6), 20, 410);
                gic.drawString(text.substring(6, 7), 140, 410);
                gic.drawString(text.substring(7, 8), 260, 410);
                gic.drawString(text.substring(8, 9), 380, 410);
                gic.drawString(text.substring(9, 10), 500, 410);
            } else if (text.length() == 12) {//4x3印
                gic.drawString(text.substring(0, 1), 20, 180);
                gic.drawString(text.substring(1, 2), 140, 180);
                gic.drawString(text.substring(2, 3), 260, 180);
                gic.drawString(text.substring(3, 4), 380, 180);

                gic.drawString(text.substring(4, 5), 20, 290);
                gic.drawString(text.substring(5, 6), 140, 290);
                gic.drawString(text.substring(6, 7), 260, 290);
                gic.drawString(text.substring(7, 8), 380, 290);

                gic.drawString(text.substring(8, 9), 20, 400);
                gic.drawString(text.substring(9, 10), 140, 400);
                gic.drawString(text.substring(10, 11), 260, 400);
                gic.drawString(text.substring(11, 12), 380, 400);
            } else if (text.length() == 15) {//5x3印
                gic.drawString(text.substring(0, 1), 20, 240);
                gic.drawString(text.substring(1, 2), 140, 240);
                gic.drawString(text.substring(2, 3), 260, 240);
                gic.drawString(text.substring(3, 4), 380, 240);
                gic.drawString(text.substring(4, 5), 500, 240);

                gic.drawString(text.substring(5, 6), 20, 350);
                gic.drawString(text.substring(6, 7), 140, 350);
                gic.drawString(text.substring(7, 8), 260, 350);
                gic.drawString(text.substring(8, 9), 380, 350);
                gic.drawString(text.substring(9, 10), 500, 350);

                gic.drawString(text.substring(10, 11), 20, 460);
                gic.drawString(text.substring(11, 12), 140, 460);
                gic.drawString(text.substring(12, 13), 260, 460);
                gic.drawString(text.substring(13, 14), 380, 460);
                gic.drawString(text.substring(14, 15), 500, 460);
            } else if (text.length() == 16 && isLawStamp) {//4x4印
                // 4x4 with width 510 and border 16: columns at x 366, 251, 143 and 32, and rows at
                // 16, 135, 255 and 374 plus the ascent, again filled column by column from the
                // right.
                gic.drawString(text.substring(0, 1), width * 3 / 4 - border, (border + gic.getFontMetrics().getAscent()));
                gic.drawString(text.substring(1, 2), width * 3 / 4 - border, (border / 2 + height / 4 + gic.getFontMetrics().getAscent()));
                gic.drawString(text.substring(2, 3), width * 3 / 4 - border, (height * 2 / 4 + gic.getFontMetrics().getAscent()));
                gic.drawString(text.substring(3, 4), width * 3 / 4 - border, (-border / 2 + height * 3 / 4 + gic.getFontMetrics().getAscent()));

                gic.drawString(text.substring(4, 5), width * 2 / 4 - border / 4, (border + gic.getFontMetrics().getAscent()));
                gic.drawString(text.substring(5, 6), width * 2 / 4 - border / 4, (border / 2 + height / 4 + gic.getFontMetrics().getAscent()));
                gic.drawString(text.substring(6, 7), width * 2 / 4 - border / 4, (height * 2 / 4 + gic.getFontMetrics().getAscent()));
                gic.drawString(text.substring(7, 8), width * 2 / 4 - border / 4, (-border / 2 + height * 3 / 4 + gic.getFontMetrics().getAscent()));

                gic.drawString(text.substring(8, 9), width * 1 / 4 + border, (border + gic.getFontMetrics().getAscent()));
                gic.drawString(text.substring(9, 10), width * 1 / 4 + border, (border / 2 + height / 4 + gic.getFontMetrics().getAscent()));
                gic.drawString(text.substring(10, 11), width * 1 / 4 + border, (height * 2 / 4 + gic.getFontMetrics().getAscent()));
                gic.drawString(text.substring(11, 12), width * 1 / 4 + border, (-border / 2 + height * 3 / 4 + gic.getFontMetrics().getAscent()));

                gic.drawString(text.substring(12, 13), (border + border), (border + gic.getFontMetrics().getAscent()));
                gic.drawString(text.substring(13, 14), (border + border), (border / 2 + height / 4 + gic.getFontMetrics().getAscent()));
                gic.drawString(text.substring(14, 15), (border + border), (height * 2 / 4 + gic.getFontMetrics().getAscent()));
                gic.drawString(text.substring(15, 16), (border + border), (-border / 2 + height * 3 / 4 + gic.getFontMetrics().getAscent()));
            } else if (text.length() == 18) {//6x3印
                gic.drawString(text.substring(0, 1), 20, 310);
                gic.drawString(text.substring(1, 2), 140, 310);
                gic.drawString(text.substring(2, 3), 260, 310);
                gic.drawString(text.substring(3, 4), 380, 310);
                gic.drawString(text.substring(4, 5), 500, 310);
                gic.drawString(text.substring(5, 6), 620, 310);

                gic.drawString(text.substring(6, 7), 20, 420);
                gic.drawString(text.substring(7, 8), 140, 420);
                gic.drawString(text.substring(8, 9), 260, 420);
                gic.drawString(text.substring(9, 10), 380, 420);
                gic.drawString(text.substring(10, 11), 500, 420);
                gic.drawString(text.substring(11, 12), 620, 420);

                gic.drawString(text.substring(12, 13), 20, 530);
                gic.drawString(text.substring(13, 14), 140, 530);
                gic.drawString(text.substring(14, 15), 260, 530);
                gic.drawString(text.substring(15, 16), 380, 530);
                gic.drawString(text.substring(16, 17), 500, 530);
                gic.drawString(text.substring(17, 18), 620, 530);
            }
        } else {//公章
            // Seal types: square and rectangle get a frame in borderColor whose stroke width is
            // border, while borderless skips the frame and uses another system font.
            if (!"borderless".equals(artType)) {
                //绘制矩形印章边框
                gic.setColor(parseToColor(borderColor));
                gic.setStroke(new BasicStroke(border));
                // The font field is overwritten on every call, so a value set before create has no
                // effect on these types.
                font = "宋体";
            } else {
                //无边框公章字体为仿宋
                font = "仿宋";
            }
            // The square frame starts at the image corner and spans width x height, which here
            // equal the canvas side.
            if ("square".equals(artType)) {
                //默认绘制方形,无边框方章其实就是长宽一致的公章
                gic.drawRect(0, 0, width, height);
            } else if ("rectangle".equals(artType)) {
                // The rectangle is centred vertically in the square canvas: for 510x127 the top is
                // 510/2 - 127/2 = 255 - 63 = 192, so the frame spans y 192 to 319.
                gic.drawRect(0, width / 2 - height / 2, width, height);
            }
            //默认字体
            Font fontName;
            // Family comes from the font field, style from isBold and size from fontSize. If the
            // family is not installed, Java's Font maps the name to a default logical font rather
            // than failing.
            if (isBold) {
                fontName = new Font(font, Font.BOLD, fontSize);
            } else {
                fontName = new Font(font, Font.PLAIN, fontSize);
            }
            gic.setFont(fontName);
            // 设置画笔颜色
            gic.setColor(parseToColor(color));
            // Square text reaches here padded to 4, 9 or 16 characters; any other length, or
            // isLawStamp false, leaves only the frame. These coordinates are the same formulas as
            // the custom font 2x2, 4x4 and 3x3 layouts above.
            if ("square".equals(artType) && text.length() == 4 && isLawStamp) {//2x2印
                gic.drawString(text.substring(0, 1), width / 2 + border, (border + gic.getFontMetrics().getAscent()));
                gic.drawString(text.substring(1, 2), width / 2 + border, (border + height / 2 + gic.getFontMetrics().getAscent()));
                gic.drawString(text.substring(2, 3), (border + border), (border + gic.getFontMetrics().getAscent()));
                gic.drawString(text.substring(3, 4), (border + border), (border + height / 2 + gic.getFontMetrics().getAscent()));
            } else if ("square".equals(artType) && text.length() == 16 && isLawStamp) {//4x4印
                gic.drawString(text.substring(0, 1), width * 3 / 4 - border, (border + gic.getFontMetrics().getAscent()));
                gic.drawString(text.substring(1, 2), width * 3 / 4 - border, (border / 2 + height / 4 + gic.getFontMetrics().getAscent()));
                gic.drawString(text.substring(2, 3), width * 3 / 4 - border, (height * 2 / 4 + gic.getFontMetrics().getAscent()));
                gic.drawString(text.substring(3, 4), width * 3 / 4 - border, (-border / 2 + height * 3 / 4 + gic.getFontMetrics().getAscent()));

                gic.drawString(text.substring(4, 5), width * 2 / 4 - border / 4, (border + gic.getFontMetrics().getAscent()));
                gic.drawString(text.substring(5, 6), width * 2 / 4 - border / 4, (border / 2 + height / 4 + gic.getFontMetrics().getAscent()));
                gic.drawString(text.substring(6, 7), width * 2 / 4 - border / 4, (height * 2 / 4 + gic.getFontMetrics().getAscent()));
                gic.drawString(text.substring(7, 8), width * 2 / 4 - border / 4, (-border / 2 + height * 3 / 4 + gic.getFontMetrics().getAscent()));

                gic.drawString(text.substring(8, 9), width * 1 / 4 + border, (border + gic.getFontMetrics().getAscent()));
                gic.drawString(text.substring(9, 10), width * 1 / 4 + border, (border / 2 + height / 4 + gic.getFontMetrics().getAscent()));
                gic.drawString(text.substring(10, 11), width * 1 / 4 + border, (height * 2 / 4 + gic.getFontMetrics().getAscent()));
                gic.drawString(text.substring(11, 12), width * 1 / 4 + border, (-border / 2 + height * 3 / 4 + gic.getFontMetrics().getAscent()));

                gic.drawString(text.substring(12, 13), (border + border), (border + gic.getFontMetrics().getAscent()));
                gic.drawString(text.substring(13, 14), (border + border), (border / 2 + height / 4 + gic.getFontMetrics().getAscent()));
                gic.drawString(text.substring(14, 15), (border + border), (height * 2 / 4 + gic.getFontMetrics().getAscent()));
                gic.drawString(text.substring(15, 16), (border + border), (-border / 2 + height * 3 / 4 + gic.getFontMetrics().getAscent()));
            } else if ("square".equals(artType) && text.length() == 9 && isLawStamp) {//3x3印
                gic.drawString(text.substring(0, 1), width * 2 / 3 - border, (2 * border + gic.getFontMetrics().getAscent()));
                gic.drawString(text.substring(1, 2), width * 2 / 3 - border, (border / 2 + height / 3 + gic.getFontMetrics().getAscent()));
                gic.drawString(text.substring(2, 3), width * 2 / 3 - border, (-border + height * 2 / 3 + gic.getFontMetrics().getAscent()));

                gic.drawString(text.substring(3, 4), width / 3 + border / 2, (2 * border + gic.getFontMetrics().getAscent()));
                gic.drawString(text.substring(4, 5), width / 3 + border / 2, (border / 2 + height / 3 + gic.getFontMetrics().getAscent()));
                gic.drawString(text.substring(5, 6), width / 3 + border / 2, (-border + height * 2 / 3 + gic.getFontMetrics().getAscent()));

                gic.drawString(text.substring(6, 7), (border * 5 / 2), (2 * border + gic.getFontMetrics().getAscent()));
                gic.drawString(text.substring(7, 8), (border * 5 / 2), (border / 2 + height / 3 + gic.getFontMetrics().getAscent()));
                gic.drawString(text.substring(8, 9), (border * 5 / 2), (-border + height * 2 / 3 + gic.getFontMetrics().getAscent()));
            } else if ("rectangle".equals(artType) || "borderless".equals(artType)) {
                // Rectangle and borderless draw characters only when isLawStamp is true. Lengths
                // with no arm below (0, 1, over 18) get just the frame, or nothing at all for
                // borderless.
                if (isLawStamp) {
                    // 2 characters on 255x127: the frame spans y 64 to 191 on a 255 canvas, so
                    // baseline 160 keeps the row inside it.
                    if (text.length() == 2) {//2印
                        gic.drawString(artName.substring(0, 1), 20, 160);
                        gic.drawString(artName.substring(1, 2), 140, 160);
                    } else if (text.length() == 3) {//3x1印
                        gic.drawString(artName.substring(0, 1), 20, 225);
                        gic.drawString(artName.substring(1, 2), 140, 225);
                        gic.drawString(artName.substring(2, 3), 260, 225);
                    } else if (text.length() == 4) {//4x1印
                        // Example: a 4-character rectangle is 510x127 on a 510x510 canvas with its
                        // frame at y 192 to 319, so baseline 290 puts the row inside it at columns
                        // 20, 140, 260 and 380.
                        gic.drawString(artName.substring(0, 1), 20, 290);
                        gic.drawString(artName.substring(1, 2), 140, 290);
                        gic.drawString(artName.substring(2, 3), 260, 290);
                        gic.drawString(artName.substring(3, 4), 380, 290);
                    } else if (text.length() == 6) {//3x2印
                        // Six characters (five padded) on 382x255: the frame spans y 64 to 319 on
                        // a 382 canvas, and baselines 170 and 280 split it into two rows.
                        gic.drawString(text.substring(0, 1), 20, 170);
                        gic.drawString(text.substring(1, 2), 135, 170);
                        gic.drawString(text.substring(2, 3), 255, 170);
                        gic.drawString(text.substring(3, 4), 20, 280);
                        gic.drawString(text.substring(4, 5), 135, 280);
                        gic.drawString(text.substring(5, 6), 255, 280);
                    } else if (text.length() == 8) {//4x2印
                        // Eight characters on 510x255: the frame spans y 128 to 383, and the rows
                        // sit at baselines 240 and 350.
                        gic.drawString(text.substring(0, 1), 20, 240);
                        gic.drawString(text.substring(1, 2), 140, 240);
                        gic.drawString(text.substring(2, 3), 260, 240);
                        gic.drawString(text.substring(3, 4), 380, 240);

                        gic.drawString(text.substring(4, 5), 20, 350);
                        gic.drawString(text.substring(5, 6), 140, 350);
                        gic.drawString(text.substring(6, 7), 260, 350);
                        gic.drawString(text.substring(7, 8), 380, 350);
                    } else if (text.length() == 10) {//5x2印
                        // Ten characters (nine padded) on 637x255: the frame spans y 191 to 446,
                        // and the rows sit at baselines 300 and 410.
                        gic.drawString(text.substring(0, 1), 20, 300);
                        gic.drawString(text.substring(1, 2), 140, 300);
                        gic.drawString(text.substring(2, 3), 260, 300);
                        gic.drawString(text.substring(3, 4), 380, 300);
                        gic.drawString(text.substring(4, 5), 500, 300);

                        gic.drawString(text.substring(5, 6), 20, 410);
                        gic.drawString(text.substring(6, 7), 140, 410);
                        gic.drawString(text.substring(7, 8), 260, 410);
                        gic.drawString(text.substring(8, 9), 380, 410);
                        gic.drawString(text.substring(9, 10), 500, 410);
                    } else if (text.length() == 12) {//4x3印
                        // Twelve characters on 510x382: the frame spans y 64 to 446, and the three
                        // rows sit at baselines 180, 290 and 400.
                        gic.drawString(text.substring(0, 1), 20, 180);
                        gic.drawString(text.substring(1, 2), 140, 180);
                        gic.drawString(text.substring(2, 3), 260, 180);
                        gic.drawString(text.substring(3, 4), 380, 180);

                        gic.drawString(text.substring(4, 5), 20, 290);
                        gic.drawString(text.substring(5, 6), 140, 290);
                        gic.drawString(text.substring(6, 7), 260, 290);
                        gic.drawString(text.substring(7, 8), 380, 290);

                        gic.drawString(text.substring(8, 9), 20, 400);
                        gic.drawString(text.substring(9, 10), 140, 400);
                        gic.drawString(text.substring(10, 11), 260, 400);
                        gic.drawString(text.substring(11, 12), 380, 400);
                    } else if (text.length() == 15) {//5x3印
                        // Fifteen characters on 637x382: the frame spans y 127 to 509, with rows
                        // at 240, 350 and 460.
                        gic.drawString(text.substring(0, 1), 20, 240);
                        gic.drawString(text.substring(1, 2), 140, 240);
                        gic.drawString(text.substring(2, 3), 260, 240);
                        gic.drawString(text.substring(3, 4), 380, 240);
                        gic.drawString(text.substring(4, 5), 500, 240);

                        gic.drawString(text.substring(5, 6), 20, 350);
                        gic.drawString(text.substring(6, 7), 140, 350);
                        gic.drawString(text.substring(7, 8), 260, 350);
                        gic.drawString(text.substring(8, 9), 380, 350);
                        gic.drawString(text.substring(9, 10), 500, 350);

                        gic.drawString(text.substring(10, 11), 20, 460);
                        gic.drawString(text.substring(11, 12), 140, 460);
                        gic.drawString(text.substring(12, 13), 260, 460);
                        gic.drawString(text.substring(13, 14), 380, 460);
                        gic.drawString(text.substring(14, 15), 500, 460);
                    } else if (text.length() == 18) {//6x3印
                        // Eighteen characters on 765x382: the frame spans y 191 to 573, with rows
                        // at 310, 420 and 530 and six columns from x 20 to 620.
                        gic.drawString(text.substring(0, 1), 20, 310);
                        gic.drawString(text.substring(1, 2), 140, 310);
                        gic.drawString(text.substring(2, 3), 260, 310);
                        gic.drawString(text.substring(3, 4), 380, 310);
                        gic.drawString(text.substring(4, 5), 500, 310);
                        gic.drawString(text.substring(5, 6), 620, 310);

                        gic.drawString(text.substring(6, 7), 20, 420);
                        gic.drawString(text.substring(7, 8), 140, 420);
                        gic.drawString(text.substring(8, 9), 260, 420);
                        gic.drawString(text.substring(9, 10), 380, 420);
                        gic.drawString(text.substring(10, 11), 500, 420);
                        gic.drawString(text.substring(11, 12), 620, 420);

                        gic.drawString(text.substring(12, 13), 20, 530);
                        gic.drawString(text.substring(13, 14), 140, 530);
                        gic.drawString(text.substring(14, 15), 260, 530);
                        gic.drawString(text.substring(15, 16), 380, 530);
                        gic.drawString(text.substring(16, 17), 500, 530);
                        gic.drawString(text.substring(17, 18), 620, 530);
                    }
                }
            }
        }
        //生成图片
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // The PNG keeps the indexed palette with index 0 transparent, so areas never drawn on stay
        // transparent in the file.
        ImageIO.write(img, "png", bos);
        // The whole PNG is held in memory and returned as a new ByteArrayInputStream, so the bytes
        // the caller reads no longer depend on img or on this object.
        imgStream = new ByteArrayInputStream(bos.toByteArray());
        return imgStream;
    }

    /**
     * Throws IOException when the font file cannot be read or is not a valid TrueType font, so
     * create does not draw the stamp in another font. The returned font is bold at fontSize.
     */
    private Font creatFont(String artType) throws IOException {
        //从类路径的fonts目录读取与印章类型同名的ttf字体
        String url = getClass().getResource("/fonts").getFile();
        // If no /fonts entry is on the class path, getResource returns null and the getFile call
        // above throws NullPointerException. The URL's path is then used as a plain file path, so
        // loading works only when /fonts resolves to a directory on disk.
        Font artFont = null;
        // try-with-resources closes both streams whether createFont succeeds or throws.
        try (FileInputStream fileInputStream = openFontFile(url, artType);
             BufferedInputStream bufferedInputStream = new BufferedInputStream(fileInputStream)) {
            artFont = Font.createFont(Font.TRUETYPE_FONT, bufferedInputStream);
            // The int fontSize is widened to float, selecting deriveFont(int style, float size),
            // so the result is bold at fontSize points whatever style the file itself has.
            artFont = artFont.deriveFont(Font.BOLD, fontSize);    //默认转换为粗体(根据实际印章调整字体样式，这里仅供参考)
        } catch (FontFormatException e) {
            // Wrapping keeps create's throws clause to IOException, with the FontFormatException
            // kept as the cause.
            throw new IOException(e);
        }
        return artFont;
    }

    private static FileInputStream openFontFile(String url, String artType) throws IOException {
        // Canonical forms resolve ".." segments and symbolic links in both paths before they are
        // compared.
        File base = new File(url).getCanonicalFile();
        // artType becomes the file name: "kai" opens <fonts>/kai.ttf, while "../kai" resolves to a
        // file in the parent of fonts and fails the check below.
        File file = new File(base, artType + ".ttf").getCanonicalFile();
        // Path.startsWith compares whole name elements, so a file that resolves outside the fonts
        // directory is refused. The IOException reaches the caller of create.
        if (!file.toPath().startsWith(base.toPath())) {
            throw new IOException("Font file is not in the fonts directory: " + artType);
        }
        // The caller owns the returned stream; creatFont closes it through its try block.
        return new FileInputStream(file);
    }
}
