// Stands in for the app's backend (which cannot be had here): placeholder PNGs and uploaded images.
package stub.server;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import javax.imageio.ImageIO;

final class Images {
    private final Map<String, int[]> placeholders = new HashMap<>(); // path -> {rgb, width, height}
    private final Map<String, byte[]> data = new HashMap<>();
    private final Map<String, String> types = new HashMap<>();
    private int uploads;

    /** Registers a solid-colour PNG and returns its path ("/images/NAME.png"). */
    String placeholder(String name, int rgb, int width, int height) {
        String path = "/images/" + name + ".png";
        placeholders.put(path, new int[] {rgb, width, height});
        return path;
    }

    /** Stores a "data:image/...;base64,..." image; returns its path, or null if it is not one. */
    String storeDataUri(String uri) {
        if (uri == null || !uri.startsWith("data:image/")) return null;
        int comma = uri.indexOf(',');
        if (comma < 0 || !uri.substring(0, comma).endsWith(";base64")) return null;
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(uri.substring(comma + 1)); // Android inserts line breaks
        } catch (IllegalArgumentException e) {
            return null;
        }
        if (bytes.length == 0) return null;
        String type = uri.substring(5, uri.indexOf(';'));
        String path = "/images/uploads/" + (++uploads) + (type.endsWith("png") ? ".png" : ".jpg");
        data.put(path, bytes);
        types.put(path, type);
        return path;
    }

    /** The image at this path, or null. */
    byte[] get(String path) {
        byte[] bytes = data.get(path);
        int[] p = placeholders.get(path);
        if (bytes == null && p != null) {
            bytes = png(p[0], p[1], p[2]);
            data.put(path, bytes);
            types.put(path, "image/png");
        }
        return bytes;
    }

    String type(String path) {
        return types.get(path);
    }

    private static byte[] png(int rgb, int width, int height) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[width * height];
        Arrays.fill(pixels, rgb);
        image.setRGB(0, 0, width, height, pixels, 0, width);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
