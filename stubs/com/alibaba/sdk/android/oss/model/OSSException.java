// Old Aliyun OSS 1.x SDK (stand-in; OSS is a storage service): com.alibaba.sdk.android.oss.model.OSSException,
// a failed request with the local exception that caused it.
package com.alibaba.sdk.android.oss.model;

public class OSSException extends Exception {

    private final String bucketName;
    private final String objectKey;
    private final Exception exception;

    public OSSException(String bucketName, String objectKey, Exception exception) {
        super(exception);
        this.bucketName = bucketName;
        this.objectKey = objectKey;
        this.exception = exception;
    }

    public Exception getException() {
        return exception;
    }

    @Override
    public String toString() {
        return "OSSException [bucket=" + bucketName + ", objectKey=" + objectKey + "]: " + exception;
    }
}
