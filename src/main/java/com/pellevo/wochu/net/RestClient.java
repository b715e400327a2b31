/*
 * Central holder of the app's HTTP clients and server URL prefixes, all kept in static fields and
 * built on first use. The get, post and postBase helpers turn a relative path into a full URL with
 * getApiUrl or getBaseUrl and send it through getClient, which adds or removes the login token on
 * every call. The postJson variants send a UTF-8 JSON body through the token-carrying JSON
 * clients. URL prefixes come from the HttpConfig that getConfig loads from the app config file, or
 * are empty strings when that file is absent.
 */
package com.pellevo.wochu.net;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.velnerel.wochu.Constant;
import com.velnerel.wochu.constant.ApiConstants;
import com.velnerel.wochu.base.application.WochuApplication;
import com.velnerel.wochu.beans.HttpConfig;
import com.velnerel.wochu.utils.FileUtils;
import com.velnerel.wochu.utils.StringUtils;

import java.nio.charset.UnsupportedCharsetException;

import cz.msebera.android.httpclient.client.methods.HttpUriRequest;
import cz.msebera.android.httpclient.entity.StringEntity;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.protocol.BasicHttpContext;
import cz.msebera.android.httpclient.protocol.HttpContext;

public class RestClient {

	/**
	 * Built by getClient and kept; every plain get and post helper sends through it.
	 */
	private static AsyncHttpClient client;
	private static AsyncHttpClient clientCart;
	/**
	 * Each call to clientAlipay, clientPre or clientComment replaces the matching field with a new
	 * client, so these three fields hold only the most recent one.
	 */
	private static AsyncHttpClient clientAlipay;
	private static AsyncHttpClient clientPre;
	private static AsyncHttpClient clientComment;

	/**
	 * Cached prefixes. An empty value counts as not loaded, so a missing setting is looked up
	 * again on every call.
	 */
	private static String urlBase;
	private static String urlApi;
	private static String urlImg;
	private static HttpConfig config;

	/**
	 * Built lazily. Only this shared client gets the 5000 ms timeout; the other clients keep the
	 * library default. Each call puts the saved login's token on it (the old application did so
	 * when it saved a login).
	 */
	public static AsyncHttpClient getClient() {
		if (client == null) {
			client = sharedClient();
			// Set only when the client is first built.
			client.setTimeout(5000);
		}
		if (WochuApplication.getInstance().isLogin()) {
			// The library keeps default headers by name, so this overwrites the previous token,
			// and a new login takes effect on the next call.
			client.addHeader("authorization", "Bearer " + WochuApplication.getInstance().getLoginInfo().getAccess_token());
		} else {
			// When logged out, the header is dropped so a former user's token is not sent.
			client.removeHeader("authorization");
		}
		return client;
	}
	/**
	 * A client that many screens' requests share. The library gives all requests of a client one
	 * HttpContext, through which a request running alongside another can pick up the other's
	 * released connection and fail ("Connection has been shut down"): each request gets a context
	 * of its own over the shared one.
	 */
	private static AsyncHttpClient sharedClient() {
		return new AsyncHttpClient() {
			@Override
			protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient c, HttpContext shared, HttpUriRequest request,
					String contentType, ResponseHandlerInterface handler, Context context) {
				// The per-request BasicHttpContext reads through to the shared context for
				// attributes it lacks but stores its own writes locally, so state one request sets
				// stays out of another's.
				return super.newAsyncHttpRequest(c, new BasicHttpContext(shared), request, contentType, handler, context);
			}
		};
	}

	/**
	 * Built once; each call puts the saved login's token on it, as getClient does (a login after
	 * the first call, or another user's, would otherwise send the old token). Login info must exist.
	 */
	public static AsyncHttpClient getClientCart() {
		if (clientCart == null) {
			clientCart = sharedClient();
			// Set once when the client is built, since this client is kept; the token below is the
			// only header refreshed per call.
			clientCart.addHeader("Content-Type", "application/json");
		}
		clientCart.addHeader("authorization", "Bearer "+WochuApplication.getInstance().getLoginInfo().getAccess_token());
		return clientCart;
	}

	public static AsyncHttpClient clientAlipay() {
		// A fresh client on each call, built without sharedClient, so it carries only these two
		// headers. getLoginInfo() must return non-null, or this throws NullPointerException.
		clientAlipay = new AsyncHttpClient();
		clientAlipay.addHeader("authorization","Bearer " + WochuApplication.getInstance().getLoginInfo().getAccess_token());
		clientAlipay.addHeader("Content-Type", "application/json");
		return clientAlipay;
	}

	public static AsyncHttpClient clientPre() {
		clientPre = new AsyncHttpClient();
		clientPre.addHeader("authorization","Bearer " + WochuApplication.getInstance().getLoginInfo().getAccess_token());
		clientPre.addHeader("Content-Type", "application/json");
		return clientPre;
	}

	public static AsyncHttpClient clientComment() {
		clientComment = new AsyncHttpClient();
		clientComment.addHeader("authorization","Bearer " + WochuApplication.getInstance().getLoginInfo().getAccess_token());
		clientComment.addHeader("Content-Type", "application/json");
		return clientComment;
	}

	public static String getApiUrl(String relativeUrl) {
		// Plain concatenation with no slash added: prefix "A/" and path "goods" give "A/goods",
		// while an empty prefix leaves the path unchanged.
		return getUrlApi() + relativeUrl;
	}
	public static String getBaseUrl(String relativeUrl) {
		return getUrlBase() + relativeUrl;
	}
	/**
	 * Sends urlString as given, with no prefix. Overloads are picked by the handler's static type,
	 * so passing a JsonHttpResponseHandler or BinaryHttpResponseHandler selects the prefixing
	 * versions below instead.
	 */
	public static void get(String urlString, AsyncHttpResponseHandler res) // 用一个完整url获取一个string对象
	{
		getClient().get(urlString, res);
	}

	public static void get(String urlString, RequestParams params,
			AsyncHttpResponseHandler res) // url里面带参数
	{
		getClient().get(getApiUrl(urlString), params, res);
	}

	public static void get(String urlString, JsonHttpResponseHandler res) // 不带参数，获取json对象或者数组
	{
		getClient().get(getApiUrl(urlString), res);
	}

	public static void getBase(String urlString, JsonHttpResponseHandler res) // 不带参数，获取json对象或者数组
	{
		// Works like the JSON get but uses the base URL prefix rather than the API one.
		getClient().get(getBaseUrl(urlString), res);
	}

	public static void get(String urlString, RequestParams params,
			JsonHttpResponseHandler res) // 带参数，获取json对象或者数组
	{
		getClient().get(getApiUrl(urlString), params, res);
	}

	public static void get(String uString, BinaryHttpResponseHandler bHandler) // 下载数据使用，会返回byte数据
	{
		getClient().get(getApiUrl(uString), bHandler);
	}

	public static void get(String urlString, RequestParams params,
			BinaryHttpResponseHandler bHandler) {
		getClient().get(getApiUrl(urlString), params, bHandler);
	}

	public static void post(String urlString, AsyncHttpResponseHandler res) {
		getClient().post(getApiUrl(urlString), res);
	}

	public static void post(String urlString, RequestParams params,AsyncHttpResponseHandler res) {
		getClient().post(getApiUrl(urlString), params, res);
	}

	public static void post(Context context, String urlString, RequestParams params, AsyncHttpResponseHandler res) {
		// Sends the params with an application/json content type and no extra headers; the context
		// lets these requests be cancelled through the library's cancelRequests for that Context.
		getClient().post(context, getApiUrl(urlString), null, params, "application/json", res);
	}

	public static void post(String urlString, JsonHttpResponseHandler res) {
		getClient().post(getApiUrl(urlString), res);
	}

	public static void post(String urlString, RequestParams params,JsonHttpResponseHandler res) {
		getClient().post(getApiUrl(urlString), params, res);
	}

	public static void postBase(String urlString, RequestParams params,JsonHttpResponseHandler res) {
		// Logs the full base URL and the image URL at error level on every call, before sending.
		Log.e("TAG", "getBaseUrl:"+getBaseUrl(urlString));
		Log.e("TAG", "getURL_IMG"+getUrlImg());
		getClient().post(getBaseUrl(urlString), params, res);
	}

	public static void postJson(Context context,String url, String jsonString,AsyncHttpResponseHandler responseHandler) {
		try {
			// If the charset is unsupported, the exception is caught and printed, so no request
			// goes out and responseHandler is never called.
			StringEntity entityJson = new StringEntity(jsonString, "UTF-8");
			// Goes through clientCart, so the request carries the stored token and needs login
			// info to exist.
			getClientCart().post(context, getApiUrl(url), entityJson, "application/json",responseHandler);
		} catch (UnsupportedCharsetException e) {
			e.printStackTrace();
		}
	}

	public static void postJsonAlipay(Context context, String url, String jsonString,AsyncHttpResponseHandler responseHandler) {
		try {
			StringEntity entityJson = new StringEntity(jsonString, "UTF-8");
			clientAlipay().post(context, getApiUrl(url), entityJson, "application/json",responseHandler);
		} catch (UnsupportedCharsetException e) {
			e.printStackTrace();
		}
	}

	public static void postJsonPre(Context context, String url,String jsonString, AsyncHttpResponseHandler responseHandler) {
		try {
			StringEntity entityJson = new StringEntity(jsonString, "UTF-8");
			clientPre().post(context, getApiUrl(url), entityJson, "application/json", responseHandler);
		} catch (UnsupportedCharsetException e) {
			e.printStackTrace();
		}
	}

	public static void postJsonComment(Context context, String url,String jsonString, AsyncHttpResponseHandler responseHandler) {
		try {
			StringEntity entityJson = new StringEntity(jsonString, "UTF-8");
			clientComment().post(context, getApiUrl(url), entityJson, "application/json", responseHandler);
		} catch (UnsupportedCharsetException e) {
			e.printStackTrace();
		}
	}

	public static HttpConfig getConfig() {
		if(config == null) {
			// The config is read from the file only when appConfig.xml exists under
			// ApiConstants.PATH_APPCONFIG. Otherwise a config of twelve empty strings is cached,
			// and it is never reloaded even if the file appears later.
			if (FileUtils.checkFileExists(ApiConstants.PATH_APPCONFIG,"appConfig.xml")) {
				config =  FileUtils.getAppConfig();
			} else {
				config =  new HttpConfig("","","","","","","","","","","","");
			}
		}
		return config;
	}
	public static String getUrlBase() {
		if (StringUtils.isEmpty(urlBase)) {
			// The emptiness test reads the config through FileUtils.getAppConfig() on each check,
			// while the stored value comes from the cached getConfig() copy; getUrlApi and
			// getUrlImg follow the same pattern.
			if (!StringUtils.isEmpty(FileUtils.getAppConfig().getBaseUrl())) {
				urlBase = getConfig().getBaseUrl();
			} else {
				urlBase = "";
			}
		}
		return urlBase;
	}
	public static String getUrlApi() {

		if (StringUtils.isEmpty(urlApi)) {
			if (!StringUtils.isEmpty(FileUtils.getAppConfig().getApiUrl())) {
				urlApi = getConfig().getApiUrl();
			} else {
				urlApi = "";
			}
		}

		return urlApi;
	}

	public static String getUrlImg() {

		if (StringUtils.isEmpty(urlImg)) {
			if (!StringUtils.isEmpty(FileUtils.getAppConfig().getImageUrl())) {
				urlImg = getConfig().getImageUrl();
			} else {
				urlImg = "";
			}
		}

		return urlImg;
	}

	public static String urlPay() {

		// Base prefix plus a fixed path: prefix "B/" gives "B/Alipay/notify_url.aspx", and with an
		// empty prefix only the path is returned.
		return getUrlBase() + "Alipay/notify_url.aspx";
	}




}
