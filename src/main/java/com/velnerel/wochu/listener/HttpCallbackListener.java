/*
 * Callback pair for one HTTP request: onFinish gets the response text, onError the exception.
 */
package com.velnerel.wochu.listener;

public interface HttpCallbackListener {
	void onFinish(String response);
	void onError(Exception e);
}
