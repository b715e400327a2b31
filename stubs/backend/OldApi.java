// Stand-in for the shop's API server: what the old com.pellevo.wochu.net clients share.
// ApiClient.getHttpAppConifg downloads appConfig.xml, whose release URLs RestClient prefixes to its
// paths (baseUrl: "Token?"; apiUrl: "UserApp..."); the old paths answer the old envelope
// {"HasError":..,"Error":..,"Data":..} that ApiClient.JsonHandler splits. The old OSS SDK stores
// its objects here (/oss/<bucket>/<key>).
package backend;

import backend.ShopServer.Raw;
import backend.ShopServer.Req;

import com.google.gson.JsonObject;

class OldApi {

    /** The prefix of the old clients' API paths (the appConfig's apiUrl). */
    static final String API = "/api/";

    static void install(ShopServer s) {
        s.route(OldApi::appConfig, "/app/V2/appConfig.xml");
        s.routePrefix("/oss/", OldApi::oss);
    }

    /** The old OSS SDK's storage: PUT keeps an object's bytes, GET gives them back. */
    private static Object oss(Req req) {
        if (req.method.equals("PUT")) {
            if (req.bytes.length == 0) throw new ShopServer.ApiError("400", "empty object", 400);
            req.server.state.uploads.put(req.path, req.bytes);
            return Raw.text("text/plain", "");
        }
        byte[] b = req.server.state.uploads.get(req.path);
        if (b == null) throw new ShopServer.ApiError("404", "No such object: " + req.path, 404);
        return new Raw(200, "image/jpeg", b);
    }

    private static Object appConfig(Req req) {
        String base = req.base();
        return Raw.text("text/xml; charset=utf-8", "<?xml version=\"1.0\" encoding=\"utf-8\"?><config><release>"
                + "<apiUrl>" + base + API + "</apiUrl><imageUrl>" + base + "/</imageUrl><baseUrl>" + base + "/</baseUrl>"
                + "<inviteUrl>" + base + "/h5/invite.html</inviteUrl><qrCodeUrl>" + base + "/img/invite/qrcode.png</qrCodeUrl>"
                + "<inviteCodeUrl>" + base + "/img/invite/rule_750x360.png</inviteCodeUrl>"
                + "</release></config>");
    }

    /** An old-envelope answer with this data. */
    static Raw ok(Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("HasError", false);
        o.add("Error", null);
        o.add("Data", ShopServer.GSON.toJsonTree(data));
        return Raw.text("application/json; charset=utf-8", ShopServer.GSON.toJson(o));
    }

    /** An old-envelope refusal; the screens show the Error text. */
    static Raw error(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("HasError", true);
        o.addProperty("Error", message);
        return Raw.text("application/json; charset=utf-8", ShopServer.GSON.toJson(o));
    }
}
