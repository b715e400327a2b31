package com.velnerel.wochu.utils.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.OSSService;
import com.alibaba.sdk.android.oss.OSSServiceProvider;
import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.OSSException;
import com.alibaba.sdk.android.oss.storage.OSSFile;
import com.velnerel.wochu.constant.Constants;
import com.velnerel.wochu.oss.other.UploadFileToOssHelper;

import java.io.FileNotFoundException;

/**
 * Uploads one local image to the "wochu" OSS bucket under dirName/&lt;time&gt;.jpg. On success the
 * listener gets the image's URL (the OSS base address plus the object key); on failure the key and
 * the OSS error. A missing local file is reported as a failure too.
 */
public class OssHelper {

    private static final String BUCKET = "wochu";

    private final Context mContext;
    private final String mFilePath;
    private final String mDirName;
    private final OssUploadImgStateListener mListener;

    public OssHelper(Context context, String filePath, String dirName, OssUploadImgStateListener listener) {
        mContext = context;
        mFilePath = filePath;
        mDirName = dirName;
        mListener = listener;
    }

    public void upload() {
        OSSService ossService = OSSServiceProvider.getService();
        ossService.setApplicationContext(mContext.getApplicationContext());
        final String objectKey = mDirName + "/" + UploadFileToOssHelper.getTimeString() + ".jpg";
        OSSFile file = ossService.getOssFile(ossService.getOssBucket(BUCKET), objectKey);
        try {
            file.setUploadFilePath(mFilePath, "image/jpeg");
        } catch (FileNotFoundException e) {
            mListener.onFailure(objectKey, new OSSException(BUCKET, objectKey, e));
            return;
        }
        file.uploadInBackground(new SaveCallback() {
            @Override
            public void onSuccess(String key) {
                mListener.onSuccess(Constants.OSS_IMG_UPLOAD_SUCCESS_BASE_URL + key);
            }

            @Override
            public void onProgress(String key, int byteCount, int totalSize) {
                mListener.onProgress(key, byteCount, totalSize);
            }

            @Override
            public void onFailure(String key, OSSException ossException) {
                mListener.onFailure(key, ossException);
            }
        });
    }
}
