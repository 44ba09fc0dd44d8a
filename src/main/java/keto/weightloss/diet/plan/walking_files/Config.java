package keto.weightloss.diet.plan.walking_files;

/**
 * Values kept between push messages: the image of the last message that named one.
 */
public class Config {
    public static String imageUrl = "";
}
