/*
 * Converts sizes in TypedValue units to pixels from a DisplayMetrics, with the dp and sp helpers
 * taking metrics from ScreenUtils or, without a Context, from the system resources. It also
 * measures text width with a new Paint and checks whether an EditText can scroll vertically.
 */
package app.sysinfo;

import android.content.Context;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.EditText;

/***
 * 顯示單位轉換，模仿 TypedValue
 */
public class DisplayUtils {
	/**
	 * Points use xdpi / 72 and millimetres use xdpi / 25.4, so at xdpi 320 a value of 36 pt gives
	 * 160 px; any unit not listed falls through to 0.
	 */
	public static float convertUnit(int unit, float value, DisplayMetrics metrics) {
		float ans = 0;
		switch (unit) {
			case TypedValue.COMPLEX_UNIT_PX:
				return (value);
			case TypedValue.COMPLEX_UNIT_DIP:
				ans = metrics.density * value;
				return ans;
			case TypedValue.COMPLEX_UNIT_SP:
				ans = metrics.scaledDensity * value;
				return ans;
			case TypedValue.COMPLEX_UNIT_PT:
				ans = metrics.xdpi * value * (1.0f / 72);
				return ans;
			case TypedValue.COMPLEX_UNIT_IN:
				ans = metrics.xdpi * value;
				return ans;
			case TypedValue.COMPLEX_UNIT_MM:
				ans = metrics.xdpi * value * (1.0f / 25.4f);
				return ans;
		}
		return 0;
	}

	//檢查edittext是否可以滾動
	public static boolean canScroll(EditText editText) {
		int offset = editText.getScrollY();
		// Range is how far the text layout overflows the area inside the compound paddings: layout
		// 500, view 300 and paddings of 10 and 10 give 500 - 280 = 220.
		int range = editText.getLayout().getHeight() - (editText.getHeight()
				- editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom());
		if (range == 0)
			return false;
		return offset > 0 || offset < range - 1;
	}

    /**
     * dp 轉像素
     */
	public static float dpToPx(Context context, float dpValue) {
		return convertUnit(TypedValue.COMPLEX_UNIT_DIP, dpValue, ScreenUtils.getDisplayMetrics(context));
	}

	/**
	 * 计算字符串长度
	 */
	public static float measureTextWidth(String str,float textSize){
		Paint textPaint = new Paint();
		textPaint.setTextSize(textSize);
		return textPaint.measureText(str);
	}

    /**
     * sp 轉像素
     */
	public static float spToPx(Context context, float spValue) {
		return convertUnit(TypedValue.COMPLEX_UNIT_SP, spValue, ScreenUtils.getDisplayMetrics(context));
	}

	/**
	 * dp 轉像素, by the system display metrics, for code that holds no Context (spans)
	 */
	public static float dpToPx(float dpValue) {
		return convertUnit(TypedValue.COMPLEX_UNIT_DIP, dpValue, android.content.res.Resources.getSystem().getDisplayMetrics());
	}
}
