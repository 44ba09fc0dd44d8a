// Stand-in for the app's content servers (not reachable here): one small HTTP server on this machine that answers
// the app's REST requests from the made-up data files in stubs/server/data, working from each request's path and
// query. The app reaches it through the content_server setting; tests and the start example start it in-process.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

public final class ContentServer {
    public static final int PORT = 8089;
    private static HttpServer server;

    private static final Map<String, Function<Map<String, String>, JsonElement>> ROUTES = new HashMap<>();

    static {
        ROUTES.put("/calorie/foodcategories.php", q -> data("foods.json").get("categories"));
        ROUTES.put("/calorie/foods.php", q -> foodsOf(q.get("category")));
        ROUTES.put("/calorie/fooddetails.php", q -> foodDetails(q.get("fcdId")));
        // routes keyed by host and path answer only that host
        ROUTES.put("backend.example/RIA/grid.php", RecipeGrid::grid);
        // story bubbles of one page (home, fasting): {"home":{"stories":[...]}}
        ROUTES.put("/story-console/get-stories-api.php", q -> storiesOf(q.get("page")));
        ROUTES.put("/RIA/frames/createShoppingList.php", ContentServer::shoppingList);
        // the main screen's start-up: the server splash for the user's language, and the article list of one type
        ROUTES.put("/splash.php", q -> splashesFor(q.getOrDefault("language", "en")));
        ROUTES.put("/RIA/articles.php", q -> data("articles.json").get(q.getOrDefault("type", "keto")));
    }

    private ContentServer() {
    }

    /** Starts the server once; later calls keep the running one. */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/", ContentServer::handle);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Function<Map<String, String>, JsonElement> route =
                ROUTES.getOrDefault(exchange.getRequestHeaders().getFirst("Host") + path, ROUTES.get(path));
        JsonElement body = route == null ? null : route.apply(query(exchange.getRequestURI().getRawQuery()));
        byte[] bytes = (body == null ? "[]" : body.toString()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static Map<String, String> query(String raw) {
        Map<String, String> values = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                values.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return values;
    }

    static JsonObject data(String name) {
        try (InputStream in = ContentServer.class.getResourceAsStream("/server-data/" + name)) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The story bubbles listed for one page, or none for an unknown page. */
    private static JsonObject storiesOf(String page) {
        JsonObject home = new JsonObject();
        JsonElement stories = data("stories.json").get(page);
        home.add("stories", stories == null ? new JsonArray() : stories);
        JsonObject body = new JsonObject();
        body.add("home", home);
        return body;
    }

    /** The foods of one category, without their nutrient lists. */
    private static JsonArray foodsOf(String category) {
        JsonArray foods = new JsonArray();
        for (JsonElement food : data("foods.json").getAsJsonArray("foods")) {
            JsonObject item = food.getAsJsonObject().deepCopy();
            if (item.get("category").getAsString().equals(category)) {
                item.remove("foodNutrients");
                foods.add(item);
            }
        }
        return foods;
    }

    /** [{foodNutrients, servings}] of one food, or an empty array for an unknown id. */
    private static JsonArray foodDetails(String fcdId) {
        JsonArray details = new JsonArray();
        for (JsonElement food : data("foods.json").getAsJsonArray("foods")) {
            JsonObject item = food.getAsJsonObject();
            if (item.get("fcdId").getAsString().equals(fcdId)) {
                JsonObject detail = new JsonObject();
                detail.add("foodNutrients", item.get("foodNutrients"));
                detail.add("servings", item.get("servings"));
                details.add(detail);
            }
        }
        return details;
    }

    /**
     * [{aisle, ingredients:[{name}]}] from the ingredients of the recipes named in "codes", each name once per
     * aisle, aisles in first-seen order; "perishable" or "nonperishable" keeps only those ingredients.
     */
    private static JsonArray shoppingList(Map<String, String> q) {
        Map<String, JsonArray> aisles = new java.util.LinkedHashMap<>();
        java.util.List<String> codes = java.util.Arrays.asList(q.getOrDefault("codes", "").split(","));
        for (JsonElement recipe : data("shopping.json").getAsJsonArray("recipes")) {
            if (!codes.contains(recipe.getAsJsonObject().get("code").getAsString())) {
                continue;
            }
            for (JsonElement element : recipe.getAsJsonObject().getAsJsonArray("ingredients")) {
                JsonObject ingredient = element.getAsJsonObject();
                boolean perishable = ingredient.get("perishable").getAsBoolean();
                if (q.containsKey("perishable") && !perishable || q.containsKey("nonperishable") && perishable) {
                    continue;
                }
                JsonArray items = aisles.computeIfAbsent(ingredient.get("aisle").getAsString(), a -> new JsonArray());
                JsonObject item = new JsonObject();
                item.add("name", ingredient.get("name"));
                if (!items.contains(item)) {
                    items.add(item);
                }
            }
        }
        JsonArray list = new JsonArray();
        aisles.forEach((aisle, items) -> {
            JsonObject entry = new JsonObject();
            entry.addProperty("aisle", aisle);
            entry.add("ingredients", items);
            list.add(entry);
        });
        return list;
    }

    /** {"splashes": [...]} holding the splashes meant for one language. */
    private static JsonObject splashesFor(String language) {
        JsonArray splashes = new JsonArray();
        for (JsonElement splash : data("splash.json").getAsJsonArray("splashes")) {
            for (JsonElement lang : splash.getAsJsonObject().getAsJsonArray("languages")) {
                if (lang.getAsString().equals(language)) {
                    splashes.add(splash);
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("splashes", splashes);
        return answer;
    }
}
