/*
 * Static helpers for formatting dates and numbers and for escaping text. Dates go through one
 * shared set of SimpleDateFormat patterns, mainly yyyy-MM-dd (sd) and yyyy-MM-dd HH:mm:ss (sdt),
 * all in the default locale and time zone; the date arithmetic methods parse with a pattern, shift
 * a Calendar and format back with the same pattern. Numeric output funnels into getNumber(double,
 * int), which the string, float, integer and percent variants all reach. The instance kept by
 * init() and getInstance() holds no state, as every helper is static.
 */
package com.velnerel.wochu.utils;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 格式化工具类
 */
public class FormatUtils {
	private static FormatUtils instance;
	private static SimpleDateFormat sy = new SimpleDateFormat("yyyy");
	private static SimpleDateFormat sm = new SimpleDateFormat("MM");
	private static SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");
	private static SimpleDateFormat st = new SimpleDateFormat("HH:mm:ss");
	private static SimpleDateFormat sdt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private static SimpleDateFormat sdtFull = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
	private static SimpleDateFormat sdtFull2 = new SimpleDateFormat("yyyyMMddHHmmss");
	private static SimpleDateFormat sdym = new SimpleDateFormat("yyyy年MM月");

	public static void init(FormatUtils instance) {
		FormatUtils.instance = instance;
	}

	public static FormatUtils getInstance() {
		if (instance == null)
			instance = new FormatUtils();
		return instance;
	}

	public static String toyear() {
		return sy.format(new Date());
	}
	public static String tomonth() {
		return sm.format(new Date());
	}
	public static String today() {
		return sd.format(new Date());
	}
	public static String now() {
		return sdt.format(new Date());
	}
	public static String now2() {
		return sdtFull2.format(new Date());
	}

	public static String nowYM() {
		return sdym.format(new Date());
	}

	/**
	 * Turns a yyyy-MM-dd string into the year-month form of sdym; null input or a parse failure
	 * returns null.
	 */
	public static String nowYM(String dateStr) {
		Date d=null;

		try {
			if (dateStr!=null){
				d=sd.parse(dateStr);
				return sdym.format(d);
			}else{
				return null;
			}
		} catch (Exception e) {
			return null;
		}
	}

	public static String nowTime() {
		return st.format(new Date());
	}

	public static String getFullTime() {
		return sdtFull.format(new Date());
	}

	public static String getNumber(String val, int scale) {
		double d = 0;
		try {
			// Unparsable or null text is logged and formatted as zero, so getNumber("abc", 2)
			// returns "0.00".
			d = new Double(val).doubleValue();
		} catch (Exception e) {
			e.printStackTrace();
			return getNumber("0", scale);
		}
		return getNumber(d, scale);
	}

	public static String getNumber(float val, int scale) {
		return getNumber((double) val, scale);
	}

	/**
	 * 如果指定小数位 为 0， 则返回 无小数点 的数值
     */
	public static String getNumber(double val, int scale) {
		// Scale 2 builds "#0.00"; scale 0 or below keeps "#0" with no decimal point. DecimalFormat
		// rounds half-even, so 2.5 at scale 0 gives "2" and 3.5 gives "4".
		String formatStr = "#0";
		if (scale > 0)
			formatStr = formatStr + ".";
		for (int i = 0; i < scale; i++) {
			formatStr = formatStr + "0";
		}
		DecimalFormat format = new DecimalFormat(formatStr);
		return format.format(val);
	}

	public static String getInt(String val) {
		return getNumber(val, 0);
	}

	public static String getPercent(String val) {
		double d = 0;
		try {
			d = new Double(val).doubleValue();
		} catch (Exception e) {
			return "0%";
		}
		// "0.1234" becomes 12.34 and then "12.34%"; unparsable input returns "0%" with no
		// decimals.
		return getNumber(d * 100, 2) + "%";
	}

	public static boolean getBoolean(String value) {
		// Case-insensitive, and only "true" and "y" count, so "yes" and "1" give false.
		return (value != null
				&& (value.toLowerCase().equals("true") || value.toLowerCase().equals("y")));
	}

	public static boolean isNumberType(String dataType) {
		// Matching is by substring, so types like "bigint" or "integer" qualify, while "percent"
		// must match exactly.
		return (dataType != null && (dataType.indexOf("number") != -1
				|| dataType.indexOf("money") != -1 || dataType.indexOf("int") != -1
				|| dataType.indexOf("decimal") != -1 || dataType.equals("percent")));
	}

	public static String replaceAll(String value, String oldValue, String newValue) {
		int p = -1;
		// Each pass rescans the updated string from the start, so replacements can chain:
		// replaceAll("aaa", "aa", "a") gives "aa" and then "a", where String.replace would stop at
		// "aa".
		while ((p = value.indexOf(oldValue)) != -1) {
			value = value.substring(0, p) + newValue
					+ value.substring(p + oldValue.length());
		}
		return value;
	}

	public static String dateAdd(String s, int field, int num) {
		Calendar c = Calendar.getInstance();
		try {
			// A parse failure is logged and the shift starts from the current time, which
			// Calendar.getInstance() already holds; dateAddMinute below behaves the same with the
			// full date-time pattern.
			c.setTime(sd.parse(s));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		c.add(field, num);
		return sd.format(c.getTime());
	}

	public static String dateAddMinute(String s, int minutes) {
		Calendar c = Calendar.getInstance();
		try {
			c.setTime(sdt.parse(s));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		c.add(Calendar.MINUTE, minutes);
		return sdt.format(c.getTime());
	}

	public static String dateAdd(String dateTime, int days) {
		Date d;

		try {
			// Null or unparsable input starts from the current time; negative days move backwards.
			if (dateTime != null) {
				d = sdt.parse(dateTime);
			} else
				d = new Date();
		} catch (ParseException e) {
			d = new Date();
		}
		Calendar cal = Calendar.getInstance();
		cal.setTime(d);
		cal.add(Calendar.DATE, days);
		return sdt.format(cal.getTime());
	}

	public static Date getDateFromFormatStr(String dateTime) {
		try {
			return dateTime != null ? sdt.parse(dateTime) : null;
		} catch (Exception e) {
			return null;
		}
	}

	public static String getHTML(String dInfo) {
		if (dInfo != null) {
			// \n is replaced before \r is dropped, so "a\r\nb" becomes "a<BR>b".
			return dInfo.replaceAll("\n", "<BR>").replaceAll("\r", "");
		} else
			return dInfo;
	}

	public static String getHTML2(String dInfo) {
		if (dInfo != null) {
			dInfo = dInfo.replaceAll("\n", "<BR>").replaceAll("\r", "").replaceAll(" ",
					"&nbsp;");
			return dInfo;
		} else
			return dInfo;
	}

	public static String getTextFromHTML(String dInfo) {
		if (dInfo != null) {
			// Not the inverse of getHTML: <BR> markers are removed rather than turned back into
			// newlines, single quotes are dropped and double quotes become the full-width “.
			return dInfo.replaceAll("\n", "").replaceAll("\r", "").replaceAll("<BR>", "")
					.replaceAll("'", "").replaceAll("\"", "“");
		} else
			return dInfo;
	}

	public static String getHTMLPel(String dInfo) {
		if (dInfo != null) {
			return dInfo.replaceAll("<", "&lt;").replaceAll(">", "&gt;")
					.replaceAll(" ", "&nbsp;").replaceAll("\"", "&quot;");
		} else
			return dInfo;
	}

	public static String getBrowserURL(String url) {
		if (url != null) {
			// The plus sign is written as \\+ because replaceAll treats its first argument as a
			// regular expression.
			return url.replaceAll("&", "%26").replaceAll("\\+", "%2B");
		} else
			return url;
	}

	public static String getSQL(String expression) {
		if (expression != null) {
			return expression.replaceAll("'", "''");
		} else
			return expression;
	}

	public static String getScripString(String expression) {
		if (expression != null) {
			// In a replacement string a backslash escapes the next character, so this emits a
			// literal backslash before the quote: "it's" becomes "it\'s".
			return expression.replaceAll("'", "\\\\'");
		} else
			return expression;
	}

	/**
	 * 替换字符串中的参数
	 * 
	 * @param expression
	 *            要替换的字符串
	 * @param paramName
	 *            参数名
	 * @param paramValue
	 *            参数的值
	 * @return 已替换的字符串，如果有值为null, 返回原来的字符串
	 */
	public static String replaceParemter(String expression, String paramName,
			String paramValue) {
		if (paramValue != null) {
			// Placeholders take the form @name@: "id=@uid@" with name "uid" and value "7" gives
			// "id=7". paramValue is a regex replacement string, so $ and backslash in it are
			// interpreted, and paramName is used as a regex.
			return expression.replaceAll("@" + paramName + "@", paramValue);
		} else
			return expression;
	}

	/**
	 * 将以秒为单位的时间戳转换为 yyyy-MM-dd HH:mm:ss 格式
	 * 
	 * @return 时间字符串
	 */
	public static String getNowFromPhpTimestamp(String timeStamp) {
		// Appending "000" turns seconds into milliseconds without arithmetic, and
		// DateFormat.format accepts the resulting Long as epoch milliseconds; non-numeric input
		// throws NumberFormatException.
		return sdt.format(Long.valueOf(Long.parseLong(timeStamp + "000")));
	}

	public static String getDate(int after) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		// A negative after gives past dates; the result has no time part.
		calendar.add(Calendar.DATE, after);
		Date date = calendar.getTime();
		return sd.format(date);
	}

	public static String stampToDate(String s) {
		String res;
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Unlike getNowFromPhpTimestamp, the input is already in milliseconds, and a new formatter
		// is built on each call.
		long lt = Long.valueOf(s);
		Date date = new Date(lt);
		res = simpleDateFormat.format(date);
		return res;
	}

	/**
	 * 判断两个时间是否同一天
	 */
	public static boolean isSameDate(String date1, String date2) {
		Calendar cal1 = Calendar.getInstance();
		try {
			// Both strings must match yyyy-MM-dd HH:mm:ss; a date-only string fails to parse and
			// the result is false.
			cal1.setTime(sdt.parse(date1));
			Calendar cal2 = Calendar.getInstance();
			cal2.setTime(sdt.parse(date2));
			boolean isSameYear = cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR);
			boolean isSameMonth = isSameYear && cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH);
			boolean isSameDate = isSameMonth && cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH);
			return isSameDate;
		}catch (Exception e){
			e.printStackTrace();
			return false;
		}
	}
	/**
	 * 判断两个时间是否同一天
	 */
	public static boolean isSameDate(Long date1, Long date2) {
		Calendar cal1 = Calendar.getInstance();
		try {
			// A null argument fails when unboxed inside the try, so the result is false.
			cal1.setTime(new Date(date1));
			Calendar cal2 = Calendar.getInstance();
			cal2.setTime(new Date(date2));
			boolean isSameYear = cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR);
			boolean isSameMonth = isSameYear && cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH);
			boolean isSameDate = isSameMonth && cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH);
			return isSameDate;
		}catch (Exception e){
			e.printStackTrace();
			return false;
		}
	}


	public static String nvl(String text) {
		return (text == null ? "" : text);
	}
}
