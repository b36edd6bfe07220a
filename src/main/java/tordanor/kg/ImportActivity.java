/*
 * Shows a progress screen while ImportService loads bundled data. onCreate starts the service, and
 * a broadcast receiver reacts to its reports. The receiver is registered only between onResume and
 * onPause, so broadcasts sent while paused are missed. Progress reports move the bar and counter,
 * an error shows the message, and success opens MainActivity in a fresh task and finishes this
 * screen.
 */
package tordanor.kg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import timber.log.Timber;

public class ImportActivity extends AppCompatActivity {

    private Context mContext = this;

    private TextView txtVersion, txtProgress, txtStatus;

    private ProgressBar mProgressBar;
    /**
     * Becomes true on the first onResume, so each later onPause unregisters the receiver
     * registered by the matching resume.
     */
    private boolean registered = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_import);

        mProgressBar = findViewById(R.id.progress_bar);
        txtVersion = findViewById(R.id.text_1);
        txtProgress = findViewById(R.id.text_2);
        txtStatus = findViewById(R.id.text_3);
        Timber.e("onCreate %s", "ImportActivity");

        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            // Shown as the localized label followed by versionName, or left blank if the package
            // lookup fails.
            txtVersion.setText(getString(R.string.version) + " " + pInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            txtVersion.setText("");
        }

        Intent i = new Intent(this, ImportService.class);
        // The import starts here, and its results arrive only through the receiver below.
        startService(i);

    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();

            // A broadcast without extras is ignored.
            if (bundle != null) {
                // Missing keys read as 0 or null, so a zero result code falls to the default
                // branch and just updates progress.
                int result = bundle.getInt(ImportService.RESULT);
                String msg = bundle.getString(ImportService.MSG);
                int progress = bundle.getInt(ImportService.PROGRESS);
                switch (result) {
                    case ImportService.RESULT_OK:
                        Intent i = new Intent(mContext, MainActivity.class);
                        // NEW_TASK with CLEAR_TASK discards the current task, so Back from
                        // MainActivity does not return to this screen.
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);
                        finish();
                        Timber.e("onCreate %s", "start MainActivity");
                        break;
                    case ImportService.RESULT_IN_PROCESS:
                        updateStatus(progress);
                        break;
                    case ImportService.RESULT_ERROR:
                        // An error leaves the progress bar and counter where they were and shows
                        // the service's message.
                        txtStatus.setText(msg);
                        break;
                    default:
                        updateStatus(progress);
                        break;
                }
            }
        }
    };


    @Override
    protected void onResume() {
        super.onResume();
        registered = true;
        registerReceiver(receiver, new IntentFilter(ImportService.NOTIFICATION));
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (registered)
            unregisterReceiver(receiver);
    }


    private void updateStatus(int progress) {
        // Progress is shown out of 100. For example, 42 shows "42/100" and sets the bar to 42.
        txtProgress.setText(progress + "/100");
        mProgressBar.setProgress(progress);
    }


}
