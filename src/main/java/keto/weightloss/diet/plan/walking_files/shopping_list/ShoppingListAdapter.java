/*
 * Shows the shopping list as one row per aisle. onBindViewHolder puts the aisle in a row's title
 * and a numbered list in its body. Each entry's display text comes from nameOf, so an ingredient
 * may be a JSON object or plain text.
 */
package keto.weightloss.diet.plan.walking_files.shopping_list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;

import java.util.ArrayList;

import keto.weightloss.diet.plan.R;

/** One row per aisle: the aisle's name and its numbered ingredients. */
public class ShoppingListAdapter extends RecyclerView.Adapter<ShoppingListAdapter.AisleHolder> {
    private final Context context;
    private final ArrayList<shoppingCategory> categories;

    public ShoppingListAdapter(Context context, ArrayList<shoppingCategory> categories, RecyclerView recyclerView) {
        this.context = context;
        this.categories = categories;
    }

    @NonNull
    @Override
    public AisleHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AisleHolder(LayoutInflater.from(context).inflate(R.layout.shopping_aisle_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AisleHolder holder, int position) {
        shoppingCategory category = categories.get(position);
        holder.aisleName.setText(category.aisle);
        StringBuilder items = new StringBuilder();
        // The loop runs to the category's count, not the list's size, so count must not exceed the
        // number of ingredients. For count 2 over a JSON entry named Egg and the plain entry Salt,
        // the text is "1. Egg" and "2. Salt" on two lines, with no newline after the last.
        for (int i = 0; i < category.count; i++) {
            items.append(i + 1).append(". ").append(nameOf(category.ingredients.get(i))).append(i < category.count - 1 ? "\n" : "");
        }
        holder.aisleItems.setText(items);
    }

    /** The ingredient's "name", or its text as it is when it is not a JSON object. */
    static String nameOf(String ingredient) {
        // Any failure falls back to the raw text: text that is not JSON and a JSON object with no
        // name key both throw, and the ingredient comes back unchanged.
        try {
            return new JSONObject(ingredient).getString("name");
        } catch (Exception e) {
            return ingredient;
        }
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    static class AisleHolder extends RecyclerView.ViewHolder {
        final TextView aisleName;
        final TextView aisleItems;

        AisleHolder(View itemView) {
            super(itemView);
            aisleName = itemView.findViewById(R.id.aisleName);
            aisleItems = itemView.findViewById(R.id.aisleItems);
        }
    }
}
