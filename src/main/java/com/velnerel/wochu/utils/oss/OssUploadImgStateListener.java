/*
 * Receives an upload's outcome per object key: success, byte-count progress against a total size,
 * or failure carrying an OSSException.
 */
package com.velnerel.wochu.utils.oss;

import com.alibaba.sdk.android.oss.model.OSSException;

public interface OssUploadImgStateListener {
    void onSuccess(String objectKey);

    void onProgress(String objectKey, int byteCount, int totalSize);

    void onFailure(String objectKey, OSSException e);
}
