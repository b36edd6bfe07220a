/*
 * Exercises the online dictionary screen and HttpClient against a local DictServer started for
 * each test. Answers come on loopj's worker threads and are handed to the main looper, so tests
 * poll with waitFor and awaitAnswer rather than a single idle. openOnline reaches the screen the
 * way a user does, from a search on the home screen.
 */
package tordanor.kg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static tordanor.kg.Ui.*;

import android.app.Activity;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import db.DBFavorites;

import dictserver.DictServer;

import includes.Defines;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import utils.HttpClient;

@RunWith(RobolectricTestRunner.class)
public class OnlineDictTest {

    /**
     * All eight direction filter buttons; tests check which of them are shown.
     */
    private static final int[] FILTERS = {R.id.btn_filter_kg_ru, R.id.btn_filter_ru_kg, R.id.btn_filter_en_kg,
            R.id.btn_filter_kg_en, R.id.btn_filter_kg_tr, R.id.btn_filter_tr_kg, R.id.btn_filter_kg_kg, R.id.btn_filter_ru_ru};

    private DictServer server;

    @Before
    public void startServer() throws Exception {
        // A fresh server for each test, stopped after it by stopServer.
        server = new DictServer();
        // BASE_URL is static and read by the app, so each test points it at its own server before
        // launching.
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
        // The list starts empty, so any row count other than 0 means the answer arrived.
        awaitAnswer(online, 0);
        return online;
    }

    /**
     * loopj may deliver onFinish, which stops the refresh, before onSuccess, which fills the list,
     * so this waits for both: the refresh to stop and the row count to leave before.
     */
    private static void awaitAnswer(Activity online, int before) throws InterruptedException {
        SwipeRefreshLayout refresh = online.findViewById(R.id.swipe_refresh_layout);
        waitFor(() -> !refresh.isRefreshing() && list(online).getAdapter().getItemCount() != before);
        // waitFor gives up silently when its time runs out, so this fails the test if the refresh
        // never stopped.
        assertFalse(refresh.isRefreshing());
    }

    /**
     * Runs the main thread, where loopj delivers its answers, until done or five seconds pass.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // 200 rounds of 25 ms make the five seconds; the loop ends early once done holds.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            // The sleep lets the worker thread finish; idle then runs the callbacks it posted.
            Thread.sleep(25);
            idle();
        }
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
            // A filter must be shown exactly when it is in shownFilters; the failure message names
            // the button.
            boolean expected = Arrays.stream(shownFilters).anyMatch(s -> s == id);
            assertEquals(online.getResources().getResourceEntryName(id), expected, shown(online, id));
        }

        // The kg_ru filter leaves суу and суук.
        click(online, R.id.btn_filter_kg_ru);
        assertEquals(2, list(online).getAdapter().getItemCount());
        assertEquals("суук", text(row(online, 1), R.id.text_word));

        click(online, R.id.btn_filter_kg_tr);
        row(online, 0).findViewById(R.id.btn_share).performClick();
        // In the kg_tr direction the translation of суу is su.
        assertEquals("суу\n\nsu\n\n" + online.getString(R.string.app_name) + "\n" + STORE_LINK, shared());
        row(online, 0).findViewById(R.id.btn_fav).performClick();
        // The favorite is stored with the label of the filter's direction.
        assertEquals(Arrays.asList(online.getString(R.string.kg_tr)), column(new DBFavorites(online).getRecords(), DBFavorites.ROW_TYPE));
    }

    @Test
    public void aWordWithNoEntriesLeavesNoRowsAndNoFilters() throws Exception {
        Activity online = openOnline("жылдыз");

        // Only the ad that insertAdsInItems adds to five or fewer results.
        assertEquals(1, list(online).getAdapter().getItemCount());
        // The ad row has no word view.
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
        // Only one row is left under the kg_tr filter.
        assertEquals(1, list(online).getAdapter().getItemCount());

        // A swipe sets refreshing before onRefresh; this does the same by hand, then waits for the
        // count to leave the filtered 1.
        refresh.setRefreshing(true);
        ((OnlineDictActivity) online).onRefresh();
        awaitAnswer(online, 1);
        // The three китеп entries again, and the ad.
        assertEquals(4, list(online).getAdapter().getItemCount());
    }

    @Test
    public void postSendsJsonToTheBaseUrlAndDownloadFetchesTheUrlAsGiven() throws Exception {
        AtomicReference<JSONArray> posted = new AtomicReference<>();
        // The posted body asks for суук; the server's JSON array answer holds one entry.
        HttpClient.post(RuntimeEnvironment.getApplication(), new StringEntity("{\"wr\":\"суук\"}", "UTF-8"),
                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                        posted.set(response);
                    }
                });
        waitFor(() -> posted.get() != null);
        assertEquals(1, posted.get().length());
        assertEquals("суук", posted.get().getJSONObject(0).getString("word"));

        // BASE_URL in front would make the server look for a whole URL, and find nothing.
        AtomicReference<File> downloaded = new AtomicReference<>();
        HttpClient.download(server.baseUrl() + "китеп", new FileAsyncHttpResponseHandler(RuntimeEnvironment.getApplication()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, File file) {
                downloaded.set(file);
            }

            // On failure nothing is set, so waitFor runs its full five seconds and the read below
            // fails.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
            }
        });
        waitFor(() -> downloaded.get() != null);
        // The downloaded file holds a JSON array with the three китеп entries.
        assertEquals(3, new JSONArray(new String(Files.readAllBytes(downloaded.get().toPath()), StandardCharsets.UTF_8)).length());
    }
}
