package tordanor.kg;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

/**
 * What a user does on the screens, for the tests.
 */
final class Ui {

    static final String STORE_LINK = "https://play.google.com/store/apps/details?id=tordanor.kg";

    /**
     * Runs what the main thread has queued, layout passes included.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * Taps the home screen card that holds the view id.
     */
    static void card(MainActivity main, int id) {
        ((View) main.findViewById(id).getParent()).performClick();
        idle();
    }

    static void search(MainActivity main, String word) {
        ((TextView) main.findViewById(R.id.edit_query)).setText(word);
        click(main, R.id.image_search);
    }

    /**
     * The activity that the app asked to start last, started as the host does.
     */
    static Activity next() {
        return AppStart.run(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * The text that the last share handed to the system chooser.
     */
    static String shared() {
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    /**
     * The values of one column, row by row; the cursor is closed.
     */
    static List<String> column(Cursor cursor, String name) {
        List<String> values = new ArrayList<>();
        while (cursor.moveToNext()) {
            values.add(cursor.getString(cursor.getColumnIndexOrThrow(name)));
        }
        cursor.close();
        return values;
    }

    static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.recycler_view);
    }

    static View row(Activity activity, int position) {
        idle();
        return list(activity).findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
