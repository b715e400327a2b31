// Old Aliyun OSS 1.x SDK (stand-in; OSS is a storage service): com.alibaba.sdk.android.oss.OSSService.
// Hands out bucket and file handles; the files go to the backend stand-in (see OSSFile).
package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.storage.OSSBucket;
import com.alibaba.sdk.android.oss.storage.OSSFile;

public class OSSService {

    OSSService() {
    }

    public void setApplicationContext(Context context) {
    }

    public OSSBucket getOssBucket(String bucketName) {
        return new OSSBucket(bucketName);
    }

    public OSSFile getOssFile(OSSBucket bucket, String objectKey) {
        return new OSSFile(bucket, objectKey);
    }
}
