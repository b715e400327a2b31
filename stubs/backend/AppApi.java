// Stand-in for the shop's API server, which can't be had: the paths of web pages, app update and
// deep links — the package download of the published Android version.
package backend;

import backend.ShopServer.ApiError;
import backend.ShopServer.Raw;
import backend.ShopServer.Req;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The update package: /download/NAME serves the package of the published Android version
 * (appVersion.android in the data, which /client/v1/version/getVersion reports) when NAME is the
 * one its url names, else 404.
 */
public final class AppApi {

    /** Size of the package's payload entry, so that a download runs in many reads. */
    static final int PAYLOAD = 256 * 1024;

    private final ShopState state;

    private AppApi(ShopServer server) {
        this.state = server.state;
    }

    static void install(ShopServer s) {
        AppApi a = new AppApi(s);
        s.routePrefix("/download/", a::download);
    }

    /**
     * Publishes a new Android version (as the shop's release console would): the version check
     * then reports it and the download serves its package.
     */
    public static void publish(ShopServer s, String version, String minVersion, String description) {
        synchronized (s.state) {
            JsonObject android = s.state.data.appVersion.getAsJsonObject("android");
            android.addProperty("version", version);
            android.addProperty("minVersion", minVersion);
            android.addProperty("description", description);
        }
    }

    /** The package of the published Android version, under the name its url gives. */
    Object download(Req r) throws IOException {
        JsonObject android = state.data.appVersion.getAsJsonObject("android");
        String url = android == null || !android.has("url") ? "" : android.get("url").getAsString();
        String name = url.substring(url.lastIndexOf('/') + 1);
        if (name.isEmpty() || !r.path.endsWith("/" + name)) throw new ApiError("404", "No such package: " + r.path, 404);
        return new Raw(200, "application/vnd.android.package-archive", pack(android.get("version").getAsString()));
    }

    /** A zip holding the version and a payload derived from it (stored, so its size is exact). */
    static byte[] pack(String version) throws IOException {
        byte[] payload = new byte[PAYLOAD];
        long x = version.hashCode();
        for (int i = 0; i < payload.length; i++) {
            x = x * 6364136223846793005L + 1442695040888963407L;
            payload[i] = (byte) (x >>> 56);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write(version.getBytes(StandardCharsets.UTF_8));
            ZipEntry data = new ZipEntry("payload.bin");
            data.setMethod(ZipEntry.STORED);
            data.setSize(payload.length);
            CRC32 crc = new CRC32();
            crc.update(payload);
            data.setCrc(crc.getValue());
            zip.putNextEntry(data);
            zip.write(payload);
        }
        return out.toByteArray();
    }
}
