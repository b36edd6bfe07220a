package tordanor.kg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static tordanor.kg.Ui.*;

import android.app.Activity;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import dictserver.DictServer;

import includes.Defines;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OnlineDictTest {

    private static final int[] FILTERS = {R.id.btn_filter_kg_ru, R.id.btn_filter_ru_kg, R.id.btn_filter_en_kg,
            R.id.btn_filter_kg_en, R.id.btn_filter_kg_tr, R.id.btn_filter_tr_kg, R.id.btn_filter_kg_kg, R.id.btn_filter_ru_ru};

    private DictServer server;

    @Before
    public void startServer() throws Exception {
        server = new DictServer();
        Defines.BASE_URL = server.baseUrl();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Opens the online screen from the results of a search for word, as a user does, and waits
     * for the server's answer.
     */
    private Activity openOnline(String word) throws InterruptedException {
        MainActivity main = AppStart.launch();
        search(main, word);
        click(main, R.id.btn_online);
        Activity online = next();
        awaitAnswer(online, 0);
        return online;
    }

    /**
     * loopj may deliver onFinish, which stops the refresh, before onSuccess, which fills the list,
     * so this waits for both: the refresh to stop and the row count to leave before.
     */
    private static void awaitAnswer(Activity online, int before) throws InterruptedException {
        SwipeRefreshLayout refresh = online.findViewById(R.id.swipe_refresh_layout);
        for (int i = 0; i < 200 && (refresh.isRefreshing() || list(online).getAdapter().getItemCount() == before); i++) {
            Thread.sleep(25);
            idle();
        }
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void aWordInSeveralDirectionsGivesItsRowsAndFilters() throws Exception {
        Activity online = openOnline("суу");

        // Five entries hold суу (суук among them), then one ad.
        assertEquals(6, list(online).getAdapter().getItemCount());
        assertEquals("суу", text(row(online, 0), R.id.text_word));
        assertEquals("вода; суу ичүү пить воду", text(row(online, 0), R.id.text_desc));
        int[] shownFilters = {R.id.btn_filter_kg_ru, R.id.btn_filter_kg_en, R.id.btn_filter_kg_tr, R.id.btn_filter_kg_kg};
        for (int id : FILTERS) {
            boolean expected = Arrays.stream(shownFilters).anyMatch(s -> s == id);
            assertEquals(online.getResources().getResourceEntryName(id), expected, shown(online, id));
        }

        click(online, R.id.btn_filter_kg_ru);
        assertEquals(2, list(online).getAdapter().getItemCount());
        assertEquals("суук", text(row(online, 1), R.id.text_word));
    }

    @Test
    public void aWordWithNoEntriesLeavesNoRowsAndNoFilters() throws Exception {
        Activity online = openOnline("жылдыз");

        // Only the ad that insertAdsInItems adds to five or fewer results.
        assertEquals(1, list(online).getAdapter().getItemCount());
        assertNull(row(online, 0).findViewById(R.id.text_word));
        for (int id : FILTERS) {
            assertFalse(shown(online, id));
        }
    }

    @Test
    public void pullingTheListDownSearchesAgain() throws Exception {
        Activity online = openOnline("китеп");
        SwipeRefreshLayout refresh = online.findViewById(R.id.swipe_refresh_layout);
        click(online, R.id.btn_filter_kg_tr);
        assertEquals(1, list(online).getAdapter().getItemCount());

        refresh.setRefreshing(true);
        ((OnlineDictActivity) online).onRefresh();
        awaitAnswer(online, 1);
        // The three китеп entries again, and the ad.
        assertEquals(4, list(online).getAdapter().getItemCount());
    }
}
