/*
 * Holds the service URLs the app reads from an XML configuration, built by parse with a
 * pull-parser loop over the stream. The api, image and base URLs are kept in locals and copied
 * into the result only when a release element closes, through changeNode; the other ten values are
 * copied in after every start tag. Tag names match case-insensitively, and several differ from the
 * field they fill.
 */
package com.velnerel.wochu.beans;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class HttpConfig
{
    private String apiUrl;
    private String imageUrl;
    private String baseUrl;
    private String inviteUrl;
    private String flashRuleUrl;
    private String inviteRuleUrl;
    private String inviteQRCodeUrl;
    private String presaleRuleUrl;
    private String freshRuleUrl;
    private String payUrl;
    private String shippingMapUrl;
    private String distributionDesUrl;
    private String rechargeBatch;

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
     * Takes every field except freshRuleUrl, which stays null with this constructor;
     * presaleRuleUrl comes before payUrl in the argument order.
     */
    public HttpConfig(String apiUrl, String imageUrl, String baseUrl, String inviteUrl,
                      String flashRuleUrl, String inviteRuleUrl, String inviteQRCodeUrl,
                      String presaleRuleUrl,String payUrl, String shippingMapUrl, String distributionDesUrl,
                      String rechargeBatch) {
        this.apiUrl = apiUrl;
        this.imageUrl = imageUrl;
        this.baseUrl = baseUrl;
        this.inviteUrl = inviteUrl;
        this.flashRuleUrl = flashRuleUrl;
        this.inviteRuleUrl = inviteRuleUrl;
        this.inviteQRCodeUrl = inviteQRCodeUrl;
        this.presaleRuleUrl = presaleRuleUrl;
        this.payUrl = payUrl;
        this.shippingMapUrl = shippingMapUrl;
        this.distributionDesUrl = distributionDesUrl;
        this.rechargeBatch = rechargeBatch;
    }

    public String getInviteUrl() {
        return inviteUrl;
    }

    public void setInviteUrl(String inviteUrl) {
        this.inviteUrl = inviteUrl;
    }

    public String getApiUrl()
    {
        return apiUrl;
    }


    public void setApiUrl(String apiUrl)
    {
        this.apiUrl = apiUrl;
    }

    public String getImageUrl()
    {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl)
    {
        this.imageUrl = imageUrl;
    }

    public String getBaseUrl()
    {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl)
    {
        this.baseUrl = baseUrl;
    }

    public String getFreshRuleUrl() {
        return freshRuleUrl;
    }

    public void setFreshRuleUrl(String freshRuleUrl) {
        this.freshRuleUrl = freshRuleUrl;
    }

    public static HttpConfig parse(InputStream is)
            throws IOException {
        XmlPullParser parser = Xml.newPullParser();
        // Remains null until the START_DOCUMENT event is handled, so a failure inside setInput
        // makes parse return null.
        HttpConfig config = null;
        String apiUrl = null;
        String imageUrl = null;
        String baseUrl = null;
        String inviteUrl = null;
        String flashRuleUrl = null;
        String inviteRuleUrl = null;
        String inviteQRCodeUrl = null;
        String presaleRuleUrl = null;
        String freshRuleUrl = null;
        String payUrl = null;
        String shippingMapUrl = null;
        String distributionDesUrl = null;
        String rechargeBatch=null;
        try{

            parser.setInput(is, "UTF-8");
            // Right after setInput this is START_DOCUMENT, so the first pass of the loop creates
            // the result object.
            int evenType = parser.getEventType();
            while (evenType != XmlPullParser.END_DOCUMENT) {
                String tagName = parser.getName();
                switch (evenType) {
                    case XmlPullParser.START_DOCUMENT:
                        // Every field starts as an empty string except freshRuleUrl, which has no
                        // constructor slot and stays null; the copy after the first start tag then
                        // overwrites the ten non-base fields with locals that are null until read.
                        config = new HttpConfig("","","","","","","","",
                                "","","","");
                        break;
                    case XmlPullParser.START_TAG:
                        // Opening a release element clears the values read so far so each block
                        // starts fresh; inviteRuleUrl and inviteQRCodeUrl are not in this list and
                        // keep any earlier value.
                        if (tagName.equalsIgnoreCase("release")) {
                            apiUrl = null;
                            imageUrl = null;
                            baseUrl = null;
                            inviteUrl = null;
                            flashRuleUrl = null;
                            freshRuleUrl = null;
                            presaleRuleUrl = null;
                            payUrl=null;
                            shippingMapUrl=null;
                            distributionDesUrl=null;
                            rechargeBatch=null;
                        } else if (tagName.equalsIgnoreCase("apiUrl")) {
                            // nextText returns the element's text and leaves the parser on its
                            // END_TAG; the next() at the loop's end steps past it, so the END_TAG
                            // case only sees container tags such as release.
                            apiUrl = parser.nextText();
                        } else if (tagName.equalsIgnoreCase("imageUrl")) {
                            imageUrl = parser.nextText();
                        } else if (tagName.equalsIgnoreCase("baseUrl")) {
                            baseUrl = parser.nextText();
                        }

                        // Plain if rather than else-if; every name is distinct, so at most one
                        // branch matches a tag.
                        if (tagName.equalsIgnoreCase("inviteUrl")) {
                            inviteUrl = parser.nextText();
                        }
                        if (tagName.equalsIgnoreCase("flashRuleUrl")) {
                            flashRuleUrl = parser.nextText();
                        }
                        if (tagName.equalsIgnoreCase("freshRuleUrl")) {
                            freshRuleUrl = parser.nextText();
                        }
                        // Tag and field names differ here and below: inviteCodeUrl fills
                        // inviteRuleUrl, qrCodeUrl fills inviteQRCodeUrl, payRuleUrl fills payUrl
                        // and distributionDes fills distributionDesUrl.
                        if (tagName.equalsIgnoreCase("inviteCodeUrl")) {
                            inviteRuleUrl = parser.nextText();
                        }
                        if (tagName.equalsIgnoreCase("qrCodeUrl")) {
                            inviteQRCodeUrl = parser.nextText();
                        }
                        if (tagName.equalsIgnoreCase("presaleRuleUrl")) {
                            presaleRuleUrl = parser.nextText();
                        }
                        if (tagName.equalsIgnoreCase("payRuleUrl")) {
                            payUrl = parser.nextText();
                        }
                        if (tagName.equalsIgnoreCase("shippingMapUrl")) {
                            shippingMapUrl = parser.nextText();
                        }
                        if (tagName.equalsIgnoreCase("distributionDes")) {
                            distributionDesUrl = parser.nextText();
                        }
                        if (tagName.equalsIgnoreCase("rechargeBatch")) {
                            rechargeBatch = parser.nextText();
                        }
                        // Runs for every start tag, recognised or not; for a config element
                        // holding a release element with a payRuleUrl of p, the config and release
                        // start tags set payUrl to null and the payRuleUrl start tag sets it to p.
                        config.setInviteUrl(inviteUrl);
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
                        // Only a closing release tag changes anything: it commits the api, image
                        // and base URLs read since that release opened, so with several release
                        // blocks the last one closed wins.
                        changeNode(tagName, parser, config,apiUrl,imageUrl,baseUrl);
                        break;
                }
                evenType = parser.next();
            }

        } catch (XmlPullParserException e) {
        } finally {
            // The stream is closed on every path, so callers cannot reuse it; IOExceptions from
            // reading or closing reach the caller.
            is.close();
        }
        // After an XmlPullParserException past setInput, the result holds whatever was filled in
        // up to that point.
        return config;
    }
    /**
     * Reads the name from the parser, which at an END_TAG is the closing tag's name.
     */
    private static void changeNode(String tagName, XmlPullParser parser, HttpConfig config,String apiUrl, String imageUrl, String baseUrl) {

        // Null locals are written as null: a release holding only apiUrl leaves imageUrl and
        // baseUrl null, replacing their empty-string defaults.
        if (parser.getName().equalsIgnoreCase("release")) {
            config.setApiUrl(apiUrl);
            config.setImageUrl(imageUrl);
            config.setBaseUrl(baseUrl);

        }
    }

}
