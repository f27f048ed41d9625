/*
 * Returns three fixed string keys, one each for the home, column and search pages.
 */
package app.column;

public class PageTags {
    public static final String getHomeKey() {
        return "jishi.WasuHome";
    }

    public static final String getColumnKey() {
        return "jishi.WasuColumn";
    }

    public static final String getSearchKey() {
        return "jishi.WasuSearch";
    }
}
