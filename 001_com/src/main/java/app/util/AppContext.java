/*
 * Keeps one application-wide Context in a static field; init must run before any getAppContext
 * call.
 */
package app.util;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;

public class AppContext {

    @SuppressLint("StaticFieldLeak")
    public static Context appContext;

    public static void init(@NonNull Context context) {
        appContext = context.getApplicationContext();
    }

    public static Context getAppContext() {
        if (appContext != null) {
            return appContext;
        }
        // Reached when init was never called, so callers fail fast here.
        throw new NullPointerException("should be initialized in application");
    }

}
