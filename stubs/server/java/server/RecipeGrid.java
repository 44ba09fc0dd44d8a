// Part of the content server stand-in: the recipe app's grid endpoint (RIA/grid.php), answered from
// stubs/server/data/recipes.json. "type" names the screen and "page" what it shows: the home feed, a category's
// recipes and chips, a collection's recipes, the list of collections, or one recipe by its code.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;

/**
 * Answers one grid request at a time, rebuilding every answer from a freshly parsed recipes.json,
 * so nothing changes between requests; all category and recipe objects are new objects rather than
 * entries of the parsed data.
 */
final class RecipeGrid {
    private static final String IMAGES = "http://images.example/";

    private RecipeGrid() {
    }

    /**
     * A missing "type" or "page" is read as the empty string; an unknown type returns null, which
     * ContentServer.handle answers with status 404 and the body "[]".
     */
    static JsonElement grid(Map<String, String> q) {
        JsonObject data = ContentServer.data("recipes.json");
        String page = q.getOrDefault("page", "");
        JsonObject answer = new JsonObject();
        switch (q.getOrDefault("type", "")) {
            case "home":
                answer.add("home", home(data));
                return answer;
            case "category":
                // An unknown category code still gets status 200, with {"recipes": []} rather than
                // null.
                JsonObject category = category(data, page);
                if (category == null) {
                    answer.add("recipes", new JsonArray());
                    return answer;
                }
                // The chips are every category except the one shown, in file order: with
                // categories a, b and c and page "b", topchips holds a and c, each as {name,
                // category: code}.
                JsonArray chips = new JsonArray();
                for (JsonElement other : data.getAsJsonArray("categories")) {
                    if (!other.getAsJsonObject().get("code").getAsString().equals(page)) {
                        chips.add(chip(other.getAsJsonObject()));
                    }
                }
                category.add("topchips", chips);
                return category;
            case "categorycollection":
                JsonArray recipes = new JsonArray();
                for (JsonElement collection : data.getAsJsonArray("collections")) {
                    // The page must be the collection's exact name plus "-collection", compared
                    // case-sensitively: the name "Soups" is matched only by page
                    // "Soups-collection". Recipes keep the order of that collection's list.
                    if ((collection.getAsJsonObject().get("name").getAsString() + "-collection").equals(page)) {
                        for (JsonElement code : collection.getAsJsonObject().getAsJsonArray("recipes")) {
                            recipes.add(recipe(data, code.getAsString()));
                        }
                    }
                }
                answer.add("recipes", recipes);
                return answer;
            case "collections":
                JsonArray collections = new JsonArray();
                for (JsonElement element : data.getAsJsonArray("collections")) {
                    JsonObject collection = element.getAsJsonObject();
                    JsonObject item = new JsonObject();
                    item.add("name", collection.get("name"));
                    item.add("img", collection.get("img"));
                    // The count is the length of the collection's code list, not a count of
                    // recipes found in the file.
                    item.addProperty("recipeCount", collection.getAsJsonArray("recipes").size());
                    item.add("followers", collection.get("followers"));
                    // The link uses the name lowercased with each space turned into a hyphen:
                    // "Quick Lunch" gives recipehub.example/collections/quick-lunch.
                    item.addProperty("deeplink", "recipehub.example/collections/"
                            + collection.get("name").getAsString().toLowerCase().replace(' ', '-'));
                    collections.add(item);
                }
                answer.add("collections", collections);
                return answer;
            case "recipe":
                JsonArray one = new JsonArray();
                // Here page holds a recipe code; an unknown code leaves the array empty instead of
                // failing.
                JsonObject recipe = recipe(data, page);
                if (recipe != null) {
                    one.add(recipe);
                }
                answer.add("recipes", one);
                return answer;
            default:
                return null;
        }
    }

    /** The home feed's rows, each category code replaced by the category with its recipes. */
    private static JsonObject home(JsonObject data) {
        JsonObject home = data.getAsJsonObject("home");
        JsonObject feed = new JsonObject();
        JsonArray hero = new JsonArray();
        // Each hero code is expanded through category(), and only its img, name and code (as
        // "category") are kept, with displayflag sent as the string "true".
        for (JsonElement code : home.getAsJsonArray("hero")) {
            JsonObject category = category(data, code.getAsString());
            JsonObject page = new JsonObject();
            page.add("img", category.get("img"));
            page.add("name", category.get("name"));
            page.add("category", category.get("dbname"));
            page.addProperty("displayflag", "true");
            hero.add(page);
        }
        feed.add("hero", hero);
        // The home topchips are passed through exactly as stored, unlike the category screen's
        // chips, which are built from the category list.
        feed.add("topchips", home.get("topchips"));
        JsonArray rows = new JsonArray();
        for (JsonElement element : home.getAsJsonArray("rows")) {
            // Copying each row lets its category codes be swapped for full category objects
            // without changing the parsed home section; other row fields pass through unchanged.
            JsonObject row = element.getAsJsonObject().deepCopy();
            if (row.has("category")) {
                row.add("category", category(data, row.get("category").getAsString()));
            }
            if (row.has("categories")) {
                JsonArray categories = new JsonArray();
                for (JsonElement code : row.getAsJsonArray("categories")) {
                    categories.add(category(data, code.getAsString()));
                }
                row.add("categories", categories);
            }
            rows.add(row);
        }
        feed.add("rows", rows);
        return feed;
    }

    /** {name, dbname, img, followers, recipeCount, recipes}: the recipes filed under the code, or null for an unknown code. */
    private static JsonObject category(JsonObject data, String code) {
        // The first category whose code matches wins, and its recipes are those whose own
        // "categories" array lists the code, in recipes.json order.
        for (JsonElement element : data.getAsJsonArray("categories")) {
            JsonObject category = element.getAsJsonObject();
            if (category.get("code").getAsString().equals(code)) {
                JsonArray recipes = new JsonArray();
                for (JsonElement recipe : data.getAsJsonArray("recipes")) {
                    if (recipe.getAsJsonObject().getAsJsonArray("categories").contains(new JsonPrimitive(code))) {
                        recipes.add(recipe(data, recipe.getAsJsonObject().get("code").getAsString()));
                    }
                }
                JsonObject answer = new JsonObject();
                answer.add("name", category.get("name"));
                answer.addProperty("dbname", code);
                // The category picture is the first matching recipe's large image; with no recipes
                // Gson stores a JSON null for img and recipeCount is 0.
                answer.add("img", recipes.size() > 0 ? recipes.get(0).getAsJsonObject().get("img") : null);
                answer.add("followers", category.get("followers"));
                answer.addProperty("recipeCount", recipes.size());
                answer.add("recipes", recipes);
                return answer;
            }
        }
        return null;
    }

    /**
     * Turns a stored category into the chip shape the client reads, renaming its code to
     * "category".
     */
    private static JsonObject chip(JsonObject category) {
        JsonObject chip = new JsonObject();
        chip.add("name", category.get("name"));
        chip.add("category", category.get("code"));
        return chip;
    }

    /** {name, code, img, thumb, duration, favcount, rating}, or null for an unknown code. */
    private static JsonObject recipe(JsonObject data, String code) {
        // Only the first recipe with the code is used, and only the fields listed above are copied
        // out.
        for (JsonElement element : data.getAsJsonArray("recipes")) {
            JsonObject recipe = element.getAsJsonObject();
            if (recipe.get("code").getAsString().equals(code)) {
                JsonObject answer = new JsonObject();
                answer.add("name", recipe.get("name"));
                answer.addProperty("code", code);
                answer.addProperty("img", IMAGES + code + "-l.jpg");
                answer.addProperty("thumb", IMAGES + code + "-s.jpg");
                answer.add("duration", recipe.get("duration"));
                answer.add("favcount", recipe.get("favcount"));
                answer.add("rating", recipe.get("rating"));
                return answer;
            }
        }
        return null;
    }
}
