/*
 * Holds one after-sales progress record: an int solve time, a result string and an int restore
 * status. The constructor sets all three at once and each setter replaces one, and with no
 * no-argument constructor every instance needs all three values.
 */
package com.velnerel.wochu.beans.after.sales;

public class AfterSalesProgressInfo {
	private int solveTime;
	private String solveResult;
	private int restoreStatus;

	public AfterSalesProgressInfo(int solveTime, String solveResult,
			int restoreStatus) {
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
