/*
 * Defines app events for stock detail screens as enum constants that post themselves on the
 * default EventBus. Each constant is a single shared instance, so its payload fields are shared
 * state: a setter stores data on the constant and returns it for chaining with send(), and
 * subscribers read it back through the getters. A payload stays on the constant until it is
 * overwritten, so a later send without a setter carries the earlier data. The value slot holds a
 * different type depending on which setter ran last, and each getter casts it to its own type.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.cars.detail;

import java.util.ArrayList;
import java.util.List;

import jp.co.calvadex.GooUCSearch.eventbus.Event;
import jp.co.calvadex.GooUCSearch.models.StockMovie;
import jp.co.calvadex.GooUCSearch.views.librarys.SwipeSlideViewPager;

import org.greenrobot.eventbus.EventBus;

/**
 * 車種Topイベント発行元
 */
// Fragment通信用イベント
public enum StockDetailEvent implements Event {

    transitWebView,
    transitGallery,
    transitHQGallery,
    transitUserReview,
    transitShopDetail,
    transitShopMap,
    transitShopStock,
    transitGuarantee,
    transitTalk,
    transitPack,
    transitActionView,
    openMovie,
    lineLoginBtnPush,
    lineInstallPopup,
    addFavorite,
    addFavoriteShowDialog,
    deleteFavorite,
    popFragment,
    transitFavorite,;

    /**
     * One untyped slot for the web view URL, guarantee URL list, view pager, movie list or pack
     * number; a getter that does not match the last setter fails its cast.
     */
    private Object value;
    /**
     * Kept as Object and null until set; the boolean getters return false unless a Boolean was
     * stored.
     */
    private Object isNeedTo;
    private Object isImage360;
    /**
     * Defaults to 0 and changes only through setStockMovie.
     */
    private int mMovieIndex;

    @Override
    public void send() {
        // Posts the constant itself, so subscribers receive this instance along with whatever
        // payload it holds at that moment.
        EventBus.getDefault().post(this);
    }

    /*
     * ------------------------------ 車種Top ------------------------------
     */

    public String getWebViewUrl() {
        return (String) value;
    }

    public StockDetailEvent setWebViewUrl(String value) {
        this.value = value;
        return this;
    }

    /**
     * The one-argument overload leaves isImage360 untouched, so a true stored earlier still
     * reports true.
     */
    public StockDetailEvent setWebViewUrl(String value, boolean isImage360) {
        this.value = value;
        this.isImage360 = isImage360;
        return this;
    }

    public boolean getWebViewIsNeedTo() {
        boolean isNeedToTypeR = false;
        if (isNeedTo instanceof Boolean) {
            isNeedToTypeR = (boolean) isNeedTo;
        }
        return isNeedToTypeR;
    }

    public boolean getWebViewIsImage360() {
        Boolean isImage360TypeChk = false;
        if (isImage360 instanceof Boolean) {
            isImage360TypeChk = (Boolean) isImage360;
        }
        return isImage360TypeChk;
    }

    public StockDetailEvent setWebViewIsNeedTo(boolean value) {
        this.isNeedTo = value;
        return this;
    }

    public ArrayList<String> getGuaranteeUrl() {
        // Unchecked cast: a value of another type fails only at the first access to an element or
        // a list method.
        return (ArrayList<String>) value;
    }

    public StockDetailEvent setGuaranteeUrl(ArrayList<String> value) {
        this.value = value;
        return this;
    }

    public StockDetailEvent setSwipeSlideViewPager(SwipeSlideViewPager swipeSlideViewPager) {
        this.value = swipeSlideViewPager;
        return this;
    }

    public List<StockMovie> getStockMovie() {
        return (List<StockMovie>) value;
    }

    public StockDetailEvent setStockMovie(List<StockMovie> value, int movieIndex) {
        this.value = value;
        this.mMovieIndex = movieIndex;
        return this;
    }

    public int getmMovieIndex() {
        return mMovieIndex;
    }

    public int getSelectPack() {
        // Unboxes the stored Integer, so a null value throws NullPointerException and another type
        // throws ClassCastException.
        return (int) value;
    }

    public StockDetailEvent setSelectPack(int value) {
        this.value = value;
        return this;
    }

}
