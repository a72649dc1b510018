/*
 * Loads one shop's user reviews from the web API page by page and collects them in mUserReviews,
 * optionally with a header entry (type 0) built from ShopDetailModel at the front.
 * requestGetUserReview registers the caller's listener and this object under USER_REVIEW_KEY, then
 * sends a GET for mRequestPage through BaseConnector. onSuccessResponse parses ResultSet, updates
 * paging state, appends type-1 review entries and calls the listener's requestComplete. Any
 * failure reaches the listener through onErrorResponse and requestError. isLoading allows only one
 * request in flight at a time.
 */
package jp.co.calvadex.GooUCSearch.old.controller;

import java.util.ArrayList;

import jp.co.calvadex.GooUCSearch.AppConst;
import jp.co.calvadex.GooUCSearch.models.api.ShopDetailModel;
import jp.co.calvadex.GooUCSearch.old.model.UserReviewModel;
import jp.co.calvadex.GooUCSearch.old.network.AbstractObserver;
import jp.co.calvadex.GooUCSearch.old.network.BaseConnector;
import jp.co.calvadex.GooUCSearch.old.network.ConnectionObserver;
import jp.co.calvadex.GooUCSearch.old.network.RequestGetCacheDataListener;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserReviewDataController extends AbstractObserver<RequestGetCacheDataListener> implements ConnectionObserver {

    //webapi
    private final String WEBAPI_USERREVIEW_FORMAT = AppConst.getWebapiUserreviewFormat();

    /**
     * Serves as the listener key in this observer, the observer key in BaseConnector and the
     * request tag.
     */
    private final String USER_REVIEW_KEY = "USER_REVIEW_KEY";

    //paging
    private int mRequestPage = 1;
    /**
     * Page number last reported by the server; mRequestPage is derived from it after each
     * response.
     */
    private int mCurrentPage = 1;
    /**
     * Stays 1 until a response reports nonzero totals.
     */
    private int mLimitPage = 1;
    /**
     * Starts at 0 and only grows; see onSuccessResponse.
     */
    private int mPageSize;
    /**
     * Set while a request is in flight, cleared on both success and error.
     */
    private boolean isLoading = false;
    /**
     * Ensures the header entry is inserted at most once.
     */
    private boolean isHeader;

    private ArrayList<UserReviewModel> mUserReviews;

    public UserReviewDataController(){
        mUserReviews = new ArrayList<>();
    }

    //dataList
    public ArrayList<UserReviewModel> getUserReviews() {
        return mUserReviews;
    }

    public void createHeader(ShopDetailModel shopDetailModel){


        // Repeat calls do nothing, so the list never holds two headers.
        if(isHeader) {
            return;
        }

        UserReviewModel userDetailReviewModel = new UserReviewModel();

        try {

            //0: ヘッダー
            userDetailReviewModel.setType(0);
            userDetailReviewModel.setClientName(shopDetailModel.getShopName());
            userDetailReviewModel.setYubin(shopDetailModel.getZip());
            userDetailReviewModel.setAddress(shopDetailModel.getAddress());
            userDetailReviewModel.setTel(shopDetailModel.getTel());
            userDetailReviewModel.setFax(shopDetailModel.getFax());
            userDetailReviewModel.setShopImg(shopDetailModel.getShopImageL());
            userDetailReviewModel.setBusinessHours(shopDetailModel.getShopHours());
            userDetailReviewModel.setRegularHoliday(shopDetailModel.getShopClosed());
            userDetailReviewModel.setGuarantee(shopDetailModel.isAppraisalShopFlg());
            userDetailReviewModel.setEcochu(shopDetailModel.isEcochuFlg());
            userDetailReviewModel.setDealer(shopDetailModel.isDealerFlg());
            userDetailReviewModel.setReviewCnt(shopDetailModel.getReviewCount());
            userDetailReviewModel.setReviewAveragePoint(shopDetailModel.getReviewAveragePoint());
            userDetailReviewModel.setReviewInquiryPoint(shopDetailModel.getReviewInquiryPoint());
            userDetailReviewModel.setReviewReceivePoint(shopDetailModel.getReviewReceivePoint());
            userDetailReviewModel.setReviewExplainPoint(shopDetailModel.getReviewExplainPoint());
            userDetailReviewModel.setReviewPushPoint(shopDetailModel.getReviewRecommendationPoint());
            userDetailReviewModel.setShopStockCount(shopDetailModel.getStockQuantity());

            // Inserted at index 0 so the header precedes any reviews, even those already loaded.
            mUserReviews.add(0, userDetailReviewModel);

            // Set only after every step succeeded. If one throws (for instance a null
            // shopDetailModel), nothing is added and a later call can try again.
            isHeader = true;

        }catch(Throwable e){
            e.printStackTrace();
        }

    }

    public void requestGetUserReview(String shopCode,RequestGetCacheDataListener listener){

        // Calls made while loading are dropped without registering the listener or sending
        // anything.
        if(!isLoading){


            isLoading = true;

            //アクセス用URL生成
            String url = String.format(WEBAPI_USERREVIEW_FORMAT,shopCode,mRequestPage);
            addObserver(USER_REVIEW_KEY,listener);
            //登録
            BaseConnector.getInstance().addObserver(USER_REVIEW_KEY,this);
            BaseConnector.getInstance().doRequestGetConnection(USER_REVIEW_KEY, url, null);
        }

    }

    @Override
    public void onSuccessResponse(String key, String responseData, Request request) {

        // Cleared before parsing so that a parse failure still leaves the controller able to send
        // a new request.
        isLoading = false;

        try {
            //総データ数取得
            JSONObject webapiData = new JSONObject(responseData).getJSONObject("ResultSet");
            // Missing fields make getInt throw, which ends in the catch below and is reported as
            // an error.
            int totalCount = webapiData.getInt("totalResultsAvailable");
            int dataSize = webapiData.getInt("nowDispDataCnt");

            //page情報保存・更新
            if(webapiData.has("page")) {
                // Without "page", mCurrentPage keeps its old value. Example: after page 1,
                // mRequestPage becomes 2 and stays 2 until a response reports a page.
                mCurrentPage = webapiData.getInt("page");
            }
            // Size is only raised, never lowered, so a short last page does not shrink it.
            // Example: total 45 with 20 shown gives mPageSize 20 and mLimitPage ceil(45/20) = 3; a
            // later page of 5 leaves both unchanged.
            if(totalCount != 0 && dataSize != 0 && mPageSize <= dataSize){
                mPageSize = dataSize;
                mLimitPage = (int)Math.ceil((float)totalCount / mPageSize);
            }

            mRequestPage = mCurrentPage + 1;

            // Each element must carry all seven fields. A missing one throws mid-loop, leaving
            // earlier entries appended and paging already advanced, while the listener receives an
            // error.
            JSONArray trashDataJsonArray = webapiData.getJSONArray("Result");
            for (int i = 0; i < trashDataJsonArray.length(); i++) {

                //webapiのjsonデータを一つ一つ取得
                JSONObject userReviewDetail = trashDataJsonArray.getJSONObject(i);


                String nickName = userReviewDetail.getString("nick_name");
                String review_date = userReviewDetail.getString("review_date");

                double average_point = userReviewDetail.getDouble("average_point");

                String review_comment = userReviewDetail.getString("review_comment");

                String ownerName = userReviewDetail.getString("owner_nm");

                String replyComment = userReviewDetail.getString("reply_comment");

                String replyDate =  userReviewDetail.getString("reply_date");



                //取得データをモデルに格納 (1: ユーザーレビュー)
                UserReviewModel userDetailReviewModel = new UserReviewModel();
                userDetailReviewModel.setType(1);
                userDetailReviewModel.setNickName(nickName);
                userDetailReviewModel.setReviewDate(review_date);
                userDetailReviewModel.setAveragePoint(average_point);
                userDetailReviewModel.setReviewComment(review_comment);
                userDetailReviewModel.setOwnerName(ownerName);
                userDetailReviewModel.setReplyComment(replyComment);
                userDetailReviewModel.setReplyDate(replyDate);

                //dataList追加
                mUserReviews.add(userDetailReviewModel);

            }

            // Notifies the listener registered under the response key.
            getObserver(key).requestComplete();

        } catch (Throwable e) {
            e.printStackTrace();
            // Every Throwable, including one thrown inside requestComplete, reaches the listener
            // as a JSONException with the message ParseError.
            onErrorResponse(key, request, new JSONException("ParseError"));
        }
    }


    @Override
    public void onErrorResponse(String key, Request request, Exception error) {

        // Reset first so the listener may retry from inside requestError.
        isLoading = false;
        getObserver(key).requestError(request, key, error);

    }

    //paging
    public int getRequestPage() {
        // Page number the next requestGetUserReview will ask for.
        return mRequestPage;
    }

    public int getCurrentPage() {
        return mCurrentPage;
    }

    /**
     * Total page count from the last response with nonzero totals; 1 before that.
     */
    public int getLimitPage() {


        return mLimitPage;
    }

    public int getPageSize() {
        return this.mPageSize;
    }

}
