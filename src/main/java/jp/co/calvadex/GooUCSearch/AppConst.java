/*
 * Derives the app's server addresses from one host string, read once from the goo.host system
 * property when the class initialises, with a built-in host as fallback. Most URL constants and
 * getters are HOST plus a fixed path, so setting the property after AppConst is first used changes
 * none of them. Values containing %s are String.format templates whose arguments callers supply in
 * order; the others are complete addresses. The event tokens, the two app identifiers and the
 * monkey-test check do not depend on HOST.
 */
package jp.co.calvadex.GooUCSearch;

import android.app.ActivityManager;

/**
 * アプリが参照するURL・キー・フラグ
 * <p>
 * 接続先ホストは Java システムプロパティ goo.host ひとつで決まる（起動時に一度だけ読む。
 * 既定は本番ホスト）。例: -Dgoo.host=http://127.0.0.1:18080
 * <pre>
 * HOST/webapi/{path}                    API.create(path)
 * HOST/syslog                           API.createSyslog()
 * HOST/index.html                       getWebapiDomain() + "/index.html"
 * HOST/app/banner/top                   WEBAPI_GOO_APP_BANNER
 * HOST/app/banner/pickup                GOO_APP_PICKUP_BANNER
 * HOST/app/json/years                   JSON_GOO_YEAR_LIST
 * HOST/app/json/review                  JSON_REVIEW
 * HOST/app/json/question                JSON_QUESTION_TEMPLATE
 * HOST/app/json/total_price             TOTAL_PRICE_DETAIL_URL  (DEV_: HOST/dev/app/json/total_price)
 * HOST/app/json/basic_price             BASIC_PRICE_DETAIL_URL  (DEV_: HOST/dev/app/json/basic_price)
 * HOST/app/maintenance                  getMaintenanceURL()
 * HOST/app/notice                       getNoticeURL()
 * HOST/app/gooprice                     getWebapiGooprice()
 * HOST/app/log                          getGoonetAppLogURL()
 * HOST/app/tdrive                       getTDriveUrl()
 * HOST/app/media?goo_car_id=%s          getWebapiDetailGetMediaFormatGooid()
 * HOST/app/certification?cd=%s          getCertificationFormat()
 * HOST/app/userreview?client_id=%s&page=%s  getWebapiUserreviewFormat()
 * HOST/app/shoplist.php                 getWebapiShoplistFormatPhp()
 * HOST/suggest/car?q=%s, /suggest/shop?q=%s  getSuggest_URL(isShop)
 * HOST/goola/search                     getWebapiGoolaFormat()
 * HOST/loan/simulation                  LOAN_SIMULATION_URL
 * HOST/zip/address                      ZIP_CODE_ADDRESS_URL
 * HOST/estimate/native                  getEstimateNativeUrl() (POST JSON)
 * HOST/estimate/prefs?area=%s           getWebapiGetnumearchareaFormat()
 * HOST/estimate/cities?pref_cd=%s       getWebapiEstimateCityFormat()
 * HOST/reserve/calendar/stock?c=&b=&y=&d=&m=&f=&goo_car_id=&stock_id=  getReserveUrl()
 * HOST/reserve/calendar/shop?c=&b=&y=&d=&m=&f=  getReserveShopUrl()
 * HOST/reserve/times?c=&b=&y=           getReserveIndividualUrl()
 * HOST/reserve/menu?c=%s                getReserveMenuApiUrl()
 * HOST(authority)/sp/login, /sp/testDriveAgree  getHostGoonetReserve() + generateUrlString
 * HOST/devicesync/{create_ccid,mycompare,history,set_mycompare,set_history,sync,recept}
 * HOST/line/talk                        LINE_TALK_URL (POST)
 * HOST/page/...                         ウェブビュー・ブラウザで開くページ
 * HOST/img/...                          画像
 * </pre>
 */
public class AppConst {

    /** 接続先ホスト（スキーム付き、末尾スラッシュなし） */
    private static final String HOST = System.getProperty("goo.host", "https://api.usedcar.example");

    // ---- Adjust イベントトークン ----
    public static final String ADJUST_EVENT_TOKEN_ESTIMATE = "adjust_estimate";
    /**
     * These event tokens are fixed strings used as they are, unlike the values below, which all
     * start from HOST.
     */
    public static final String ADJUST_EVENT_TOKEN_ESTIMATE_FINISH = "adjust_estimate_finish";
    public static final String ADJUST_EVENT_TOKEN_FREECALL = "adjust_freecall";
    public static final String ADJUST_EVENT_TOKEN_STOCKLIST = "adjust_stocklist";

    // ---- JSON ----
    public static final String WEBAPI_GOO_APP_BANNER = HOST + "/app/banner/top";
    /**
     * The concatenation happens when the class loads, so each field keeps one value for the life
     * of the process, e.g. HOST + "/app/banner/pickup".
     */
    public static final String GOO_APP_PICKUP_BANNER = HOST + "/app/banner/pickup";
    public static final String JSON_GOO_YEAR_LIST = HOST + "/app/json/years";
    public static final String JSON_REVIEW = HOST + "/app/json/review";
    public static final String JSON_QUESTION_TEMPLATE = HOST + "/app/json/question";
    public static final String TOTAL_PRICE_DETAIL_URL = HOST + "/app/json/total_price";
    public static final String BASIC_PRICE_DETAIL_URL = HOST + "/app/json/basic_price";
    /**
     * The DEV_ variants differ from the two above only by a "/dev" segment after the host, so both
     * sets point at the same server.
     */
    public static final String DEV_TOTAL_PRICE_DETAIL_URL = HOST + "/dev/app/json/total_price";
    public static final String DEV_BASIC_PRICE_DETAIL_URL = HOST + "/dev/app/json/basic_price";
    public static final String LOAN_SIMULATION_URL = HOST + "/loan/simulation";
    public static final String ZIP_CODE_ADDRESS_URL = HOST + "/zip/address";
    public static final String LINE_TALK_URL = HOST + "/line/talk";

    // ---- ページ ----
    public static final String GOO_HELP_URL = HOST + "/page/help";
    public static final String TOTAL_PRICE_DETAIL = HOST + "/page/total_price";
    public static final String GOO_PLUS_URL = HOST + "/page/gooplus";
    public static final String GOO_HOSHO_URL = HOST + "/page/goohosho";
    public static final String ORICO_LOAN_PAGE_URL = HOST + "/page/orico";
    public static final String USER_REVIEW_INPUT_URL = HOST + "/page/review_input";
    public static final String ICON_GUIDE_URL = HOST + "/page/icon_guide";
    public static final String FREE_CALL_HELP = HOST + "/page/free_call";
    /**
     * This template takes one argument, the client id: String.format(TEST_DRIVE_URL, "42") gives
     * HOST + "/page/test_drive?client_id=42".
     */
    public static final String TEST_DRIVE_URL = HOST + "/page/test_drive?client_id=%s";
    public static final String ID_CARS_URL = HOST + "/page/idcars";
    public static final String AD_PICKUP_URL = HOST + "/page/ad_pickup";
    public static final String ONLINE_RESERVE_URL = HOST + "/page/online_reserve";

    // ---- 画像 ----
    public static final String IMAGE_COLOR_OTHER = HOST + "/img/color_other.png";
    public static final String MESSAGE_EMPTY_IMAGE_URL = HOST + "/img/message_empty.png";
    /**
     * The %s is the icon's file name without an extension, because the template adds ".png"; for
     * example, "7" gives HOST + "/img/shop_icon/7.png".
     */
    public static final String SHOP_ICON_IMGURL_FORMAT = HOST + "/img/shop_icon/%s.png";

    /**
     * Returns HOST itself, which has no trailing slash, so API.create and API.createSyslog begin
     * their paths with a slash.
     */
    public static String getWebapiDomain() {
        return HOST;
    }

    /**
     * Picks the shop or the car suggestion template, and both keep %s for the query; for example,
     * true gives HOST + "/suggest/shop?q=%s".
     */
    public static String getSuggest_URL(boolean isShop) {
        return HOST + (isShop ? "/suggest/shop?q=%s" : "/suggest/car?q=%s");
    }

    public static String getWebapiGoolaFormat() {
        return HOST + "/goola/search";
    }

    public static String getWebapiDetailGetMediaFormatGooid() {
        return HOST + "/app/media?goo_car_id=%s";
    }

    public static String getWebapiGooprice() {
        return HOST + "/app/gooprice";
    }

    public static String getMaintenanceURL() {
        return HOST + "/app/maintenance";
    }

    public static String getNoticeURL() {
        return HOST + "/app/notice";
    }

    public static String getNoticePageURL() {
        return HOST + "/page/notice";
    }

    public static String getGoonetAppLogURL() {
        return HOST + "/app/log";
    }

    public static String getTDriveUrl() {
        return HOST + "/app/tdrive";
    }

    public static String getCertificationFormat() {
        return HOST + "/app/certification?cd=%s";
    }

    /**
     * Takes two arguments in order, client id then page: ("5", "2") gives
     * ...userreview?client_id=5&page=2.
     */
    public static String getWebapiUserreviewFormat() {
        return HOST + "/app/userreview?client_id=%s&page=%s";
    }

    public static String getWebapiShoplistFormatPhp() {
        return HOST + "/app/shoplist.php";
    }

    public static String getEstimateNativeUrl() {
        return HOST + "/estimate/native";
    }

    public static String getWebapiGetnumearchareaFormat() {
        return HOST + "/estimate/prefs?area=%s";
    }

    public static String getWebapiEstimateCityFormat() {
        return HOST + "/estimate/cities?pref_cd=%s";
    }

    /** c=店舗, b=種別, y=年月, d=開始日, m=日数, f=0, 車両ID, 在庫ID */
    public static String getReserveUrl() {
        // Takes eight arguments, filled in the order c, b, y, d, m, f, goo_car_id, stock_id;
        // String.format throws MissingFormatArgumentException when given fewer and ignores any
        // extra ones.
        return HOST + "/reserve/calendar/stock?c=%s&b=%s&y=%s&d=%s&m=%s&f=%s&goo_car_id=%s&stock_id=%s";
    }

    /** c=店舗, b=種別, y=年月, d=開始日, m=日数, f=0 */
    public static String getReserveShopUrl() {
        // Uses the same calendar query as getReserveUrl without the two vehicle identifiers, so it
        // takes six arguments in the same order.
        return HOST + "/reserve/calendar/shop?c=%s&b=%s&y=%s&d=%s&m=%s&f=%s";
    }

    /** c=店舗, b=種別, y=年月日 */
    public static String getReserveIndividualUrl() {
        return HOST + "/reserve/times?c=%s&b=%s&y=%s";
    }

    public static String getReserveMenuApiUrl() {
        return HOST + "/reserve/menu?c=%s";
    }

    /** オンライン予約フォームのホスト（ポート付き） */
    public static String getHostGoonetReserve() {
        return HOST.substring(HOST.indexOf("://") + 3);
    }

    public static String generateUrlString(String scheme, String host, String path, String query) {
        return scheme + "://" + host + path + "?" + query;
    }

    /**
     * These device-sync getters have no placeholders and return the same string on every call.
     */
    public static String getWebapiCreateCcidUrl() {
        return HOST + "/devicesync/create_ccid";
    }

    public static String getWebapiDevicesyncMycompare() {
        return HOST + "/devicesync/mycompare";
    }

    public static String getWebapiDevicesyncGetHistory() {
        return HOST + "/devicesync/history";
    }

    public static String getWebapiDevicesyncSetMycompare() {
        return HOST + "/devicesync/set_mycompare";
    }

    public static String getWebapiDevicesyncSetHistoryAdd() {
        return HOST + "/devicesync/set_history";
    }

    public static String getWebapiDevicesyncSync() {
        return HOST + "/devicesync/sync";
    }

    public static String getWebapiDevicesyncRecept() {
        return HOST + "/devicesync/recept";
    }

    public static String getTermOfUseUrl() {
        return HOST + "/page/terms";
    }

    public static String getPrivacyPolicyUrl() {
        return HOST + "/page/privacy";
    }

    public static String getOptionPageUrl() {
        return HOST + "/page/option";
    }

    public static String getLPlanUrlUrl() {
        return HOST + "/page/lplan";
    }

    public static String getGooLoanUrl() {
        return HOST + "/page/gooloan";
    }

    public static String getGooKanteiDetailURL() {
        return HOST + "/page/kantei";
    }

    public static String getGooKanteiDamageURL() {
        return HOST + "/page/kantei_damage";
    }

    /**
     * Takes one argument, the certificate code, in the same way as getCertificationFormat.
     */
    public static String getOtherCertificateDamageFormat() {
        return HOST + "/page/certificate_damage?cd=%s";
    }

    public static String getWhatIsBusinessTalkReservationUrl() {
        return HOST + "/page/business_talk";
    }

    public static String getWebApiUserReviewPostingFormat() {
        return HOST + "/page/review_post?client_id=%s";
    }

    /** 個別認定画像（%s = 認定ID） */
    public static String getMediumDpiImageURL() {
        // The three density getters differ only in the m, h or xh folder and share the single %s.
        return HOST + "/img/certification/m/%s.png";
    }

    public static String getHighDpiImageURL() {
        return HOST + "/img/certification/h/%s.png";
    }

    public static String getExtraHighDpiImageURL() {
        return HOST + "/img/certification/xh/%s.png";
    }

    /**
     * Returned as fixed literals, independent of HOST and of goo.host.
     */
    public static String getKiiAppId() {
        return "YOUR_KII_APP_ID";
    }

    public static String getKiiAppKey() {
        return "YOUR_KII_APP_KEY";
    }

    /**
     * True while the device's UI is being driven by the platform monkey test tool, as reported by
     * ActivityManager.isUserAMonkey().
     */
    public static boolean isMonkeyTest() {
        return ActivityManager.isUserAMonkey();
    }
}
