/*
 * Immutable pairing of a banner list's name with its child categories. The list reference is
 * stored and returned as given, so any change made through it is seen by every holder.
 */
package keto.weightloss.diet.plan.ModelClasses;

import java.util.ArrayList;

public class BannerList {
    private final String name;
    private final ArrayList<Category> childCatArrayList;

    public BannerList(String name, ArrayList<Category> childCatArrayList) {
        this.name = name;
        this.childCatArrayList = childCatArrayList;
    }

    public String getName() {
        return name;
    }

    public ArrayList<Category> getChildCatArrayList() {
        return childCatArrayList;
    }
}
