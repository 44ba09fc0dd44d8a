// Stand-in for the app's content servers (not reachable here): one small HTTP server on this machine that answers
// the app's REST requests from the made-up data files in stubs/server/data, working from each request's path and
// query. The app reaches it through the content_server setting; tests and the start example start it in-process.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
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
    private static final String RUNNING = "contentserver.running";
    /** Query key under which each route also gets this server's own address, http://host:port, as the request reached it. */
    private static final String SELF = "contentserver.self";
    private static HttpServer server;

    private static final Map<String, Function<Map<String, String>, JsonElement>> ROUTES = new HashMap<>();

    static {
        ROUTES.put("/calorie/foodcategories.php", q -> data("foods.json").get("categories"));
        ROUTES.put("/calorie/foods.php", q -> foodsOf(q.get("category")));
        ROUTES.put("/calorie/fooddetails.php", q -> foodDetails(q.get("fcdId")));
        // routes keyed by host and path answer only that host
        // the "All" tab asks the same endpoint for its groups, with appname=<plan>_explore
        ROUTES.put("backend.example/RIA/grid.php", q -> q.getOrDefault("appname", "").endsWith("_explore") ? allGroups(q) : RecipeGrid.grid(q));
        ROUTES.put("/RIA/frames/createShoppingList.php", ContentServer::shoppingList);
        // the main screen's start-up: the server splash for the user's language, and the article list of one type
        ROUTES.put("/splash.php", q -> splashesFor(q.getOrDefault("language", "en"), q.get(SELF)));
        ROUTES.put("/RIA/articles.php", q -> data("articles.json").get(q.getOrDefault("type", "keto")));
        // the plan screens: plans, stories, home workouts, supplementary meals, diet list, "All" groups
        for (String plan : new String[]{"keto", "paleo", "lowcarb", "diabetic", "weightloss", "dietPlansNew"}) {
            ROUTES.put("/plans/" + plan + ".php", q -> plans(plan, q.get("appname")));
            ROUTES.put("/RIA/" + plan + ".php", q -> plans(plan, q.get("appname")));
        }
        ROUTES.put("/story-console/get-stories-api.php", ContentServer::stories);
        ROUTES.put("/walking-running-jogging-cycling/get-plans-combined-api.php", q -> workouts(lang(q)));
        ROUTES.put("/csv-to-api/data-api.php", q -> supplementary(lang(q)));
        ROUTES.put("/diet-plan-console/get-diet-plans-api.php", q -> diets(q.get("appname")));
    }

    private ContentServer() {
    }

    /**
     * Starts the server once per JVM; later calls keep the running one, also when another Robolectric
     * sandbox (another class loader) started it.
     */
    public static synchronized void start() throws IOException {
        if (server != null || System.getProperties().get(RUNNING) != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/", ContentServer::handle);
        server.start();
        System.getProperties().put(RUNNING, server);
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
            System.getProperties().remove(RUNNING);
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.endsWith(".png")) { // the server's own images, such as the splash's
            try (InputStream in = ContentServer.class.getResourceAsStream("/server-data" + path)) {
                if (in == null) {
                    exchange.sendResponseHeaders(404, -1);
                } else {
                    byte[] image = in.readAllBytes();
                    exchange.getResponseHeaders().set("Content-Type", "image/png");
                    exchange.sendResponseHeaders(200, image.length);
                    exchange.getResponseBody().write(image);
                }
            }
            exchange.close();
            return;
        }
        Function<Map<String, String>, JsonElement> route =
                ROUTES.getOrDefault(exchange.getRequestHeaders().getFirst("Host") + path, ROUTES.get(path));
        Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
        // the app's clients send every host's request here, so its Host header names the asked host, not this server
        q.put(SELF, "http://" + exchange.getLocalAddress().getHostString() + ":" + exchange.getLocalAddress().getPort());
        JsonElement body = route == null ? null : route.apply(q);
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

    /** {"splashes": [...]} holding the splashes meant for one language; an image that names a file of this server gets its address. */
    private static JsonObject splashesFor(String language, String self) {
        JsonArray splashes = new JsonArray();
        for (JsonElement splash : data("splash.json").getAsJsonArray("splashes")) {
            for (JsonElement lang : splash.getAsJsonObject().getAsJsonArray("languages")) {
                if (lang.getAsString().equals(language)) {
                    String image = splash.getAsJsonObject().get("image").getAsString();
                    splash.getAsJsonObject().addProperty("image", image.contains("://") ? image : self + "/" + image);
                    splashes.add(splash);
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("splashes", splashes);
        return answer;
    }

    private static String lang(Map<String, String> q) {
        String lang = q.get("lang");
        return lang == null || lang.isEmpty() ? "en" : lang;
    }

    /** {"plans":{"you","all"}} of the plan made for the asking app, else of the plan the file names, else the first. */
    private static JsonObject plans(String file, String appname) {
        JsonArray plans = data("plans.json").getAsJsonArray("plans");
        JsonObject chosen = plans.get(0).getAsJsonObject();
        for (JsonElement plan : plans) {
            if (plan.getAsJsonObject().get("key").getAsString().equals(file)) {
                chosen = plan.getAsJsonObject();
            }
        }
        for (JsonElement plan : plans) {
            if (appname != null && plan.getAsJsonObject().getAsJsonArray("apps").contains(new JsonPrimitive(appname))) {
                chosen = plan.getAsJsonObject();
            }
        }
        JsonObject body = new JsonObject();
        JsonObject both = new JsonObject();
        both.add("you", chosen.get("you"));
        both.add("all", chosen.get("all"));
        body.add("plans", both);
        return body;
    }

    /** type=story: the stories of category "page" (its id or its name); otherwise the story categories shown on "page" (home by default), without their pages. */
    private static JsonObject stories(Map<String, String> q) {
        JsonArray stories = new JsonArray();
        for (JsonElement element : data("stories.json").getAsJsonArray("categories")) {
            JsonObject category = element.getAsJsonObject().deepCopy();
            if ("story".equals(q.get("type"))) {
                String page = q.get("page");
                if (category.get("id").getAsString().equals(page) || category.get("name").getAsString().equals(page)) {
                    stories = category.getAsJsonArray("stories");
                    break;
                }
            } else if (q.getOrDefault("page", "home").equals(category.has("page") ? category.get("page").getAsString() : "home")) {
                category.remove("stories");
                stories.add(category);
            }
        }
        return home("stories", stories);
    }

    /** Each workout kind with its plans in the language asked for. */
    private static JsonObject workouts(String lang) {
        JsonObject workouts = data("workouts.json");
        for (Map.Entry<String, JsonElement> kind : workouts.entrySet()) {
            JsonArray plans = new JsonArray();
            for (JsonElement plan : kind.getValue().getAsJsonObject().getAsJsonArray("plans")) {
                if (plan.getAsJsonObject().get("lang").getAsString().equals(lang)) {
                    plans.add(plan);
                }
            }
            kind.getValue().getAsJsonObject().add("plans", plans);
        }
        return workouts;
    }

    /** The supplementary days in the language asked for. */
    private static JsonArray supplementary(String lang) {
        JsonArray days = new JsonArray();
        for (JsonElement day : data("supplementary.json").getAsJsonArray("days")) {
            if (day.getAsJsonObject().get("lang").getAsString().equals(lang)) {
                days.add(day);
            }
        }
        return days;
    }

    /** The diets other than the asking app's own. */
    private static JsonObject diets(String appname) {
        JsonArray diets = new JsonArray();
        for (JsonElement diet : data("diets.json").getAsJsonArray("diets")) {
            if (!diet.getAsJsonObject().get("app").getAsString().equals(appname)) {
                diets.add(diet);
            }
        }
        return home("diets", diets);
    }

    /** The "All" tab's groups (appname "<plan>_explore"): the groups made for that plan. */
    private static JsonObject allGroups(Map<String, String> q) {
        String appname = String.valueOf(q.get("appname")).replace("_explore", "");
        JsonArray groups = new JsonArray();
        for (JsonElement element : data("groups.json").getAsJsonArray("groups")) {
            JsonObject group = element.getAsJsonObject();
            if (group.getAsJsonArray("apps").contains(new JsonPrimitive(appname))) {
                group.remove("apps");
                groups.add(group);
            }
        }
        return home("categoryList", groups);
    }

    private static JsonObject home(String key, JsonArray items) {
        JsonObject home = new JsonObject();
        home.add(key, items);
        JsonObject body = new JsonObject();
        body.add("home", home);
        return body;
    }
}
