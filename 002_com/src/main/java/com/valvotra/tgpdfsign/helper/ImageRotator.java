/*
 * Rotates images by whole degrees about their centre onto a canvas enlarged to hold the rotated
 * corners, and makes dark pixels nearly transparent. rotateBufferedImage and rotateImage share
 * computeRotatedBounds and differ only in canvas type. rotatePdfImage wraps rotateBufferedImage in
 * an ImageIO decode and PNG encode, falling back to its input on any failure.
 */
package com.valvotra.tgpdfsign.helper;

import com.valvotra.tgtext.text.q;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

public class ImageRotator {

  public static BufferedImage rotateBufferedImage(BufferedImage src, int degree) {
    if (src == null)
      return null;
    // Negative angles get one full turn added, e.g. -90 becomes 270.
    if (degree < 0)
      degree = 360 + degree;
    int src_width = src.getWidth(null);
    int src_height = src.getHeight(null);
    // calculate the new image size
    Rectangle rect_des = computeRotatedBounds(new Rectangle(new Dimension(src_width, src_height)),
        degree);
    // The transparency constant (OPAQUE 1, BITMASK 2, TRANSLUCENT 3) is passed as the image type,
    // which selects TYPE_INT_RGB, TYPE_INT_ARGB or TYPE_INT_ARGB_PRE.
    int type = src.getColorModel().getTransparency();
    BufferedImage res = null;
    res = new BufferedImage(rect_des.width, rect_des.height, type);
    Graphics2D g2 = res.createGraphics();
    // Translating by half the growth centres the source on the canvas, and the pivot is the
    // source's own centre. The rotated picture therefore stays centred, and the corners keep the
    // canvas's zero-filled pixels.
    g2.translate((rect_des.width - src_width) / 2, (rect_des.height - src_height) / 2);
    g2.rotate(Math.toRadians(degree), src_width / 2, src_height / 2);
    g2.drawImage(src, null, null);
    return res;
  }

  public static BufferedImage rotateImage(Image src, int degree) {
    if (src == null)
      return null;
    if (degree < 0)
      degree = 360 + degree;
    int src_width = src.getWidth(null);
    int src_height = src.getHeight(null);
    // calculate the new image size
    Rectangle rect_des = computeRotatedBounds(new Rectangle(new Dimension(src_width, src_height)),
        degree);
    BufferedImage res = null;
    // TYPE_INT_RGB has no alpha, so the uncovered corners come out black.
    res = new BufferedImage(rect_des.width, rect_des.height, BufferedImage.TYPE_INT_RGB);
    Graphics2D g2 = res.createGraphics();
    g2.translate((rect_des.width - src_width) / 2, (rect_des.height - src_height) / 2);
    g2.rotate(Math.toRadians(degree), src_width / 2, src_height / 2);
    g2.drawImage(src, null, null);
    return res;
  }

  private static Rectangle computeRotatedBounds(Rectangle src, int degree) {
    // Each odd quarter turn swaps width and height, and only the remainder below 90 goes into the
    // trigonometry. This mutates the rectangle passed in, which both callers create fresh.
    if (degree >= 90) {
      if (degree / 90 % 2 == 1) {
        int temp = src.height;
        src.height = src.width;
        src.width = temp;
      }
      degree = degree % 90;
    }
    // Each side grows twice by len times a cosine, where len is the chord a corner sweeps on the
    // half-diagonal circle. E.g. a 100x100 square at 30 degrees gives r 70.71, len 36.60 and angle
    // 60, so a margin of 18 and a 136x136 result.
    double r = Math.sqrt(src.height * src.height + src.width * src.width) / 2;
    double len = 2 * Math.sin(Math.toRadians(degree) / 2) * r;
    double angle_fai = (Math.PI - Math.toRadians(degree)) / 2;
    double angle_a = Math.atan((double) src.height / src.width);
    double angle_b = Math.atan((double) src.width / src.height);
    int des_width = (int) (len * Math.cos(Math.PI - angle_fai - angle_a));
    int des_height = (int) (len * Math.cos(Math.PI - angle_fai - angle_b));
    int des_x = src.width + des_width * 2;
    int des_y = src.height + des_height * 2;
    return new Rectangle(new Dimension(des_x, des_y));
  }

  public static q rotatePdfImage(q src, int degree) {
    if (degree == 0)
      return src;
    ByteArrayInputStream bais = new ByteArrayInputStream(src.BS());
    try {
      // If the bytes from BS() cannot be decoded, read returns null and rotateBufferedImage
      // returns null. ImageIO.write then throws, and src is returned unchanged.
      BufferedImage bufferimage = ImageIO.read(bais);
      BufferedImage result = rotateBufferedImage(bufferimage, degree);
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      ImageIO.write(result, "png", baos);
      q resultImage = q.al(baos.toByteArray());
      resultImage.av(true);
      resultImage.aw(src.Dk());
      return resultImage;
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (bais != null) {
        try {
          bais.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    return src;
  }

  public static byte[] transferAlpha(BufferedImage image) {
    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
    try {
        ImageIcon imageIcon = new ImageIcon(image);
        BufferedImage bufferedImage = new BufferedImage(imageIcon.getIconWidth(),
              imageIcon.getIconHeight(),
              BufferedImage.TYPE_4BYTE_ABGR);
        Graphics2D g2D = (Graphics2D) bufferedImage.getGraphics();
        g2D.drawImage(imageIcon.getImage(), 0, 0, imageIcon.getImageObserver());
        int alpha = 0;
        for (int j1 = bufferedImage.getMinY(); j1 < bufferedImage.getHeight(); j1++) {
            for (int j2 = bufferedImage.getMinX(); j2 < bufferedImage.getWidth(); j2++) {
                int rgb = bufferedImage.getRGB(j2, j1);
                int R = (rgb & 0xff0000) >> 16;
                int G = (rgb & 0xff00) >> 8;
                int B = (rgb & 0xff);
                // Pixels whose red, green and blue are all below 95 get alpha 1, e.g. (40,40,40),
                // while (200,40,40) is left as is.
                if (255 - R > 160 && 255 - G > 160 && 255 - B > 160) {
                    rgb = ((alpha + 1) << 24) | (rgb & 0x00ffffff);
                }
                bufferedImage.setRGB(j2, j1, rgb);
            }
        }
        g2D.drawImage(bufferedImage, 0, 0, imageIcon.getImageObserver());
        ImageIO.write(bufferedImage, "png", outputStream);
    } catch (Exception e) {
    }
    // After an exception, whatever bytes were written so far are returned, possibly none.
    return outputStream.toByteArray();
}
  /**
   * Manual check that rotates one PNG from disk by 30 degrees and writes the result.
   */
  public static void main(String[]args) throws IOException {
	  BufferedImage bufferimage = ImageIO.read(new File("D://des.png"));
	  BufferedImage result = rotateBufferedImage(bufferimage, 30);
	  ImageIO.write(result, "PNG", new File("D://45.png"));
  }

}
