package app.util;

import android.content.Context;
import android.text.TextUtils;

import app.log.AppLog;

import com.nornezo.sdk.model.entity.asset.AssetDetail;

public class FormatUtils {

  public static int dpToPx(Context context, float dpValue) {
    final float scale = context.getResources().getDisplayMetrics().density;
    // Adding 0.5 before truncating rounds to nearest for non-negative input: 10 dp at density 2.75
    // gives 28.
    return (int) (dpValue * scale + 0.5f);
  }

  /**
   * Five or more digits are scaled by 10,000 to one decimal: "123456" gives "12.3万". Empty input,
   * "0", or input that fails to parse keeps the default.
   */
  public static String formatCount(String count){
    String str="1.0万";
    try {
      if(TextUtils.isEmpty(count)){
        throw new Exception();
      }
      if(count.equals("0")){
        throw new Exception();
      }
      if(count.length()>4){
        str=String.format("%.1f",Double.valueOf(count)/10000)+"万";
      }else{
        char c=count.charAt(0);
        if(count.length()>1) {
          str = c + "." + count.charAt(1) + "万";
        }else {
          str=c+".0万";
        }
      }
    }catch (Exception e){

    }
    return str;
  }
  public static String formatFileSize(long fileS) {//转换文件大小
    if(fileS<=0L){
      return "0";
    }
    String[] units = {"B", "K", "M", "G", "T"};
    double size = fileS;
    // Picks the 1024-power unit by logarithm and truncates the fraction: 1536 gives "1K".
    int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
    return (int) (size / Math.pow(1024, digitGroups)) + units[digitGroups];
  }


  /**
   * Cuts from the first '|' only when the rest is exactly "共集": "A|共集" becomes "A". itemTitle must
   * not be null.
   */
  public static String stripCollectionSuffix(String itemTitle) {
    String retVal = itemTitle;
    int index = retVal.indexOf('|');
    if (index != -1
        && retVal.substring(index + 1).equals("共集")) {
      retVal = retVal.substring(0, index);
    }
    return retVal;
  }

  /**
   * 截取两字符串中间的字符
   */
  public static String substringBetween(String str, String startStr, String endStr) {
    // The end marker is searched from the start of str: ("a[b]c", "[", "]") gives "b". A missing
    // marker or an end before the start gives "".
    String result = "";
    try {
      int startIndex = str.indexOf(startStr);
      int endIndex = str.indexOf(endStr);
      result = str.substring(startIndex, endIndex).substring(startStr.length());
    } catch (Exception e) {
    }
    return result;
  }

  /**
   * 找集数的位置
   */
  public static int findItemIndex(AssetDetail assetDetail, String assetId) {
    // Returns 0 for a match on the first episode, for no match, and when the lookup throws.
    int index = 0;
    try {
    	for(int i = 0; i < assetDetail.getSeriesDatas().size(); i++)
          {
                if((assetDetail.getSeriesDatas().get(i).getVid()).equals(assetId))
                {
                  index = i;
                  break;
                }
          }
    } catch (Exception e) {
      AppLog.error("Tools", e.toString());
    }
    return index;
  }
}
