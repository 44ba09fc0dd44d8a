/*
 * Records splash messages in others.db. Each method opens its database through the helper, so no
 * open step is needed before calling it.
 */
package keto.weightloss.diet.plan.Data;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The splash messages that have been clicked. */
public class DB_Sqlite_Operations_Others extends SQLiteOpenHelper {

    public DB_Sqlite_Operations_Others(Context context) {
        super(context, "others.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The message text itself is the key, so a message is recorded at most once.
        db.execSQL("CREATE TABLE splash_messages (message TEXT PRIMARY KEY)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public boolean checkSplashMessage(String message) {
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), "splash_messages", "message = ?",
                new String[]{message}) > 0;
    }

    public void insertSplashMessage(String message) {
        ContentValues values = new ContentValues();
        values.put("message", message);
        // CONFLICT_IGNORE keeps the existing row, so recording a message twice does nothing.
        getWritableDatabase().insertWithOnConflict("splash_messages", null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }
}
