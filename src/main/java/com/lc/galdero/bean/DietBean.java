/*
 * Holds one day's recipes split into breakfast, lunch and dinner lists. All three lists use the
 * nested BreakFastBean type, so a recipe has the same fields whichever meal it belongs to.
 */
package com.lc.galdero.bean;

import java.util.List;

/**
 * The recipes of one day, by meal.
 */
public class DietBean {
    /**
     * Each list is null until its setter runs, so a reader sees a missing meal as null and an
     * empty meal as an empty list.
     */
    private List<BreakFastBean> breakFast;
    private List<BreakFastBean> lunch;
    private List<BreakFastBean> dinner;

    public List<BreakFastBean> getBreakFast() {
        return breakFast;
    }

    public void setBreakFast(List<BreakFastBean> breakFast) {
        this.breakFast = breakFast;
    }

    public List<BreakFastBean> getLunch() {
        return lunch;
    }

    public void setLunch(List<BreakFastBean> lunch) {
        this.lunch = lunch;
    }

    public List<BreakFastBean> getDinner() {
        return dinner;
    }

    public void setDinner(List<BreakFastBean> dinner) {
        this.dinner = dinner;
    }

    /**
     * One recipe; lunch and dinner use it too.
     */
    public static class BreakFastBean {
        private String recipeName;
        private String recipeFood;
        private String imgUrl;
        /**
         * Kept as a String, so two ids with the same text can be different objects and only equals
         * tells whether they match.
         */
        private String recipeId;

        public String getRecipeName() {
            return recipeName;
        }

        public void setRecipeName(String recipeName) {
            this.recipeName = recipeName;
        }

        public String getRecipeFood() {
            return recipeFood;
        }

        public void setRecipeFood(String recipeFood) {
            this.recipeFood = recipeFood;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getRecipeId() {
            return recipeId;
        }

        public void setRecipeId(String recipeId) {
            this.recipeId = recipeId;
        }
    }
}
