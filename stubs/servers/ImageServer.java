// Stand-in for the image server (POST /v2/txt2img, /v2/img2img, /v2/inpaint, /v2/upscale): answers {"image": base64 PNG} computed from the request.
package servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import javax.imageio.ImageIO;

import org.json.JSONObject;

/**
 * txt2img: a SIZE square in the prompt's colour (its hash); img2img: the input picture blended toward that
 * colour by strength; inpaint: the input picture with the mask's light pixels in that colour; upscale: the
 * input picture scaled by the upscale factor. A request it cannot read is answered 400.
 */
public final class ImageServer implements HttpHandler {
    public static final int SIZE = 512;

    /** Each request received: {"path": ..., "body": {...}}. */
    public final BlockingQueue<JSONObject> requests = new LinkedBlockingQueue<>();

    public ImageServer register(HttpServer server) {
        server.createContext("/v2/", this);
        return this;
    }

    /** The colour a prompt paints with. */
    public static int colourOf(String prompt) {
        return 0xFF000000 | (prompt.hashCode() & 0xFFFFFF);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int status = 200;
        String answer;
        try {
            JSONObject body = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            requests.add(new JSONObject().put("path", path).put("body", body));
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(picture(path, body), "png", png);
            answer = new JSONObject().put("image", Base64.getEncoder().encodeToString(png.toByteArray())).toString();
        } catch (Exception e) {
            status = 400;
            answer = "{\"error\":" + JSONObject.quote(String.valueOf(e.getMessage())) + "}";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static BufferedImage picture(String path, JSONObject body) throws Exception {
        // The colour comes only from the hash of input_text, so one prompt always gives one flat
        // colour, where a real text-to-image model would draw the prompt.
        Color colour = new Color(colourOf(body.optString("input_text")));
        if (path.equals("/v2/txt2img")) {
            return scaled(null, SIZE, SIZE, colour);
        }
        BufferedImage in = decode(body.getString("image_url"));
        int w = in.getWidth(), h = in.getHeight();
        switch (path) {
            case "/v2/img2img": {
                float s = (float) body.optDouble("strength", 0.5);
                BufferedImage out = scaled(in, w, h, null);
                for (int y = 0; y < h; y++) {
                    for (int x = 0; x < w; x++) {
                        Color c = new Color(out.getRGB(x, y));
                        out.setRGB(x, y, new Color(mix(c.getRed(), colour.getRed(), s), mix(c.getGreen(), colour.getGreen(), s),
                                mix(c.getBlue(), colour.getBlue(), s)).getRGB());
                    }
                }
                return out;
            }
            case "/v2/inpaint": {
                BufferedImage mask = scaled(decode(body.getString("mask_url")), w, h, null);
                BufferedImage out = scaled(in, w, h, null);
                for (int y = 0; y < h; y++) {
                    for (int x = 0; x < w; x++) {
                        Color m = new Color(mask.getRGB(x, y));
                        // Mask pixels whose channels sum above 381 are filled with one flat colour
                        // instead of newly drawn content; darker ones keep the input.
                        if (m.getRed() + m.getGreen() + m.getBlue() > 3 * 127) out.setRGB(x, y, colour.getRGB());
                    }
                }
                return out;
            }
            case "/v2/upscale": {
                int f = body.optInt("upscale", 1);
                return scaled(in, w * f, h * f, null);
            }
            default:
                throw new IllegalArgumentException("no such path " + path);
        }
    }

    private static int mix(int from, int to, float s) {
        return Math.round(from + (to - from) * s);
    }

    private static BufferedImage decode(String base64) throws IOException {
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(base64)));
        if (image == null) throw new IOException("not a picture");
        return image;
    }

    /** An opaque w x h copy of the picture (or the colour where there is none). */
    private static BufferedImage scaled(BufferedImage in, int w, int h, Color fill) {
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = out.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.setColor(fill != null ? fill : Color.BLACK);
        g.fillRect(0, 0, w, h);
        if (in != null) g.drawImage(in, 0, 0, w, h, null);
        g.dispose();
        return out;
    }
}
