// Tencent location search SDK (stand-in; search is a web service): com.tencent.lbssearch.TencentSearch.
// The web service it asks is the backend stand-in's map service (on the shop host: the wochu.server
// setting, else ApiConstants' host), which answers from the places it keeps: geo2address asks its
// reverse geocoding (/reverse_geocoding/v3), suggestion its place search (/place/v2/search). Each
// request runs on a thread of its own and answers on the main thread: onSuccess with the result,
// onFailure when the service refuses or can't be reached.
package com.tencent.lbssearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.Location;
import com.tencent.lbssearch.object.param.Geo2AddressParam;
import com.tencent.lbssearch.object.param.SuggestionParam;
import com.tencent.lbssearch.object.result.Geo2AddressResultObject;
import com.tencent.lbssearch.object.result.SuggestionResultObject;
import com.velnerel.wochu.constant.ApiConstants;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class TencentSearch {

    private static final String NO_SERVICE = "Tencent location search service is not available";

    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The context is ignored, so no map key is read from the app's manifest or sent with the
     * requests, unlike the Tencent SDK, which takes its key from the manifest through the context.
     */
    public TencentSearch(Context context) {
    }

    public void geo2address(Geo2AddressParam param, final HttpResponseListener listener) {
        Location at = param.getLocation();
        final String url = ApiConstants.host(ApiConstants.API_SERVER_HOST) + "/reverse_geocoding/v3?location="
                + (at == null ? "" : at.lat + "," + at.lng);
        ask(url, listener, new Reader() {
            @Override
            public BaseObject read(JsonElement data) {
                JsonObject d = data.getAsJsonObject();
                Geo2AddressResultObject obj = new Geo2AddressResultObject();
                if (!d.has("pois")) {
                    return obj;
                }
                obj.result = new Geo2AddressResultObject.ReverseAddressResult();
                obj.result.address = text(d, "formatted_address");
                JsonObject ac = d.getAsJsonObject("addressComponent");
                obj.result.ad_info = new Geo2AddressResultObject.AdInfo();
                obj.result.ad_info.province = text(ac, "province");
                obj.result.ad_info.city = text(ac, "city");
                obj.result.ad_info.district = text(ac, "district");
                obj.result.pois = new ArrayList<Geo2AddressResultObject.Poi>();
                for (JsonElement e : d.getAsJsonArray("pois")) {
                    JsonObject o = e.getAsJsonObject();
                    Geo2AddressResultObject.Poi p = new Geo2AddressResultObject.Poi();
                    p.title = text(o, "name");
                    p.address = text(o, "address");
                    p.location = location(o);
                    obj.result.pois.add(p);
                }
                return obj;
            }
        });
    }

    public void suggestion(SuggestionParam param, final HttpResponseListener listener) {
        final String url = ApiConstants.host(ApiConstants.API_SERVER_HOST) + "/place/v2/search?query="
                + enc(param.getKeyword()) + "&region=" + enc(param.getRegion()) + "&page_num=0&page_size=10";
        ask(url, listener, new Reader() {
            @Override
            public BaseObject read(JsonElement data) {
                SuggestionResultObject obj = new SuggestionResultObject();
                obj.data = new ArrayList<SuggestionResultObject.SuggestionData>();
                for (JsonElement e : (JsonArray) data) {
                    JsonObject o = e.getAsJsonObject();
                    SuggestionResultObject.SuggestionData s = new SuggestionResultObject.SuggestionData();
                    s.title = text(o, "name");
                    s.address = text(o, "address");
                    s.province = text(o, "province");
                    s.city = text(o, "city");
                    s.district = text(o, "area");
                    s.location = location(o);
                    obj.data.add(s);
                }
                return obj;
            }
        });
    }

    private interface Reader {
        BaseObject read(JsonElement data);
    }

    private void ask(final String url, final HttpResponseListener listener, final Reader reader) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                BaseObject result = null;
                String error = NO_SERVICE;
                try {
                    HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                    c.setConnectTimeout(5000);
                    c.setReadTimeout(5000);
                    String body;
                    try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
                        body = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
                    } finally {
                        c.disconnect();
                    }
                    JsonObject answer = JsonParser.parseString(body).getAsJsonObject();
                    JsonElement data = answer.get("data");
                    if (answer.get("hasError").getAsBoolean() || data == null || data.isJsonNull()) {
                        error = text(answer, "errorMessage");
                    } else {
                        result = reader.read(data);
                    }
                } catch (Exception e) {
                    result = null;
                }
                final BaseObject answered = result;
                final String failed = error;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (answered != null) {
                            listener.onSuccess(200, null, answered);
                        } else {
                            listener.onFailure(0, null, failed, null);
                        }
                    }
                });
            }
        }, "tencent-search").start();
    }

    private static Location location(JsonObject o) {
        JsonObject loc = o.getAsJsonObject("location");
        return loc == null ? null : new Location().lat(loc.get("lat").getAsFloat()).lng(loc.get("lng").getAsFloat());
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String text(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
