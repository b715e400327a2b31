/*
 * Turns a Bestpay order Model into two strings. getSign joins a fixed list of fields with the
 * merchant key and hashes the text with MD5. buildPayParams lays out the full order text for
 * payment. buildPayParams only copies model.getSIGN(), so the result of getSign has to be stored
 * in the model before the pay string is built.
 */
package com.velnerel.wochu.utils.bestpay;

import com.velnerel.wochu.beans.bestpay.Model;
import com.velnerel.wochu.utils.Md5Util;

/**
 * Builds the order string handed to the Bestpay (翼支付) PaymentTask and its MD5 signature.
 */
public class ParamsUtil {

    /**
     * Signature over the order fields in the order the gateway checks them, followed by the
     * merchant key: MD5 of "SERVICE=..&MERCHANTID=..&...&KEY=key", upper-case hex.
     */
    public static String getSign(Model model, String key) {
        // The fields are joined in this exact sequence, with no sorting or URL encoding. Changing
        // the order, a name or a value's text gives a different digest.
        StringBuilder sb = new StringBuilder();
        // n() turns null into "", so a missing field still appears as "NAME=" in the signed text.
        sb.append("SERVICE=").append(n(model.getSERVICE()));
        sb.append("&MERCHANTID=").append(n(model.getMERCHANTID()));
        sb.append("&MERCHANTPWD=").append(n(model.getMERCHANTPWD()));
        sb.append("&BACKMERCHANTURL=").append(n(model.getBACKMERCHANTURL()));
        sb.append("&ORDERSEQ=").append(n(model.getORDERSEQ()));
        sb.append("&ORDERREQTRANSEQ=").append(n(model.getORDERREQTRANSEQ()));
        sb.append("&ORDERTIME=").append(n(model.getORDERTIME()));
        sb.append("&ORDERVALIDITYTIME=").append(n(model.getORDERVALIDITYTIME()));
        sb.append("&CUSTOMERID=").append(n(model.getCUSTOMERID()));
        sb.append("&ORDERAMOUNT=").append(n(model.getORDERAMOUNT()));
        sb.append("&PRODUCTAMOUNT=").append(n(model.getPRODUCTAMOUNT()));
        sb.append("&ATTACHAMOUNT=").append(n(model.getATTACHAMOUNT()));
        sb.append("&CURTYPE=").append(n(model.getCURTYPE()));
        sb.append("&BUSITYPE=").append(n(model.getBUSITYPE()));
        sb.append("&PRODUCTID=").append(n(model.getPRODUCTID()));
        sb.append("&PRODUCTDESC=").append(n(model.getPRODUCTDESC()));
        sb.append("&SWTICHACC=").append(n(model.getSWTICHACC()));
        sb.append("&KEY=").append(n(key));
        // getMD5Str gives 32 lower-case hex digits, which become upper case here. If MD5 cannot
        // run it returns "" and the signature is empty.
        return Md5Util.getMD5Str(sb.toString()).toUpperCase();
    }

    /**
     * The full "NAME=value&..." order string, including SIGN and SIGNTYPE, for PaymentTask.pay.
     */
    public static String buildPayParams(Model model) {
        StringBuilder sb = new StringBuilder();
        sb.append("SERVICE=").append(n(model.getSERVICE()));
        sb.append("&MERCHANTID=").append(n(model.getMERCHANTID()));
        sb.append("&MERCHANTPWD=").append(n(model.getMERCHANTPWD()));
        // SUBMERCHANTID is always sent with no value, and it is not among the fields getSign
        // hashes.
        sb.append("&SUBMERCHANTID=");
        sb.append("&BACKMERCHANTURL=").append(n(model.getBACKMERCHANTURL()));
        sb.append("&ORDERSEQ=").append(n(model.getORDERSEQ()));
        sb.append("&ORDERREQTRANSEQ=").append(n(model.getORDERREQTRANSEQ()));
        sb.append("&ORDERTIME=").append(n(model.getORDERTIME()));
        sb.append("&ORDERVALIDITYTIME=").append(n(model.getORDERVALIDITYTIME()));
        sb.append("&CUSTOMERID=").append(n(model.getCUSTOMERID()));
        sb.append("&ORDERAMOUNT=").append(n(model.getORDERAMOUNT()));
        sb.append("&PRODUCTAMOUNT=").append(n(model.getPRODUCTAMOUNT()));
        sb.append("&ATTACHAMOUNT=").append(n(model.getATTACHAMOUNT()));
        sb.append("&CURTYPE=").append(n(model.getCURTYPE()));
        sb.append("&BUSITYPE=").append(n(model.getBUSITYPE()));
        sb.append("&PRODUCTID=").append(n(model.getPRODUCTID()));
        sb.append("&PRODUCTDESC=").append(n(model.getPRODUCTDESC()));
        sb.append("&SWTICHACC=").append(n(model.getSWTICHACC()));
        // ACCOUNTID, USERIP, DIVDETAILS, SUBJECT and OTHERFLOW are sent but not signed, so
        // changing them leaves the signature unchanged.
        sb.append("&ACCOUNTID=").append(n(model.getACCOUNTID()));
        sb.append("&USERIP=").append(n(model.getUSERIP()));
        sb.append("&DIVDETAILS=").append(n(model.getDIVDETAILS()));
        sb.append("&SUBJECT=").append(n(model.getSUBJECT()));
        sb.append("&OTHERFLOW=").append(n(model.getOTHERFLOW()));
        // SIGNTYPE and SIGN go last and are taken exactly as stored in the model.
        sb.append("&SIGNTYPE=").append(n(model.getSIGNTYPE()));
        sb.append("&SIGN=").append(n(model.getSIGN()));
        return sb.toString();
    }

    /**
     * A non-null value is written through String.valueOf, so null becomes an empty value rather
     * than the text "null".
     */
    private static String n(Object value) {
        return value == null ? "" : String.valueOf(value);
    }
}
