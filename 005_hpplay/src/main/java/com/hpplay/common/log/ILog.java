/*
 * Declares a logging contract with one method per level; implementers decide where lines go, and
 * callers pick the level by method name and group lines by tag.
 */
package com.hpplay.common.log;

/**
 * A log sink: each level, upper- and lower-case, with or without a Throwable. Returns the line it wrote.
 */
public interface ILog {
    String V(String tag, String msg);

    String v(String tag, String msg);

    String V(String tag, String msg, Throwable tr);

    String v(String tag, String msg, Throwable tr);

    String D(String tag, String msg);

    String d(String tag, String msg);

    String D(String tag, String msg, Throwable tr);

    String d(String tag, String msg, Throwable tr);

    String I(String tag, String msg);

    String i(String tag, String msg);

    String I(String tag, String msg, Throwable tr);

    String i(String tag, String msg, Throwable tr);

    String W(String tag, String msg);

    String w(String tag, String msg);

    String W(String tag, String msg, Throwable tr);

    String w(String tag, String msg, Throwable tr);

    /**
     * Warn is the only level with a form that takes a tag and a Throwable but no message.
     */
    String W(String tag, Throwable tr);

    String w(String tag, Throwable tr);

    String E(String tag, String msg);

    String e(String tag, String msg);

    String E(String tag, String msg, Throwable tr);

    String e(String tag, String msg, Throwable tr);
}
