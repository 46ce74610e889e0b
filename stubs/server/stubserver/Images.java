/*
 * Part of the stand-in for the app's file-storage server (see StubServer): it draws the pictures
 * that server hands out. Used by the start and the tests only; it is not part of the app.
 */
package stubserver;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

import javax.imageio.ImageIO;

/**
 * Pictures made with java.awt: captchas (digits drawn with a built-in 5x7 pixel font, so no system
 * font is needed), avatars, thumbnails scaled from a stored picture, and the seed photos.
 */
final class Images {

    /** 5x7 glyphs of the digits 0-9, one string of five bits per row. */
    private static final String[][] DIGITS = {
            {"01110", "10001", "10011", "10101", "11001", "10001", "01110"},
            {"00100", "01100", "00100", "00100", "00100", "00100", "01110"},
            {"01110", "10001", "00001", "00010", "00100", "01000", "11111"},
            {"11111", "00010", "00100", "00010", "00001", "10001", "01110"},
            {"00010", "00110", "01010", "10010", "11111", "00010", "00010"},
            {"11111", "10000", "11110", "00001", "00001", "10001", "01110"},
            {"00110", "01000", "10000", "11110", "10001", "10001", "01110"},
            {"11111", "00001", "00010", "00100", "01000", "01000", "01000"},
            {"01110", "10001", "10001", "01110", "10001", "10001", "01110"},
            {"01110", "10001", "10001", "01111", "00001", "00010", "01100"},
    };

    private Images() {
    }

    /** The code (digits) drawn on a noisy background, as PNG. */
    static byte[] captcha(String code, Random rnd) {
        int scale = 4;
        BufferedImage img = new BufferedImage(24 * code.length() + 16, 44, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(235, 240, 245));
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        for (int i = 0; i < 60; i++) {
            g.setColor(new Color(rnd.nextInt(200), rnd.nextInt(200), rnd.nextInt(200)));
            g.fillRect(rnd.nextInt(img.getWidth()), rnd.nextInt(img.getHeight()), 2, 2);
        }
        for (int c = 0; c < code.length(); c++) {
            String[] glyph = DIGITS[code.charAt(c) - '0'];
            g.setColor(new Color(rnd.nextInt(120), rnd.nextInt(120), 60 + rnd.nextInt(120)));
            int x0 = 10 + c * 24 + rnd.nextInt(3);
            int y0 = 4 + rnd.nextInt(8);
            for (int row = 0; row < 7; row++) {
                for (int col = 0; col < 5; col++) {
                    if (glyph[row].charAt(col) == '1') {
                        g.fillRect(x0 + col * scale, y0 + row * scale, scale, scale);
                    }
                }
            }
        }
        g.setStroke(new BasicStroke(1.5f));
        for (int i = 0; i < 3; i++) {
            g.setColor(new Color(rnd.nextInt(160), rnd.nextInt(160), rnd.nextInt(160)));
            g.drawLine(0, rnd.nextInt(img.getHeight()), img.getWidth(), rnd.nextInt(img.getHeight()));
        }
        g.dispose();
        return encode(img, "png");
    }

    /** A symmetric 5x5 pattern in a colour, both taken from the MD5 of the seed (a user id). */
    static byte[] avatar(String seed, int size) {
        byte[] h;
        try {
            h = MessageDigest.getInstance("MD5").digest(seed.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(240, 240, 240));
        g.fillRect(0, 0, size, size);
        g.setColor(new Color(h[13] & 0x7f, h[14] & 0x7f | 0x40, h[15] & 0x7f | 0x60));
        int cell = size / 6;
        int margin = (size - cell * 5) / 2;
        for (int row = 0; row < 5; row++) {
            for (int col = 0; col < 3; col++) {
                if ((h[row * 3 + col] & 1) == 1) {
                    g.fillRect(margin + col * cell, margin + row * cell, cell, cell);
                    g.fillRect(margin + (4 - col) * cell, margin + row * cell, cell, cell);
                }
            }
        }
        g.dispose();
        return encode(img, "png");
    }

    /**
     * The stored picture scaled to fit max x max (never enlarged), as "png" or "jpeg"; null when
     * the bytes are not a picture ImageIO can read.
     */
    static byte[] thumbnail(byte[] data, int max, String format) {
        BufferedImage src;
        try {
            src = ImageIO.read(new ByteArrayInputStream(data));
        } catch (IOException e) {
            return null;
        }
        if (src == null) {
            return null;
        }
        double f = Math.min(1.0, (double) max / Math.max(src.getWidth(), src.getHeight()));
        int w = Math.max(1, (int) Math.round(src.getWidth() * f));
        int h = Math.max(1, (int) Math.round(src.getHeight() * f));
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = out.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, w, h);
        g.drawImage(src, 0, 0, w, h, null);
        g.dispose();
        return encode(out, format);
    }

    /** Seed photo: an evening sky with a sun over hills (PNG, 320x240). */
    static byte[] sunset() {
        BufferedImage img = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setPaint(new GradientPaint(0, 0, new Color(40, 30, 110), 0, 170, new Color(250, 140, 60)));
        g.fillRect(0, 0, 320, 240);
        g.setColor(new Color(255, 220, 90));
        g.fillOval(190, 90, 70, 70);
        g.setColor(new Color(50, 80, 40));
        g.fillPolygon(new Polygon(new int[]{0, 80, 170, 250, 320, 320, 0}, new int[]{170, 120, 165, 130, 160, 240, 240}, 7));
        g.dispose();
        return encode(img, "png");
    }

    /** Seed photo: sea, sand and a sky (JPEG, 320x240). */
    static byte[] beach() {
        BufferedImage img = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setPaint(new GradientPaint(0, 0, new Color(120, 190, 250), 0, 110, new Color(210, 235, 255)));
        g.fillRect(0, 0, 320, 110);
        g.setPaint(new GradientPaint(0, 110, new Color(20, 90, 160), 0, 170, new Color(60, 160, 200)));
        g.fillRect(0, 110, 320, 60);
        g.setColor(new Color(235, 210, 150));
        g.fillRect(0, 170, 320, 70);
        g.setColor(Color.WHITE);
        g.fillOval(40, 30, 60, 20);
        g.fillOval(70, 22, 50, 24);
        g.dispose();
        return encode(img, "jpeg");
    }

    private static byte[] encode(BufferedImage img, String format) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, format, out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
