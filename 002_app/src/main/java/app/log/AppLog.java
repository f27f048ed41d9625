package app.log;

import android.util.Log;

/**
 * Messages pass only while enabled is true and level is at or below the method's threshold:
 * verbose 0, debug 1, info 2, error 4.
 */
public class AppLog {
	public static boolean enabled = false;
	public static int level = 0;

	public static void setEnabled(boolean state) {
		enabled = state;
	}

	public static void verbose(String tag, String message) {
		if (!enabled)
			return;
		if (level > 0)
			return;
		Log.v(tag, message);
	}

	public static void verbose(String message) {
		verbose("PLAYER", message);
	}

	public static void debug(String tag, String message) {
		if (!enabled)
			return;
		if (level > 1)
			return;
		Log.d(tag, message);
	}

	public static void debugFormat(String tag, String message, Object... args) {
		if (!enabled)
			return;
		if (level > 1)
			return;
		// Formats only when arguments are given, so a message with a literal % is logged unchanged
		// when there are none.
		if (args.length > 0)
			message = String.format(message, args);
		Log.d(tag, message);
	}

	public static void verboseFormat(String tag, String message, Object... args) {
		if (!enabled)
			return;
		if (level > 0)
			return;
		if (args.length > 0) {
			message = String.format(message, args);
		}
		Log.v(tag, message);
	}

	/**
	 * This overload skips both checks, so it writes even while logging is disabled.
	 */
	public static void error(String message) {
		Log.e("PLAYER", message);
	}

	public static void info(String tag, String message) {
		if (!enabled)
			return;
		if (level > 2)
			return;
		Log.i(tag, message);
	}

	public static void infoFormat(String tag, String message, Object... args) {
		if (!enabled)
			return;
		if (level > 2)
			return;
		if (args.length > 0) {
			message = String.format(message, args);
		}
		Log.i(tag, message);
	}

	public static void error(String tag, String message) {
		if (!enabled)
			return;
		if (level > 4)
			return;
		Log.e(tag, message);
	}
}
