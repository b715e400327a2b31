package com.velnerel.wochu.beans.top;

import java.io.Serializable;

/**
 * Target of a header picture action: type 1 is a web page, 2 a goods guid; target is the page
 * address or the guid.
 */
public class TopImageOtherData implements Serializable {

    private int type;
    private String target;

    public int getType() {
        return type;
    }

    public String getTarget() {
        return target;
    }

    @Override
    public String toString() {
        return "TopImageOtherData [type=" + type + ", target=" + target + "]";
    }
}
