package app.log;

import android.util.Log;

/**
 * Static logger switched by enabled and filtered by level. Verbose logs only at level 0, debug at
 * 1 or below, info at 2 or below, and error(tag, msg) at 4 or below.
 * Messages pass only while enabled is true and level is at or below the method's threshold:
 * verbose 0, debug 1, info 2, error 4.
 */
public class AppLog {

    public final static String TAG = "PLAYER";

    /**
     * Higher values silence more categories. The default 0 lets every category through once
     * enabled is set.
     */
    public static int level = 0;

    public static boolean enabled = false;

    public static void setEnabled(boolean enabled) {
        AppLog.enabled = enabled;
    }

    public static void verbose(String tag, String msg) {
        if (!enabled) {
            return;
        }

        if (level > 0) {
            return; // skip verbose
        }

        Log.v(tag, msg);
    }

    public static void verboseFormat(String tag, String msgfmt, Object... args) {
        if (!enabled) {
            return;
        }

        if (level > 0) {
            return; // skip verbose
        }

        // String.format runs only when arguments are given, so a message with a literal '%' and no
        // arguments is logged unchanged.
        if (args.length > 0) {
            msgfmt = String.format(msgfmt, args);
        }

        Log.v(tag, msgfmt);
    }

    public static void verbose(String msg) {
        verbose(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        if (!enabled) {
            return;
        }

        if (level > 1) {
            return; // skip debug
        }

        Log.d(tag, msg);
    }

    public static void debugFormat(String tag, String msgfmt, Object... args) {
        if (!enabled) {
            return;
        }

        if (level > 1) {
            return; // skip debug
        }

        // Formats only when arguments are given, so a message with a literal % is logged unchanged
        // when there are none.
        if (args.length > 0) {
            msgfmt = String.format(msgfmt, args);
        }

        Log.d(tag, msgfmt);
    }

    public static void info(String tag, String msg) {
        if (!enabled) {
            return;
        }

        if (level > 2) {
            return;
        }

        Log.i(tag, msg);
    }

    public static void infoFormat(String tag, String msgfmt, Object... args) {
        if (!enabled) {
            return;
        }

        if (level > 2) {
            return;
        }

        if (args.length > 0) {
            msgfmt = String.format(msgfmt, args);
        }

        Log.i(tag, msgfmt);
    }

    /**
     * 错误日志打印，始终输出
     * This overload skips both checks, so it writes even while logging is disabled.
     *
     * @param msg 错误信息
     */
    public static void error(String msg) {
        // Unlike the other methods, this ignores both enabled and level and always writes under
        // TAG.
        Log.e(TAG, msg);
    }

    /**
     * 错误日志打印
     *
     * @param tag 标签
     * @param msg 错误信息
     */
    public static void error(String tag, String msg) {
        if (!enabled) {
            return;
        }

        if (level > 4) {
            return;
        }

        Log.e(tag, msg);
    }
}
