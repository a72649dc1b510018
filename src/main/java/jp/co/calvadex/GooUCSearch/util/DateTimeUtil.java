package jp.co.calvadex.GooUCSearch.util;

import com.teldarel.framework.utilitys.LogUtil;
import com.teldarel.framework.utilitys.StringUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import jp.co.calvadex.GooUCSearch.views.fragments.cars.search.type.StockType;

/**
 * Date-Time共通処理
 */
public class DateTimeUtil {

    /**
     * Opening-hour bounds in HH:mm:ss. The end is inclusive up to its last second.
     */
    private static final String START_WORK_TIME = "7:00:00";
    private static final String END_WORK_TIME = "20:59:59";
    public static final String DATE_FORMAT_DEFAULT = "yyyy/MM/dd HH:mm:ss";
    public static final String TIME_FORMAT_DEFAULT = "HH:mm:ss";

    /**
     * 時刻を共通フォーマットの形から変換.<br/>
     * [yyyy/MM/dd HH:mm:ss]の形をlong形式へ変換.
     *
     * @param strTime [String] : 必要 : [yyyy/MM/dd HH:mm:ss]の形
     * @return 変換後の時間
     */
    private static long toLongTime(String strTime, String formatTime, boolean isConvert) {
        // Parses a full date-time and, when isConvert is set, keeps its date but replaces the time
        // of day with formatTime. For example "yyyy/MM/dd 22:10:00" with "7:00:00" gives the same
        // day at 07:00:00.
        try {
            SimpleDateFormat simpleDate = new SimpleDateFormat(DATE_FORMAT_DEFAULT);
            Date date = simpleDate.parse(strTime);
            if (isConvert) {
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                // The single-digit hour in "7:00:00" still parses with HH, because the colons
                // separate the fields.
                SimpleDateFormat simpleTime = new SimpleDateFormat(TIME_FORMAT_DEFAULT);
                Date time = simpleTime.parse(formatTime);
                Calendar calTime = Calendar.getInstance();
                calTime.setTime(time);
                cal.set(Calendar.HOUR_OF_DAY, calTime.get(Calendar.HOUR_OF_DAY));
                cal.set(Calendar.MINUTE, calTime.get(Calendar.MINUTE));
                cal.set(Calendar.SECOND, calTime.get(Calendar.SECOND));
                return cal.getTime().getTime();
            } else {
                return date.getTime();
            }
        } catch (Exception e) {
            LogUtil.e(e);
            // Any failure, including a null formatTime while isConvert is set, yields 0.
            return 0;
        }
    }

    /**
     * 時刻を共通フォーマットの形から変換.<br/>
     * [yyyy/MM/dd HH:mm:ss]の形をlong形式へ変換.
     *
     * @param strTime [String] : 必要 : [yyyy/MM/dd HH:mm:ss]の形
     * @return 変換後の時間[* Exception発生の場合は[0]]
     */
    public static long toLongTime(String strTime) {
        try {
            SimpleDateFormat dataFormat = new SimpleDateFormat(DATE_FORMAT_DEFAULT);
            return dataFormat.parse(strTime).getTime();
        } catch (Exception e) {
            LogUtil.e(e);
            return 0;
        }
    }

    /**
     * 時刻を指定フォーマットの形から変換.<br/>
     * 指定フォーマットの形をlong形式へ変換.
     *
     * @param strTime [String] : 必要 : 指定フォーマットの形
     * @return 変換後の時間[* Exception発生の場合は[0]]
     */
    public static long toLongTime(String strTime, String formatTime) {
        try {
            SimpleDateFormat dataFormat = new SimpleDateFormat(formatTime);
            return dataFormat.parse(strTime).getTime();
        } catch (Exception e) {
            LogUtil.e(e);
            return 0;
        }
    }

    /**
     * 時間からお店が開いているか判断.<br/>
     * 7:00:00～20:59:59まで判定
     *
     * @param stockType  Stock Type
     * @param strTimeNow [String] : 必要 : 現在の時刻
     * @return true：閉店　false：開店
     */
    public static boolean isShopClosedTime(StockType stockType, String strTimeNow) {
        // Only SEARCH and KEYWORD types can be reported closed. An empty time also counts as open.
        if ((stockType == StockType.SEARCH || stockType == StockType.KEYWORD) && !StringUtil.isEmpty(strTimeNow)) {
            strTimeNow = strTimeNow.trim();
            // If strTimeNow does not parse, all three values are 0, neither comparison below
            // holds, and the shop counts as open.
            long timeStart = toLongTime(strTimeNow, START_WORK_TIME, true);
            long timeEnd = toLongTime(strTimeNow, END_WORK_TIME, true);
            long timeNow = toLongTime(strTimeNow, null, false);
            // 20:59:59 is open and 21:00:00 is closed. Likewise 6:59:59 is closed and 7:00:00 is
            // open.
            return timeNow < timeStart || timeNow > timeEnd;
        }
        return false;
    }

    /**
     * [String] →　[Date]変換.
     * @param str [String] : 必須 : 変換前の時刻
     * @return{ [Date] 変換後の時間 ; [null] : 変換失敗
     */
    public static Date stringToDate(String str) {
        return stringToDate(str, DATE_FORMAT_DEFAULT);
    }

    /**
     * 時刻文字列→Date型へ変換.
     * @param str [String] : 必要 : 変換前の時刻
     * @param format [String] : 必要 : フォーマット ex)[yyyy/MM/dd HH:mm:ss]
     * @return {@link Date} : Date型の値[変換できない場合 : null]
     */
    public static Date stringToDate(String str, String format) {
        // Locale.JAPAN is fixed here, while the toLongTime parsers use the default locale.
        SimpleDateFormat date_format = new SimpleDateFormat(format, Locale.JAPAN);
        Date res = null;
        try {
            // Only ParseException is caught. Any other exception reaches the caller.
            res = date_format.parse(str);
        } catch (ParseException e) {
            LogUtil.e("DateTimeUtil.java#stringToDate(string, string)：", e.getMessage());
        }
        return res;
    }

    /**
     * [Date] →　[String]変換.
     * @param date[Date] : 必須 : 変換前の時刻
     * @return{ [String] : 変換後の時刻
     */
    public static String dateToString(Date date) {
        return dateToString(date, DATE_FORMAT_DEFAULT);
    }

    /**
     * Date型→時刻文字列へ変換.
     *
     * @param date [Date] : 必要 : 変換前の時刻
     * @param format [String] : 必要 : フォーマット ex)[yyyy/MM/dd HH:mm:ss]
     * @return [String]型の値
     */
    public static String dateToString(Date date, String format) {
        SimpleDateFormat date_format = new SimpleDateFormat(format, Locale.JAPAN);
        return date_format.format(date);
    }

    /**
     * long型の時刻→時刻文字列へ変換.
     *
     * @param date [long] : 必要 : 変換前の時刻
     * @param format [String] : 必要 : フォーマット ex)yyyy/MM/dd HH:mm:ss
     * @return [String]型の値
     */
    public static String dateToString(long date, String format) {
        // The long is boxed and formatted as epoch milliseconds.
        SimpleDateFormat date_format = new SimpleDateFormat(format, Locale.JAPAN);
        return date_format.format(date);
    }
}
