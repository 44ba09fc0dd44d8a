/*
 * Immutable holder for one plan, built once and read through getters. getDays returns the stored
 * list itself, so changes a caller makes to it change the plan's days too.
 */
package keto.weightloss.diet.plan.walking_files;

import java.util.ArrayList;

/** A plan: its name, one JSON text per day, and its category code. */
public class youCategory {
    private final String categoryName;
    private final ArrayList<String> days;
    private final String categoryCode;

    public youCategory(String categoryName, ArrayList<String> days, String categoryCode) {
        this.categoryName = categoryName;
        this.days = days;
        this.categoryCode = categoryCode;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public ArrayList<String> getDays() {
        return days;
    }

    public String getCategoryCode() {
        return categoryCode;
    }
}
