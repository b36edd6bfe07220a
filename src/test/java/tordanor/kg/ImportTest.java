/*
 * Checks the first-run import: a launch on an empty database passes through ImportActivity and
 * ImportService and ends on the home screen with counts from the raw files. The second test drives
 * the import screen by hand, by broadcasting progress and by running the service with a swapped
 * dictionary file.
 */
package tordanor.kg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static tordanor.kg.Ui.*;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.widget.ProgressBar;

import db.DBDict;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImportTest {

    @Test
    public void firstStartImportsTheDataAndOpensHome() {
        // The database is empty: MainActivity hands over to ImportActivity, whose service loads
        // the raw files and whose RESULT_OK brings MainActivity back.
        MainActivity main = AppStart.launch();

        assertFalse(main.isFinishing());
        assertEquals("Слов: 14", text(main.getWindow().getDecorView(), R.id.text_count_freqs));
        assertEquals("Фраз: 33", text(main.getWindow().getDecorView(), R.id.text_count_phrases));
        assertFalse(new DBDict(main).isEmpty());
    }

    @Test
    public void importScreenShowsVersionProgressAndTheServiceError() {
        // Launching first imports the data; the import screen is then built on its own.
        AppStart.launch();
        Activity screen = Robolectric.buildActivity(ImportActivity.class).setup().get();
        assertEquals("Версия 1.0", text(screen.getWindow().getDecorView(), R.id.text_1));

        // The broadcast reaches the screen's receiver only once the main looper runs, hence the
        // idle below.
        screen.sendBroadcast(new Intent(ImportService.NOTIFICATION)
                .putExtra(ImportService.RESULT, ImportService.RESULT_IN_PROCESS)
                .putExtra(ImportService.PROGRESS, 42));
        idle();
        assertEquals("42/100", text(screen.getWindow().getDecorView(), R.id.text_2));
        assertEquals(42, ((ProgressBar) screen.findViewById(R.id.progress_bar)).getProgress());

        // A dictionary line with fewer than five fields, here an empty one, ends the import with
        // the error, and the rows imported before stay.
        Resources res = screen.getResources();
        ImportService service = new ImportService() {
            {
                // The anonymous subclass attaches the application as its context so the service
                // can open resources and the database without being started as a service.
                attachBaseContext(screen.getApplication());
            }

            @Override
            public Resources getResources() {
                return new Resources(res.getAssets(), res.getDisplayMetrics(), res.getConfiguration()) {
                    @Override
                    public InputStream openRawResource(int id) {
                        // Only R.raw.dict is replaced, by a single newline; every other raw file
                        // is read as usual.
                        return id == R.raw.dict ? new ByteArrayInputStream("\n".getBytes()) : res.openRawResource(id);
                    }
                };
            }
        };
        // Runs the service's work on the test thread; its error broadcast is delivered by the idle
        // that follows.
        service.onHandleIntent(new Intent());
        idle();
        assertEquals(screen.getString(R.string.error_while_initialization), text(screen.getWindow().getDecorView(), R.id.text_3));
        assertFalse(screen.isFinishing());
        assertFalse(new DBDict(screen).isEmpty());
    }
}
