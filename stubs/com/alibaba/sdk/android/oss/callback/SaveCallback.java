// Old Aliyun OSS 1.x SDK (stand-in; OSS is a storage service): com.alibaba.sdk.android.oss.callback.SaveCallback.
package com.alibaba.sdk.android.oss.callback;

import com.alibaba.sdk.android.oss.model.OSSException;

public interface SaveCallback {

    void onSuccess(String objectKey);

    void onProgress(String objectKey, int byteCount, int totalSize);

    void onFailure(String objectKey, OSSException ossException);
}
