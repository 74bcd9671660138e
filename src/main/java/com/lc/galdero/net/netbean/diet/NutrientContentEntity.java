/*
 * Pairs one nutrient element with its value, both kept as strings, so any arithmetic needs the
 * caller to parse value first.
 */
package com.lc.galdero.net.netbean.diet;

/**
 * Nutrient of a food material.
 */
public class NutrientContentEntity {

    private String element;
    private String value;

    public String getElement() {
        return element;
    }

    public void setElement(String element) {
        this.element = element;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
