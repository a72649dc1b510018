/*
 * Remembers one sort order for each stock list kind (search, keyword, estimate, favorite) in a
 * shared singleton and applies it to a SearchConditionBuilder. Callers record a choice with
 * setStockSortType and later call the matching setDefaultSort method, which returns the same
 * builder. The estimate and favorite lists fall back to StockSortType.SYNC_SORT and store that
 * fallback.
 */
package jp.co.calvadex.GooUCSearch.util;

import jp.co.calvadex.GooUCSearch.views.fragments.cars.condition.SearchConditionBuilder;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.search.type.StockSortType;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.search.type.StockType;

public class StockSortTypeManager {

    /**
     * Shared instance: getInstance creates it lazily, while newInstance always replaces it and so
     * discards every stored sort type.
     */
    private static StockSortTypeManager mInstance = null;
    private StockSortType mStockSortTypeSearch;
    private StockSortType mStockSortTypeKeyword;
    private StockSortType mStockSortTypeEstimated;
    private StockSortType mStockSortTypeFavorite;

    public static StockSortTypeManager newInstance() {
        mInstance = new StockSortTypeManager();
        mInstance.mStockSortTypeSearch = null;
        mInstance.mStockSortTypeKeyword = null;
        mInstance.mStockSortTypeEstimated = null;
        mInstance.mStockSortTypeFavorite = null;
        return mInstance;
    }

    public static StockSortTypeManager getInstance() {
        if (mInstance == null) {
            mInstance = newInstance();
        }
        return mInstance;
    }

    public StockSortType getStockSortTypeSearch() {
        return mStockSortTypeSearch;
    }

    public StockSortType getStockSortTypeKeyword() {
        return mStockSortTypeKeyword;
    }

    public StockSortType getStockSortTypeEstimated() {
        return mStockSortTypeEstimated;
    }

    public StockSortType getStockSortTypeFavorite() {
        return mStockSortTypeFavorite;
    }

    /**
     * The predicates are tested in the order search, keyword, estimate, favorite, and the first
     * true one receives the value; a null stockType or one matching none is ignored. A null
     * stockSortType clears that slot.
     */
    public void setStockSortType(StockType stockType, StockSortType stockSortType) {

        if (stockType == null) { return; }

        if(stockType.isSearch()) {
            mStockSortTypeSearch = stockSortType;
        } else if (stockType.isKeyword()) {
            mStockSortTypeKeyword = stockSortType;
        } else if (stockType.isEstimate()) {
            mStockSortTypeEstimated = stockSortType;
        } else if (stockType.isFavorite()) {
            mStockSortTypeFavorite = stockSortType;
        }
    }

    public SearchConditionBuilder setDefaultSortSearch(SearchConditionBuilder builder) {

        // With no stored search sort, the builder is returned unchanged.
        if (builder != null && mStockSortTypeSearch != null) {

            builder.sort(mStockSortTypeSearch.getOrder(),mStockSortTypeSearch.getTitle(),mStockSortTypeSearch.getTypeValue());
        }

        return builder;
    }

    public SearchConditionBuilder setDefaultSortKeyword(SearchConditionBuilder builder) {

        if (builder != null && mStockSortTypeKeyword != null) {

            builder.sort(mStockSortTypeKeyword.getOrder(),mStockSortTypeKeyword.getTitle(),mStockSortTypeKeyword.getTypeValue());
        }

        return builder;
    }

    public SearchConditionBuilder setDefaultSortEstimated(SearchConditionBuilder builder) {

        if (builder != null) {

            // A missing or normal sort is replaced by SYNC_SORT and kept, so
            // getStockSortTypeEstimated returns SYNC_SORT afterwards.
            if (mStockSortTypeEstimated == null || mStockSortTypeEstimated.isNormal()) {
                mStockSortTypeEstimated = StockSortType.SYNC_SORT;
            }
            builder.sort(mStockSortTypeEstimated.getOrder(),mStockSortTypeEstimated.getTitle(),mStockSortTypeEstimated.getTypeValue());
        }

        return builder;
    }

    public SearchConditionBuilder setDefaultSortFavorite(SearchConditionBuilder builder) {

        if (builder != null) {

            // Same fallback as the estimate list, applied to the favorite slot.
            if (mStockSortTypeFavorite == null || mStockSortTypeFavorite.isNormal()) {
                mStockSortTypeFavorite = StockSortType.SYNC_SORT;
            }
            builder.sort(mStockSortTypeFavorite.getOrder(),mStockSortTypeFavorite.getTitle(),mStockSortTypeFavorite.getTypeValue());
        }
        return builder;
    }
}
