package tordanor.kg;

import static org.junit.Assert.assertEquals;
import static tordanor.kg.Ui.*;

import android.app.Activity;
import android.view.View;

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

        list(topics).scrollToPosition(14);
        View greeting = row(topics, 14);
        assertEquals("Приветствие", text(greeting, R.id.text));
        greeting.performClick();
        Activity phrases = next();

        assertEquals("Приветствие", phrases.getTitle().toString());
        assertEquals(3, list(phrases).getAdapter().getItemCount());
        View first = row(phrases, 0);
        assertEquals("Кандайсыз?", text(first, R.id.text_kg));
        assertEquals("How are you?", text(first, R.id.text_en));
        assertEquals("Как вы?", text(first, R.id.text_ru));
    }

    @Test
    public void frequentWordsAreListedInFileOrder() {
        MainActivity main = AppStart.launch();
        card(main, R.id.text_count_freqs);
        Activity words = next();

        assertEquals(main.getString(R.string.freq_words), words.getTitle().toString());
        assertEquals(14, list(words).getAdapter().getItemCount());
        assertEquals("мен", text(row(words, 0), R.id.text_kg));
        assertEquals("сен", text(row(words, 1), R.id.text_kg));
        assertEquals("you", text(row(words, 1), R.id.text_en));
        assertEquals("ты", text(row(words, 1), R.id.text_ru));
    }
}
