/*
 * Part of the stand-in for the tenant's help-desk server (not part of the app).
 */
package stubserver;

import stubserver.Router.Access;

/**
 * Attachment limits (seed/file.json: "fileProperties") and stored files: GET files/{name} serves
 * stubs/server-data/files/{name} (e.g. the theme's logo).
 */
final class FileApi implements Api {

    @Override
    public void register(Router router, Store store) {
        store.load("file");
        router.get("servicedesk/api/v1/static/properties", Access.OPTIONAL, x -> x.json(200, store.get("fileProperties")));
        router.get("files/{name}", Access.OPEN, x -> {
            byte[] data = x.param("name").contains("..") ? null : store.resource("files/" + x.param("name"));
            if (data == null) {
                x.error(404, "No such file");
                return;
            }
            String name = x.param("name").toLowerCase();
            x.bytes(200, name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") ? "image/jpeg" : "application/octet-stream", data);
        });
    }
}
