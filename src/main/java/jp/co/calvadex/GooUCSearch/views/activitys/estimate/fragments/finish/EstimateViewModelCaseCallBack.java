/*
 * Receives the outcome of an estimate submission, either success or failure.
 */
package jp.co.calvadex.GooUCSearch.views.activitys.estimate.fragments.finish;

public interface EstimateViewModelCaseCallBack {

    void onSuccess();
    void onFailure();

}
