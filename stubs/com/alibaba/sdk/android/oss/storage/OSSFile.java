// Old Aliyun OSS 1.x SDK (stand-in; OSS is a storage service): com.alibaba.sdk.android.oss.storage.OSSFile.
// The storage it writes to is the backend stand-in's (PUT <host>/oss/<bucket>/<key>; the host is the
// wochu.server setting, else OSS's own host), on a background thread; the callback gets the answer.
package com.alibaba.sdk.android.oss.storage;

import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.OSSException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

public class OSSFile {

    private final OSSBucket bucket;
    private final String objectKey;
    private File file;
    private String contentType;

    public OSSFile(OSSBucket bucket, String objectKey) {
        this.bucket = bucket;
        this.objectKey = objectKey;
    }

    public void setUploadFilePath(String filePath, String contentType) throws FileNotFoundException {
        if (filePath == null || !new File(filePath).isFile()) {
            throw new FileNotFoundException(filePath);
        }
        this.file = new File(filePath);
        this.contentType = contentType;
    }

    public void uploadInBackground(final SaveCallback callback) {
        new Thread(() -> {
            try {
                byte[] body = Files.readAllBytes(file.toPath());
                String host = System.getProperty("wochu.server", "https://oss-cn-hangzhou.aliyuncs.com");
                HttpURLConnection c = (HttpURLConnection) new URL(host + "/oss/" + bucket.getBucketName() + "/" + objectKey).openConnection();
                c.setRequestMethod("PUT");
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", contentType);
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body);
                }
                int status = c.getResponseCode();
                if (status / 100 != 2) throw new IOException("HTTP " + status);
                // Progress is reported only once, after the whole body is sent, in this stub,
                // unlike the OSS SDK, which reports it as bytes go out.
                callback.onProgress(objectKey, body.length, body.length);
                callback.onSuccess(objectKey);
            } catch (IOException | RuntimeException e) {
                callback.onFailure(objectKey, new OSSException(bucket.getBucketName(), objectKey, e));
            }
        }).start();
    }

    /**
     * Resumable uploads here are one plain PUT of the whole file, with no parts or saved progress
     * to resume from, unlike the OSS SDK.
     */
    public void ResumableUploadInBackground(SaveCallback callback) {
        uploadInBackground(callback);
    }
}
