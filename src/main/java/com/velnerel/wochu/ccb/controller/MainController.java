/*
 * Both public methods follow one path: read the address from HostAddress, fail early with no
 * request if it is empty, turn the entities into form fields through a Gson tree, then hand the
 * request to execute. execute enqueues it on the shared OkHttpClient and posts the outcome to the
 * main thread through mainHandler. The singleton holds that client, its timeouts and the handler
 * for every caller. Only postSecurity shows the loading dialog; uploadFiles shows none.
 */
package com.velnerel.wochu.ccb.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.velnerel.wochu.ccb.constant.HostAddress;
import com.velnerel.wochu.ccb.entity.FileUploadEntity;
import com.velnerel.wochu.ccb.entity.SecurityReq;
import com.velnerel.wochu.ccb.entity.SecurityReqBody;
import com.velnerel.wochu.ccb.utils.LoadingDialogUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;

/**
 * Server requests of the CCB page: the face check request and the identity card picture upload.
 * Both are sent as forms whose field names are the field names of the entities; answers are
 * handed to the callback on the main thread (onSuccess with the body for an HTTP 2xx answer,
 * onFailure otherwise).
 */
public class MainController {
    private static final String TAG = "MainController";
    private static final MediaType MEDIA_TYPE_JPEG = MediaType.parse("image/jpeg");

    private static MainController instance;

    private final OkHttpClient client;
    /**
     * OkHttp runs enqueue callbacks on its own threads, so every result is posted through this
     * main-looper handler before it reaches the RequestCallBack.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Used only to read an entity's fields as a JSON tree; by Gson's default, null fields are left
     * out of that tree and so are not sent.
     */
    private final Gson gson = new Gson();

    private MainController() {
        // A call that stalls past these limits ends in execute's onFailure, which reaches the
        // caller as onFailure.
        client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Synchronized so that two threads calling at once cannot each build a client.
     */
    public static synchronized MainController getInstance() {
        if (instance == null) {
            instance = new MainController();
        }
        return instance;
    }

    /**
     * 发送人脸信息请求。Shows the loading dialog on context (the callback's caller dismisses it);
     * the form holds the fields of securityReq followed by those of securityReqBody.
     */
    public void postSecurity(Context context, SecurityReq securityReq, SecurityReqBody securityReqBody,
                             RequestCallBack<String> callBack) {
        String url = HostAddress.getSecurityUrl();
        if (TextUtils.isEmpty(url)) {
            // Even this early failure goes through the handler, so the caller always gets its
            // answer later on the main thread; the dialog is not yet shown, so there is nothing to
            // dismiss.
            deliverFailure(callBack, new HttpException("no CCB server address"), "no CCB server address");
            return;
        }
        // Shown only after the address check, so a missing address never leaves the dialog open.
        LoadingDialogUtils.getInstance().showLoading(context);
        FormBody.Builder form = new FormBody.Builder();
        // The securityReq fields come first; FormBody keeps a repeated name twice rather than
        // replacing it.
        addFields(form, securityReq);
        addFields(form, securityReqBody);
        Request request = new Request.Builder()
                .url(url)
                .post(form.build())
                .build();
        execute(request, callBack);
    }

    /**
     * 上传身份证图片。The form holds the fields of entity and the file (named entity.File_Nm, or
     * the file's own name when that is empty); the cookies of the page go along so the server
     * knows the session.
     */
    public void uploadFiles(CookieStore cookieStore, File file, FileUploadEntity entity,
                            RequestCallBack<String> callBack) {
        String url = HostAddress.getUploadUrl();
        if (TextUtils.isEmpty(url)) {
            deliverFailure(callBack, new HttpException("no CCB server address"), "no CCB server address");
            return;
        }
        // isFile is false for a directory or a missing path; either ends in onFailure before any
        // upload.
        if (file == null || !file.isFile()) {
            String msg = "file not found: " + (file == null ? null : file.getPath());
            deliverFailure(callBack, new HttpException(msg), msg);
            return;
        }
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        JsonObject fields = toJsonObject(entity);
        if (fields != null) {
            for (Map.Entry<String, JsonElement> field : fields.entrySet()) {
                body.addFormDataPart(field.getKey(), asString(field.getValue()));
            }
        }
        // For example, File_Nm "xxx_ZM.jpg" is sent as that name; a null entity or an empty
        // File_Nm falls back to the file's own name.
        String fileName = entity != null && !TextUtils.isEmpty(entity.File_Nm) ? entity.File_Nm : file.getName();
        // The part is always named "file" and typed image/jpeg, whatever the file holds.
        body.addFormDataPart("file", fileName, RequestBody.create(MEDIA_TYPE_JPEG, file));

        Request.Builder request = new Request.Builder()
                .url(url)
                .post(body.build());
        // toCookieHeader gives null for an empty store, so no Cookie header is added at all.
        String cookie = toCookieHeader(cookieStore);
        if (!TextUtils.isEmpty(cookie)) {
            request.header("Cookie", cookie);
        }
        execute(request.build(), callBack);
    }

    private void execute(Request request, final RequestCallBack<String> callBack) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i(TAG, "request failed: " + e);
                deliverFailure(callBack, new HttpException(e.getMessage(), e), e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                String body;
                try {
                    // The body can be read only once; the finally closes the response on both the
                    // success and the read-error path.
                    body = response.body() != null ? response.body().string() : "";
                } catch (IOException e) {
                    deliverFailure(callBack, new HttpException(e.getMessage(), e), e.getMessage());
                    return;
                } finally {
                    response.close();
                }
                // isSuccessful means a 2xx code; code and message can still be read after close.
                if (response.isSuccessful()) {
                    deliverSuccess(callBack, new ResponseInfo<String>(response.code(), body));
                } else {
                    // For example, a 404 answer gives the message "404 Not Found".
                    String msg = response.code() + " " + response.message();
                    deliverFailure(callBack, new HttpException(response.code(), msg), msg);
                }
            }
        });
    }

    private void deliverSuccess(final RequestCallBack<String> callBack, final ResponseInfo<String> info) {
        // With no callback the result is dropped without a trace.
        if (callBack == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(info);
            }
        });
    }

    private void deliverFailure(final RequestCallBack<String> callBack, final HttpException error, final String msg) {
        if (callBack == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(error, msg);
            }
        });
    }

    /**
     * Adds every non-null field of bean as a form field, named as Gson names it.
     */
    private void addFields(FormBody.Builder form, Object bean) {
        // A bean that does not serialize to a JSON object adds no fields.
        JsonObject fields = toJsonObject(bean);
        if (fields == null) {
            return;
        }
        for (Map.Entry<String, JsonElement> field : fields.entrySet()) {
            form.add(field.getKey(), asString(field.getValue()));
        }
    }

    private JsonObject toJsonObject(Object bean) {
        if (bean == null) {
            return null;
        }
        JsonElement tree = gson.toJsonTree(bean);
        // A bean such as a String gives a primitive tree, so null is returned here instead of an
        // object.
        return tree != null && tree.isJsonObject() ? tree.getAsJsonObject() : null;
    }

    private static String asString(JsonElement value) {
        if (value == null || value.isJsonNull()) {
            return "";
        }
        // A primitive is sent unquoted, so "abc" stays abc; a nested object or array is sent as
        // its JSON text.
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    /**
     * "name1=value1; name2=value2" from the cookies in store, or null when there are none.
     */
    private static String toCookieHeader(CookieStore store) {
        if (store == null) {
            return null;
        }
        List<Cookie> cookies = store.getCookies();
        if (cookies == null || cookies.isEmpty()) {
            return null;
        }
        StringBuilder header = new StringBuilder();
        for (Cookie cookie : cookies) {
            // A cookie with no name is skipped, and a null value is written as an empty string,
            // for example "sid=".
            if (cookie == null || TextUtils.isEmpty(cookie.getName())) {
                continue;
            }
            // The separator goes only between pairs, so one cookie gives "a=1" and two give "a=1;
            // b=2".
            if (header.length() > 0) {
                header.append("; ");
            }
            header.append(cookie.getName().trim()).append('=').append(cookie.getValue() == null ? "" : cookie.getValue());
        }
        // A store holding only nameless cookies also gives null.
        return header.length() > 0 ? header.toString() : null;
    }
}
