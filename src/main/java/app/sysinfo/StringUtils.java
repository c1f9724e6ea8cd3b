/*
 * Small string helpers: blank and digit checks, taking the last segment of a path or http URL as a
 * file name, and cutting text to a character count.
 */
package app.sysinfo;

import java.io.File;

/**
 * this class acts as a wrapper class for several string utilities
 */
public class StringUtils{

	public static boolean isNullOrBlank(String s){
		return(s == null || s.trim().length() == 0);
	}
	public static Boolean isNumericString(String num)
	{
		return num.matches("^[0-9]+$");
	}



	/**
	 * 從資料路徑（含檔案名稱）中，截取檔名
	 * @param Path 資料路徑（含檔案名稱）
	 */
	public static String getFileName(String Path)  {
		if(Path.indexOf("http://") != -1){
			String sub = Path.substring(Path.lastIndexOf("/")+1,Path.length());

			if(sub.indexOf("?") != -1){
				sub = sub.substring(0,sub.indexOf("?"));
			}
			return sub;
		}else{
			return Path.substring(Path.lastIndexOf(File.separator)+1,Path.length());
		}
	}

	/**
	 * 按字符数截取字符串
	 */
	public static String truncate(String text, int length){
		if(text == null) {
			return "";
		}
		if(length <= 0) {
			return "";
		}
		if (text.length() > length) {
			return text.substring(0, length);
		}else {
			return text;
		}
	}

}
