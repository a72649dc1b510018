/*
 * Sends Google Analytics screen views, events and e-commerce purchase hits for the app, and adds
 * the analytics client ID to matching URLs. Every sender gets the one shared Tracker from
 * getTracker, which builds it lazily from the global_tracker XML config and caches it in a static
 * list. The screen, event and conversion senders post their work through a Handler created on the
 * calling thread, so each hit is built and sent later on that thread's Looper. The _DMP wrappers
 * and sendEstimateCV assemble custom dimensions or product data, then hand off to those generic
 * senders.
 */
package jp.co.calvadex.GooUCSearch.util;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.util.SparseArray;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;
import com.teldarel.framework.utilitys.StringUtil;

import java.util.ArrayList;
import java.util.List;

import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.models.StockDetailModel;
import jp.co.calvadex.GooUCSearch.models.StockPackage;

/**
 * All members are static, so no instance state is involved; the tracker cache lives in a static
 * field shared by every caller.
 */
public class GAHelper extends Application {

    // Google Analytics 在庫ID カスタムディメンション インデックス
    public static final int CUSTOM_DIMENSION_KEY_stock_id    = 2;
    // Google Analytics Client IDカスタムディメンション インデックス
    public static final int CUSTOM_DIMENSION_KEY_client_id   = 3;
    // Google Analytics Custom カスタムディメンション インデックス
    public static final int CUSTOM_DIMENSION_KEY_custom      = 4;
    // Google Analytics Google AnalyticsアプリID カスタムディメンション インデックス
    public static final int CUSTOM_DIMENSION_KEY_ga_app_id   = 6;
    // Google Analytics UUID カスタムディメンション インデックス
    public static final int CUSTOM_DIMENSION_KEY_uu_id       = 7;


    /**
     * Screen names for the screen argument of the senders; the screen-view and event senders drop
     * a hit whose screen is null or blank.
     */
    public static final String GA_SCREEN_TOP = "top";
    public static final String GA_SCREEN_HISTORY_SEARCH = "history_search";
    public static final String GA_SCREEN_COMPARE_LIST = "compare_list";
    public static final String GA_SCREEN_CLIENT_CAR_LIST = "client_car_list";
    public static final String GA_SCREEN_COMPARE_NEWCAR_LIST = "compare_newcar_list";
    public static final String GA_SCREEN_COMPARE_NEWCAR_CHOICE = "compare_newcar_choice";
    public static final String GA_SCREEN_COMPARE_HISTORY_LIST = "compare_history_list";
    public static final String GA_SCREEN_AREA_SEARCH = "area_search";
    public static final String GA_SCREEN_AREA_CHOICE = "area_choice";
    public static final String GA_SCREEN_BRAND_SEARCH = "brand_search";
    public static final String GA_SCREEN_BRAND_AREA_CHOICE = "brand_area_choice";
    public static final String GA_SCREEN_BRAND_CAR_CHOICE = "brand_car_choice";
    public static final String GA_SCREEN_PRICE_SEARCH = "price_search";
    public static final String GA_SCREEN_PRICE_AREA_CHOICE = "price_area_choice";
    public static final String GA_SCREEN_PRICE_CHOICE = "price_choice";

    /**
     * Screen names for the choosers reached from the top page's multi-condition search box.
     */
    public static final String GA_SCREEN_TOP_SEARCH_AREA = "multi_area_choice";
    public static final String GA_SCREEN_TOP_SEARCH_BODY_TYPE = "multi_bodytype_choice";
    public static final String GA_SCREEN_TOP_SEARCH_BRAND = "multi_brand_choice";
    public static final String GA_SCREEN_TOP_SEARCH_HISTORY = "history_list";


    public static final String GA_SCREEN_SPREAD = "spread";
    public static final String GA_SCREEN_SEARCH_CONDITION = "search_condition";
    public static final String GA_SCREEN_MULTI_SEARCH_BOX = "multi_search_box";


    /**
     * Event action strings, passed as the action argument and skipped by the event sender when
     * empty.
     */
    public static final String GA_ACTION_CONDTION = "SearchCond";
    public static final String GA_ACTION_SPREAD = "spread";
    public static final String GA_ACTION_SEARCH = "search";
    public static final String GA_ACTION_COMPARE = "compare";


    public  static final String GA_ACTION_MAIN                       = "main";
    public  static final String GA_ACTION_CLIENT                     = "client";
    public  static final String GA_ACTION_SEARCH_CONDITION           = "searchCond";
    public  static final String GA_ACTION_CLIENT_SEARCH_CONDITION    = "clientSearchCond";
    public  static final String GA_ACTION_KEYWORD_SEARCH_CONDITION   = "keywordSearchCond";
    public  static final String GA_ACTION_REALM                      = "DB_Clear";
    public  static final String GA_CATEGORY_REALM                    = "Realm";


    /**
     * Event category strings; sendEventAndCustomDimensions puts one into EventBuilder.setCategory
     * only when it is non-empty.
     */
    public static final String GA_CATEGORY_TOP_TAB_BRAND = "SP_btnTopBrandSelect";
    public static final String GA_CATEGORY_TOP_TAB_BODY_TYPE = "SP_btnTopBodytypeSelect";
    public static final String GA_CATEGORY_TOP_TAB_HISTORY = "SP_btnTopHistorySelect";
    public static final String GA_CATEGORY_TOP_SHOP_SELECT = "SP_btnTopShopSelect";
    public static final String GA_CATEGORY_TOP_PRICE_SELECT = "SP_btnTopPriceSelect";
    public static final String GA_CATEGORY_TOP_AREA_SELECT = "SP_btnTopAreaSelect";
    public static final String GA_CATEGORY_TOP_SEARCH_BOX_BRAND = "SP_btnTopMultiSearchBox_brand";
    public static final String GA_CATEGORY_TOP_SEARCH_BOX_BODY_TYPE = "SP_btnTopMultiSearchBox_bodytype";
    public static final String GA_CATEGORY_TOP_SEARCH_BOX_PRICE = "SP_btnTopMultiSearchBox_price";
    public static final String GA_CATEGORY_TOP_SEARCH_BOX_AREA = "SP_btnTopMultiSearchBox_area";
    public static final String GA_CATEGORY_TOP_SEARCH_BOX_SEARCH = "SP_btnTopMultiSearchBox_search";
    public static final String GA_CATEGORY_TOP_SEARCH_BOX_CLEAR = "SP_btnTopMultiSearchBox_clear";
    public static final String GA_CATEGORY_TOP_PREV_HISTORY_SELECT = "SP_btnTopPrevHistorySelect";
    public static final String GA_CATEGORY_TOP_HISTORY_LIST_SELECT = "SP_btnShowHistoryListSelect";
    public static final String GA_CATEGORY_CAMPAIGN        = "SP_ga_tag_name_bnr";
    public static final String GA_CATEGORY_GALLERY         = "SP_btnGallery";
    public static final String GA_CATEGORY_PANORAMA_GALLERY_BUTTON    = "SP_btnPanoramaGallery";

    public static final String GA_CATEGORY_HIGH_GALLERY    = "SP_btnHighGallery";
    public static final String GA_CATEGORY_PANORAMA_ITEM    = "SP_btnPanoramaPhoto";


    public static final String GA_CATEGORY_CALLNOTE        = "SP_btnCallNote";
    public static final String GA_CATEGORY_GOOLOAN         = "SP_btnGooloan";
    public static final String GA_CATEGORY_ESTIMATE        = "SP_btnEstimate";
    public static final String GA_CATEGORY_VISIT_RESERVATION        = "SP_btnVisitReserve";
    public static final String GA_CATEGORY_PACK_A        = "SP_btnPackageA";
    public static final String GA_CATEGORY_PACK_B        = "SP_btnPackageB";
    public static final String GA_CATEGORY_PACK_C        = "SP_btnPackageC";
    public static final String GA_CATEGORY_RESERVATION        = "SP_btnReserve";
    public static final String GA_CATEGORY_MESSAGE        = "SP_btnMessage";
    public static final String GA_CATEGORY_LOAN        = "SP_btnEstimate_loan";
    public static final String GA_CATEGORY_RESERVEDETAIL        = "SP_btnReserveDetail";
    public static final String GA_CATEGORY_ID_REQUEST        = "SP_btnIdRequest";
    public static final String GA_CATEGORY_ID_IMAGE        = "SP_btnIdImage";

    public static final String GA_CATEGORY_SCROLL_TO_TOP   = "SP_btnPageTop";

    public static final String GA_CATEGORY_CLIENT_LIST_HEADER_LIST          = "SP_btnList";
    public static final String GA_CATEGORY_CLIENT_LIST_HEADER_MAP           = "SP_btnMap";
    public static final String GA_CATEGORY_CLIENT_LIST_CONDITION_SUBMIT     = "SP_btnSearch";
    public static final String GA_CATEGORY_CLIENT_LIST_CONDITION_SELECT     = "SP_btnChangeCondition";
    public static final String GA_CATEGORY_CLIENT_LIST_SORT_SELECT          = "SP_btnSort";
    public static final String GA_CATEGORY_CLIENT_LIST_CLIENT_SELECT        = "SP_btnShopDetail";
    public static final String GA_CATEGORY_CLIENT_LIST_STOCK_LIST           = "SP_btnShopStockList";
    public static final String GA_CATEGORY_CLIENT_LIST_REVIEW               = "SP_btnReview";
    public static final String GA_CATEGORY_CLIENT_LIST_CONDITION_MESSAGE = "ND_Message";
    public static final String GA_CATEGORY_CLIENT_LIST_CONDITION_ONLINE_RESERVE = "ND_OnlineReserve";
    public static final String GA_CATEGORY_CLIENT_LIST_CONDITION_GOO_COUPON = "ND_GooCoupon";
    public static final String GA_CATEGORY_CLIENT_LIST_CONDITION_GOO_WARRANTY = "ND_GooWarranty";
    public static final String GA_CATEGORY_CLIENT_LIST_CONDITION_GOO_APPRISAL = "ND_GooApprisal";
    public static final String GA_CATEGORY_CLIENT_LIST_CONDITION_ORICO_LOAN = "ND_OricoLoan";
    public static final String GA_CATEGORY_CLIENT_LIST_CONDITION_GOO_PLUS = "ND_GooPlus";
    public static final String GA_CATEGORY_CLIENT_LIST_CONDITION_CAMPAIGN = "ND_Campaign";
    public static final String GA_CATEGORY_CLIENT_LIST_CONDITION_DEALER = "ND_Dealer";
    public static final String GA_CATEGORY_CLIENT_LIST_CONDITION_IGNORE_DEALER = "ND_IgnoreDealer";
    /**
     * These categories are String.format templates, so the %s slot must be filled before sending
     * or the literal "%s" is recorded; for example, formatting EVAL_MAX with "4" gives
     * "ND_ReviewPoint_max-4".
     */
    public static final String GA_CATEGORY_CLIENT_LIST_CONDITION_EVAL_MAX = "ND_ReviewPoint_max-%s";
    public static final String GA_CATEGORY_CLIENT_LIST_CONDITION_EVAL_MIN = "ND_ReviewPoint_min-%s";
    public static final String GA_CATEGORY_CLIENT_LIST_CONDITION_REVIEW = "ND_ReviewCount-%s";
    public static final String GA_CATEGORY_COMPARE_ON = "SP_btnCompare_on";
    public static final String GA_CATEGORY_COMPARE_OFF = "SP_btnCompare_off";


    public static final String GA_CATEGORY_CLIENT_DETAIL_MOVIE                  = "SP_btnMovie";
    public static final String GA_CATEGORY_CLIENT_DETAIL_POST_REVIEW            = "SP_btnPostReview";
    public static final String GA_CATEGORY_CLIENT_DETAIL_SHOW_MAP_APP           = "SP_btnShowMapApp";

    /**
     * Event labels, passed as the label argument and skipped by the event sender when empty.
     */
    public static final String GA_LABEL_REALM_FAVORITE          = "favorite";
    public static final String GA_LABEL_REALM_SEARCH_HISTORY    = "search_history";
    public static final String GA_LABEL_REALM_WATCH_HISTORY     = "watch_history";
    public static final String GA_LABEL_REALM_ESTIMATE_         = "estimate";
    public static final String GA_LABEL_REALM_NEW_CAR           = "new_car";

    public static final String GA_LABEL_FLOATINGBOX            = "floatingbox";
    public static final String GA_LABEL_COMMON_HEADER          = "common_header";
    public static final String GA_LABEL_HEADER                 = "header";
    public static final String GA_LABEL_BOTTOM                 = "bottom";
    public static final String GA_LABEL_BNR                    = "bnr";
    public static final String GA_LABEL_HEAD                   = "head";


    public static final String GA_LABEL_TOP              = "top";
    public static final String GA_LABEL_MIDDLE           = "middle";
    public static final String GA_LABEL_TRAILING         = "image_trailing";
    public static final String GA_LABEL_DETAIL           = "detail";

    public static final String GA_LABEL_PARTICULARS      = "particulars";

    public static final String GA_SCREEN_ACCREDITATION_SPREAD = "accreditation_spread";

    /**
     * Screen name templates with a bracketed %s slot; formatting GROUP_LIST with "abc" yields
     * "client_group_list_[abc]".
     */
    public static final String GA_SCREEN_CLIENT_GROUP_LIST        = "client_group_list_[%s]";
    public static final String GA_SCREEN_CLIENT_PREFECTURE_LIST   = "client_prefecture_list_[%s]";
    public static final String GA_SCREEN_CLIENT_MAP               = "client_map";
    public static final String GA_SCREEN_CLIENT_CONDITION         = "client_search_condition";
    public static final String GA_SCREEN_CLIENT_KEYWORD_CONDITION = "client_keyword_search_condition";
    public static final String GA_SCREEN_CLIENT_CURRENT_LIST      = "client_current_list_[%s]";
    public static final String GA_SCREEN_CLIENT_KEYWORD_LIST      = "client_keyword_list_[%s]";

    public static final String GA_SCREEN_KEYWORD_CHOICE = "keyword_choice";
    public static final String GA_SCREEN_KEYWORD_SEARCH = "keyword_search";

    public static final String GA_SCREEN_CLIENT_REVIEW_LIST = "client_review_list";

    // ショップ詳細画面
    public static final String GA_SCREEN_CLIENT_DETAIL      = "client_spread";
    /**
     * Holds the same string as GA_SCREEN_CLIENT_DETAIL, so both constants report under one screen
     * name.
     */
    public static final String GA_SCREEN_CLIENT_SPREAD      = "client_spread";

    public static final String GA_SCREEN_GALLERY           = "Gallery";
    public static final String GA_SCREEN_HQ_GALLERY        = "HighGallery";

    public static final String GA_SCREEN_CART = "cart";

    public static final String GA_SCREEN_CLIENT_AREA_CHOICE = "client_area_choice";
    public static final String GA_SCREEN_CLIENT_CITY_CHOICE = "client_city_choice";
    public static final String GA_SCREEN_CART_AREA_CHOICE = "cart_area_choice";
    public static final String GA_SCREEN_CART_CITY_CHOICE = "cart_city_choice";

    public static final String GA_SCREEN_CART_RESERVE = "cart_reserve";
    public static final String GA_SCREEN_CART_CONFIRM = "cart_confirm";
    public static final String GA_SCREEN_CART_ERROR = "cart_error";
    public static final String GA_SCREEN_CART_FINISH = "cart_finish";


    /**
     * Tracker cache written only by getTracker under its class-level lock; it never holds more
     * than one element.
     */
    private static List<Tracker> mTrackers = new ArrayList<Tracker>();

    /**
     * Gets the default {@link Tracker} for this {@link Application}.
     * @return tracker
     */
    public synchronized static Tracker getTracker(Context context) {

        // On the first call the list is empty, so the tracker is created once; later calls skip
        // this and reuse element 0.
        if (mTrackers.isEmpty()) {
            Tracker t = GoogleAnalytics.getInstance(context).newTracker(R.xml.global_tracker);

            // Turns off advertising ID collection, so hits from this tracker do not carry that ID.
            t.enableAdvertisingIdCollection(false);

            mTrackers.add(t);
        }

        return mTrackers.get(0);
    }

    /**
     * Reads the client ID field "&cid" from the shared tracker; any exception, including one
     * thrown while building the tracker, is printed and turned into "", so callers must treat an
     * empty string as no ID available.
     */
    public static String getGoogleAnalyticsClientID(Context context) {
        try {
            return getTracker(context).get("&cid");
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Sends one screen view tagged with custom dimensions; the SparseArray keys are dimension
     * indices and its values the dimension values.
     */
    public static void sendScreenAndCustomDimensions(final Context context,
                                                     final String screen,
                                                     final SparseArray<String> keyValues) {

        if (context == null)
            return;

        // A blank name such as "   " trims to length 0 and is dropped here, before any Handler is
        // created.
        if (screen == null || screen.trim().length() < 1)
            return;

        // new Handler() binds to the calling thread's Looper, so callers need a thread with a
        // Looper or construction throws; the post runs the send after the current message on that
        // thread returns.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            public void run() {

                Tracker tracker = getTracker(context);
                // The screen name is stored on the shared tracker, so it also applies to later
                // hits sent through it until another call changes it.
                tracker.setScreenName(screen);

                final HitBuilders.ScreenViewBuilder screenViewBuilder =
                        new HitBuilders.ScreenViewBuilder();

                if (keyValues != null) {
                    for (int i = 0, size = keyValues.size(); i < size; i++) {

                        Integer key = keyValues.keyAt(i);

                        // Keys of 0 or below are skipped because Analytics dimension indices start
                        // at 1.
                        if (key.intValue() > 0) {
                            screenViewBuilder.setCustomDimension(key, keyValues.valueAt(i));
                        }
                    }
                }

                tracker.send(screenViewBuilder.build());
            }
        });
    }


    /**
     * Sends one event hit with optional category, action and label plus custom dimensions, using
     * the same guards and deferred posting as the screen-view sender.
     */
    public static void sendEventAndCustomDimensions(final Context context,
                                                    final String screen,
                                                    final String category,
                                                    final String action,
                                                    final String label,
                                                    final SparseArray<String> keyValues) {

        if (context == null)
            return;

        if (screen == null || screen.trim().length() < 1)
            return;

        Handler handler = new Handler();
        handler.post(new Runnable() {
            public void run() {

                Tracker tracker = getTracker(context);
                tracker.setScreenName(screen);

                final HitBuilders.EventBuilder eventBuilder =
                        new HitBuilders.EventBuilder();

                // Empty or null parts are left unset, so the event carries only the fields the
                // caller supplied.
                if (category != null && category.length() > 0) {
                    eventBuilder.setCategory(category);
                }

                if (action != null && action.length() > 0) {
                    eventBuilder.setAction(action);
                }

                if (label != null && label.length() > 0) {
                    eventBuilder.setLabel(label);
                }

                if (keyValues != null) {
                    for (int i = 0, size = keyValues.size(); i < size; i++) {

                        Integer key = keyValues.keyAt(i);

                        if (key.intValue() > 0) {
                            eventBuilder.setCustomDimension(key, keyValues.valueAt(i));
                        }
                    }
                }

                // Every event is sent with value 1.
                eventBuilder.setValue(1);
                tracker.send(eventBuilder.build());
            }
        });
    }

    // DMPをサポートしたScreen情報の送信
    public static void sendScreenEvent_DMP(Context context, String screen) {
        // Puts the client ID into dimension 6; if the lookup failed, dimension 6 is still sent,
        // holding "".
        SparseArray<String> keyValue = new SparseArray<String>();
        keyValue.put(CUSTOM_DIMENSION_KEY_ga_app_id, GAHelper.getGoogleAnalyticsClientID(context));
        sendScreenAndCustomDimensions(context, screen, keyValue);
    }

    // DMPをサポートしたEvent情報の送信
    public static void sendEvent_DMP(Context context,
                                     String screen,
                                     String category,
                                     String action,
                                     String label,
                                     String stock_id,
                                     String client_id) {
        // Dimension 6 is always present, while 2 and 3 are added only for non-empty IDs; for
        // example, stock_id "A1" with a null client_id sends dimensions 2 and 6 only.
        SparseArray<String> keyValue = new SparseArray<String>();
        keyValue.put(CUSTOM_DIMENSION_KEY_ga_app_id, GAHelper.getGoogleAnalyticsClientID(context));

        if (stock_id != null && stock_id.length() > 0)
            keyValue.put(CUSTOM_DIMENSION_KEY_stock_id, stock_id);

        if (client_id != null && client_id.length() > 0)
            keyValue.put(CUSTOM_DIMENSION_KEY_client_id, client_id);

        sendEventAndCustomDimensions(context, screen, category, action, label, keyValue);
    }

    /**
     * Adds the analytics client ID as gaAppID to URLs containing "baitai=iphone"; other URLs, or
     * any call with a null context, come back unchanged.
     */
    public static String appendGnGaId(Context context, String url) {

        if (context != null) {
            if (url.contains("baitai=iphone")) {

                // Any of the three parameter spellings already present means the ID is in the URL,
                // so nothing is added and no duplicate appears.
                if (!url.contains("gn_ga_id=") && !url.contains("gaAppId=") && !url.contains("gaAppID=")) {

                    String gn_ga_id = GAHelper.getGoogleAnalyticsClientID(context);
                    if (!StringUtil.isEmpty(gn_ga_id)) {

                        // The parameter is appended with "&", so the URL is expected to have a
                        // query string already; "...?baitai=iphone" becomes
                        // "...?baitai=iphone&gaAppID=<id>".
                        url = String.format("%s&gaAppID=%s", url, gn_ga_id);
                    }
                }
            }
        }

        return url;
    }

    /**
     * Sends a screen-view hit carrying e-commerce data; unlike the other senders it does not check
     * context or screen, and null product or productAction arguments are simply left off the hit.
     */
    public static void sendCV(final Context context,
                              final String screen,
                              final Product product,
                              final ProductAction productAction) {

        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {

                HitBuilders.ScreenViewBuilder builder =
                        new HitBuilders.ScreenViewBuilder();

                if (product != null) {
                    builder.addProduct(product);
                }

                if (productAction != null) {
                    builder.setProductAction(productAction);
                }

                Tracker tracker = GAHelper.getTracker(context);

                // A null screen leaves whatever name the shared tracker last held, so the hit is
                // reported under that earlier screen.
                if (screen != null) {
                    tracker.setScreenName(screen);
                }

                tracker.send(builder.build());
            }
        });
    }

    /**
     * Builds a purchase conversion for one stock item and sends it through sendCV; when a package
     * is given its price and name replace the item's own price.
     */
    public static void sendEstimateCV(final Context context,
                                      final String screen,
                                      final String transactionId,
                                      final StockDetailModel stockInfo,
                                      final StockPackage pack) {

        // Product name is brand plus car name joined with no separator, and the dealer ID travels
        // in the variant field.
        Product product = new Product()
                .setId(stockInfo.getStockId())                                  // 在庫毎のID。
                .setName(stockInfo.getBrandName() + stockInfo.getCarName())     // メーカ名 + 車種名
                .setCategory(stockInfo.getGradeName())                          // グレード名
                .setBrand(stockInfo.getBrandName())                             // メーカ名
                .setVariant(stockInfo.getClientId())                            // 販売店ID
                .setQuantity(1);                                                 // 台数

        if (pack != null) {

            Double d;
            try {
                // A package price of "ASK" is recorded as 999 instead of a real amount.
                if ("ASK".equals(pack.getPackagePrice())) {
                    // 価格応談の場合は999とする
                    d = Double.valueOf(999);
                }
                else {
                    // Package prices are in units of 10,000 yen, so "150" becomes 1,500,000.0 yen.
                    d = Double.parseDouble(pack.getPackagePrice()) * 10000;
                }
            }
            catch (Exception e) {
                d = Double.valueOf(999);
            }

            product.setPrice(d);                                            // 車両価格。単位は、円
            // Package name plus the "パック" suffix goes into the product coupon code, so reports can
            // tell package purchases apart.
            product.setCouponCode(pack.getPackageName() + "パック");        // パッケージ名
        }
        else {

            Double d;
            try {
                // Without a package the "ASK" check looks at the listed price, even though the
                // total price is preferred below when present.
                if ("ASK".equals(stockInfo.getPrice())) {
                    // 価格応談の場合は999とする
                    d = Double.valueOf(999);
                }
                else {
                    // A non-empty total price wins over the listed price; both are in units of
                    // 10,000 yen.
                    if (stockInfo.getTotalPrice() != null && stockInfo.getTotalPrice().length() > 0)
                        d = Double.parseDouble(stockInfo.getTotalPrice()) * 10000;
                    else
                        d = Double.parseDouble(stockInfo.getPrice().replace("万円", "")) * 10000;
                }
            }
            catch (Exception e) {
                d = Double.valueOf(999);
            }

            product.setPrice(d);                               // 車両価格。単位は、円
            // An empty coupon code marks a purchase with no package.
            product.setCouponCode("");                                      // パッケージなしの場合は空にする。
        }

        // Revenue, tax and shipping are all 0, so the only amount sent is the product price set
        // above.
        ProductAction action = new ProductAction("purchase")
                .setTransactionId(transactionId)                       // 購入を識別するID
                .setTransactionAffiliation("Goonetアプリ")
                .setTransactionRevenue(0)                               // 売り上げ、単位は、円
                .setTransactionTax(0)                                   // 単位は、円
                .setTransactionShipping(0)                              // 単位は、円
                .setTransactionCouponCode("");

        // Sending goes through sendCV, so the hit is posted to the calling thread's Looper like
        // the other senders.
        GAHelper.sendCV(context, screen, product, action);
    }
}
