/*
 * Bundles an int payment id and a client string with a list of AlipayCerditBean goods entries. The
 * list setter stores the passed reference as it is, so later changes to that list show through the
 * getter.
 */
package com.velnerel.wochu.beans.pay;

import java.util.List;

public class CreditListInfo {

	private int PayId;

	private String Client;

    private List<AlipayCerditBean> GoodsInfoList;

	public List<AlipayCerditBean> getGoodsInfoList() {
		return GoodsInfoList;
	}

	public void setGoodsInfoList(List<AlipayCerditBean> GoodsList) {
		this.GoodsInfoList = GoodsList;
	}

	public int getPayId() {
		return PayId;
	}

	public void setPayId(int PayId) {
		this.PayId = PayId;
	}

	public String getClient() {
		return Client;
	}

	public void setClient(String Client) {
		this.Client = Client;
	}

}
