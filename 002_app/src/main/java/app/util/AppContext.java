package app.util;

import android.content.Context;

import java.util.Objects;

public class AppContext {

  public static Context appContext;

  /**
   * Keeps the application context rather than the one passed in, so a static field never holds an
   * Activity.
   */
  public static void init(final Context appContext) {
    AppContext.appContext = appContext.getApplicationContext();
  }

  public static Context getAppContext() {
    return Objects.requireNonNull(appContext, "should be initialized in application");
  }

}
