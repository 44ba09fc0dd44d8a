/*
 * Mutable, serializable category of recipes. Name, database name, image URL and the following flag
 * are set after construction through setters. Being Serializable lets it travel whole in a Bundle
 * or Intent extra.
 */
package keto.weightloss.diet.plan.ModelClasses;

import java.io.Serializable;
import java.util.ArrayList;

public class Category implements Serializable {
    private String name;
    private String dbname;
    private String imgUrl;
    /**
     * Created empty with the object and never replaced. Callers fill it through
     * getRecipeArraylist, which hands out this same list.
     */
    private final ArrayList<Recipe> recipeArraylist = new ArrayList<>();
    /**
     * This class has no setter for it, so it is only read here.
     */
    private boolean displayTextFalse;
    private boolean following;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDbname() {
        return dbname;
    }

    public void setDbname(String dbname) {
        this.dbname = dbname;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public ArrayList<Recipe> getRecipeArraylist() {
        return recipeArraylist;
    }

    public boolean isDisplayTextFalse() {
        return displayTextFalse;
    }

    public boolean isFollowing() {
        return following;
    }

    public void setFollowing(boolean following) {
        this.following = following;
    }
}
