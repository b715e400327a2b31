/*
 * Models a create-order result: a needPay flag telling whether payment is needed, and a nested
 * DataEntity holding the payment parameters. The data field is declared after its accessors but is
 * an ordinary instance field, null until setData runs. DataEntity is a plain holder whose fields
 * are each read and written through one getter and setter pair.
 */
package com.velnerel.wochu.beans.bestpay;

public class BestPayCreareOrderBesn {

	// 是否需要支付
	private boolean needPay;

	public boolean isNeedPay() {
		return needPay;
	}

	public void setNeedPay(boolean needPay) {
		this.needPay = needPay;
	}

	public DataEntity getData() {
		return data;
	}

	public void setData(DataEntity data) {
		this.data = data;
	}

	// 支付参数
	private DataEntity data;

	/**
	 * Being static, it can be built with new BestPayCreareOrderBesn.DataEntity() without an outer
	 * instance.
	 */
	public static class DataEntity {

		// 商户id
		private String MERCHANTID;

		// 密码
		private String MERCHANTPWD;

		// 后台数据接收url
		private String BACKMERCHANTURL;

		// 订单号
		private String ORDERSEQ;

		// 订单请求交易流水号
		private String ORDERREQTRANSEQ;

		// 订单时间
		private String ORDERTIME;

		// 支付金额
		private String ORDERAMOUNT;

		// 附加金额
		private int ATTACHAMOUNT;

		// 用户自定义内容
		private String ATTACH;

		// 用户id
		private String CUSTOMERID;

		// 商品描述
		private String PRODUCTDESC;

		// 支付密钥
		private String KEY;

		/**
		 * Leaves every field at its default: null for the strings and 0 for ATTACHAMOUNT.
		 */
		public DataEntity() {

		}

		public String getMERCHANTID() {
			return MERCHANTID;
		}

		/**
		 * The parameter name differs from the field only in the case of its first letter, so the
		 * plain assignment sets the field without needing this.
		 */
		public void setMERCHANTID(String mERCHANTID) {
			MERCHANTID = mERCHANTID;
		}

		public String getMERCHANTPWD() {
			return MERCHANTPWD;
		}

		public void setMERCHANTPWD(String mERCHANTPWD) {
			MERCHANTPWD = mERCHANTPWD;
		}

		public String getBACKMERCHANTURL() {
			return BACKMERCHANTURL;
		}

		public void setBACKMERCHANTURL(String bACKMERCHANTURL) {
			BACKMERCHANTURL = bACKMERCHANTURL;
		}

		public String getORDERSEQ() {
			return ORDERSEQ;
		}

		public void setORDERSEQ(String oRDERSEQ) {
			ORDERSEQ = oRDERSEQ;
		}

		public String getORDERREQTRANSEQ() {
			return ORDERREQTRANSEQ;
		}

		public void setORDERREQTRANSEQ(String oRDERREQTRANSEQ) {
			ORDERREQTRANSEQ = oRDERREQTRANSEQ;
		}

		public String getORDERTIME() {
			return ORDERTIME;
		}

		public void setORDERTIME(String oRDERTIME) {
			ORDERTIME = oRDERTIME;
		}

		public String getORDERAMOUNT() {
			return ORDERAMOUNT;
		}

		public void setORDERAMOUNT(String oRDERAMOUNT) {
			ORDERAMOUNT = oRDERAMOUNT;
		}

		/**
		 * ATTACHAMOUNT is held as an int while ORDERAMOUNT is a String, so the two amounts are
		 * passed in different forms.
		 */
		public int getATTACHAMOUNT() {
			return ATTACHAMOUNT;
		}

		public void setATTACHAMOUNT(int aTTACHAMOUNT) {
			ATTACHAMOUNT = aTTACHAMOUNT;
		}

		public String getATTACH() {
			return ATTACH;
		}

		public void setATTACH(String aTTACH) {
			ATTACH = aTTACH;
		}

		public String getCUSTOMERID() {
			return CUSTOMERID;
		}

		public void setCUSTOMERID(String cUSTOMERID) {
			CUSTOMERID = cUSTOMERID;
		}

		public String getPRODUCTDESC() {
			return PRODUCTDESC;
		}

		public void setPRODUCTDESC(String pRODUCTDESC) {
			PRODUCTDESC = pRODUCTDESC;
		}

		public String getKEY() {
			return KEY;
		}

		public void setKEY(String kEY) {
			KEY = kEY;
		}

	}
}
