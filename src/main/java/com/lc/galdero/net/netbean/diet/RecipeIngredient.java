/*
 * Names one recipe ingredient with its consumption, both plain strings that the setters store as
 * given, without checking or parsing.
 */
package com.lc.galdero.net.netbean.diet;

/**
 * Ingredient of a recipe.
 */
public class RecipeIngredient {

    private String foodName;
    private String consumption;

    public String getFoodName() {
        return foodName;
    }

    public void setFoodName(String foodName) {
        this.foodName = foodName;
    }

    public String getConsumption() {
        return consumption;
    }

    public void setConsumption(String consumption) {
        this.consumption = consumption;
    }
}
