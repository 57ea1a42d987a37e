/*
 * Crops a base64-encoded image to the box around its non-transparent pixels plus a small margin,
 * then scales the crop onto a canvas sized from the requested dimensions. getCutImage decodes the
 * string through base64ToInputStream and ImageIO, then hands the image to cutBufferedImage.
 * cutBufferedImage runs getCutRectangle, cut, getZoomsize and fitToSize in that order. cut
 * re-encodes the whole image as PNG and reads back only the chosen region. The only shared state
 * is PADDING, the margin getCutRectangle adds on each side; main is a manual run that writes the
 * decoded original and a 56x56 result to two fixed file paths.
 */
package com.valvotra.esign.paas.tech.util;

import com.valvotra.tech.sdk.utils.Base64Util;

import esign.utils.Base64;

import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Transparency;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReadParam;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ImageCutUtil {
    /**
     * Used only by base64ToInputStream to log a decoding failure; the other methods print stack
     * traces instead.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(ImageCutUtil.class);

    /**
     * Margin in pixels added around the detected content on each side. It is a non-final static,
     * so a change applies to every later call in the process.
     */
    private static int PADDING = 5;

    /**
     * Decodes the embedded PNG with esign.utils.Base64 rather than the Base64Util used by
     * getCutImage. It writes that image unchanged to one file, then runs the full crop-and-fit
     * path for a 56x56 target and writes the result to a second file.
     */
    public static void main(String[] args) throws IOException {
        String imagebase64 = "iVBORw0KGgoAAAANSUhEUgAAAPIAAADyCAMAAABAtmiWAAAADFBMVEX/////AAAAAP8AAABvxgj3AAAAAXRSTlMAQObYZgAADJhJREFUeNrtXely8yoMhTN+/0c+c2+/Jg67JBYbZ+ofnbZxgIN2IcC5v+fv+Xv+nkc+/oY+EfzOb4YM4XN+D2QY3+fDIaPva3wqZIx8mY+DjAlt8EGQMa0lPgIyrCCuVuX+Grwcmy8uChlzhovFoP1awJzXFneDPH2QWAbaL0LMJdPIbSBjmeCtmEo/fVjTTens9v3cAa1xmOb24fcHPLsf/wTAc/vyF4wC/PysN8Xw5ZWg/QXTjt9PUX0JQQtozd0U0P4CPnuTEM2ggim9xW55KWRL1wjhpC+DyT8htDeeK/TDiKl4mS9+RSV6ZOWPJYTGIGLS8iU2egR044l6xDWQARPgiFNLmPH+SDsWcmz8QyS298cJb0SgsR5yB2JKiCgNBo3wAqshN5kacA3dBKv0K4NxYClkCCSudV9WTch0W5+I2EAci5n6JHJJOxHnW//8zIoGQ00cELu0C6isQNzi2gIgkhxwL/oE+pjI1JKXUaMG22hDIicNEGoPpofKPYjf7+L9O2wD+FENaIltj0BjEmKALfPz+wtbdqgsJ7E+xAwlhimIX9TQCF+i02OlXYZ04sYUrwRTENPilQDGMQjazYrZ+FYJG350ClOCVcT8N3AGInuMLFEQ6S4KcaURs+2lIuBTTmWP5ERP/SgoRxw2JwaDiP//H0ttoarLIWr5QpT1I85QuAMaOMcg4sCqIrSazGkLQRyZW94PSorpErUfZnBFDLaeyZ8I81/JJ2kkjXbgVcH08V05DhlaxG8ygw3pJdJPGLbMqhlG+mE35mOKfrOIZ7MjvMeMUojVVGNqzMeYIGdkLlgZVlgTYeLz9f1cDRFhQrgFmkrqHPMQV+aYldHAsZ0q+Yh/JBkyncEBvrUhhuD4V/1v5sEpQ+cFRvHCBFHVIH4FFjXWQzHQQHNkPK2yMguoC8+MyhpA0bX6BSyJmy0X+Ak8+dOoIselwmz9jFKwDBlzjydMwpQERFf3qM59Ot9ApFyYE4Sy9y3ku6AkyYikV1VXvuJA5rNSYP2fx5zSxUfoKebSnCIn7tChuii2yGK2nenUuKavVWi0ihkGZDCorkig5XCurOe0Fl5GXJFc9jN2O5qrSSUjNYeigmcTZiEhVE3s/+o0wMTaMBEZCDBr43Y2EBezLCFbvw0A6z4ujOIME1szorOEmeVMgkDvVCsBjRUBlNNHzcdL/OvqPFar/WDL2MghGDIppVXdNANeb9ZdiDmHkkHtCSJj1mRziKCFZBJkVqkQaA9OhixOe7o0Btpo5rW9Behw6soC5hmQo0mVV2camK2QWWO4T/aZJadhZmVjubnf/6JRHdcgM9RaPNTW/1wRsmyhl+/gQ5I7pK1YHXpPk3FiFi/QsrWajdi5JP/PesACFWMLPPGK1zM+H033mUKqtMa1rEfbFkzrJvx2AyDj8+toHCSJ5IwzFFRut1LRXJ9ZBhexcfQXUncIRQ9BMnIaxC/JPX9C7X72PuWIisiCemrJbI6kEm2dutwLcLMUIxIlr0QVXXgbkd+RDSveIcG1YhwZY6larMza3uCcnv0i8ftV1eOzhPrELKd6KxFwR14IofsRMfcFiMP6OKk/GlwRaaGbyRRC9bVJivsjxjR8uV99BY6PehV2kosZmSodYkXwqKMWXKo6cO2JKNCu2FSi4E5jSYMgrNHdBquOUcgUS/VWSrSCqQ0rjzYtdAdmBeKX/19/jgE2imuAtmBqFMbYA7lO53s4m3Z+DklzqPiaqrYuEmVKnpZAiGOImLw8HVJNNOu1kG9TOc6rDViL5TMRV7vnpawsUbnyMvj2L7mDNNd9De3y4yHPXnH/wpv8t2IOiRTF0s0Y1mvyYyx8jJPMvB9vtju2kPCnQX0h2un0dgTuckSK+grKhbsEMqR0yAcmgpq9Gzg7y9ij7EwPGKlwLiLU7Ni3N9FUpfsTPqRHQcWe4u1FKn/Kxwt7GHgLUzOlaFbgDtaN72EIKcIa+BsFmamBpLDYXNPYuVVmErcU7PbdbggivOGoWVfuNcihhLAzurxSlSFZpWpw9tEC89FRscxgE9DIyatgwUOI/5GK8u8H4F54Q89L0jO+zbKZhuAe0UQ6moCzS8YEJVmuS2mxQONmzPGhQsEqRkCiqjArXJHSIu49OaA0xEsmPxonlYzNiuEvcMsOvM1gGM0sgZXKoSijuMfrJo8ESCfflBWByvdKtMYGnkjqiii0ndf7GEg1992WCpGNUi80GyCfLCQdxHCtNGs4rh9yoizuJ7LxYA2qY+pAZbwZm7w3K+IGereuVvDcILRRbLEW8jZIexIy4AB74HbIJGdIBJ+DOBsulpIL2FFEZ5wRBGwuzmX/U6m+YJsM7sDZ6A3utuTRPm6mUuTQcju2fphJH+ug+R1UZn6w1C9ofDVjMwMtm5Tj6fLO3/LG5LiVim/2T78dz2eBHHS0PjrLx8aOoLOTdVgc/PGEEEIJOqpgrmcNDvclT0ZYPltc1UZLU/j3ZCozSeoWIitWGbuclCYeIMz1rX+uS2M3rprgLngr+2PY54oQtdTnLlV9enauQC4eTxZsctuQz2nE65p57Ihr1t1bNk2IFYdTCK5I4VR27EpfJYmFlcekEghZEePmXG6PpJIaQW7vherrZw9pwnDzliirYyL7mIeRWzZ2Tow7IDnc0HOefh8bT52PYwDwV1AZtAC+v1SEF1F5G+fzs9a9FvJm3raleoImyHGF5C6A2VU3fBhIu2M4RQ1oFCFTOFwX3DR+PHOb1BLcK32SeiR56yQgvdZHLuFUqy9ix6Q9kqw1NB7moTZ82bkaN3M6SuGOZjRHEoigcVtRVup+M1j0nfJx6DgnJSqMMepMOxzQqHIpWfEGGNU2Tzpk+uFujg72HPKjqkFD+JcldmJt/DIBL32N4A/eCPscXbyAruRucf9ySYAVV9ytZW0WHWCUzyLt2L/c8q9xD2tHewuQgmwjDiEXdHb8QTbNuImvYyfzNMqD6b5oxs6FmvRCnJvkOQdtkbRDqSpCaw/i7v2ekWfdlLF8pL79cUmEb92vXR8Xyvs9c0zKy5XokJ5et0FJdsjf+uEcurZL87VDKujkb1DL16o9jy48RSSIXvYIl5MTT6FdbJWC5vq1KJskwFzlTN8CItNxhRtn63FaExHQIcRPaUZk1/UJ6k/01Z7ZvjniM9BRHMboyzNQvG0D+69BFWOOZNiKY4Tx2NVH1THCxX8/fb1VuAbYdFbhQ4is+/eXlbO2oX1P1YCZmvhWItuuMvkKIg/dDfhMIm9Ym7mayJ0XfT7VC6ni4nextoqU/BpYtHLv48lMPSp+I+/qCInObjB3kFOJXOuKHSNOMcdbapHf0SnPGMZn3zy7hswKJ7aL15Nghg0xbX2bDNVrbFATAe+LwmtM9u9idnIJ+4t5bM16HpMTP/FTXsl6Y8HBNdDkX94njXEGkeuQaVmb72Btl5YuzTrUA/1Utm14ezM2gqP9qOQZbV0eNfMvLxIqrrbUQH8LH5P9w/FidH/iUH3it2JZVHX8gnGgqHIBe7pCqLDBUcTtIiitOCMbMd4XYNeOuIVcp4SKcux3QhRU1mJmhpnvK/o+m+gYnzqNdMLCShUmR55qMauKOQ7nptCZQlQeqzOkWwltFdVjbwmyrFTbRGBLIAuqeX+d6nJUZUUHlEIBwwR3pxjGDhjT1rCoS910qqPljSg4BuxnWXXVzqHjWQ3mtAqLsDAmXKrbcsaBzvsdhazBXLJEQviMpgeWamyDD8Ju8bFJEqoXVJddZSA5g01SOL/Onelm6aFXWQvrPy8INZ15WShdtvbdMFSUwguY6DNHpSLTXCx5xkggMMySUJyxGYiVpW7odbczhYaIvOFpVfXro7MT2KuEUI1OefC7hBkJ0yG6HDpoh65+aWRzxqC465DTZNkpCmJZOmEG5+UCltMi4STdMZYcgjNjRt2FKJ62Rac6fz/9LkvT2KQx50J2bH2HaZ888wZ1pmPz72y7yhQ5/nl8F0fsdEi2eUjePRhzF2Ib5M0wd47GXzGvWyG2Qt4IczfH+eu62kCMOyFvQeiRMXj3QMxjA/CDXTreCbirdz/c68Wgx7v2t/V8W79+St9XgZ7Sqb+5/xs69O4pmKf15vcYxpU9+X2GclUvfq/haNIYo134/YbUbHxC637JuGbBXtKuX0SMCaNbte3Du2WYR4Y4t7VFkCdWsy8ui58IeU7Z7/oC8amQXTsvzgXf2wCyNPwYxJzV7Q0gu2lF9Eu8uUWQZ6Be5b2ugzyEemWEshRyJ+rFYehqyEbcV2RXLoF8pdXd+AHc3/P3/D1/z8DzH25IJXZgCD/gAAAAAElFTkSuQmCC";

        BufferedImage bufferedImage = ImageIO.read(new ByteArrayInputStream(Base64.decode(imagebase64)));
        FileOutputStream outputorg = new FileOutputStream(new File("c:\\tester_org.png"));
        ImageIO.write(bufferedImage,"png",outputorg);
        outputorg.close();

        BufferedImage cutImage = getCutImage(imagebase64, 56, 56);
        FileOutputStream output = new FileOutputStream(new File("c:\\tester.png"));
        ImageIO.write(cutImage, "png", output);
        output.close();
    }

    /**
     * 对人像进行裁剪并返回数据流
     *
     * @param imagebase64
     *            人像图片的base64编码
     * @param finalWidth
     *            裁剪后图片的宽度
     * @param finalheight
     *            裁剪后图片的高度
     * @return 裁剪后的图片
     */
    public static BufferedImage getCutImage(String imagebase64, int finalWidth, int finalheight) throws IOException {
        // ImageIO.read returns null when no installed reader recognizes the bytes, and that case
        // becomes the IOException below. If decoding failed, base64ToInputStream hands over null,
        // and ImageIO.read rejects a null stream with IllegalArgumentException instead.
        BufferedImage bufferedImage = ImageIO.read(base64ToInputStream(imagebase64));
        if (bufferedImage == null) {
            throw new IOException("Unsupported image format");
        }
        return cutBufferedImage(bufferedImage, finalWidth, finalheight);
    }

    /**
     * 对人像进行裁剪
     *
     * @param sourceBuffer
     *            原图片的buffer
     * @param finalWidth
     *            裁剪后图片的宽度
     * @param finalheight
     *            裁剪后图片的高度
     * @return 裁剪并缩放后的图片
     */
    public static BufferedImage cutBufferedImage(BufferedImage sourceBuffer, int finalWidth, int finalheight) {
        // 首先根据图片大小生成裁剪框
        Rectangle rect = getCutRectangle(sourceBuffer);
        // 使用裁剪框裁剪
        BufferedImage resultImage = cut(sourceBuffer, rect.x, rect.y, rect.width, rect.height);
        // 根据原图大小和期望进行等比例缩放
        double zoomsize = getZoomsize(sourceBuffer, finalWidth, finalheight);
        // The zoom factor comes from the original image, not the crop, so the canvas is finalWidth
        // x finalheight enlarged until one side matches the source. Example: a 400x200 source with
        // a 100x100 target gives zoom min(4, 2) = 2, so the crop is fitted into a 200x200 canvas,
        // not 100x100.
        return fitToSize(resultImage, finalWidth * zoomsize, finalheight * zoomsize);
    }

    /**
     * 使用指定位置的矩形框从图像中截取一部分数据，读取失败时返回null
     *
     * @param srcImage
     *            原图
     * @param x
     *            矩形框位置的x坐标
     * @param y
     *            矩形框位置的y坐标
     * @param w
     *            矩形框宽度
     * @param h
     *            矩形框高度
     */
    private static BufferedImage cut(BufferedImage srcImage, int x, int y, int w, int h) {
        // The region is applied by a PNG ImageReader, so the source image is first serialized to
        // PNG bytes in memory. The reader is disposed and the stream closed in the finally block
        // whether or not reading succeeds.
        ImageReader reader = null;
        ImageInputStream iis = null;
        try {
            // Takes the first registered PNG reader.
            Iterator<ImageReader> it = ImageIO.getImageReadersByFormatName("png");
            reader = it.next();
            iis = ImageIO.createImageInputStream(new ByteArrayInputStream(bufferedImageToByteArray(srcImage, "png")));
            // The true flag marks the input as seek-forward-only, which is enough because only
            // image 0 is read.
            reader.setInput(iis, true);
            ImageReadParam param = reader.getDefaultReadParam();
            Rectangle rect = new Rectangle(x, y, w, h);
            // Only the pixels of this rectangle are decoded, so the returned image holds just the
            // crop, with the source point (x, y) as its top-left corner.
            param.setSourceRegion(rect);
            BufferedImage ret = reader.read(0, param);
            return ret;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                reader.dispose();
            }
            if (iis != null) {
                try {
                    iis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only after an IOException has been printed.
        return null;
    }

    /**
     * 根据非透明像素的范围（加上边距）获取截图区，找不到有效范围时返回整张图
     *
     * @param bufferedImage
     *            原图
     * @return 截图区
     */
    private static Rectangle getCutRectangle(BufferedImage bufferedImage) {
        // Two passes find the content bounds. The first scans columns left to right and, within
        // each, rows top to bottom, stopping at the first pixel whose alpha is non-zero. The first
        // such column fixes the left edge once, and the last one seen becomes the right edge. The
        // second pass does the same with rows outermost to get the top and bottom edges.
        Rectangle rectangle;
        int w = bufferedImage.getWidth();
        int h = bufferedImage.getHeight();
        int rgba;
        // All edges default to 0, and when no pixel is visible all four stay 0.
        int rgb_h_x1 = 0;
        int rgb_h_x2 = 0;
        int rgb_w_y1 = 0;
        int rgb_w_y2 = 0;
        boolean rgb_h_x1_flag = false;
        boolean rgb_w_y1_flag = false; // (图片左侧边框、顶边框坐标)
        for (int b = 0; b < w; b++) {
            for (int a = 0; a < h; a++) {
                // Shifting the ARGB value right by 24 and masking keeps only the alpha byte. An
                // image without an alpha channel reports 255 everywhere, so its bounds cover the
                // whole image.
                rgba = ((bufferedImage.getRGB(b, a) >> 24) & 0xFF);
                if (rgba == 0) {
                    continue;
                } else {
                    if (!rgb_h_x1_flag) { // （只判断一次）
                        rgb_h_x1_flag = true;
                        rgb_h_x1 = b;
                    }
                    if (b > rgb_h_x2) {
                        rgb_h_x2 = b;
                    }
                    // One visible pixel is enough to mark the column, so the rest of it is
                    // skipped.
                    break;
                }
            }
        }
        for (int a = 0; a < h; a++) {
            for (int b = 0; b < w; b++) {
                rgba = ((bufferedImage.getRGB(b, a) >> 24) & 0xFF);
                if (rgba == 0) {
                    continue;
                } else {
                    if (!rgb_w_y1_flag) { // （只判断一次）
                        rgb_w_y1_flag = true;
                        rgb_w_y1 = a;
                    }
                    if (a > rgb_w_y2) {
                        rgb_w_y2 = a;
                    }
                    break;
                }
            }
        }
        // Padding is applied only when the full margin fits. A left edge of 3 stays 3 rather than
        // becoming 0, and in a 100-wide image a right edge of 96 stays 96 while 94 becomes 99, so
        // the edges never leave the image.
        if (rgb_h_x1 > PADDING) {
            rgb_h_x1 = rgb_h_x1 - PADDING;
        }
        if (rgb_h_x2 < w - PADDING) {
            rgb_h_x2 = rgb_h_x2 + PADDING;
        }
        if (rgb_w_y1 > PADDING) {
            rgb_w_y1 = rgb_w_y1 - PADDING;
        }
        if (rgb_w_y2 < h - PADDING) {
            rgb_w_y2 = rgb_w_y2 + PADDING;
        }

        // Edges are inclusive, so width is right edge minus left edge plus one. With content across
        // a whole 100-pixel-wide image, x runs 0..99, no padding fits, and the width is 100.
        int cut_w = rgb_h_x2 - rgb_h_x1 + 1;
        // Example: visible columns 20..79 and rows 10..59 in a 100x100 image pad to 15..84 and
        // 5..64, giving a 70x60 rectangle at (15, 5).
        int cut_h = rgb_w_y2 - rgb_w_y1 + 1;
        // A fully transparent image never sets the flags, so the crop starts at the top-left
        // corner.
        rectangle = cut_w > 0 && cut_h > 0 ? new Rectangle(rgb_h_x1, rgb_w_y1, cut_w, cut_h) : new Rectangle(0, 0, w, h);
        return rectangle;
    }

    /**
     * 将base64字符串转换为图片输入流，解码失败时返回null
     *
     * @param imgbase64
     *            图片的base64编码
     * @return 图片输入流
     */
    private static InputStream base64ToInputStream(String imgbase64) {
        // Stays null unless decoding succeeds.
        ByteArrayInputStream stream = null;
        try {
            // Any decoding exception is logged, and the caller receives null.
            byte[] bytes = Base64Util.decode(imgbase64);
            stream = new ByteArrayInputStream(bytes);
        } catch (Exception e) {
            LOGGER.error("base64 decode failed", e);
        }
        return stream;
    }

    /**
     * 将bufferedimage对象转换为byte数组
     *
     * @param bImage
     *            图片
     * @param format
     *            图片格式
     * @return 图片数据
     */
    private static byte[] bufferedImageToByteArray(BufferedImage bImage, String format) {
        // On a write failure the stack trace is printed, and whatever bytes reached the stream,
        // possibly none, are returned.
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        try {
            ImageIO.write(bImage, format, stream);
        } catch (IOException e) {
            e.printStackTrace();
        }
        byte[] result = stream.toByteArray();
        return result;
    }

    /**
     * 将图片文件进行等比例缩放直到能放入finalWidth1和finalheight1指定的范围内。
     *
     * @param decodedImage
     *            原图buffer
     * @param finalWidth1
     *            要缩放到的宽度
     * @param finalheight1
     *            要缩放到的高度
     * @return 按指定比例缩放后的buffer
     */
    private static BufferedImage fitToSize(BufferedImage decodedImage, double finalWidth1, double finalheight1) {

        // 图片最后要显示的宽度和高度，对传入数据向上取整作为结果
        int finalWidth = (int) Math.ceil(finalWidth1);
        // Rounding up means a target such as 199.6 becomes a 200-pixel canvas, so the canvas is
        // never smaller than the requested size.
        int finalheight = (int) Math.ceil(finalheight1);

        int width = decodedImage.getWidth(); // 获取源图宽度
        int height = decodedImage.getHeight(); // 获取源图高度
        int scaledW = 0; // 真实缩放的宽度
        int scaledH = 0; // 真实缩放的高度
        // so and st stay 0, so centering alone decides the drawing offsets.
        int so = 0; // 横向偏移量
        int st = 0; // 纵向偏移量

        // 将图片按比例进行缩放，使其可以适应于finalWidth*finalheight的框中
        if ((long) finalWidth * height > (long) finalheight * width) {
            // The ratios are compared by cross-multiplying, so the side that limits the fit is
            // chosen exactly. Example: crop 90x60 in a 100x100 box fits to the width: 100x66.
            scaledH = finalheight;
            // This branch is for a box that is relatively wider than the image: height fills the
            // box and width follows. The long casts keep the cross products from overflowing int.
            // Example: a 50x80 crop in a 100x100 box gives 8000 > 5000, so it becomes 62x100, with
            // 62.5 truncated by integer division.
            scaledW = width * finalheight / height;
        } else {
            scaledW = finalWidth;
            // A tie, such as a square image in a square box, lands here, and both sides then equal
            // the box.
            scaledH = height * finalWidth / width;
        }

        // 按计算好的结果创建图片对象
        GraphicsConfiguration conf;
        // This RGB graphics context is only used to obtain a GraphicsConfiguration. It is disposed
        // once the compatible translucent canvas exists.
        Graphics2D temp = new BufferedImage(finalWidth, finalheight, BufferedImage.TYPE_INT_RGB).createGraphics();
        conf = temp.getDeviceConfiguration();
        // A translucent canvas keeps the margins left by centering transparent instead of filled.
        BufferedImage result = conf.createCompatibleImage(finalWidth, finalheight, Transparency.TRANSLUCENT);
        temp.dispose();

        // 在计算好的图片对象中绘制按计算好的结果缩放后的原图
        Graphics2D resultMaker = result.createGraphics();
        Image scaledImage = decodedImage.getScaledInstance(scaledW, scaledH, Image.SCALE_SMOOTH);
        // Centering uses integer halves: a 62-wide image on a 100-wide canvas starts at x = 19,
        // leaving 19 pixels on each side.
        final int x = so + (finalWidth - scaledW) / 2;
        final int y = st + (finalheight - scaledH) / 2;
        resultMaker.drawImage(scaledImage, x, y, null);
        resultMaker.dispose();
        return result;
    }

    /**
     * 生成图片的缩放比例：取原图宽、高分别与指定宽、高之比中较小的一个
     *
     * @param decodedImage
     *            原图的buffer
     * @param width
     *            指定的宽度
     * @param height
     *            指定的高度
     * @return 缩放比例
     */
    private static double getZoomsize(BufferedImage decodedImage, int width, int height) {
        int source_w = decodedImage.getWidth(); // 获取源图宽度
        int source_h = decodedImage.getHeight(); // 获取源图高度
        double scaleW = (double) source_w / width;
        double scaleH = (double) source_h / height;
        // The smaller ratio is chosen so the target box, scaled by it, fits inside the source in
        // both directions. Example: a 300x600 source against 100x100 gives ratios 3 and 6, so 3,
        // meaning a 300x300 box.
        return scaleW < scaleH ? scaleW : scaleH;
    }
}
