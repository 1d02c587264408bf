/*
 * Part of the stand-in for the tenant's help-desk server (not part of the app).
 */
package stubserver;

import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.UUID;

import javax.imageio.ImageIO;

import stubserver.Router.Access;

/**
 * Captchas of the anonymous ticket and service request forms: GET captcha/id issues a new
 * captcha (its text, five digits, kept in the store's "captchas" collection, seed/create.json),
 * GET CaptchaServlet draws that text as a PNG (seven-segment digits, no fonts needed). check()
 * spends a captcha: each one answers one submit, right or wrong.
 */
final class CaptchaApi implements Api {

    static final String COLLECTION = "captchas";
    private static final SecureRandom RANDOM = new SecureRandom();
    /** Segments a..g of each digit, lit or not. */
    private static final String[] SEGMENTS = {"1111110", "0110000", "1101101", "1111001", "0110011",
            "1011011", "1011111", "1110000", "1111111", "1111011"};

    @Override
    public void register(Router router, Store store) {
        router.get("servicedesk/api/v1/captcha/id", Access.OPEN, x -> {
            JsonObject captcha = new JsonObject();
            captcha.addProperty("captchaId", UUID.randomUUID().toString());
            captcha.addProperty("text", String.format("%05d", RANDOM.nextInt(100000)));
            store.insert(COLLECTION, "id", captcha);
            JsonObject answer = new JsonObject();
            answer.add("captchaId", captcha.get("captchaId"));
            x.json(200, answer);
        });
        router.get("servicedesk/CaptchaServlet", Access.OPEN, x -> {
            JsonObject captcha = store.findOne(COLLECTION, "captchaId", x.query("capchaId"));
            if (captcha == null) {
                x.error(404, "No such captcha");
                return;
            }
            x.bytes(200, "image/png", draw(captcha.get("text").getAsString()));
        });
    }

    /** True when the text answers the captcha; the captcha is spent either way. */
    static boolean check(Store store, String captchaId, String text) {
        JsonObject captcha = captchaId == null ? null : store.findOne(COLLECTION, "captchaId", captchaId);
        if (captcha == null) {
            return false;
        }
        store.remove(COLLECTION, "captchaId", captchaId);
        return captcha.get("text").getAsString().equals(text == null ? null : text.trim());
    }

    private static byte[] draw(String text) throws IOException {
        int w = 12, h = 22, gap = 8;
        BufferedImage image = new BufferedImage(gap + text.length() * (w + gap), h + 2 * gap, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(new Color(0x21, 0x21, 0x21));
        for (int i = 0; i < text.length(); i++) {
            String lit = SEGMENTS[text.charAt(i) - '0'];
            int x = gap + i * (w + gap), y = gap, m = h / 2, t = 2;
            int[][] rects = {{x, y, w, t}, {x + w - t, y, t, m}, {x + w - t, y + m, t, m}, {x, y + h - t, w, t},
                    {x, y + m, t, m}, {x, y, t, m}, {x, y + m - t / 2, w, t}};
            for (int s = 0; s < 7; s++) {
                if (lit.charAt(s) == '1') {
                    g.fillRect(rects[s][0], rects[s][1], rects[s][2], rects[s][3]);
                }
            }
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
