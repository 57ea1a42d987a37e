/*
 * Encodes a half-white, half-blue JPEG as Base64 and passes it through the default client's
 * transparentImage. The reply must decode to a PNG with an alpha channel, the same width, and blue
 * kept on the blue half. initSdk is called inside the test after the image is built, and
 * removeConfig runs once all tests have finished.
 */
package com.valvotra.esign.sdk.tech.v3.service.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valvotra.esign.sdk.tech.TechStandIn;
import com.valvotra.esign.sdk.tech.v3.client.ServiceClientManager;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Base64;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

/** Transparent background through the SDK's default client, as a user calls it. */
class ImageManipulationTest {

    @AfterAll
    static void removeConfig() throws Exception {
        TechStandIn.removeConfig();
    }

    @Test
    void jpegComesBackAsPngWithAnAlphaChannel() throws Exception {
        BufferedImage jpeg = new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 40; x++) {
            for (int y = 0; y < 20; y++) {
                // Columns 0 to 19 are white and 20 to 39 are blue; JPEG compression shifts colours
                // slightly, hence the loose "> 200" check on the blue byte below.
                jpeg.setRGB(x, y, x < 20 ? Color.WHITE.getRGB() : Color.BLUE.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(jpeg, "jpg", out);

        TechStandIn.initSdk();
        String png = ServiceClientManager.getDefault().imageManipulationService().transparentImage(Base64.getEncoder().encodeToString(out.toByteArray()));
        byte[] bytes = Base64.getDecoder().decode(png);
        assertEquals(0x89, bytes[0] & 0xFF, "PNG signature");
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(bytes));
        assertTrue(image.getColorModel().hasAlpha());
        assertEquals(40, image.getWidth());
        // (30, 10) lies in the blue half, away from the edge at column 20.
        assertTrue((image.getRGB(30, 10) & 0xFF) > 200, "blue kept");
    }
}
