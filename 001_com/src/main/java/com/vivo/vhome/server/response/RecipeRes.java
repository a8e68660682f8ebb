/*
 * Bundles a recommended-recipes status, a count and the list of RecipeBean entries. The count is
 * stored apart from the list; nothing here keeps it equal to recipes.size().
 */
package com.vivo.vhome.server.response;

import java.util.List;

public class RecipeRes {

    /**
     * A long with no meaning defined in this class; 0 when unset.
     */
    private long recRecipesStatus;
    private int recRecipesCount;
    private List<RecipeBean> recipes;

    public long getRecRecipesStatus() {
        return recRecipesStatus;
    }

    public void setRecRecipesStatus(long recRecipesStatus) {
        this.recRecipesStatus = recRecipesStatus;
    }

    public int getRecRecipesCount() {
        return recRecipesCount;
    }

    public void setRecRecipesCount(int recRecipesCount) {
        this.recRecipesCount = recRecipesCount;
    }

    public List<RecipeBean> getRecipes() {
        return recipes;
    }

    public void setRecipes(List<RecipeBean> recipes) {
        this.recipes = recipes;
    }
}
