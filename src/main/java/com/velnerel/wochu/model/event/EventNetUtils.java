package com.velnerel.wochu.model.event;

import com.google.gson.Gson;
import com.velnerel.wochu.net.ApiClients;
import com.velnerel.wochu.net.OkHttpClientManager;

import okhttp3.MediaType;
import okhttp3.Request;

/**
 * Sends the click statistics built by EventModel to the server (member/clickstatistics). The
 * body is the ParameterBean as JSON, e.g. {"parameters":{"positionX":"1",...}}. Statistics must
 * never disturb the user, so the reply and any failure are ignored.
 */
public class EventNetUtils {

    private static final MediaType JSON_TYPE = MediaType.parse("application/json");

    private static volatile EventNetUtils instance;

    private final Gson gson = new Gson();

    private EventNetUtils() {
    }

    public static EventNetUtils getInstance() {
        if (instance == null) {
            synchronized (EventNetUtils.class) {
                if (instance == null) {
                    instance = new EventNetUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Posts one event. A null bean sends nothing.
     */
    public void post(ParameterBean<?> parameterBean) {
        if (parameterBean == null) {
            return;
        }
        String body = gson.toJson(parameterBean);
        OkHttpClientManager.postAsyn(new ApiClients().clickstatistics(), body, JSON_TYPE,
                new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                    }

                    @Override
                    public void onResponse(String response) {
                    }
                });
    }
}
