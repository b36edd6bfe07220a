/*
 * Stores phrases grouped by category, each with three name columns, a file, and a lowercased
 * search column built from the three names. parseRows replaces the whole table from a
 * semicolon-separated stream in one transaction. The query methods list categories, list phrases
 * in a category, or search the combined name column, each ordered by name_kg.
 */
package db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class DBPhrases {
    public static final String TABLE_NAME = "tbl_phrases";
    public static final String ROW_ID = "_id";
    public static final String ROW_CATEGORY = "category";
    public static final String ROW_NAME_KG = "name_kg";
    public static final String ROW_NAME_EN = "name_en";
    public static final String ROW_NAME_RU = "name_ru";
    public static final String ROW_FILE = "file";
    /**
     * Filled only by parseRows, as name_kg, name_en and name_ru lowercased and joined with single
     * spaces. getSearchPhrases matches against it.
     */
    public static final String ROW_NAME = "name";

    private DatabaseHelper dbHelper;
    private SQLiteDatabase db;

    public DBPhrases(Context cx) {
        dbHelper = DatabaseHelper.getInstance(cx);
        db = dbHelper.getWritableDatabase();
    }

    public Cursor getCategories() {
        // DISTINCT gives each category once, however many phrases it has.
        return db.rawQuery("SELECT DISTINCT " + ROW_CATEGORY + " FROM " + TABLE_NAME + " ORDER BY " + ROW_CATEGORY + " ASC", null);
    }

    public Cursor getPhrases(String category) {
        // The category is bound as a query argument, so no escaping is needed. A null category
        // becomes the text "null" through String.valueOf.
        return db.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE " + ROW_CATEGORY + " = ? ORDER BY " + ROW_NAME_KG + " ASC", new String[]{String.valueOf(category)});
    }

    public Cursor getSearchPhrases(String search) {
        // The query is lowercased to match the lowercase name column, using the default locale.
        search = search.toLowerCase();
        return db.rawQuery(" SELECT * FROM " + TABLE_NAME + " WHERE " + ROW_NAME + " LIKE " + DatabaseHelper.clear("%" + search + "%") + " ORDER BY " + ROW_NAME_KG + " ASC", null);
    }

    public void setRecords(String category, String name_kg, String name_en, String name_ru, String file, String name) {
        ContentValues cv = new ContentValues();
        cv.put(ROW_CATEGORY, category);
        cv.put(ROW_NAME_KG, name_kg);
        cv.put(ROW_NAME_EN, name_en);
        cv.put(ROW_NAME_RU, name_ru);
        cv.put(ROW_FILE, file);
        cv.put(ROW_NAME, name);
        db.replace(TABLE_NAME, null, cv);
    }

    public void parseRows(InputStream inputStream) {
        BufferedReader is = new BufferedReader(new InputStreamReader(inputStream));
        String line;
        String[] rows;
        Log.e("parseRows", "starting parsing");
        try {
            db.beginTransaction();

            // The delete happens inside the transaction, so a failed reload keeps the old phrases.
            db.execSQL("DELETE FROM " + TABLE_NAME);
            while ((line = is.readLine()) != null) {
                rows = line.split (";");
                // Fields are category, then the three names, then the file. For example,
                // "c;A;B;C;f" stores name "a b c". Extra fields are ignored, and fewer than five
                // throw an exception that is not caught here, which rolls the transaction back.
                setRecords(rows[0], rows[1], rows[2], rows[3], rows[4], rows[1].toLowerCase() + " " + rows[2].toLowerCase() + " " + rows[3].toLowerCase());
            }
            db.setTransactionSuccessful();
            Log.e("parseRows", "ending parsing");
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Always runs, so the transaction is closed whether or not it was marked successful.
            db.endTransaction();
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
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

    public int getCount() {
        Cursor cur = db.rawQuery("SELECT * FROM " + TABLE_NAME, null);
        int count = cur.getCount();
        cur.close();
        return count;
    }
}
