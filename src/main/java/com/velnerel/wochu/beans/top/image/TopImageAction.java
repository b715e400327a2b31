/*
 * Serializable holder of a type string and a TopImageOtherData payload, whose toString prints both
 * fields; Java serialization compares the fixed serialVersionUID of 1 when reading instances back.
 */
package com.velnerel.wochu.beans.top.image;

import java.io.Serializable;

public class TopImageAction implements Serializable {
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

    @Override
    public String toString() {
        return "TopImageAction [type=" + type + ", data=" + data + "]";
    }

}
