package com.velnerel.wochu.beans.help;

import java.io.Serializable;

/**
 * A help category; passed to the category's question list as a Serializable extra.
 */
public class HelpIndexInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
