/*
 * Keeps a history of searched words, with each word stored at most once through addRecords.
 * Searching a word again moves it to the newest position. getRecords returns the 50 most recent
 * entries, newest first.
 */
package db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

public class DBRecentSearches {
    public static final String TABLE_NAME = "tbl_recent_searches";
    public static final String ROW_ID = "_id";
    public static final String ROW_WORD = "word";
    public static final String ROW_TIME = "time";

    private DatabaseHelper dbHelper;
    private SQLiteDatabase db;

    public DBRecentSearches(Context cx) {
        dbHelper = DatabaseHelper.getInstance(cx);
        db = dbHelper.getWritableDatabase();
    }

    public Cursor getRecords() {
        // A higher _id means a newer entry, since addRecords always inserts afresh. Only the read
        // is capped at 50, and older rows stay in the table.
        return db.rawQuery("SELECT * FROM " + TABLE_NAME + " ORDER BY " + ROW_ID + " DESC LIMIT 50", null);
    }

    public int getCount() {
        Cursor cur = db.rawQuery("SELECT * FROM " + TABLE_NAME, null);
        int count = cur.getCount();
        cur.close();
        return count;
    }

    public void addRecords(String word) {
        // The lookup is an exact, case-sensitive match on the escaped word.
        Cursor cur = db.rawQuery("SELECT " + ROW_WORD + " FROM " + TABLE_NAME + " WHERE " + ROW_WORD + " = " + DatabaseHelper.clear(word), null);

        if (cur.moveToNext()) {
            // Deleting and reinserting, rather than updating, gives the word a new, larger _id,
            // which moves it to the top of getRecords.
            db.execSQL("DELETE FROM " + TABLE_NAME + " WHERE " + ROW_WORD + " = " + DatabaseUtils.sqlEscapeString(word));
        }
        cur.close();

        ContentValues cv = new ContentValues();
        cv.put(ROW_WORD, word);
        // Stored in milliseconds since the epoch.
        cv.put(ROW_TIME, System.currentTimeMillis());
        db.replace(TABLE_NAME, null, cv);
    }

    public void deleteRecentSearch(String id) {
        // The id is bound as an argument rather than concatenated into the SQL.
        db.execSQL("DELETE FROM " + TABLE_NAME + " WHERE " + ROW_ID + " = ?", new Object[]{id});
    }
}
