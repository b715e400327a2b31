package com.velnerel.wochu.beans.index;

/**
 * The action of a recommended entry; its data names the goods (target) and its prices.
 */
public class RecommendedEntriesAction {

	private String type;

	private Data data;

	public String getType() {
		return type;
	}

	public Data getData() {
		return data;
	}

	public static class Data {

		private int type;

		/** goods guid */
		private String target;

		private String price;

		private String marketPrice;

		public int getType() {
			return type;
		}

		public String getTarget() {
			return target;
		}

		public String getPrice() {
			return price;
		}

		public String getMarketPrice() {
			return marketPrice;
		}

	}

}
