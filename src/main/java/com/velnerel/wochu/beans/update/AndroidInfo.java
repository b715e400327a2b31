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
}
