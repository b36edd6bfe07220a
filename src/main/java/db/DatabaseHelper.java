/*
 * Owns the single SQLite file that every table class here opens through getInstance. onCreate
 * defines the phrases, frequent-words, dictionary, favorites and recent-searches tables. onUpgrade
 * drops only the frequent-words table and reruns onCreate. clear quotes a string so it can be
 * pasted into raw SQL as a literal.
 */
package db;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "dbase";
    /**
     * Raising this number makes the next open call onUpgrade with the stored version.
     */
    private static final int DATABASE_VERSION = 4;

    private static DatabaseHelper mInstance = null;
    /**
     * The first caller's application context is kept rather than an activity, so the cached helper
     * outlives any single screen. Later calls return the same helper, whatever context they pass.
     */
    public static DatabaseHelper getInstance(Context cx) {
        if (mInstance == null) {
            mInstance = new DatabaseHelper(cx.getApplicationContext());
        }
        return mInstance;
    }

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Each table uses IF NOT EXISTS, so onUpgrade can call this again and only the dropped table
     * is actually recreated.
     */
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(
                "CREATE TABLE IF NOT EXISTS " + DBPhrases.TABLE_NAME + " (" +
                        " " + DBPhrases.ROW_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                        " " + DBPhrases.ROW_CATEGORY + " TEXT NOT NULL," +
                        " " + DBPhrases.ROW_NAME_KG + " TEXT NOT NULL," +
                        " " + DBPhrases.ROW_NAME_EN + " TEXT NOT NULL," +
                        " " + DBPhrases.ROW_NAME_RU + " TEXT NOT NULL," +
                        " " + DBPhrases.ROW_FILE + " TEXT NOT NULL," +
                        " " + DBPhrases.ROW_NAME + " TEXT NOT NULL" +
                ")"
        );

        db.execSQL(
                "CREATE TABLE IF NOT EXISTS " + DBFreqWords.TABLE_NAME + " (" +
                        " " + DBFreqWords.ROW_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                        " " + DBFreqWords.ROW_NAME_KG + " TEXT NOT NULL," +
                        " " + DBFreqWords.ROW_NAME_EN + " TEXT NOT NULL," +
                        " " + DBFreqWords.ROW_NAME_RU + " TEXT NOT NULL," +
                        " " + DBFreqWords.ROW_FILE_NAME + " TEXT NOT NULL" +
                ")"
        );

        db.execSQL(
                "CREATE TABLE IF NOT EXISTS " + DBDict.TABLE_NAME + " (" +
                        " " + DBDict.ROW_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                        " " + DBDict.ROW_WORD + " TEXT NOT NULL," +
                        " " + DBDict.ROW_SEARCH_WORD + " TEXT NOT NULL," +
                        " " + DBDict.ROW_TRANSLATION + " TEXT NOT NULL," +
                        " " + DBDict.ROW_DIRECTION + " TEXT NOT NULL" +
                ")"
        );

        db.execSQL(
                "CREATE TABLE IF NOT EXISTS " + DBFavorites.TABLE_NAME + " (" +
                        " " + DBFavorites.ROW_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                        " " + DBFavorites.ROW_WORD + " TEXT NOT NULL," +
                        " " + DBFavorites.ROW_TRANSLATION + " TEXT NOT NULL," +
                        " " + DBFavorites.ROW_DIRECTION + " TEXT NOT NULL," +
                        " " + DBFavorites.ROW_TYPE + " TEXT NOT NULL," +
                        " " + DBFavorites.ROW_DICTIONARY + " TEXT NOT NULL" +
                ")"
        );

        // time is the millisecond timestamp written by DBRecentSearches.addRecords.
        db.execSQL(
                "CREATE TABLE IF NOT EXISTS " + DBRecentSearches.TABLE_NAME + " (" +
                        " " + DBRecentSearches.ROW_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                        " " + DBRecentSearches.ROW_TIME + " INT NOT NULL," +
                        " " + DBRecentSearches.ROW_WORD + " TEXT NOT NULL" +
                ")"
        );
    }

    /**
     * Runs for any older version and drops only the frequent-words table. The other tables keep
     * their rows and their existing schema, because IF NOT EXISTS skips them in onCreate.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + DBFreqWords.TABLE_NAME);
        onCreate(db);
    }

    /**
     * The result includes the surrounding single quotes, with inner quotes doubled, so it's
     * becomes 'it''s'. Callers concatenate it directly without adding quotes. Percent and
     * underscore characters are not escaped, so they still act as wildcards inside a LIKE pattern.
     */
    public static String clear(String str) {
        return DatabaseUtils.sqlEscapeString(str);
    }
}
