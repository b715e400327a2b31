/*
 * Acts as the app's process-wide object. onCreate stores itself in a static field, configures the
 * image loader, logging and crash handler, then starts analytics. Login, user and version state
 * are kept as string properties through AppConfig, and saveLoginInfo, getLoginInfo and
 * cleanLoginInfo share one set of user.* keys. Static fields hold small shared values such as a
 * goods id and a download flag.
 */
package com.velnerel.wochu.base.application;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.apkfuns.logutils.LogUtils;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.tendcloud.appcpa.TalkingDataAppCpa;
import com.tendcloud.tenddata.TCAgent;
import com.velnerel.wochu.R;
import com.velnerel.wochu.beans.UserInfo;
import com.velnerel.wochu.constant.ApiConstants;
import com.velnerel.wochu.constant.AppConfig;
import com.velnerel.wochu.utils.StringUtils;
import com.velnerel.wochu.utils.handler.AppCrashHandler;

import java.io.File;
import java.util.Properties;

/**
 * @ClassName: WochuApplication
 * @Description: [Application]
 */
public class WochuApplication extends Application {

    /**
     * Set in onCreate and handed out by getInstance.
     */
    public static WochuApplication myApplication = null;

    DisplayImageOptions options;

    public int orderType = 1;

    public static boolean isDownloading = false;

    /**
     * Shared between screens through the static getter and setter; it reads 0 until set.
     */
    private static int goodsId;

    public static int getGoodsId() {
        return goodsId;
    }

    public static void setGoodsId(int goodsId) {
        WochuApplication.goodsId = goodsId;
    }

    /**
     * Returns the object stored by onCreate; if none is stored yet, it creates one with new and
     * keeps it.
     */
    public static WochuApplication getInstance() {
        if (myApplication == null) {
            myApplication = new WochuApplication();
            return myApplication;
        } else {
            return myApplication;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Stored first, so from here on getInstance returns this running object.
        myApplication = this;
        init();
        TalkingDataAppCpa.init(getApplicationContext(), "YOUR_TALKINGDATA_APP_ID", "wochu");
        TCAgent.init(this);

    }


    /**
     * @Description [初始化]
     * @return void 返回类型
     */
    private void init() {
        initImageLoader(getApplicationContext());
        LogUtils.configTagPrefix = "***Wochu***";
        // With configAllowLog false, LogUtils writes no output.
        LogUtils.configAllowLog = false;

        //初始化异常处理类
        AppCrashHandler.getInstance().init(this);
    }

    /**
     * @return void 返回类型
     * @Description [初始化图片]
     */
    private void initImageLoader(Context context) {
        // Defaults for every display call: RGB_565 uses 2 bytes per pixel against 4 for ARGB_8888.
        // Images are cached on disk but not in memory, the view is cleared before loading, and
        // images fade in over 100 ms.
        options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.goods) // 设置图片Uri为空或是错误的时候显示的图片
                .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(false)
                .cacheOnDisk(true).considerExifParams(false)
                .imageScaleType(ImageScaleType.EXACTLY).resetViewBeforeLoading(true)
                .displayer(new FadeInBitmapDisplayer(100))// 淡入
                .build();
        //根据内存可用和可用的内部存储来获取外部存储的缓存文件
        File cacheDir = StorageUtils.getOwnCacheDirectory(this, "WoChu/imgLoaderCache");

        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
        // NORM_PRIORITY - 2 gives the loader threads priority 3, below the default 5.
        config.threadPriority(Thread.NORM_PRIORITY - 2);
        config.denyCacheImageMultipleSizesInMemory();
        // LIFO serves the newest requests first, spread over three worker threads.
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        config.threadPoolSize(3);
        // Images written to disk are limited to 480 by 320 pixels; null means no extra processing
        // before saving.
        config.diskCacheExtraOptions(480, 320, null);
        config.defaultDisplayImageOptions(options);
        config.diskCache(new UnlimitedDiskCache(cacheDir));
        // Each download uses a 25 000 ms connect timeout and a 30 000 ms read timeout.
        config.imageDownloader(new BaseImageDownloader(getApplicationContext(), 25 * 1000,
                30 * 1000));
        ImageLoader.getInstance().init(config.build());
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        System.gc();
    }

    /**
     * @return String 返回文件目录
     * @Description [根据SD卡状态获取目录]
     */
    public String getCachePath() {
        // Uses the external cache directory when storage is mounted, else the internal one, and
        // creates the directory if it is missing before returning its absolute path.
        File cacheDir = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            cacheDir = getExternalCacheDir();
        else
            cacheDir = getCacheDir();
        if (!cacheDir.exists())
            cacheDir.mkdirs();
        return cacheDir.getAbsolutePath();
    }


    /**
     * @return boolean 返回类型
     * @Description [是否登录]
     */
    public boolean isLogin() {
        String perf_login = getProperty("perf_login");
        // A missing or empty value means logged out; otherwise the stored text is converted with
        // StringUtils.toBool.
        return StringUtils.isEmpty(perf_login) ? false : StringUtils.toBool(perf_login);
    }

    /**
     * @param isLogin :true false
     * @return void 返回类型
     * @Description [设置]
     */
    public void setLogin(boolean isLogin) {
        // Stores the flag as the text true or false, which isLogin reads back.
        setProperty("perf_login", String.valueOf(isLogin));
    }

    /**
     * @return void 返回类型
     * @Description [没有登录了删除access_token文件]
     */
    public void cleanLoginInfo() {
        // Deletes the token file first, then clears the flag and the same keys that
        // saveLoginInfo writes.
        if (ApiConstants.fp.exists()) {
            ApiConstants.fp.delete();
        }
        setLogin(false);
        removeProperty("user.access_token", "user.token_type",
                "user.expires_in", "user.guid", "user.alias", "user.account", "user.issued", "user.expires",
                "user.loginName", "user.name", "user.phone", "user.email", "user.pwd");
    }

    /**
     * @return void 返回类型
     * @Description [清除图片缓存]
     */
    public void cleanPhotoCache() {
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();
    }

    /**
     * @param user
     * @return void 返回类型
     * @Description [保存登录信息]
     */
    public void saveLoginInfo(final UserInfo user) {
        // The flag is set before the user keys are written, and all thirteen keys go to AppConfig
        // in one set call through the initializer block of an anonymous Properties subclass.
        // Properties refuses null values, so every getter on user must return a non-null string or
        // this throws NullPointerException.
        this.setLogin(true);// 设置为登陆状态
        this.setProperties(new Properties() {
            {
                setProperty("user.access_token", user.getAccess_token());
                setProperty("user.token_type", user.getToken_type());
                setProperty("user.expires_in", user.getExpires_in());
                setProperty("user.guid", user.getGuid());
                setProperty("user.alias", user.getAlias());
                setProperty("user.account", user.getAccount());
                setProperty("user.issued", user.getIssued());
                setProperty("user.expires", user.getExpires());
                setProperty("user.loginName", user.getLoginName());
                setProperty("user.name", user.getName());
                setProperty("user.phone", user.getPhone());
                setProperty("user.email", user.getEmail());
                setProperty("user.pwd", user.getPwd());
            }
        });
    }

    /**
     * @return UserInfo 返回类型
     * @Description [获取用户登陆信息]
     */
    public UserInfo getLoginInfo() {
        // Builds a fresh UserInfo on every call from the stored keys; user.pwd is saved by
        // saveLoginInfo but is not set on the result here.
        UserInfo user = null;
        if (user == null) {
            user = new UserInfo();
            user.setAccess_token(getProperty("user.access_token"));
            user.setToken_type(getProperty("user.token_type"));
            user.setExpires_in(getProperty("user.expires_in"));
            user.setGuid(getProperty("user.guid"));
            user.setAlias(getProperty("user.alias"));
            user.setAccount(getProperty("user.account"));
            user.setIssued(getProperty("user.issued"));
            user.setExpires(getProperty("user.expires"));
            user.setLoginName(getProperty("user.loginName"));
            user.setName(getProperty("user.name"));
            user.setPhone(getProperty("user.phone"));
            user.setEmail(getProperty("user.email"));
        }
        return user;
    }

    /**
     * @return int 返回类型
     * @Description [获取版本号]
     */
    public int getCurCode() {
        String perf_version_code = getProperty("version_code");
        // No stored value gives 0; a stored value that is not a whole number makes
        // Integer.parseInt throw NumberFormatException.
        return StringUtils.isEmpty(perf_version_code) ? 0
                : Integer.parseInt(perf_version_code);
    }

    /**
     * @param code
     * @return void 返回类型
     * @Description [设置版本号]
     */
    public void setCurCode(int code) {
        setProperty("version_code", String.valueOf(code));
    }

    /***
     * 是否包含key
     *
     * @param key
     * @return
     */
    public boolean containsProperty(String key) {
        // Loads the full property set from AppConfig and checks for the key in it.
        Properties props = getProperties();
        return props.containsKey(key);
    }

    /**
     * Each property helper below calls AppConfig.getAppConfig(this) and passes the call straight
     * through, so storage rules are those of AppConfig.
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

    /**
     * Takes any number of keys, as cleanLoginInfo does, and removes them in one AppConfig call.
     */
    public void removeProperty(String... key) {
        AppConfig.getAppConfig(this).remove(key);
    }

}
