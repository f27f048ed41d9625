package app.util;

public class TimeUtil {
    /**
     * 获取现在时间
     * Returns the current time in seconds from 1970.
     * @return the current time in seconds.
     * @return 返回当前时间戳,单位:秒
     */
    public static long currentTimeSeconds() {
        // Integer division drops the milliseconds.
        return System.currentTimeMillis() / 1000;
    }

    /**
     * 将毫秒时间转换为 HH:mm:ss 表示的时间格式
     * 时间转换
     * @return 时:分:秒
     */
    public static String formatDuration(int duration) {
        // Hours are not wrapped, so 3,723,000 ms gives "01:02:03" and 100 hours gives "100:00:00".
        // Integer division drops the leftover milliseconds; 3723000 ms gives "01:02:03". Hours do not
        // wrap, so 90000000 ms gives "25:00:00".
        int second = duration / 1000 % 60;
        int minute = duration / 1000 / 60 % 60;
        int hour   = duration / 1000 / 3600;
        return String.format("%02d:%02d:%02d", hour, minute, second);
    }

    public static String formatDuration(long duration){
        // Hours wrap at 24, so 90,000,000 ms (25 h) gives "01:00:00".
        // Whole days are split off and not shown, so 90000000 ms gives "01:00:00" here.
        long hour = duration % (24 * 1000 * 60 * 60) / (1000 * 60 * 60);
        long minute = duration % (60 * 1000 * 60) / (60 * 1000);
        long second = duration % (1000 * 60) / 1000;
        String hourStr = hour < 10 ? "0" + hour : hour + "";
        String minuteStr = minute < 10 ? "0" + minute : minute + "";
        String secondStr = second < 10 ? "0" + second : second + "";
        return hourStr + ":" + minuteStr + ":" + secondStr;
    }
}
