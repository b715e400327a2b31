package com.velnerel.wochu.beans.orders;

import java.io.Serializable;

/**
 * A payment way. Serializable because lists of them, and the chosen one, travel in Intents.
 */
public class PaytypeListInfo implements Serializable {

    private int id;
    private String name;
    private String description;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }
}
