/*
 * Builds the home feed from the grid endpoint's answer. show walks home.rows in order. Each row
 * type adds an integer code to loadOrder and, to loadPosition, an index into the list that holds
 * the row's data. Hero and chip rows index position 0 because their data come from the home
 * object's "hero" and "topchips" arrays. Rows of an unknown type are skipped. HomeRecyclerAdapter
 * receives the lists, the two arrays and the screen width, and a vertical LinearLayoutManager
 * stacks the rows.
 */
package keto.weightloss.diet.plan.MainFragments;

import android.graphics.Typeface;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import keto.weightloss.diet.plan.Activities.MainActivity;
import keto.weightloss.diet.plan.Adapters.HomeRecyclerAdapter;
import keto.weightloss.diet.plan.Data.BaseValues;
import keto.weightloss.diet.plan.ModelClasses.Banner;
import keto.weightloss.diet.plan.ModelClasses.BannerList;
import keto.weightloss.diet.plan.ModelClasses.CatList;
import keto.weightloss.diet.plan.ModelClasses.Category;

/**
 * The recipe app's home feed, shown by HomeRecyclerAdapter: hero pages, chips, category cards, category
 * and banner lists, banners and articles, in the order the home answer lists its rows.
 */
public class HomeFragment extends GridPage {
    @Override
    String query() {
        return "?page=home&type=home";
    }

    @Override
    void show(JSONObject answer) throws JSONException {
        // The answer needs a "home" object with "rows", "hero" and "topchips" arrays. A missing
        // one throws, and GridPage catches the exception, so nothing is shown.
        JSONObject home = answer.getJSONObject("home");
        MainActivity activity = (MainActivity) getActivity();
        ArrayList<Category> categories = new ArrayList<>();
        ArrayList<Banner> banners = new ArrayList<>();
        ArrayList<CatList> catLists = new ArrayList<>();
        ArrayList<BannerList> bannerLists = new ArrayList<>();
        BannerList articles = null;
        ArrayList<Integer> loadOrder = new ArrayList<>();
        ArrayList<Integer> loadPosition = new ArrayList<>();
        JSONArray rows = home.getJSONArray("rows");
        // Rows [hero, category, category, banner] give loadOrder [11, 3, 3, 4] and loadPosition
        // [0, 0, 1, 0].
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            switch (row.getString("type")) {
                case "hero":
                    loadOrder.add(11);
                    loadPosition.add(0);
                    break;
                case "topchips":
                    loadOrder.add(12);
                    loadPosition.add(0);
                    break;
                case "category":
                    loadOrder.add(3);
                    // The size taken before the add is the index of the entry added next.
                    loadPosition.add(categories.size());
                    categories.add(categoryOf(row.getJSONObject("category")));
                    break;
                case "banner":
                    JSONObject category = row.getJSONObject("category");
                    loadOrder.add(4);
                    loadPosition.add(banners.size());
                    // A banner row takes its name, dbname and image from its "category" object.
                    banners.add(new Banner(category.getString("name"), category.getString("dbname"), category.optString("img"), false));
                    break;
                case "catlist":
                    loadOrder.add(13);
                    loadPosition.add(catLists.size());
                    catLists.add(new CatList(row.getString("name"), categoriesOf(row.getJSONArray("categories"))));
                    break;
                case "bannerlist":
                    loadOrder.add(14);
                    loadPosition.add(bannerLists.size());
                    bannerLists.add(new BannerList(row.getString("name"), categoriesOf(row.getJSONArray("categories"))));
                    break;
                case "articles":
                    ArrayList<Category> links = new ArrayList<>();
                    JSONArray linksJson = row.getJSONArray("links");
                    for (int l = 0; l < linksJson.length(); l++) {
                        Category link = new Category();
                        link.setName(linksJson.getJSONObject(l).getString("name"));
                        // Each link's "url" is stored as the Category's dbname.
                        link.setDbname(linksJson.getJSONObject(l).getString("url"));
                        links.add(link);
                    }
                    // A later articles row replaces an earlier one, so every 145 entry shows the
                    // last one parsed.
                    articles = new BannerList(row.getString("name"), links);
                    loadOrder.add(145);
                    loadPosition.add(0);
                    break;
            }
        }
        // The width goes in both as pixels and as dp; for example, 1080 px at density 2.625 is
        // about 411 dp.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        HomeRecyclerAdapter adapter = new HomeRecyclerAdapter(home.getJSONArray("hero"), home.getJSONArray("topchips"), categories, banners,
                loadOrder.size(), loadOrder, loadPosition, GridFragment.CHIP_COLORS, Typeface.DEFAULT, Typeface.DEFAULT_BOLD,
                Typeface.DEFAULT_BOLD, activity.getSupportFragmentManager(), ImageLoader.getInstance(), getLayoutInflater(),
                metrics.widthPixels, activity, !BaseValues.premium && !BaseValues.removeads_IAP, metrics.widthPixels / metrics.density,
                catLists, bannerLists, Typeface.DEFAULT, new ArrayList<>(), articles);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
    }

    private static ArrayList<Category> categoriesOf(JSONArray json) throws JSONException {
        ArrayList<Category> categories = new ArrayList<>();
        for (int i = 0; i < json.length(); i++) {
            categories.add(categoryOf(json.getJSONObject(i)));
        }
        return categories;
    }

    /** A category of the home answer: {name, dbname, img, recipes}. */
    private static Category categoryOf(JSONObject json) throws JSONException {
        // Each category carries its recipes, parsed the same way GridFragment parses grid rows.
        Category category = new Category();
        category.setName(json.getString("name"));
        category.setDbname(json.getString("dbname"));
        // With null as the fallback, a category without "img" has no image rather than an empty
        // string.
        category.setImgUrl(json.optString("img", null));
        // "recipes" is required, and it may be empty.
        JSONArray recipes = json.getJSONArray("recipes");
        for (int i = 0; i < recipes.length(); i++) {
            category.getRecipeArraylist().add(GridFragment.recipeOf(recipes.getJSONObject(i)));
        }
        return category;
    }
}
