/*
 * Contract for a view component that can be shown and hidden.
 */
package com.velnerel.wochu.base.interfaces;

public interface ViewBaseAction {
    //显示view
    public void show();

    //隐藏的view
    public void hide();
}
