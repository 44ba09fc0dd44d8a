package keto.weightloss.diet.plan.walking_files.newAllDiet;

import java.util.ArrayList;

/** A group of the "All" tab: its name, deep link and child categories. */
public class GroupCategoryData {
    String name;
    String deeplink;
    ArrayList<GroupCategoryChild> children;

    public GroupCategoryData(String name, String deeplink, ArrayList<GroupCategoryChild> children) {
        this.name = name;
        this.deeplink = deeplink;
        this.children = children;
    }
}
