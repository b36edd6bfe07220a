/*
 * Holds the list of frequent words, each with three name columns and a file name. parseRows
 * rebuilds the whole table from a text stream inside one transaction. getRecords returns the rows
 * in _id order, which is the order the lines were read.
 */
package db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class DBFreqWords {
    public static final String TABLE_NAME = "tbl_freq_wrods";
    public static final String ROW_ID = "_id";
    public static final String ROW_NAME_KG = "name_kg";
    public static final String ROW_NAME_EN = "name_en";
    public static final String ROW_NAME_RU = "name_ru";
    public static final String ROW_FILE_NAME = "file_name";

    private DatabaseHelper dbHelper;
    private SQLiteDatabase db;

    public DBFreqWords(Context cx) {
        dbHelper = DatabaseHelper.getInstance(cx);
        db = dbHelper.getWritableDatabase();
    }

    public Cursor getRecords() {
        // _id is AUTOINCREMENT and each reload inserts the lines in order, so ascending _id gives
        // back the file order.
        return db.rawQuery("SELECT " + ROW_NAME_KG + ", " + ROW_NAME_EN + ", " + ROW_NAME_RU + ", " + ROW_FILE_NAME + " FROM " + TABLE_NAME + " ORDER BY " + ROW_ID + " ASC", null);
    }

    public void setRecords(String name_kg, String name_en, String name_ru, String file_name) {
        ContentValues cv = new ContentValues();
        cv.put(ROW_NAME_KG, name_kg);
        cv.put(ROW_NAME_EN, name_en);
        cv.put(ROW_NAME_RU, name_ru);
        cv.put(ROW_FILE_NAME, file_name);
        // No _id is passed, so every call adds a new row rather than replacing an existing one.
        db.replace(TABLE_NAME, null, cv);
    }

    /**
     * Each line is split on "<n>" into name_kg, name_en, name_ru and file_name. For example,
     * "a<n>b<n>c<n>d" gives four columns, and any extra fields are ignored. A line with fewer than
     * four fields throws ArrayIndexOutOfBoundsException, which is not caught here.
     */
    public void parseRows(InputStream inputStream) {
        BufferedReader is = new BufferedReader(new InputStreamReader(inputStream));
        String line;
        String[] rows;
        try {
            db.beginTransaction();
            // The old rows are removed inside the transaction, so if any later step fails before
            // setTransactionSuccessful, the delete is rolled back along with the partial inserts.
            db.execSQL("DELETE FROM " + TABLE_NAME);
            while ((line = is.readLine()) != null) {
                rows = line.split("<n>");
                setRecords(rows[0], rows[1], rows[2], rows[3]);
            }
            db.setTransactionSuccessful();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // This runs on every path, including exceptions not caught above, so the transaction
            // is always closed and the reader released.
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
