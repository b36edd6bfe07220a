package tordanor.kg;

import android.database.Cursor;

import db.DBFreqWords;

/**
 * Lists the frequent words in file order, each in Kyrgyz with its English and Russian.
 */
public class FreqWordsActivity extends PhrasesActivity {

    @Override
    protected Cursor getRecords() {
        setTitle(R.string.freq_words);
        return new DBFreqWords(this).getRecords();
    }
}
