/*
 * Plain mutable holder of twenty-four payment parameters, one private String field each, with a
 * getter and a setter that store and return the value unchanged. No value is checked, trimmed,
 * converted or defaulted, so an unset field reads as null and an empty or malformed text is passed
 * on exactly as given. Numbers such as amounts and times have to be formatted into text by the
 * caller before they are set. The object itself performs no signing or joining; it only carries
 * values from the code that fills it to the code that reads them.
 */
package com.velnerel.wochu.beans.bestpay;

/**
 * The order parameters handed to the BestPay payment task. Names follow the BestPay parameter
 * names; every value is text. ParamsUtil signs them (SIGN) and joins them into the request string.
 */
public class Model {

    private String MERCHANTID;
    private String MERCHANTPWD;
    private String ACCOUNTID;
    private String BUSITYPE;
    /**
     * ORDERSEQ and ORDERREQTRANSEQ are separate texts; nothing here derives one from the other, so
     * the caller sets both.
     */
    private String ORDERSEQ;
    private String ORDERREQTRANSEQ;
    /**
     * Times are stored as given, in whatever format the caller chose; no parsing or range check is
     * done.
     */
    private String ORDERTIME;
    private String ORDERVALIDITYTIME;
    /**
     * The three amounts are not related by this class, so any agreement between ORDERAMOUNT,
     * PRODUCTAMOUNT and ATTACHAMOUNT has to be kept by the code that sets them.
     */
    private String ORDERAMOUNT;
    private String PRODUCTAMOUNT;
    private String ATTACHAMOUNT;
    private String CURTYPE;
    private String CUSTOMERID;
    private String PRODUCTID;
    private String PRODUCTDESC;
    private String SUBJECT;
    private String BACKMERCHANTURL;
    private String USERIP;
    private String DIVDETAILS;
    private String SERVICE;
    private String SIGNTYPE;
    /**
     * Null until a caller sets it, as with every other field.
     */
    private String SIGN;
    /**
     * The accessors repeat this spelling, getSWTICHACC and setSWTICHACC, so callers must use it as
     * written.
     */
    private String SWTICHACC;
    private String OTHERFLOW;

    public String getMERCHANTID() {
        return MERCHANTID;
    }

    /**
     * Stores the argument as is; passing null clears an earlier value, and since setters return
     * void, calls cannot be chained.
     */
    public void setMERCHANTID(String MERCHANTID) {
        this.MERCHANTID = MERCHANTID;
    }

    public String getMERCHANTPWD() {
        return MERCHANTPWD;
    }

    public void setMERCHANTPWD(String MERCHANTPWD) {
        this.MERCHANTPWD = MERCHANTPWD;
    }

    public String getACCOUNTID() {
        return ACCOUNTID;
    }

    public void setACCOUNTID(String ACCOUNTID) {
        this.ACCOUNTID = ACCOUNTID;
    }

    public String getBUSITYPE() {
        return BUSITYPE;
    }

    public void setBUSITYPE(String BUSITYPE) {
        this.BUSITYPE = BUSITYPE;
    }

    public String getORDERSEQ() {
        return ORDERSEQ;
    }

    public void setORDERSEQ(String ORDERSEQ) {
        this.ORDERSEQ = ORDERSEQ;
    }

    public String getORDERREQTRANSEQ() {
        return ORDERREQTRANSEQ;
    }

    public void setORDERREQTRANSEQ(String ORDERREQTRANSEQ) {
        this.ORDERREQTRANSEQ = ORDERREQTRANSEQ;
    }

    public String getORDERTIME() {
        return ORDERTIME;
    }

    public void setORDERTIME(String ORDERTIME) {
        this.ORDERTIME = ORDERTIME;
    }

    public String getORDERVALIDITYTIME() {
        return ORDERVALIDITYTIME;
    }

    public void setORDERVALIDITYTIME(String ORDERVALIDITYTIME) {
        this.ORDERVALIDITYTIME = ORDERVALIDITYTIME;
    }

    public String getORDERAMOUNT() {
        return ORDERAMOUNT;
    }

    public void setORDERAMOUNT(String ORDERAMOUNT) {
        this.ORDERAMOUNT = ORDERAMOUNT;
    }

    public String getPRODUCTAMOUNT() {
        return PRODUCTAMOUNT;
    }

    public void setPRODUCTAMOUNT(String PRODUCTAMOUNT) {
        this.PRODUCTAMOUNT = PRODUCTAMOUNT;
    }

    public String getATTACHAMOUNT() {
        return ATTACHAMOUNT;
    }

    public void setATTACHAMOUNT(String ATTACHAMOUNT) {
        this.ATTACHAMOUNT = ATTACHAMOUNT;
    }

    public String getCURTYPE() {
        return CURTYPE;
    }

    public void setCURTYPE(String CURTYPE) {
        this.CURTYPE = CURTYPE;
    }

    public String getCUSTOMERID() {
        return CUSTOMERID;
    }

    public void setCUSTOMERID(String CUSTOMERID) {
        this.CUSTOMERID = CUSTOMERID;
    }

    public String getPRODUCTID() {
        return PRODUCTID;
    }

    public void setPRODUCTID(String PRODUCTID) {
        this.PRODUCTID = PRODUCTID;
    }

    public String getPRODUCTDESC() {
        return PRODUCTDESC;
    }

    public void setPRODUCTDESC(String PRODUCTDESC) {
        this.PRODUCTDESC = PRODUCTDESC;
    }

    public String getSUBJECT() {
        return SUBJECT;
    }

    public void setSUBJECT(String SUBJECT) {
        this.SUBJECT = SUBJECT;
    }

    public String getBACKMERCHANTURL() {
        return BACKMERCHANTURL;
    }

    public void setBACKMERCHANTURL(String BACKMERCHANTURL) {
        this.BACKMERCHANTURL = BACKMERCHANTURL;
    }

    public String getUSERIP() {
        return USERIP;
    }

    public void setUSERIP(String USERIP) {
        this.USERIP = USERIP;
    }

    public String getDIVDETAILS() {
        return DIVDETAILS;
    }

    public void setDIVDETAILS(String DIVDETAILS) {
        this.DIVDETAILS = DIVDETAILS;
    }

    public String getSERVICE() {
        return SERVICE;
    }

    public void setSERVICE(String SERVICE) {
        this.SERVICE = SERVICE;
    }

    public String getSIGNTYPE() {
        return SIGNTYPE;
    }

    public void setSIGNTYPE(String SIGNTYPE) {
        this.SIGNTYPE = SIGNTYPE;
    }

    public String getSIGN() {
        return SIGN;
    }

    /**
     * Replaces any earlier signature; later changes to other fields leave SIGN as it was, since no
     * other setter touches it.
     */
    public void setSIGN(String SIGN) {
        this.SIGN = SIGN;
    }

    public String getSWTICHACC() {
        return SWTICHACC;
    }

    public void setSWTICHACC(String SWTICHACC) {
        this.SWTICHACC = SWTICHACC;
    }

    public String getOTHERFLOW() {
        return OTHERFLOW;
    }

    public void setOTHERFLOW(String OTHERFLOW) {
        this.OTHERFLOW = OTHERFLOW;
    }
}
