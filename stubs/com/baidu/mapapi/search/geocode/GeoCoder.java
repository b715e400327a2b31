// Stand-in for the Baidu Map SDK's geocoder (com.baidu.mapapi.search.geocode.GeoCoder), which no
// registry serves. reverseGeoCode asks the backend stand-in's reverse geocoding
// (/reverse_geocoding/v3 on the shop host: the wochu.server setting, else ApiConstants' host), which
// answers with the places it keeps near the point; it asks on a thread of its own and answers on
// the main thread, "not found" when no place is near or the service can't be reached.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velnerel.wochu.constant.ApiConstants;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class GeoCoder {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final LatLng at = option.location;
        if (at == null) {
            return false;
        }
        // Unlike the real SDK, which queries Baidu's service, this stub sends the request to the
        // shop host, with latitude before longitude in the query.
        final String url = ApiConstants.host(ApiConstants.API_SERVER_HOST) + "/reverse_geocoding/v3?location="
                + at.latitude + "," + at.longitude;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ReverseGeoCodeResult result = reverse(url, at);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        OnGetGeoCoderResultListener l = listener;
                        if (l != null) {
                            l.onGetReverseGeoCodeResult(result);
                        }
                    }
                });
            }
        }, "reverse-geocode").start();
        return true;
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }

    private static ReverseGeoCodeResult reverse(String url, LatLng at) {
        ReverseGeoCodeResult result = new ReverseGeoCodeResult();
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
            // This stub reads the backend's envelope rather than Baidu's reply: if hasError is
            // true, or data is missing, not an object or has no pois, the result stays not found.
            if (answer.get("hasError").getAsBoolean() || data == null || !data.isJsonObject()
                    || !data.getAsJsonObject().has("pois")) {
                return result;
            }
            JsonObject d = data.getAsJsonObject();
            List<PoiInfo> pois = new ArrayList<>();
            for (JsonElement e : d.getAsJsonArray("pois")) {
                pois.add(PoiSearch.poi(e.getAsJsonObject()));
            }
            JsonObject ac = d.getAsJsonObject("addressComponent");
            ReverseGeoCodeResult.AddressComponent parts = new ReverseGeoCodeResult.AddressComponent();
            parts.province = ac.get("province").getAsString();
            parts.city = ac.get("city").getAsString();
            parts.district = ac.get("district").getAsString();
            parts.street = ac.get("street").getAsString();
            parts.streetNumber = ac.get("street_number").getAsString();
            result.setAddress(d.get("formatted_address").getAsString());
            result.setLocation(at);
            result.setPoiList(pois);
            result.setAddressDetail(parts);
            result.error = SearchResult.ERRORNO.NO_ERROR;
        } catch (Exception e) {
            // Any failure, such as a body that is not JSON or a missing street_number, gives a
            // fresh not-found result, so a partly filled one is never delivered.
            return new ReverseGeoCodeResult();
        }
        return result;
    }
}
