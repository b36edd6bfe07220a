/*
 * Runs the data import on the IntentService worker thread: phrases first, then the dictionary,
 * then frequent words, all from raw resources. Dictionary rows are rewritten inside one
 * transaction that first empties the table. If it fails, the transaction is rolled back and the
 * old rows stay. Progress and the final outcome go out as broadcasts on the NOTIFICATION action,
 * which ImportActivity filters on.
 */
package tordanor.kg;

import android.app.IntentService;
import android.content.Intent;

import db.DBDict;
import db.DBFreqWords;
import db.DBPhrases;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class ImportService extends IntentService {
    /**
     * Broadcast action that receivers must filter on to get progress and results.
     */
    public static final String NOTIFICATION = "kg.tordanor";
    public static final String RESULT = "result";
    public static final String PROGRESS = "progress";
    public static final String MSG = "msg";

    /**
     * Result codes sent in the RESULT extra. IN_PROCESS carries progress, ERROR carries a message
     * and OK ends the import.
     */
    public static final int RESULT_OK = 1;
    public static final int RESULT_ERROR = 2;
    public static final int RESULT_IN_PROCESS = 3;

    public ImportService() {
        super("ImportService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        // The first report lets the screen show zero before any parsing.
        publishResults(0, RESULT_IN_PROCESS, "");

        DBPhrases dbPhrases = new DBPhrases(getApplicationContext());
        // Phrases are parsed before the dictionary transaction opens, so a dictionary failure does
        // not undo them.
        dbPhrases.parseRows(getResources().openRawResource(R.raw.phrases));
        BufferedReader reader = new BufferedReader(new InputStreamReader(getResources().openRawResource(R.raw.dict)));

        DBDict dbDict = new DBDict(getApplicationContext());

        // do the transaction
        boolean isError = false;
        try {
            dbDict.db.beginTransaction();
            // The table is emptied inside the transaction, so a rollback restores the previous
            // rows.
            dbDict.db.execSQL("DELETE FROM " + DBDict.TABLE_NAME);
            String line;
            int progress = 0;
            while ((line = reader.readLine()) != null) {
                // Each line needs at least five fields separated by "<n>". A shorter line throws
                // and is reported as an error, and finally then rolls the transaction back.
                String[] rowData = line.split("<n>");

                dbDict.setRecords(rowData[0], rowData[1], rowData[2], rowData[3], rowData[4]);
                if (progress % 1000 == 0)
                    publishResults(progress / 1000, RESULT_IN_PROCESS, "");
                progress++;
            }

            // Without this mark, endTransaction rolls back both the delete and the inserts.
            dbDict.db.setTransactionSuccessful();
        } catch (IOException | ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
            isError = true;
            // The error broadcast carries progress 100 and a localized message that the activity
            // displays.
            publishResults(100, RESULT_ERROR, getString(R.string.error_while_initialization));
        } finally {
            // In finally, so the transaction ends and the reader closes whether parsing succeeded
            // or threw.
            dbDict.db.endTransaction();
            try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (isError) {
            // On error the frequent-words step and the OK broadcast are skipped, so the activity
            // stays on its error message.
            return;
        }

        // 99 marks the dictionary as done while frequent words still load.
        publishResults(99, RESULT_IN_PROCESS, "");


        DBFreqWords dbFreqWords = new DBFreqWords(getApplicationContext());
        dbFreqWords.parseRows(getResources().openRawResource(R.raw.freq_words));

        // RESULT_OK makes ImportActivity open MainActivity.
        publishResults(100, RESULT_OK, "");

    }


    /**
     * Each call sends one broadcast carrying the message, the progress and the result code under
     * the MSG, PROGRESS and RESULT keys.
     */
    private void publishResults(int progress, int result, String msg) {
        Intent intent = new Intent(NOTIFICATION);
        intent.putExtra(MSG, msg);
        intent.putExtra(PROGRESS, progress);
        intent.putExtra(RESULT, result);
        sendBroadcast(intent);
    }


}
