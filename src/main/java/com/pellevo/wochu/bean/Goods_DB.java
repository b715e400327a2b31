/*
 * A flat product record that ORMLite stores as table rows, one column per @DatabaseField field,
 * and that Android can pass between components as a Parcelable. lid is the generated key, and the
 * other fields are copied as given, with no conversion or checks. writeToParcel and
 * CREATOR.createFromParcel work as a pair. A Parcel carries values without names, so both must
 * handle the same fields in the same order, and that order differs from the declaration order.
 */
package com.pellevo.wochu.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;

public class Goods_DB implements Parcelable {

	/**
	 * ORMLite assigns this key when the row is inserted; before that it is 0. It is written to the
	 * Parcel as well, so a copy keeps its row id.
	 */
	@DatabaseField(generatedId = true)
	private int lid;

	@DatabaseField
	private String U;

	@DatabaseField
	private String N;

	@DatabaseField
	private int sentiment;

	@DatabaseField
	private String WU;

	@DatabaseField
	private double P;

	@DatabaseField
	private double pastprice;

	@DatabaseField
	private int H;

	@DatabaseField
	private int S;

	@DatabaseField
	private int I;

	@DatabaseField
	private String C;
	/**
	 * 是否收藏
	 */
	@DatabaseField
	private int isCollected;

	@DatabaseField
	private int flashSaleTimeId;
	// 限购额度
	@DatabaseField
	private int limitNum;
	// 计划数量
	@DatabaseField
	private int planNum;
	// 已到数量
	@DatabaseField
	private int excuteNum;

	@DatabaseField
	private int sortType;

	@DatabaseField
	private int TCI;

	@DatabaseField
	private String TCN;

	@DatabaseField
	private int TCS;

	/**
	 * A single String column, while Goods parses its JSON key T into a list of ints; nothing in
	 * this class converts between the two.
	 */
	@DatabaseField
	private String T;

	@DatabaseField
	private int CI;

	@DatabaseField
	private int AT;

	public int getLid() {
		return lid;
	}

	public void setLid(int lid) {
		this.lid = lid;
	}

	public String getU() {
		return U;
	}

	public void setU(String u) {
		U = u;
	}

	public String getN() {
		return N;
	}

	public void setN(String n) {
		N = n;
	}

	public String getWU() {
		return WU;
	}

	public void setWU(String wU) {
		WU = wU;
	}

	public int getSentiment() {
		return sentiment;
	}

	public void setSentiment(int sentiment) {
		this.sentiment = sentiment;
	}

	public double getP() {
		return P;
	}

	public void setP(double p) {
		P = p;
	}

	public double getPastprice() {
		return pastprice;
	}

	public void setPastprice(double pastprice) {
		this.pastprice = pastprice;
	}

	public int getAT() {
		return AT;
	}

	public void setAT(int aT) {
		AT = aT;
	}

	public int getH() {
		return H;
	}

	public void setH(int h) {
		H = h;
	}

	public int getS() {
		return S;
	}

	public void setS(int s) {
		S = s;
	}

	public int getI() {
		return I;
	}

	public void setI(int i) {
		I = i;
	}

	public String getC() {
		return C;
	}

	public void setC(String c) {
		C = c;
	}

	public int getIsCollected() {
		return isCollected;
	}

	public void setIsCollected(int isCollected) {
		this.isCollected = isCollected;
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

	public String getT() {
		return T;
	}

	public void setT(String t) {
		T = t;
	}

	public int getCI() {
		return CI;
	}

	public void setCI(int cI) {
		CI = cI;
	}

	@Override
	public int describeContents() {
		// Returning 0 means the Parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Each write must be matched by a read of the same type at the same position in
		// createFromParcel, or every later value shifts. For example, AT is written eighth, after
		// pastprice, so it must also be read eighth.
		dest.writeInt(this.lid);
		dest.writeString(this.U);
		dest.writeString(this.N);
		dest.writeString(this.WU);
		dest.writeInt(this.sentiment);
		dest.writeDouble(this.P);
		dest.writeDouble(this.pastprice);
		dest.writeInt(this.AT);
		dest.writeInt(this.H);
		dest.writeInt(this.S);
		dest.writeInt(this.I);
		dest.writeString(this.C);
		dest.writeInt(this.isCollected);
		dest.writeInt(this.flashSaleTimeId);
		dest.writeInt(this.limitNum);
		dest.writeInt(this.planNum);
		dest.writeInt(this.excuteNum);
		dest.writeInt(this.sortType);
		dest.writeInt(this.TCI);
		dest.writeString(this.TCN);
		dest.writeInt(this.TCS);
		dest.writeString(this.T);
		dest.writeInt(this.CI);
	}

	/**
	 * Returns the same instance that Android finds through the static CREATOR field.
	 */
	public static Parcelable.Creator<Goods_DB> getCreator() {
		return CREATOR;
	}

	/**
	 * Android finds this public static field by name to rebuild objects, so renaming it or making
	 * it non-public breaks unparcelling.
	 */
	public static final Parcelable.Creator<Goods_DB> CREATOR = new Parcelable.Creator<Goods_DB>() {

		@Override
		public Goods_DB[] newArray(int size) {
			// Returns an array of nulls of the requested size for the caller to fill.
			return new Goods_DB[size];
		}

		@Override
		public Goods_DB createFromParcel(Parcel source) {
			// Uses the implicit no-argument constructor, which ORMLite also needs in order to
			// build rows.
			Goods_DB goods = new Goods_DB();
			goods.lid = source.readInt();
			// readString returns null wherever null was written, so null text fields survive the
			// round trip.
			goods.U = source.readString();
			goods.N = source.readString();
			goods.WU = source.readString();
			goods.sentiment = source.readInt();
			goods.P = source.readDouble();
			goods.pastprice = source.readDouble();
			goods.AT = source.readInt();
			goods.H = source.readInt();
			goods.S = source.readInt();
			goods.I = source.readInt();
			goods.C = source.readString();
			goods.isCollected = source.readInt();
			goods.flashSaleTimeId = source.readInt();
			goods.limitNum = source.readInt();
			goods.planNum = source.readInt();
			goods.excuteNum = source.readInt();
			goods.sortType = source.readInt();
			goods.TCI = source.readInt();
			goods.TCN = source.readString();
			goods.TCS = source.readInt();
			goods.T = source.readString();
			goods.CI = source.readInt();
			return goods;
		}
	};
}
