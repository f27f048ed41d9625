package app.sdk.core.player.engine;

import android.util.Log;

/**
 * The playback engine's log: written once registered with {@link ServiceManager}, at or above the
 * level set (android.util.Log priorities; 8 is above ASSERT and silences it).
 */
public final class LoggerService {
    private static int logLevel = Log.DEBUG;

    private LoggerService() {
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static void log(String message) {
        if (logLevel <= Log.DEBUG && ServiceManager.isRegistered(LoggerService.class)) {
            Log.d("VideoPlayer", message);
        }
    }
}
