/*
 * Callback pair through which WcImgHelper reports either the uploaded image's URL or an error
 * message.
 */
package com.velnerel.wochu.utils.imgupload;

public interface WcImgUploadStateListener {
    void onSuccess(String imgPath);

    void onFailure(String errorMsg);
}
