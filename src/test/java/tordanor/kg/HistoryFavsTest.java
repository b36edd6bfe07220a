/*
 * Drives the history and favorites screens from a freshly launched app and checks both the lists
 * and the tables behind them. Screens are reached through the home cards, and results between
 * activities are handed over by hand.
 */
package tordanor.kg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tordanor.kg.Ui.*;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import db.DBFavorites;
import db.DBRecentSearches;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HistoryFavsTest {

    @Test
    public void aTappedSearchComesBackAndIsSearchedAgain() {
        MainActivity main = AppStart.launch();
        search(main, "тоо");
        click(main, R.id.image_reset_search);
        search(main, "китеп");
        click(main, R.id.image_reset_search);
        search(main, "көл");
        click(main, R.id.image_reset_search);

        card(main, R.id.text_count_history);
        // Peeked, not taken, so the intent is still queued for next() and can be paired with the
        // history's result below.
        Intent request = shadowOf(main).peekNextStartedActivity();
        Activity history = next();
        assertEquals(3, list(history).getAdapter().getItemCount());
        // Newest first: көл was searched last.
        assertEquals("көл", text(row(history, 0), R.id.text));

        row(history, 0).findViewById(R.id.btn_delete).performClick();
        assertEquals(2, new DBRecentSearches(main).getCount());
        assertEquals("китеп", text(row(history, 0), R.id.text));

        // After the delete the rows are китеп then тоо, so this taps тоо.
        row(history, 1).performClick();
        assertTrue(history.isFinishing());
        // Robolectric does not return results by itself; this hands the finishing screen's code
        // and intent to main as onActivityResult would get them.
        shadowOf(main).receiveResult(request,
                shadowOf(history).getResultCode(), shadowOf(history).getResultIntent());
        idle();
        assertEquals("тоо", ((TextView) main.findViewById(R.id.edit_query)).getText().toString());
        assertEquals("тоо", text(row(main, 0), R.id.text_word));
    }

    @Test
    public void anEntryAddedFromResultsIsListedAndRemoved() {
        MainActivity main = AppStart.launch();
        search(main, "суу");
        row(main, 0).findViewById(R.id.btn_fav).performClick();
        row(main, 1).findViewById(R.id.btn_fav).performClick();
        // Back leaves the results for the home screen with its cards.
        main.onBackPressed();

        card(main, R.id.text_count_favs);
        Activity favs = next();
        // A word is kept once: the second суу is not added.
        assertEquals(1, list(favs).getAdapter().getItemCount());
        assertEquals("вода", text(row(favs, 0), R.id.text_desc));
        assertTrue(shown(favs, R.id.btn_filter_kg_ru));
        row(favs, 0).findViewById(R.id.btn_share).performClick();
        // Shared text is the word, a blank line, the translation, a blank line, the app name, then
        // the store link.
        assertEquals("суу\n\nвода\n\n" + favs.getString(R.string.app_name) + "\n" + STORE_LINK, shared());

        row(favs, 0).findViewById(R.id.btn_unfav).performClick();
        assertEquals(0, list(favs).getAdapter().getItemCount());
        assertEquals(0, new DBFavorites(main).getCount());
    }
}
