// Old Aliyun OSS 1.x SDK (stand-in; OSS is a storage service): com.alibaba.sdk.android.oss.storage.OSSFile.
// There is no OSS service here: setUploadFilePath checks the file as the SDK does, and every upload
// answers onFailure with an OSSException.
package com.alibaba.sdk.android.oss.storage;

import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.OSSException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class OSSFile {

    private final OSSBucket bucket;
    private final String objectKey;

    public OSSFile(OSSBucket bucket, String objectKey) {
        this.bucket = bucket;
        this.objectKey = objectKey;
    }

    public void setUploadFilePath(String filePath, String contentType) throws FileNotFoundException {
        if (filePath == null || !new File(filePath).isFile()) {
            throw new FileNotFoundException(filePath);
        }
    }

    public void uploadInBackground(SaveCallback callback) {
        callback.onFailure(objectKey, new OSSException(bucket.getBucketName(), objectKey,
                new IOException("OSS service is not available")));
    }

    public void ResumableUploadInBackground(SaveCallback callback) {
        uploadInBackground(callback);
    }
}
