/*
 * Part of the stand-in for the tenant's help-desk server (not part of the app).
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import stubserver.Router.Access;

/**
 * Uploaded attachments (collection "uploads", one seeded in seed/file.json: id, fileName, size,
 * data = the bytes in Base64):
 * POST static/upload takes the multipart part "file" within the limits of "fileProperties"
 * (seed/file.json) and answers the app's Attachment; GET uploads/{id}/{name} serves the bytes.
 */
final class AttachmentApi implements Api {

    @Override
    public void register(Router router, Store store) {
        router.post("servicedesk/api/v1/static/upload", Access.OPTIONAL, x -> {
            String type = x.header("Content-Type");
            int b = type == null ? -1 : type.indexOf("boundary=");
            Part part = b < 0 ? null : part(x.bodyBytes(), type.substring(b + 9).replace("\"", ""), "file");
            if (part == null || part.fileName == null || part.fileName.isEmpty()) {
                x.error(400, "No file uploaded");
                return;
            }
            JsonObject limits = store.object("fileProperties");
            String ext = part.fileName.contains(".") ? part.fileName.substring(part.fileName.lastIndexOf('.') + 1).toLowerCase() : "";
            boolean allowed = false;
            for (JsonElement e : limits.getAsJsonArray("fileType")) {
                allowed |= e.getAsString().equalsIgnoreCase(ext);
            }
            if (!allowed) {
                x.error(400, "File type not supported: " + ext);
                return;
            }
            if (part.data.length > limits.get("fileSize").getAsLong()) {
                x.error(400, "File size greater than supported size");
                return;
            }
            JsonObject upload = AttachmentApi.keep(store, part);
            JsonObject answer = new JsonObject();
            answer.add("id", upload.get("id"));
            answer.addProperty("fileName", part.fileName);
            answer.addProperty("uploadUrl", "https://" + x.header("Host") + "/" + url(upload));
            answer.addProperty("thumbnailUrl", isImage(part.fileName) ? answer.get("uploadUrl").getAsString() : null);
            x.json(200, answer);
        });
        router.get("uploads/{id}/{name}", Access.OPEN, x -> {
            JsonObject upload = store.findOne("uploads", "id", x.param("id"));
            if (upload == null || !x.param("name").equals(Tickets.str(upload, "fileName"))) {
                x.error(404, "No such file");
                return;
            }
            String name = x.param("name").toLowerCase();
            x.bytes(200, name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg"
                    : name.endsWith(".pdf") ? "application/pdf" : "application/octet-stream", Base64.getDecoder().decode(Tickets.str(upload, "data")));
        });
    }

    /** The relative url of an upload: uploads/{id}/{fileName}. */
    /** Stores an uploaded file (served back at url(upload)). */
    static JsonObject keep(Store store, Part part) {
        JsonObject upload = new JsonObject();
        upload.addProperty("fileName", part.fileName);
        upload.addProperty("size", part.data.length);
        upload.addProperty("data", Base64.getEncoder().encodeToString(part.data));
        return store.insert("uploads", "id", upload);
    }

    static String url(JsonObject upload) {
        return "uploads/" + upload.get("id").getAsString() + "/" + Tickets.str(upload, "fileName");
    }

    /** A ticket or note attachment {fileName, url, thumbnail} (relative urls) for an upload. */
    static JsonObject attachment(JsonObject upload) {
        JsonObject a = new JsonObject();
        a.add("fileName", upload.get("fileName"));
        a.addProperty("url", url(upload));
        a.addProperty("thumbnail", isImage(Tickets.str(upload, "fileName")) ? url(upload) : null);
        return a;
    }

    private static boolean isImage(String fileName) {
        String n = fileName.toLowerCase();
        return n.endsWith(".png") || n.endsWith(".jpg") || n.endsWith(".jpeg") || n.endsWith(".gif");
    }

    static final class Part {
        String fileName;
        byte[] data;
    }

    /** The part with this form name of a multipart/form-data body, or null. */
    static Part part(byte[] body, String boundary, String name) throws IOException {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length + 2;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            int next = indexOf(body, delimiter, headersStart);
            if (headersEnd < 0 || next < 0) return null;
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            if (headers.contains("name=\"" + name + "\"")) {
                Part p = new Part();
                int f = headers.indexOf("filename=\"");
                p.fileName = f < 0 ? null : headers.substring(f + 10, headers.indexOf('"', f + 10));
                int from = headersEnd + 4;
                int to = next - 2;
                p.data = new byte[Math.max(0, to - from)];
                System.arraycopy(body, from, p.data, 0, p.data.length);
                return p;
            }
            start = next;
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
