package com.velnerel.wochu.net;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.velnerel.wochu.base.application.WochuApplication;
import com.velnerel.wochu.beans.UserInfo;
import com.velnerel.wochu.constant.ApiConstants;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Asynchronous HTTP calls to the app's servers (OkHttp 3) with the answer parsed by Gson.
 * <p>
 * For every call, on the Android main thread: {@link ResultCallback#onBefore} first, then either
 * {@link ResultCallback#onResponse} or {@link ResultCallback#onError}, then
 * {@link ResultCallback#onAfter}. A ResultCallback&lt;String&gt; receives the raw body; any other
 * type argument (BaseBean&lt;X&gt;, a bean, a Gson JsonObject ...) is filled from the JSON body.
 * An answer whose HTTP status is not 2xx, an empty body or a body that does not parse is reported
 * through onError. A call cancelled with {@link #cancelTag} only gets onAfter.
 * <p>
 * When the user is logged in, requests to the hosts in ApiConstants carry the header
 * "authorization: Bearer &lt;access_token&gt;".
 */
public class OkHttpClientManager {

    private static final String HEADER_AUTHORIZATION = "authorization";
    private static final String BEARER = "Bearer ";

    /** Body type of postAsyn(url, text, callback): ApiConstants.CONTENT_TYPE ("text/json"). */
    private static final MediaType MEDIA_TYPE_TEXT_JSON = MediaType.parse(ApiConstants.CONTENT_TYPE + "; charset=utf-8");
    /** Body type of postAsynJson: ApiConstants.CONTENT_TYPE_APPLICATION ("application/json"). */
    private static final MediaType MEDIA_TYPE_APPLICATION_JSON = MediaType.parse(ApiConstants.CONTENT_TYPE_APPLICATION + "; charset=utf-8");

    private static OkHttpClientManager mInstance;

    private final OkHttpClient mOkHttpClient;
    private final Handler mDelivery;
    private final Gson mGson;

    private OkHttpClientManager() {
        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new AuthInterceptor())
                .build();
        mDelivery = new Handler(Looper.getMainLooper());
        mGson = new Gson();
    }

    private static synchronized OkHttpClientManager getInstance() {
        if (mInstance == null) {
            mInstance = new OkHttpClientManager();
        }
        return mInstance;
    }

    // ---------------------------------------------------------------- GET

    public static void getAsyn(String url, ResultCallback<?> callback) {
        getAsyn(url, callback, null);
    }

    /**
     * @param tag marks the call for {@link #cancelTag} (usually the calling activity)
     */
    public static void getAsyn(String url, ResultCallback<?> callback, Object tag) {
        Request.Builder builder = new Request.Builder().get();
        getInstance().deliver(builder, url, tag, callback);
    }

    // ---------------------------------------------------------------- POST

    /**
     * POSTs params as an application/x-www-form-urlencoded form (null values are sent as "").
     */
    public static void postAsyn(String url, Map<String, ?> params, ResultCallback<?> callback) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                if (entry.getKey() == null) {
                    continue;
                }
                Object value = entry.getValue();
                form.add(entry.getKey(), value == null ? "" : String.valueOf(value));
            }
        }
        getInstance().deliver(new Request.Builder().post(form.build()), url, null, callback);
    }

    /**
     * POSTs body as text/json.
     */
    public static void postAsyn(String url, String body, ResultCallback<?> callback) {
        postAsyn(url, body, MEDIA_TYPE_TEXT_JSON, callback);
    }

    /**
     * POSTs body with the given content type (text/json when mediaType is null).
     */
    public static void postAsyn(String url, String body, MediaType mediaType, ResultCallback<?> callback) {
        RequestBody requestBody = RequestBody.create(mediaType != null ? mediaType : MEDIA_TYPE_TEXT_JSON,
                body == null ? "" : body);
        getInstance().deliver(new Request.Builder().post(requestBody), url, null, callback);
    }

    /**
     * POSTs json as application/json.
     */
    public static void postAsynJson(String url, String json, ResultCallback<?> callback) {
        postAsyn(url, json, MEDIA_TYPE_APPLICATION_JSON, callback);
    }

    // ---------------------------------------------------------------- DELETE

    /**
     * Sends a DELETE, with body when it is not null.
     */
    public static void deleteAsyn(String url, String body, MediaType mediaType, ResultCallback<?> callback) {
        Request.Builder builder = new Request.Builder();
        if (body == null) {
            builder.delete();
        } else {
            builder.delete(RequestBody.create(mediaType != null ? mediaType : MEDIA_TYPE_TEXT_JSON, body));
        }
        getInstance().deliver(builder, url, null, callback);
    }

    // ---------------------------------------------------------------- cancel

    /**
     * Cancels the queued and running calls made with this tag. Their callbacks get only onAfter.
     */
    public static void cancelTag(Object tag) {
        if (tag == null) {
            return;
        }
        OkHttpClient client = getInstance().mOkHttpClient;
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    // ---------------------------------------------------------------- internals

    private void deliver(Request.Builder builder, String url, Object tag, final ResultCallback<?> callback) {
        final ResultCallback<?> cb = callback != null ? callback : NO_OP;
        final Request request;
        try {
            builder.url(url);
            if (tag != null) {
                builder.tag(tag);
            }
            request = builder.build();
        } catch (RuntimeException e) {
            // Null or malformed URL: report it like a failed call.
            final Request fallback = new Request.Builder().url("http://invalid.invalid/").build();
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    cb.onBefore(fallback);
                    sendFailed(fallback, new IOException("Bad URL: " + url, e), cb);
                }
            });
            return;
        }

        runOnMain(new Runnable() {
            @Override
            public void run() {
                cb.onBefore(request);
            }
        });

        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (call.isCanceled()) {
                    sendAfterOnly(cb);
                } else {
                    sendFailed(request, e, cb);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String body = response.body() != null ? response.body().string() : "";
                    if (call.isCanceled()) {
                        sendAfterOnly(cb);
                        return;
                    }
                    if (!response.isSuccessful()) {
                        sendFailed(request, new IOException("HTTP " + response.code() + " "
                                + response.message() + ": " + abbreviate(body)), cb);
                        return;
                    }
                    if (cb.mType == String.class) {
                        sendSuccess(body, cb);
                        return;
                    }
                    if (body.trim().length() == 0) {
                        sendFailed(request, new IOException("Empty response body, HTTP " + response.code()), cb);
                        return;
                    }
                    Object result = mGson.fromJson(body, cb.mType);
                    if (result == null) {
                        sendFailed(request, new IOException("Null response, HTTP " + response.code()), cb);
                        return;
                    }
                    sendSuccess(result, cb);
                } catch (IOException e) {
                    sendFailed(request, e, cb);
                } catch (JsonParseException e) {
                    sendFailed(request, e, cb);
                } catch (RuntimeException e) {
                    sendFailed(request, e, cb);
                } finally {
                    response.close();
                }
            }
        });
    }

    private void sendFailed(final Request request, final Exception e, final ResultCallback<?> callback) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                try {
                    callback.onError(request, e);
                } finally {
                    callback.onAfter();
                }
            }
        });
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void sendSuccess(final Object result, final ResultCallback callback) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                try {
                    callback.onResponse(result);
                } finally {
                    callback.onAfter();
                }
            }
        });
    }

    private void sendAfterOnly(final ResultCallback<?> callback) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                callback.onAfter();
            }
        });
    }

    private void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mDelivery.post(r);
        }
    }

    private static String abbreviate(String s) {
        if (s == null) {
            return "";
        }
        return s.length() > 200 ? s.substring(0, 200) + "..." : s;
    }

    /**
     * @return "Bearer token" when the user is logged in, else null
     */
    private static String currentAuthorization() {
        try {
            WochuApplication app = WochuApplication.myApplication;
            if (app == null || !app.isLogin()) {
                return null;
            }
            UserInfo user = app.getLoginInfo();
            String token = user == null ? null : user.getAccess_token();
            if (token == null || token.trim().length() == 0) {
                return null;
            }
            return BEARER + token;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * @return true when url is on one of the app's own hosts (read now, since they may change)
     */
    private static boolean isOwnHost(HttpUrl url) {
        String[] hosts = {ApiConstants.API_SERVER_HOST, ApiConstants.PAY_SERVER_HOST, ApiConstants.CART_HOST,
                ApiConstants.IMAGE_UPLOAD_HOST, ApiConstants.CMS_HOST, ApiConstants.BASE_SERVER_HOST};
        for (String h : hosts) {
            HttpUrl own = h == null ? null : HttpUrl.parse(h);
            if (own != null && own.host().equalsIgnoreCase(url.host()) && own.port() == url.port()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds the login token to requests for the app's own hosts that do not set one.
     */
    private static class AuthInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            if (request.header(HEADER_AUTHORIZATION) == null && isOwnHost(request.url())) {
                String auth = currentAuthorization();
                if (auth != null) {
                    request = request.newBuilder().header(HEADER_AUTHORIZATION, auth).build();
                }
            }
            return chain.proceed(request);
        }
    }

    private static final ResultCallback<String> NO_OP = new ResultCallback<String>() {
        @Override
        public void onError(Request request, Exception e) {
        }

        @Override
        public void onResponse(String response) {
        }
    };

    /**
     * Receives the outcome of one call, always on the main thread. The type argument decides how
     * the body is read: String gives the raw text, anything else is parsed from JSON by Gson.
     * Subclasses must give T concretely (e.g. {@code new ResultCallback<BaseBean<Foo>>() {...}}).
     */
    public static abstract class ResultCallback<T> {

        final Type mType;

        public ResultCallback() {
            mType = resolveType(getClass());
        }

        /** Runs before the request is sent; show a progress dialog here. */
        public void onBefore(Request request) {
        }

        /** Runs after onResponse or onError; hide the progress dialog here. */
        public void onAfter() {
        }

        /** The call failed, was answered with a non-2xx status, or the body could not be read. */
        public abstract void onError(Request request, Exception e);

        public abstract void onResponse(T response);

        /**
         * @return the T given by the nearest subclass, or String when it cannot be found
         */
        private static Type resolveType(Class<?> subclass) {
            Class<?> c = subclass;
            while (c != null && c != ResultCallback.class) {
                Type superType = c.getGenericSuperclass();
                if (superType instanceof ParameterizedType
                        && ((ParameterizedType) superType).getRawType() == ResultCallback.class) {
                    Type arg = ((ParameterizedType) superType).getActualTypeArguments()[0];
                    if (arg instanceof TypeVariable) {
                        return String.class;
                    }
                    return TypeToken.get(arg).getType();
                }
                c = c.getSuperclass();
            }
            return String.class;
        }
    }
}
