package com.velnerel.wochu.beans.percen;

/**
 * Account summary data with getters and setters: icon, alias, an int level, an e-money balance and
 * score as doubles, a voucher count, and four int counters (obligations, to be received, to be
 * evaluated, refund). No setter checks its value, so negative counts are stored as given.
 */
public class GetIndicidualModel {

	private String icon;
	private String alias;
	private int level;
	private double eMoney;
	private double score;
	private int voucherCount;
	private int obligations;
	private int tobereceived;  //待收货
	private int tobeevaluated; //待评论
	private int refund; //退货中

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	/**
	 * The accessors use a capital E for the field eMoney, so JavaBeans introspection reports the
	 * property as EMoney; the leading two capitals stop decapitalization.
	 */
	public double getEMoney() {
		return eMoney;
	}

	public void setEMoney(double eMoney) {
		this.eMoney = eMoney;
	}

	public double getScore() {
		return score;
	}

	public void setScore(double score) {
		this.score = score;
	}

	public int getVoucherCount() {
		return voucherCount;
	}

	public void setVoucherCount(int voucherCount) {
		this.voucherCount = voucherCount;
	}

	public int getObligations() {
		return obligations;
	}

	public void setObligations(int obligations) {
		this.obligations = obligations;
	}

	public int getTobereceived() {
		return tobereceived;
	}

	public void setTobereceived(int tobereceived) {
		this.tobereceived = tobereceived;
	}

	public int getTobeevaluated() {
		return tobeevaluated;
	}

	public void setTobeevaluated(int tobeevaluated) {
		this.tobeevaluated = tobeevaluated;
	}

	public int getRefund() {
		return refund;
	}

	public void setRefund(int refund) {
		this.refund = refund;
	}

}
