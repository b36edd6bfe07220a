/*
 * Checks dictionary search on the home screen: results and filters, row actions, short and empty
 * queries, the letter keys, the database's matching rules and how ads are spread through long
 * result lists. Each test starts from a fresh launch with imported data.
 */
package tordanor.kg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tordanor.kg.Ui.*;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import db.DBDict;
import db.DBFavorites;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Test
    public void searchListsMatchesWithTheirDirectionsAndFilters() {
        MainActivity main = AppStart.launch();
        // A capitalised query still finds lower-case суу.
        search(main, "Суу");

        assertTrue(shown(main, R.id.recycler_view));
        // Results take the place of the category buttons.
        assertFalse(shown(main, R.id.layout_category_buttons));
        // Two entries and, as five or fewer were found, one ad after them.
        assertEquals(3, list(main).getAdapter().getItemCount());
        View first = row(main, 0);
        assertEquals("суу", text(first, R.id.text_word));
        assertEquals("вода", text(first, R.id.text_desc));
        assertEquals("Кыргызско-Русский словарь Юдахина", text(first, R.id.text_dict));
        assertTrue(shown(main, R.id.btn_online));
        // Only the filters for directions present in the results are shown.
        assertTrue(shown(main, R.id.btn_filter_kg_ru));
        assertTrue(shown(main, R.id.btn_filter_kg_en));
        assertFalse(shown(main, R.id.btn_filter_ru_kg));
        assertFalse(shown(main, R.id.btn_filter_en_kg));

        click(main, R.id.btn_filter_kg_en);
        // Under the kg_en filter one entry remains and no ad row is counted.
        assertEquals(1, list(main).getAdapter().getItemCount());
        assertEquals("water", text(row(main, 0), R.id.text_desc));

        main.onBackPressed();
        idle();
        assertTrue(shown(main, R.id.layout_category_buttons));
        assertFalse(shown(main, R.id.recycler_view));
        // The search was recorded in history.
        assertEquals("Слов: 1", text(main.getWindow().getDecorView(), R.id.text_count_history));
    }

    @Test
    public void rowActionsCopyShareAndSaveTheEntry() {
        MainActivity main = AppStart.launch();
        search(main, "китеп");
        View first = row(main, 0);

        first.findViewById(R.id.btn_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copied text is the word, a blank line, then the translation.
        assertEquals("китеп\n\nкнига", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        first.findViewById(R.id.btn_share).performClick();
        assertEquals("китеп\n\nкнига\n\n" + main.getString(R.string.app_name) + "\n" + STORE_LINK, shared());

        first.findViewById(R.id.btn_fav).performClick();
        assertEquals(main.getString(R.string.added_to_favs), ShadowToast.getTextOfLatestToast());
        // The entry is now a favorite, stored under its word.
        assertEquals(Arrays.asList("китеп"), column(new DBFavorites(main).getRecords(), DBFavorites.ROW_WORD));
    }

    @Test
    public void emptyShortAndKeyboardSearches() {
        MainActivity main = AppStart.launch();
        search(main, "к");
        // A one-letter query does not search; home stays shown.
        assertTrue(shown(main, R.id.layout_category_buttons));

        TextView query = main.findViewById(R.id.edit_query);
        query.setText("жылдыз");
        // The keyboard's search action searches as the button does.
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        assertTrue(shown(main, R.id.layout_empty));
        assertFalse(shown(main, R.id.recycler_view));
        // No match: the empty layout shows and the filters hide.
        assertFalse(shown(main, R.id.layout_lang_filters));

        click(main, R.id.image_reset_search);
        assertTrue(shown(main, R.id.layout_category_buttons));
        assertEquals("", query.getText().toString());
        // Only жылдыз counts; the one-letter query was never searched.
        assertEquals("Слов: 1", text(main.getWindow().getDecorView(), R.id.text_count_history));
    }

    @Test
    public void letterRowShowsWhileTypingAndAppendsItsLetter() {
        MainActivity main = AppStart.launch();
        TextView query = main.findViewById(R.id.edit_query);
        query.requestFocus();
        // Focus on the field shows the letter row.
        assertTrue(shown(main, R.id.layout_support_keys));
        query.setText("к");
        main.findViewById(R.id.layout_support_keys).findViewWithTag("1").performClick();
        main.findViewById(R.id.layout_support_keys).findViewWithTag("3").performClick();
        // Each tagged key appends its letter to the text: к, then ө and ү.
        assertEquals("көү", query.getText().toString());
    }

    @Test
    public void shortQueriesMatchWholeWordsAndLongOnesAnyPart() {
        // Queries DBDict directly; launching only imports the data.
        DBDict dict = new DBDict(AppStart.launch());
        assertEquals(2, count(dict.getSearched("ат")));
        // A three-letter part of китеп finds nothing, as short queries need a whole word.
        assertEquals(0, count(dict.getSearched("кит")));
        // китеп in two directions, and китепкана.
        assertEquals(3, count(dict.getSearched("китеп")));
    }

    /**
     * Counts the rows and closes the cursor.
     */
    private static int count(Cursor cursor) {
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    @Test
    public void adsArePlacedByResultCount() {
        MainActivity main = AppStart.launch();
        DBDict dict = new DBDict(main);
        for (int i = 100; i < 112; i++) {
            // Twelve entries, сөз100 to сөз111, with translations ending in <br>.
            dict.setRecords(String.valueOf(i), "сөз" + i, "сөз" + i + "<br>", "слово<br>", "kg_ru");
        }
        search(main, "сөз1");
        RecyclerView.Adapter<?> adapter = list(main).getAdapter();
        // Twelve entries plus two ads make 14 rows.
        assertEquals(14, adapter.getItemCount());
        // Row 0 is an entry, so its type stands for every entry row.
        int entry = adapter.getItemViewType(0);
        for (int i = 0; i < 14; i++) {
            // Ads sit at positions 4 and 10; every other row is an entry.
            assertEquals("position " + i, i == 4 || i == 10, adapter.getItemViewType(i) != entry);
        }

        // Drops the rows with _id above 106 before searching again.
        dict.getDatabase().execSQL("DELETE FROM tbl_dict WHERE _id > 106");
        search(main, "сөз10");
        assertEquals(7, list(main).getAdapter().getItemCount());
    }

    @Test
    public void cardsOpenTheirScreens() {
        MainActivity main = AppStart.launch();
        card(main, R.id.image_card_5_2);
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        // The card opens a web page by an ACTION_VIEW intent rather than an app screen.
        assertTrue(web.getDataString().contains("perevodchik"));
    }
}
