/*
 * Holds the server addresses the app reads from an XML configuration stream, and builds them in
 * one streaming pass. parse walks the document with an Android pull parser and keeps each value in
 * a local variable. It copies the values into a single HttpConfig that is created when the
 * document starts. Ten of the addresses are copied after every start tag, while apiUrl, imageUrl
 * and baseUrl are copied only when a release element closes. The getters and setters only read and
 * write their fields.
 */
package com.pellevo.wochu.bean;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class HttpConfig {

    public String getDistributionDesUrl() {
        return distributionDesUrl;
    }

    public void setDistributionDesUrl(String distributionDesUrl) {
        this.distributionDesUrl = distributionDesUrl;
    }

    public String getRechargeBatch() {
        return rechargeBatch;
    }

    public void setRechargeBatch(String rechargeBatch) {
        this.rechargeBatch = rechargeBatch;
    }

    public String getShippingMapUrl() {
        return shippingMapUrl;
    }

    public void setShippingMapUrl(String shippingMapUrl) {
        this.shippingMapUrl = shippingMapUrl;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    public String getPresaleRuleUrl() {
        return presaleRuleUrl;
    }

    public void setPresaleRuleUrl(String presaleRuleUrl) {
        this.presaleRuleUrl = presaleRuleUrl;
    }

    public String getInviteRuleUrl() {
        return inviteRuleUrl;
    }

    public void setInviteRuleUrl(String inviteRuleUrl) {
        this.inviteRuleUrl = inviteRuleUrl;
    }

    public String getInviteQRCodeUrl() {
        return inviteQRCodeUrl;
    }

    public void setInviteQRCodeUrl(String inviteQRCodeUrl) {
        this.inviteQRCodeUrl = inviteQRCodeUrl;
    }

    public String getFlashRuleUrl() {
        return flashRuleUrl;
    }

    public void setFlashRuleUrl(String flashRuleUrl) {
        this.flashRuleUrl = flashRuleUrl;
    }

    public HttpConfig() {
    }

    /**
     * Sets every field except freshRuleUrl, which stays null until setFreshRuleUrl is called.
     * parse passes twelve empty strings. For apiUrl, imageUrl and baseUrl that empty default
     * survives when no release element closes. The other fields are overwritten by the first start
     * tag, with null if their tag has not appeared yet.
     */
    public HttpConfig(String apiUrl, String imageUrl, String baseUrl, String inviteUrl, String flashRuleUrl, String inviteRuleUrl, String inviteQRCodeUrl, String presaleRuleUrl, String payUrl, String shippingMapUrl, String distributionDesUrl, String rechargeBatch) {
        this.apiUrl = apiUrl;
        this.imageUrl = imageUrl;
        this.baseUrl = baseUrl;
        this.inviteUrl=inviteUrl;
        this.flashRuleUrl=flashRuleUrl;
        this.inviteRuleUrl=inviteRuleUrl;
        this.inviteQRCodeUrl=inviteQRCodeUrl;
        this.presaleRuleUrl=presaleRuleUrl;
        this.payUrl=payUrl;
        this.shippingMapUrl=shippingMapUrl;
        this.distributionDesUrl=distributionDesUrl;
        this.rechargeBatch=rechargeBatch;
    }

    public String getInviteUrl() {
        return inviteUrl;
    }

    public void setInviteUrl(String inviteUrl) {
        this.inviteUrl = inviteUrl;
    }

    private String apiUrl;
    private String imageUrl;
    private String baseUrl;
    private String inviteUrl;   //分享链接地址
    private String flashRuleUrl; //闪购规则地址
    private String inviteRuleUrl; //邀请好友规则地址
    private String inviteQRCodeUrl;   //邀请二维码地址
    private String presaleRuleUrl; //预售规则

    public String getApiUrl() {
        return apiUrl;
    }

    public void setApiUrl(String apiUrl) {
        this.apiUrl = apiUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getFreshRuleUrl() {
        return freshRuleUrl;
    }

    public void setFreshRuleUrl(String freshRuleUrl) {
        this.freshRuleUrl = freshRuleUrl;
    }

    private String freshRuleUrl;
    private String payUrl;
    private String shippingMapUrl;
    private String distributionDesUrl;
    private String rechargeBatch;   //充值前缀



    /**
     * Reads one configuration document from inputStream as UTF-8 and returns the HttpConfig built
     * from it. Tag names are compared ignoring case. Four tags fill differently named fields:
     * inviteCodeUrl fills inviteRuleUrl, qrCodeUrl fills inviteQRCodeUrl, payRuleUrl fills payUrl
     * and distributionDes fills distributionDesUrl. An IOException propagates to the caller.
     */
    public static HttpConfig parse(InputStream inputStream) throws IOException {
        String freshRuleUrl = null;
        String flashRuleUrl = null;
        String apiUrl = null;
        String imgUrl = null;
        String baseUrl = null;
        String invideUrl =  null ;//邀请链接
        String inviteRuleUrl = null;
        String inviteQRCodeUrl=null;
        String presaleRuleUrl=null;
        String payUrl = null;
        String shippingMapUrl=null;
        String distributionDesUrl=null;
        String rechargeBatch = null;
        // Stays null until the START_DOCUMENT event, which the pull parser reports first after
        // setInput; every later case writes into this object.
        HttpConfig config = null;
        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(inputStream, "UTF-8");
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                // getName returns null for events that are not tags, so nodeName is dereferenced
                // only inside the START_TAG case.
                String nodeName = parser.getName();
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:

                        config = new HttpConfig("", "", "","","","","","","","","","");
                        break;

                    case XmlPullParser.START_TAG:
                        // A release start tag clears most collected values, so a later release
                        // element does not inherit the earlier one's addresses; inviteRuleUrl and
                        // inviteQRCodeUrl are not cleared here and keep any earlier value.
                        if (nodeName.equalsIgnoreCase("release")) {
                            apiUrl = null;
                            imgUrl = null;
                            baseUrl = null;
                            invideUrl = null;
                            flashRuleUrl = null;
                            freshRuleUrl = null;
                            presaleRuleUrl=null;
                            payUrl=null;
                            shippingMapUrl=null;
                            distributionDesUrl=null;
                            rechargeBatch = null;
                        }
                        if (nodeName.equalsIgnoreCase("apiUrl")) {
                            // nextText reads the element's text and leaves the parser on that
                            // element's end tag, so the parser.next call at the bottom of the loop
                            // moves past it and the END_TAG case never sees these leaf elements.
                            apiUrl = parser.nextText();

                        }
                        if (nodeName.equalsIgnoreCase("imageUrl")) {
                            imgUrl = parser.nextText();

                        }
                        if (nodeName.equalsIgnoreCase("baseUrl")) {
                            baseUrl = parser.nextText();

                        }

                        if (nodeName.equalsIgnoreCase("inviteUrl")) {
                            invideUrl = parser.nextText();

                        }

                        if (nodeName.equalsIgnoreCase("flashRuleUrl")) {
                            flashRuleUrl = parser.nextText();

                        }
                        if (nodeName.equalsIgnoreCase("freshRuleUrl")) {
                            freshRuleUrl = parser.nextText();

                        }
                        if (nodeName.equalsIgnoreCase("inviteCodeUrl")) {
                            inviteRuleUrl = parser.nextText();

                        }
                        if (nodeName.equalsIgnoreCase("qrCodeUrl")) {
                            inviteQRCodeUrl = parser.nextText();

                        }
                        if (nodeName.equalsIgnoreCase("presaleRuleUrl")){
                           presaleRuleUrl= parser.nextText();
                        }
                        if (nodeName.equalsIgnoreCase("payRuleUrl")){
                            payUrl=parser.nextText();
                        }
                        if (nodeName.equalsIgnoreCase("shippingMapUrl")){
                            shippingMapUrl=parser.nextText();
                        }
                        if (nodeName.equalsIgnoreCase("distributionDes")){
                            distributionDesUrl=parser.nextText();
                        }
                        if (nodeName.equalsIgnoreCase("rechargeBatch")){
                            rechargeBatch=parser.nextText();
                        }
                        // Runs after every start tag, whatever its name, so after each start tag
                        // config matches the locals; for example a release start tag immediately
                        // writes null into payUrl and the other cleared fields until their tags
                        // appear again.
                        config.setInviteUrl(invideUrl);
                        config.setFlashRuleUrl(flashRuleUrl);
                        config.setInviteRuleUrl(inviteRuleUrl);
                        config.setInviteQRCodeUrl(inviteQRCodeUrl);
                        config.setPresaleRuleUrl(presaleRuleUrl);
                        config.setFreshRuleUrl(freshRuleUrl);
                        config.setPayUrl(payUrl);
                        config.setShippingMapUrl(shippingMapUrl);
                        config.setDistributionDesUrl(distributionDesUrl);
                        config.setRechargeBatch(rechargeBatch);

                        break;

                    case XmlPullParser.END_TAG:

                        // Only a closing release tag commits apiUrl, imageUrl and baseUrl, so the
                        // values collected inside the last release element win, and without any
                        // release element the constructor's empty strings remain.
                        if (parser.getName().equalsIgnoreCase("release")) {

                            config.setApiUrl(apiUrl);
                            config.setImageUrl(imgUrl);
                            config.setBaseUrl(baseUrl);
                        }
                        break;
                }

                event = parser.next();


            }

        } catch (XmlPullParserException e) {

        } finally {
            // This close runs on success, after an XmlPullParserException has been caught, and
            // when an IOException escapes. After a caught parse error, the method returns whatever
            // had been collected so far without signalling the error.
            inputStream.close();
        }
        return config;
    }
}
