/*
 * Stores followed categories in clearables.db, with one row per dbname. Both methods use the db
 * field, so openWritable must precede insertFollowing and openReadable must precede isFollowing.
 * GridFragment, for example, opens it readable, checks once and closes it.
 */
package keto.weightloss.diet.plan.Data;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The categories the user follows, by their dbname. */
public class DB_Sqlite_Operations_Clearables extends SQLiteOpenHelper {
    private SQLiteDatabase db;

    public DB_Sqlite_Operations_Clearables(Context context) {
        super(context, "clearables.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // dbname is the primary key, so a category is followed at most once.
        db.execSQL("CREATE TABLE following (dbname TEXT PRIMARY KEY, name TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void openWritable() {
        db = getWritableDatabase();
    }

    public void openReadable() {
        db = getReadableDatabase();
    }

    /** A follow is stored; an unfollow removes it. */
    public void insertFollowing(String dbname, String name, boolean follow) {
        if (follow) {
            ContentValues values = new ContentValues();
            values.put("dbname", dbname);
            values.put("name", name);
            // Following an already followed dbname replaces its row, so the name is updated.
            db.insertWithOnConflict("following", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } else {
            // Unfollowing a dbname that has no row deletes nothing.
            db.delete("following", "dbname = ?", new String[]{dbname});
        }
    }

    public boolean isFollowing(String dbname) {
        // This counts the matching rows, which is at most one because dbname is the primary key.
        return DatabaseUtils.queryNumEntries(db, "following", "dbname = ?", new String[]{dbname}) > 0;
    }
}
