/*
 * Stand-in for the remote open-API server (not the product): draws template seal images from the
 * account name, the template type, the colour and the extra texts of a request.
 */
package stub.server;

import javax.imageio.ImageIO;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Path2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

final class SealPainter {
    private SealPainter() {
    }

    static Color color(String name) {
        switch (name == null ? "RED" : name.toUpperCase()) {
            case "BLUE": return Color.BLUE;
            case "BLACK": return Color.BLACK;
            case "GREEN": return new Color(0, 128, 0);
            case "PURPLE": return new Color(45, 3, 115);
            default: return Color.RED;
        }
    }

    /** A person seal: SQUARE (2x2 grid), RECTANGLE (one line in a frame) or any other type (text only). */
    static String person(String name, String type, String colorName, String suffix) {
        String text = (name == null ? "" : name) + (suffix == null ? "" : suffix);
        String t = type == null ? "SQUARE" : type.toUpperCase();
        boolean square = t.contains("SQUARE");
        boolean framed = square || t.contains("RECTANGLE");
        int w = square ? 160 : Math.max(160, 40 * text.length() + 40);
        int h = square ? 160 : 80;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = start(img, colorName);
        if (framed) {
            g.setStroke(new BasicStroke(8));
            g.drawRect(4, 4, w - 8, h - 8);
        }
        if (square && text.length() > 1) {
            int half = (text.length() + 1) / 2;
            g.setFont(font(text, Font.BOLD, 56));
            String[] cols = {text.substring(half), text.substring(0, half)};
            for (int c = 0; c < 2; c++) {
                for (int r = 0; r < cols[c].length(); r++) {
                    g.drawString(cols[c].substring(r, r + 1), 16 + c * 72, 70 + r * 68);
                }
            }
        } else {
            centred(g, text, font(text, Font.BOLD, 44), w / 2, h / 2 + 16);
        }
        return png(img);
    }

    /** An organisation seal: a circle (STAR) or an ellipse (OVAL, DEDICATED), the name along the rim, a star, hText and qText. */
    static String organ(String name, String type, String colorName, String hText, String qText) {
        boolean oval = type != null && !type.toUpperCase().contains("STAR");
        int w = oval ? 300 : 240;
        int h = oval ? 200 : 240;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = start(img, colorName);
        g.setStroke(new BasicStroke(7));
        g.drawOval(5, 5, w - 10, h - 10);
        String text = name == null ? "" : name;
        Font font = font(text, Font.BOLD, 28);
        g.setFont(font);
        double span = Math.toRadians(240);
        for (int i = 0; i < text.length(); i++) {
            double a = -Math.PI / 2 - span / 2 + span * (i + 0.5) / text.length();
            AffineTransform saved = g.getTransform();
            g.translate(w / 2.0 + Math.cos(a) * (w / 2.0 - 34), h / 2.0 + Math.sin(a) * (h / 2.0 - 34));
            g.rotate(a + Math.PI / 2);
            g.drawString(text.substring(i, i + 1), -14, 10);
            g.setTransform(saved);
        }
        star(g, w / 2.0, h / 2.0, oval ? 26 : 36);
        if (hText != null) {
            centred(g, hText, font(hText, Font.BOLD, 22), w / 2, h / 2 + (oval ? 50 : 66));
        }
        if (qText != null) {
            centred(g, qText, font(qText, Font.PLAIN, 16), w / 2, h - 22);
        }
        return png(img);
    }

    /** A font that can show the text (a CJK one when installed), else the default serif. */
    private static Font font(String text, int style, int size) {
        Font f = new Font(Font.SERIF, style, size);
        if (f.canDisplayUpTo(text) != -1) {
            for (Font c : GraphicsEnvironment.getLocalGraphicsEnvironment().getAllFonts()) {
                if (c.canDisplayUpTo(text) == -1) {
                    return c.deriveFont(style, (float) size);
                }
            }
        }
        return f;
    }

    private static Graphics2D start(BufferedImage img, String colorName) {
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setColor(color(colorName));
        return g;
    }

    private static void centred(Graphics2D g, String text, Font font, int cx, int baseline) {
        g.setFont(font);
        g.drawString(text, cx - g.getFontMetrics().stringWidth(text) / 2, baseline);
    }

    private static void star(Graphics2D g, double cx, double cy, double r) {
        Path2D p = new Path2D.Double();
        for (int i = 0; i < 10; i++) {
            double a = -Math.PI / 2 + i * Math.PI / 5;
            double rr = i % 2 == 0 ? r : r * 0.4;
            if (i == 0) {
                p.moveTo(cx + rr * Math.cos(a), cy + rr * Math.sin(a));
            } else {
                p.lineTo(cx + rr * Math.cos(a), cy + rr * Math.sin(a));
            }
        }
        p.closePath();
        g.fill(p);
    }

    static String png(BufferedImage img) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return Util.b64(out.toByteArray());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
