/*
 * Turns an app-indexing request into android-app URIs and into a filled SearchConditionBuilder for
 * a car-stock or shop search. Each instance holds a request type, URL, optional value and a send
 * status, plus the query values a caller sets before parsing. Conditions come from one of three
 * sources: form fields scraped from a fetched web page (parseWebPage), a query map
 * (parseQueryValues, parseQueryShopCondition) or a condition map (parserCondition). After raw
 * values are stored, background tasks load data sources to attach display titles, waiting on
 * CountDownLatches with timeouts. The result then goes back on the main thread through
 * WebPageParseListener. The shared mSearchConditionBuilder is replaced at the start of each parse
 * and mutated by every lookup callback.
 */
package jp.co.calvadex.GooUCSearch.models;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.crittercism.app.Crittercism;
import com.teldarel.framework.connectors.ConnectorInterface;
import com.teldarel.framework.connectors.net.Failure;
import com.teldarel.framework.connectors.net.Success;
import com.teldarel.framework.model.BaseModel;
import com.teldarel.framework.utilitys.LogUtil;
import com.teldarel.framework.utilitys.UrlUtil;
import com.teldarel.framework.view.controller.FWDataSourceHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import jp.co.calvadex.GooUCSearch.views.fragments.cars.brand.BrandDataSource;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.brand.BrandRowViewModel;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.brand.CarsBrandsDataSource;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.brand.CarsDataSource;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.brand.CarsModelDataResult;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.brand.CarsRowViewModel;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.brand.CarsType;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.condition.SearchConditionBuilder;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.condition.SearchConditionHelper;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.grade.ModelDataSource;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.grade.model.ModelRowViewModel;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.grade.model.ModelSectionViewModel;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.NarrowDownHelper;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.YearDataSource;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.model.NarrowDownRowCheckViewModel;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.model.NarrowDownRowFromToViewModel;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.search.type.StockType;
import jp.co.calvadex.GooUCSearch.views.fragments.prefs.CityDataSource;
import jp.co.calvadex.GooUCSearch.views.fragments.prefs.PrefSearchDataSource;
import jp.co.calvadex.GooUCSearch.views.fragments.prefs.model.CityRowViewModel;
import jp.co.calvadex.GooUCSearch.views.fragments.prefs.model.CitySectionViewModel;
import jp.co.calvadex.GooUCSearch.views.fragments.prefs.type.CityType;
import jp.co.calvadex.GooUCSearch.views.fragments.prefs.type.PrefType;
import jp.co.calvadex.GooUCSearch.views.fragments.shops.list.city.ShopCityListDataSource;
import jp.co.calvadex.GooUCSearch.views.fragments.shops.list.pref.ShopPrefListDataSource;

import org.jsoup.Jsoup;
import org.jsoup.helper.StringUtil;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class AppIndexing extends BaseModel {

    /**
     * Separator used both to join display titles and to detect whether a code value holds several
     * codes.
     */
    private static final String COMMA = ",";
    /**
     * Exact text of the full list of two-digit prefecture codes from 01 to 47, which the file's
     * comments treat as a nationwide choice that sends no code to the API. Only an equals match
     * counts, so the same codes in another order, with spaces, or without leading zeros are not
     * seen as nationwide. The query-map parsers test this case by counting entries instead.
     */
    private final String prefAll = "01,02,03,04,05,06,07,08,09,10,11,12,13,14,15,16,17,18,19,20,21,22,23,24,25,26,27,28,"
            + "29,30,31,32,33,34,35,36,37,38,39,40,41,42,43,44,45,46,47";
    /**
     * Decides which URI builder may be used and which is* predicate answers true.
     */
    private Type mType;
    private String mRequestUrl;
    /**
     * Appended as-is to the detail URIs built by getAppUri: the stock id for StockDetail, the shop
     * code for ShopDetail.
     */
    private String mRequestValue;
    /**
     * Starts as Unsent in the constructor; callers advance it with setStatus, and only Unsent and
     * Sent are queried here.
     */
    private Status mStatus;
    /**
     * Null until setQueryValues is called; parseQueryValues and parseQueryShopCondition read it
     * directly, so it must be set before either runs, and each present key must map to a non-null
     * string because its value is trimmed.
     */
    private HashMap<String, String> mQueryValues;
    /**
     * Only the key set matters: parseWebPage loops over these keys and decides per key which page
     * element to read, and the null values are never used as data. HashMap iteration order is
     * unspecified, but each key is handled on its own, so order does not affect the result. The
     * double-brace initializer creates an anonymous subclass that keeps a reference to this
     * instance.
     */
    private HashMap<APIParam, Object> mParams = new HashMap<APIParam, Object>() {{
            put(APIParam.BRAND_CD, null);
            put(APIParam.CAR_CD, null);
            put(APIParam.INTEGRATION_CAR_CD, null);
            put(APIParam.CAR_MODEL_CD, null);
            put(APIParam.CAR_MODEL_GRADE_CD, null);
            put(APIParam.PREF_CD, null);
            put(APIParam.MUNICIPALITY_ID, null);
            put(APIParam.SMALL_AREA_CD, null);
            put(APIParam.BODY_CD, null);
            put(APIParam.PRICE_MIN, null);
            put(APIParam.PRICE_MAX, null);
            put(APIParam.SYEAR_MIN, null);
            put(APIParam.SYEAR_MAX, null);
            put(APIParam.MILEAGE_MIN, null);
            put(APIParam.MILEAGE_MAX, null);
            put(APIParam.EXHAUST_MIN, null);
            put(APIParam.EXHAUST_MAX, null);
            put(APIParam.RIDING_CAPACITY, null);
            put(APIParam.CAR_MODEL_CD, null);
            put(APIParam.NON_USED_FLG, null);
            put(APIParam.WD, null);
            put(APIParam.REPAIR_FLG, null);
            put(APIParam.TURBO_CHARGER_FLG, null);
            put(APIParam.SUPER_CHARGER_FLG, null);
            put(APIParam.LOWDOWN_FLG, null);
            put(APIParam.ROOF_FLG, null);
            put(APIParam.LEATHERSEAT_LIST_FLG, null);
            put(APIParam.FULLAERO_FLG, null);
            put(APIParam.FUEL_CD, null);
        }};
    /**
     * Shared result of every parse; replaced by parseWebPage's first task, parserCondition and
     * parserShopCondition, then mutated by the title lookups and handed to the listener on
     * success.
     */
    private SearchConditionBuilder mSearchConditionBuilder = SearchConditionHelper.create();

    /**
     * Looks up one brand's display name by loading BrandDataSource and scanning its grouped rows,
     * blocking its worker thread on a latch for at most 30 seconds.
     */
    private class LoadBrandName extends AsyncTask<Void, Void, Map<String, String>> {
        /**
         * Holds at most one entry, brandCd to name; it stays empty when the load fails, times out
         * or no row has the code.
         */
        private Map<String, String> map = new HashMap<>();
        private LoadBrandListener listener;
        private String brandCd;

        public LoadBrandName(String brandCd, LoadBrandListener listener) {
            this.listener = listener;
            this.brandCd = brandCd;
        }

        @Override
        protected Map<String, String> doInBackground(Void... params) {
            final BrandDataSource mBrandDataSource = new BrandDataSource();
            // Count of one, released by whichever callback fires, so the wait ends as soon as the
            // load finishes either way.
            final CountDownLatch latchNames = new CountDownLatch(1);

            mBrandDataSource.setup(new FWDataSourceHandler() {

                @Override
                public void onSuccess(Success success) {
                    // Calling equals on the requested code means a child with a null code does not
                    // throw, but brandCd itself must not be null.
                    String brandCode = brandCd;
                    // The labelled break leaves both loops at the first matching row, so the first
                    // group holding the code supplies the name.
                    outerloop:
                    for (int i = 0; i < mBrandDataSource.getGroupCount(); i++) {
                        for (int j = 0; j < mBrandDataSource.getChildrenCount(i); j++) {
                            BrandRowViewModel child = mBrandDataSource.getChild(i, j);
                            if (brandCode.equals(child.getBrandCd())) {
                                map.put(LoadBrandName.this.brandCd, child.getBrandName());
                                break outerloop;
                            }
                        }
                    }
                    latchNames.countDown();
                }

                @Override
                public void onFailure(Failure failure) {
                    latchNames.countDown();
                }

            });

            try {
                // The await result is ignored; on timeout or interruption the task returns the map
                // as it stands, which is then usually empty.
                latchNames.await(30, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Crittercism.logHandledException(e);
                e.printStackTrace();
            }
            return map;
        }

        @Override
        protected void onPostExecute(Map<String, String> params) {
            super.onPostExecute(params);

            // A filled map gives onSuccess with the found name and the requested code, for example
            // "1010" to its brand name; an empty map gives onError.
            if (params != null && !params.isEmpty()) {
                String brandName = map.get(brandCd);
                listener.onSuccess(brandName, brandCd);
            } else if (params == null) {
                listener.onNetworkError();
            } else {
                listener.onError();
            }
        }
    }

    /**
     * Kinds of indexing request; getAppUri and getAppStockListUri use the type to pick a path, and
     * types with no path there get a URI holding only the package.
     */
    public enum Type {
        Top,
        ModelBrand,
        ModelBody,
        StockList,
        SchemeStockList,
        StockDetail,
        ShopList,
        ShopDetail,
        StockListInShop
    }

    /**
     * Send progress for a request; nothing here changes it except setStatus.
     */
    public enum Status {
        Unsent,
        Sent,
        Done
    }

    /**
     * Result of the condition parsers; every method reports on the main thread through
     * AsyncTask.onPostExecute.
     */
    public interface WebPageParseListener {
        void onSuccess(SearchConditionBuilder params);

        void onNetworkError();

        void onError();
    }

    /**
     * Result of loadBrandName; onSuccess receives the found name and the code it was asked for.
     */
    public interface LoadBrandListener {
        void onSuccess(String brandName, String brandCd);

        void onNetworkError();

        void onError();
    }

    public AppIndexing(Type type, String requestUrl, String requestValue) {
        mType = type;
        mRequestUrl = requestUrl;
        mRequestValue = requestValue;
        mStatus = Status.Unsent;
    }

    /**
     * Leaves the request value null, for types whose URI needs no value, such as Top.
     */
    public AppIndexing(Type type, String requestUrl) {
        this(type, requestUrl, null);
    }

    public String getRequestValue() {
        return mRequestValue;
    }

    public String getRequestUrl() {
        return mRequestUrl;
    }

    /**
     * Returns this so a status change can be chained with other setters.
     */
    public AppIndexing setStatus(Status status) {
        mStatus  = status;
        return this;
    }

    public HashMap<String, String> getQueryValues() {
        return mQueryValues;
    }

    /**
     * Keeps the given map itself, so later changes made by the caller are seen by the parsers.
     */
    public AppIndexing setQueryValues(HashMap<String, String> queryValues) {
        this.mQueryValues = queryValues;
        return this;
    }

    public boolean isTop() {
        return mType == Type.Top;
    }

    public boolean isStockList() {
        return mType == Type.StockList;
    }

    public boolean isShopList() {
        return mType == Type.ShopList;
    }

    public boolean isSchemeStockList() {
        return mType == Type.SchemeStockList;
    }

    public boolean isStockDetail() {
        return mType == Type.StockDetail;
    }

    public boolean isShopDetail() {
        return mType == Type.ShopDetail;
    }

    public boolean isStockListInShop() {
        return mType == Type.StockListInShop;
    }

    public boolean isModelBrand() {
        return mType == Type.ModelBrand;
    }

    public boolean isModelBody() {
        return mType == Type.ModelBody;
    }

    public boolean isUnsent() {
        return mStatus == Status.Unsent;
    }

    public boolean isSent() {
        return mStatus == Status.Sent;
    }

    public Uri getAppUri(Context context) {
        StringBuilder sb = new StringBuilder("android-app://");

        if (context != null) {
            sb.append(context.getPackageName());
        } else {
            sb.append("jp.co.calvadex.GooUCSearch");
        }

        if (isTop()) {
            sb.append("/goonetappindexing/top");
        } else if (isStockList()) {
            // A stock list URI needs the search query text, which this method does not receive, so
            // callers are sent to getAppStockListUri.
            throw new IllegalArgumentException("use getAppStockListUri function");
        } else if (isStockDetail()) {
            sb.append("/goonetappindexing/cardetail?goo_car_id=").append(mRequestValue);
        } else if (isShopDetail()) {
            sb.append("/goonetappindexing/shopdetail?client_cd=").append(mRequestValue);
        }
        return Uri.parse(sb.toString());
    }

    /**
     * Builds the stock list URI from a query string; param must be non-null for StockList. Every
     * "app_indexing_flg=1" is removed and the rest kept, so "brand_cd=1010&app_indexing_flg=1"
     * becomes "list?brand_cd=1010&". Types other than StockList and StockDetail get a URI with
     * only the package.
     */
    public Uri getAppStockListUri(Context context, String param) {
        StringBuilder sb = new StringBuilder("android-app://");

        if (context != null) {
            sb.append(context.getPackageName());
        } else {
            sb.append("jp.co.calvadex.GooUCSearch");
        }

        if (isStockList()) {
            sb.append("/goonetappindexing/list?");
            sb.append(param.replace("app_indexing_flg=1", ""));
        } else if (isStockDetail()) {
            throw new IllegalArgumentException("use getAppUri function");
        }
        return Uri.parse(sb.toString());
    }

    /**
     * Runs two AsyncTasks joined by latchParams. The first fetches mRequestUrl, reads form values
     * by element id, and in onPostExecute converts them into a new builder before counting the
     * latch down. The second waits for that latch, because the builder is only filled on the main
     * thread after the first task's background work ends. It then starts up to six title lookups,
     * waits for them, and reports the outcome to the listener.
     */
    public void parseWebPage(final WebPageParseListener listener) {
        // Created here so the lookup callbacks inside the second task can capture them as final
        // locals.
        final BrandDataSource mBrandDataSource = new BrandDataSource();
        final YearDataSource mYearDataSource = new YearDataSource();
        final CountDownLatch latchParams = new CountDownLatch(1);

        new AsyncTask<String, Void, HashMap<String, Object>>() {

            @Override
            protected HashMap<String, Object> doInBackground(String... params) {

                try {
                    HashMap<String, Object> map = new HashMap<>();
                    // Jsoup's timeout is in milliseconds, so the page must arrive within 900 ms; a
                    // network or parse failure throws and is caught below, making the task return
                    // null.
                    Document doc = Jsoup.connect(params[0]).timeout(900).get();

                    // Each key yields at most one value: it stays null when its element is missing
                    // or blank, and only non-null values are stored under the key's param() name,
                    // so the map holds just the fields the page filled.
                    for (Map.Entry<APIParam, Object> param : mParams.entrySet()) {
                        Object value = null;
                        APIParam paramKey = param.getKey();
                        Element elem = null;

                        // These codes are read from the element whose id is the key's paramStock()
                        // name and stored trimmed.
                        if (paramKey == APIParam.BRAND_CD
                                || paramKey == APIParam.CAR_CD
                                || paramKey == APIParam.INTEGRATION_CAR_CD
                                || paramKey == APIParam.MUNICIPALITY_ID
                                || paramKey == APIParam.SMALL_AREA_CD
                                || paramKey == APIParam.BODY_CD) {
                            elem = doc.getElementById(paramKey.paramStock());
                            if (elem != null && !StringUtil.isBlank(elem.val())) {
                                value = elem.val().trim();
                            }
                        } else if (paramKey == APIParam.CAR_MODEL_CD) {
                            // The model code comes from a fixed element id rather than from
                            // paramStock().
                            elem = doc.getElementById("car_model_cd_new");
                            if (elem != null && !StringUtil.isBlank(elem.val())) {
                                value = elem.val().trim();
                            }
                        } else if (paramKey == APIParam.CAR_MODEL_GRADE_CD) {
                            // A grade is taken only when no model code is filled on the page, so a
                            // model choice wins over a grade: with both fields set, only
                            // CAR_MODEL_CD is stored.
                            elem = doc.getElementById("model_select_cd");
                            Element elemCarModel = doc.getElementById("car_model_cd_new");
                            if (elem != null && !StringUtil.isBlank(elem.val())
                                    && (elemCarModel == null || StringUtil.isBlank(elemCarModel.val()))) {
                                value = elem.val().trim();
                            }
                        } else if (paramKey == APIParam.PREF_CD) {
                            // The prefecture value is kept whole, so it may be a comma list such
                            // as the full nationwide list.
                            elem = doc.getElementById("pref_c_list");
                            if (elem != null && !StringUtil.isBlank(elem.val())) {
                                LogUtil.d("pref_cd: " + elem);
                                value = elem.val().trim();
                                LogUtil.d("val: " + value);
                            }
                        } else if (paramKey == APIParam.PRICE_MIN
                                || paramKey == APIParam.PRICE_MAX
                                || paramKey == APIParam.SYEAR_MIN
                                || paramKey == APIParam.SYEAR_MAX
                                || paramKey == APIParam.MILEAGE_MIN
                                || paramKey == APIParam.MILEAGE_MAX
                                || paramKey == APIParam.EXHAUST_MIN
                                || paramKey == APIParam.EXHAUST_MAX
                                || paramKey == APIParam.REPAIR_FLG) {
                            // Range bounds and the repair flag are kept as trimmed text here;
                            // onPostExecute turns the range values into numbers.
                            elem = doc.getElementById(paramKey.paramStock());
                            if (elem != null && !StringUtil.isBlank(elem.val())) {
                                value = elem.val().trim();
                            }
                        } else if (paramKey == APIParam.RIDING_CAPACITY) {
                            // Builds a comma list from checkboxes max_1 to max_15 whose value is
                            // "on", then adds 16 for max_15over. With max_4 and max_15over on, the
                            // value is "4,16"; with none on, nothing is stored for this key.
                            StringBuilder sb = new StringBuilder();
                            // max_1, max_2...
                            for (int i = 1; i <= 15; i++) {
                                elem = doc.getElementById("max_" + i);
                                if (elem != null && !StringUtil.isBlank(elem.val())) {
                                    if ("on".equals(elem.val())) {
                                        if (sb.length() > 0) {
                                            sb.append(COMMA);
                                        }
                                        sb.append(String.valueOf(i));
                                    }
                                }
                            }
                            // max_15over (16)
                            elem = doc.getElementById("max_15over");
                            if (elem != null && !StringUtil.isBlank(elem.val())) {
                                if ("on".equals(elem.val())) {
                                    if (sb.length() > 0) {
                                        sb.append(COMMA);
                                    }
                                    sb.append("16");
                                }
                            }

                            if (sb.length() > 0) {
                                value = sb.toString();
                            }
                        } else if (paramKey == APIParam.CAR_MODEL_CD) {
                            elem = doc.getElementById("model_select_cd");
                            if (elem != null && !StringUtil.isBlank(elem.val())) {
                                value = elem.val().trim();
                            }
                        } else if (paramKey == APIParam.NON_USED_FLG
                                || paramKey == APIParam.WD
                                || paramKey == APIParam.TURBO_CHARGER_FLG
                                || paramKey == APIParam.SUPER_CHARGER_FLG
                                || paramKey == APIParam.LOWDOWN_FLG
                                || paramKey == APIParam.ROOF_FLG
                                || paramKey == APIParam.FULLAERO_FLG) {
                            // Stores a Boolean: true for "on", false for any other non-blank
                            // value, so an unchecked but filled field still yields an entry.
                            elem = doc.getElementById(paramKey.paramStock());
                            if (elem != null && !StringUtil.isBlank(elem.val())) {
                                String valueOnOff = elem.val().trim();
                                if (!StringUtil.isBlank(valueOnOff)) {
                                    value = "on".equals(valueOnOff);
                                }
                            }
                        } else if (paramKey == APIParam.FUEL_CD) {
                            // Swaps fuel names for codes in a set order: PHV is replaced before HV
                            // so that "PHV" becomes "4" and not "P3". For example "GAS,PHV"
                            // becomes "1,4".
                            elem = doc.getElementById(paramKey.paramStock());
                            if (elem != null && !StringUtil.isBlank(elem.val())) {
                                /* replace VALUE to CODE */
                                value = elem.val().trim()
                                        .replace("GAS", "1")
                                        .replace("DIESEL", "2")
                                        .replace("PHV", "4")
                                        .replace("HV", "3")
                                        .replace("EV", "5")
                                        .replace("CNG", "6")
                                        .replace("LPG", "7")
                                        .replace("FC", "8");
                            }
                        } else if (paramKey == APIParam.LEATHERSEAT_LIST_FLG) {
                            // The leather seat flag is read from a fixed id and stored as a
                            // Boolean, the same way as the other flags.
                            elem = doc.getElementById("leather");
                            if (elem != null && !StringUtil.isBlank(elem.val())) {
                                String valueOnOff = elem.val().trim();
                                if (!StringUtil.isBlank(valueOnOff)) {
                                    value = "on".equals(valueOnOff);
                                }
                            }
                        }

                        if (value != null) {
                            map.put(paramKey.param(), value);
                        }
                    }
                    return map;
                } catch (Exception e) {
                    Crittercism.logHandledException(e);
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(HashMap<String, Object> stringObjectHashMap) {
                super.onPostExecute(stringObjectHashMap);

                if (stringObjectHashMap != null && !stringObjectHashMap.isEmpty()) {
                    // Replaced only when the page gave at least one value; a null or empty result
                    // leaves the previous builder in place, and the second task goes on with it.
                    mSearchConditionBuilder = SearchConditionHelper.create();

                    for (Map.Entry<String, Object> condition : stringObjectHashMap.entrySet()) {
                        /** API파라미터 별 처리 */
                        APIParam apiParam = APIParam.getParam(condition.getKey());

                        // Code values are stored as text. INTEGRATION_CAR_CD is URL-encoded whole,
                        // while CAR_MODEL_CD and CAR_MODEL_GRADE_CD are split on commas and each
                        // item is encoded on its own before rejoining, so the separating commas
                        // stay plain while characters inside an item are escaped.
                        if (apiParam == APIParam.BRAND_CD
                            || apiParam == APIParam.CAR_CD
                            || apiParam == APIParam.INTEGRATION_CAR_CD
                            || apiParam == APIParam.CAR_MODEL_GRADE_CD
                            || apiParam == APIParam.MUNICIPALITY_ID
                            || apiParam == APIParam.SMALL_AREA_CD
                            || apiParam == APIParam.BODY_CD
                            || apiParam == APIParam.CAR_MODEL_CD
                            || apiParam == APIParam.FUEL_CD
                            ) {
                            String value = (String) condition.getValue();
                            if (apiParam == APIParam.INTEGRATION_CAR_CD) {
                                value = UrlUtil.urlEncoding(value);
                            } else if (apiParam == APIParam.CAR_MODEL_CD) {
                                List<String> codeList = new ArrayList<>();
                                List<String> values = com.teldarel.framework.utilitys.StringUtil.csvToList(value);
                                for (String val : values) {
                                    codeList.add(UrlUtil.urlEncoding(val));
                                }
                                value = com.teldarel.framework.utilitys.StringUtil.csv(codeList);
                            } else if (apiParam == APIParam.CAR_MODEL_GRADE_CD) {
                                List<String> codeList = new ArrayList<>();
                                List<String> values = com.teldarel.framework.utilitys.StringUtil.csvToList(value);
                                for (String val : values) {
                                    codeList.add(UrlUtil.urlEncoding(val));
                                }
                                value = com.teldarel.framework.utilitys.StringUtil.csv(codeList);
                            }
                            // Stored first as given. For body and fuel codes the entry is then
                            // overwritten by the matching model's value and given that model's
                            // title.
                            mSearchConditionBuilder.putValue(apiParam, value);

                            if (apiParam == APIParam.BODY_CD) {
                                mSearchConditionBuilder.putValue(apiParam, BodyTypeModel.getModel(value).getValue());
                                mSearchConditionBuilder.putTitle(apiParam, BodyTypeModel.getModel(value).getTitle());
                            } else if (apiParam == APIParam.FUEL_CD) {
                                mSearchConditionBuilder.putValue(apiParam, FuelModel.getModel(value).getValue());
                                mSearchConditionBuilder.putTitle(apiParam, FuelModel.getModel(value).getTitle());
                            }
                        } else if (apiParam == APIParam.PREF_CD) {
                            /** 都道府県コード(01,02,03,04,05,06,07,08,09,10,11,12,13,14,15,16,17,18,19,20,21,22,23,24,25,26,27,28,29,30,31,32,33,34,35,36,37,38,39,40,41,42,43,44,45,46,47)の場合は全国を選択するのでAPIにコードを送らない */
                            if (!condition.getValue().equals(prefAll)) {
                                // A single numeric code is stored without leading zeros: "01"
                                // becomes "1". A comma list such as "13,14" is not numeric, so
                                // prefCode stays 0 and nothing is stored.
                                String prefCodeStr = UrlUtil.urlEncoding((String) condition.getValue());
                                int prefCode = 0;
                                if (StringUtil.isNumeric(prefCodeStr)) {
                                    prefCode = Integer.parseInt(prefCodeStr);
                                }
                                if (prefCode > 0) {
                                    mSearchConditionBuilder.putValue(apiParam, Integer.toString(prefCode));
                                }
                            }
                        } else if (apiParam == APIParam.PRICE_MIN
                                || apiParam == APIParam.PRICE_MAX
                                || apiParam == APIParam.SYEAR_MIN
                                || apiParam == APIParam.SYEAR_MAX
                                || apiParam == APIParam.MILEAGE_MIN
                                || apiParam == APIParam.MILEAGE_MAX
                                || apiParam == APIParam.EXHAUST_MIN
                                || apiParam == APIParam.EXHAUST_MAX) {
                            // Range bounds must be numeric text, because Integer.valueOf throws on
                            // anything else and nothing here catches it.
                            String value = (String) condition.getValue();
                            if (apiParam == APIParam.PRICE_MIN
                                    || apiParam == APIParam.PRICE_MAX
                                    || apiParam == APIParam.SYEAR_MIN
                                    || apiParam == APIParam.SYEAR_MAX) {
                                // Year bounds keep this Integer. Price bounds overwrite it with
                                // the PriceFromModel value and add its title, as mileage and
                                // displacement do below with their own models.
                                mSearchConditionBuilder.putValue(apiParam, Integer.valueOf(value));
                                if (apiParam == APIParam.PRICE_MIN || apiParam == APIParam.PRICE_MAX) {
                                    PriceFromModel priceModel = PriceFromModel.getModel(value);
                                    mSearchConditionBuilder.putValue(apiParam, priceModel.getValue());
                                    mSearchConditionBuilder.putTitle(apiParam, priceModel.getTitle());
                                }
                            } else if (apiParam == APIParam.MILEAGE_MIN || apiParam == APIParam.MILEAGE_MAX) {
                                mSearchConditionBuilder.putValue(apiParam, Integer.valueOf(value));
                                DistanceModel distanceModel = DistanceModel.getModel(value);
                                mSearchConditionBuilder.putValue(apiParam, distanceModel.getValue());
                                mSearchConditionBuilder.putTitle(apiParam, distanceModel.getTitle());
                            } else if (apiParam == APIParam.EXHAUST_MIN || apiParam == APIParam.EXHAUST_MAX) {
                                mSearchConditionBuilder.putValue(apiParam, Integer.valueOf(value));
                                ExhaustModel exhaustModel = ExhaustModel.getModel(value);
                                mSearchConditionBuilder.putValue(apiParam, exhaustModel.getValue());
                                mSearchConditionBuilder.putTitle(apiParam, exhaustModel.getTitle());
                            }
                        } else if (apiParam == APIParam.RIDING_CAPACITY) {
                            String value = (String) condition.getValue();
                            // When no capacity model matches the joined list, an empty value is
                            // stored and no title is set.
                            RidingCapacityModel ridingCapacityModel = RidingCapacityModel.getModel(value);
                            if (ridingCapacityModel != null) {
                                mSearchConditionBuilder.putValue(apiParam, ridingCapacityModel.getValue());
                                mSearchConditionBuilder.putTitle(apiParam, ridingCapacityModel.getTitle());
                            } else {
                                mSearchConditionBuilder.putValue(apiParam, "");
                            }
                        } else if (apiParam == APIParam.NON_USED_FLG
                                || apiParam == APIParam.TURBO_CHARGER_FLG
                                || apiParam == APIParam.SUPER_CHARGER_FLG
                                || apiParam == APIParam.LOWDOWN_FLG
                                || apiParam == APIParam.ROOF_FLG
                                || apiParam == APIParam.LEATHERSEAT_LIST_FLG
                                || apiParam == APIParam.FULLAERO_FLG
                                || apiParam == APIParam.NEW_FLG) {
                            // The flag's Boolean goes in first, because NarrowDownHelper builds
                            // its check row from the builder's current state; its title is stored
                            // when a row is returned.
                            mSearchConditionBuilder.putValue(apiParam, condition.getValue());
                            NarrowDownRowCheckViewModel model = NarrowDownHelper.createCheckViewModel(apiParam,
                                    mSearchConditionBuilder);
                            if (model != null) {
                                mSearchConditionBuilder.putTitle(apiParam, model.getTitle());
                            }
                        } else if (apiParam == APIParam.WD) {
                            // The scraped Boolean picks the 4WD model when true and the 2WD model
                            // otherwise; its value and title are then stored.
                            String value = ((Boolean) condition.getValue()) ? WdModel.WD_4.getValue() : WdModel.WD_2.getValue();
                            mSearchConditionBuilder.putValue(apiParam, WdModel.getModel(value).getValue());
                            mSearchConditionBuilder.putTitle(apiParam, WdModel.getModel(value).getTitle());
                        } else if (apiParam == APIParam.REPAIR_FLG) {
                            String value = (String) condition.getValue();
                            // Only the numeric value 2 turns the repair condition on: "2" gives
                            // true, "1" or "abc" give false.
                            boolean onOff = (StringUtil.isNumeric(value) && Integer.valueOf(value) == 2);
                            ReparModel model = ReparModel.getModel(onOff);
                            mSearchConditionBuilder.putValue(apiParam, model.getValue());
                            mSearchConditionBuilder.putTitle(apiParam, model.getTitle());
                        }
                    }
                }
                // Released on every path, success or not, so the second task does not sit out its
                // full 120-second wait.
                latchParams.countDown();
            }

        }.execute(mRequestUrl);

        new AsyncTask<Void, Void, Map<String, String>>() {

            @Override
            protected Map<String, String> doInBackground(Void... params) {

                try {
                    // Waits up to 120 seconds for the first task to fill the builder; after a
                    // timeout or interruption it continues with whatever the builder holds.
                    latchParams.await(120, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Crittercism.logHandledException(e);
                    e.printStackTrace();
                }

                // One count for each lookup section: brand, car, model and grade, prefecture, city
                // and year. Each section releases one count, either at once when it has nothing to
                // look up or from its success or failure callback. Adding a section means raising
                // this count, or the wait below runs to its timeout.
                final CountDownLatch latchNames = new CountDownLatch(6);

                // A snapshot of the params decides which lookups start; the callbacks themselves
                // read the live builder.
                Map<String, String> queryParams = mSearchConditionBuilder.getParams();

                /** ブランド名 */
                if (queryParams.containsKey(APIParam.BRAND_CD.param())) {
                    // Finds the brand's display name. The break leaves only the inner loop, so a
                    // matching row in a later group would overwrite the title.
                    mBrandDataSource.setup(new FWDataSourceHandler() {

                        @Override
                        public void onSuccess(Success success) {
                            String brandCd = mSearchConditionBuilder.getParam(APIParam.BRAND_CD);
                            for (int i = 0; i < mBrandDataSource.getGroupCount(); i++) {
                                for (int j = 0; j < mBrandDataSource.getChildrenCount(i); j++) {
                                    BrandRowViewModel child = mBrandDataSource.getChild(i, j);
                                    if (brandCd.equals(child.getBrandCd())) {
                                        mSearchConditionBuilder.putTitle(APIParam.BRAND_CD, child.getBrandName());
                                        break;
                                    }
                                }
                            }
                            latchNames.countDown();
                        }

                        @Override
                        public void onFailure(Failure failure) {
                            latchNames.countDown();
                        }

                    });
                } else {
                    latchNames.countDown();
                }

                /** 車名 */
                if (queryParams.containsKey(APIParam.INTEGRATION_CAR_CD.param())) {
                    final CarsDataSource mCarsDataSource = CarsDataSource.create(CarsType.DIRECT_BRAND);
                    mCarsDataSource.setValue(mSearchConditionBuilder.getParam(APIParam.BRAND_CD));
                    mCarsDataSource.setup(new FWDataSourceHandler() {

                        @Override
                        public void onSuccess(Success success) {
                            boolean isFound = false;
                            // The stored integration code was URL-encoded by the first task, so it
                            // is decoded before it is compared with the row codes.
                            String carCode = UrlUtil.urlDecoding(mSearchConditionBuilder.getParam(APIParam.INTEGRATION_CAR_CD));
                            outerloop:
                            for (int i = 0; i < mCarsDataSource.getGroupCount(); i++) {
                                for (int j = 0; j < mCarsDataSource.getChildrenCount(i); j++) {
                                    CarsRowViewModel child = mCarsDataSource.getChild(i, j);
                                    if (carCode.equals(child.getIntegrationCarCode())) {
                                        isFound = true;
                                        mSearchConditionBuilder.putTitle(APIParam.INTEGRATION_CAR_CD, child.getCarName());
                                        break outerloop;
                                    }
                                }
                                if (isFound) {
                                    break outerloop;
                                }
                            }
                            latchNames.countDown();
                        }

                        @Override
                        public void onFailure(Failure failure) {
                            latchNames.countDown();
                        }

                    });
                } else {
                    latchNames.countDown();
                }

                /** モデル名・グレード名 */
                if (queryParams.containsKey(APIParam.CAR_MODEL_CD.param())
                        || queryParams.containsKey(APIParam.CAR_MODEL_GRADE_CD.param())) {
                    // Rebuilds model and grade titles from the model list the data source returns
                    // for the current builder, and replaces the stored grade codes with the ones
                    // found there.
                    ModelDataSource mModelDataSource = new ModelDataSource(mSearchConditionBuilder);
                    mModelDataSource.setup(new FWDataSourceHandler() {

                        @Override
                        public void onSuccess(Success success) {
                            // For each requested model item, the URL-decoded text is split on "|"
                            // and the second segment kept, so "C1|M1" gives "M1"; an item with no
                            // "|" is kept in its stored, encoded form.
                            String carModels = mSearchConditionBuilder.getParam(APIParam.CAR_MODEL_CD);
                            List<String> carModelCd = new ArrayList<>();
                            if (carModels.length() > 0) {
                                List<String> modelCdList = com.teldarel.framework.utilitys.StringUtil.csvToList(carModels);
                                for (String modelCd : modelCdList) {
                                    String cd[] = UrlUtil.urlDecoding(modelCd).split("\\|");
                                    if (cd.length > 1) {
                                        carModelCd.add(cd[1]);
                                    } else {
                                        carModelCd.add(modelCd);
                                    }
                                }
                            }

                            StringBuilder modelName = new StringBuilder();
                            // Requested grade codes are decoded one by one and used as a plain
                            // lookup list.
                            String modelSelectCds = mSearchConditionBuilder.getParam(APIParam.CAR_MODEL_GRADE_CD);
                            List<String> modelSelectCd = new ArrayList<>();
                            if (modelSelectCds.length() > 0) {
                                List<String> modelCdList = com.teldarel.framework.utilitys.StringUtil.csvToList(modelSelectCds);
                                for (String modelCd : modelCdList) {
                                    modelSelectCd.add(UrlUtil.urlDecoding(modelCd));
                                }
                            }

                            List<String> carModelGradesCd = new ArrayList<>();
                            StringBuilder modelSelectName = new StringBuilder();

                            LogUtil.d(getClass().getSimpleName(),
                                    String.format("条件：model_select_cd=%s, car_model_cd=%s",
                                            com.teldarel.framework.utilitys.StringUtil.csv(modelSelectCd),
                                            com.teldarel.framework.utilitys.StringUtil.csv(carModelCd)));
                            // 新しく検索結果で表示されているすべてのグレード一覧を取得
                            for (ModelSectionViewModel sectionModel : mModelDataSource.getViewModels()) {
                                // Only model sections take part. A section whose model code was
                                // requested adds its title to the model title, and its grades are
                                // not checked. Otherwise each row is checked against the requested
                                // grade codes.
                                if (sectionModel.getSectionType().isModels()) {
                                    String targetIntegrationCarCode = UrlUtil.urlDecoding(sectionModel.getIntegrationCarCode());
                                    String targetCarModelCd = sectionModel.getValue();
                                    String targetCarModelName = sectionModel.getTitle();
                                    LogUtil.d(getClass().getSimpleName(),
                                            String.format("モデル：integration_car_cd=%s, model_cd=%s, model_name=%s",
                                                    targetIntegrationCarCode,
                                                    targetCarModelCd,
                                                    targetCarModelName));
                                    // 比較：model_cdが検索条件のモデル一覧に含まれている場合、グレードではなくモデルで検索する
                                    if (!carModelCd.isEmpty() && carModelCd.contains(targetCarModelCd)) {
                                        if (modelName.length() > 0) {
                                            modelName.append(COMMA);
                                        }
                                        modelName.append(sectionModel.getTitle());
                                    } else if (!modelSelectCd.isEmpty()) {
                                        for (ModelRowViewModel rowModel : sectionModel.getRowViewModels()) {
                                            String gradeName = rowModel.getTitle();
                                            // A row matches when every comma-separated code in its
                                            // model select value is among the requested codes.
                                            if (containsArray(rowModel.getModelSelectCd(), modelSelectCd)) {
                                                String modelSelectCodeCurrent = rowModel.getValue();
                                                if (modelSelectName.length() > 0) {
                                                    modelSelectName.append(COMMA);
                                                }
                                                String title = String.format("%s「%s」",
                                                        targetCarModelName,
                                                        rowModel.getTitle());
                                                modelSelectName.append(title);
                                                // The matched grade is stored as
                                                // "integration|model|row value" and URL-encoded, and
                                                // its title reads like "Model「Grade」".
                                                String carModelGradesCdCurrent = String.format("%s|%s|%s",
                                                        targetIntegrationCarCode,
                                                        targetCarModelCd,
                                                        modelSelectCodeCurrent);
                                                carModelGradesCd.add(UrlUtil.urlEncoding(carModelGradesCdCurrent));
                                                LogUtil.d(getClass().getSimpleName(),
                                                        String.format("比較（○）：model_select_cd=%s, grade_name=%s「%s」（%s）",
                                                                rowModel.getModelSelectCd(),
                                                                targetCarModelName,
                                                                gradeName,
                                                                carModelGradesCdCurrent));
                                            } else {
                                                LogUtil.d(getClass().getSimpleName(),
                                                        String.format("比較（×）：model_select_cd=%s, grade_name=%s「%s」",
                                                                rowModel.getModelSelectCd(),
                                                                targetCarModelName,
                                                                gradeName));
                                            }
                                        }
                                    }
                                }
                            }

                            if (modelName.length() > 0) {
                                mSearchConditionBuilder.putTitle(APIParam.CAR_MODEL_CD, modelName.toString());
                            }
                            // Always overwritten with the grades found, so requested grades absent
                            // from the returned list drop out, and an empty list is stored when
                            // none matched.
                            mSearchConditionBuilder.putValue(APIParam.CAR_MODEL_GRADE_CD,
                                    com.teldarel.framework.utilitys.StringUtil.csv(carModelGradesCd));
                            if (modelSelectName.length() > 0) {
                                mSearchConditionBuilder.putTitle(APIParam.CAR_MODEL_GRADE_CD, modelSelectName.toString());
                            }
                            latchNames.countDown();
                        }

                        @Override
                        public void onFailure(Failure failure) {
                            latchNames.countDown();
                        }

                        // Subset test: true when every decoded code in codesJoined appears in
                        // currentCode. "A,B" against [A,B,C] is true, "A,D" is false; a longer
                        // target list fails at once on the size check.
                        private boolean containsArray(String codesJoined, List<String> currentCode) {
                            List<String> targetCodes = new ArrayList<>();
                            List<String> codes = com.teldarel.framework.utilitys.StringUtil.csvToList(codesJoined);
                            for (String targetCode : codes) {
                                targetCodes.add(UrlUtil.urlDecoding(targetCode));
                            }
                            if (targetCodes.size() > currentCode.size()) {
                                return false;
                            }
                            for (String targetCode : targetCodes) {
                                if (!currentCode.contains(targetCode)) {
                                    return false;
                                }
                            }
                            return true;
                        }
                    });
                } else {
                    latchNames.countDown();
                }

                /** 所在地 */
                if (queryParams.containsKey(APIParam.PREF_CD.param())) {
                    /** 解析のエラーや全国ではない場合は処理する */
                    if (!prefAll.equals(queryParams.get(APIParam.PREF_CD.param()))) {
                        // Skipped for the exact nationwide list; otherwise the prefecture title
                        // comes from an exact match of the stored code, so a multi-code value
                        // matches no row here.
                        final PrefSearchDataSource mPrefDataSource = new PrefSearchDataSource(
                                PrefType.NARROW, StockType.SubStockType.NARROW, mSearchConditionBuilder, "");
                        mPrefDataSource.setup(new FWDataSourceHandler() {

                            @Override
                            public void onSuccess(Success success) {
                                // Every matching row rewrites the title, so the last matching
                                // prefecture's name is kept.
                                String prefCd = mSearchConditionBuilder.getParam(APIParam.PREF_CD);
                                for (PrefSection section : mPrefDataSource.getPrefResult().getData()) {
                                    for (Pref pref : section.getPrefData()) {
                                        if (prefCd.equals(pref.getPrefCd())) {
                                            mSearchConditionBuilder.putTitle(APIParam.PREF_CD, pref.getPrefName());
                                        }
                                    }
                                }
                                latchNames.countDown();
                            }

                            @Override
                            public void onFailure(Failure failure) {
                                latchNames.countDown();
                            }

                        });
                    } else {
                        latchNames.countDown();
                    }
                } else {
                    /** 全国選択のときは、APIにパラメータ送らない但しナローダウン画面に全国表示が必要 */
                    mSearchConditionBuilder.putTitle(APIParam.PREF_CD, "全国");
                    // When no prefecture was sent, the nationwide title set just above is shown
                    // and no lookup is needed.
                    latchNames.countDown();
                }

                /** 市区町村 */
                if (queryParams.containsKey(APIParam.MUNICIPALITY_ID.param())) {
                    // The municipality id must have at least two characters: its first two pick
                    // the prefecture for the city list, for example "13101" loads the cities of
                    // "13".
                    final String value = mSearchConditionBuilder.getParam(APIParam.MUNICIPALITY_ID);

                    final CityDataSource mCityDataSource = new CityDataSource(CityType.NARROW, value.substring(0, 2));
                    mCityDataSource.setup(new FWDataSourceHandler() {

                        @Override
                        public void onSuccess(Success success) {
                            for (CitySectionViewModel sectionViewModel : mCityDataSource.getViewModels()) {
                                for (CityRowViewModel cityRowViewModel : sectionViewModel.getRowViewModels()) {
                                    if (value.equals(cityRowViewModel.getValue())) {
                                        mSearchConditionBuilder.putTitle(APIParam.MUNICIPALITY_ID,
                                                cityRowViewModel.getText());
                                    }
                                }
                            }
                            latchNames.countDown();
                        }

                        @Override
                        public void onFailure(Failure failure) {
                            latchNames.countDown();
                        }

                    });
                } else {
                    latchNames.countDown();
                }

                /** 年式 */
                if (queryParams.containsKey(APIParam.SYEAR_MIN.param())
                        || queryParams.containsKey(APIParam.SYEAR_MAX.param())) {
                    // Year titles are found by position: the index of the stored bound in the
                    // value list picks the label at the same index in the label list, for example
                    // fromValues[3] equal to "2015" gives froms[3].
                    mYearDataSource.setup(new FWDataSourceHandler() {

                        @Override
                        public void onSuccess(Success success) {
                            NarrowDownRowFromToViewModel model = mYearDataSource.getModel();
                            if (model != null) {
                                String yearFrom = mSearchConditionBuilder.getParam(APIParam.SYEAR_MIN);
                                String yearTo = mSearchConditionBuilder.getParam(APIParam.SYEAR_MAX);
                                int i, j;
                                if (yearFrom != null) {
                                    for (i = 0; i < model.getFromValues().size(); i++) {
                                        if (model.getFromValues().get(i).equals(yearFrom)) {
                                            mSearchConditionBuilder.putTitle(APIParam.SYEAR_MIN,
                                                    model.getFroms().get(i));
                                            break;
                                        }
                                    }
                                }
                                if (yearTo != null) {
                                    for (j = 0; j < model.getToValues().size(); j++) {
                                        if (model.getToValues().get(j).equals(yearTo)) {
                                            mSearchConditionBuilder.putTitle(APIParam.SYEAR_MAX,
                                                    model.getTos().get(j));
                                            break;
                                        }
                                    }
                                }
                            }
                            latchNames.countDown();
                        }

                        @Override
                        public void onFailure(Failure failure) {
                            latchNames.countDown();
                        }

                    });
                } else {
                    latchNames.countDown();
                }

                try {
                    // After 90 seconds the params are returned even if some lookups have not
                    // finished, in which case their titles are simply missing.
                    latchNames.await(90, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Crittercism.logHandledException(e);
                    e.printStackTrace();
                }

                return mSearchConditionBuilder.getParams();
            }

            @Override
            protected void onPostExecute(Map<String, String> params) {
                super.onPostExecute(params);

                // A non-empty params map means success; an empty one gives onError.
                if (params != null && !params.isEmpty()) {
                    listener.onSuccess(mSearchConditionBuilder);
                } else if (params == null) {
                    listener.onNetworkError();
                } else {
                    listener.onError();
                }
            }
        }.execute();
    }

    /**
     * Builds a builder from mQueryValues, keyed by paramStock() names, without network calls.
     * Missing parent codes are derived from children: the brand from the first four characters of
     * a car code, and the prefecture from the first two of a municipality id or small area code.
     * Later sources override CAR_CD but derive a parent only when none is set yet.
     */
    public SearchConditionBuilder parseQueryValues() {
        SearchConditionBuilder searchConditionBuilder = SearchConditionHelper.create();

        boolean isBrandCdExists = false;
        boolean isCarCdExists = false;
        boolean isPrefCdExists = false;

        // brand_cd
        if (mQueryValues.containsKey(APIParam.BRAND_CD.paramStock())) {
            // Blank values after trimming are ignored, so an empty query entry sets nothing.
            String brandCd = mQueryValues.get(APIParam.BRAND_CD.paramStock()).trim();
            if (brandCd.length() > 0) {
                isBrandCdExists = true;
                searchConditionBuilder.putValue(APIParam.BRAND_CD, brandCd);
            }
        }

        // car_cd
        if (mQueryValues.containsKey(APIParam.CAR_CD.paramStock())) {
            String carCd = mQueryValues.get(APIParam.CAR_CD.paramStock()).trim();
            if (carCd.length() > 0) {
                isCarCdExists = true;
                searchConditionBuilder.putValue(APIParam.CAR_CD, carCd);

                // A car code of four or more characters gives its brand: "10101234" sets brand
                // "1010".
                if (!isBrandCdExists && carCd.length() > 3) {
                    isBrandCdExists = true;
                    String brandCd = carCd.substring(0, 4);
                    searchConditionBuilder.putValue(APIParam.BRAND_CD, brandCd);
                }
            }
        }

        // pref_cd
        /** 都道府県コード(01,02,03,04,05,06,07,08,09,10,11,12,13,14,15,16,17,18,19,20,21,22,23,24,25,26,27,28,29,30,31,32,33,34,35,36,37,38,39,40,41,42,43,44,45,46,47)の場合は全国を選択するのでAPIにコードを送らない */
        if (mQueryValues.containsKey(APIParam.PREF_CD.paramStock())) {
            String prefCodeStr = mQueryValues.get(APIParam.PREF_CD.paramStock()).trim();
            String[] prefs = prefCodeStr.split(",");
            // Fewer than 47 entries means a real selection: "13,14" is stored as is, while the
            // full list of 47 is dropped to mean nationwide.
            if (prefCodeStr.length() > 0 && prefs.length < 47) {
                isPrefCdExists = true;
                searchConditionBuilder.putValue(APIParam.PREF_CD, prefCodeStr);
            }
        }

        // municipality_id
        if (mQueryValues.containsKey(APIParam.MUNICIPALITY_ID.paramStock())) {
            String municipalityId = mQueryValues.get(APIParam.MUNICIPALITY_ID.paramStock()).trim();
            if (municipalityId.length() > 0) {
                searchConditionBuilder.putValue(APIParam.MUNICIPALITY_ID, municipalityId);

                // The prefecture is taken from the municipality id only when no prefecture was
                // given: "13101" gives "13".
                if (!isPrefCdExists && municipalityId.length() > 1) {
                    isPrefCdExists = true;
                    String prefCd = municipalityId.substring(0, 2);
                    searchConditionBuilder.putValue(APIParam.PREF_CD, prefCd);
                }
            }
        }

        // integration_car_cd
        if (mQueryValues.containsKey(APIParam.INTEGRATION_CAR_CD.paramStock())) {
            String carCd = mQueryValues.get(APIParam.INTEGRATION_CAR_CD.paramStock()).trim();
            if (carCd.length() > 0) {
                // The segment before the first "|" is the car code and overrides any CAR_CD set
                // earlier: "10101001|x" stores "10101001".
                String[] carCds = carCd.split("\\|");
                if (carCds.length > 0) {
                    // car_cd
                    searchConditionBuilder.putValue(APIParam.CAR_CD, carCds[0]);
                    isCarCdExists = true;

                    if (!isBrandCdExists && carCds[0].length() > 3) {
                        isBrandCdExists = true;
                        String brandCd = carCds[0].substring(0, 4);
                        searchConditionBuilder.putValue(APIParam.BRAND_CD, brandCd);
                    }
                }
            }
        }

        // grade_cd_list
        if (mQueryValues.containsKey("grade_cd_list")) {
            String modelCd = mQueryValues.get("grade_cd_list").trim();
            if (modelCd.length() > 0) {
                // Needs at least two "|" segments; the second becomes the grade code, the first
                // feeds the brand and car fallbacks, and any further segments are ignored.
                String[] modelCds = modelCd.split("\\|");
                if (modelCds.length > 1) {
                    // model_select_cd = modelCds[1]
                    searchConditionBuilder.putValue(APIParam.CAR_MODEL_GRADE_CD, modelCds[1]);

                    if (!isBrandCdExists && modelCds[0].length() > 3) {
                        String brandCd = modelCds[0].substring(0, 4);
                        searchConditionBuilder.putValue(APIParam.BRAND_CD, brandCd);
                    }

                    if (!isCarCdExists && modelCds[0].length() > 0) {
                        searchConditionBuilder.putValue(APIParam.CAR_CD, modelCds[0]);
                    }
                }
            }
        }

        // small_area_cd
        if (mQueryValues.containsKey(APIParam.SMALL_AREA_CD.paramStock())) {
            String value = mQueryValues.get(APIParam.SMALL_AREA_CD.paramStock()).trim();
            // The small area code is not stored itself; it only supplies a two-character
            // prefecture code when none was found earlier.
            if (value.length() > 0 && !isPrefCdExists && value.length() > 1) {
                String prefCd = value.substring(0, 2);
                searchConditionBuilder.putValue(APIParam.PREF_CD, prefCd);
            }
        }

        // Returns a new builder; the shared mSearchConditionBuilder is left untouched.
        return searchConditionBuilder;
    }

    /**
     * Reads shop filters from mQueryValues using param() names. A prefecture list is kept only
     * with fewer than 47 entries, the municipality id is kept when non-blank, and each shop flag
     * is copied through appendValue.
     */
    private SearchConditionBuilder parseQueryShopCondition() {
        SearchConditionBuilder searchConditionBuilder = SearchConditionHelper.create();

        // pref_cd
        /** 都道府県コード(01,02,03,04,05,06,07,08,09,10,11,12,13,14,15,16,17,18,19,20,21,22,23,24,25,26,27,28,29,30,31,32,33,34,35,36,37,38,39,40,41,42,43,44,45,46,47)の場合は全国を選択するのでAPIにコードを送らない */
        if (mQueryValues.containsKey(APIParam.PREF_CD.param())) {
            String prefCd = mQueryValues.get(APIParam.PREF_CD.param()).trim();
            String[] prefs = prefCd.split(",");
            if (prefCd.length() > 0 && prefs.length < 47) {
                searchConditionBuilder.putValue(APIParam.PREF_CD, prefCd);
            }
        }

        // municipality_id
        if (mQueryValues.containsKey(APIParam.MUNICIPALITY_ID.param())) {
            String municipalityId = mQueryValues.get(APIParam.MUNICIPALITY_ID.param()).trim();
            if (municipalityId.length() > 0) {
                searchConditionBuilder.putValue(APIParam.MUNICIPALITY_ID, municipalityId);
            }
        }

        // shop_review_point_min
        appendValue(APIParam.SHOP_REVIEW_POINT_MIN, searchConditionBuilder);

        // shop_review_point_max
        appendValue(APIParam.SHOP_REVIEW_POINT_MAX, searchConditionBuilder);

        // shop_review_count
        appendValue(APIParam.SHOP_REVIEW_COUNT, searchConditionBuilder);

        // shop_reserve_client_flg
        appendValue(APIParam.SHOP_RESERVE_CLIENT_FLG, searchConditionBuilder);

        // shop_goo_appraisal_flag
        appendValue(APIParam.SHOP_GOO_APPRAISAL_FLAG, searchConditionBuilder);

        // shop_goo_plus_flag
        appendValue(APIParam.SHOP_GOO_PLUS_FLG, searchConditionBuilder);

        // shop_goo_warranty
        appendValue(APIParam.SHOP_GOO_WARRANTY, searchConditionBuilder);

        // shop_dealer_flg
        appendValue(APIParam.SHOP_DEALER_FLG, searchConditionBuilder);

        // shop_campaign_flag
        appendValue(APIParam.SHOP_CAMPAIGN_FLAG, searchConditionBuilder);

        // shop_orico_loan_flg
        appendValue(APIParam.SHOP_ORICO_LOAN_FLG, searchConditionBuilder);

        // shop_goo_coupon_flag
        appendValue(APIParam.SHOP_GOO_COUPON_FLAG, searchConditionBuilder);

        // shop_dealer_ignore_flag
        appendValue(APIParam.SHOP_DEALER_IGNORE_FLAG, searchConditionBuilder);

        // shop_messenger_flg
        appendValue(APIParam.SHOP_MESSENGER_FLG, searchConditionBuilder);

        return searchConditionBuilder;
    }

    /**
     * Copies a trimmed, non-blank query value under the same param with no conversion; blank or
     * absent values are skipped.
     */
    private void appendValue(APIParam paramType, SearchConditionBuilder searchConditionBuilder) {
        if (mQueryValues.containsKey(paramType.param())) {
            String value = mQueryValues.get(paramType.param()).trim();
            if (value.length() > 0) {
                searchConditionBuilder.putValue(paramType, value);
            }
        }
    }

    /**
     * Converts a string condition map into a new shared builder in the same way the page scraper's
     * results are converted, then starts LoadConditionName to add titles. Params not named in any
     * branch, including MUNICIPALITY_ID, are copied unchanged by the final else.
     */
    public void parserCondition(HashMap<String, String> conditions, final WebPageParseListener listener) {
        mSearchConditionBuilder = SearchConditionHelper.create();

        for (Map.Entry<String, String> query : conditions.entrySet()) {
            /** API파라미터 별 처리 */
            APIParam apiParam = APIParam.getParam(query.getKey());

            if (apiParam == APIParam.BRAND_CD
                    || apiParam == APIParam.CAR_CD
                    || apiParam == APIParam.INTEGRATION_CAR_CD
                    || apiParam == APIParam.CAR_MODEL_GRADE_CD
                    || apiParam == APIParam.SMALL_AREA_CD
                    || apiParam == APIParam.BODY_CD
                    || apiParam == APIParam.CAR_MODEL_CD
                    || apiParam == APIParam.FUEL_CD
                    ) {
                String value = (String) query.getValue();
                // Integration codes are encoded whole; model and grade lists are encoded item by
                // item so their separating commas stay plain.
                if (apiParam == APIParam.INTEGRATION_CAR_CD) {
                    value = UrlUtil.urlEncoding(value);
                } else if (apiParam == APIParam.CAR_MODEL_CD) {
                    List<String> codeList = new ArrayList<>();
                    List<String> values = com.teldarel.framework.utilitys.StringUtil.csvToList(value);
                    for (String val : values) {
                        codeList.add(UrlUtil.urlEncoding(val));
                    }
                    value = com.teldarel.framework.utilitys.StringUtil.csv(codeList);
                } else if (apiParam == APIParam.CAR_MODEL_GRADE_CD) {
                    List<String> codeList = new ArrayList<>();
                    List<String> values = com.teldarel.framework.utilitys.StringUtil.csvToList(value);
                    for (String val : values) {
                        codeList.add(UrlUtil.urlEncoding(val));
                    }
                    value = com.teldarel.framework.utilitys.StringUtil.csv(codeList);
                }
                // Body and fuel entries are then overwritten by their model's value and given its
                // title.
                mSearchConditionBuilder.putValue(apiParam, value);

                if (apiParam == APIParam.BODY_CD) {
                    BodyTypeModel bodyTypeModel = BodyTypeModel.getModel(value);
                    mSearchConditionBuilder.putValue(apiParam, bodyTypeModel.getValue());
                    mSearchConditionBuilder.putTitle(apiParam, bodyTypeModel.getTitle());
                } else if (apiParam == APIParam.FUEL_CD) {
                    FuelModel fuelModel = FuelModel.getModel(value);
                    mSearchConditionBuilder.putValue(apiParam, fuelModel.getValue());
                    mSearchConditionBuilder.putTitle(apiParam, fuelModel.getTitle());
                }
            } else if (apiParam == APIParam.PREF_CD) {
                /** 都道府県コード(01,02,03,04,05,06,07,08,09,10,11,12,13,14,15,16,17,18,19,20,21,22,23,24,25,26,27,28,29,30,31,32,33,34,35,36,37,38,39,40,41,42,43,44,45,46,47)の場合は全国を選択するのでAPIにコードを送らない */
                if (!query.getValue().equals(prefAll)) {
                    String prefCodeStr = (String) query.getValue();
                    // Every entry of a prefecture list must be a number from 1 to 47, or the whole
                    // list is dropped: "13,14" is stored as given, "13,48" is not stored at all.
                    if (prefCodeStr.contains(",")) {
                        String[] prefs = prefCodeStr.split(",");
                        boolean isValid = true;
                        for (final String pref : prefs) {
                            int value = 0;
                            if (StringUtil.isNumeric(pref)) {
                                value = Integer.parseInt(pref);
                            }
                            if (value < 1 || value > 47) {
                                isValid = false;
                                break;
                            }
                        }
                        if (isValid) {
                            mSearchConditionBuilder.putValue(APIParam.PREF_CD, prefCodeStr);
                        }
                    } else {
                        // A single code is stored without leading zeros and only from 1 to 47:
                        // "01" becomes "1", "0" and "48" are dropped.
                        int prefCode = 0;
                        if (StringUtil.isNumeric(prefCodeStr)) {
                            prefCode = Integer.parseInt(prefCodeStr);
                        }
                        if (prefCode > 0 && prefCode <= 47) {
                            mSearchConditionBuilder.putValue(apiParam, Integer.toString(prefCode));
                        }
                    }
                }
            } else if (apiParam == APIParam.PRICE_MIN
                    || apiParam == APIParam.PRICE_MAX
                    || apiParam == APIParam.SYEAR_MIN
                    || apiParam == APIParam.SYEAR_MAX
                    || apiParam == APIParam.MILEAGE_MIN
                    || apiParam == APIParam.MILEAGE_MAX
                    || apiParam == APIParam.EXHAUST_MIN
                    || apiParam == APIParam.EXHAUST_MAX) {
                String value = query.getValue();
                if (apiParam == APIParam.PRICE_MIN
                        || apiParam == APIParam.PRICE_MAX
                        || apiParam == APIParam.SYEAR_MIN
                        || apiParam == APIParam.SYEAR_MAX) {
                    // Range values must be numeric, since Integer.valueOf throws otherwise; years
                    // keep the Integer, and price, mileage and displacement are replaced by their
                    // models' value and title.
                    mSearchConditionBuilder.putValue(apiParam, Integer.valueOf(value));
                    if (apiParam == APIParam.PRICE_MIN || apiParam == APIParam.PRICE_MAX) {
                        PriceFromModel priceModel = PriceFromModel.getModel(value);
                        mSearchConditionBuilder.putValue(apiParam, priceModel.getValue());
                        mSearchConditionBuilder.putTitle(apiParam, priceModel.getTitle());
                    }
                } else if (apiParam == APIParam.MILEAGE_MIN || apiParam == APIParam.MILEAGE_MAX) {
                    mSearchConditionBuilder.putValue(apiParam, Integer.valueOf(value));
                    DistanceModel distanceModel = DistanceModel.getModel(value);
                    mSearchConditionBuilder.putValue(apiParam, distanceModel.getValue());
                    mSearchConditionBuilder.putTitle(apiParam, distanceModel.getTitle());
                } else if (apiParam == APIParam.EXHAUST_MIN || apiParam == APIParam.EXHAUST_MAX) {
                    mSearchConditionBuilder.putValue(apiParam, Integer.valueOf(value));
                    ExhaustModel exhaustModel = ExhaustModel.getModel(value);
                    mSearchConditionBuilder.putValue(apiParam, exhaustModel.getValue());
                    mSearchConditionBuilder.putTitle(apiParam, exhaustModel.getTitle());
                }
            } else if (apiParam == APIParam.NON_USED_FLG
                    || apiParam == APIParam.TURBO_CHARGER_FLG
                    || apiParam == APIParam.SUPER_CHARGER_FLG
                    || apiParam == APIParam.LOWDOWN_FLG
                    || apiParam == APIParam.ROOF_FLG
                    || apiParam == APIParam.LEATHERSEAT_LIST_FLG
                    || apiParam == APIParam.FULLAERO_FLG
                    || apiParam == APIParam.NEW_FLG) {
                // Unlike the page scraper, the flag is stored as the given text, not as a Boolean.
                mSearchConditionBuilder.putValue(apiParam, query.getValue());
                NarrowDownRowCheckViewModel model = NarrowDownHelper.createCheckViewModel(apiParam, mSearchConditionBuilder);
                if (model != null) {
                    mSearchConditionBuilder.putTitle(apiParam, model.getTitle());
                }
            } else if (apiParam == APIParam.WD) {
                // Boolean.parseBoolean gives true only for "true", ignoring case, so that text
                // selects 4WD and any other text selects 2WD.
                WdModel wdModel = WdModel.getModel(Boolean.parseBoolean(query.getValue()) ? WdModel.WD_4.getValue() : WdModel.WD_2.getValue());
                mSearchConditionBuilder.putValue(apiParam, wdModel.getValue());
                mSearchConditionBuilder.putTitle(apiParam, wdModel.getTitle());
            } else if (apiParam == APIParam.REPAIR_FLG) {
                String value = (String) query.getValue();
                // Only the numeric value 2 turns repair on, as in the page path.
                boolean onOff = (StringUtil.isNumeric(value) && Integer.valueOf(value) == 2);
                ReparModel repairModel = ReparModel.getModel(onOff);
                mSearchConditionBuilder.putValue(apiParam, repairModel.getValue());
                mSearchConditionBuilder.putTitle(apiParam, repairModel.getTitle());
            } else {
                mSearchConditionBuilder.putValue(apiParam, query.getValue());
            }
        }
        // Titles are filled asynchronously; the listener is called only when LoadConditionName
        // finishes.
        new LoadConditionName(listener).execute();
    }

    public void parserShopCondition(WebPageParseListener listener) {
        // Requires setQueryValues first, since parseQueryShopCondition reads mQueryValues.
        mSearchConditionBuilder = parseQueryShopCondition();
        new LoadShopConditionName(listener).execute();
    }

    /**
     * Loads prefecture and city names for a shop search and fails the request when a sent code got
     * no title.
     */
    private class LoadShopConditionName extends AsyncTask<Void, Void, Map<String, String>> {
        private WebPageParseListener listener;

        private LoadShopConditionName(WebPageParseListener listener) {
            this.listener = listener;
        }

        @Override
        protected Map<String, String> doInBackground(Void... params) {
            // One count for the prefecture lookup and one for the city lookup, each released once
            // whether or not the lookup runs.
            final CountDownLatch latchNames = new CountDownLatch(2);
            Map<String, String> queryParams = mSearchConditionBuilder.getParams();

            /** 所在地 */
            if (queryParams.containsKey(APIParam.PREF_CD.param())) {
                /** 解析のエラーや全国ではない場合は処理する */
                if (!prefAll.equals(queryParams.get(APIParam.PREF_CD.param()))) {
                    final ShopPrefListDataSource dataSource = new ShopPrefListDataSource();
                    dataSource.setup(new ConnectorInterface() {
                        @Override
                        public void onSuccess(Success success) {
                            // parsePrefName builds the prefecture title from this result and
                            // stores it in the shared builder.
                            ShopPrefListResultModel result = (ShopPrefListResultModel) success.getModel();
                            parsePrefName(result);
                            latchNames.countDown();
                        }

                        @Override
                        public void onFailure(Failure failure) {
                            latchNames.countDown();
                        }
                    });
                } else {
                    latchNames.countDown();
                }
            } else {
                /** 全国選択のときは、APIにパラメータ送らない但しナローダウン画面に全国表示が必要 */
                mSearchConditionBuilder.putTitle(APIParam.PREF_CD, "全国");
                latchNames.countDown();
            }

            /** 市区町村 */
            String prefCd = mSearchConditionBuilder.getParam(APIParam.PREF_CD);
            // The city lookup needs a prefecture code, since the city list is loaded per
            // prefecture; without one, this section's count is released at once.
            if (queryParams.containsKey(APIParam.MUNICIPALITY_ID.param()) && !com.teldarel.framework.utilitys.StringUtil.isEmpty(prefCd)) {
                ShopCityListDataSource dataSource = new ShopCityListDataSource(prefCd);
                dataSource.setup(new ConnectorInterface() {
                    @Override
                    public void onSuccess(Success success) {
                        ShopCityListResultModel result = (ShopCityListResultModel) success.getModel();
                        parseCityName(result);
                        latchNames.countDown();
                    }

                    @Override
                    public void onFailure(Failure failure) {
                        latchNames.countDown();
                    }
                });
            } else {
                latchNames.countDown();
            }
            try {
                // Waits up to 90 seconds; any exception is reported and the params are returned
                // anyway.
                latchNames.await(90, TimeUnit.SECONDS);
            } catch (Exception e) {
                Crittercism.logHandledException(e);
                LogUtil.e(e);
            }
            return mSearchConditionBuilder.getParams();
        }

        @Override
        protected void onPostExecute(Map<String, String> queryParam) {
            super.onPostExecute(queryParam);

            // A missing map gives onNetworkError and an empty one onError; otherwise each sent
            // prefecture or municipality code must have a non-empty title. For example, a
            // municipality id with no matching city name gives onError even when the prefecture
            // was found.
            if (queryParam == null) {
                listener.onNetworkError();
                return;
            }
            if (queryParam.isEmpty()) {
                listener.onError();
                return;
            }
            boolean isFailed = false;
            // check pref_cd
            Map<String, String> titleCondition = mSearchConditionBuilder.getTitles();
            if (queryParam.containsKey(APIParam.PREF_CD.param())) {
                if (!titleCondition.containsKey(APIParam.PREF_CD.param()) || com.teldarel.framework.utilitys.StringUtil.isEmpty(titleCondition.get(APIParam.PREF_CD.param()))) {
                    isFailed = true;
                }
            }
            // check municipality_id
            if (queryParam.containsKey(APIParam.MUNICIPALITY_ID.param())) {
                if (!titleCondition.containsKey(APIParam.MUNICIPALITY_ID.param()) || com.teldarel.framework.utilitys.StringUtil.isEmpty(titleCondition.get(APIParam.MUNICIPALITY_ID.param()))) {
                    isFailed = true;
                }
            }
            if (isFailed) {
                listener.onError();
                return;
            } else {
                listener.onSuccess(mSearchConditionBuilder);
            }
        }
    }

    /**
     * Adds titles for a builder made by parserCondition through five lookups: brand, car, model
     * and grade, prefecture and year. Unlike the page path, it handles comma lists of brands, cars
     * and prefectures, and it collects per-brand names for setCarTitle.
     */
    private class LoadConditionName extends AsyncTask<Void, Void, Map<String, String>> {
        private WebPageParseListener listener;
        /**
         * Brand code to brand name for every brand found.
         */
        private Map<String, String> mBrandTitles = new HashMap<>();
        /**
         * Brand code to a comma-joined list of car names found for that brand, built as car rows
         * match.
         */
        private Map<String, String> mIntegrationTitles = new HashMap<>();

        public LoadConditionName(final WebPageParseListener listener) {
            this.listener = listener;
        }

        @Override
        protected Map<String, String> doInBackground(Void... params) {

            final BrandDataSource mBrandDataSource = new BrandDataSource();
            final YearDataSource mYearDataSource = new YearDataSource();
            // Five sections, each releasing exactly one count; adding a lookup means raising it.
            final CountDownLatch latchNames = new CountDownLatch(5);

            Map<String, String> queryParams = mSearchConditionBuilder.getParams();

            /** ブランド名 */
            if (queryParams.containsKey(APIParam.BRAND_CD.param())) {
                mBrandDataSource.setup(new FWDataSourceHandler() {

                    @Override
                    public void onSuccess(Success success) {
                        // Brand codes are decoded and split on commas; each matching row appends
                        // ", name" to the existing title, so "1010,1015" yields "Name1, Name2".
                        // When the list is empty, one exact match sets the title and the group
                        // scan moves on.
                        String brandCds = mSearchConditionBuilder.getParam(APIParam.BRAND_CD);
                        brandCds = UrlUtil.urlDecoding(brandCds);
                        for (int i = 0; i < mBrandDataSource.getGroupCount(); i++) {
                            for (int j = 0; j < mBrandDataSource.getChildrenCount(i); j++) {
                                BrandRowViewModel child = mBrandDataSource.getChild(i, j);

                                List<String> brandCdList = com.teldarel.framework.utilitys.StringUtil.csvToList(brandCds);
                                if (brandCdList.size() > 0) {
                                    for (String code : brandCdList) {
                                        if (code.equals(child.getBrandCd())) {
                                            StringBuilder sb = new StringBuilder();
                                            String _title = mSearchConditionBuilder.getTitle(APIParam.BRAND_CD);
                                            sb.append(_title);
                                            if (sb.length() > 0) {
                                                sb.append(COMMA + " " + child.getBrandName());
                                                mSearchConditionBuilder.putTitle(APIParam.BRAND_CD, sb.toString());
                                            } else {
                                                mSearchConditionBuilder.putTitle(APIParam.BRAND_CD, child.getBrandName());
                                            }
                                            mBrandTitles.put(child.getBrandCd(), child.getBrandName());
                                        }
                                    }
                                } else {
                                    if (brandCds.equals(child.getBrandCd())) {
                                        mSearchConditionBuilder.putTitle(APIParam.BRAND_CD, child.getBrandName());
                                        mBrandTitles.put(child.getBrandCd(), child.getBrandName());
                                        break;
                                    }
                                }
                            }
                        }
                        latchNames.countDown();
                    }

                    @Override
                    public void onFailure(Failure failure) {
                        latchNames.countDown();
                    }

                });
            } else {
                latchNames.countDown();
            }

            /** 車名 */
            if (queryParams.containsKey(APIParam.INTEGRATION_CAR_CD.param())) {
                // The car list is loaded for the stored brand code or codes, and matching car
                // names are added to the integration title.
                final CarsBrandsDataSource mCarsDataSource = new CarsBrandsDataSource(mSearchConditionBuilder.getParam(APIParam.BRAND_CD));
                mCarsDataSource.setup(new FWDataSourceHandler() {

                    @Override
                    public void onSuccess(Success success) {
                        String carCd = mSearchConditionBuilder.getParam(APIParam.INTEGRATION_CAR_CD);
                        carCd = UrlUtil.urlDecoding(carCd);
                        List<Cars> carsList = ((CarsModelDataResult) success.getModel()).getCars();
                        if (carsList != null) {
                            // An empty list sends the value down the single-code path; otherwise
                            // every listed code is matched against the integration codes.
                            List<String> integrationCdValues = com.teldarel.framework.utilitys.StringUtil.csvToList(UrlUtil.urlDecoding(carCd));
                            if (integrationCdValues.isEmpty()) {
                                // A code with text after "|" is matched against integration codes;
                                // otherwise the pipes are removed and the rest is matched against
                                // plain car codes, so "1010100|" is compared as "1010100".
                                String[] carCds = carCd.split("\\|");
                                for (Cars cars : carsList) {
                                    if (carCds.length > 1) {
                                        if (carCd.equals(cars.getIntegrationCarCode())) {
                                            mSearchConditionBuilder.putTitle(APIParam.INTEGRATION_CAR_CD, cars.getCarName());
                                            break;
                                        }
                                    } else {
                                        carCd = carCd.replace("|", "");
                                        if (carCd.equals(cars.getCarCode())) {
                                            mSearchConditionBuilder.putTitle(APIParam.INTEGRATION_CAR_CD, cars.getCarName());
                                            break;
                                        }
                                    }
                                }
                            } else {
                                for (String integrationCd : integrationCdValues) {
                                    for (Cars cars : carsList) {
                                        String str = integrationCd;
                                        // A listed code without "|" gets one appended before
                                        // comparing, so "1010100" is matched as "1010100|".
                                        if (!str.contains("|")) {
                                            str += "|";
                                        }
                                        if (str.equals(cars.getIntegrationCarCode())) {
                                            StringBuilder sb = new StringBuilder();
                                            String _title = mSearchConditionBuilder.getTitle(APIParam.INTEGRATION_CAR_CD);
                                            sb.append(_title);
                                            if (sb.length() > 0) {
                                                // A name already present in the title is not added
                                                // again; each match is also added under its brand in
                                                // mIntegrationTitles.
                                                if (!sb.toString().contains(cars.getCarName())) {
                                                    sb.append(COMMA + " " + cars.getCarName());
                                                    mSearchConditionBuilder.putTitle(APIParam.INTEGRATION_CAR_CD, sb.toString());
                                                }
                                            } else {
                                                mSearchConditionBuilder.putTitle(APIParam.INTEGRATION_CAR_CD, cars.getCarName());
                                            }
                                            if (mIntegrationTitles.containsKey(cars.getBrandCode())) {
                                                String values = mIntegrationTitles.get(cars.getBrandCode());
                                                mIntegrationTitles.put(cars.getBrandCode(), values + "," + cars.getCarName());
                                            } else {
                                                mIntegrationTitles.put(cars.getBrandCode(), cars.getCarName());
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // After a successful load, encoded commas in the stored value are turned
                        // back into plain commas, so items are separated by "," in the saved
                        // parameter.
                        String integrationCds = mSearchConditionBuilder.getParam(APIParam.INTEGRATION_CAR_CD);
                        if (integrationCds.contains("%2C")) {
                            integrationCds = integrationCds.replace("%2C", ",");
                        }
                        mSearchConditionBuilder.putValue(APIParam.INTEGRATION_CAR_CD, integrationCds);
                        latchNames.countDown();
                    }

                    @Override
                    public void onFailure(Failure failure) {
                        latchNames.countDown();
                    }

                });
            } else {
                latchNames.countDown();
            }

            /** モデル名・グレード名 */
            if (queryParams.containsKey(APIParam.CAR_MODEL_CD.param())
                    || queryParams.containsKey(APIParam.CAR_MODEL_GRADE_CD.param())) {
                ModelDataSource mModelDataSource = new ModelDataSource(mSearchConditionBuilder);
                mModelDataSource.setup(new FWDataSourceHandler() {

                    @Override
                    public void onSuccess(Success success) {
                        // Each requested model item, once decoded and split on commas, is mapped
                        // from its re-encoded full text to the part after its last "|". An item
                        // without "|" maps to itself, since lastIndexOf gives -1 and the substring
                        // starts at 0.
                        String models = mSearchConditionBuilder.getParam(APIParam.CAR_MODEL_CD);
                        String[] modelCds;
                        List<String> modelNames = new ArrayList<>();
                        Map<String, String> modelMap = new HashMap<>();
                        if (!StringUtil.isBlank(models)) {
                            models = UrlUtil.urlDecoding(models);
                            modelCds = models.split(",");
                            if (modelCds.length > 0) {
                                for (String model : modelCds) {
                                    int index = model.lastIndexOf("|");
                                    if (model.length() >= index) {
                                        String modelName = model.substring(index + 1, model.length());
                                        modelNames.add(modelName);
                                        model = UrlUtil.urlEncoding(model);
                                        modelMap.put(model, modelName);
                                    }
                                }
                            }
                        }

                        // Grade names are the part after the last "|" of each decoded item:
                        // "C1|M1|G5" gives "G5".
                        String modelSelectCds = mSearchConditionBuilder.getParam(APIParam.CAR_MODEL_GRADE_CD);
                        List<String> gradeNames = new ArrayList<>();
                        if (modelSelectCds.length() > 0) {
                            modelSelectCds = UrlUtil.urlDecoding(modelSelectCds);
                            List<String> modelSelectNames = com.teldarel.framework.utilitys.StringUtil.csvToList(modelSelectCds);
                            for (String gradeName : modelSelectNames) {
                                if (!StringUtil.isBlank(gradeName)) {
                                    int index = gradeName.lastIndexOf("|");
                                    if (gradeName.length() >= index) {
                                        gradeNames.add(gradeName.substring(index + 1, gradeName.length()));
                                    } else {
                                        gradeNames.add(gradeName);
                                    }
                                }
                            }
                        }

                        List<String> carModelGradesCd = new ArrayList<>();
                        StringBuilder modelSelectName = new StringBuilder();

                        StringBuilder modelName = new StringBuilder();
                        for (ModelSectionViewModel sectionModel : mModelDataSource.getViewModels()) {
                            if (sectionModel.getSectionType().isModels()) {
                                String integrationCarCd = UrlUtil.urlDecoding(sectionModel.getIntegrationCarCode());
                                String carModelCd = sectionModel.getValue();
                                String carModelName = sectionModel.getTitle();

                                // The section's integration code as given plus "|" plus model
                                // code, encoded the same way as the modelMap keys so the two can
                                // be compared.
                                String modelCdName = sectionModel.getIntegrationCarCode() + "|" + carModelCd;
                                modelCdName = UrlUtil.urlEncoding(modelCdName);

                                if (!gradeNames.isEmpty()) {
                                    for (ModelRowViewModel rowModel : sectionModel.getRowViewModels()) {
                                        // A row counts only when its codes are all among the grade
                                        // names and its full "integration|model|row" key appears
                                        // in the decoded grade list. The model is then taken out
                                        // of modelMap so it is not also listed as a whole model.
                                        if (containsArray(rowModel.getValue(), gradeNames)) {
                                            String key = String.format("%s|%s|%s", integrationCarCd, carModelCd, rowModel.getValue());
                                            if (modelSelectCds.contains(key)) {
                                                if (modelSelectName.length() > 0) {
                                                    modelSelectName.append(COMMA);
                                                }
                                                if (modelMap.containsKey(modelCdName)) {
                                                    modelMap.remove(modelCdName);
                                                }
                                                String _title = String.format("%s「%s」", carModelName, rowModel.getTitle());
                                                modelSelectName.append(_title);
                                                carModelGradesCd.add(UrlUtil.urlEncoding(key));
                                            }
                                        }
                                    }
                                }
                                // Requested models with no matched grade keep their entry and add
                                // the section title to the model title.
                                if (modelMap.containsKey(modelCdName)) {
                                    if (modelName.length() > 0) {
                                        modelName.append(COMMA);
                                    }
                                    modelName.append(carModelName);
                                }
                            }
                        }

                        // CAR_MODEL_CD is rebuilt from the models still in modelMap, in HashMap
                        // order; when no model title was found the param is removed.
                        if (modelName.length() > 0) {
                            mSearchConditionBuilder.putTitle(APIParam.CAR_MODEL_CD, modelName.toString());
                            StringBuilder sb = new StringBuilder();
                            for (Map.Entry<String, String> e : modelMap.entrySet()) {
                                if (sb.length() > 0) {
                                    sb.append(",");
                                }
                                sb.append(e.getKey());
                            }
                            mSearchConditionBuilder.putValue(APIParam.CAR_MODEL_CD, sb.toString());
                        } else {
                            /** 無効なパラメータを削除する */
                            mSearchConditionBuilder.removeApiParam(APIParam.CAR_MODEL_CD);
                        }
                        // Replaced with only the grade keys found, and set even when the list is
                        // empty.
                        mSearchConditionBuilder.putValue(APIParam.CAR_MODEL_GRADE_CD,
                                com.teldarel.framework.utilitys.StringUtil.csv(carModelGradesCd));
                        if (modelSelectName.length() > 0) {
                            mSearchConditionBuilder.putTitle(APIParam.CAR_MODEL_GRADE_CD, modelSelectName.toString());
                        }
                        latchNames.countDown();
                    }

                    @Override
                    public void onFailure(Failure failure) {
                        latchNames.countDown();
                    }

                    // Subset test: true when every decoded code of codesJoined is in currentCode,
                    // with a size check first.
                    private boolean containsArray(String codesJoined, List<String> currentCode) {
                        List<String> targetCodes = new ArrayList<>();
                        List<String> codes = com.teldarel.framework.utilitys.StringUtil.csvToList(codesJoined);
                        for (String targetCode : codes) {
                            targetCodes.add(UrlUtil.urlDecoding(targetCode));
                        }
                        if (targetCodes.size() > currentCode.size()) {
                            return false;
                        }
                        for (String targetCode : targetCodes) {
                            if (!currentCode.contains(targetCode)) {
                                return false;
                            }
                        }
                        return true;
                    }
                });
            } else {
                latchNames.countDown();
            }

            /** 所在地 */
            if (queryParams.containsKey(APIParam.PREF_CD.param())) {
                /** 解析のエラーや全国ではない場合は処理する */
                if (!prefAll.equals(queryParams.get(APIParam.PREF_CD.param()))) {
                    final PrefSearchDataSource mPrefDataSource = new PrefSearchDataSource(
                            PrefType.NARROW, StockType.SubStockType.NARROW, mSearchConditionBuilder, "");
                    mPrefDataSource.setup(new FWDataSourceHandler() {

                        @Override
                        public void onSuccess(Success success) {
                            // A comma list is split, and each matching prefecture's name is
                            // appended once, checked by name; a single code sets the title on an
                            // exact match.
                            String prefCds = mSearchConditionBuilder.getParam(APIParam.PREF_CD);
                            for (PrefSection section : mPrefDataSource.getPrefResult().getData()) {
                                for (Pref pref : section.getPrefData()) {
                                    if (prefCds.contains(COMMA)) {
                                        String[] valueArr = prefCds.split(",");
                                        for (String value : valueArr) {
                                            if (value.equals(pref.getPrefCd())) {
                                                StringBuilder sb = new StringBuilder();
                                                String _title = mSearchConditionBuilder.getTitle(APIParam.PREF_CD);
                                                sb.append(_title);
                                                if (sb.length() > 0) {
                                                    if (!sb.toString().contains(pref.getPrefName())) {
                                                        sb.append(COMMA + " " + pref.getPrefName());
                                                        mSearchConditionBuilder.putTitle(APIParam.PREF_CD, sb.toString());
                                                    }
                                                } else {
                                                    mSearchConditionBuilder.putTitle(APIParam.PREF_CD, pref.getPrefName());
                                                }
                                            }
                                        }
                                    } else {
                                        if (prefCds.equals(pref.getPrefCd())) {
                                            mSearchConditionBuilder.putTitle(APIParam.PREF_CD, pref.getPrefName());
                                        }
                                    }
                                }
                            }
                            latchNames.countDown();
                        }

                        @Override
                        public void onFailure(Failure failure) {
                            latchNames.countDown();
                        }

                    });
                } else {
                    latchNames.countDown();
                }
            } else {
                /** 全国選択のときは、APIにパラメータ送らない但しナローダウン画面に全国表示が必要 */
                mSearchConditionBuilder.putTitle(APIParam.PREF_CD, "全国");
                latchNames.countDown();
            }

            /** 年式 */
            if (queryParams.containsKey(APIParam.SYEAR_MIN.param())
                    || queryParams.containsKey(APIParam.SYEAR_MAX.param())) {
                // Year titles are found by matching index, as in parseWebPage's year lookup.
                mYearDataSource.setup(new FWDataSourceHandler() {

                    @Override
                    public void onSuccess(Success success) {
                        NarrowDownRowFromToViewModel model = mYearDataSource.getModel();
                        if (model != null) {
                            String yearFrom = mSearchConditionBuilder.getParam(APIParam.SYEAR_MIN);
                            String yearTo = mSearchConditionBuilder.getParam(APIParam.SYEAR_MAX);
                            int i, j;
                            if (yearFrom != null) {
                                for (i = 0; i < model.getFromValues().size(); i++) {
                                    if (model.getFromValues().get(i).equals(yearFrom)) {
                                        mSearchConditionBuilder.putTitle(APIParam.SYEAR_MIN,
                                                model.getFroms().get(i));
                                        break;
                                    }
                                }
                            }
                            if (yearTo != null) {
                                for (j = 0; j < model.getToValues().size(); j++) {
                                    if (model.getToValues().get(j).equals(yearTo)) {
                                        mSearchConditionBuilder.putTitle(APIParam.SYEAR_MAX,
                                                model.getTos().get(j));
                                        break;
                                    }
                                }
                            }
                        }
                        latchNames.countDown();
                    }

                    @Override
                    public void onFailure(Failure failure) {
                        latchNames.countDown();
                    }

                });
            } else {
                latchNames.countDown();
            }

            try {
                latchNames.await(90, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Crittercism.logHandledException(e);
                e.printStackTrace();
            }

            return mSearchConditionBuilder.getParams();
        }

        @Override
        protected void onPostExecute(Map<String, String> queryParam) {
            super.onPostExecute(queryParam);

            // A null map gives onNetworkError and an empty one onError.
            if (queryParam == null || queryParam.isEmpty()) {
                if (queryParam == null) {
                    listener.onNetworkError();
                    return;
                } else {
                    listener.onError();
                    return;
                }
            }

            boolean isFailed = false;
            // check car_name
            Map<String, String> titleCondition = mSearchConditionBuilder.getTitles();
            // Only the first sent code in the order brand, car, model, grade is checked for a
            // title; for example, with a brand title found, a missing car title does not fail the
            // request.
            if (queryParam.containsKey(APIParam.BRAND_CD.param())) {
                if (!titleCondition.containsKey(APIParam.BRAND_CD.param())
                        || com.teldarel.framework.utilitys.StringUtil.isEmpty(titleCondition.get(APIParam.BRAND_CD.param()))) {
                    isFailed = true;
                }
            } else if (queryParam.containsKey(APIParam.INTEGRATION_CAR_CD.param())) {
                if (!titleCondition.containsKey(APIParam.INTEGRATION_CAR_CD.param())
                        || com.teldarel.framework.utilitys.StringUtil.isEmpty(titleCondition.get(APIParam.INTEGRATION_CAR_CD.param()))) {
                    isFailed = true;
                }
            } else if (queryParam.containsKey(APIParam.CAR_MODEL_CD.param())) {
                if (!titleCondition.containsKey(APIParam.CAR_MODEL_CD.param())
                        || com.teldarel.framework.utilitys.StringUtil.isEmpty(titleCondition.get(APIParam.CAR_MODEL_CD.param()))) {
                    isFailed = true;
                }
            } else if (queryParam.containsKey(APIParam.CAR_MODEL_GRADE_CD.param())) {
                if (!titleCondition.containsKey(APIParam.CAR_MODEL_GRADE_CD.param())
                        || com.teldarel.framework.utilitys.StringUtil.isEmpty(titleCondition.get(APIParam.CAR_MODEL_GRADE_CD.param()))) {
                    isFailed = true;
                }
            }
            if (isFailed) {
                listener.onError();
                return;
            }
            // Per-brand car titles are handed over only when both brand and car lookups produced
            // names.
            if (!mBrandTitles.isEmpty() && !mIntegrationTitles.isEmpty()) {
                mSearchConditionBuilder.setCarTitle(mBrandTitles, mIntegrationTitles);
            }
            listener.onSuccess(mSearchConditionBuilder);
        }
    }

    /**
     * Picks the requested prefectures from the shop prefecture list, tagging each with its section
     * name, then builds the title; nothing is stored when none match.
     */
    private void parsePrefName(ShopPrefListResultModel model) {
        List<ShopPrefListModel> addPrefName = new ArrayList<>();
        String prefCds = mSearchConditionBuilder.getParam(APIParam.PREF_CD);
        for (ShopPrefListSectionModel section : model.getItems()) {
            for (ShopPrefListModel pref : section.getItems()) {
                addListPrefFromRepro(prefCds, pref, section, addPrefName);
            }
        }
        if (model.getItems().isEmpty() || addPrefName.isEmpty()) {
            return;
        }
        convertPrefName(model.getItems(), addPrefName);
    }

    /**
     * Matches the requested text against the code turned into text, so a code must be written
     * without leading zeros: 1 becomes "1" and does not equal "01". Matching rows are tagged with
     * their section name and added to prefAdd.
     */
    private void addListPrefFromRepro(String prefCds, ShopPrefListModel pref, ShopPrefListSectionModel section, List<ShopPrefListModel> prefAdd) {
        if (prefCds.contains(COMMA)) {
            String[] prefCdTemp = prefCds.split(",");
            for (String cd : prefCdTemp) {
                if (cd.equals(String.valueOf(pref.getPrefCd()))) {
                    pref.setSectionName(section.getSectionName());
                    prefAdd.add(pref);
                }
            }
        } else {
            if (prefCds.equals(String.valueOf(pref.getPrefCd()))) {
                pref.setSectionName(section.getSectionName());
                prefAdd.add(pref);
            }
        }
    }

    /**
     * Builds the title section by section: for each section that has codes, the names of matched
     * prefectures in that section are appended and removed from a working copy. Names still left
     * in that copy are appended last, so the title follows section order, not request order.
     */
    private void convertPrefName(List<ShopPrefListSectionModel> prefsSection,
                                 List<ShopPrefListModel> prefList) {
        StringBuilder title = new StringBuilder();
        List<Integer> prefsCdLeft = new ArrayList<>();
        for (ShopPrefListModel pref : prefList) {
            prefsCdLeft.add(Integer.valueOf(pref.getPref_cd()));
        }
        List<ShopPrefListModel> listCheckRemove = new ArrayList<>(prefList);
        for (ShopPrefListSectionModel prefSection : prefsSection) {
            if (!prefSection.getPrefCds().isEmpty() && !prefsCdLeft.isEmpty()) {
                List<Integer> prefsCdTemp = getListPrefCdsOfSection(prefList, prefSection, title);
                if (!prefsCdTemp.isEmpty()) {
                    listCheckRemove = removePref(listCheckRemove, prefsCdTemp);
                }
            }
        }
        for (ShopPrefListModel pref : listCheckRemove) {
            appendName(title, pref.getPref());
        }
        if (title.length() > 0) {
            mSearchConditionBuilder.putTitle(APIParam.PREF_CD, title.toString());
        }
    }

    /**
     * Collects the codes of matched prefectures tagged with this section's name and appends each
     * name to the title as a side effect.
     */
    private List<Integer> getListPrefCdsOfSection(List<ShopPrefListModel> prefList, ShopPrefListSectionModel prefSection,
                                                  StringBuilder title) {
        List<Integer> prefsCdRemove = new ArrayList<>();
        for (ShopPrefListModel pref : prefList) {
            if (pref.getSectionName().equals(prefSection.getSectionName())) {
                prefsCdRemove.add(pref.getPrefCd());
                appendName(title, pref.getPref());
            }
        }
        return prefsCdRemove;
    }

    /**
     * Returns a new list without the prefectures whose codes are given; the input list is not
     * changed.
     */
    private List<ShopPrefListModel> removePref(List<ShopPrefListModel> listRemove, List<Integer> prefsCdRemove) {
        List<ShopPrefListModel> list = new ArrayList<>(listRemove);
        for (ShopPrefListModel pref : listRemove) {
            for (Integer cd : prefsCdRemove) {
                if (pref.getPrefCd() == cd.intValue()) {
                    list.remove(pref);
                }
            }
        }
        return list;
    }

    /**
     * Builds the municipality title from the shop city list; nothing is stored when no city
     * matches.
     */
    private void parseCityName(ShopCityListResultModel model) {
        StringBuilder title = new StringBuilder();
        String municipalityIds = mSearchConditionBuilder.getParam(APIParam.MUNICIPALITY_ID);
        for (ShopCityListSectionModel section : model.getItems()) {
            for (ShopCityListModel city : section.getItems()) {
                appendCityName(municipalityIds, city, title);
            }
        }
        if (title.length() > 0) {
            mSearchConditionBuilder.putTitle(APIParam.MUNICIPALITY_ID, title.toString());
        }
    }

    /**
     * A comma list is split, and each matching city is added with a comma separator; a single id
     * appends the name directly.
     */
    private void appendCityName(String municipalityIds, ShopCityListModel city, StringBuilder title) {
        if (municipalityIds.contains(COMMA)) {
            String[] municipalitiesCdTemp = municipalityIds.split(",");
            for (String cd : municipalitiesCdTemp) {
                if (cd.equals(city.getMunicipalityId())) {
                    appendName(title, city.getMunicipalityName());
                }
            }
        } else {
            if (municipalityIds.equals(city.getMunicipalityId())) {
                title.append(city.getMunicipalityName());
            }
        }
    }

    /**
     * Adds a comma with no space before every name but the first, unlike the ", " used in
     * LoadConditionName titles.
     */
    private void appendName(StringBuilder sb, final String text) {
        if (sb.length() > 0) {
            sb.append(COMMA);
        }
        sb.append(text);
    }

    @Override
    public String toString() {
        return "AppIndexing{" +
                "mType=" + mType +
                ", mRequestUrl='" + mRequestUrl + '\'' +
                ", mRequestValue='" + mRequestValue + '\'' +
                ", mStatus=" + mStatus +
                ", mQueryValues=" + mQueryValues +
                ", mParams=" + mParams +
                ", mSearchConditionBuilder=" + mSearchConditionBuilder +
                '}';
    }

    /**
     * Starts the background brand lookup; the listener is called on the main thread when it ends.
     */
    public void loadBrandName(String brandCd, final LoadBrandListener listener) {
        new LoadBrandName(brandCd, listener).execute();
    }
}
