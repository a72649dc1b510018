/*
 * Builds the warranty text shown for a vehicle from its detail model. convertWarrantyInfor takes
 * the first available of the warranty term (after the "[保証付]：" label), the warranty end date, or
 * the raw warranty info, then appends the mileage after "・" when present. The end-date text comes
 * from convertTextFromWarrantyLimit, which gives yyyyMM values an explicit month and other valid
 * dates a year only, and falls back to the plain limit text.
 */
package jp.co.calvadex.GooUCSearch.util;

import com.teldarel.framework.utilitys.LogUtil;
import com.teldarel.framework.utilitys.StringUtil;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import jp.co.calvadex.GooUCSearch.models.StockDetailModel;

import org.apache.commons.lang3.time.DateUtils;

/**
 * 保証の情報に関するユーティル<br>
 */
public class WarrantyUtil {
    private static final String WARRANTY = "[保証付]：";
    private static final String UP_TO = "まで";
    private static final String UP_TO_YEAR = "年まで";
    private static final String UP_TO_MONTH = "月まで";
    private static final String YEAR = "年";

    private WarrantyUtil() {
    }

    /**
     * 保証情報に関するviewに表示する文字列を生成
     *
     * @param stockDetail 車両詳細モデル
     * @return 保証情報に関することが記載された文字列
     */
    public static String convertWarrantyInfor(StockDetailModel stockDetail) {
        String warranty;
        String warrantyTerm = stockDetail.getWarrantyTerm();
        // 保証期間、保証終了日、保証情報の順に採用する
        if (StringUtil.isEmpty(warrantyTerm)) {
            if (StringUtil.isEmpty(stockDetail.getWarrantyLimit())) {
                warranty = stockDetail.getWarrantyInfo();
            } else {
                warranty = convertTextFromWarrantyLimit(stockDetail);
            }
        } else {
            // A term of "1年" yields "[保証付]：1年".
            warranty = WARRANTY + warrantyTerm;
        }

        // 保証距離がある場合は、文字列に追加する
        String warrantyMileage = stockDetail.getWarrantyMileage();
        if (!StringUtil.isEmpty(warrantyMileage)) {
            // A mileage of "1万km" appends "・1万km" to whichever text was chosen above.
            warranty += "・" + warrantyMileage;
        }
        return warranty;
    }

    /**
     * 保証終了日がある場合の文字列を作成
     * @param stockDetail 車両詳細モデル
     * @return 保証終了日を記載した文字列
     */
    private static String convertTextFromWarrantyLimit(StockDetailModel stockDetail) {
        String warrantyLimitFormatAD = stockDetail.getWarrantyLimitAd();
        // This fallback, the raw limit plus "まで", is kept when the AD value fails
        // DateUtil.checkFormatDate or the yyyyMM parse throws.
        String warranty = WARRANTY + stockDetail.getWarrantyLimit() + UP_TO;
        if (!DateUtil.checkFormatDate(warrantyLimitFormatAD)) {
            return warranty;
        }

        String warrantyLimitFormatJPN = stockDetail.getWarrantyLimitJpn();

        if (DateUtil.isYYYYMMFormat(warrantyLimitFormatAD)) {
            try {
                // The strict parse rejects impossible months; Calendar.MONTH is zero-based, so a
                // month part of 03 gives 2 and then 3 after adding one.
                Date date = DateUtils.parseDateStrictly(warrantyLimitFormatAD, "yyyyMM");
                Calendar cal = DateUtils.toCalendar(date);
                int month = cal.get(Calendar.MONTH) + 1;
                String resultDateJpn = DateUtil.convertDateToDateJpn(warrantyLimitFormatAD, warrantyLimitFormatJPN);
                // The year converted by DateUtil, then "年", the month number and "月まで".
                warranty = WARRANTY + resultDateJpn + YEAR + month + UP_TO_MONTH;
            } catch (ParseException e) {
                LogUtil.e(e);
            }
        } else {
            String resultDateJpn = DateUtil.convertDateToDateJpn(warrantyLimitFormatAD, warrantyLimitFormatJPN);
            // Valid values that are not yyyyMM show only the converted year followed by "年まで".
            warranty = WARRANTY + resultDateJpn + UP_TO_YEAR;
        }
        return warranty;
    }
}
