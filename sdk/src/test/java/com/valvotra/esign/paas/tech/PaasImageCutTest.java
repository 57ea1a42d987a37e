/*
 * Checks ImageCutUtil against transparent 200 by 200 images that each carry one opaque red
 * rectangle. The first image goes in as a Base64 PNG through getCutImage and the second as a
 * BufferedImage through cutBufferedImage, both with a 56 by 56 request.
 */
package com.valvotra.esign.paas.tech;

import com.valvotra.esign.paas.tech.util.ImageCutUtil;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Base64;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class PaasImageCutTest {

    @Test
    void cutsToTheDrawnContent() throws Exception {
        BufferedImage source = new BufferedImage(200, 200, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = source.createGraphics();
        g.setColor(Color.RED);
        g.fillRect(80, 90, 40, 20);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(source, "png", png);

        BufferedImage cut = ImageCutUtil.getCutImage(Base64.getEncoder().encodeToString(png.toByteArray()), 56, 56);
        int red = 0;
        for (int x = 0; x < cut.getWidth(); x++) {
            for (int y = 0; y < cut.getHeight(); y++) {
                // The unsigned shift leaves only the alpha byte, 0 to 255, so any pixel with some
                // opacity counts as content.
                red += (cut.getRGB(x, y) >>> 24) != 0 ? 1 : 0;
            }
        }
        // Integer division sets the bar: if the result is 56 by 56, more than 784 of its 3136
        // pixels must be opaque.
        assertTrue(red > cut.getWidth() * cut.getHeight() / 4, "content fills the cut image");
        assertEquals(Color.RED.getRGB(), cut.getRGB(cut.getWidth() / 2, cut.getHeight() / 2));

        // content taller than wide is fitted to the height, not cut off at top and bottom
        BufferedImage tall = new BufferedImage(200, 200, BufferedImage.TYPE_INT_ARGB);
        Graphics2D t = tall.createGraphics();
        t.setColor(Color.RED);
        t.fillRect(50, 10, 100, 180);
        t.dispose();
        BufferedImage fitted = ImageCutUtil.cutBufferedImage(tall, 56, 56);
        int x = fitted.getWidth() / 2;
        assertEquals(Color.RED.getRGB(), fitted.getRGB(x, fitted.getHeight() / 2));
        // Alpha 0 on the first and last rows of the middle column means the rectangle stops short
        // of both edges.
        assertEquals(0, fitted.getRGB(x, 0) >>> 24, "top edge of the content kept");
        assertEquals(0, fitted.getRGB(x, fitted.getHeight() - 1) >>> 24, "bottom edge of the content kept");
    }
}
