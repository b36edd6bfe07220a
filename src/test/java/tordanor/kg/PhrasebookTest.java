/*
 * Checks the phrasebook on imported data: the topic list, one topic's phrases, the frequent words
 * in file order, and the category and search queries of DBPhrases.
 */
package tordanor.kg;

import static org.junit.Assert.assertEquals;
import static tordanor.kg.Ui.*;

import android.app.Activity;
import android.view.View;

import db.DBPhrases;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhrasebookTest {

    @Test
    public void aTappedTopicListsItsPhrasesOnly() {
        MainActivity main = AppStart.launch();
        card(main, R.id.text_count_phrases);
        Activity topics = next();
        assertEquals(22, list(topics).getAdapter().getItemCount());

        // Scrolling first makes the RecyclerView lay out a view for position 14 before it is
        // looked up.
        list(topics).scrollToPosition(14);
        View greeting = row(topics, 14);
        assertEquals("Приветствие", text(greeting, R.id.text));
        greeting.performClick();
        Activity phrases = next();

        // The topic name becomes the title through getRecords.
        assertEquals("Приветствие", phrases.getTitle().toString());
        // Only the three phrases of this topic, not those of others.
        assertEquals(3, list(phrases).getAdapter().getItemCount());
        View first = row(phrases, 0);
        assertEquals("Кандайсыз?", text(first, R.id.text_kg));
        assertEquals("How are you?", text(first, R.id.text_en));
        assertEquals("Как вы?", text(first, R.id.text_ru));
    }

    @Test
    public void frequentWordsAreListedInFileOrder() {
        MainActivity main = AppStart.launch();
        // The frequent-words card opens the screen titled with R.string.freq_words.
        card(main, R.id.text_count_freqs);
        Activity words = next();

        assertEquals(main.getString(R.string.freq_words), words.getTitle().toString());
        // Fourteen, as on the home screen's counter in ImportTest.
        assertEquals(14, list(words).getAdapter().getItemCount());
        assertEquals("мен", text(row(words, 0), R.id.text_kg));
        assertEquals("сен", text(row(words, 1), R.id.text_kg));
        assertEquals("you", text(row(words, 1), R.id.text_en));
        assertEquals("ты", text(row(words, 1), R.id.text_ru));
    }

    @Test
    public void everyTopicHasPhrasesAndSearchMatchesAnyLanguageInAnyCase() {
        MainActivity main = AppStart.launch();
        DBPhrases phrases = new DBPhrases(main);
        String[] topics = main.getResources().getStringArray(R.array.topics);
        // Sorted to match the order getCategories returns; the two lists must match in full.
        Arrays.sort(topics);
        assertEquals(Arrays.asList(topics), column(phrases.getCategories(), DBPhrases.ROW_CATEGORY));

        // An upper-case query finds the mixed-case Kyrgyz text.
        assertEquals(Arrays.asList("Салам!", "Саламатсызбы!"), column(phrases.getSearchPhrases("САЛАМ"), DBPhrases.ROW_NAME_KG));
        // HOW finds phrases by their English text; the expected order is alphabetical by Kyrgyz.
        assertEquals(Arrays.asList("Аэропортко кантип барам?", "Бул канча турат?", "Кандайсыз?"),
                column(phrases.getSearchPhrases("HOW"), DBPhrases.ROW_NAME_KG));
        // A Russian word stem matches part of a word.
        assertEquals(Arrays.asList("Саламатсызбы!"), column(phrases.getSearchPhrases("здравств"), DBPhrases.ROW_NAME_KG));
        // The quote is escaped, not taken as the literal's end.
        assertEquals(Arrays.asList("Саат беште жолугалы."), column(phrases.getSearchPhrases("Let's"), DBPhrases.ROW_NAME_KG));
    }
}
