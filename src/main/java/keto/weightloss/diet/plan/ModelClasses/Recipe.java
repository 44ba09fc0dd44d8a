/*
 * Serializable recipe summary passed between screens; RecipeFragment reads it back from its
 * "recipe" argument. The seven display fields are final and set only by the constructor. The ad
 * string and type are the only mutable fields, and they have setters but no getters in this class.
 */
package keto.weightloss.diet.plan.ModelClasses;

import java.io.Serializable;

public class Recipe implements Serializable {
    private final String recipeName;
    private final String shortCode;
    private final String imgUrl;
    private final String thumb_url;
    private final String duration;
    /**
     * Kept as text, not a number. RecipeFragment passes it as the format argument of its
     * favourites string resource.
     */
    private final String favcount;
    /**
     * RecipeFragment passes this value straight to a RatingBar.
     */
    private final float rating;
    /**
     * Set after construction through its setter; it starts as null.
     */
    private String mPopInAdString;
    private String type;

    public Recipe(String recipeName, String shortCode, String imgUrl, String thumb_url, String duration,
                  String favcount, float rating) {
        this.recipeName = recipeName;
        this.shortCode = shortCode;
        this.imgUrl = imgUrl;
        this.thumb_url = thumb_url;
        this.duration = duration;
        this.favcount = favcount;
        this.rating = rating;
    }

    public String getRecipeName() {
        return recipeName;
    }

    /** The recipe's code, or a deep link. */
    public String getShortCode() {
        return shortCode;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getThumb_url() {
        return thumb_url;
    }

    public String getDuration() {
        return duration;
    }

    public String getFavcount() {
        return favcount;
    }

    public float getRating() {
        return rating;
    }

    public void setmPopInAdString(String mPopInAdString) {
        this.mPopInAdString = mPopInAdString;
    }

    public void setType(String type) {
        this.type = type;
    }
}
