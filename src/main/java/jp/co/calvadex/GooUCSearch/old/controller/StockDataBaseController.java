/*
 * Routes stock-list operations, chosen by an int type code, to the EstimatedController singleton;
 * 103 is the only code these methods act on. clear and both static scroll-position methods throw
 * IllegalStateException for any other code, while delete and add do nothing for it. Each instance
 * also keeps its own scroll position, reset to 0 on construction, and can send GET requests
 * through the BaseConnector singleton.
 */
package jp.co.calvadex.GooUCSearch.old.controller;

import android.app.Activity;

import java.util.HashMap;

import jp.co.calvadex.GooUCSearch.connectors.realm.stock.Stock;
import jp.co.calvadex.GooUCSearch.old.network.BaseConnector;

import org.jsoup.helper.StringUtil;

/**
 * ストックデータコントローラーの基底クラス
 */
public abstract class StockDataBaseController{

    //------------------------- 定数 -----------------------------

    /** 見積もり*/
    public final static int TYPE_ESTIMATE = 103;

    //------------------------- フィールド -----------------------------

    /** スクロールポンション */
    private int mScrollPosition;

    //------------------------- フィールド -----------------------------

    /**
     * コンストラクタ
     */
    protected StockDataBaseController(){
        // Resolves to the no-argument instance clear(), not the static clear(int). If a subclass
        // overrides it, the override runs before that subclass's own field initializers.
        clear();
    }

    //------------------------- クリア -----------------------------

    /**
     * クリアメソッド
     *
     * @param type 指定TYPE
     */
    public static void clear(int type){
        // Any code other than TYPE_ESTIMATE is treated as a programming error and throws.
        if(type == TYPE_ESTIMATE){
            EstimatedController.getInstance().clear();
        }else{
            throw new IllegalStateException("Type Not Found type = " + type);
        }
    }

    //------------------------- スクロールポンション -----------------------------

    public static int getScrollPosition(int type){

        if(type == TYPE_ESTIMATE){
            return EstimatedController.getInstance().getScrollPosition();
        }else{
            throw new IllegalStateException("Type Not Found type = " + type);
        }
    }

    public static void setScrollPosition(int type , int scrollPosition){

        if(type == TYPE_ESTIMATE){
            EstimatedController.getInstance().setScrollPosition(scrollPosition);
        }else{
            throw new IllegalStateException("Type Not Found type = " + type);
        }
    }

    //------------------------- 削除 -----------------------------

    /**
     * 削除メソッド
     *
     * @param type 指定TYPE
     */
    public static void delete(Activity activity, int type ,Stock data){

        // Other type codes fall through silently here, unlike clear and the scroll-position
        // methods.
        if(type == TYPE_ESTIMATE){
            EstimatedController.getInstance().deleteEstimatedStockData();
        }
    }

    //------------------------- 追加 -----------------------------

    /**
     * 追加メソッド
     *
     * @param type 指定TYPE
     * @param data 対象データ
     */
    public static void add(int type, Stock data){

        // This overload rejects null with IllegalArgumentException. It always passes isCalled
        // false, so data goes to the estimate list.
        if(data == null){
            throw new IllegalArgumentException("update target data is null.");
        }
        add(type,data,false);
    }

    /**
     * 追加メソッド
     *
     * @param type 指定TYPE
     * @param data 対象データ
     * @param isCalled お礼データならTrue
     */
    public static void add(int type, Stock data, boolean isCalled){

        // gooCarIdが空のデータはコントローラーに格納しない
        if(StringUtil.isBlank(data.getGooCarId())){
            // Stocks whose id is null, empty or whitespace are dropped silently rather than
            // rejected.
            return;
        }

        if(type == TYPE_ESTIMATE){
            // isCalled picks the called-data list over the estimate list.
            if(isCalled) {
                EstimatedController.getInstance().addCalledData(data);
            }else{
                EstimatedController.getInstance().addEstimatedData(data); //見積りリストに追加
            }
        }

    }

    //------------------------- 通信 -----------------------------

    protected void execute(String tag, String url , HashMap<String, String> additonalDataMap){
        // tag is passed through as the request key; UserReviewDataController registers its
        // observer with BaseConnector under the same key it uses as the tag here.
        BaseConnector.getInstance().doRequestGetConnection(tag, url, additonalDataMap);
    }

    //------------------------- スクロールポンション -----------------------------

    protected int getScrollPosition(){
        return mScrollPosition;
    }

    protected void setScrollPosition(int scrollPosition){
        mScrollPosition = scrollPosition;
    }

    protected void clear(){
        mScrollPosition = 0;
    }

    /**
     * Inverse of the recognized codes: false only for TYPE_ESTIMATE (103), true for anything else.
     */
    public static boolean isNotType(int type) {
        if(type == TYPE_ESTIMATE){
            return false;
        }else{
            return true;
        }
    }

}
