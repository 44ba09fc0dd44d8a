package keto.weightloss.diet.plan.walking_files.shopping_list;

import java.util.ArrayList;

/** One aisle of the shopping list: its name and its ingredients (each the JSON text of {name, ...}). */
public class shoppingCategory {
    String aisle;
    ArrayList<String> ingredients;
    int count;

    public shoppingCategory(String aisle, ArrayList<String> ingredients, int count) {
        this.aisle = aisle;
        this.ingredients = ingredients;
        this.count = count;
    }
}
