package com.velnerel.wochu.beans.logistics;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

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

	/**
	 * Reads one node from the old API's JSON (capitalised keys LogisticsDescription,
	 * LogisticsNodeTime, LogisticsStatus, Phone). Never returns null; keys are read in that order,
	 * so a missing or mistyped key, or a null object, leaves that field and every later one at its
	 * default.
	 */
	public static LogisticStatus fromJson(JSONObject jsonObject) {
		LogisticStatus logisticStatus = new LogisticStatus();
		try {
			logisticStatus.logisticsDescription = jsonObject.getString("LogisticsDescription");
			logisticStatus.logisticsNodeTime = jsonObject.getString("LogisticsNodeTime");
			logisticStatus.logisticsStatus = jsonObject.getInt("LogisticsStatus");
			logisticStatus.phone = jsonObject.getString("Phone");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return logisticStatus;
	}

	/**
	 * Reads every node of the array; an element that can't be read becomes a node with default
	 * fields.
	 */
	public static List<LogisticStatus> fromJson(JSONArray jsonArray) {
		List<LogisticStatus> logisticStatuses = new ArrayList<LogisticStatus>();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject;
			try {
				jsonObject = (JSONObject) jsonArray.get(i);
			} catch (Exception e) {
				e.printStackTrace();
				jsonObject = null;
			}
			logisticStatuses.add(fromJson(jsonObject));
		}
		return logisticStatuses;
	}

}
