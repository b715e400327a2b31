package com.velnerel.wochu.constant;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * Key/value store behind WochuApplication's get/setProperty calls (login flag, token fields,
 * version code). The values live in one properties file in the app's private directory
 * (getDir("config")), so they survive restarts and are not readable by other apps.
 */
public class AppConfig {

    private static final String APP_CONFIG = "config";

    private static AppConfig appConfig;

    private final Context mContext;

    private AppConfig(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized AppConfig getAppConfig(Context context) {
        if (appConfig == null) {
            appConfig = new AppConfig(context);
        }
        return appConfig;
    }

    /**
     * @return the value stored under key, or null when it is missing
     */
    public String get(String key) {
        Properties props = get();
        return props != null ? props.getProperty(key) : null;
    }

    /**
     * @return a copy of every stored pair; changing it does not change the file until set is called
     */
    public synchronized Properties get() {
        Properties props = new Properties();
        File file = getConfigFile();
        if (!file.exists()) {
            return props;
        }
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            props.load(fis);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(fis);
        }
        return props;
    }

    /**
     * Adds or replaces every pair in ps and writes the file.
     */
    public synchronized void set(Properties ps) {
        Properties props = get();
        props.putAll(ps);
        setProps(props);
    }

    /**
     * Stores one pair. A null value removes the key, since Properties cannot hold null.
     */
    public synchronized void set(String key, String value) {
        Properties props = get();
        if (value == null) {
            props.remove(key);
        } else {
            props.setProperty(key, value);
        }
        setProps(props);
    }

    public synchronized void remove(String... keys) {
        Properties props = get();
        if (keys != null) {
            for (String k : keys) {
                if (k != null) {
                    props.remove(k);
                }
            }
        }
        setProps(props);
    }

    private void setProps(Properties p) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(getConfigFile());
            p.store(fos, null);
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(fos);
        }
    }

    private File getConfigFile() {
        File dirConf = mContext.getDir(APP_CONFIG, Context.MODE_PRIVATE);
        return new File(dirConf, APP_CONFIG);
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
