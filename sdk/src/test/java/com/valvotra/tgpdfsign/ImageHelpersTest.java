/*
 * Checks the image helpers on a 40 by 20 ARGB image whose pixel (0,0) is opaque white and (1,0)
 * opaque red, covering rotation sizes, white-to-transparent, alpha scaling and alpha taken from a
 * grey mask.
 */
package com.valvotra.tgpdfsign;

import static org.junit.jupiter.api.Assertions.*;

import com.valvotra.tgpdfsign.helper.ImageCapture;
import com.valvotra.tgpdfsign.helper.ImageRotator;
import com.valvotra.tgpdfsign.helper.ImageUtils;
import java.awt.image.BufferedImage;
import org.junit.jupiter.api.Test;

class ImageHelpersTest {

    @Test
    void rotateMakeTransparentAndBlendAlpha() {
        BufferedImage img = new BufferedImage(40, 20, BufferedImage.TYPE_INT_ARGB);
        img.setRGB(0, 0, 0xFFFFFFFF);
        img.setRGB(1, 0, 0xFFFF0000);
        // A turn of -90 degrees swaps width and height exactly.
        BufferedImage rotated = ImageRotator.rotateBufferedImage(img, -90);
        assertEquals(20, rotated.getWidth());
        assertEquals(40, rotated.getHeight());
        // The expected sizes equal the truncated bounding box of the turned image. The width is
        // 40·|cos 100°| + 20·sin 100° ≈ 6.9 + 19.7 = 26.6, giving 26, and the height is 40·sin
        // 100° + 20·|cos 100°| ≈ 39.4 + 3.5 = 42.9, giving 42.
        BufferedImage tilted = ImageUtils.rotateImage(img, 100);
        assertEquals(26, tilted.getWidth(), "100 degrees turns the wide image upright");
        assertEquals(42, tilted.getHeight());

        BufferedImage clear = ImageUtils.makeWhiteTransparent(img);
        assertEquals(0, clear.getRGB(0, 0) >>> 24, "white becomes transparent");
        assertEquals(0xFF, clear.getRGB(1, 0) >>> 24, "red stays");
        assertTrue((ImageUtils.setAlphaToImage(img, 0.5f).getRGB(1, 0) >>> 24) < 0xFF);
        assertEquals(0xFF, ImageUtils.setAlphaToImage(img, 1.0f).getRGB(1, 0) >>> 24, "alpha 1 keeps red opaque");

        BufferedImage mask = ImageCapture.createBlankImage(40, 20);
        mask.setRGB(1, 0, 0xFF808080);
        // The grey level 0x80 of the mask at (1,0) is expected as the alpha of the opaque red
        // pixel there.
        assertEquals(0x80, ImageCapture.blendAlpha(img, mask).getRGB(1, 0) >>> 24);
    }
}
