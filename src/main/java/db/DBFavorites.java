/*
 * Stores favorite entries in the shared database, sorted by word when read back. Inserting is
 * de-duplicated by word, and deleting goes by row id.
 */
package db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

public class DBFavorites {
    public static final String TABLE_NAME = "tbl_favorites";
    public static final String ROW_ID = "_id";
    public static final String ROW_WORD = "word";
    public static final String ROW_TRANSLATION = "translation";
    public static final String ROW_DIRECTION = "direction";
    public static final String ROW_TYPE = "type";
    public static final String ROW_DICTIONARY = "dictionary";

    private DatabaseHelper dbHelper;
    private SQLiteDatabase db;

    public DBFavorites(Context cx) {
        dbHelper = DatabaseHelper.getInstance(cx);
        db = dbHelper.getWritableDatabase();
    }

    public Cursor getRecords() {
        return db.rawQuery("SELECT * FROM " + TABLE_NAME + " ORDER BY " + ROW_WORD, null);
    }

    public void deleteRecord(int id) {
        // The int id is concatenated into the SQL as a number, so no quoting is needed.
        db.execSQL("DELETE FROM " + TABLE_NAME + " WHERE " + ROW_ID + " = " + id);
    }

    /**
     * Inserts only when no favorite has exactly this word. If one exists, the call does nothing,
     * even when its translation or dictionary differ.
     */
    public void setRecord(String word, String translation, String direction, String type, String dict) {
        Cursor cur = db.rawQuery("SELECT " + ROW_ID + " FROM " + TABLE_NAME + " WHERE " + ROW_WORD + " = " + DatabaseUtils.sqlEscapeString(word) + " LIMIT 1", null);
        if (cur.moveToFirst()) {
            cur.close();
        } else {
            cur.close();
            ContentValues cv = new ContentValues();
            cv.put(ROW_WORD, word);
            cv.put(ROW_TRANSLATION, translation);
            cv.put(ROW_DIRECTION, direction);
            cv.put(ROW_TYPE, type);
            cv.put(ROW_DICTIONARY, dict);
            // No _id is supplied, so AUTOINCREMENT assigns a new one and this acts as a plain
            // insert.
            db.replace(TABLE_NAME, null, cv);
        }
    }

    public int getCount() {
        Cursor cur = db.rawQuery("SELECT * FROM " + TABLE_NAME, null);
        // The count comes from fetching every row and reading the cursor size.
        int count = cur.getCount();
        cur.close();
        return count;
    }
}
