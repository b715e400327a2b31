/*
 * Tracks the display state of one indexed text view in the redemption list: whether it is greyed
 * out and whether it is selected.
 */
package com.velnerel.wochu.ui.activity.cart.entity;

/**
 * textview 实体类
 */

public class TextViewRedemptionStateVo {
    /**
     * A new instance starts greyed and unselected; only the position is set by the constructor.
     */
    private boolean isGray = true;
    private boolean isSeleted = false;
    private int position;

    public TextViewRedemptionStateVo(int position) {
        this.position = position;
    }

    public boolean isGray() {
        return isGray;
    }

    public void setGray(boolean gray) {
        isGray = gray;
    }

    public boolean isSeleted() {
        return isSeleted;
    }

    public void setSeleted(boolean seleted) {
        isSeleted = seleted;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
