/*
 * Holds a single boolean flag behind a getter and setter.
 */
package com.velnerel.wochu.beans;

public class WebLoginBean
{
    private boolean isGoHome;

    public boolean isGoHome()
    {
        return isGoHome;
    }

    public void setGoHome(boolean goHome)
    {
        isGoHome=goHome;
    }
}
