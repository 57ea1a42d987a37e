/*
 * Static BufferedImage transforms on Java2D: alpha blending, clearing near-white pixels, gray
 * conversion, rotation onto an enlarged canvas, and recolouring by a brightness threshold. Each
 * transform returns a new image and leaves its input unchanged. rotateImage relies on the private
 * computeRotatedBounds for its canvas size, and main runs setAlphaToImage on fixed paths.
 */
package com.valvotra.tgpdfsign.helper;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.ColorConvertOp;
import java.awt.image.DataBuffer;
import java.awt.image.IndexColorModel;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @ClassName: ImageUtils
 * @description: 图片转换工具类
 */
public class ImageUtils {

    public ImageUtils() {
    }

    private static final Logger log = LoggerFactory.getLogger(ImageUtils.class);

    /**
     * Composite alpha that filterImage uses when filling its new canvas.
     */
    public static final float DEFAULT_ALPHA = 0.6F;

    /**
     * Halves the opacity of a fixed JPEG and writes the result as PNG, which keeps the alpha
     * channel.
     */
    public static void main(String[] args) {
        try {
            ImageUtils imageUtils = new ImageUtils();
            File f = new File("D://1.jpg");
            BufferedImage img = ImageIO.read(f);
            
            //把图片写入到上面设置的路径里    
          
            img = setAlphaToImage(img, 0.5f);
            ImageIO.write(img, "png", new File("D://2.png"));

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * The first draw uses SRC_OVER at the given alpha onto a new TYPE_4BYTE_ABGR canvas sized from
     * the icon, scaling every source alpha: at 0.5 an opaque pixel gets about 128. An alpha
     * outside 0 to 1 makes AlphaComposite throw, and any exception is logged and null is returned.
     */
    public static BufferedImage setAlphaToImage(BufferedImage image, float alpha) {
        try {
            // 初始化图像管道输出流：用于存储计算后的图像信息
            ImageIcon imageIcon = new ImageIcon(image);
            BufferedImage bufferedImage = new BufferedImage(
                    imageIcon.getIconWidth(),//4.Icon的图像宽度,对应于图像的宽
                    imageIcon.getIconHeight(),//5.Icon的图像高度, 对应于图像的高
                    BufferedImage.TYPE_4BYTE_ABGR);//6.图像整数像素（4ABGR）数据的8位表示形式

            //根据BufferedImage对象创建一个图形上下文对象（即创建一个画图对象g），用于所有绘制操作
            Graphics2D g2D = (Graphics2D) bufferedImage.getGraphics();

            //设置合成模式:传入的alpha值
            /**
             * alpha  如果源颜色和目标颜色要合成，则为 1.0；如果目标颜色要清除，则为 0.0。alpha 值的范围可从 0.0到1.0 。
             */
            g2D.setComposite(AlphaComposite.getInstance(
                    AlphaComposite.SRC_OVER, alpha));//7.AlphaComposite类继承Composite;按照恒定常数值指定 alpha 合成指令规则;SRC_OVER将源的某个像素放在目标之上并乘以源的 alpha 值
            g2D.drawImage(imageIcon.getImage(),
                    0,//9.图像的水平位置图片宽度为准  这里设置从最左边全部填充
                    0,//10.图像的垂直位置图片高度为准 这里设置从最上边全部填充
                    imageIcon.getImageObserver());
            int alphaInt = 0x1000000;
            // 获取图像RGB颜色信息
            int rgb;

            for (int j = bufferedImage.getMinY(); j < bufferedImage.getHeight(); j++) {
                for (int i = bufferedImage.getMinX(); i < bufferedImage.getWidth(); i++) {
                    rgb = bufferedImage.getRGB(i, j);//14.获取图像rgb像素颜色

                    // 判断是否为接近白色的像素
                    if (255 - ((rgb & 0xff0000) >> 16) < 30
                            && 255 - ((rgb & 0xff00) >> 8) < 30
                            && 255 - (rgb & 0xff) < 30) {

                        // 计算结果仅保存在局部变量中，不写回图像
                        rgb = alphaInt | (rgb & 0x00ffffff);
                    }
                }
            }
            // 将图像再绘制到自身
            g2D.drawImage(bufferedImage,
                    0,
                    0,
                    imageIcon.getImageObserver());
            g2D.dispose();//21.释放
            return bufferedImage;//22.返回图像信息
        } catch (Exception ex) {
            log.warn("setAlphaToImage failed.", ex);
        }
        return null;
    }

    /**
     * Copying into TYPE_INT_ARGB gives RGB input an alpha channel, then each pixel whose red,
     * green and blue all exceed 240 becomes fully transparent. (245, 250, 241) is cleared, while
     * (240, 255, 255) is kept because the test is strict.
     */
    public static BufferedImage makeWhiteTransparent(BufferedImage img) {
        BufferedImage transparentImg = new BufferedImage(
                img.getWidth(), img.getHeight(),
                BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2 = transparentImg.createGraphics();
        g2.drawImage(img, 0, 0, null);
        g2.dispose();
        // 设置透明颜色为白色

        for (int y = 0; y < transparentImg.getWidth(); y++) {
            for (int x = 0; x < transparentImg.getHeight(); x++) {
                int rgb = transparentImg.getRGB(y, x);
                // 检测是否为白色
                Color color = new Color(rgb, true);

                if (color.getRed() > 240 && color.getGreen() > 240
                        && color.getBlue() > 240) {
                    // 如果是白色，设置为透明
                    transparentImg.setRGB(y, x, new Color(0, 0, 0, 0).getRGB());
                }

            }
        }

        return transparentImg;
    }

    /**
     * With a null destination ColorConvertOp allocates a new CS_GRAY image, so the input is
     * untouched.
     */
    public static BufferedImage gray(BufferedImage in) {
        ColorSpace grayCS = ColorSpace.getInstance(ColorSpace.CS_GRAY);
        ColorConvertOp colorConvert = new ColorConvertOp(grayCS, null);
        return colorConvert.filter(in, null);
    }

    /**
     * A 3-bit model addresses 8 entries, read from index 0 of colors. A transparentIndex of -1
     * reads colors without alpha and marks no entry transparent; any other value honours their
     * alpha bytes and makes that entry transparent.
     */
    public IndexColorModel createIndexColorModel(int[] colors,
                                                 int transparentIndex) {
        return new IndexColorModel(3, // pixel size
                colors.length, // map size
                colors,
                0, // start index in color array
                transparentIndex != -1, // colors have alpha value
                transparentIndex, // color to treat as transparent
                DataBuffer.TYPE_BYTE // pixel transfer type
        );
    }

    /**
     * Returns null for null input. The canvas size comes from computeRotatedBounds; the translate
     * centres the original on it, and the rotate turns it about its own centre.
     */
    public static BufferedImage rotateImage(BufferedImage rawImage, double angle) {
        if (rawImage == null) {
            return null;
        }

        // Maps negative angles up by 360: -90 becomes 270, which computeRotatedBounds treats as a
        // quarter turn with the sides swapped.
        if (angle < 0) {
            angle = 360 + angle;
        }
        int w0 = rawImage.getWidth(null);
        int h0 = rawImage.getHeight(null);
        Rectangle rs = computeRotatedBounds(new Rectangle(new Dimension(w0, h0)), angle);
        // The Transparency constant serves as the image type: OPAQUE, BITMASK and TRANSLUCENT (1,
        // 2, 3) equal TYPE_INT_RGB, TYPE_INT_ARGB and TYPE_INT_ARGB_PRE, so the output keeps the
        // input's kind of alpha.
        int transparency = rawImage.getColorModel().getTransparency();
        BufferedImage newImage = null;
        newImage = new BufferedImage(rs.width, rs.height, transparency);
        Graphics2D g = newImage.createGraphics();
        // Shifts by half the growth on each axis: 100x100 onto 140x140 shifts 20 pixels each way,
        // and integer division drops an odd remainder.
        g.translate((rs.width - w0) / 2, (rs.height - h0) / 2);
        g.rotate(Math.toRadians(angle), w0 / 2, h0 / 2);
        g.drawImage(rawImage, null, null);
        return newImage;
    }

    /**
     * When the angle lies in an odd quarter turn (90 up to 180, 270 up to 360), width and height
     * are swapped, and the angle is then reduced modulo 90. For a 100x100 image at 45 degrees:
     * r1 = 70.71, len = 54.12, and each side grows by (int)(54.12*cos 67.5°) = 20. The result is
     * 140x140.
     */
    private static Rectangle computeRotatedBounds(Rectangle r,
                                                  double angle) {
        // The swap writes into the passed Rectangle; rotateImage builds a new one per call, so no
        // caller sees it changed.
        if (angle >= 90) {
            if ((int) (angle / 90) % 2 == 1) {
                int temp = r.height;
                r.height = r.width;
                r.width = temp;
            }
            angle = angle % 90;
        }
        // Half the diagonal: the radius each corner turns on about the centre.
        double r1 = Math.sqrt(r.height * r.height + r.width * r.width) / 2;
        // Chord a corner sweeps when turned by angle on that radius.
        double len = 2 * Math.sin(Math.toRadians(angle) / 2) * r1;
        double angel_alpha = (Math.PI - Math.toRadians(angle)) / 2;
        double angel_dalta_width = Math.atan((double) r.height / r.width);
        double angel_dalta_height = Math.atan((double) r.width / r.height);
        // Projects the chord onto the width axis; each side gains this much, hence the doubling
        // below, and the int cast truncates.
        int len_dalta_width = (int) (len * Math.cos(Math.PI - angel_alpha
                - angel_dalta_width));
        int len_dalta_height = (int) (len * Math.cos(Math.PI - angel_alpha
                - angel_dalta_height));
        int des_width = r.width + len_dalta_width * 2;
        int des_height = r.height + len_dalta_height * 2;
        return new Rectangle(new Dimension(des_width, des_height));
    }

    /**
     * Recolours each matching pixel by colorType (1 red, 2 0x323efe, 3 black) with its source
     * alpha kept, and writes 0x00ffffff, fully transparent, for the rest; a matching pixel with
     * any other colorType keeps what the fill left. Filter 255 matches mid-grays, with every
     * channel strictly between 80 and 200; a smaller filter matches when any channel lies more
     * than filter below 255; above 255 nothing matches.
     */
    public static BufferedImage filterImage(BufferedImage rawImage, int filter,
                                            int colorType) {
        int w0 = rawImage.getWidth();
        int h0 = rawImage.getHeight();
        int minRGB;
        int rgb, red, green, blue;
        BufferedImage newImage = null;
        newImage = new BufferedImage(w0, h0, BufferedImage.TYPE_INT_ARGB);
        // 根据BufferedImage对象创建一个图形上下文对象（即创建一个画图对象g），用于所有绘制操作。
        // 这里我们也可以说：得到新图像的Graphics2D 对象：（Graphics g = buffImg.getGraphics();）。
        // 这里得到的Graphics2D 对象应初始化为：包含图像的X0、Y0、W和H参数的剪切矩形

        Graphics2D g = newImage.createGraphics();
        // 设置Graphics2D 的Composite 对象（设置Graphics2D 在两个重叠对象之间的合成方式）
        // 这里合成方式为AlphaComposite.SRC_ATOP
        g.setComposite(AlphaComposite.getInstance(10, DEFAULT_ALPHA));

        g.setPaint(Color.RED);

        g.fillRect(0, 0, w0, h0);
        g.dispose();
        for (int x = rawImage.getMinX(); x < w0; x++) {
            for (int y = rawImage.getMinY(); y < h0; y++) {
                rgb = rawImage.getRGB(x, y);
                // OR-ing in 0xffffff keeps only the source alpha byte and sets every colour bit,
                // so each mask below picks the colour: 0x80123456 with colorType 1 gives
                // 0x80ff0000.
                minRGB = rgb | 0xffffff;
                red = (rgb & 0xff0000) >> 16;
                green = (rgb & 0xff00) >> 8;
                blue = (rgb & 0xff);

                if (filter == 255 && 200 > red && red > 80 && 200 > green
                        && green > 80 && 200 > blue && blue > 80) {
                    if (colorType == 1) {
                        minRGB = minRGB & 0xffff0000;
                        newImage.setRGB(x, y, minRGB);
                    }
                    if (colorType == 2) {
                        minRGB = minRGB & 0xff323efe;

                        newImage.setRGB(x, y, minRGB);
                    }
                    if (colorType == 3) {
                        minRGB = minRGB & 0xff000000;
                        newImage.setRGB(x, y, minRGB);
                    }

                } else {
                    // 预留过滤RGB

                    if (filter < 255 && (255 - red > filter || 255 - green > filter || 255 - blue > filter)) {

                        // With filter 30, (200, 250, 250) matches because 255-200 = 55 > 30, while
                        // (240, 240, 240) falls to the transparent branch.
                        if (colorType == 1) {
                            minRGB = minRGB & 0xffff0000;
                            newImage.setRGB(x, y, minRGB);
                        }
                        if (colorType == 2) {
                            minRGB = minRGB & 0xff323efe;
                            newImage.setRGB(x, y, minRGB);
                        }
                        if (colorType == 3) {
                            minRGB = minRGB & 0xff000000;
                            newImage.setRGB(x, y, minRGB);
                        }
                    } else {
                        minRGB = 0xffffff;
                        newImage.setRGB(x, y, minRGB);
                    }
                }
            }
        }
        return newImage;
    }
}
