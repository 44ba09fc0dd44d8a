package keto.weightloss.diet.plan.walking_files.newAllDiet;

/** A category of a group: name, category code, type, image, recipe count, premium flag and colour (displayflag). */
public class GroupCategoryChild {
    String name, category, type, images, recipeCount, premiumflag, displayflag;

    public GroupCategoryChild(String name, String category, String type, String images, String recipeCount,
                              String premiumflag, String displayflag) {
        this.name = name;
        this.category = category;
        this.type = type;
        this.images = images;
        this.recipeCount = recipeCount;
        this.premiumflag = premiumflag;
        this.displayflag = displayflag;
    }
}
