// Stand-in for the Baidu Map SDK's place search (com.baidu.mapapi.search.poi.PoiSearch), which no
// registry serves. The map service it asks is the backend stand-in's place search (/place/v2/search
// on the shop host: the wochu.server setting, else ApiConstants' host), which matches the typed
// words against the places it keeps. searchInCity asks on a thread of its own and answers on the
// main thread: the places found, or a "not found" PoiResult (getAllPoi() is null) when there are
// none or the service can't be reached.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velnerel.wochu.constant.ApiConstants;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class PoiSearch {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        final String url = ApiConstants.host(ApiConstants.API_SERVER_HOST) + "/place/v2/search?query="
                + enc(option.keyword) + "&region=" + enc(option.city)
                + "&page_num=" + option.pageNum + "&page_size=" + option.pageCapacity;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final PoiResult result = search(url);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        OnGetPoiSearchResultListener l = listener;
                        if (l != null) {
                            l.onGetPoiResult(result);
                        }
                    }
                });
            }
        }, "poi-search").start();
        return true;
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static PoiResult search(String url) {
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
            if (answer.get("hasError").getAsBoolean() || data == null || !data.isJsonArray()) {
                return new PoiResult();
            }
            List<PoiInfo> pois = new ArrayList<>();
            for (JsonElement e : (JsonArray) data) {
                pois.add(poi(e.getAsJsonObject()));
            }
            return pois.isEmpty() ? new PoiResult() : new PoiResult(pois);
        } catch (Exception e) {
            return new PoiResult();
        }
    }

    /** A place of the service's answer ({uid, name, address, province, city, area, location}). */
    public static PoiInfo poi(JsonObject o) {
        PoiInfo p = new PoiInfo();
        p.uid = text(o, "uid");
        p.name = text(o, "name");
        p.address = text(o, "address");
        p.province = text(o, "province");
        p.city = text(o, "city");
        p.area = text(o, "area");
        JsonObject loc = o.getAsJsonObject("location");
        if (loc != null) {
            p.location = new LatLng(loc.get("lat").getAsDouble(), loc.get("lng").getAsDouble());
        }
        return p;
    }

    private static String text(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
