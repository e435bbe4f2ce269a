/*
 * Stands for the image work of the AI servers: decodes the uploaded picture, does a
 * small real transformation of it, and makes pictures and video containers to hand out.
 */
package server;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageOutputStream;

final class Images {

    private Images() {
    }

    /** The picture in a base64 text (with or without a data: prefix or line breaks), else null. */
    static BufferedImage decode(String b64) {
        if (b64 == null || b64.length() < 16) {
            return null;
        }
        try {
            byte[] bytes = Base64.getMimeDecoder().decode(b64.substring(b64.indexOf(',') + 1));
            return ImageIO.read(new ByteArrayInputStream(bytes));
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /**
     * Lifts the shadows and warms the picture a little (so the result is never all black), keeping
     * its size and alpha. A picture that can't be read gives one made from its text.
     */
    static BufferedImage retouch(BufferedImage in, int seed) {
        if (in == null) {
            return picture(seed);
        }
        BufferedImage out = new BufferedImage(in.getWidth(), in.getHeight(), BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < in.getHeight(); y++) {
            for (int x = 0; x < in.getWidth(); x++) {
                int p = in.getRGB(x, y);
                int r = 48 + ((p >> 16) & 0xFF) * 207 / 255;
                int g = 40 + ((p >> 8) & 0xFF) * 207 / 255;
                int b = 32 + (p & 0xFF) * 207 / 255;
                out.setRGB(x, y, (p & 0xFF000000) | (r << 16) | (g << 8) | b);
            }
        }
        return out;
    }

    /** A 96x96 gradient whose colours follow the seed. */
    static BufferedImage picture(int seed) {
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 96; y++) {
            for (int x = 0; x < 96; x++) {
                img.setRGB(x, y, ((64 + (seed & 0x7F) + x) << 16) | ((64 + ((seed >> 8) & 0x7F) + y) << 8) | (96 + ((seed >> 16) & 0x7F)));
            }
        }
        return img;
    }

    static byte[] png(int seed) {
        return encode(picture(seed), "png");
    }

    static byte[] encode(BufferedImage img, String format) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if ("gif".equals(format)) {
                BufferedImage rgb = new BufferedImage(img.getWidth(), img.getHeight(), BufferedImage.TYPE_INT_RGB);
                rgb.getGraphics().drawImage(img, 0, 0, null);
                // one frame shown for a second, as an animation's frames carry their delay
                ImageWriter writer = ImageIO.getImageWritersByFormatName("gif").next();
                IIOMetadata meta = writer.getDefaultImageMetadata(ImageTypeSpecifier.createFromRenderedImage(rgb), null);
                String name = meta.getNativeMetadataFormatName();
                IIOMetadataNode tree = (IIOMetadataNode) meta.getAsTree(name);
                ((IIOMetadataNode) tree.getElementsByTagName("GraphicControlExtension").item(0)).setAttribute("delayTime", "100");
                meta.setFromTree(name, tree);
                try (ImageOutputStream stream = ImageIO.createImageOutputStream(out)) {
                    writer.setOutput(stream);
                    writer.write(new IIOImage(rgb, null, meta));
                }
                return out.toByteArray();
            }
            ImageIO.write(img, format, out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static String b64(byte[] bytes) {
        return Base64.getEncoder().encodeToString(bytes);
    }

    /** The retouched picture of a base64 input, as base64 PNG. */
    static String retouched(String b64) {
        return b64(encode(retouch(decode(b64), b64 == null ? 0 : b64.hashCode()), "png"));
    }

    /** An MP4 container (ftyp box, then the frame in an mdat box); players here don't decode it. */
    static byte[] mp4(byte[] frame) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        box(out, "ftyp", "isom\0\0\2\0isomiso2mp41".getBytes(StandardCharsets.ISO_8859_1));
        box(out, "mdat", frame);
        return out.toByteArray();
    }

    private static void box(ByteArrayOutputStream out, String type, byte[] payload) {
        int size = payload.length + 8;
        out.write(size >>> 24);
        out.write(size >>> 16);
        out.write(size >>> 8);
        out.write(size);
        out.writeBytes(type.getBytes(StandardCharsets.ISO_8859_1));
        out.writeBytes(payload);
    }
}
