/*
 * Describes one selectable reason by an int type, a description and a choice flag; the constructor
 * sets all three and each setter replaces one.
 */
package com.velnerel.wochu.beans.login;

/**
 * 注销原因数据模型类
 */
public class LogoutReasonBean {

	private int reasonType;
	private String describe;
	private boolean isChoice;

	public LogoutReasonBean(int reasonType, String describe, boolean isChoice) {
		this.reasonType = reasonType;
		this.describe = describe;
		this.isChoice = isChoice;
	}

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public boolean isChoice() {
		return isChoice;
	}

	/**
	 * The boolean accessors drop the is prefix of the field only in the setter: isChoice() and
	 * setChoice().
	 */
	public void setChoice(boolean isChoice) {
		this.isChoice = isChoice;
	}

	public int getReasonType() {
		return reasonType;
	}

	public void setReasonType(int reasonType) {
		this.reasonType = reasonType;
	}

}
