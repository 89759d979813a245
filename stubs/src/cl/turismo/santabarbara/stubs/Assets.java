// Generated files of the tourism API stand-in in stubs/, for runs and tests on this machine: the
// small PNG images that the seed's /uploads/... paths name, and the APK-like file of each app
// version under /downloads/... (no file is fetched from an outside host).
package cl.turismo.santabarbara.stubs;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

final class Assets {
    /** Size of the generated APK: AppUpdateViewModel treats anything up to 1,000,000 bytes as incomplete. */
    static final int APK_PADDING_BYTES = 1_250_000;

    static {
        System.setProperty("java.awt.headless", "true");
    }

    private Assets() {
    }

    /** A 96×64 image with a two-colour gradient and a band, both picked from the path. */
    static byte[] placeholderImage(String path, String format) {
        int h = path.hashCode();
        float hue = ((h >>> 8) & 0xFFFF) / 65535f;
        Color a = Color.getHSBColor(hue, 0.55f, 0.85f);
        Color b = Color.getHSBColor((hue + 0.12f) % 1f, 0.65f, 0.55f);
        BufferedImage img = new BufferedImage(96, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setPaint(new GradientPaint(0, 0, a, 96, 64, b));
        g.fillRect(0, 0, 96, 64);
        g.setColor(new Color(255, 255, 255, 90));
        g.fillOval(56 + (h & 15), 6, 28, 28);
        g.setColor(new Color(0, 0, 0, 60));
        int[] xs = {0, 30, 52, 96, 96, 0};
        int[] ys = {64, 30 + (h & 7), 44, 26 + ((h >> 4) & 7), 64, 64};
        g.fillPolygon(xs, ys, xs.length);
        g.dispose();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, format, out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * An APK-shaped zip for one version: a text manifest, an empty dex header and stored padding
     * from a seeded random source, so the same version always gives the same bytes.
     */
    static byte[] apk(int versionCode, String versionName) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream(APK_PADDING_BYTES + 4096);
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                zip.putNextEntry(entry("AndroidManifest.xml"));
                zip.write(("<manifest package=\"cl.turismo.santabarbara\" android:versionCode=\"" + versionCode
                        + "\" android:versionName=\"" + versionName + "\"/>\n").getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
                zip.putNextEntry(entry("classes.dex"));
                zip.write("dex\n035\0".getBytes(StandardCharsets.ISO_8859_1));
                zip.closeEntry();
                byte[] padding = new byte[APK_PADDING_BYTES];
                new Random(versionCode * 7919L).nextBytes(padding);
                ZipEntry stored = entry("assets/stub-payload.bin");
                stored.setMethod(ZipEntry.STORED);
                stored.setSize(padding.length);
                CRC32 crc = new CRC32();
                crc.update(padding);
                stored.setCrc(crc.getValue());
                zip.putNextEntry(stored);
                zip.write(padding);
                zip.closeEntry();
            }
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static ZipEntry entry(String name) {
        ZipEntry e = new ZipEntry(name);
        e.setTime(1_767_225_600_000L); // 2026-01-01, so the bytes do not depend on the day of the run
        return e;
    }
}
