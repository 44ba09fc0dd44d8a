/*
 * Serializable plan day with public mutable fields, passed whole between screens; PackActivity
 * reads it from "pack_extra". The constructor copies each argument as given, and only calorie and
 * carb have getters.
 */
package keto.weightloss.diet.plan.walking_files;

import java.io.Serializable;
import java.util.ArrayList;

/** One day of a plan. */
public class ImageData implements Serializable {
    public String id;
    public boolean isHero;
    public boolean isListed;
    public String desc;
    public String imageUrl;
    public String imageName;
    /**
     * A String, not a boolean; PackActivity takes premium from its own intent extra rather than
     * from this field.
     */
    public String isPremium;
    /**
     * The day's items. In PackActivity each item's title packs "|||"-separated fields, and its
     * video field holds an image URL.
     */
    public ArrayList<Exercise> exercises;
    public int loop;
    /**
     * Kept as text; PackActivity shows it after the calories label without parsing it.
     */
    public String calorie;
    public String carb;

    public ImageData(String id, boolean isHero, boolean isListed, String desc, String imageUrl, String imageName,
                     String isPremium, ArrayList<Exercise> exercises, int loop, String calorie, String carb) {
        this.id = id;
        this.isHero = isHero;
        this.isListed = isListed;
        this.desc = desc;
        this.imageUrl = imageUrl;
        this.imageName = imageName;
        this.isPremium = isPremium;
        this.exercises = exercises;
        this.loop = loop;
        this.calorie = calorie;
        this.carb = carb;
    }

    public String getCalorie() {
        return calorie;
    }

    public String getCarb() {
        return carb;
    }
}
