/*
 * Loads shop search results page by page from the goola keyword API and exposes them as shop list
 * data. connect() registers on the EventBus, applies the default sort keyword, sets the page from
 * mPageIndexer and sends a GET whose tag is kept in mTag, and getParams() turns the search
 * conditions into goola keys and adds the sort value. onSuccess and onFailure act only on events
 * whose tag matches mTag. They unregister, update the page count or clear the result, and forward
 * to mHandler. convertToShopListModels maps the keyword rows onto ordinary ShopListModel objects
 * for the shared shop list.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.shops.search;

import com.teldarel.framework.connectors.ConnectorInterface;
import com.teldarel.framework.connectors.net.Failure;
import com.teldarel.framework.connectors.net.Net;
import com.teldarel.framework.connectors.net.Success;
import com.teldarel.framework.utilitys.PageIndexer;
import com.teldarel.framework.utilitys.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.co.calvadex.GooUCSearch.AppConst;
import jp.co.calvadex.GooUCSearch.models.APIParam;
import jp.co.calvadex.GooUCSearch.models.KeywordShopListConverter;
import jp.co.calvadex.GooUCSearch.models.KeywordShopListModel;
import jp.co.calvadex.GooUCSearch.models.KeywordShopListResultModel;
import jp.co.calvadex.GooUCSearch.models.ShopListModel;
import jp.co.calvadex.GooUCSearch.models.ShopListResultModel;
import jp.co.calvadex.GooUCSearch.util.StockSortTypeManager;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.condition.SearchConditionBuilder;
import jp.co.calvadex.GooUCSearch.views.fragments.shops.list.ShopListDataSource;
import jp.co.calvadex.GooUCSearch.views.fragments.shops.list.ShopListSortType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class KeywordShopListDataSource extends ShopListDataSource {

    /**
     * Result of the last successful page; set to null on failure, which makes getTotalCount()
     * return 0.
     */
    private KeywordShopListResultModel mResultModel;
    /**
     * Conditions that getParams() converts; replaced by setShopConditionBuilder() and by the
     * builder that StockSortTypeManager returns in connect().
     */
    private SearchConditionBuilder mQueryBuilder;
    private static final String API_SORT_VALUE = "sort";
    /**
     * Tag of the request in flight, compared in isMyConnection() so responses for other requests
     * are ignored.
     */
    private String mTag;

    private static final String GOOLA_API = AppConst.getWebapiGoolaFormat();
    /**
     * goolaAPIのカテゴリ指定：カーリース
     */
    public final static String CATEGORY_CLI = "CLI";

    public KeywordShopListDataSource(SearchConditionBuilder mQueryBuilder) {
        this.mQueryBuilder = mQueryBuilder;
        this.mPageIndexer = PageIndexer.newInstance();
    }

    @Override protected void connect() {
        // A request already in flight blocks a second one, so each page is requested once at a
        // time.
        if (isLoading) {
            return;
        }

        isLoading = true;

        // Registration happens before the request is sent so its response event can reach
        // onSuccess or onFailure; both handlers unregister again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The builder returned here replaces mQueryBuilder, and the page number is written into it
        // before getParams() copies its parameters.
        mQueryBuilder = StockSortTypeManager.getInstance().setDefaultSortKeyword(mQueryBuilder);
        mQueryBuilder.page(String.valueOf(mPageIndexer.getPage()));
        mTag = Net.with(GOOLA_API, new KeywordShopListConverter())
                .params(getParams())
                .connectGet();
    }

    /**
     * Builds a new map on each call from mQueryBuilder's parameters, rewritten to goola keys.
     */
    @Override public HashMap<String, String> getParams() {

        HashMap<String, String> params = new HashMap<>();
        // The municipality ID is read from the builder's titles map rather than its params, then
        // written into the request under the same goola key when it is not empty.
        String muniParam = mQueryBuilder.getTitles().get(APIParam.MUNICIPALITY_ID.paramGoola());
        // 検索条件をそのまま入れ、以降でgoola形式に変換
        params.putAll(mQueryBuilder.getParams());
        //市区町村ID
        if(!StringUtil.isEmpty(muniParam)){
            params.put(APIParam.MUNICIPALITY_ID.paramGoola(), muniParam);
        }
        //キーワード：goola用のキーに差し替え
        if(params.containsKey(APIParam.KEYWORD.param())){
            params.remove(APIParam.KEYWORD.param());
            // The value is read back from the builder, not from params, and stored under the goola
            // keyword key, so only that keyword key is sent.
            params.put(APIParam.KEYWORD.paramGoola(),mQueryBuilder.getParam(APIParam.KEYWORD.param()));
        }

        //ソートタイプ設定
        if (mShopListSortType != null && mShopListSortType != ShopListSortType.NONE) {
            // A sort parameter is sent only when a type other than NONE is selected; otherwise the
            // request carries none.
            params.put(API_SORT_VALUE, getGoolaSortValue(mShopListSortType));
        }
        return params;
    }

    /**
     * ShopListSortTypeから選択したソートパラメタを取得
     *
     * @param sortType ソートタイプ
     * @return ソートパラメタ(goolaAPI用)
     */
    private String getGoolaSortValue(ShopListSortType sortType) {
        String sort;
        // Each sort type maps to a fixed field:order string; any other value, NONE included, falls
        // back to the same string as TOTAL_ASC.
        switch (sortType) {
            case TOTAL_ASC:
                sort = "shop_review_avg:NUMD";
                break;
            case TOTAL_DESC:
                sort = "shop_review_avg:NUMA";
                break;
            case REVIEW_ASC:
                sort = "shop_review_cnt:NUMD";
                break;
            case REVIEW_DESC:
                sort = "shop_review_cnt:NUMA";
                break;
            case UNITS_ASC:
                sort = "shop_daisu:NUMD";
                break;
            case UNITS_DESC:
                sort = "shop_daisu:NUMA";
                break;
            default:
                sort = "shop_review_avg:NUMD";
                break;
        }
        return sort;
    }

    @Override public void loadNext(ConnectorInterface connectorInterface) {
        // Nothing is loaded while a request is running or after the last page known from the
        // previous response.
        if (isLoading || !mPageIndexer.hasNextPage()) {
            return;
        } else {
            setup(connectorInterface);
            isLoading = true;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN) @Override public void onSuccess(Success success) {
        isLoading = false;
        isReload = false;
        // Events for other requests are ignored and the registration is kept, so the matching
        // response can still arrive.
        if (!isMyConnection(success.getTag())) {
            return;
        }

        mResultModel = (KeywordShopListResultModel) success.getModel();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        // addPage() moves the indexer to the page the next connect() will request, and the maximum
        // page is recomputed from the total the API reported, so hasNextPage() in loadNext()
        // follows the latest total.
        mPageIndexer.addPage();
        mPageIndexer.setMaxPage(mPageIndexer.ceilMaxPage(30, mResultModel.getResTotal())); //1ページ30件

        if (mHandler != null) {
            mHandler.onSuccess(success);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN) @Override public void onFailure(final Failure failure) {
        isLoading = false;

        if (!isMyConnection(failure.getTag())) {
            return;
        }

        // On failure the page indexer is left as it was, so the next connect() asks for the same
        // page again.
        mResultModel = null;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (mHandler != null) {
            mHandler.onFailure(failure);
        }
    }

    /**
     * Accepts a Success, a Failure or a String tag; onSuccess and onFailure pass the tag itself,
     * which for a String is compared to mTag directly. Any other type gives false.
     */
    @Override public boolean isMyConnection(final Object object) {
        if (object instanceof Success) {
            if (((Success) object).getTag().equals(mTag)) {
                return true;
            }
        } else if (object instanceof Failure) {
            if (((Failure) object).getTag().equals(mTag)) {
                return true;
            }
        } else if (object instanceof String) {
            return mTag.equals(object.toString());
        }
        return false;
    }

    /**
     * 0 before the first response and after a failure.
     */
    @Override public int getTotalCount() {
        return mResultModel != null ? mResultModel.getResTotal() : 0;
    }

    /**
     * Keyword results are kept only in mResultModel; read them through getKeywordResultModel().
     */
    @Override
    @Deprecated
    public ShopListResultModel getResultModel() {
        return super.getResultModel();
    }

    public KeywordShopListResultModel getKeywordResultModel() {
        return mResultModel;
    }

    /**
     * キーワード店舗検索結果を通常の店舗検索結果モデルに詰め替える.
     *
     * @param keywordShopList キーワード店舗リストリスト
     * @return 店舗リスト
     */
    public ArrayList<ShopListModel> convertToShopListModels(final List<KeywordShopListModel> keywordShopList) {
        // The input list must not be null, and an empty list gives an empty result. Each row
        // becomes a new ShopListModel, with the owner code as client ID and the display title and
        // zoom image as name and image.
        ArrayList<ShopListModel> shopList = new ArrayList<ShopListModel>();
        for (KeywordShopListModel keywordShopListModel : keywordShopList) {
            ShopListModel model = new ShopListModel();
            model.setClientId(keywordShopListModel.getOwnerCd());
            model.setShopName(keywordShopListModel.getDispTitle());
            model.setShopImage(keywordShopListModel.getDispImgZoom());
            String shopAddress = "";
            // The address is the first entry of disp_desc2, or an empty string when that list is
            // null or empty.
            if (keywordShopListModel.getDispDesc2() != null && !keywordShopListModel.getDispDesc2().isEmpty()) {
                shopAddress = keywordShopListModel.getDispDesc2().get(0);
            }
            model.setAddress(shopAddress);
            model.setStockQuantity(keywordShopListModel.getShopDaisu());
            model.setTel(keywordShopListModel.getShopTel());
            model.setFax(keywordShopListModel.getShopFax());
            model.setLat(keywordShopListModel.getShopLat());
            model.setLon(keywordShopListModel.getShopLon());
            String time = keywordShopListModel.getDisp_desc4();
            // Hours and closing days are split on the full-width slash, and text without one sets
            // neither field. For example "10:00～19:00／水曜" gives hours "10:00～19:00" and closed
            // "水曜", "10:00／" gives only hours because split drops the trailing empty string, and
            // three or more parts set neither field.
            if (!StringUtil.isEmpty(time)
                    && time.contains("／")) {
                String[] times = time.split("／");
                if (times.length == 1) {
                    model.setShopHours(times[0]);
                } else if (times.length == 2) {
                    model.setShopHours(times[0]);
                    model.setShopClosed(times[1]);
                }
            }

            shopList.add(model);
        }
        return shopList;
    }

    @Override public void setShopConditionBuilder(SearchConditionBuilder conditionBuilder) {
        // The new conditions are used by the next connect(); isReload is set here and cleared in
        // onSuccess, and the page indexer is not reset here.
        isReload = true;
        mQueryBuilder = conditionBuilder;
    }
}
