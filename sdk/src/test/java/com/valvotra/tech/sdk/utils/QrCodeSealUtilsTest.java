/*
 * Builds a QR-code seal from a red 200-pixel circle PNG and a view address, then checks the
 * decoded result. It checks the width, a red pixel inside the scaled seal, and that ZXing reads
 * the address back from the QR area. The seal goes in, and the result comes out, as Base64 PNG
 * text.
 */
package com.valvotra.tech.sdk.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.client.j2se.BufferedImageLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Base64;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

/** A QR-code seal: the seal image beside a QR code of the sign detail address. */
class QrCodeSealUtilsTest {

    @Test
    void qrCodeSealCarriesTheSealAndTheViewAddress() throws Exception {
        // Transparent ARGB with a filled red circle, so any point near the middle of the seal is
        // pure red.
        BufferedImage seal = new BufferedImage(200, 200, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = seal.createGraphics();
        g.setColor(Color.RED);
        g.fillOval(0, 0, 200, 200);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(seal, "png", png);

        String url = "http://127.0.0.1:8080/view/sign/2025001";
        // The result is Base64 text that must decode to an image ImageIO can read.
        String qrSeal = QrCodeSealUtils.generateQrCodeSeal(Base64.getEncoder().encodeToString(png.toByteArray()), url,
                "2025001", false);
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(qrSeal)));
        // The colour probe below at (234, 132) is the centre of the seal square, 120 + 228/2 and
        // 18 + 228/2, inside the filled circle.
        assertEquals(360, image.getWidth());
        // the seal is drawn from x 120, y 18 at 228 pixels
        assertEquals(Color.RED.getRGB(), image.getRGB(234, 132));

        // the QR code sits at the lower left, on white for the reader
        BufferedImage qr = new BufferedImage(140, 140, BufferedImage.TYPE_INT_RGB);
        Graphics2D q = qr.createGraphics();
        q.setColor(Color.WHITE);
        q.fillRect(0, 0, 140, 140);
        // The 120-pixel square at x 0, y 240 is pasted 10 pixels in on a 140-pixel white square,
        // which leaves a white margin round the code for the reader.
        q.drawImage(image.getSubimage(0, 240, 120, 120), 10, 10, null);
        q.dispose();
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new BufferedImageLuminanceSource(qr)));
        assertEquals(url, new QRCodeReader().decode(bitmap).getText());
    }
}
