/*
 * Measures how much disk space a folder tree uses, turns a byte count into a short label, and
 * clears the app's cache directory. getFolderSize recurses into subfolders and adds up file
 * lengths, formatSize picks an M, G or T unit with two decimals, and getFormattedFolderSize chains
 * the two.
 */
package com.bralavio.fullparent.Utils;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;

public class CacheSizeUtils {
	//取得文件夹大小
 public static long getFolderSize(File file) throws Exception {
  long size = 0;
  try {
   // listFiles returns null for a missing path or a plain file; the exception that follows is
   // caught, and the total counted so far (0 here) is returned.
   File[] fileList = file.listFiles();
   for (int i = 0; i < fileList.length; i++) {
    if (fileList[i].isDirectory()) {
     size = size + getFolderSize(fileList[i]);

    } else {
     size = size + fileList[i].length();

    }
   }
  } catch (Exception e) {
   e.printStackTrace();

  }
  return size;
 }
// 转换文件大小
    public static String formatSize(double fileSize) {
     double kiloByte = fileSize / 1024;
     // Anything under 1 MB is reported as "0M"; for example, 819200 bytes is 800 KB, which is 0.78
     // MB.
     if (kiloByte < 1) {
      return "0M";
     }
     double megaByte = kiloByte / 1024;
     if (megaByte < 1) {
      return "0M";
     }
     double gigaByte = megaByte / 1024;
     if (gigaByte < 1) {
      // For example, 5242880 bytes is exactly 5.0 MB, printed as "5.00M" with half-up rounding to
      // two places.
      BigDecimal bigDecimal = new BigDecimal(Double.toString(megaByte));
      return bigDecimal.setScale(2,BigDecimal.ROUND_HALF_UP).toPlainString() + "M";
     }
     double teraByte = gigaByte / 1024;
     if (teraByte < 1) {
      BigDecimal bigDecimal = new BigDecimal(Double.toString(gigaByte));
      return bigDecimal.setScale(2,BigDecimal.ROUND_HALF_UP).toPlainString() + "G";
     } else {
      BigDecimal bigDecimal = new BigDecimal(teraByte);
      return bigDecimal.setScale(2,BigDecimal.ROUND_HALF_UP).toPlainString() + "T";
     }
    }
    public static void clearCache(Context context){
     MediaFileUtils.deleteRecursively(context.getApplicationContext().getCacheDir());
    }
    public static String getFormattedFolderSize(File file) throws Exception {
        return formatSize(getFolderSize(file));
    }
}
