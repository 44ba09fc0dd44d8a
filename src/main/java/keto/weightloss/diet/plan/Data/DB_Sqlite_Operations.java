/*
 * Caches Recipe objects as Gson JSON in recipes.db, with one row per short code. insertRecipe
 * writes through getWritableDatabase on its own. selectRecipe reads through the db field, so
 * openReadable must be called before it.
 */
package keto.weightloss.diet.plan.Data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;

import keto.weightloss.diet.plan.ModelClasses.Recipe;

/** The recipes that the recipe screen has opened, kept by their code. */
public class DB_Sqlite_Operations extends SQLiteOpenHelper {
    /**
     * Only openReadable sets this, and selectRecipe depends on it.
     */
    private SQLiteDatabase db;

    public DB_Sqlite_Operations(Context context) {
        super(context, "recipes.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // code is the primary key, so each recipe code has at most one row.
        db.execSQL("CREATE TABLE recipes (code TEXT PRIMARY KEY, recipe TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void openReadable() {
        db = getReadableDatabase();
    }

    /** The recipe stored under this code, or null. */
    public Recipe selectRecipe(String code) {
        try (Cursor cursor = db.query("recipes", new String[]{"recipe"}, "code = ?", new String[]{code},
                null, null, null)) {
            // Only the first row is read. It is parsed back into a Recipe, and the result is null
            // when no row matches.
            return cursor.moveToFirst() ? new Gson().fromJson(cursor.getString(0), Recipe.class) : null;
        }
    }

    /** Stores the recipe under its code, replacing what was there. */
    public void insertRecipe(Recipe recipe) {
        ContentValues values = new ContentValues();
        values.put("code", recipe.getShortCode());
        values.put("recipe", new Gson().toJson(recipe));
        // CONFLICT_REPLACE makes a second insert with the same code overwrite the stored JSON.
        getWritableDatabase().insertWithOnConflict("recipes", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
