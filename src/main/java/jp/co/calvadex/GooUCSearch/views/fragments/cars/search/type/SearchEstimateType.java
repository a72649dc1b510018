/*
 * Three estimate kinds, with predicates for only two of them. NONE is recognised only by both
 * predicates returning false.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.cars.search.type;

/**
 * 在庫タイプ(見積・速見積)
 */
public enum SearchEstimateType {
    ESTIMATE, SPEED_ESTIMATE, NONE;

    public boolean isEstimate() {
        return ESTIMATE == this;
    }

    public boolean isSpeedEstimate() {
        return SPEED_ESTIMATE == this;
    }
}
