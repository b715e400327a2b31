package com.velnerel.wochu.beans;

/**
 * A local picture picked for one goods item of an order evaluation. _id is the goods (order line) id
 * the picture belongs to, imgUrl the local path of the compressed image.
 */
public class IndexPic {

    private long _id;
    private String imgUrl;

    public long get_id() {
        return _id;
    }

    public void set_id(long _id) {
        this._id = _id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
