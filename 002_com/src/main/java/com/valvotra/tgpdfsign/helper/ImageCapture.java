/*
 * Collects images while content is processed. As a RenderListener it ignores every text callback,
 * and renderImage stores the decoded image in the public field image. When pio.Wh() has an entry
 * under da.aKs, that entry is decoded too and blended in as the image's alpha. Each call
 * overwrites image, and an exception leaves it unchanged, so afterwards it holds the last image
 * that decoded without error.
 */
package com.valvotra.tgpdfsign.helper;

import com.valvotra.tgtext.text.pdf.az;
import com.valvotra.tgtext.text.pdf.da;
import com.valvotra.tgtext.text.pdf.parser.PdfImageObject;
import com.valvotra.tgtext.text.pdf.parser.RenderListener;
import com.valvotra.tgtext.text.pdf.parser.x;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.PixelGrabber;

public class ImageCapture implements RenderListener {

  @Override
  public void beginTextBlock() {

  }

  @Override
  public void renderText(x renderInfo) {
  }

  @Override
  public void endTextBlock() {

  }

  @Override
  public void renderImage(com.valvotra.tgtext.text.pdf.parser.g renderInfo) {
    try {
        PdfImageObject pio = renderInfo.VJ();
        az pdfobjct = (az) pio.Wh().o(da.aKs);
        PdfImageObject smaskpio = null;
        if(pdfobjct != null) {
            smaskpio =  new PdfImageObject(pdfobjct);
            image = blendAlpha(pio.Wk(), smaskpio.Wk());
        }else {
            image = renderInfo.VJ().Wk();
        }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static BufferedImage blendAlpha(BufferedImage origImage, BufferedImage maskImage)
      {
      int w = origImage.getWidth();
      int h = origImage.getHeight();
      // An image that already has alpha is rewritten in place. Otherwise a new ARGB image receives
      // the result, because setRGB on an opaque image would discard the alpha.
      BufferedImage adjustedImage = hasAlpha2(origImage) ? origImage : createBlankImage(w, h);
      int[] imagePixels = new int[w];
      int[] maskPixels = new int[w];
      for (int j = 0; j < h; j++) {
          origImage.getRGB(0, j, w, 1, imagePixels, 0, w);
          // The mask is read with the source's width and row index, so it must be at least as
          // large as the source or getRGB throws.
          maskImage.getRGB(0, j, w, 1, maskPixels, 0, w);

          // perform the alpha blending

          for (int i = 0; i < w; i++) {
              int alpha = (imagePixels[i] >> 24) & 0xff;

              int greyval = (maskPixels[i] >> 16) & 0xff;

              // Source alpha is scaled by the mask's red channel; e.g. alpha 255 and mask red 128
              // give (255/255f)*128 = 128.
              alpha = (int) ((alpha / 255f) * greyval);
              imagePixels[i] = (alpha << 24) | (imagePixels[i] & 0xffffff);
          }

          adjustedImage.setRGB(0, j, w, 1, imagePixels, 0, w);
      }
      origImage.flush();
      return adjustedImage;
  }
  public static boolean hasAlpha2(Image image) {
      if (image instanceof BufferedImage) {
          BufferedImage bimage = (BufferedImage)image;
          return bimage.getColorModel().hasAlpha();
      }
      PixelGrabber pg = new PixelGrabber(image, 0, 0, 1, 1, false);
      try {
          pg.grabPixels();
      } catch (InterruptedException e) {
      }
      ColorModel cm = pg.getColorModel();
      // A non-buffered image is probed by grabbing one pixel, and an unknown color model counts as
      // having alpha.
      return cm == null || cm.hasAlpha();
  }
  public static BufferedImage createBlankImage(int w, int h) {
      return new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
  }

  public BufferedImage image = null;

}
