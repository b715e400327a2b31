package com.velnerel.wochu.beans.group;

import java.util.List;

/**
 * Answer of the send-SMS-code calls. When implemented is true, code says what happened: "1000"
 * the SMS was sent, "1001"/"1002" a picture check is needed first (images lists the pictures to
 * pick from); tips is the message to show.
 */
public class SendCodeBean {

    private boolean implemented;
    private String code;
    private String tips;
    private List<ImagesEntity> images;

    public boolean isImplemented() {
        return implemented;
    }

    public String getCode() {
        return code;
    }

    public String getTips() {
        return tips;
    }

    public List<ImagesEntity> getImages() {
        return images;
    }

    /**
     * One picture of the picture check; id is used to build its URL and is sent back when chosen.
     */
    public static class ImagesEntity {

        private String id;

        public String getId() {
            return id;
        }
    }
}
