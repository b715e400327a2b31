/*
 * Serializable pair of a type string and a TopImageOtherData payload.
 */
package com.velnerel.wochu.beans.top;

import java.io.Serializable;

/**
 * Serialization succeeds only if data is null or its runtime class is Serializable as well.
 */
public class TopImageAction  implements Serializable {

    private static final long serialVersionUID = 1L;

    private String type;
    private TopImageOtherData data;



    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public TopImageOtherData getData() {
        return data;
    }

    public void setData(TopImageOtherData data) {
        this.data = data;
    }

    /**
     * Includes data through its own toString, or null when data is unset.
     */
    @Override
    public String toString() {
        return "TopImageAction [type=" + type + ", data=" + data + "]";
    }
}
