package com.pellevo.wochu.bean;

/**
 * The answer of a write call such as posting an order's comments: status is "ok" when the server
 * took it.
 */
public class ReBack {

	private String status;

	public String getStatus() {
		return status;
	}
}
