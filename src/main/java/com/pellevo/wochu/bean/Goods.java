/*
 * Builds one product record from a JSON object whose key names depend on its source, chosen by the
 * goodsType passed to the constructor: 0 for banner items, 1 for home-page or category list items,
 * 2 for favourites and 3 for flash-sale items. The constructor fills only the fields its branch
 * reads, so which getters return meaningful data depends on that type. Every other field keeps its
 * Java default: null, 0 or an empty tag list. After construction the object is a plain mutable
 * bean, and lid and sentiment are set only through setters.
 */
package com.pellevo.wochu.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品属性
 * 
 *
 */
public class Goods implements Serializable {

	/**
	 * Image URL, read from PicUrl, U, GoodsImg or goods_url depending on goodsType.
	 */
	private String pic;

	private String name;

	/**
	 * Display weight, a number followed by a unit such as "500g". It is null when the source keys
	 * are absent, and empty when type 0 or 1 reports a zero weight.
	 */
	private String weight;

	private int sentiment;

	private double price;

	/**
	 * Filled only for goodsType 2 (from MarketPrice) and 3 (from shop_price), so it is 0 for the
	 * other types.
	 */
	private double pastprice;

	/**
	 * hot and sales are filled only by goodsType 1, from the keys H and S.
	 */
	private int hot;

	private int sales;

	private int id;

	private String charecators;

	/**
	 * Stays 0 unless goodsType 2 supplies IsCollected or setIsCollected is called.
	 */
	private int isCollected;
	// 标签
	private List<Integer> tags = new ArrayList<Integer>();

	/**
	 * Never read from JSON; it holds whatever setLid stored and is 0 otherwise.
	 */
	private int lid;
	// 该时段id
	private int flashSaleTimeId;
	// 限购额度
	private int limitNum;
	// 计划数量
	private int planNum;
	// 已到数量
	private int excuteNum;

	/**
	 * Read from sort_by, and only for goodsType 3.
	 */
	private int sortType;

	/**
	 * TCI, TCN and TCS are read from keys of the same names, and only for goodsType 1.
	 */
	private int TCI;

	private String TCN;

	private int TCS;

	private int AT;

	/**
	 * goods_obj must be a JSONObject or the cast throws ClassCastException, and a goodsType other
	 * than 0 to 3 sets nothing. Each key is read only when isNull reports it present and non-null.
	 * A present value of the wrong type still makes getInt or getDouble throw JSONException, which
	 * abandons construction.
	 */
	public Goods(int goodsType, Object goods_obj) throws JSONException {
		JSONObject goodsObj = (JSONObject) goods_obj;
		if (goodsType == 0) {// banner商品
			if (!goodsObj.isNull("PicUrl")) {
				this.pic = goodsObj.getString("PicUrl");
			}
			if (!goodsObj.isNull("Title")) {
				this.name = goodsObj.getString("Title");
			}
			if (!goodsObj.isNull("CurrentPrice")) {
				this.price = goodsObj.getDouble("CurrentPrice");
			}
			if (!goodsObj.isNull("Id")) {
				this.id = goodsObj.getInt("Id");
			}
			if (!goodsObj.isNull("GoodsWeight") && !goodsObj.isNull("WeightUnit")) {
				// A trailing ".0" is removed, so "500.0" becomes "500". A value of "0.0"
				// becomes "0" and gives an empty weight instead of "0g". If either key is missing,
				// weight stays null.
				String weightVal = goodsObj.getString("GoodsWeight").replaceAll("\\.0$", "");
				if (!weightVal.equals("0")) {
					this.weight = weightVal + goodsObj.getString("WeightUnit");
				} else {
					this.weight = "";
				}
			}
			// Each tag element is turned into text and parsed, so both 3 and "3" become 3. A
			// non-numeric element throws NumberFormatException, which is unchecked and so is not
			// among the exceptions the constructor declares.
			if (!goodsObj.isNull("Tags")) {
				JSONArray tagArray = goodsObj.getJSONArray("Tags");
				for (int i = 0; i < tagArray.length(); i++) {
					tags.add(Integer.parseInt(tagArray.get(i).toString()));
				}
			}
		} else if (1 == goodsType) {// 首页商品或者分类列表商品
			if (!goodsObj.isNull("AT")) {
				this.AT = goodsObj.getInt("AT");
			}
			if (!goodsObj.isNull("U")) {
				this.pic = goodsObj.getString("U");
			}
			if (!goodsObj.isNull("N")) {
				this.name = goodsObj.getString("N");
			}
			if (!goodsObj.isNull("P")) {
				this.price = goodsObj.getDouble("P");
			}
			// Follows the same weight rule as the banner branch but uses the keys W and WU. For
			// example, W "1.0" with WU "kg" gives "1kg".
			if (!goodsObj.isNull("W") && !goodsObj.isNull("WU")) {
				String weightVal = goodsObj.getString("W").replaceAll("\\.0$", "");
				if (!weightVal.equals("0")) {
					this.weight = weightVal + goodsObj.getString("WU");
				} else {
					this.weight = "";
				}
			}
			if (!goodsObj.isNull("I")) {
				this.id = goodsObj.getInt("I");
			}
			if (!goodsObj.isNull("H")) {
				this.hot = goodsObj.getInt("H");
			}
			if (!goodsObj.isNull("S")) {
				this.sales = goodsObj.getInt("S");
			}
			if (!goodsObj.isNull("C")) {
				this.charecators = goodsObj.getString("C");
			}
			if (!goodsObj.isNull("TCI")) {
				this.TCI = goodsObj.getInt("TCI");
			}
			if (!goodsObj.isNull("TCN")) {
				this.TCN = goodsObj.getString("TCN");
			}
			if (!goodsObj.isNull("TCS")) {
				this.TCS = goodsObj.getInt("TCS");
			}
			// Tags come from key T here rather than Tags, and are parsed the same way as in the
			// banner branch.
			if (!goodsObj.isNull("T")) {
				JSONArray tagArray = goodsObj.getJSONArray("T");
				for (int i = 0; i < tagArray.length(); i++) {
					tags.add(Integer.parseInt(tagArray.get(i).toString()));
				}
			}

		} else if (2 == goodsType) {// 收藏夹商品
			// In the favourites branch, price comes from ShopPrice and pastprice from MarketPrice.
			if (!goodsObj.isNull("GoodsImg")) {
				this.pic = goodsObj.getString("GoodsImg");
			}
			if (!goodsObj.isNull("GoodsName")) {
				this.name = goodsObj.getString("GoodsName");
			}
			if (!goodsObj.isNull("GoodsId")) {
				this.id = goodsObj.getInt("GoodsId");
			}
			if (!goodsObj.isNull("ShopPrice")) {
				this.price = goodsObj.getDouble("ShopPrice");
			}
			if (!goodsObj.isNull("MarketPrice")) {
				this.pastprice = goodsObj.getDouble("MarketPrice");
			}
			// Unlike types 0 and 1, the weight comes from GoodsNumber and a zero is not blanked,
			// so "0.0" with unit "g" becomes "0g".
			if (!goodsObj.isNull("GoodsNumber") && !goodsObj.isNull("WeightUnit")) {
				this.weight = goodsObj.getString("GoodsNumber").replaceAll("\\.0$", "") + goodsObj.getString("WeightUnit");
			}
			if (!goodsObj.isNull("IsCollected")) {
				this.isCollected = goodsObj.getInt("IsCollected");
			}
		} else if (3 == goodsType) {// 限时购
			if (!goodsObj.isNull("goods_url")) {
				this.pic = goodsObj.getString("goods_url");
			}
			if (!goodsObj.isNull("goods_name")) {
				this.name = goodsObj.getString("goods_name");
			}
			if (!goodsObj.isNull("goods_id")) {
				this.id = goodsObj.getInt("goods_id");
			}
			// In the flash-sale branch, price comes from flash_price and pastprice from
			// shop_price.
			if (!goodsObj.isNull("flash_price")) {
				this.price = goodsObj.getDouble("flash_price");
			}
			if (!goodsObj.isNull("shop_price")) {
				this.pastprice = goodsObj.getDouble("shop_price");
			}
			if (!goodsObj.isNull("flash_sale_time_id")) {
				this.flashSaleTimeId = goodsObj.getInt("flash_sale_time_id");
			}
			// limitNum, planNum and excuteNum are copied as given; the constructor never compares
			// them with each other.
			if (!goodsObj.isNull("limit_num")) {
				this.limitNum = goodsObj.getInt("limit_num");
			}
			if (!goodsObj.isNull("plan_num")) {
				this.planNum = goodsObj.getInt("plan_num");
			}
			if (!goodsObj.isNull("excute_num")) {
				this.excuteNum = goodsObj.getInt("excute_num");
			}
			if (!goodsObj.isNull("sort_by")) {
				this.sortType = goodsObj.getInt("sort_by");
			}

		}
	}

	public int getLid() {
		return lid;
	}

	public void setLid(int lid) {
		this.lid = lid;
	}

	public int getIsCollected() {
		return isCollected;
	}

	public void setIsCollected(int isCollected) {
		this.isCollected = isCollected;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public int getSentiment() {
		return sentiment;
	}

	public void setSentiment(int sentiment) {
		this.sentiment = sentiment;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public double getPastprice() {
		return pastprice;
	}

	public void setPastprice(double pastprice) {
		this.pastprice = pastprice;
	}

	public int getHot() {
		return hot;
	}

	public void setHot(int hot) {
		this.hot = hot;
	}

	public int getSales() {
		return sales;
	}

	public void setSales(int sales) {
		this.sales = sales;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCharecators() {
		return charecators;
	}

	public void setCharecators(String charecators) {
		this.charecators = charecators;
	}

	/**
	 * Returns the live list, so adding to it changes this object's tags.
	 */
	public List<Integer> getTags() {
		return tags;
	}

	/**
	 * Stores the list by reference, so later changes to the passed list show through getTags.
	 */
	public void setTags(List<Integer> tags) {
		this.tags = tags;
	}

	public int getFlashSaleTimeId() {
		return flashSaleTimeId;
	}

	public void setFlashSaleTimeId(int flashSaleTimeId) {
		this.flashSaleTimeId = flashSaleTimeId;
	}

	public int getLimitNum() {
		return limitNum;
	}

	public void setLimitNum(int limitNum) {
		this.limitNum = limitNum;
	}

	public int getPlanNum() {
		return planNum;
	}

	public void setPlanNum(int planNum) {
		this.planNum = planNum;
	}

	public int getExcuteNum() {
		return excuteNum;
	}

	public void setExcuteNum(int excuteNum) {
		this.excuteNum = excuteNum;
	}

	public int getAT() {
		return AT;
	}

	public void setAT(int aT) {
		AT = aT;
	}

	public int getSortType() {
		return sortType;
	}

	public void setSortType(int sortType) {
		this.sortType = sortType;
	}

	public int getTCI() {
		return TCI;
	}

	public void setTCI(int tCI) {
		TCI = tCI;
	}

	public String getTCN() {
		return TCN;
	}

	public void setTCN(String tCN) {
		TCN = tCN;
	}

	public int getTCS() {
		return TCS;
	}

	public void setTCS(int tCS) {
		TCS = tCS;
	}

}
