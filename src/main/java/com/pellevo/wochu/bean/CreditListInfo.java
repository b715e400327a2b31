/*
 * Groups a list of AlipayCerditBean product-and-quantity entries with a pay ID and a client tag;
 * the list stays null until setGoodsInfoList is called.
 */
package com.pellevo.wochu.bean;

import java.util.List;

public class CreditListInfo {

	private List<AlipayCerditBean> GoodsInfoList;
	private int PayId;
	private String Client; // android or ios
	
	
	public List<AlipayCerditBean> getGoodsInfoList() {
		return GoodsInfoList;
	}
	public void setGoodsInfoList(List<AlipayCerditBean> goodsInfoList) {
		GoodsInfoList = goodsInfoList;
	}
	public int getPayId() {
		return PayId;
	}
	public void setPayId(int payId) {
		PayId = payId;
	}
	public String getClient() {
		return Client;
	}
	public void setClient(String client) {
		Client = client;
	}
	
}
