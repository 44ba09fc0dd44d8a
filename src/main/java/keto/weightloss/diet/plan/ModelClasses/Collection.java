/*
 * Immutable description of a recipe collection: its name, a remote image URL with a drawable
 * fallback, counts of recipes and followers, and a deep link. All values are fixed at construction
 * and exposed only through getters.
 */
package keto.weightloss.diet.plan.ModelClasses;

public class Collection {
    private final String name;
    private final String imgUrl;
    private final int imgResource;
    /**
     * The counts are kept as given, with no range check; the constructor accepts zero or negative
     * values unchanged.
     */
    private final int recipeCount;
    private final int followingCount;
    /**
     * Stored as plain text; this class does no parsing or validation of the link.
     */
    private final String deeplink;

    public Collection(String name, String imgUrl, int imgResource, int recipeCount, int followingCount,
                      String deeplink) {
        this.name = name;
        this.imgUrl = imgUrl;
        this.imgResource = imgResource;
        this.recipeCount = recipeCount;
        this.followingCount = followingCount;
        this.deeplink = deeplink;
    }

    public String getName() {
        return name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    /** The drawable shown when the image can't be loaded. */
    public int getImgResource() {
        return imgResource;
    }

    public int getRecipeCount() {
        return recipeCount;
    }

    public int getFollowingCount() {
        return followingCount;
    }

    public String getDeeplink() {
        return deeplink;
    }
}
