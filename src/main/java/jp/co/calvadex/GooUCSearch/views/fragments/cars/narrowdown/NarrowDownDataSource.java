/*
 * Keeps the state of the narrow-down screen: a working copy of the search conditions, the
 * reference row models the screen is built from, and the result count for the current conditions.
 * The constructor copies the incoming builder and builds the section view models at once. setup()
 * then sends a GET for each reference request not yet loaded and listens on the default EventBus
 * for the replies. Once setup() finds nothing new to send, it starts a count search through a
 * Keyword or Search data source. The onCall methods apply user edits to the working builder and
 * rebuild mViewModels, clear() resets it, and cancelCall() stops network work and releases the ad
 * and keyword holders.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import com.teldarel.framework.connectors.net.Failure;
import com.teldarel.framework.connectors.net.Net;
import com.teldarel.framework.connectors.net.Success;
import com.teldarel.framework.utilitys.LogUtil;
import com.teldarel.framework.utilitys.StringUtil;
import com.teldarel.framework.utilitys.UrlUtil;
import com.teldarel.framework.view.controller.FWDataSource;
import com.teldarel.framework.view.controller.FWDataSourceHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.calvadex.GooUCSearch.models.APIParam;
import jp.co.calvadex.GooUCSearch.models.KanteiSelected;
import jp.co.calvadex.GooUCSearch.models.NarrowRowFavoriteModel;
import jp.co.calvadex.GooUCSearch.models.NarrowRowGooKanteiModel;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.condition.SearchConditionBuilder;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.condition.SearchConditionHelper;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.model.NarrowDownRowCheckValueViewModel;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.model.NarrowDownRowCheckViewModel;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.model.NarrowDownRowViewModel;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.model.NarrowDownSectionViewModel;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.type.NarrowDownRequest;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.type.NarrowDownRowType;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.type.NarrowSectionType;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.search.KeywordDataSource;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.search.SearchDataSource;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.search.StockDataSource;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.search.type.StockType;
import jp.co.calvadex.GooUCSearch.views.holder.NarrowRowAdViewHolder;
import jp.co.calvadex.GooUCSearch.views.holder.NarrowRowCheckSpaceViewHolder;
import jp.co.calvadex.GooUCSearch.views.holder.NarrowRowCheckViewHolder;
import jp.co.calvadex.GooUCSearch.views.holder.NarrowRowFromToViewHolder;
import jp.co.calvadex.GooUCSearch.views.holder.NarrowRowGridViewHolder;
import jp.co.calvadex.GooUCSearch.views.holder.NarrowRowKeywordViewHolder;
import jp.co.calvadex.GooUCSearch.views.holder.NarrowRowSingleViewHolder;
import jp.co.calvadex.GooUCSearch.views.holder.NarrowRowSpecialCheckViewHolder;
import jp.co.calvadex.GooUCSearch.views.holder.NarrowRowStarViewHolder;
import jp.co.calvadex.GooUCSearch.views.holder.NarrowRowTransitBrandViewHolder;
import jp.co.calvadex.GooUCSearch.views.holder.NarrowRowTransitViewHolder;
import jp.co.calvadex.GooUCSearch.views.holder.NarrowRowViewHolder;
import jp.co.calvadex.GooUCSearch.views.holder.NarrowRowYearViewHolder;
import jp.co.calvadex.GooUCSearch.views.holder.NarrowSectionLargeViewHolder;
import jp.co.calvadex.GooUCSearch.views.holder.NarrowSectionMiddleViewHolder;
import jp.co.calvadex.GooUCSearch.views.holder.NarrowSectionViewHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jsoup.HttpStatusException;

/**
 * Narrow:絞り込み画面用
 */
public class NarrowDownDataSource implements FWDataSource {

    /** 検索結果の件数 */
    private String mCountText;

    /**
     * Kind of stock being narrowed; it picks the search data source in setup() and changes how
     * getKantei() formats grades.
     */
    private StockType mStockType;
    private StockType.SubStockType mSubStockType;
    private List<NarrowDownSectionViewModel> mViewModels;
    private SearchConditionBuilder mSearchConditionBuilder;
    /**
     * Working conditions that every onCall, clear() and the count search use;
     * mSearchConditionBuilder keeps the builder as it was passed in.
     */
    private SearchConditionBuilder mPreSearchConditionBuilder;
    /**
     * Loaded reference row models keyed by their APIParam; APIParam.NONE holds the kantei check
     * row that onCall builds or stores itself.
     */
    private Map<APIParam, NarrowDownRowViewModel> mViewModelMap;
    /**
     * Reference requests sent and not yet answered; setUpNarrowData() skips these, and EventBus is
     * unregistered once the list is empty.
     */
    private List<NarrowDownRequest> mRequests;
    private FWDataSourceHandler mHandler;
    /**
     * Row awaiting a result from another screen; onCall(SearchConditionBuilder) merges into it and
     * then sets it back to null.
     */
    private NarrowDownRowViewModel mSelectViewModel;

    /**
     * Count search created in setup(); its responses set mCountText.
     */
    private StockDataSource mSearchDataSource;

    /**
     * Kept so cancelCall() can detach the ad view.
     */
    private NarrowRowAdViewHolder mNarrowRowAdViewHolder;

    private NarrowRowKeywordViewHolder mNarrowRowKeywordViewHolder;

    /**
     * Raw kantei grade values the user picked, before getKantei() expands them.
     */
    @NonNull
    private KanteiSelected mKanteiSelected;
    /**
     * Grades run from "0" to "5"; "0" is treated as grade 1 in getKantei().
     */
    private static final String MIN_VALUE_KANTEI_SELECTED = "0";
    private static final String MAX_VALUE_KANTEI_SELECTED = "5";
    private static final String COMMA = ",";

    public NarrowDownDataSource(StockType stockType, StockType.SubStockType subStockType, SearchConditionBuilder builder) {
        mSearchConditionBuilder = builder;
        // Edits then go to mPreSearchConditionBuilder; mSearchConditionBuilder is only read here.
        mPreSearchConditionBuilder = mSearchConditionBuilder.copy();
        mKanteiSelected = new KanteiSelected();
        mViewModelMap = new HashMap<>();
        mRequests = new ArrayList<>();
        mStockType = stockType;
        mSubStockType = subStockType;
        // Built before any reference data arrives, from a map that is empty at this point.
        mViewModels = createViewModels();
    }

    public StockType getStockType()
    {
        return mStockType;
    }
    public StockType.SubStockType getSubStockType()
    {
        return mSubStockType;
    }

    public SearchConditionBuilder getPreSearchConditionBuilder() {
        return mPreSearchConditionBuilder;
    }

    @NonNull
    public KanteiSelected getKanteiSelected() {
        return mKanteiSelected;
    }

    public void setPreSearchConditionBuilder(final SearchConditionBuilder builder) {
        setPreSearchConditionBuilder(builder, false);
    }

    /**
     * Pass true to rebuild the view models from the new builder right away; the one-argument
     * overload leaves mViewModels as they were.
     */
    public void setPreSearchConditionBuilder(final SearchConditionBuilder builder, final boolean createViewModels) {
        mPreSearchConditionBuilder = builder;
        if (createViewModels) {
            mViewModels = createViewModels();
        }
    }

    public List<NarrowDownSectionViewModel> createViewModels() {
        return NarrowDownHelper.createViewModels(mStockType, mViewModelMap, mPreSearchConditionBuilder, mKanteiSelected);
    }

    public NarrowDownRowViewModel getSelectViewModel() {
        return mSelectViewModel;
    }

    public void setSelectViewModel(final NarrowDownRowViewModel selectViewModel) {
        mSelectViewModel = selectViewModel;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setup(@NonNull FWDataSourceHandler handler) {
        // Stored before any request goes out, since every response is forwarded to this handler.
        mHandler = handler;
        // Returns early when this call sent at least one reference request; onSuccess calls
        // setup() again after each reference reply.
        if (!setUpNarrowData()) {
            return;
        }
        // Both sources search with the SEARCH and NARROW types and the working builder; only
        // KEYWORD stock uses the keyword source.
        if (mStockType == StockType.KEYWORD) {
            mSearchDataSource = new KeywordDataSource(StockType.SEARCH, StockType.SubStockType.NARROW, mPreSearchConditionBuilder);
        } else {
            mSearchDataSource = new SearchDataSource(StockType.SEARCH, StockType.SubStockType.NARROW, mPreSearchConditionBuilder);
        }

        // Results go through this class's onSuccess and onFailure, so mCountText is set and a 404
        // is turned into a count of 0 before the screen's handler sees them.
        mSearchDataSource.setup(new FWDataSourceHandler() {
            @Override
            public void onSuccess(Success success) {
                NarrowDownDataSource.this.onSuccess(success);
            }

            @Override
            public void onFailure(Failure failure) {
                NarrowDownDataSource.this.onFailure(failure);
            }
        });
    }

    /**
     * Returns false only if this call sent a request; values already pending in mRequests or
     * already loaded in mViewModelMap are skipped without changing the result.
     */
    public boolean setUpNarrowData() {
        boolean readyH = true;
        for (NarrowDownRequest value : NarrowDownRequest.values()) {
            if (mRequests.contains(value) || mViewModelMap.containsKey(value.getAPIParam())) {
                continue;
            }
            mRequests.add(value);
            // Registers once; EventBus rejects registering the same subscriber twice.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            // The enum name is the tag, which is how onSuccessNarrowData and onFailure match a
            // reply to its request.
            Net.with(value.getUrl(), value.getConverter())
                    .tag(value.name())
                    .cache(true)
                    .connectGet();
            readyH = false;
        }
        return readyH;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSuccess(Success success) {
        // A reference reply re-runs setup(), which can start the count search, and rebuilds the
        // rows with the new model. Any other tag is handled only if it belongs to the count
        // search.
        if (onSuccessNarrowData(success)) {
            setup(mHandler);
            mViewModels = NarrowDownHelper.createViewModels(mStockType, mViewModelMap, mPreSearchConditionBuilder, mKanteiSelected);
        } else {
            // Replies whose tag matches neither a pending request nor the count search are
            // dropped.
            boolean nonNarrowDataConnection = mSearchDataSource != null && mSearchDataSource.isMyConnection(success.getTag());
            if (nonNarrowDataConnection) {
                mCountText = String.valueOf(mSearchDataSource.getAllItemCount());
                mHandler.onSuccess(success);
            }
        }
    }

    /**
     * Returns true only when the tag matches a pending request and the reply carries a model.
     * Since setUpNarrowData never adds the same request twice, at most one request matches.
     */
    public boolean onSuccessNarrowData(Success success) {
        String tag = success.getTag();
        List<NarrowDownRequest> successRequest = new ArrayList<>();
        for (NarrowDownRequest request : mRequests) {
            if (!request.name().equals(tag)) {
                continue;
            }
            successRequest.add(request);
        }
        if (!successRequest.isEmpty()) {
            // A matching response with a null model is reported as a failure and returns false,
            // so the caller does not send the request again.
            NarrowDownRowViewModel model = (NarrowDownRowViewModel) success.getModel();
            if (model == null) {
                onFailure(Failure.create(success.getTag(), new NullPointerException("Narrow Data Request ViewModel isNull")));
                return false;
            }
            // Stored under the model's own APIParam. setUpNarrowData checks the request's APIParam
            // against the map, so the two must agree or the request is sent again on the next
            // setup().
            mViewModelMap.put(model.getAPIParam(), model);
            mRequests.removeAll(successRequest);
            // Once nothing is pending, later count results reach this class only through the
            // wrapper handler made in setup().
            if (mRequests.isEmpty() && EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
            return true;
        }
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailure(Failure failure) {
        // A 404 on the count search means no cars match: the count becomes "0" and the screen gets
        // a success with an empty body and a null model.
        if (failure.getException() instanceof HttpStatusException) {
            HttpStatusException exception = (HttpStatusException) failure.getException();
            if (exception.getStatusCode() == 404 && mSearchDataSource != null
                    && mSearchDataSource.isMyConnection(failure.getTag())) {
                mCountText = "0";
                mHandler.onSuccess(Success.create(failure.getTag(), "", null));
                return;
            }
        }
        // Failed reference requests are found by tag, just as onSuccessNarrowData matches
        // successful ones.
        List<NarrowDownRequest> failureRequest = new ArrayList<>();
        for (NarrowDownRequest request : mRequests) {
            if (request.name().equals(failure.getTag())) {
                failureRequest.add(request);
            }
        }
        // Failures for unrelated tags are ignored and never reach mHandler.
        if (failureRequest.isEmpty()
                && (mSearchDataSource == null || !mSearchDataSource.isMyConnection(failure.getTag()))) {
            return;
        }
        // Failed requests leave mRequests without filling mViewModelMap, so the next
        // setUpNarrowData() sends them again.
        mRequests.removeAll(failureRequest);
        if (mRequests.isEmpty() && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        mHandler.onFailure(failure);
    }

    /**
     * NarrowSectionViewHolder作成
     *
     * @param type {@link NarrowSectionType}
     * @return {@link NarrowSectionViewHolder}
     */
    NarrowSectionViewHolder createSectionViewHolder(NarrowSectionType type) {
        // Large is checked before middle; a type that is neither throws.
        if (type.isLarge()) {
            return new NarrowSectionLargeViewHolder();
        } else if (type.isMidle()) {
            return new NarrowSectionMiddleViewHolder();
        }
        throw new IllegalArgumentException("NarrowSectionType NO ViewHolder Type Setting：Type = " + type);
    }

    /**
     * NarrowRowViewHolder作成
     *
     * @param viewModel {@link NarrowDownRowViewModel}
     * @return {@link NarrowRowViewHolder}
     */
    NarrowRowViewHolder createRowViewHolder(NarrowDownRowViewModel viewModel) {
        // The first matching predicate decides the holder, in this order. The keyword and ad
        // holders are also kept in fields so cancelCall() can release them, and any other type
        // throws.
        NarrowDownRowType type = viewModel.getRowType();
        if (type.isBrand()) {
            return new NarrowRowTransitBrandViewHolder();
        } else if (type.isTransit()) {
            return new NarrowRowTransitViewHolder();
        } else if (type.isSpecialCheck()) {
            return new NarrowRowSpecialCheckViewHolder();
        } else if (type.isFromTo()) {
            return new NarrowRowFromToViewHolder();
        } else if (type.isSingleChoice()) {
            return new NarrowRowSingleViewHolder();
        } else if (type.isCheck()) {
            return new NarrowRowCheckViewHolder();
        } else if (type.isCheckSpace()) {
            return new NarrowRowCheckSpaceViewHolder();
        } else if (type.isKeyword()) {
            mNarrowRowKeywordViewHolder = new NarrowRowKeywordViewHolder();
            return mNarrowRowKeywordViewHolder;
        } else if (type.isStar()) {
            return new NarrowRowStarViewHolder();
        } else if (type.isAd()) {
            mNarrowRowAdViewHolder = new NarrowRowAdViewHolder();
            return mNarrowRowAdViewHolder;
        } else if (type.isGrid()) {
            return new NarrowRowGridViewHolder();
        } else if (type.isYear()) {
            return new NarrowRowYearViewHolder();
        }
        throw new IllegalArgumentException("NarrowDownRowType NO ViewHolder Type Setting：Type = " + type);
    }

    /**
     * Applies one row edit to the working builder and rebuilds the view models, except for keyword
     * edits, which return early.
     */
    public void onCall(NarrowDownRowViewModel viewModel) {
        APIParam key = viewModel.getAPIParam();
        String apiValue = viewModel.getAPIValue();
        String textValue = viewModel.getTextValue();
        // NONE is the kantei check row and is cast to NarrowDownRowCheckViewModel. Checking it
        // sets the favourite value and both grades to the minimum; unchecking removes
        // WARRANTY_TYPE and clears both grades.
        if (key == APIParam.NONE) {
            NarrowDownRowCheckViewModel rowModel = (NarrowDownRowCheckViewModel) viewModel;
            mViewModelMap.put(key, rowModel);
            handleKanteiCondition(rowModel.isChecked());
            if (rowModel.isChecked()) {
                mPreSearchConditionBuilder.putValue(NarrowRowFavoriteModel.GOO_KANTEI.getParam(), NarrowRowFavoriteModel.GOO_KANTEI.getAPIValue());
                mPreSearchConditionBuilder.putTitle(NarrowRowFavoriteModel.GOO_KANTEI.getParam(), NarrowRowFavoriteModel.GOO_KANTEI.getTitle());
            } else {
                mPreSearchConditionBuilder.removeApiParam(APIParam.WARRANTY_TYPE);
            }
        } else if (key == APIParam.BRAND_CD) {
            // Brand edits are left to SearchConditionHelper, which returns the builder to use from
            // now on.
            mPreSearchConditionBuilder = SearchConditionHelper.notifyData(mPreSearchConditionBuilder, viewModel);

        } else if (key == APIParam.MUNICIPALITY_ID) {
            mPreSearchConditionBuilder.putValue(key, apiValue);
            mPreSearchConditionBuilder.putTitle(key, textValue);
        } else {
            // Range, single-choice and year rows replace the value and title outright instead of
            // toggling entries.
            if (viewModel.getRowType().isFromTo()
                    || viewModel.getRowType().isSingleChoice()
                    || viewModel.getRowType().isYear()) {
                mPreSearchConditionBuilder.putValue(key, apiValue);
                mPreSearchConditionBuilder.putTitle(key, textValue);
            } else if (key == APIParam.KANTEI_SYATAI_ID || key == APIParam.KANTEI_NAISOU_ID) {
                addExteriorInteriorValue(key, apiValue, textValue);
            } else if (key == APIParam.KEYWORD) {
                // An empty keyword clears both value and title; both are stored URL-encoded.
                if (StringUtil.isEmpty(apiValue)) {
                    apiValue = textValue = "";
                }
                mPreSearchConditionBuilder.putValue(key, UrlUtil.urlEncoding(apiValue));
                mPreSearchConditionBuilder.putTitle(key, UrlUtil.urlEncoding(textValue));
                // Skips the view-model rebuild at the end, so mViewModels is not refreshed by a
                // keyword edit.
                return;
            } else {
                // A check-value row with no value is checked for a moment to read the value it
                // reports when checked, then restored to unchecked.
                if (StringUtil.isEmpty(apiValue) && (viewModel instanceof NarrowDownRowCheckValueViewModel)) {
                    NarrowDownRowCheckValueViewModel cast = (NarrowDownRowCheckValueViewModel) viewModel;
                    cast.setChecked(true);
                    apiValue = cast.getAPIValue();
                    cast.setChecked(false);
                }
                String param = "";
                String title = "";
                // Toggles entries: with current param "1,2" and row value "2,3", createCallList
                // gives [1,3], so param becomes "1,3". Titles go through the same toggle and are
                // joined with ", ".
                if (!StringUtil.isEmpty(apiValue)) {
                    List<String> valueList = createCallList(key, apiValue, true);
                    List<String> titleList = createCallList(key, textValue, false);
                    // If no values are left, the titles are dropped too, so the title never
                    // outlives an empty param.
                    if (valueList.isEmpty()) {
                        titleList.clear();
                    }
                    param = StringUtil.csv(valueList);
                    title = StringUtil.csv(titleList).replace(",", ", ");
                }
                // Toggling the goo kantei favourite builds a fresh check row whose state follows
                // whether any value remains. The grades are reapplied, and the row is stored under
                // NONE so the rebuilt rows show it.
                if (key == NarrowRowFavoriteModel.GOO_KANTEI.getParam()) {
                    NarrowDownRowCheckViewModel rowModel = new NarrowDownRowCheckViewModel();
                    NarrowDownHelper.setRowViewModel(NarrowRowGooKanteiModel.GOO_KANTEI_CHECK, rowModel);
                    rowModel.setChecked(!StringUtil.isEmpty(param));
                    handleKanteiCondition(rowModel.isChecked());
                    mViewModelMap.put(APIParam.NONE, rowModel);
                }
                mPreSearchConditionBuilder.putValue(key, param);
                mPreSearchConditionBuilder.putTitle(key, title);
            }
        }
        mViewModels = NarrowDownHelper.createViewModels(mStockType, mViewModelMap, mPreSearchConditionBuilder, mKanteiSelected);
    }

    /**
     * Checked sets both grades from getKantei("0"), which for non-keyword stock is "1,2,3,4,5",
     * and records "0" as the selection. Unchecked clears both grades and their titles with null.
     */
    private void handleKanteiCondition(boolean isGooKanteiCheck) {
        if (isGooKanteiCheck) {
            mPreSearchConditionBuilder.kanteiSyataiId(getKantei(MIN_VALUE_KANTEI_SELECTED), NarrowRowGooKanteiModel.KANTEI_SYATAI.getTitle());
            mPreSearchConditionBuilder.kanteiNaisouId(getKantei(MIN_VALUE_KANTEI_SELECTED), NarrowRowGooKanteiModel.KANTEI_NAISOU.getTitle());
            mKanteiSelected.setKanteiSyataiIdSelected(MIN_VALUE_KANTEI_SELECTED);
            mKanteiSelected.setKanteiNaisouIdSelected(MIN_VALUE_KANTEI_SELECTED);
        } else {
            mPreSearchConditionBuilder.kanteiSyataiId(null, null);
            mPreSearchConditionBuilder.kanteiNaisouId(null, null);
            mKanteiSelected.setKanteiSyataiIdSelected(null);
            mKanteiSelected.setKanteiNaisouIdSelected(null);
        }
    }

    /**
     * SYATAI goes to the exterior grade; any other key here, which can only be NAISOU, goes to the
     * interior grade.
     */
    private void addExteriorInteriorValue(APIParam key, String apiValue, String textValue) {
        if (key == APIParam.KANTEI_SYATAI_ID) {
            addExteriorValue(apiValue, textValue);
        } else {
            addInteriorValue(apiValue, textValue);
        }
    }

    private void addExteriorValue(final String apiValue, final String textValue) {
        // The builder gets the expanded grade list while mKanteiSelected keeps the raw value for
        // the screen.
        mPreSearchConditionBuilder.kanteiSyataiId(getKantei(apiValue), textValue);
        mKanteiSelected.setKanteiSyataiIdSelected(apiValue);
    }

    private void addInteriorValue(final String apiValue, final String textValue) {
        mPreSearchConditionBuilder.kanteiNaisouId(getKantei(apiValue), textValue);
        mKanteiSelected.setKanteiNaisouIdSelected(apiValue);
    }

    @NonNull
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    public String getKantei(@Nullable final String value) {
        // For keyword stock, returns a single grade; otherwise it returns every grade from the
        // chosen one up to 5. Examples: "3" gives "3,4,5", "0" or null gives "1,2,3,4,5" (null
        // also fails parsing), and "7" gives an empty string because the loop never runs.
        final int minValue = Integer.parseInt(MIN_VALUE_KANTEI_SELECTED);
        final int maxValue = Integer.parseInt(MAX_VALUE_KANTEI_SELECTED);
        int selectValue;
        try {
            // Null or non-numeric input fails parsing and falls back to 0, which is then raised to
            // grade 1.
            selectValue = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            LogUtil.e(e);
            selectValue = 0;
        }
        if (selectValue == minValue) {
            selectValue = minValue + 1;
        }
        // Keyword stock returns here, before the range expansion.
        if (mStockType == StockType.KEYWORD) {
            return String.valueOf(selectValue);
        }
        if (selectValue == maxValue) {
            return MAX_VALUE_KANTEI_SELECTED;
        }
        final StringBuilder builder = new StringBuilder();
        for (int i = selectValue; i <= maxValue; i++) {
            if (builder.length() == 0) {
                builder.append(i);
            } else {
                builder.append(COMMA).append(i);
            }
        }
        return builder.toString();
    }

    public void onCall(SearchConditionBuilder builder) {
        // With a row waiting, the result is merged into the current conditions and applied to that
        // row. Without one, the result replaces the working builder as a copy.
        if (mSelectViewModel != null) {
            mPreSearchConditionBuilder = SearchConditionHelper.merge(mPreSearchConditionBuilder, builder, SearchConditionHelper.ADD_PARAMS);
            mPreSearchConditionBuilder = SearchConditionHelper.addMerge(mPreSearchConditionBuilder, builder);
            mPreSearchConditionBuilder = SearchConditionHelper.notifyData(mPreSearchConditionBuilder, mSelectViewModel);
            mSelectViewModel = null;
        } else {
            mPreSearchConditionBuilder = builder.copy();
        }
        mViewModels = NarrowDownHelper.createViewModels(mStockType, mViewModelMap, mPreSearchConditionBuilder, mKanteiSelected);
    }

    /**
     * 検索結果件数を取得
     */
    public String getCountText() {
        return mCountText;
    }

    /**
     * NarrowDownViewModel取得
     *
     * @return {@link NarrowDownSectionViewModel}のリスト
     */
    public List<NarrowDownSectionViewModel> getViewModels() {
        return mViewModels;
    }

    /**
     * APIに渡すParamとTitleの差分をとる
     *
     * @param key    {@link APIParam}
     * @param value  追加する値
     * @param addKey trueならパラメータ値、falseならタイトルを対象にする
     * @return parameter用のリスト
     */
    public List<String> createCallList(APIParam key, String value, boolean addKey) {
        // Returns the current entries for the key with each entry of value toggled. Matching
        // entries are removed, and new ones are added at the end in their given order. The title
        // side is compared with ", " turned into "," so it splits like the param side.
        String text;
        if (addKey) {
            text = mPreSearchConditionBuilder.getParam(key);
        } else {
            text = mPreSearchConditionBuilder.getTitle(key).replace(", ", ",");
        }
        // タイトル側はエンコード済みの"&"を戻して比較する
        text = addKey ? text : text.replace("%26", "&");
        // New ArrayLists are made so removeAll and addAll can change them.
        List<String> select = new ArrayList<>(StringUtil.csvToList(text));
        List<String> hitItem = new ArrayList<>(StringUtil.csvToList(value.replace(", ", ",")));
        List<String> duplicate = new ArrayList<>();
        // Example: select [A,B] and value "B,C" give duplicate [B], then select [A] plus hit [C],
        // so the result is [A,C].
        for (String ht : hitItem) {
            if (select.contains(ht)) {
                duplicate.add(ht);
            }
        }
        select.removeAll(duplicate);
        hitItem.removeAll(duplicate);
        select.addAll(hitItem);
        return select;
    }

    /**
     * Resets the working conditions to defaults and returns whether anything besides page and sort
     * differed from them.
     */
    public boolean clear() {
        SearchConditionBuilder clearBuilder = SearchConditionHelper.create();
        // The default puts every code from 1 to 47 under prefCd, with its fixed title.
        clearBuilder.prefCd(
                "1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23,24,25,26,27,28,29,30,31,32,33,34,35,36,37,38,39,40,41,42,43,44,45,46,47"
                , "全国"
        );

        // Shop stock keeps its client id, so a cleared search stays on the same shop.
        if (mStockType.isShopStock()) {
            clearBuilder.clientId(mPreSearchConditionBuilder.clientIdValue(), "");
        }
        Map<String, String> currentMap = mPreSearchConditionBuilder.getParams();
        Map<String, String> clearMap = clearBuilder.getParams();

        // Page and sort are dropped before comparing, so a change to only those counts as no
        // change.
        currentMap.remove(APIParam.PAGE.param());
        currentMap.remove(APIParam.SORT_FLAG.param());
        currentMap.remove(APIParam.SORT_VALUE.param());

        boolean changed = !clearMap.equals(currentMap);

        mPreSearchConditionBuilder = clearBuilder;
        // Loaded reference models are dropped as well, so the next setUpNarrowData() requests all
        // of them again.
        mViewModelMap.clear();
        mViewModels = NarrowDownHelper.createViewModels(mStockType, mViewModelMap, mPreSearchConditionBuilder, mKanteiSelected);

        return changed;
    }

    public void cancelCall() {
        // Each reference request is cancelled by its tag, whether it is pending or not.
        for (NarrowDownRequest request : NarrowDownRequest.values()) {
            Net.with(request.getUrl(), request.getConverter()).cancelCall(request.name());
        }
        if (mSearchDataSource != null) {
            mSearchDataSource.cancelCall();
        }
        // Detaches the ad view and the keyword views so the held holders no longer reference them.
        if (mNarrowRowAdViewHolder != null) {
            mNarrowRowAdViewHolder.getAdView().removeAllViews();
            mNarrowRowAdViewHolder.setAdView(null);
        }
        if (mNarrowRowKeywordViewHolder != null) {
            mNarrowRowKeywordViewHolder.setTitle(null);
            mNarrowRowKeywordViewHolder.setKeywordEdit(null);
        }
    }

}
