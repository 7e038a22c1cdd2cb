/*
 * Measures and clears the app's internal and external cache directories. getTotalCacheSize sums
 * both trees with getFolderSize and renders the total through formatSize, while clearAllCache
 * deletes both trees with deleteRecursive. The external tree and the two WebView databases are
 * touched only when the external storage state reads as mounted.
 */
package com.evvirix.main;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * @功能：获取缓存大小和清除缓存
 */
public class CacheUtils {

	/**
	 * Adds file lengths depth-first through subdirectories. If listFiles returns null, as it does
	 * for a plain file or an unreadable folder, the resulting exception is caught and the sum
	 * gathered so far is returned, so a missing directory counts as 0.
	 */
	public static long getFolderSize(File file) {
		long size = 0;
		File[] fileList;
		try {
			fileList = file.listFiles();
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

	/**
	 * Divides by 1024 until the value drops below 1 at the next unit, then rounds half-up to two
	 * decimals: 1536 gives 1.5 KB and prints as 1.50KB, while 500 stays in bytes and prints as
	 * 500.0Byte because size is a double.
	 */
	public static String formatSize(double size) {
		double kiloByte = size / 1024;
		if (kiloByte < 1) {
			return size + "Byte";
		}
		double megaByte = kiloByte / 1024;
		if (megaByte < 1) {
			BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
			return result1.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
		}
		double gigaByte = megaByte / 1024;
		if (gigaByte < 1) {
			BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
			return result2.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
		}
		double teraBytes = gigaByte / 1024;
		if (teraBytes < 1) {
			BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
			return result3.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
		}
		BigDecimal result4 = new BigDecimal(teraBytes);
		return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
	}

	public static String getTotalCacheSize(Context context)  {  
        long cacheSize = getFolderSize(context.getCacheDir());    
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {    
            cacheSize += getFolderSize(context.getExternalCacheDir());    
        }    
        return formatSize(cacheSize);    
    }  
      
    public static void clearAllCache(Context context) {    
        deleteRecursive(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteRecursive(context.getExternalCacheDir());
            context.deleteDatabase("webview.db");  
            context.deleteDatabase("webviewCache.db");  
        }
    }

	/**
	 * Deletes children before their folder, because File.delete fails on a non-empty directory,
	 * and stops at the first failed deletion, returning false.
	 */
	private static boolean deleteRecursive(File file) {
		boolean success = false;
		if (file != null && file.isDirectory()) {
			for (String child : file.list()) {
				success = deleteRecursive(new File(file, child));
				if (!success)
					return success;
			}
		}
		success = file != null && file.delete(); // getExternalCacheDir() is null while that storage is unavailable
		return success;
	}
}
