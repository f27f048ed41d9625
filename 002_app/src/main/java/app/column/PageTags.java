package app.column;

/**
 * Each getter returns a fixed key string.
 */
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
