package com.velnerel.wochu.beans.update;

import java.io.Serializable;

/**
 * The newest Android release. Serializable because it is handed to UpdateService in an Intent.
 */
public class AndroidInfo implements Serializable {

    private String version;
    /**
     * Oldest version that may keep running; older ones must update.
     */
    private String minVersion;
    /**
     * Where the apk is downloaded from.
     */
    private String url;
    private String description;

    public String getVersion() {
        return version;
    }

    public String getMinVersion() {
        return minVersion;
    }

    public String getUrl() {
        return url;
    }

    public String getDescription() {
        return description;
    }

    public AndroidInfo() {
    }

    /**
     * A release known only by its download address (the about page's check hands over no more).
     * The address's hash stands for the version, so another address gets another apk file name.
     */
    public AndroidInfo(String url) {
        this.url = url;
        this.version = Integer.toHexString(url.hashCode());
    }
}
