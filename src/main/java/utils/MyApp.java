/*
 * Application subclass whose startup only runs the framework's default onCreate.
 */
package utils;

import android.app.Application;

public class MyApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
