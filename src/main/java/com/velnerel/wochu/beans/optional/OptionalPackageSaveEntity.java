package com.velnerel.wochu.beans.optional;

/**
 * Reply of the package saving calculation: how much the current pick saves.
 */
public class OptionalPackageSaveEntity {

    private double price;

    public double getPrice() {
        return price;
    }
}
