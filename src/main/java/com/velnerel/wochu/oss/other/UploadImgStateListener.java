package com.velnerel.wochu.oss.other;

/**
 * Receives the upload outcome. Every value arrives as a string.
 */
public interface UploadImgStateListener {
	/**
	 * 把上传成功后返回的文件key传过去
	 * @param url 文件key
	 */
	public void setResult(String url);
	
	/**
	 * 把上传失败后返回的异常信息传过去
	 * @param pathName 异常信息
	 */
	public void setResultFailure(String pathName);
	
	/**
	 * 把上传过程中返回的文件总大小传过去
	 * @param size 文件总大小
	 */
	public void setResultProgress(String size);
}
