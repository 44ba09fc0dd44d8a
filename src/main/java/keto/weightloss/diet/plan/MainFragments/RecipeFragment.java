/*
 * Builds one recipe screen from the fragment arguments. It reads the serialized Recipe and always
 * fills in its name and image. It then combines the "itemPremium" argument with the global
 * BaseValues.premium flag to choose between the content and the premium offer. In the locked
 * branch it wires the offer button and returns early, so duration, rating, favourites and serves
 * are never filled. In the unlocked branch it fills them and shows the serves line only when
 * "newServes" was given.
 */
package keto.weightloss.diet.plan.MainFragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.nostra13.universalimageloader.core.ImageLoader;

import keto.weightloss.diet.plan.Data.BaseValues;
import keto.weightloss.diet.plan.ModelClasses.Recipe;
import keto.weightloss.diet.plan.R;

/**
 * One recipe: its name, image, duration, rating and favourites (arg "recipe"). A recipe handed with
 * "itemPremium" true is locked for an unpaid user: the premium offer shows instead of its content.
 */
public class RecipeFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recipe, container, false);
        // The caller must pass a Serializable "recipe" argument. Name and image are set before the
        // lock check, so a locked recipe still shows both.
        Recipe recipe = (Recipe) getArguments().getSerializable("recipe");
        ((TextView) view.findViewById(R.id.recipe_name)).setText(recipe.getRecipeName());
        ImageLoader.getInstance().displayImage(recipe.getImgUrl(), (ImageView) view.findViewById(R.id.recipe_image));
        // Both conditions must hold: itemPremium true with premium false gives locked, while a
        // paid user sees the content even for a premium item. A missing itemPremium defaults to
        // false, so the recipe is never locked.
        boolean locked = getArguments().getBoolean("itemPremium", false) && !BaseValues.premium;
        // The content and the offer are toggled from the same flag, so exactly one of them is
        // visible.
        view.findViewById(R.id.recipe_content).setVisibility(locked ? View.GONE : View.VISIBLE);
        view.findViewById(R.id.premium_offer).setVisibility(locked ? View.VISIBLE : View.GONE);
        if (locked) {
            view.findViewById(R.id.premium_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // the premium screen, as ShopItemsList opens it for an unpaid user
                        Intent toPremiumIntent = new Intent().setClassName(v.getContext(), "keto.weightloss.diet.plan.walking_files.MainActivity");
                        toPremiumIntent.putExtra("fromCardView", "fromCardView");
                        startActivity(toPremiumIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Returning here leaves the detail views with their layout defaults.
            return view;
        }
        ((TextView) view.findViewById(R.id.recipe_duration)).setText(recipe.getDuration());
        ((RatingBar) view.findViewById(R.id.recipe_rating)).setRating(recipe.getRating());
        ((TextView) view.findViewById(R.id.recipe_favs)).setText(getString(R.string.recipe_favourites, recipe.getFavcount()));
        // "newServes" is optional; when it is absent, the serves line is hidden.
        String serves = getArguments().getString("newServes");
        TextView servesText = view.findViewById(R.id.recipe_serves);
        servesText.setVisibility(serves == null ? View.GONE : View.VISIBLE);
        // The text is formatted in both cases; with a null serves the view has already been set to
        // GONE just above.
        servesText.setText(getString(R.string.recipe_serves, serves));
        return view;
    }
}
