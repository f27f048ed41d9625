/*
 * Gives an ILog whose every logging method, for each level in both upper- and lower-case spellings
 * and with or without a throwable, ignores its arguments and returns null. Nothing is printed,
 * stored or formatted, so it can stand in wherever an ILog is required and logging should stay
 * silent.
 */
package com.hpplay.common.log;

/**
 * Holds no state and shares none, so one instance can serve any number of threads; a caller that
 * reads the returned String must handle null, because no overload here builds one.
 */
public class LoggerHolder implements ILog {
    @Override
    public String V(String tag, String msg) {
        return null;
    }

    @Override
    public String v(String tag, String msg) {
        return null;
    }

    @Override
    public String V(String tag, String msg, Throwable tr) {
        return null;
    }

    @Override
    public String v(String tag, String msg, Throwable tr) {
        return null;
    }

    @Override
    public String D(String tag, String msg) {
        return null;
    }

    @Override
    public String d(String tag, String msg) {
        return null;
    }

    @Override
    public String D(String tag, String msg, Throwable tr) {
        return null;
    }

    @Override
    public String d(String tag, String msg, Throwable tr) {
        return null;
    }

    @Override
    public String I(String tag, String msg) {
        return null;
    }

    @Override
    public String i(String tag, String msg) {
        return null;
    }

    @Override
    public String I(String tag, String msg, Throwable tr) {
        return null;
    }

    @Override
    public String i(String tag, String msg, Throwable tr) {
        return null;
    }

    @Override
    public String W(String tag, String msg) {
        return null;
    }

    @Override
    public String w(String tag, String msg) {
        return null;
    }

    @Override
    public String W(String tag, String msg, Throwable tr) {
        return null;
    }

    @Override
    public String w(String tag, String msg, Throwable tr) {
        return null;
    }

    /**
     * These warning overloads take only a throwable and, like the rest, return null without
     * reading it.
     */
    @Override
    public String W(String tag, Throwable tr) {
        return null;
    }

    @Override
    public String w(String tag, Throwable tr) {
        return null;
    }

    @Override
    public String E(String tag, String msg) {
        return null;
    }

    @Override
    public String e(String tag, String msg) {
        return null;
    }

    @Override
    public String E(String tag, String msg, Throwable tr) {
        return null;
    }

    @Override
    public String e(String tag, String msg, Throwable tr) {
        return null;
    }
}
