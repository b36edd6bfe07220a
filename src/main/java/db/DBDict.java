/*
 * Reads and writes the dictionary table through the shared writable database from the
 * DatabaseHelper singleton. Searching picks between a substring match and an exact match,
 * depending on the query length. Rows are written by _id with replace, so writing the same id
 * twice overwrites the row.
 */
package db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DBDict {
    public static final String TABLE_NAME = "tbl_dict";
    public static final String ROW_ID = "_id";
    public static final String ROW_WORD = "word";
    public static final String ROW_SEARCH_WORD = "search_word";
    public static final String ROW_TRANSLATION = "translation";
    public static final String ROW_DIRECTION = "direction";

    private DatabaseHelper dbHelper;
    /**
     * The same handle that getDatabase returns, also exposed directly as a public field.
     */
    public SQLiteDatabase db;

    public DBDict(Context cx) {
        dbHelper = DatabaseHelper.getInstance(cx);
        db = dbHelper.getWritableDatabase();
    }

    public SQLiteDatabase getDatabase() {
        return db;
    }

    public Cursor getSearched(String word) {
        Cursor cur;
        // Queries longer than three characters match anywhere in search_word, so "book" becomes
        // LIKE '%book%'. Shorter ones have no wildcard, so "cat" matches only a search_word equal
        // to "cat<br>".
        if (word.length() > 3) {
            cur = db.rawQuery("SELECT " + ROW_ID + ", " + ROW_WORD + ", " + ROW_TRANSLATION + ", " + ROW_DIRECTION + " FROM " + TABLE_NAME + " WHERE " + ROW_SEARCH_WORD + " LIKE " + DatabaseHelper.clear("%" + word + "%"), null);
        } else {
            cur = db.rawQuery("SELECT " + ROW_ID + ", " + ROW_WORD + ", " + ROW_TRANSLATION + ", " + ROW_DIRECTION + " FROM " + TABLE_NAME + " WHERE " + ROW_SEARCH_WORD + " LIKE " + DatabaseHelper.clear(word + "<br>"), null);
        }
        return cur;
    }

    public void setRecords(String _id, String word, String searchWord, String translation, String direction) {
        ContentValues cv = new ContentValues();
        cv.put(ROW_ID, _id);
        cv.put(ROW_WORD, word);
        cv.put(ROW_SEARCH_WORD, searchWord);
        cv.put(ROW_TRANSLATION, translation);
        cv.put(ROW_DIRECTION, direction);
        // Replace deletes any row that conflicts on _id and then inserts, so loading an entry
        // again updates it in place.
        db.replace(TABLE_NAME, null, cv);
    }

    public boolean isEmpty() {
        Cursor cur = db.rawQuery("SELECT " + ROW_ID + " FROM " + TABLE_NAME + " LIMIT 1", null);
        if (cur.moveToFirst()) {
            cur.close();
            return false;
        }
        cur.close();
        return true;
    }
}
