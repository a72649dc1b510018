/*
 * Turns date strings from stock models into Japanese display text and measures day differences.
 * The convertYearToJpn and convertInspectionToJpn overloads pull fields from a list row or a
 * detail model and pass them to private helpers. The helpers test the raw AD value against four-
 * or six-digit patterns and cut it to its year with getYearFromDate. They can add era text in
 * parentheses and append 年, 月 or 後. When the AD value fails the checks, the model's own Japanese
 * text is returned unchanged. getTimeRemaining works on calendars truncated to local midnight by
 * toCalendar.
 */
package jp.co.calvadex.GooUCSearch.util;

import com.teldarel.framework.utilitys.LogUtil;
import com.teldarel.framework.utilitys.StringUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import jp.co.calvadex.GooUCSearch.models.StockDetailModel;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.search.model.StockListRowViewModel;

import org.apache.commons.lang3.time.DateUtils;

/**
 * 日付をフォマート化.
 */
public class DateUtil {

    private DateUtil() {
    }

    /**
     * matches() requires the whole string to fit, so "2019a" fails.
     */
    private static final String REGEX_FORMAT_YYYY = "\\d{4}";

    private static final String REGEX_FORMAT_YYYY_NN = "\\d{6}";

    /**
     * A debut date equal to this value is skipped by handleConvertYearToJpn, and the model's year
     * text is kept.
     */
    private static final String YEAR_999900_FORMAT = "999900";

    private static final String MONTH = "月";

    private static final String YEAR = "年";

    /**
     * Appended in place of 年 when the model's own year text already contains this character.
     */
    private static final String REAL = "後";

    public static final String YYYY_MM_FORMAT = "yyyyMM";

    /**
     * 指定日付と現在日付の差の日数を返す.<br/>
     * PARAM:register_date
     * Out:Day
     */
    public static long getTimeRemaining(long millis) {
        //測定時間
        Calendar mRegisterDate = toCalendar(millis);
        // Both ends are truncated to midnight, so the result counts calendar days: registered
        // yesterday at 23:00 and checked today at 01:00 gives 1, not 0.
        Calendar mEndDate = toCalendar(System.currentTimeMillis());

        long startTimeMillis = mRegisterDate.getTimeInMillis();
        long endTimeMillis = mEndDate.getTimeInMillis();

        long totalTimeMillis = Math.abs(endTimeMillis - startTimeMillis);

        // abs makes past and future dates count the same; toDays truncates any leftover part of a
        // day.
        return TimeUnit.MILLISECONDS.toDays(totalTimeMillis);
    }

    /**
     * Uses the default time zone, so midnight here is local midnight.
     */
    public static Calendar toCalendar(long timestamp) {
        Calendar result = Calendar.getInstance();
        result.setTimeInMillis(timestamp);
        result.set(Calendar.HOUR_OF_DAY, 0);
        result.set(Calendar.MINUTE, 0);
        result.set(Calendar.SECOND, 0);
        result.set(Calendar.MILLISECOND, 0);
        return result;
    }

    /**
     * format yyyyMM check.
     *
     * @param date [String]
     * @return true yyyyMM format
     */
    public static boolean isYYYYMMFormat(String date) {
        SimpleDateFormat format = new SimpleDateFormat(YYYY_MM_FORMAT);
        if (StringUtil.isEmpty(date)) return false;
        try {
            Date inputDate = format.parse(date.trim());
            // The round trip rejects values that the lenient parser accepts: "201213" parses as
            // January 2013, formats back as "201301", and so returns false.
            return format.format(inputDate).equals(date.trim());

        } catch (ParseException e) {
            LogUtil.e(e);
        }
        return false;
    }

    /**
     * dateToDateJpn:create string date
     *
     * @param date    debut date
     * @param dateJpn Year Japanese
     * @return date to jp
     */
    public static String convertDateToDateJpn(String date, String dateJpn) {
        // Example: ("201905", "X") gives "2019(X)", while ("201905", "") gives "2019".
        if (!StringUtil.isEmpty(dateJpn)) {
            date = getYearFromDate(date) +
                    "(" +
                    dateJpn +
                    ")";
        } else {
            date = getYearFromDate(date);
        }
        return date;
    }

    public static boolean checkFormatYYYYNN(String value) {
        // Checks digit count only, so "201999" passes although 99 is no month.
        return !StringUtil.isEmpty(value) && value.matches(REGEX_FORMAT_YYYY_NN);
    }

    public static boolean checkFormatDate(String value) {
        return !StringUtil.isEmpty(value) && (value.matches(REGEX_FORMAT_YYYY) || value.matches(REGEX_FORMAT_YYYY_NN));
    }

    public static String getYearFromDate(String debutDate) {
        // "201905" gives "2019"; four-digit and any other values are returned unchanged.
        return checkFormatYYYYNN(debutDate) ? debutDate.substring(0, 4) : debutDate;
    }

    public static String convertYearToJpn(StockListRowViewModel stockListRowViewModel) {
        if (stockListRowViewModel != null) {
            return handleConvertYearToJpn(
                    stockListRowViewModel.getYearJpn(),
                    stockListRowViewModel.getDebutDate(),
                    stockListRowViewModel.getDebutDateJpn()
            );
        }
        return "";
    }

    public static String convertYearToJpn(StockDetailModel stockDetailModel) {
        if (stockDetailModel != null) {
            return handleConvertYearToJpn(
                    stockDetailModel.getYearJpn(),
                    stockDetailModel.getDebutDate(),
                    stockDetailModel.getDebutDateJpn()
            );
        }
        return "";
    }

    private static String handleConvertYearToJpn(String yearJpn, String debutDate, String debutDateJpn) {
        // A null year text becomes "", so the contains check below is safe and the fallback is
        // never null.
        yearJpn = StringUtil.isEmpty(yearJpn) ? "" : yearJpn;
        // date != 999900
        if (!YEAR_999900_FORMAT.equals(debutDate) && checkFormatDate(debutDate)) {
            // date format YYYYNN -> get year
            String date = convertDateToDateJpn(debutDate, debutDateJpn);
            // Example: debutDate "201905" with no era text gives "2019年", or "2019後" when the
            // model's year text contains 後.
            yearJpn = yearJpn.contains(REAL) ? date + REAL : date + YEAR;
        }
        return yearJpn;
    }

    public static String convertInspectionToJpn(StockListRowViewModel stockListRowViewModel) {
        if (stockListRowViewModel != null) {
            return handleConvertInspectionToJpn(
                    stockListRowViewModel.getInspection(),
                    stockListRowViewModel.getInspectionAd(),
                    stockListRowViewModel.getInspectJpn(),
                    false);
        }
        return "";
    }

    public static String convertInspectionToJpn(StockDetailModel stockDetailModel, boolean isCarView) {
        if (stockDetailModel != null) {
            return handleConvertInspectionToJpn(
                    stockDetailModel.getInspection(),
                    stockDetailModel.getInspectionAd(),
                    stockDetailModel.getInspectJpn(),
                    isCarView);
        }
        return "";
    }

    private static String handleConvertInspectionToJpn(String inspection, String inspectionAd, String inspectJpn, boolean isCarView) {
        inspection = StringUtil.isEmpty(inspection) ? "" : inspection;
        // Four-digit values and six-digit values with an impossible month, such as "202513", take
        // the else branch and get only "2025年".
        if (checkFormatDate(inspectionAd)) {
            if (isYYYYMMFormat(inspectionAd)) {
                inspection = convertInspectionFromFormatYYYYMM(inspectionAd, inspectJpn, inspection, isCarView);
            } else {
                inspection = convertDateToDateJpn(inspectionAd, inspectJpn) + YEAR;
            }
        }
        return inspection;
    }

    private static String convertInspectionFromFormatYYYYMM(String inspectionAd, String inspectJpn, String inspection, boolean isCarView) {
        String result = "";
        try {
            // The year text is set before parsing, so if parsing fails the year is still returned,
            // without a month.
            result = convertDateToDateJpn(inspectionAd, inspectJpn) + YEAR;
            Date inspectDate = DateUtils.parseDateStrictly(inspectionAd, YYYY_MM_FORMAT);
            Calendar calendar = DateUtils.toCalendar(inspectDate);
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1;

            // An empty model inspection text gets just the month added: "202503" gives "2025年3月".
            if (StringUtil.isEmpty(inspection)) {
                result += month + MONTH;
            } else {
                if (isCarView) {
                    // substring(4) drops the four year digits so the year can sit before the line
                    // break: "2025(X)年" becomes "2025\n(X)年3月".
                    result = year + "\n" + result.substring(4) + month + MONTH;
                } else {
                    result = year + result.substring(4) + month + MONTH;
                }
            }

        } catch (ParseException e) {
            // Since isYYYYMMFormat already passed, a failure here returns the year-only text set
            // above.
            LogUtil.e(e);
        }
        return result;
    }
}
