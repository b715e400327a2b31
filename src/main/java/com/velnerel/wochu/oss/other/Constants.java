/*
 * Holds the fixed base URL string for images uploaded to the OSS bucket.
 */
package com.velnerel.wochu.oss.other;

public class Constants {
    /*
     *OSS上传成功,返回地址
     */
    public static final String OSS_IMG_UPLOAD_SUCCESS_BASE_URL = "http://img-bucket.oss.example/";
}
