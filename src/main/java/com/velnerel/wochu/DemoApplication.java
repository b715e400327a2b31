/*
 * Application subclass that, on start, publishes itself through static fields, starts the push
 * service, saves its registration ids to shared preferences, restores the authorization header for
 * a stored login and configures the image loader. Login state lives in AppConfig as string
 * properties. saveLoginInfo and cleanLoginInfo change the login flag, the RestClient header and
 * seven user.* keys together, and getLoginInfo reads those keys back. Other classes share a
 * current goods id, a geofence list and an event list through static members.
 */
package com.velnerel.wochu;

import android.app.Application;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.tencent.map.geolocation.TencentGeofence;
import com.velnerel.wochu.util.SharedPreferencesUtil;
import com.pellevo.wochu.bean.UserInfo;
import com.pellevo.wochu.net.RestClient;
import com.velnerel.wochu.utils.StringUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;

public class DemoApplication extends Application {

	/**
	 * Set in onCreate, so getInstance returns null until the application has been created.
	 */
	private static DemoApplication instance;
	public static boolean isDownloading = false;

	private static int goodsId;



	private static ArrayList<TencentGeofence> sFences = new ArrayList<>();
	private static ArrayList<String> sEvents = new ArrayList<>();

	public static DemoApplication getInstance() {
		return instance;
	}

	public static int getGoodsId() {
		return goodsId;
	}

	public static void setGoodsId(int goodsId) {
		DemoApplication.goodsId = goodsId;
	}

	//实例化Context
	public static Context applicationContext;

	/**
	 * Returns 0 when version_code is missing or empty; otherwise StringUtils.toInt parses the
	 * text, with 0 as its fallback.
	 */
	public int getCurCode() {
		final String perf_version_code = getProperty("version_code");
		return (!StringUtils.isEmpty(perf_version_code)) ? StringUtils
				.toInt(perf_version_code, 0) : 0;
	}

	public void setCurCode(int code) {
		setProperty("version_code", String.valueOf(code));
	}

	/**
	 * setLogin stores the flag as the text "true" or "false". An empty property therefore means
	 * logged out; any other text goes through StringUtils.toBool.
	 */
	public boolean isLogin() {
		final String perf_login = getProperty("perf_login");
		return (StringUtils.isEmpty(perf_login)) ? false : StringUtils.toBool(perf_login);
	}

	public void setLogin(boolean redirect) {
		setProperty("perf_login", String.valueOf(redirect));
	}

	/**
	 * The flag and header are set first, then all seven user.* properties are written in one
	 * setProperties call, filled by the anonymous subclass's instance initializer. Properties
	 * rejects null values, so a null field on user throws NullPointerException after the flag and
	 * header have already changed.
	 */
	public void saveLoginInfo(final UserInfo user) {
		this.setLogin(true);
		RestClient.getClient().addHeader(Constant.AUTHORIZATION,
				Constant.BEARER + user.getAccess_token());
		this.setProperties(new Properties() {
			{
				setProperty("user.name", user.getName());
				setProperty("user.phone", user.getPhone());
				setProperty("user.email", user.getEmail());
				setProperty("user.loginName", user.getLoginName());
				setProperty("user.id", user.getID());
				setProperty("user.access_token", user.getAccess_token());
				setProperty("user.pwd", user.getPwd());
			}
		});
	}

	/**
	 * Undoes saveLoginInfo by clearing the flag and header and removing the same seven keys. It
	 * also deletes Constant.fp when that file exists.
	 */
	public void cleanLoginInfo() {

		if (Constant.fp.exists()) {
			Constant.fp.delete();
		}

		this.setLogin(false);
		RestClient.getClient().removeHeader(Constant.AUTHORIZATION);
		this.removeProperty("user.name", "user.phone", "user.email",
				"user.loginName", "user.id", "user.access_token","user.pwd");
	}

	public UserInfo getLoginInfo() {
		UserInfo user = new UserInfo();
		user.setName(this.getProperty("user.name"));
		user.setPhone(this.getProperty("user.phone"));
		user.setPwd(this.getProperty("user.pwd"));
		user.setEmail(this.getProperty("user.email"));
		user.setLoginName(this.getProperty("user.loginName"));
		user.setID(this.getProperty("user.id"));
		user.setAccess_token(this.getProperty("user.access_token"));
		return user;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Both statics are assigned before anything else, because the push calls below read
		// applicationContext.
		applicationContext = this;
		instance = this;

		/**极光推送服务初始化**/
		JPushInterface.setDebugMode(true); 	//设置开启日志,发布时请关闭日志
		JPushInterface.init(this);     		// 初始化 JPush

		//获取推送信息
		String registrationID = JPushInterface.getRegistrationID(applicationContext);
		String udid = JPushInterface.getUdid(applicationContext);
		// Written on every start, replacing the ids saved by earlier starts.
		SharedPreferencesUtil.put(applicationContext,"registrationID",registrationID);
		SharedPreferencesUtil.put(applicationContext,"udid",udid);

		// Puts the stored token back on the client, so a login saved in an earlier run is used
		// again on this start.
		if (isLogin()) {
			// 添加登录的时候存储的属性Token到请求头
			RestClient.getClient().addHeader(Constant.AUTHORIZATION,
					Constant.BEARER + getLoginInfo().getAccess_token());
		}

		initImageLoader(getApplicationContext());
	}

	/**
	 * Both disk cache settings use 50 MB (52,428,800 bytes) and both memory cache settings use 2
	 * MB (2,097,152 bytes). Loader threads run at NORM_PRIORITY - 2, which is 3. If the
	 * LruDiscCache constructor throws, the exception is printed and diskCache reaches the builder
	 * as null.
	 */
	public static void initImageLoader(Context context) {
		File cacheDir = StorageUtils.getOwnCacheDirectory(context, Constant.urlImgCache);
		LruDiscCache diskCache = null;
		try {
			diskCache = new LruDiscCache(cacheDir, new Md5FileNameGenerator(), 50 * 1024 * 1024);
		} catch (IOException e) {
			e.printStackTrace();
		}
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).memoryCacheExtraOptions(480, 800)
				// default = device screen dimensions 内存缓存文件的最大长宽
				.threadPoolSize(3)
				// default 线程池内加载的数量
				.threadPriority(Thread.NORM_PRIORITY - 2)
				// default
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				// default为使用hashCode作为文件名
				 .memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
				.memoryCacheSize(2 * 1024 * 1024) // 内存缓存的最大值
				.diskCacheSize(50 * 1024 * 1024) // SD卡缓存的最大值
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				// default 由先进先出换为后进先出
				.diskCache(diskCache) // default 自定义缓存路径
				.imageDownloader(new BaseImageDownloader(context, 5 * 1000, 30 * 1000)) // connectTimeout (5 s), readTimeout (30 s)超时时间
				.writeDebugLogs() // Remove for release app
				.build();
		ImageLoader.getInstance().init(config);
	}

	public boolean containsProperty(String key) {
		Properties props = getProperties();
		return props.containsKey(key);
	}

	/**
	 * These accessors fetch AppConfig.getAppConfig(this) on every call and delegate to it, so all
	 * property reads and writes go through AppConfig's store.
	 */
	public void setProperties(Properties ps) {
		AppConfig.getAppConfig(this).set(ps);
	}

	public Properties getProperties() {
		return AppConfig.getAppConfig(this).get();
	}

	public void setProperty(String key, String value) {
		AppConfig.getAppConfig(this).set(key, value);
	}

	public String getProperty(String key) {
		return AppConfig.getAppConfig(this).get(key);
	}

	public void removeProperty(String... key) {
		AppConfig.getAppConfig(this).remove(key);
	}

	/**
	 * Returns the shared list itself, so any caller's changes are seen everywhere; getEvents
	 * behaves the same way.
	 */
	public static ArrayList<TencentGeofence> getFence() {
		return sFences;
	}

	/**
	 * Null when the list is empty; otherwise the last element, e.g. index 2 when three fences are
	 * held.
	 */
	public static TencentGeofence getLastFence() {
		return sFences.isEmpty() ? null : sFences.get(sFences.size()-1);
	}

	public static ArrayList<String> getEvents() {
		return sEvents;
	}


}
