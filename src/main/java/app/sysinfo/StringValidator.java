/*
 * Static checks on user text, built on regular expressions and character scans;
 * isDecimalWithTwoPlaces relies on isDigitsOnly, which relies on StringUtils.isNullOrBlank.
 */
package app.sysinfo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringValidator {

	/**
	 * 判断字符串是否为中文
	 */
	public static boolean isIdCardNumber(String str) {
		return ChineseText.isIdCardNumber(str);
	}

	/**
	 * 判断字符串是否为字母
	 */
	public static boolean isAlphabetic(String str) {
		Pattern p = Pattern.compile("^[A-Za-z]+$");
		Matcher m = p.matcher(str);
		return m.find();
	}

	/**
	 * isNumeric 判断字符串是否为数字或者小数点后两位
	 */
	public static boolean isDecimalWithTwoPlaces(String num){
		// Each character must be a digit or a dot; the split then rejects more than one dot and
		// more than two decimals, so 12.34 passes while 12.345 and 1.2.3 fail.
		char[] chars = num.toCharArray();
		boolean isValid = true;
		for(int i=0;i<chars.length;i++){
			if(!isDigitsOnly(String.valueOf(chars[i])) && !String.valueOf(chars[i]).equals(".")){
				isValid =false;
				break;
			}
		}
		String arr[] = num.split("\\.");
		if(arr.length>2 || arr.length==0){
			isValid = false;
		}
		if(arr.length==2){
			if(arr[1].length()>2){
				isValid = false;
			}
		}
		return isValid;
	}

	/**
	 * isValidText 判断字符串是否为单个特殊符号(支持英文特殊符号，中文特殊符号，省略号)，或由中文、字母、数字、下划线组成
	 */
	public static boolean isValidText(String str) {
		if (str == null) {
			str = "";
		}
		// True for a single symbol from the class, a run of CJK ideographs, letters followed by
		// digits, either of the two listed strings, or a mix of CJK, letters, digits and
		// underscores.
		return str.matches("[`~!@#$%^&*()\\s+-=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]") || str.matches("^[\u4E00-\u9FA5]+$")
				|| str.matches("[a-zA-Z]*[\\d]*") || str.equals("……") || str.equals("～") || str.matches("^[\u4E00-\u9FA5A-Za-z0-9_]+$");
	}

	/**
	 * 判断字符串是否为数字
	 */
	public static boolean isDigitsOnly(String str) {
		if (StringUtils.isNullOrBlank(str)) {
			return false;
		} else {
			Pattern pattern = Pattern.compile("[0-9]*");
			return pattern.matcher(str).matches();
		}
	}

	/**
	 * 6 到 20 位的非空白字符
	 */
	public static boolean isValidPassword(String str) {
		return str.matches("^[^\\s]{6,20}$");
	}

	/**
	 * 判断字符串是否全部为中文
	 */
	public static boolean isChineseOnly(String str){
		if(str==null) {
			str="";
		}
		return str.matches("^[\u4E00-\u9FA5]+$");
	}
}
