package com.valvotra.tgpdfsign.response;

import com.valvotra.sealxml.PictureInfo;
import com.valvotra.tgpdfsign.request.WaterMarkInfo;
import com.valvotra.tgtext.text.q;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.imageio.ImageIO;

import org.w3c.dom.Element;

/**
 * The seal picture of a seal (appearance): the image data (hex or Base64) and its size on the
 * page, with an optional text watermark, turned into PDF images whole or cut into slices for a
 * seam seal.
 */
public class SignImage extends PictureInfo {

    private WaterMarkInfo waterMark;

    public int parseImageInfo(Element sealInfo) {
        return parse(sealInfo);
    }

    public void setWaterMark(Element element) {
        WaterMarkInfo info = new WaterMarkInfo();
        waterMark = info.parse(element) == 0 ? info : null;
    }

    /** The image bytes: hex text when it is only hex digits, Base64 otherwise. */
    public byte[] getImageBytes() {
        String data = getData();
        if (data == null || data.isEmpty()) {
            return null;
        }
        if (data.length() % 2 == 0 && data.matches("[0-9a-fA-F]+")) {
            return com.valvotra.tgtext.bouncycastle.util.encoders.Hex.decode(data);
        }
        return Base64.getMimeDecoder().decode(data);
    }

    private BufferedImage toBufferedImage() throws IOException {
        byte[] bytes = getImageBytes();
        BufferedImage img = bytes == null ? null : ImageIO.read(new ByteArrayInputStream(bytes));
        if (img == null || waterMark == null || waterMark.getContent() == null) {
            return img;
        }
        BufferedImage marked = new BufferedImage(img.getWidth(), img.getHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = marked.createGraphics();
        g.drawImage(img, 0, 0, null);
        g.setColor(java.awt.Color.RED);
        g.drawString(waterMark.getContent(), waterMark.getPosX(), waterMark.getPosY());
        g.dispose();
        return marked;
    }

    private static q toPdfImage(BufferedImage img) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return q.al(out.toByteArray());
    }

    /** The whole seal picture, or null when there is no readable image. */
    public q toImage() {
        try {
            BufferedImage img = toBufferedImage();
            return img == null ? null : toPdfImage(img);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The picture cut into count slices, left to right, one per page of a seam seal; with more
     * than one column the slices fill a grid of that many columns, row by row. Null when there is
     * no readable image or count is not positive.
     */
    public List<q> splitImages(int count, int columns) {
        try {
            BufferedImage img = toBufferedImage();
            if (img == null || count <= 0) {
                return null;
            }
            int cols = columns > 1 ? Math.min(columns, count) : count;
            int rows = (count + cols - 1) / cols;
            int w = Math.max(1, img.getWidth() / cols);
            int h = Math.max(1, img.getHeight() / rows);
            List<q> slices = new ArrayList<q>();
            for (int i = 0; i < count; i++) {
                int x = (i % cols) * w;
                int y = (i / cols) * h;
                slices.add(toPdfImage(img.getSubimage(x, y, Math.min(w, img.getWidth() - x), Math.min(h, img.getHeight() - y))));
            }
            return slices;
        } catch (IOException e) {
            return null;
        }
    }
}
