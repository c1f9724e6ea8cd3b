/*
 * Keeps every record type in one table, with each row tagged by its class name and holding the
 * object as Gson JSON. db() opens the database lazily on first use, and count, deleteAll and save
 * filter or tag rows by that name.
 */
package lib.data;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.tormedex.manager.application.MyApplication;

/**
 * The app's small record store: objects kept per class, as JSON rows in a local database.
 */
public final class DbStore {

    private static SQLiteOpenHelper helper;

    private DbStore() {
    }

    /**
     * Synchronized so concurrent first calls create only one helper.
     */
    private static synchronized SQLiteDatabase db() {
        if (helper == null) {
            helper = new SQLiteOpenHelper(MyApplication.getAppContext(), "records.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    db.execSQL("CREATE TABLE records (type TEXT NOT NULL, json TEXT NOT NULL)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return helper.getWritableDatabase();
    }

    public static long count(Class<?> type) {
        // Matches the exact class name, so subclasses stored under their own names are not
        // counted.
        return DatabaseUtils.queryNumEntries(db(), "records", "type = ?", new String[]{type.getName()});
    }

    public static void deleteAll(Class<?> type) {
        db().delete("records", "type = ?", new String[]{type.getName()});
    }

    public static void save(Object record) {
        ContentValues values = new ContentValues();
        // Uses the runtime class, so a subclass instance is stored under its own name, not its
        // parent's.
        values.put("type", record.getClass().getName());
        values.put("json", new Gson().toJson(record));
        db().insert("records", null, values);
    }
}
