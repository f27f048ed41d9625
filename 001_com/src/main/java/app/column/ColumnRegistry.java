package app.column;

import app.util.TimeUtil;

import com.nornezo.sdk.model.entity.column.Column;
import com.nornezo.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Column lookup backed by a static list that is seeded when the class loads.
 * One static list shared by every caller. getColumns returns the list itself, so any change a
 * caller makes is seen everywhere.
 */
public class ColumnRegistry {
    public static List<Column> columns = new ArrayList<>();

    static {
        columns.add(new Column("1", "电影", "home"));
        columns.add(new Column("11", "电视剧", "home"));
        columns.add(new Column("19", "动漫", "home"));
        columns.add(new Column("37", "综艺", "home"));
        columns.add(new Column("600", "少儿", "home"));
        columns.add(new Column("160", "教育", "home"));
    }

    /**
     * Returns the shared list itself, so any change a caller makes is seen by every other caller.
     */
    public static List<Column> getColumns() {
        return columns;
    }

    /**
     * The setting "wasu.content.url" replaces the host of these addresses (default the vod host).
     */
    public static String vodHost() {
        return System.getProperty("wasu.content.url", "https://vod.example/");
    }

    public static String getVideoInfoUrl() {
        // The timestamp is taken in seconds on each call. Callers append the vid after the
        // trailing slash.
        return vodHost() + "Phone/getvodinfo/channel/jishi/v/1/t/" + TimeUtil.currentTimeSeconds() + "/vid/";
    }

    public static String getRelatedListUrl() {
        // The current time in seconds is read on each call, so calls in different seconds return
        // different URLs. Callers append the video id after "/vid/".
        return vodHost() + "Phone/getrelatedlist/channel/jishi/v/1/t/" + TimeUtil.currentTimeSeconds() + "/vid/";
    }

    // Falls back to a new column carrying only the id when none matches.
    public static Column findColumnById(String cid) {
        // A null or empty id returns null. A non-empty id that matches nothing never returns null.
        if (StringUtil.isEmpty(cid) || columns == null) {
            return null;
        }
        for (Column column : columns) {
            if (cid.equals(column.getCid())) {
                return column;
            }
        }
        // An unknown id yields a new Column with only cid set, and it is not added to the list.
        // Null comes back only for an empty id.
        Column column = new Column();
        column.setCid(cid);
        return column;
    }

    /**
     * Same as findColumnById, but matches on name and builds a name-only Column when nothing
     * matches.
     */
    // Falls back to a new column carrying only the name when none matches.
    public static Column findColumnByName(String name) {
        // Matches against the column name, not the cid.
        if (StringUtil.isEmpty(name) || columns == null) {
            return null;
        }
        for (Column column : columns) {
            if (name.equals(column.getName())) {
                return column;
            }
        }
        Column column = new Column();
        column.setName(name);
        return column;
    }
}
