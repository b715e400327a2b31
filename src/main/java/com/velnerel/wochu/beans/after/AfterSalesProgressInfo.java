/*
 * Records one after-sales step as a time, a result text and a status code; every instance starts
 * with all three supplied by the constructor, and each can be replaced later through its setter.
 */
package com.velnerel.wochu.beans.after;

public class AfterSalesProgressInfo {

	private int solveTime; // 处理时间

	private String solveResult; // 处理结果

	private int restoreStatus; // 状态

	/**
	 * Declaring this constructor removes the implicit no-argument one, so new
	 * AfterSalesProgressInfo() does not compile.
	 */
	public AfterSalesProgressInfo(int solveTime, String solveResult, int restoreStatus) {
		super();
		this.solveTime = solveTime;
		this.solveResult = solveResult;
		this.restoreStatus = restoreStatus;
	}

	public int getSolveTime() {
		return solveTime;
	}

	public void setSolveTime(int solveTime) {
		this.solveTime = solveTime;
	}

	public String getSolveResult() {
		return solveResult;
	}

	public void setSolveResult(String solveResult) {
		this.solveResult = solveResult;
	}

	public int getRestoreStatus() {
		return restoreStatus;
	}

	public void setRestoreStatus(int restoreStatus) {
		this.restoreStatus = restoreStatus;
	}

}
