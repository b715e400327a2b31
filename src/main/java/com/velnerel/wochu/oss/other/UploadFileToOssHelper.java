/*
 * Uploads one local image file to the "wochu" OSS bucket as a resumable background upload and
 * reports the outcome to an UploadImgStateListener. show() fetches the service and bucket into
 * fields that resumableUpload() relies on, so show() must run first. The object key combines the
 * stored phone number with a timestamp and a random suffix. Success, progress and failure each
 * reach the listener only through the SDK callback, and a missing local file is reported through
 * the failure path as well.
 */
package com.velnerel.wochu.oss.other;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.alibaba.sdk.android.oss.OSSService;
import com.alibaba.sdk.android.oss.OSSServiceProvider;
import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.OSSException;
import com.alibaba.sdk.android.oss.storage.OSSBucket;
import com.alibaba.sdk.android.oss.storage.OSSFile;

import java.io.FileNotFoundException;
import java.util.Calendar;
import java.util.Random;

/**
 * 上传到oss上传辅助类
 */
public class UploadFileToOssHelper {

	private OSSService ossService;
	private OSSBucket bucket;
	
	private String mFilePath;
	private Context mContext;
	private UploadImgStateListener mListener;
	
	private static String TAG = "GetAndUploadFileDemo";

	/**
	 * filePath is the local path of the file to upload. The listener receives the success, progress and
	 * failure callbacks. The context is used to read the stored phone number.
	 */
	public UploadFileToOssHelper(String filePath, UploadImgStateListener listener,
			Context context) {
		this.mFilePath = filePath;
		this.mListener = listener;
		this.mContext = context;
	}

	public void show() {
		ossService = OSSServiceProvider.getService();
		bucket = ossService.getOssBucket("wochu");
		resumableUpload();
	}
	
	/**
	 * 获取系统当前时间和随机数
	 * @return
	 */
	public static String getTimeString(){
		// Whole seconds since the epoch, followed by five random characters. For example, a clock
		// of 12345678 ms gives "12345" plus a suffix such as "aB3x9". The suffix makes it less
		// likely that two uploads in the same second share a key.
		return (Calendar.getInstance().getTimeInMillis()/1000)+RandomString(5);
	}
	
	/**
	 * 获取字母和数字组成的字符串
	 * @param length
	 * @return
	 */
	public static String RandomString(int length){
	    String str="abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
	    Random random=new Random();
	    StringBuffer buf=new StringBuffer();
	    for(int i=0;i<length;i++){
	        // nextInt(62) yields 0 to 61, which exactly covers the 26 lower-case letters, 26
	        // upper-case letters and 10 digits of str, so every index is valid.
	        int num=random.nextInt(62);
	        buf.append(str.charAt(num));
	    }
	    return buf.toString();
	}
	
	/**
	 * 断点续传上传
	 */
	public void resumableUpload() {
		String time = getTimeString();
		// The key has the form uploadimg/a<phone>/<time>.jpg. With no stored phone number it
		// becomes uploadimg/a/<time>.jpg.
		final OSSFile bigfFile = ossService.getOssFile(bucket,
				"uploadimg/a" + getUserPhone() + "/" + time + ".jpg");
		try {
			bigfFile.setUploadFilePath(mFilePath, "jpg");
			// The callbacks below are the only way the listener learns the result of an upload
			// that has started.
			bigfFile.ResumableUploadInBackground(new SaveCallback() {
				@Override
				public void onSuccess(String objectKey) {
					Log.w(TAG, "[onSuccess] - " + objectKey + " upload success!");
					mListener.setResult(objectKey);
				}

				@Override
				public void onProgress(String objectKey, int byteCount,
						int totalSize) {
					Log.i(TAG, "[onProgress] - current upload " + objectKey
							+ " bytes: " + byteCount + " in total: " + totalSize);
					// Only the total size, as a string, is passed to the listener; byteCount is
					// logged but not forwarded.
					mListener.setResultProgress(totalSize + "");
				}

				@Override
				public void onFailure(String objectKey, OSSException ossException) {
					Log.w(TAG,
							"[onFailure] - upload " + objectKey + " failed!\n" + ossException.toString());
					ossException.printStackTrace();
					ossException.getException().printStackTrace();
					mListener.setResultFailure(ossException.toString());
				}
			});
		} catch (FileNotFoundException e) {
			// A missing file is logged and reported to the listener as a failure.
			e.printStackTrace();
			mListener.setResultFailure(e.toString());
		}
	}
	
	/**
	 * 获取用户手机号
	 * @return
	 */
	private String getUserPhone() {
		SharedPreferences sp = mContext.getSharedPreferences("share_data",
				Context.MODE_PRIVATE);
		// Returns an empty string when no phone number has been saved under this key.
		return sp.getString("save_user_phone_num", "");
	}
}
