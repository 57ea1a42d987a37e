/*
 * Makes the dark pixels of an image nearly transparent and returns the result as PNG bytes.
 */
package com.valvotra.utils;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

/**
 * @Description: 图片操作相关工具类
 */
public class ImageUtil {
    /**
     * 图片处理成透明
     */
    public static byte[] transferAlpha(BufferedImage image) {
        ByteArrayOutputStream imageStream = new ByteArrayOutputStream();
        try {
            ImageIcon imageIcon = new ImageIcon(image);
            // Copying into a TYPE_4BYTE_ABGR image gives an alpha channel whatever the source
            // image's type.
            BufferedImage bufferedImage = new BufferedImage(imageIcon.getIconWidth(),
                    imageIcon.getIconHeight(), BufferedImage.TYPE_4BYTE_ABGR);
            Graphics2D g2D = (Graphics2D) bufferedImage.getGraphics();
            g2D.drawImage(imageIcon.getImage(), 0, 0, imageIcon.getImageObserver());
            int alpha = 0;
            for (int j1 = bufferedImage.getMinY(); j1 < bufferedImage.getHeight(); j1++) {
                for (int j2 = bufferedImage.getMinX(); j2 < bufferedImage.getWidth(); j2++) {
                    int rgb = bufferedImage.getRGB(j2, j1);
                    int R = (rgb & 0xff0000) >> 16;
                    int G = (rgb & 0xff00) >> 8;
                    int B = (rgb & 0xff);
                    // Matches pixels whose red, green and blue are all below 95; e.g. (40, 40, 40)
                    // gets alpha 1, while (100, 0, 0) keeps the alpha it was drawn with.
                    if (255 - R > 160 && 255 - G > 160 && 255 - B > 160) {
                        rgb = ((alpha + 1) << 24) | (rgb & 0x00ffffff);
                    }
                    bufferedImage.setRGB(j2, j1, rgb);
                }
            }
            g2D.drawImage(bufferedImage, 0, 0, imageIcon.getImageObserver());
            ImageIO.write(bufferedImage, "png", imageStream);
        } catch (Exception e) {
        }
        // Any exception is swallowed, and whatever the stream holds, possibly an empty array, is
        // returned.
        return imageStream.toByteArray();
    }

}
