package app.util;

import android.content.Context;
import android.text.TextUtils;

import app.log.AppLog;

import com.nornezo.sdk.model.entity.asset.AssetDetail;

public class FormatUtils {

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before truncating rounds to nearest: 3 dp at density 1.5 gives 4.5 + 0.5,
        // which is 5 px.
        return  (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 格式化文件大小
     *
     * @return 1KB = 1024B 1MB = 1024KB，1GB = 1024MB
     */
    public static String formatFileSize(long bytes) {
        // Zero and negative sizes give "0" with no unit.
        if (bytes <= 0) { // 如果文件大小是负数或0，则返回0
            return String.valueOf(0);
        }
        final String[] units = new String[]{"B", "K", "M", "G", "T"};
        // digitGroups is the floor of log base 1024. For 1536 bytes it is 1, giving 1536 / 1024 =
        // 1.5, which is truncated to "1K".
        int digitGroups = (int) (Math.log10(bytes) / Math.log10(1024));
        double nums = bytes / Math.pow(1024, digitGroups);
        return (int) nums + units[digitGroups];
    }

    /**
     * 去除标题中共集
     */
    public static String stripCollectionSuffix(String title) {
        // Only the first '|' is considered, and the title is cut only when everything after it is
        // exactly "共集": "Name|共集" gives "Name".
        int index = title.indexOf('|');
        if (index != -1) {
            String collection = title.substring(index + 1);
            if (collection.equals("共集")) {
                title = title.substring(0, index);
            }
        }
        return title;
    }


    /**
     * Empty, "0" or unparsable input gives "1.0万". Over four digits, the value is divided by 10000
     * to one decimal: "123456" gives "12.3万". Up to four digits, the first two digits are shown as
     * they are: "1234" gives "1.2万" and "5" gives "5.0万".
     */
    public static String formatCount(String score) {
        try {
            if (TextUtils.isEmpty(score) || score.equals("0")) {
                throw new Exception();
            }

            if (score.length() > 4) {
                return String.format("%.1f", Double.valueOf(score) / 10000) + "万";
            }

            char first = score.charAt(0);
            if (score.length() > 1) {
                return first + "." + score.charAt(1) + "万";
            }
            return first + ".0万";
        } catch (Exception e) {
            return "1.0万";
        }
    }

    /**
     * Returns the text between the first open and the first close after it: ("a[b]c", "[", "]")
     * gives "b", ("/subcid/5", "/", "/") gives "subcid". Gives "" when either is missing or str is
     * null.
     */
    public static String substringBetween(String str, String open, String close) {
        String temp = "";
        try {
            int start = str.indexOf(open);
            int end = str.indexOf(close, start + open.length());
            str = str.substring(start, end);
            temp = str.substring(open.length());
        } catch (Exception e) {
            return "";
        }
        return temp;
    }

    /**
     * Returns the index of the first episode whose vid matches. Returns 0 when none matches or on
     * any exception, which cannot be told apart from a match at index 0.
     */
    public static int findItemIndex(AssetDetail assetDetail, String vid){
        for (int i = 0; ; i++) {
            try {
                if (i >= assetDetail.getSeriesDatas().size()) {
                    return 0;
                }
                if (assetDetail.getSeriesDatas().get(i).getVid().equals(vid)) {
                    return i;
                }
            } catch (Exception e) {
                AppLog.error("Tools", e.toString());
                return 0;
            }
        }
    }

}
