package app.column;

import app.util.TimeUtil;

import com.nornezo.sdk.model.entity.column.Column;
import com.nornezo.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * One static list shared by every caller. getColumns returns the list itself, so any change a
 * caller makes is seen everywhere.
 */
public class ColumnRegistry {


    public static List<Column> columns2 = new ArrayList<>();

    static {
        columns2.add(new Column("1", "电影", "home"));
        columns2.add(new Column("11", "电视剧", "home"));
        columns2.add(new Column("19", "动漫", "home"));
        columns2.add(new Column("37", "综艺", "home"));
        columns2.add(new Column("600", "少儿", "home"));
        columns2.add(new Column("160", "教育", "home"));
    }

    public static List<Column> getColumns() {
        return columns2;
    }

    public static String getRelatedListUrl() {
        // The current time in seconds is read on each call, so calls in different seconds return
        // different URLs. Callers append the video id after "/vid/".
        return "https://vod.example/Phone/getrelatedlist/channel/jishi/v/1/t/" + TimeUtil.currentTimeSeconds() + "/vid/";
    }

    public static String getVodInfoUrl() {
        return "https://vod.example/Phone/getvodinfo/channel/jishi/v/1/t/" + TimeUtil.currentTimeSeconds() + "/vid/";
    }

    // Falls back to a new column carrying only the id when none matches.
    public static Column findColumnById(String id) {
        // A null or empty id returns null. A non-empty id that matches nothing never returns null.
        if (!StringUtil.isEmpty(id) && columns2 != null) {
            for (Column column : columns2) {
                if (id.equals(column.getCid())) {
                    return column;
                }
            }
            Column column = new Column();
            column.setCid(id);
            return column;
        }
        return null;
    }

    // Falls back to a new column carrying only the name when none matches.
    public static Column findColumnById2(String id) {
        // Matches against the column name, not the cid.
        if (!StringUtil.isEmpty(id) && columns2 != null) {
            for (Column column : columns2) {
                if (id.equals(column.getName())) {
                    return column;
                }
            }
            Column column = new Column();
            column.setName(id);
            return column;
        }
        return null;
    }
}
