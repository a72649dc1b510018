/*
 * Routes an incoming Intent to an in-app screen. startIntentScheme picks a handler from a
 * notification extra, the URI scheme and the URI host. Each handler builds its arguments, often an
 * AppIndexing object, and commits a Transit into R.id.fragment_container. For deep-link schemes,
 * query parameters are filtered against fixed name lists and checked per APIParam by the validate
 * methods. A blank host, blank value, failed check or unknown host falls back to openTop. The
 * device-sync path shows a progress dialog and finishes asynchronously through a
 * ConnectionObserver callback.
 */
package jp.co.calvadex.GooUCSearch.util;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.teldarel.framework.utilitys.LogUtil;

import java.util.HashMap;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.co.calvadex.GooUCSearch.AppConst;
import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.models.APIParam;
import jp.co.calvadex.GooUCSearch.models.AppIndexing;
import jp.co.calvadex.GooUCSearch.models.BodyTypeModel;
import jp.co.calvadex.GooUCSearch.models.InspectModel;
import jp.co.calvadex.GooUCSearch.models.NarrowSpinnerModel;
import jp.co.calvadex.GooUCSearch.models.NavigationEventMyPageModel;
import jp.co.calvadex.GooUCSearch.old.network.ConnectionObserver;
import jp.co.calvadex.GooUCSearch.receiver.NotificationReceiver;
import jp.co.calvadex.GooUCSearch.services.GoonetFirebaseMessagingService;
import jp.co.calvadex.GooUCSearch.views.fragments.BaseFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.Transit;
import jp.co.calvadex.GooUCSearch.views.fragments.top.TopFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.top.TopType;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.jsoup.helper.StringUtil;

/**
 * Static-only helper; the private constructor below keeps it from being instantiated.
 */
public class IntentSchemeUtil {

    /**
     * Hosts recognized only under SCHEME_GOO_NET; startIntentScheme compares them case-sensitively
     * with equals.
     */
    private static final String HOST_CATALOG_PLUS = "catalog";
    private static final String HOST_MESSENGER = "message";
    private static final String HOST_DEVICE_SYNC = "deviceSync";

    /**
     * Hosts dispatched by the switch in startIntentGooNetsScheme; any other host opens the top
     * screen.
     */
    private static final String HOST_APP_CAR_LIST = "carlist";
    private static final String HOST_APP_STOCK_LIST = "stocklist";
    private static final String HOST_APP_SHOP_LIST = "shoplist";
    private static final String HOST_APP_STOCK_DETAIL = "stockdetail";
    private static final String HOST_APP_SHOP_DETAIL = "shopdetail";
    private static final String HOST_APP_WEBVIEW = "webview";
    private static final String HOST_APP_NOTICE = "notice";
    private static final String HOST_APP_FAVORITE = "favorite";
    /**
     * Intent extra key. Its presence takes priority over scheme and host, and its string value is
     * parsed into a NotificationReceiver.NotificationType.
     */
    private static final String SCHEME_APP_NOTIFICATION = "NoticeType";
    /**
     * Names accepted for a stocklist link without client_id. They are matched case-insensitively,
     * and parameters not in this list are ignored.
     */
    private static final String[] QUERYS_STOCK_LIST = new String[] { "brand_cd", "integration_car_cd",
            "car_model_cd", "car_model_grade_cd", "pref_cd", "price_min", "price_max", "total_price_flg", "new_flg",
            "messenger_flg", "line_flg", "syear_min", "syear_max", "mileage_min", "mileage_max", "inspection",
            "repair_flg", "new_car_flg", "non_used_flg", "reserve_client_flg", "reserve_test_driving_flg",
            "reserve_test_ride_flg", "loan_type", "body_cd", "hybrid_car", "client_id" };
    /**
     * Names accepted for shoplist links, scanned in this order by parseIntentSchemeShopList; the
     * first blank value among them stops the scan.
     */
    private static final String[] QUERYS_SHOP_LIST = new String[] { "dealer_ignore_flg", "goo_appraisal_flg",
            "municipality_id", "messenger_flg", "review_count", "goo_plus_flg", "reserve_client_flg",
            "review_point_max", "dealer_flg", "pref_cd", "goo_warranty_flg", "orico_loan_flg", "campaign_flg",
            "review_point_min", "goo_coupon_flg" };

    /**
     * Scheme routed to startIntentSchemeCarDetail whatever its host is.
     */
    private static final String SCHEME_ANDROID_APP = "android-app";
    public static final String SCHEME_GOO_NET = "goonet";
    public static final String SCHEME_GOO_NETS = "goonetscheme";

    /**
     * Query parameter names read from deep links. Note that goocar_id and goo_car_id are separate
     * names used by different paths.
     */
    private static final String QUERY_APP_INDEXING_BRAND_CD = "brand_cd";
    private static final String QUERY_APP_INDEXING_BODY_CD = "body_cd";
    private static final String QUERY_APP_INDEXING_CLIENT_ID = "client_id";
    private static final String QUERY_APP_INDEXING_GOOCAR_ID = "goocar_id";
    private static final String QUERY_APP_INDEXING_STOCK_ID = "stock_id";
    private static final String QUERY_APP_INDEXING_URL = "url";
    private static final String QUERY_APP_INDEXING_GOO_CAR_ID = "goo_car_id";

    private IntentSchemeUtil() {

    }

    public static String startIntentScheme(FragmentActivity activity, Intent intent) {
        if (intent == null) {
            return null;
        }
        LogUtil.d("startIntentScheme");

        // Blank scheme and host are normalized to empty strings so the equals checks below never
        // see null.
        String scheme = StringUtil.isBlank(intent.getScheme()) ? "" : intent.getScheme();

        String host = "";
        if (intent.getData() != null) {
            host = StringUtil.isBlank(intent.getData().getHost()) ? "" : intent.getData().getHost();
        }

        String retVal = null;
        // The notification extra wins even when the intent also carries a matching scheme and
        // host.
        if (intent.hasExtra(SCHEME_APP_NOTIFICATION)) {
            startIntentSchemeAppNotification(activity, intent);
            retVal = SCHEME_APP_NOTIFICATION;

        } else {
            if (scheme.equals(SCHEME_GOO_NET) && host.equals(HOST_CATALOG_PLUS)) {
                startIntentSchemeCatalogPlus(activity, intent);
            } else if (scheme.equals(SCHEME_GOO_NET) && host.equals(HOST_MESSENGER)) {
                startIntentSchemeMessage(activity, intent);
            } else if (scheme.equals(SCHEME_GOO_NET) && host.equals(HOST_DEVICE_SYNC)) {
                startIntentSchemeDeviceSync(activity, intent);
            } else if (scheme.equals(SCHEME_ANDROID_APP)) {
                startIntentSchemeCarDetail(activity, intent);
            } else if (scheme.equals(SCHEME_GOO_NETS)) {
                startIntentGooNetsScheme(activity, intent);
            } else {
                // No handler matched, so retVal is still null here.
                return retVal;
            }
            // Every handled deep link reports its raw scheme, not its host.
            retVal = scheme;
        }

        return retVal;
    }

    /**
     * Maps the notification type to a top tab. With an empty back stack it commits a top fragment
     * of the matching TopType. Otherwise it posts an EventBus event so the screens already shown
     * can switch themselves. A type string that getEnum cannot resolve yields null and does
     * nothing.
     */
    private static void startIntentSchemeAppNotification(FragmentActivity activity, @NonNull Intent intent) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();

        NotificationReceiver.NotificationType notificationType = NotificationReceiver.NotificationType.getEnum(intent
                .getStringExtra(SCHEME_APP_NOTIFICATION));

        if (notificationType == null) {
            return;
        }

        if (notificationType == NotificationReceiver.NotificationType.NEW_CAR) {
            if (fragmentManager.getBackStackEntryCount() == 0) {
                Transit.with(fragmentManager, R.id.fragment_container).top(TopType.NOTICE_NEWCAR)
                        .popBackStackInclusive().commit();
                // Runs the pending commit right away so the new top fragment exists before the
                // method returns.
                fragmentManager.executePendingTransactions();
            } else {
                EventBus.getDefault().post(NavigationEventMyPageModel.NEW_CAR);
            }
        } else if (notificationType == NotificationReceiver.NotificationType.PRICE_CHANGE) {
            if (fragmentManager.getBackStackEntryCount() == 0) {
                Transit.with(fragmentManager, R.id.fragment_container).top(TopType.NOTICE_FAVORITE)
                        .popBackStackInclusive().commit();
                fragmentManager.executePendingTransactions();
            } else {
                EventBus.getDefault().post(NavigationEventMyPageModel.FAVORITE);
            }
        } else if (notificationType == NotificationReceiver.NotificationType.ESTIMATE) {
            // Estimate notifications always end on the recent-estimate screen. The top fragment is
            // set up first only when the back stack is empty.
            if (fragmentManager.getBackStackEntryCount() == 0) {
                Transit.with(activity.getSupportFragmentManager(), R.id.fragment_container).top(TopType.NORMAL)
                        .popBackStackInclusive().commit();
            }
            EstimateHelper.transitRecentEstimate(activity);
        }
    }

    private static void startIntentSchemeMessage(FragmentActivity activity, @NonNull Intent intent) {
        // Hands the intent extras to the messaging service before the messenger tab is opened.
        GoonetFirebaseMessagingService.initialize(intent.getExtras());

        // Unlike the catalog and notification paths, this commit does not call
        // popBackStackInclusive.
        Transit.with(activity.getSupportFragmentManager(), R.id.fragment_container).top(TopType.MESSENGER).commit();
    }

    private static void startIntentSchemeCatalogPlus(FragmentActivity activity, @NonNull Intent intent) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // Any absent extra comes back as null from getStringExtra and is passed on to the catalog
        // top unchanged.
        String carName = intent.getStringExtra("car_name");
        String carCd = intent.getStringExtra("car_cd");
        String brandName = intent.getStringExtra("brand_name");

        Transit.with(fragmentManager, R.id.fragment_container).top(TopType.CATALOG, carName, carCd, brandName)
                .popBackStackInclusive().commit();
    }

    /**
     * Resets navigation and makes sure a TopFragment exists. It then sends the sync_param query
     * value to Sync.webToAppSync while a progress dialog is shown. The dialog is dismissed in both
     * the success and error callbacks.
     */
    private static void startIntentSchemeDeviceSync(FragmentActivity activity, @NonNull Intent intent) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();

        Transit.with(fragmentManager, R.id.fragment_container).popBackFirstStack();

        // Adds a normal top fragment only if popping the back stack did not leave one in place.
        if (BaseFragment.findFragment(fragmentManager, TopFragment.class) == null) {
            Transit.with(fragmentManager, R.id.fragment_container).top(TopType.NORMAL).popBackStackInclusive()
                    .commit();
        }

        final ProgressDialog progressDialog = Sync.showProgress(activity);

        Uri uri = intent.getData();
        // A missing URI sends an empty sync parameter. A URI without sync_param gives null from
        // getQueryParameter.
        String syncParam = uri != null ? uri.getQueryParameter("sync_param") : "";
        Sync.webToAppSync(syncParam, new ConnectionObserver() {
            @Override
            public void onSuccessResponse(String tag, String response, Request request) {
                Sync.dismissProgress(progressDialog);

                // A successful response still counts as an error unless overWriteCcid accepts it.
                // That case reuses onErrorResponse so the dialog dismissal and error display
                // happen in one place.
                if (Sync.overWriteCcid(response)) {
                    Sync.setSync(true);
                } else {
                    onErrorResponse(tag, request, new IllegalArgumentException("Sync Error"));
                }
            }

            @Override
            public void onErrorResponse(String tag, Request request, Exception error) {
                Sync.dismissProgress(progressDialog);
                Sync.showDeviceSyncError(activity);
            }
        });
    }

    private static void startIntentGooNetsScheme(FragmentActivity activity, @NonNull Intent intent) {
        Uri uri = intent.getData();

        if (uri != null) {
            // Passed as the base URL to every transition in this method and never changed from
            // empty.
            String baseUrl = "";
            String path = uri.getPath() != null ? uri.getPath() : "";
            final String openUrl = intent.getScheme() + "://" + uri.getHost() + path;
            String host = uri.getHost() != null ? uri.getHost() : "";
            FragmentManager fragmentManager = activity.getSupportFragmentManager();

            // A link with no host opens the top screen with openUrl.
            if (StringUtil.isBlank(host)) {
                openTop(fragmentManager, openUrl);
                return;
            }

            switch (host) {
                // For carlist, a brand_cd wins. Without one, body_cd must map to a BodyTypeModel
                // other than NONE, and that model's value and title become the single query entry.
                case HOST_APP_CAR_LIST: {
                    AppIndexing.Type type = AppIndexing.Type.ModelBrand;
                    HashMap<String, String> queryValues;
                    String carId = uri.getQueryParameter(QUERY_APP_INDEXING_BRAND_CD);
                    queryValues = new HashMap<>();
                    if (StringUtil.isBlank(carId)) {
                        String bodyCode = uri.getQueryParameter(QUERY_APP_INDEXING_BODY_CD);
                        BodyTypeModel bodyTypeModel = BodyTypeModel.getModel(bodyCode);
                        if (bodyTypeModel.equals(BodyTypeModel.NONE)) {
                            openTop(fragmentManager, openUrl);
                            return;
                        }

                        type = AppIndexing.Type.ModelBody;
                        carId = bodyCode;
                        queryValues.put(bodyTypeModel.getValue(), bodyTypeModel.getTitle());
                    } else {
                        // The brand code is stored as a key with an empty value.
                        queryValues.put(carId, "");
                    }

                    if (!StringUtil.isBlank(carId)) {
                        AppIndexing appIndexing = new AppIndexing(type, openUrl);
                        appIndexing.setQueryValues(queryValues);
                        Transit.with(fragmentManager, R.id.fragment_container)
                                .top(TopType.APP_INDEXING, baseUrl, appIndexing).commit();
                    } else {
                        openTop(fragmentManager, openUrl);
                    }
                    break;
                }
                case HOST_APP_STOCK_LIST: {
                    // A client_id turns the link into one shop's stock list, provided the id
                    // passes the numeric check; other parameters are then ignored.
                    String clientId = uri.getQueryParameter(QUERY_APP_INDEXING_CLIENT_ID);
                    if (!StringUtil.isBlank(clientId)) {

                        if (validateValueType(APIParam.CLIENT_ID, clientId)) {
                            AppIndexing appIndexing = new AppIndexing(AppIndexing.Type.StockListInShop, openUrl,
                                    clientId);
                            Transit.with(fragmentManager, R.id.fragment_container)
                                    .top(TopType.APP_INDEXING, baseUrl, appIndexing).commit();
                        } else {
                            openTop(fragmentManager, openUrl);
                        }
                    } else {
                        // Without client_id, each whitelisted name is matched case-insensitively
                        // against the link's parameters. A blank value aborts the scan and opens
                        // the top, while a value failing its APIParam check is only dropped. For
                        // example, ?pref_cd=%20 trims to blank and opens the top.
                        boolean valueEmpty = false;
                        HashMap<String, String> queryValues = new HashMap<>();
                        Set<String> names = uri.getQueryParameterNames();
                        for (String query : QUERYS_STOCK_LIST) {
                            for (String name : names) {
                                if (query.equalsIgnoreCase(name)) {
                                    String value = uri.getQueryParameter(name);
                                    if (StringUtil.isBlank(value.trim())) {
                                        valueEmpty = true;
                                        // This break leaves only the inner loop; the check below
                                        // ends the outer one.
                                        break;
                                    }
                                    APIParam param = APIParam.getParam(name);
                                    if (param != null && validateValueType(param, value)) {
                                        // The trimmed value is stored under the name as the link
                                        // spelled it, not as the whitelist spells it.
                                        queryValues.put(name, value.trim());
                                    }
                                }
                            }

                            if (valueEmpty) {
                                break;
                            }
                        }

                        if (valueEmpty) {
                            openTop(fragmentManager, openUrl);
                        } else if (!queryValues.isEmpty()) {
                            AppIndexing appIndexing = new AppIndexing(AppIndexing.Type.SchemeStockList, openUrl);
                            appIndexing.setQueryValues(queryValues);
                            Transit.with(fragmentManager, R.id.fragment_container)
                                    .top(TopType.APP_INDEXING, baseUrl, appIndexing).popBackStackInclusive().commit();
                        } else {
                            openTop(fragmentManager, openUrl);
                        }
                    }
                    break;
                }
                case HOST_APP_STOCK_DETAIL: {
                    // stockdetail tries goocar_id first, then stock_id. Only the goocar_id form
                    // attaches query values.
                    String carDetailId = uri.getQueryParameter(QUERY_APP_INDEXING_GOOCAR_ID);
                    AppIndexing appIndexing;
                    if (!StringUtil.isBlank(carDetailId)) {
                        HashMap<String, String> queryValues = new HashMap<>();
                        queryValues.put(QUERY_APP_INDEXING_GOOCAR_ID, carDetailId);
                        appIndexing = new AppIndexing(AppIndexing.Type.StockDetail, openUrl, carDetailId);
                        appIndexing.setQueryValues(queryValues);
                    } else {
                        carDetailId = uri.getQueryParameter(QUERY_APP_INDEXING_STOCK_ID);
                        appIndexing = new AppIndexing(AppIndexing.Type.StockDetail, openUrl, carDetailId);
                    }
                    if (!StringUtil.isBlank(carDetailId)) {
                        Transit.with(fragmentManager, R.id.fragment_container).top(TopType.APP_INDEXING, baseUrl,
                                appIndexing).commit();
                    } else {
                        openTop(fragmentManager, openUrl);
                    }
                    break;
                }
                case HOST_APP_SHOP_DETAIL:
                    // shopdetail needs a non-blank client_id, and no format check is applied to
                    // it.
                    String shopId = uri.getQueryParameter(QUERY_APP_INDEXING_CLIENT_ID);
                    if (!StringUtil.isBlank(shopId)) {
                        AppIndexing appShopIndexing = new AppIndexing(AppIndexing.Type.ShopDetail, openUrl, shopId);
                        Transit.with(fragmentManager, R.id.fragment_container).top(TopType.APP_INDEXING, baseUrl,
                                appShopIndexing).commit();
                    } else {
                        openTop(fragmentManager, openUrl);
                    }
                    break;
                case HOST_APP_SHOP_LIST:
                    parseIntentSchemeShopList(activity, uri, fragmentManager, openUrl);
                    break;
                case HOST_APP_WEBVIEW:
                    // webview needs a url parameter that UrlUtil.isValid accepts; the page then
                    // opens as TopType.WEB_VIEW.
                    String pageUrl = uri.getQueryParameter(QUERY_APP_INDEXING_URL);
                    if (!StringUtil.isBlank(pageUrl)) {
                        if (UrlUtil.isValid(pageUrl)) {
                            AppIndexing appPageIndexing = new AppIndexing(AppIndexing.Type.ShopDetail, openUrl, pageUrl);
                            Transit.with(fragmentManager, R.id.fragment_container).top(TopType.WEB_VIEW, baseUrl,
                                    appPageIndexing).commit();
                        } else {
                            openTop(fragmentManager, openUrl);
                        }
                    } else {
                        openTop(fragmentManager, openUrl);
                    }
                    break;
                // The notice and favorite hosts ignore all query parameters.
                case HOST_APP_NOTICE:
                    Transit.with(fragmentManager, R.id.fragment_container).top(TopType.NOTICE, baseUrl).commit();
                    break;
                case HOST_APP_FAVORITE:
                    Transit.with(fragmentManager, R.id.fragment_container).top(TopType.NOTICE_FAVORITE, baseUrl)
                            .commit();
                    break;
                // Any host not listed above opens the top screen.
                default:
                    openTop(fragmentManager, openUrl);
                    break;
            }
        }
    }

    /**
     * Shop-list counterpart of the stocklist parsing, split into helpers. A municipality_id
     * without pref_cd is rejected up front. QUERYS_SHOP_LIST is then scanned in order, and the
     * first blank value stops the scan and forces the top screen.
     */
    private static void parseIntentSchemeShopList(FragmentActivity activity, Uri uri, FragmentManager fragmentManager,
            String url) {
        boolean valueEmpty = false;
        HashMap<String, String> queryValues = new HashMap<>();
        Set<String> names = uri.getQueryParameterNames();
        if (names.contains(APIParam.MUNICIPALITY_ID.param()) && !names.contains(APIParam.PREF_CD.param())) {
            openTop(fragmentManager, url);
            return;
        }
        for (String query : QUERYS_SHOP_LIST) {
            valueEmpty = checkValueEmpty(activity, uri, names, query, queryValues);
            if (valueEmpty) {
                break;
            }
        }
        startIntentSchemeShopList(fragmentManager, url, queryValues, valueEmpty);
    }

    /**
     * Returns true when any parameter matching query, ignoring case, has a blank value. As a side
     * effect, non-blank matches are validated and added to queryValues.
     */
    private static boolean checkValueEmpty(FragmentActivity activity, Uri uri, Set<String> names, String query,
            HashMap<String, String> queryValues) {
        boolean valueEmpty = false;
        for (String name : names) {
            if (query.equalsIgnoreCase(name)) {
                String value = uri.getQueryParameter(name);
                if (StringUtil.isBlank(value.trim())) {
                    valueEmpty = true;
                    break;
                }
                putDataIntentSchemeShopList(activity, queryValues, name, value);
            }
        }
        return valueEmpty;
    }

    /**
     * Stores the trimmed value only for names APIParam.getParam resolves and whose value passes
     * validateValueShopCondition.
     */
    private static void putDataIntentSchemeShopList(FragmentActivity activity, HashMap<String, String> queryValues,
            String name, String value) {
        APIParam param = APIParam.getParam(name);
        if (param != null && validateValueShopCondition(activity, param, value)) {
            queryValues.put(name, value.trim());
        }
    }

    /**
     * A blank value opens the top. At least one valid parameter opens the shop list with the back
     * stack popped. Nothing valid falls back to the top.
     */
    private static void startIntentSchemeShopList(FragmentManager fragmentManager, String url,
            HashMap<String, String> queryValues, boolean valueEmpty) {
        if (valueEmpty) {
            openTop(fragmentManager, url);
        } else if (!queryValues.isEmpty()) {
            AppIndexing appIndexing = new AppIndexing(AppIndexing.Type.ShopList, url);
            appIndexing.setQueryValues(queryValues);
            Transit.with(fragmentManager, R.id.fragment_container).top(TopType.APP_INDEXING, "", appIndexing)
                    .popBackStackInclusive().commit();
        } else {
            openTop(fragmentManager, url);
        }
    }

    /**
     * Handles android-app links. Any non-blank host leads to a stock detail built from goo_car_id,
     * or from stock_id when that is blank, following the same rules as the stockdetail host.
     */
    private static void startIntentSchemeCarDetail(FragmentActivity activity, @NonNull Intent intent) {
        Uri uri = intent.getData();
        if (uri != null) {
            String baseUrl = "";
            String path = uri.getPath() != null ? uri.getPath() : "";
            final String openUrl = intent.getScheme() + "://" + uri.getHost() + path;
            String host = uri.getHost() != null ? uri.getHost() : "";
            FragmentManager fragmentManager = activity.getSupportFragmentManager();

            if (StringUtil.isBlank(host)) {
                openTop(fragmentManager, openUrl);
                return;
            }

            String carDetailId = uri.getQueryParameter(QUERY_APP_INDEXING_GOO_CAR_ID);
            AppIndexing appIndexing;
            if (!StringUtil.isBlank(carDetailId)) {
                HashMap<String, String> queryValues = new HashMap<>();
                queryValues.put(QUERY_APP_INDEXING_GOO_CAR_ID, carDetailId);
                appIndexing = new AppIndexing(AppIndexing.Type.StockDetail, openUrl, carDetailId);
                appIndexing.setQueryValues(queryValues);
            } else {
                carDetailId = uri.getQueryParameter(QUERY_APP_INDEXING_STOCK_ID);
                appIndexing = new AppIndexing(AppIndexing.Type.StockDetail, openUrl, carDetailId);
            }
            if (!StringUtil.isBlank(carDetailId)) {
                Transit.with(fragmentManager, R.id.fragment_container).top(TopType.APP_INDEXING, baseUrl, appIndexing)
                        .commit();
            } else {
                openTop(fragmentManager, openUrl);
            }
        }
    }

    /**
     * Fallback screen for every rejected link. A blank url is replaced by the web API domain plus
     * /index.html, and the transition uses popBackStackInclusive.
     */
    private static void openTop(FragmentManager fragmentManager, String url) {

        // Any non-blank url, including a rebuilt deep link, is used as is.
        String baseUrl = StringUtil.isBlank(url) ? AppConst.getWebapiDomain() + "/index.html" : url;
        AppIndexing appIndexing = new AppIndexing(AppIndexing.Type.Top, baseUrl);
        Transit.with(fragmentManager, R.id.fragment_container).top(TopType.APP_INDEXING, "", appIndexing)
                .popBackStackInclusive().commit();
    }

    /**
     * Returns false only when a value breaks the rule for its APIParam; params not listed here
     * pass. %2C is turned into a comma first, so encoded lists are checked like plain ones.
     */
    private static boolean validateValueType(APIParam apiParam, String value) {
        String replacedKey = value.replace("%2C", ",");

        switch (apiParam) {
            case BRAND_CD:
            case BODY_CD:
            case PRICE_MAX:
            case PRICE_MIN:
            case PREF_CD:
            case SYEAR_MAX:
            case SYEAR_MIN:
            case MILEAGE_MAX:
            case MILEAGE_MIN:
            case LOAN:
            case GOO_LOAN:
            case ZANKA_LOAN:
            case ORICO_LOAN:
            case GOOCAR_ID:
            case CLIENT_ID:
                // Numeric params accept only digits and commas. For example, 12%2C34 becomes
                // 12,34, its parts 12 and 34 each match, and it passes, while 12a fails. An empty
                // string also matches [0-9,]*.
                if (replacedKey.trim().contains(",")) {
                    for (String id : com.teldarel.framework.utilitys.StringUtil.csvToList(replacedKey)) {
                        if (!id.matches("[0-9,]*")) {
                            return false;
                        }
                    }
                } else {
                    if (!replacedKey.matches("[0-9,]*")) {
                        return false;
                    }
                }
                break;
            case HYBRID_CAR:
                // The only accepted value is the nap value of the first API value of HYBRID_CAR.
                if (!replacedKey.equals(APIParam.HYBRID_CAR.getAPIValue()[0].getNapValue())) {
                    return false;
                }
                break;
            case TOTAL_PRICE_FLG:
            case NEW_FLG:
            case NEW_CAR_FLG:
            case MESSENGER_FLG:
            case LINE_FLG:
            case NON_USED_FLG:
            case RESERVE_CLIENT_FLG:
            case RESERVE_TEST_RIDE_FLG:
            case RESERVE_TEST_DRIVING_FLG:
                // These flags accept only the exact lowercase string true; false, TRUE or 1 are
                // rejected.
                if (!replacedKey.matches("true")) {
                    return false;
                }
                break;
            case REPAIR_FLG:
                // Unlike the other flags, repair_flg accepts true or false in any letter case.
                Pattern pattern = Pattern.compile("true|false", Pattern.CASE_INSENSITIVE);
                Matcher matcher = pattern.matcher(replacedKey);
                if (!matcher.matches()) {
                    return false;
                }
                break;
            case INSPECTION:
                // An inspection value must equal one of the spinner values built from
                // InspectModel.
                for (String key : NarrowSpinnerModel.SpinnerConverter.convert(InspectModel.values()).getValues()) {
                    if (key.equals(replacedKey)) {
                        return true;
                    }
                }
                return false;
            default:
        }

        return true;
    }

    /**
     * Checks shop-list values by APIParam ordinal. The listed ordinals accept only the string
     * true, two go to the review point check and one to the review count check, and all others
     * pass. Because the switch uses ordinals, adding or reordering APIParam constants shifts which
     * params each case catches.
     */
    private static boolean validateValueShopCondition(FragmentActivity activity, APIParam param, String value) {
        String replacedKey = value.replace("%2C", ",");

        // cases are APIParam ordinals
        switch (param.ordinal()) {
            case 16:
            case 17:
            case 18:
            case 32:
            case 35:
            case 39:
            case 167:
            case 196:
            case 197:
            case 198:
            case 199:
            case 200:
            case 201:
            case 202:
            case 203:
            case 204:
            case 205:
                return replacedKey.matches("true");
            case 193:
            case 194:
                return validateValueReviewPoint(activity, replacedKey);
            case 195:
                return validateValueReviewCount(activity, replacedKey);
            default:

        }
        return true;
    }

    /**
     * Accepts the decimal strings 0 through length minus 2 of shop_review_rate, compared as text.
     * For example, a five-entry array accepts 0 through 3.
     */
    private static boolean validateValueReviewPoint(FragmentActivity activity, String value) {
        String[] reviewPoint = activity.getResources().getStringArray(R.array.shop_review_rate);
        boolean memo = false;
        for (int i = 0; i < reviewPoint.length - 1; i++) {
            if (value.equals(String.valueOf(i))) {
                memo = true;
                break;
            }
        }
        return memo;
    }

    /**
     * Accepts a value only if it exactly equals an entry of shop_review_count.
     */
    private static boolean validateValueReviewCount(FragmentActivity activity, String replacedKey) {
        String[] reviewCount = activity.getResources().getStringArray(R.array.shop_review_count);
        boolean memo = false;
        for (String count : reviewCount) {
            if (count.equals(replacedKey)) {
                memo = true;
                break;
            }
        }
        return memo;
    }
}
