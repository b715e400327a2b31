/*
 * Holds one logistics status node: description, node time, integer status and phone. Instances are
 * built from org.json data. The array overload calls the object overload once per element, and
 * neither overload lets an exception escape.
 */
package com.velnerel.wochu.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：物流状态节点，对应 LogisticsDescription、LogisticsNodeTime、
 * LogisticsStatus、Phone 字段
 */
public class LogisticStatus {
	private String LogisticsDescription;
	private String LogisticsNodeTime;
	private int LogisticsStatus;

	public String getPhone() {
		return Phone;
	}

	public void setPhone(String phone) {
		Phone = phone;
	}

	private String Phone;

	public void setLogisticsDescription(String LogisticsDescription) {
		this.LogisticsDescription = LogisticsDescription;
	}

	public String getLogisticsDescription() {
		return this.LogisticsDescription;
	}

	public void setLogisticsNodeTime(String LogisticsNodeTime) {
		this.LogisticsNodeTime = LogisticsNodeTime;
	}

	public String getLogisticsNodeTime() {
		return this.LogisticsNodeTime;
	}

	public void setLogisticsStatus(int LogisticsStatus) {
		this.LogisticsStatus = LogisticsStatus;
	}

	public int getLogisticsStatus() {
		return this.LogisticsStatus;
	}

	// 根据jsonObject实例化
	public static LogisticStatus fromJson(JSONObject jsonObject) {
		LogisticStatus logisticStatus = new LogisticStatus();
		try {
			logisticStatus.LogisticsDescription = jsonObject
					.getString("LogisticsDescription");
			logisticStatus.LogisticsNodeTime = jsonObject
					.getString("LogisticsNodeTime");
			logisticStatus.LogisticsStatus = jsonObject.getInt("LogisticsStatus");
			logisticStatus.Phone = jsonObject.getString("Phone");

		} catch (Exception e) {
			e.printStackTrace();
		}
		return logisticStatus;
	}

	/**
	 * 根据jsonArray实例化整个列表
	 */
	public static List<LogisticStatus> fromJson(JSONArray jsonArray) {
		JSONObject jsonObject;
		List<LogisticStatus> logisticStatuses = new ArrayList<LogisticStatus>();
		for (int i = 0; i < jsonArray.length(); i++) {
			try {
				jsonObject = (JSONObject) jsonArray.get(i);
			} catch (Exception e) {
				e.printStackTrace();
				jsonObject = null;
			}
			LogisticStatus logisticStatus = LogisticStatus.fromJson(jsonObject);
			if (logisticStatus != null) {
				logisticStatuses.add(logisticStatus);
			}
		}
		return logisticStatuses;
	}

}
