// Old Aliyun OSS 1.x SDK (stand-in; OSS is a storage service): com.alibaba.sdk.android.oss.OSSServiceProvider.
package com.alibaba.sdk.android.oss;

public final class OSSServiceProvider {

    private static final OSSService SERVICE = new OSSService();

    private OSSServiceProvider() {
    }

    public static OSSService getService() {
        return SERVICE;
    }
}
