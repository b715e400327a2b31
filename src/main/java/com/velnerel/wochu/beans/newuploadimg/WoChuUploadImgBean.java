package com.velnerel.wochu.beans.newuploadimg;

/**
 * Reply of the image upload endpoint: the usual hasError / errorMessage pair, and on success the
 * address of the stored image in data.
 */
public class WoChuUploadImgBean {

    private boolean hasError;
    private String errorMessage;
    private DataBean data;

    public boolean isHasError() {
        return hasError;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * The uploaded image.
     */
    public static class DataBean {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
