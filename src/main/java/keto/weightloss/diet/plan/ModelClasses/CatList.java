/*
 * Immutable pairing of a category list's name with its child categories. The same list object is
 * stored and returned, so edits through the getter change this object's contents.
 */
package keto.weightloss.diet.plan.ModelClasses;

import java.util.ArrayList;

public class CatList {
    private final String name;
    private final ArrayList<Category> childCatArrayList;

    public CatList(String name, ArrayList<Category> childCatArrayList) {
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
