package com.pellevo.wochu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The presale answer: the server's current time (Unix seconds) and its presale goods list.
 */
public class PresellGoodsInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private int currenttime;
	private List<PresellGoods> alegoodslist;

	public int getCurrenttime() {
		return currenttime;
	}

	public void setCurrenttime(int currenttime) {
		this.currenttime = currenttime;
	}

	public List<PresellGoods> getAlegoodslist() {
		return alegoodslist;
	}

	public void setAlegoodslist(List<PresellGoods> alegoodslist) {
		this.alegoodslist = alegoodslist;
	}
}
