package com.velnerel.wochu.utils;

/**
 * Wraps server HTML fragments for WebView.loadDataWithBaseURL.
 */
public class HtmlUtils {

    /**
     * @return a full page around body: mobile viewport, no horizontal scroll, images and tables no
     *         wider than the screen. A null body gives an empty page.
     */
    public static String getFormatHtml(String body) {
        if (body == null) {
            body = "";
        }
        return "<html><head>"
                + "<meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1.0,"
                + "minimum-scale=1.0,maximum-scale=1.0,user-scalable=no\">"
                + "<style>"
                + "html,body{margin:0;padding:0;word-wrap:break-word;overflow-x:hidden;}"
                + "img{max-width:100%!important;height:auto!important;display:block;}"
                + "table{max-width:100%!important;}"
                + "p{margin:0;}"
                + "</style>"
                + "</head><body>" + body + "</body></html>";
    }
}
