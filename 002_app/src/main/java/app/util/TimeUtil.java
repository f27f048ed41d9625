package app.util;

public class TimeUtil {
  /**
   * 获取现在时间
   * 
   * @return 返回当前时间戳,单位:秒
   */
  public static  long currentTimeSeconds() {
    long currentSeconds = System.currentTimeMillis()/1000;
    return currentSeconds;
  }
  
  /**
   * 时间转换
   * @param totalTime 毫秒
   * @return 时:分:秒
   */
  public static  String formatDuration(int totalTime) {
    // Integer division drops the leftover milliseconds; 3723000 ms gives "01:02:03". Hours do not
    // wrap, so 90000000 ms gives "25:00:00".
    int totalSeconds = totalTime / 1000;
    return  String.format("%02d:%02d:%02d", totalSeconds / 3600,
          totalSeconds / 60 % 60, totalSeconds % 60).toString();
  }
  
  public static String formatDuration(long ms) 
  { 
      Integer ss = 1000; 
      Integer mi = ss * 60; 
      Integer hh = mi * 60; 
      Integer dd = hh * 24; 

      // Whole days are split off and not shown, so 90000000 ms gives "01:00:00" here.
      long day = ms / dd; 
      long hour = (ms - day * dd) / hh; 
      long minute = (ms - day * dd - hour * hh) / mi; 
      long second = (ms - day * dd - hour * hh - minute * mi) / ss; 

      String strHour = hour < 10 ? "0" + hour : "" + hour;//小时 
      String strMinute = minute < 10 ? "0" + minute : "" + minute;//分钟 
      String strSecond = second < 10 ? "0" + second : "" + second;//秒 

      return strHour + ":" + strMinute + ":" + strSecond;
  } 
}
