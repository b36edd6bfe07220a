package tordanor.kg;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import db.DatabaseHelper;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start here, with Robolectric as its host: it does the host's part and no more. It
 * launches the manifest's launcher activity as Android does, runs the services and activities
 * that the app starts in turn, and prints the home screen's counters. Run it with
 * {@code mvn -q test -Dtest=AppStart}.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        MainActivity main = launch();
        print(main, R.string.history, R.id.text_count_history);
        print(main, R.string.favs, R.id.text_count_favs);
        print(main, R.string.freq_words, R.id.text_count_freqs);
        print(main, R.string.phrasebook, R.id.text_count_phrases);
    }

    private static void print(Activity activity, int label, int counter) {
        TextView view = activity.findViewById(counter);
        System.out.println(activity.getString(label) + ": " + view.getText());
    }

    /**
     * Starts the app as a new process does and returns the screen that stays up.
     */
    public static MainActivity launch() {
        try {
            // A new process holds no database helper from an earlier one.
            Field helper = DatabaseHelper.class.getDeclaredField("mInstance");
            helper.setAccessible(true);
            helper.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        Application app = RuntimeEnvironment.getApplication();
        return (MainActivity) run(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /**
     * Starts the activity that the intent names, runs the services it starts and delivers what
     * they broadcast; then does the same for the next activity started, if any, and returns the
     * last one.
     */
    public static Activity run(Intent intent) {
        Activity activity = Robolectric.buildActivity(classOf(intent, Activity.class), intent).setup().get();
        Intent service;
        while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Robolectric.buildIntentService(classOf(service, IntentService.class), service).create().handleIntent().destroy();
        }
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? activity : run(next);
    }

    @SuppressWarnings("unchecked")
    private static <T> Class<T> classOf(Intent intent, Class<T> type) {
        try {
            return (Class<T>) Class.forName(intent.getComponent().getClassName()).asSubclass(type);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
