/*
 * Declares one callback per drawer entry. NavigationHandlFragment implements each of them and
 * calls each from onNavigationEvent according to the tapped row's model.
 */
package jp.co.calvadex.GooUCSearch.main;

public interface OnNavigationClickListener {
    void onCarSearchClick();
    void onKeywordSearchClick();
    void onPriceSearchClick();
    void onShopSearchClick();
    void onFavoriteClick();
    void onNewCarClick();
    void onWatchHistoryClick();
    void onEstimateClick();
    void onMessageClick();
    void onNoticeClick();
    void onQRClick();
    void onShopReviewClick();
    void onAppReviewClick();
    void onFeedbackClick();
    void onSettingClick();
}
