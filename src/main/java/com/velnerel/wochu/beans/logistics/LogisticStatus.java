package com.velnerel.wochu.beans.logistics;

import java.io.Serializable;

/**
 * One logistics node: contact phone, description, node time and status code. The time is kept as a
 * string, so no date parsing happens here.
 */
public class LogisticStatus implements Serializable {

	private static final long serialVersionUID = 1L;

	private String phone;
	private String logisticsDescription;
	private String logisticsNodeTime;
	private int logisticsStatus; // 状态订单状态 1:已下单 2:配送中 3:已送达 (type为1，
									// 不显示其他字段)

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getLogisticsNodeTime() {
		return logisticsNodeTime;
	}

	public void setLogisticsNodeTime(String logisticsNodeTime) {
		this.logisticsNodeTime = logisticsNodeTime;
	}

	public String getLogisticsDescription() {
		return logisticsDescription;
	}

	public void setLogisticsDescription(String logisticsDescription) {
		this.logisticsDescription = logisticsDescription;
	}

	public int getLogisticsStatus() {
		return logisticsStatus;
	}

	public void setLogisticsStatus(int logisticsStatus) {
		this.logisticsStatus = logisticsStatus;
	}

}
