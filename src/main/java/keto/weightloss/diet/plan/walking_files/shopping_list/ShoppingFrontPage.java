/*
 * Opens the shopping item list with a filter chosen by which of three cards is tapped; each card
 * calls openList, which hands its filter to ShopItemsList as the perishableOrNot extra.
 */
package keto.weightloss.diet.plan.walking_files.shopping_list;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import keto.weightloss.diet.plan.R;

/** The shopping list's start page: all items, perishable items or non-perishable items. */
public class ShoppingFrontPage extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_front_page);
        // The all-items card sends an empty filter rather than a third keyword.
        findViewById(R.id.allItemsCard).setOnClickListener(v -> openList(""));
        findViewById(R.id.perishableCard).setOnClickListener(v -> openList("perishable"));
        findViewById(R.id.nonPerishableCard).setOnClickListener(v -> openList("nonperishable"));
    }

    private void openList(String perishableOrNot) {
        Intent intent = new Intent(this, ShopItemsList.class);
        intent.putExtra("perishableOrNot", perishableOrNot);
        startActivity(intent);
    }
}
