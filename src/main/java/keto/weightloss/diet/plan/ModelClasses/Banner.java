/*
 * Immutable holder for a banner's display name, database name, image URL and a flag for whether
 * its text is hidden. Every value is set once in the constructor and only read back through
 * getters.
 */
package keto.weightloss.diet.plan.ModelClasses;

public class Banner {
    private final String name;
    private final String dbName;
    private final String imgUrl;
    private final boolean displayTextFalse;

    public Banner(String name, String dbName, String imgUrl, boolean displayTextFalse) {
        this.name = name;
        this.dbName = dbName;
        this.imgUrl = imgUrl;
        this.displayTextFalse = displayTextFalse;
    }

    public String getName() {
        return name;
    }

    public String getDbName() {
        return dbName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public boolean isDisplayTextFalse() {
        return displayTextFalse;
    }
}
