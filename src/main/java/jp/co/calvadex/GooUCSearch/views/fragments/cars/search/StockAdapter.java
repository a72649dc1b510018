/*
 * Binds stock rows from a StockDataSource into a ListView, then routes taps on each row to
 * navigation, local storage and analytics. getView reuses or inflates a view holder chosen by row
 * type (pickup or normal). It then runs a set of binders picked by the display type, which can be
 * large, list or grid. Click handlers find their row model through the tag of the tapped view, so
 * every binder has to re-tag the views it wires. mDataSource and mDispType are read on every bind
 * and every tap. Reservation lookups are tracked by stock id in mListStockIdRequestReserve from
 * the tap until the controller reports that all of its requests have finished.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.cars.search;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.teldarel.framework.utilitys.StringUtil;

import java.util.ArrayList;

import jp.co.calvadex.GooUCSearch.AppConst;
import jp.co.calvadex.GooUCSearch.MainActivity;
import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.connectors.realm.RealmManager;
import jp.co.calvadex.GooUCSearch.connectors.realm.stock.StockConverter;
import jp.co.calvadex.GooUCSearch.enums.EstimateType;
import jp.co.calvadex.GooUCSearch.enums.ReproEvent;
import jp.co.calvadex.GooUCSearch.enums.StockReserveKind;
import jp.co.calvadex.GooUCSearch.models.RepairFlag;
import jp.co.calvadex.GooUCSearch.models.ReserveStatusData;
import jp.co.calvadex.GooUCSearch.models.ReserveStatusDayinfo;
import jp.co.calvadex.GooUCSearch.old.controller.ReserveConditionDataListController;
import jp.co.calvadex.GooUCSearch.old.controller.StockDataBaseController;
import jp.co.calvadex.GooUCSearch.old.viewcontroller.stocklist.GuaranteePreviewActivity;
import jp.co.calvadex.GooUCSearch.reservation.AllRequestReserveFinishListener;
import jp.co.calvadex.GooUCSearch.reservation.OnlineReservationUrlBuilder;
import jp.co.calvadex.GooUCSearch.util.CallHelper;
import jp.co.calvadex.GooUCSearch.util.CcidManager;
import jp.co.calvadex.GooUCSearch.util.ConnectivityUtil;
import jp.co.calvadex.GooUCSearch.util.DateTimeUtil;
import jp.co.calvadex.GooUCSearch.util.DateUtil;
import jp.co.calvadex.GooUCSearch.util.EstimateHelper;
import jp.co.calvadex.GooUCSearch.util.GAHelper;
import jp.co.calvadex.GooUCSearch.util.GooAnimationUtil;
import jp.co.calvadex.GooUCSearch.util.MyGlobalAlertDialogHelper;
import jp.co.calvadex.GooUCSearch.util.OneClickUtil;
import jp.co.calvadex.GooUCSearch.util.PicassoUtil;
import jp.co.calvadex.GooUCSearch.util.ReproUtil;
import jp.co.calvadex.GooUCSearch.util.StockHelper;
import jp.co.calvadex.GooUCSearch.views.fragments.Transit;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.detail.LayoutScrollTo;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.search.model.StockListRowViewModel;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.search.type.SearchEstimateType;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.search.type.StockDispType;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.search.type.StockRowType;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.search.type.StockType;
import jp.co.calvadex.GooUCSearch.views.librarys.BaseImagePagerAdapter;

import okhttp3.Request;

@SuppressWarnings("Duplicates")
public class StockAdapter extends BaseAdapter {
    /**
     * Supplies the rows, the stock type, the screen name and the response date. notifyDataChanged
     * replaces it and onDestroy clears it. getCount treats null as an empty list, but most binders
     * and listeners read it directly, so it must be set whenever rows are bound or tapped.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    @Nullable
    public StockDataSource mDataSource;

    /**
     * Read once in the constructor and never refreshed, so swapping in a data source of another
     * stock type keeps the old value here. It decides the number of view types and the favorites
     * estimate handling in setImagePager.
     */
    @NonNull
    private StockType mStockType;

    /**
     * Selects which binders run in getView and which layout variants setBasic and the call binders
     * assume. setDispType changes it without redrawing, and getView dereferences it, so it must be
     * non-null whenever rows are bound.
     */
    @Nullable
    private StockDispType mDispType;
    /**
     * Fetches reservation status for a row after its request button is tapped. onDestroy clears
     * it, and the reserve click handler creates it again if it is still null.
     */
    private ReserveConditionDataListController mReserveConditionDataListController;
    /**
     * Stock ids whose reservation lookup is still running. A repeated tap on the same stock is
     * ignored until the completion callback removes its id.
     */
    private ArrayList<String> mListStockIdRequestReserve;

    /**
     * Reads the stock and display types from dataSource at once, so the constructor needs a
     * non-null source even though the parameter allows null.
     */
    public StockAdapter(@Nullable StockDataSource dataSource) {
        mDataSource = dataSource;
        mStockType = mDataSource.getStockType();
        mDispType = mDataSource.getDispType();
        mReserveConditionDataListController = new ReserveConditionDataListController();
        mListStockIdRequestReserve = new ArrayList<>();
    }

    /**
     * Replaces the source and redraws. The stock type from construction is kept, so the new source
     * should have the same type.
     */
    public void notifyDataChanged(@Nullable StockDataSource dataSource) {
        mDataSource = dataSource;
        this.notifyDataSetChanged();
    }

    /**
     * Only stores the value. The caller has to trigger a redraw for the visible rows to change
     * layout.
     */
    public void setDispType(@Nullable StockDispType dispType) {
        mDispType = dispType;
    }

    /**
     * After this call getCount returns 0, and the reserve and calendar click paths return early
     * because the source is null. A later reservation tap recreates the controller.
     */
    public void onDestroy() {
        if (mReserveConditionDataListController != null) {
            mReserveConditionDataListController = null;
        }
        if (mDataSource != null) {
            mDataSource = null;
        }
    }

    @Override
    public int getCount() {
        if (mDataSource == null) return 0;
        return mDataSource.getCount();
    }

    /**
     * Delegates to the data source with no null check, so ListView must not ask for items after
     * onDestroy.
     */
    @Override
    public StockListRowViewModel getItem(int i) {
        return mDataSource.getItem(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0. BaseAdapter does not claim stable ids, so ListView does not rely
        // on these values.
        return 0;
    }

    /**
     * Expired rows are disabled, so ListView ignores item clicks on them. Buttons inside such a
     * row are still wired by the binders.
     */
    @Override
    public boolean isEnabled(int position) {
        return !getItem(position).isExpired();
    }

    /**
     * Pickup rows get their own view type only in search lists; in any other list a pickup item is
     * treated as NORMAL. The returned ordinal must stay below getViewTypeCount, because ListView
     * uses it to index its recycle bins.
     */
    @Override
    public int getItemViewType(final int position) {
        if (mStockType.isSearch() && getItem(position).isPickup()) {
            return StockRowType.PICKUP.ordinal();
        }
        return StockRowType.NORMAL.ordinal();
    }

    /**
     * Must agree with getItemViewType: search lists use two types (normal and pickup), every other
     * list uses one.
     */
    @Override
    public int getViewTypeCount() {
        // 一覧が３種類目を持つ場合はここも
        return mStockType.isSearch() ? 2 : 1;
    }

    /**
     * Recycles by view type, so convertView always comes from a row of the same type and its tag
     * holds a matching holder.
     */
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        StockListRowViewModel stockData = getItem(position);

        // 一覧すべてtypeはここで。
        StockRowType itemViewType = getItemViewType(position) == StockRowType.PICKUP.ordinal() ? StockRowType.PICKUP : StockRowType.NORMAL;
        // A new holder is made only when ListView has no recycled view; otherwise the holder
        // stored in the tag is reused with its old contents. For that reason each binder must
        // reset every view it may have changed before.
        StockViewHolder stockVH = null;
        if (convertView == null) {
            // A pickup holder is built only for PICKUP rows. setBasic later casts to
            // StockPickupViewHolder on that assumption.
            stockVH = itemViewType == StockRowType.PICKUP ? new StockPickupViewHolder(parent.getContext(), mDataSource) : new StockViewHolder(parent.getContext(), mDataSource);

            // レイアウトの読み込み
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // The holder decides which layout to inflate, so pickup and normal rows can differ in
            // which child views exist. This is why the binders null-check many of the fields.
            convertView = inflater.inflate(stockVH.layoutId(), null);

            // Looks up the child views of the freshly inflated layout. It must run before the
            // holder is stored as the tag and used by the binders.
            stockVH.initialized(convertView);

            // タグ情報の登録
            convertView.setTag(stockVH);
        } else {
            // タグ情報の取得
            stockVH = (StockViewHolder) convertView.getTag();
        }

        // Large rows get loan, ID-car, image pager and reservation sections; list rows get the
        // same except the pager. Grid rows skip all four, so the views those binders touch are
        // only needed in the large and list layouts.
        if (mDispType.isLarge()) {
            setGooLoan(stockVH, stockData);
            setIDCars(stockVH, stockData);
            setImagePager(stockVH, position, stockData, parent);
            setOnlineReserve(stockVH, stockData);

        } else if (mDispType.isList()) {
            setGooLoan(stockVH, stockData);
            setIDCars(stockVH, stockData);
            setOnlineReserve(stockVH, stockData);
        }

        // These run for every display type. setBasic must precede setFavorite, because setFavorite
        // hides mBrowsedView in favorites lists and would be undone by a later setBasic.
        setBasic(stockVH, stockData);
        setFavorite(stockVH, stockData);
        setFreeCall(stockVH, stockData);
        setEstimate(stockVH, stockData);


        return convertView;
    }

    /**
     * Works out the price text, color and visibilities in locals, then applies them once. For
     * example, a sold-out row shows "SOLD OUT" in red with the unit and total hidden; an available
     * row whose isTotalPrice is false shows its price in black with the total made INVISIBLE.
     */
    private void setBasic(StockViewHolder stockVH, StockListRowViewModel stockData) {
        stockVH.mTitle.setText(stockData.getTitle());
        // Red is the default and stays for the sold-out and expired cases. Only the available
        // branch switches to black.
        int type = stockVH.mColorRed;
        String price = stockData.getPrice();
        String totalPrice = "";
        int priceUnitVisibility = View.VISIBLE;
        int totalPriceVisibility = View.VISIBLE;
        // Reset on every bind, because a recycled view may still have the label INVISIBLE from an
        // expired row.
        if (stockVH.mLabelBasicPrice != null) {
            stockVH.mLabelBasicPrice.setVisibility(View.VISIBLE);
        }
        // Sold out is checked before expired, so a row that is both shows "SOLD OUT" and keeps the
        // basic-price label visible.
        if (stockData.isSoldout()) {
            price = "SOLD OUT";
            priceUnitVisibility = View.GONE;
            totalPriceVisibility = View.GONE;
        } else if (stockData.isExpired()) {
            if (stockVH.mLabelBasicPrice != null) {
                stockVH.mLabelBasicPrice.setVisibility(View.INVISIBLE);
            }
            price = stockVH.mContext.getString(R.string.expired);
            priceUnitVisibility = View.GONE;
            totalPriceVisibility = View.GONE;
        } else {
            totalPrice = stockData.getTotalPrice();
            type = stockVH.mColorBlack;
            // INVISIBLE rather than GONE keeps the space of the total price, so rows with and
            // without a total line up the same way.
            if (!stockData.isTotalPrice()) {
                totalPriceVisibility = View.INVISIBLE;
            }
        }
        stockVH.mPrice.setText(price);
        stockVH.mPrice.setTextColor(type);
        stockVH.mPriceUnit.setVisibility(priceUnitVisibility);

        // Only some layouts have a total-price container. When the container exists, mTotalPrice
        // is expected to exist as well.
        if (stockVH.mTotalPriceContaner != null) {
            stockVH.mTotalPrice.setText(totalPrice);
            stockVH.mTotalPriceContaner.setVisibility(totalPriceVisibility);
        }

        // Marks stocks that appear in the watch-history store. setFavorite may override this in
        // favorites lists.
        stockVH.mBrowsedView.setVisibility(RealmManager.WATCH_HISTORY.has(stockData.getStockId()) ? View.VISIBLE : View.GONE);
        // In non-grid layouts a pickup row also shows shop name and comment. The cast relies on
        // getView having built a StockPickupViewHolder for this row.
        if (stockData.isPickup()) {
            if (!mDispType.isGrid()) {
                StockPickupViewHolder stockPuVH = (StockPickupViewHolder) stockVH;
                stockPuVH.mShopName.setText(stockData.getShopName());
                stockPuVH.mPickupComment.setText(stockData.getPickupComment());
            }
        }

        if (stockVH.mStatus != null) {
            PicassoUtil.load(stockData.getUpdateStatus().getResource(), stockVH.mStatus);
        }

        if (stockVH.mImageView != null) {
            // Shows now_loading while the first image downloads and nophoto2 if it fails or is
            // missing.
            PicassoUtil.load(stockData.getFirstImageUrl(), stockVH.mImageView, R.drawable.now_loading, R.drawable.nophoto2);
        }

        // The icon grid keeps one StockIconDataSource per holder, created on the first bind and
        // refilled on later ones. Large rows use 5 columns and the others use 3.
        if (stockVH.mIconGridView != null) {
            StockIconDataSource dataSource = (StockIconDataSource) stockVH.mIconGridView.getAdapter();
            stockVH.mIconGridView.setNumColumns(mDispType.isLarge() ? 5 : 3);
            if (dataSource == null) {
                dataSource = new StockIconDataSource();
                stockVH.mIconGridView.setAdapter(dataSource);
            }

            dataSource.setStockIconDatas(stockData.getStockIconDatas());
            final StockIconDataSource finalDataSource = dataSource;
            // The refresh is posted, so it runs on the UI thread after this getView call returns,
            // not in the middle of binding.
            stockVH.mIconGridView.post(new Runnable() {
                @Override
                public void run() {
                    if (finalDataSource != null)
                        finalDataSource.notifyDataSetChanged();
                }
            });
        }

        if (stockVH.mNensiki != null) {
            String nensiki = DateUtil.convertYearToJpn(stockData);
            stockVH.mNensiki.setText(nensiki);
        }

        // Repair history text appears only in large and list layouts. Expired rows get an empty
        // string, YES and NO get their own texts, and any other flag value gets the unknown text.
        if (stockVH.mHistory != null && (mDispType.isLarge() || mDispType.isList())) {
            if (stockData.isExpired()) {
                stockVH.mHistory.setText("");
            } else if (stockData.getRepairFlg() == RepairFlag.YES) {
                stockVH.mHistory.setText(R.string.mode_large_has_repair_stock_short_text);
            } else if (stockData.getRepairFlg() == RepairFlag.NO) {
                stockVH.mHistory.setText(R.string.mode_large_original_repair_stock_short_text);
            } else {
                stockVH.mHistory.setText(R.string.mode_large_unknown_repair_stock_short_text);
            }
        }

        // The remaining fields exist only in some layouts, so each one is set only when its view
        // is present.
        if (stockVH.mDistance != null) {
            stockVH.mDistance.setText(stockData.getDistance());
        }

        if (stockVH.mSyaken != null) {
            String syaken = DateUtil.convertInspectionToJpn(stockData);
            stockVH.mSyaken.setText(syaken);
        }

        if (stockVH.mAddress != null) {
            stockVH.mAddress.setText(stockData.getAddress());
        }
    }

    /**
     * Favorites lists replace the star with an estimate button and an optional edit checkbox.
     * Other lists show the star, colored from the favorites store, and the browsed marker.
     */
    private void setFavorite(StockViewHolder stockVH, StockListRowViewModel stockData) {
        if (stockVH.mFavorite != null) {
            boolean isFavorite = mDataSource.getStockType().isFavorite();
            if (isFavorite) {
                stockVH.mFavorite.setVisibility(View.GONE);
                stockVH.mBrowsedView.setVisibility(View.GONE);

                // Shown here unconditionally, but setEstimate runs later in getView and hides it
                // for rows that are not estimate cars.
                if (stockVH.mFavoriteEstimate != null)
                    stockVH.mFavoriteEstimate.setVisibility(View.VISIBLE);

                if (stockVH.mFavoriteCheckArea != null) {
                    // In favorites lists the data source must be a StorageDataSource, since its
                    // edit flag decides whether the checkboxes show.
                    boolean isEdit = ((StorageDataSource) mDataSource).isEdit();
                    stockVH.mFavoriteCheck.setVisibility(isEdit ? View.VISIBLE : View.GONE);
                    stockVH.mFavoriteCheck.setChecked(stockData.isChecked());
                    // The checkbox carries the row and the surrounding area carries the checkbox.
                    // This lets one listener handle taps on either and still reach the model.
                    stockVH.mFavoriteCheck.setTag(stockData);
                    stockVH.mFavoriteCheck.setOnClickListener(mFavoriteCheckClickListener);
                    stockVH.mFavoriteCheckArea.setOnClickListener(mFavoriteCheckClickListener);
                    stockVH.mFavoriteCheckArea.setTag(stockVH.mFavoriteCheck);
                }
            } else {
                // The tag gives mFavoriteClick the row, and the star image is refreshed from the
                // favorites store on each bind.
                stockVH.mFavorite.setTag(stockData);
                stockVH.mFavorite.setVisibility(View.VISIBLE);
                if (stockVH.mFavoriteEstimate != null)
                    stockVH.mFavoriteEstimate.setVisibility(View.GONE);
                stockVH.mBrowsedView.setVisibility(RealmManager.WATCH_HISTORY.has(stockData.getStockId()) ? View.VISIBLE : View.GONE);
                stockVH.mFavorite.setImageResource(RealmManager.FAVORITE.has(stockData.getStockId()) ? R.drawable.icon_favorite_big_on : R.drawable.icon_favorite_big_off);
                stockVH.mFavorite.setOnClickListener(mFavoriteClick);
            }
        }
    }

    /**
     * Chooses between the call button and the estimate button. The call button is shown only when
     * the row allows calls and either the shop is open or the row has no estimate. For example, a
     * row with call and estimate at closing time shows the estimate button; the same row during
     * opening hours shows the call button.
     */
    private void setFreeCall(StockViewHolder stockVH, StockListRowViewModel stockData) {
        boolean shopClose;

        String inspectionDate = mDataSource.getResponseDate();
        // The closed state depends on the stock type and on the response date from the data
        // source, so every row in one list gets the same result.
        shopClose = DateTimeUtil.isShopClosedTime(mDataSource.getStockType(), inspectionDate);

        if (stockData.isCall() && stockData.isEstimate() && shopClose) {
            showHideCallButton(stockVH, stockData, false);
            showEstimateButton(stockVH, stockData);
        } else if (stockData.isCall() && stockData.isEstimate() && !shopClose) {
            showHideCallButton(stockVH, stockData, true);
            hideEstimateButtons(stockVH);
        } else if (stockData.isCall() && !stockData.isEstimate()) {
            showHideCallButton(stockVH, stockData, true);
            hideEstimateButtons(stockVH);
        } else if (!stockData.isCall() && stockData.isEstimate()) {
            showHideCallButton(stockVH, stockData, false);
            showEstimateButton(stockVH, stockData);
        } else {
            hideEstimateButtons(stockVH);
            showHideCallButton(stockVH, stockData, false);
        }
    }

    /**
     * Even when the button is hidden, this still sets the shop icon and click listener, so the
     * button is ready if a later bind shows it.
     */
    public void showHideCallButton(StockViewHolder stockVH, StockListRowViewModel stockData, boolean visibleColor) {
        setVisibleFreeCall(stockVH, stockData, visibleColor);
        setFreeCallInShop(stockVH, stockData);
        setFreeCallEvent(stockVH, stockData);
    }

    /**
     * Chooses which of the two call buttons shows. Shop-stock list rows use mFreeCallInShop and
     * always hide mFreeCall; every other case uses mFreeCall and hides the in-shop one.
     */
    private void setVisibleFreeCall(StockViewHolder stockVH, StockListRowViewModel stockData, boolean visibleColor) {
        int visibility = isVisible(stockData, visibleColor) ? View.VISIBLE : View.GONE;
        StockType stockType = mDataSource.getStockType();
        if (stockVH.mFreeCall != null) {
            if (stockType == StockType.SHOP_STOCK && mDispType.isList()) {
                stockVH.mFreeCall.setVisibility(View.GONE);
            } else {
                stockVH.mFreeCall.setVisibility(visibility);
            }
        }

        if (stockVH.mFreeCallInShop != null) {
            if (stockType == StockType.SHOP_STOCK && mDispType.isList()) {
                stockVH.mFreeCallInShop.setVisibility(visibility);
            } else {
                stockVH.mFreeCallInShop.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns false whenever the caller asked to hide the button. Otherwise grid rows show it only
     * in favorites lists, whatever isCall says, and other layouts follow isCall.
     */
    private boolean isVisible(StockListRowViewModel stockData, boolean visibleColor) {
        if (!visibleColor) return false;
        boolean isCall = stockData.isCall();
        StockType stockType = mDataSource.getStockType();
        return mDispType.isGrid() ? stockType.isFavorite() : isCall;
    }

    /**
     * Only shop-stock lists change anything here. Large rows swap the mFreeCall icon, and list
     * rows wire the in-shop button that setVisibleFreeCall chose for them.
     */
    private void setFreeCallInShop(StockViewHolder stockVH, StockListRowViewModel stockData) {
        if (mDataSource.getStockType() != StockType.SHOP_STOCK) return;

        if (mDispType.isLarge()) {
            if (stockVH.mFreeCall != null) {
                stockVH.mFreeCall.setImageResource(R.drawable.ic_large_stock_shop_type);
            }
        } else if (mDispType.isList()) {
            if (stockVH.mFreeCallInShop != null) {
                stockVH.mFreeCallInShop.setTag(stockData);
                stockVH.mFreeCallInShop.setOnClickListener(mCallClick);
            }
        }
    }

    /**
     * Skips shop-stock list rows, because their in-shop button is wired in setFreeCallInShop and
     * their mFreeCall stays hidden.
     */
    private void setFreeCallEvent(StockViewHolder stockVH, StockListRowViewModel stockData) {
        StockType stockType = mDataSource.getStockType();
        if (mDispType.isList() && stockType == StockType.SHOP_STOCK) return;

        if (stockVH.mFreeCall != null) {
            stockVH.mFreeCall.setTag(stockData);
            stockVH.mFreeCall.setOnClickListener(mCallClick);
        }
    }

    /**
     * Toggles the checked flag on the row model and copies it back to the checkbox. The model is
     * the source of truth, so a recycled row shows the right state when it is bound again.
     */
    private View.OnClickListener mFavoriteCheckClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A tap on the area arrives with the area view, whose tag is the checkbox. A tap on
            // the checkbox itself arrives with the checkbox.
            CheckBox view = v instanceof CheckBox ? (CheckBox) v : (CheckBox) v.getTag();
            if (view != null) {
                StockListRowViewModel stockData = (StockListRowViewModel) view.getTag();
                if (stockData != null) {
                    stockData.setChecked(!stockData.isChecked());
                    view.setChecked(stockData.isChecked());
                }
            }
        }
    };

    /**
     * Shared by every estimate button. The event type it tracks depends on the row's estimate
     * type, and tracking happens even when there is no network and only the dialog is shown.
     */
    private View.OnClickListener mEstimateClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Drops taps that OneClickUtil treats as repeats, so quick double taps do not open the
            // estimate screen twice.
            if (!OneClickUtil.isClickEvent()) return;

            StockListRowViewModel stockData = (StockListRowViewModel) v.getTag();

            if (stockData.getSearchEstimateType().isSpeedEstimate()) {
                ReproUtil.track(ReproEvent.SpeedEstimate);
            } else {
                ReproUtil.track(ReproEvent.DetailEstimate);
            }

            if (ConnectivityUtil.isNetworkConnected(v.getContext())) {
                EstimateHelper.transitEstimate(v.getContext(), stockData.getStockId(), stockData.getTitle(), stockData.getFirstImageUrl(), EstimateType.Estimate);
            } else {
                ConnectivityUtil.notNetworkDialog(v.getContext(), R.string.network_error_notice_message);
            }
        }
    };

    /**
     * Both estimate buttons are optional per layout, so each is hidden only if it exists.
     */
    public void hideEstimateButtons(StockViewHolder stockVH) {
        if (stockVH.mTypeEstimate != null) {
            stockVH.mTypeEstimate.setVisibility(View.GONE);
        }

        if (stockVH.mEstimate != null) {
            stockVH.mEstimate.setVisibility(View.GONE);
        }
    }

    /**
     * mTypeEstimate is restyled on every bind from the row's estimate type. It defaults to the
     * plain estimate text, background and icon, and switches all three for SPEED_ESTIMATE.
     */
    public void showEstimateButton(StockViewHolder stockVH, StockListRowViewModel stockData) {
        StockType stockType = mDataSource.getStockType();
        if (stockVH.mTypeEstimate != null) {
            stockVH.mTypeEstimate.setVisibility(View.VISIBLE);
            int color = ContextCompat.getColor(stockVH.mTypeEstimate.getContext(), R.color.white);

            SearchEstimateType estimateType = stockData.getSearchEstimateType();

            String buttonText = stockVH.mTypeEstimate.getContext().getString(R.string.estimate_button_one_line);
            int backResId = R.drawable.renewal_estimate_button_shadow;
            int iconResId = R.drawable.detail_mail_icon;

            if (estimateType == SearchEstimateType.SPEED_ESTIMATE) {
                buttonText = stockVH.mTypeEstimate.getContext().getString(R.string.speed_estimate_button);
                backResId = R.drawable.renewal_speed_estimate_button_shadow;
                iconResId = R.drawable.detail_speed_estimate_icon;
            }

            stockVH.mTypeEstimate.setBackgroundResource(backResId);
            stockVH.mTypeEstimate.setTextColor(color);
            stockVH.mTypeEstimate.setText(buttonText);
            // Puts the icon on the left of the text with its intrinsic size. The zeros clear the
            // top, right and bottom drawables.
            stockVH.mTypeEstimate.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0);
            stockVH.mTypeEstimate.setPadding(stockVH.mTypeEstimate.getPaddingLeft(),
                    stockVH.mTypeEstimate.getPaddingTop(), stockVH.mTypeEstimate.getPaddingRight(), stockVH.mTypeEstimate.getPaddingBottom());
            stockVH.mTypeEstimate.setTag(stockData);
            stockVH.mTypeEstimate.setOnClickListener(mEstimateClick);
        }

        // The plain estimate button stays hidden in FAVORITE lists, where mFavoriteEstimate takes
        // its place.
        if (stockVH.mEstimate != null && stockType != StockType.FAVORITE) {
            stockVH.mEstimate.setVisibility(View.VISIBLE);
            stockVH.mEstimate.setTag(stockData);
            stockVH.mEstimate.setOnClickListener(mEstimateClick);
        }
    }

    /**
     * Only favorites lists are affected. Estimate cars get a visible, wired button; other rows
     * hide it and clear the listener, so a recycled view does not keep the previous row's handler.
     */
    private void setEstimate(StockViewHolder stockVH, StockListRowViewModel stockData) {
        boolean isFavorite = mDataSource.getStockType().isFavorite();
        if (isFavorite && stockVH.mFavoriteEstimate != null) {
            if (stockData.isEstimateCar()) {
                stockVH.mFavoriteEstimate.setVisibility(View.VISIBLE);
                stockVH.mFavoriteEstimate.setTag(stockData);
                stockVH.mFavoriteEstimate.setOnClickListener(mEstimateClick);
            } else {
                stockVH.mFavoriteEstimate.setVisibility(View.GONE);
                stockVH.mFavoriteEstimate.setOnClickListener(null);
            }
        }
    }

    /**
     * Pickup rows have no loan section. Only loan types 1 and 2 show it, and every other value
     * hides it.
     */
    private void setGooLoan(StockViewHolder stockVH, StockListRowViewModel stockData) {
        if (stockData.isPickup()) return;

        if (stockData.getLoanType() == 1 || stockData.getLoanType() == 2) {
            stockVH.mListLoanLayout.setVisibility(View.VISIBLE);
            // ローン種別の表示名
            String loanTypeString = StockHelper.getLoanTypeString(stockData.getLoanType(),
                    stockData.getLoanDeferredPriceType());

            stockVH.mListLoanTypeTextView.setText(loanTypeString);

            stockVH.mListLoanKingaku.setText(stockData.getLoanMonthlyPrice());

            // A new lambda is set on each bind and captures this row's model. The cast needs the
            // row's context to be a MainActivity, and the detail screen opens scrolled to the loan
            // information.
            stockVH.mListLoanDetailButton.setOnClickListener(v -> {
                if (!OneClickUtil.isClickEvent()) return;

                          Transit.with(((MainActivity) v.getContext()).getSupportFragmentManager(), R.id.fragment_container)
                          .stockDetailByStockID(stockData.getStockId(), stockData.getClientId(), LayoutScrollTo.LoanInfo)
                          .commit();
            });
        } else {
            stockVH.mListLoanLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Pickup rows skip this. The certificate image is made visible first and then hidden again if
     * the row has no certificate.
     */
    private void setIDCars(final StockViewHolder stockVH, StockListRowViewModel stockData) {
        if (stockData.isPickup()) return;
        stockVH.mStockListCertificateImage.setVisibility(View.VISIBLE);
        if (stockData.isCertificate()) {
            PicassoUtil.load(PicassoUtil.getOtherCertificationImageUrl(
                    stockVH.mStockListCertificateImage.getContext(), String.valueOf(stockData.getCertificateCode())),
                        stockVH.mStockListCertificateImage, R.drawable.common_certification_image, R.drawable.common_certification_image);

        } else {
            // Without a certificate, large rows drop the image (GONE) while list rows keep its
            // space (INVISIBLE), so the other columns stay aligned.
            if (mDispType.isLarge()) {
                stockVH.mStockListCertificateImage.setVisibility(View.GONE);
            } else {
                stockVH.mStockListCertificateImage.setVisibility(View.INVISIBLE);
            }
        }

        // For ID cars, all four sections are made visible first, and the branches below then hide
        // or restyle parts of them.
        if (stockData.isIdCar()) {

            stockVH.mListIDCarsLayout.setVisibility(View.VISIBLE);
            stockVH.mListItemGooKanteiDetailLayout.setVisibility(View.VISIBLE);
            stockVH.mListItemIconImage.setVisibility(View.VISIBLE);
            stockVH.mListItemGuaranteeButton.setVisibility(View.VISIBLE);

            if (stockData.isGooKantei()) {
                // gooKanteiの場合、アイコン画像と外装・内装の評価を設定
                stockVH.mListItemIconImage.setImageResource(R.drawable.stock_list_id_rogo_1);
                stockVH.mListItemGooKanteiGaisouRate.setRating(stockData.getExteriorCode());
                stockVH.mListItemGooKanteiNaisouRate.setRating(stockData.getInteriorCode());

            } else {
                // 事業者評価員の場合はIDアイコンを変える
                stockVH.mListItemIconImage.setImageResource(R.drawable.stock_list_id_rogo_2);
                // 事業者評価員の場合は評価は必須ではないので見せない
                stockVH.mListItemGooKanteiDetailLayout.setVisibility(View.GONE);
            }

            // The text size and padding of the guarantee button are set again on every bind, so a
            // recycled view always starts from the same style.
            TextView textView = (TextView) stockVH.mListItemGuaranteeButton;
            float size = stockVH.mContext.getResources().getDimension(R.dimen.common_txtsize_12sp);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            textView.setPadding(stockVH.mDp5, stockVH.mDp6, stockVH.mDp5, stockVH.mDp6);

            // Picks the guarantee button's role. A gooKantei row with a goo photo, or a
            // non-gooKantei row with another photo, gets the image button; otherwise an estimate
            // car gets the request button; any other row has the button made INVISIBLE.
            if (stockData.isGooKantei() && stockData.isGooGuaranteePhoto()) {
                setGuaranteeImage(stockData, stockVH, false);
            } else if (!stockData.isGooKantei() && stockData.isOtherGuaranteePhoto()) {
                setGuaranteeImage(stockData, stockVH, false);
            } else {
                if (stockData.isEstimateCar()) {
                    setGuaranteeImage(stockData, stockVH, true);
                } else {
                    stockVH.mListItemGuaranteeButton.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            // ID車項目が全て非表示になる
            stockVH.mListIDCarsLayout.setVisibility(View.GONE);
            stockVH.mListItemGooKanteiDetailLayout.setVisibility(View.GONE);
            stockVH.mListItemIconImage.setVisibility(View.GONE);
            stockVH.mListItemGuaranteeButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Styles and wires the guarantee button either as a request for an evaluation (isEstimate) or
     * as a link to the guarantee photo. It returns without any change when the button is not
     * visible.
     */
    private void setGuaranteeImage(final StockListRowViewModel stockData, final StockViewHolder stockVH, final boolean isEstimate) {
        TextView textView = (TextView) stockVH.mListItemGuaranteeButton;
        if (textView.getVisibility() != View.VISIBLE) return;

        textView.setBackgroundResource(isEstimate ? R.drawable.request_button : R.drawable.stock_list_guarantee_button);
        textView.setText(isEstimate ? R.string.guarantee_request_image : R.string.guarantee_title);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!OneClickUtil.isClickEvent()) return;

                if (isEstimate) {
                    if (ConnectivityUtil.isNetworkConnected(stockVH.mContext)) {
                        EstimateHelper.transitEstimate(stockVH.mContext, stockData.getStockId(), stockData.getTitle(), stockData.getFirstImageUrl(), EstimateType.IDCar);
                    } else {
                        ConnectivityUtil.notNetworkDialog(stockVH.mContext, R.string.network_error_notice_message);
                    }
                    ReproUtil.track(ReproEvent.RequestEvaluationVehicle);
                } else {
                    // Opens the preview with a one-element list holding the photo name. Any
                    // exception, including the cast of the context to Activity, is printed and
                    // does not stop the tracking call after it.
                    try {
                        ArrayList<String> list = new ArrayList<String>();
                        list.add(stockData.getGuaranteePhotoName());
                        Intent intent = GuaranteePreviewActivity.getGuaranteeIntent(stockVH.mContext, list);
                        ((Activity) stockVH.mContext).startActivityForResult(intent, 100);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ReproUtil.track(ReproEvent.EvaluationVehicle);
                }
                // The data source is read at tap time. The analytics event is sent only when it
                // supplies a non-empty button action, and the label names the request or the image
                // button.
                String act = mDataSource.buttonAction();
                if (!StringUtil.isEmpty(act)) {
                    String screenName = mDataSource.screenName();
                    GAHelper.sendEvent_DMP(stockVH.mContext, screenName, isEstimate ? "SP_btnIdRequest" : "SP_btnIdImage",
                            act, "detail", stockData.getStockId(), stockData.getClientId());
                }
            }
        });
    }

    /**
     * Builds a new ImageAdapter on every bind, so a recycled pager always shows this row's images.
     */
    private void setImagePager(final StockViewHolder stockVH, final int position, final StockListRowViewModel stockData, final ViewGroup parent) {
        // 画像を複数表示させる
        stockVH.mViewPager.setVisibility(View.VISIBLE);
        // Stores the position as the pager's tag, so the view records which row it last showed.
        stockVH.mViewPager.setTag(position);

        ImageAdapter adapter = new ImageAdapter(stockVH.mContext, stockData.getImages());
        // A tap on an image is passed to the ListView as an item click at this position, so it
        // acts like a tap on the row. This requires parent to be a ListView.
        adapter.setOnImageSelectedListener(new BaseImagePagerAdapter.OnImageSelectedListener() {
            @Override
            public void onImageSelected() {
                // View以外をタッチしたときと同じ動作を
                ((ListView) parent).performItemClick(null, position, 0);
            }
        });

        adapter.setDefaultPlaceHolderImage(R.drawable.now_loading)
                .setDefaultErrorImage(R.drawable.nophoto2);
        stockVH.mViewPager.setAdapter(adapter);

        // The selected page is saved on the row model, so it belongs to the data rather than to
        // the recycled view.
        stockVH.mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                stockData.setImagePagerPosition(position);
            }
        });

        // お気に入りの見積もりボタン
        if (!stockData.isPickup() && mStockType.isFavorite()) {
            // 見積もり車でないときボタンを見せない
            if (!stockData.isEstimateCar()) {
                // In favorites lists setEstimate runs after this in getView and sets the same
                // button to VISIBLE or GONE, so its result is what finally shows when the button
                // exists.
                stockVH.mFavoriteEstimate.setVisibility(View.INVISIBLE);
            } else {
                stockVH.mFavoriteEstimate.setVisibility(View.VISIBLE);
                stockVH.mFavoriteEstimate.setTag(stockData);
            }
        }
    }

    /**
     * Pickup rows skip this. Non-reservable rows hide the whole block. A reservable row that has
     * not been tapped shows the request button. After a tap it shows a message if no client data
     * came back, or the calendars if it did.
     */
    private void setOnlineReserve(final StockViewHolder stockVH, StockListRowViewModel stockData) {
        if (stockData.isPickup()) return;

        // Stockの中にClientが用意されている場合はカレンダーを表示
        if (stockData.isReserveClient()) {
            ReserveStatusData reserveStatusDataClient = stockData.getClientData();
            ReserveStatusData reserveStatusDataTestDrive = stockData.getTestDriveData();
            ReserveStatusData reserveStatusDataOnlineBusinessTalk = stockData.getOnlineBusinessTalkData();

            stockVH.mListReservationCalendarLayout.setVisibility(View.VISIBLE);

            setTextIconReserve(stockVH, stockData);

            // リクエストボタンを押したか? を確認
            if (!stockData.isClickedReservation()) {
                // The request layout gets its rounded background on every bind, before the request
                // button is wired.
                stockVH.mListReservationLayout.setBackgroundResource(R.drawable.round);

                setReserveRequestButton(stockVH, stockData);

                // 押していなかったらリクエストボタンを表示
                stockVH.mListCalendarLayout.setVisibility(View.GONE);
                stockVH.mListReservationLayout.setVisibility(View.VISIBLE);
                stockVH.mTvNoReservation.setVisibility(View.GONE);
            } else {
                // 押していたらカレンダーかメッセージを表示

                if (reserveStatusDataClient == null) {
                    // 予約可能店舗がなければメッセージを表示
                    stockVH.mTvNoReservation.setVisibility(View.VISIBLE);
                    stockVH.mListCalendarLayout.setVisibility(View.GONE);
                    stockVH.mListReservationLayout.setVisibility(View.GONE);
                } else {
                    stockVH.mListCalendarLayout.setVisibility(View.VISIBLE);
                    stockVH.mListReservationLayout.setVisibility(View.GONE);
                    stockVH.mTvNoReservation.setVisibility(View.GONE);

                    // 予約可能店舗があれば、ClientカレンダーとStockカレンダーを表示
                    // カレンダーはどちらもreserveStatusData.getReserveStatusDayinfo()を見て作る

                    // 来店予約カレンダーが表示できないとき
                    if (isEmptyReserveStatusDayinfo(reserveStatusDataClient)) {
                        // With no days to show, the client calendar is replaced by its zero label.
                        stockVH.mClientZero.setVisibility(View.VISIBLE);
                        stockVH.mClientCalendarLayout.setVisibility(View.GONE);
                    } else {
                        stockVH.mClientZero.setVisibility(View.GONE);
                        stockVH.mClientCalendarLayout.setVisibility(View.VISIBLE);
                    }

                    // The test-drive and online-talk sections decide their own visibility from
                    // their data. setCalendarButton then fills the day cells that can be shown.
                    setDisplayLayoutTestDriverReserve(stockVH, stockData, reserveStatusDataTestDrive);
                    setDisplayLayoutOnlineBusinessTalkReserve(stockVH, stockData, reserveStatusDataOnlineBusinessTalk);
                    setCalendarButton(stockVH, stockData, reserveStatusDataClient, reserveStatusDataTestDrive, reserveStatusDataOnlineBusinessTalk);
                }
            }
        } else {
            stockVH.mListReservationCalendarLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The header text mentions testing whenever the row allows a test drive or a test ride.
     */
    private void setTextIconReserve(@NonNull final StockViewHolder stockVH, @NonNull StockListRowViewModel stockData) {
        if (stockData.isReserveTestDrive() || stockData.isReserveTestRide()) {
            stockVH.mIconText.setText(R.string.reservation_type_coming_to_store_and_test);
        } else {
            stockVH.mIconText.setText(R.string.reservation_type_coming_to_store);
        }
    }

    /**
     * Null data hides the label, the zero label and the calendar together. Otherwise a test drive
     * takes precedence over a test ride for the label text, and an empty day list shows the zero
     * label instead of the calendar.
     */
    private void setDisplayLayoutTestDriverReserve(@NonNull final StockViewHolder stockVH, @NonNull StockListRowViewModel stockData, @Nullable ReserveStatusData data) {
        if (data == null) {
            stockVH.mTestDrive.setVisibility(View.GONE);
            stockVH.mTestZero.setVisibility(View.GONE);
            stockVH.mTestDriveCalendarLayout.setVisibility(View.GONE);
            return;
        }

        if (stockData.isReserveTestDrive()) {

            stockVH.mTestDrive.setVisibility(View.VISIBLE);
            stockVH.mTestDrive.setText(R.string.online_calendar_test_drive);

            // 試乗予約カレンダーが表示できないとき
            if (isEmptyReserveStatusDayinfo(data)) {
                stockVH.mTestZero.setVisibility(View.VISIBLE);
                stockVH.mTestDriveCalendarLayout.setVisibility(View.GONE);
            } else {
                stockVH.mTestZero.setVisibility(View.GONE);
                stockVH.mTestDriveCalendarLayout.setVisibility(View.VISIBLE);
            }

        } else if (stockData.isReserveTestRide()) {
            stockVH.mTestDrive.setVisibility(View.VISIBLE);
            stockVH.mTestDrive.setText(R.string.online_calendar_test_ride);

            // 試乗予約カレンダーが表示できないとき
            if (isEmptyReserveStatusDayinfo(data)) {
                stockVH.mTestZero.setVisibility(View.VISIBLE);
                stockVH.mTestDriveCalendarLayout.setVisibility(View.GONE);
            } else {
                stockVH.mTestZero.setVisibility(View.GONE);
                stockVH.mTestDriveCalendarLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The section is hidden unless the row allows online business talks and data exists. An empty
     * day list then shows the zero label instead of the calendar.
     */
    private void setDisplayLayoutOnlineBusinessTalkReserve(@NonNull final StockViewHolder stockVH, @NonNull StockListRowViewModel stockData, @Nullable ReserveStatusData data) {

        if (!stockData.isReserveOnlineBusinessTalk() || data == null) {
            stockVH.mOnlineBusinessTalkLabel.setVisibility(View.GONE);
            stockVH.mOnlineBusinessTalkZeroLabel.setVisibility(View.GONE);
            stockVH.mOnlineBusinessTalkCalendarLayout.setVisibility(View.GONE);
            return;
        }

        stockVH.mOnlineBusinessTalkLabel.setVisibility(View.VISIBLE);
        stockVH.mOnlineBusinessTalkLabel.setText(R.string.online_calendar_online_business_talk);

        if (isEmptyReserveStatusDayinfo(data)) {
            stockVH.mOnlineBusinessTalkZeroLabel.setVisibility(View.VISIBLE);
            stockVH.mOnlineBusinessTalkCalendarLayout.setVisibility(View.GONE);
        } else {
            stockVH.mOnlineBusinessTalkZeroLabel.setVisibility(View.GONE);
            stockVH.mOnlineBusinessTalkCalendarLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Wires the request button, which starts one reservation lookup per stock. The listener reads
     * the row again from the view's tag, so it always acts on the row currently bound to that
     * button.
     */
    private void setReserveRequestButton(final StockViewHolder stockVH, final StockListRowViewModel stockData) {
        if (stockData.isPickup()) return;

        stockVH.mReserveButton.setTag(stockData);
        stockVH.mReserveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!OneClickUtil.isClickEvent()) return;

                // Returns after onDestroy has cleared the data source, because the screen name is
                // needed below.
                if (v == null || mDataSource == null) return;

                final StockListRowViewModel stockData = (StockListRowViewModel) v.getTag();
                if (stockData == null || !stockData.isReserveClient()) {
                    // 予約確認可能店舗のみ、対応する。
                    return;
                }

                // The custom dimensions go in slots 2 and 3, holding the stock id and the client
                // id for the analytics event.
                SparseArray<String> customDimensMap = new SparseArray<String>();
                customDimensMap.append(2, stockData.getStockId());
                customDimensMap.append(3, stockData.getClientId());

                String screenName = mDataSource.screenName();
                GAHelper.sendEventAndCustomDimensions(v.getContext(), screenName, "SP_btnReserve",
                        "search", "detail", customDimensMap);

                ReproUtil.track(ReproEvent.InformationAvailability);

                // Recreated here because onDestroy may have cleared it while the button was still
                // on screen.
                if (mReserveConditionDataListController == null) {
                    mReserveConditionDataListController = new ReserveConditionDataListController();
                }

                // The analytics and tracking calls above run on every tap, but a lookup starts
                // only when none is already running for this stock.
                final String stockId = stockData.getStockId();
                if (!isStockRequestReserve(stockId)) {
                    saveStockIdRequestReserve(stockId);
                    // Set before the lookup starts, so any rebind switches the row from the
                    // request button to the calendar or message state. The callback redraws and
                    // then releases the stock id.
                    stockData.setClickedReservation(true);
                    // 予約状況を取得する
                    mReserveConditionDataListController.getReservations(stockData, new AllRequestReserveFinishListener() {
                        @Override
                        public void allRequestFinish() {
                            notifyDataSetChanged();
                            deleteStockIdRequestReserve(stockId);
                        }
                    });
                }
            }
        });

    }

    /**
     * Linear search. Because ids are added only when absent, each stock appears at most once.
     */
    private boolean isStockRequestReserve(String stockId) {
        return mListStockIdRequestReserve != null && mListStockIdRequestReserve.contains(stockId);
    }

    private void saveStockIdRequestReserve(String stockId) {
        if (mListStockIdRequestReserve == null) {
            mListStockIdRequestReserve = new ArrayList<String>();
        }

        mListStockIdRequestReserve.add(stockId);
    }

    /**
     * remove(Object) drops the single entry for the id, and it does nothing if the id is not in
     * the list.
     */
    private void deleteStockIdRequestReserve(String stockId) {
        if (mListStockIdRequestReserve != null) {
            mListStockIdRequestReserve.remove(stockId);
        }
    }

    /**
     * The client and online-talk calendars are always attempted. The test calendar is filled as a
     * drive or a ride depending on the flags, and it is left alone when neither flag is set.
     */
    private void setCalendarButton(StockViewHolder stockVH, StockListRowViewModel stockData, @Nullable ReserveStatusData clientReserve, @Nullable ReserveStatusData testDrivePatternList, @Nullable ReserveStatusData onlineBusinessTalkPatternList) {

        if (stockData.isPickup()) return;

        setCalendarReserve(stockVH.mClientCalendar, stockData, clientReserve, StockReserveKind.ComingToStore);
        if (stockData.isReserveTestDrive()) {
            setCalendarReserve(stockVH.mTestDriveCalendar, stockData, testDrivePatternList, StockReserveKind.TestDrive);
        } else if (stockData.isReserveTestRide()) {
            setCalendarReserve(stockVH.mTestDriveCalendar, stockData, testDrivePatternList, StockReserveKind.TestRide);
        }
        setCalendarReserve(stockVH.mOnlineBusinessTalkCalendar, stockData, onlineBusinessTalkPatternList, StockReserveKind.OnlineBusinessTalk);
    }

    /**
     * Fills the first seven day cells and gives each one a click handler. Null or empty data does
     * nothing. Otherwise both the day array and calendarViews must hold at least seven entries; a
     * null day is still passed to setData, but taps on it are ignored.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    public void setCalendarReserve(@NonNull final StockViewHolder.CalendarView[] calendarViews, @NonNull final StockListRowViewModel stockData, @Nullable ReserveStatusData reserveStatusData, @NonNull StockReserveKind reserveKind) {
        if (reserveStatusData == null || isEmptyReserveStatusDayinfo(reserveStatusData)) {
            return;
        }

        for (int i = 0; i < 7; i++) {
            final ReserveStatusDayinfo reserveStatusDayinfo = reserveStatusData.getReserveStatusDayinfo()[i];

            calendarViews[i].setData(reserveStatusDayinfo);
            calendarViews[i].mBase.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v == null || reserveStatusDayinfo == null || !OneClickUtil.isClickEvent())
                        return;

                    onClickCalendarReserve(v, stockData, reserveStatusDayinfo, reserveKind);
                }
            });
        }
    }

    /**
     * Sends the reserve event and then asks CcidManager for the CCId in the background. The
     * reservation page opens either way; if the request fails it opens with a null CCId.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    public void onClickCalendarReserve(@NonNull View v, @NonNull StockListRowViewModel stockData, @NonNull ReserveStatusDayinfo reserveStatusDayinfo, @NonNull StockReserveKind reserveKind) {
        if (mDataSource == null) return;

        SparseArray<String> customDimensMap = new SparseArray<String>();
        customDimensMap.append(2, stockData.getStockId());
        customDimensMap.append(3, stockData.getClientId());

        String screenName = mDataSource.screenName();
        final Context context = v.getContext();
        GAHelper.sendEventAndCustomDimensions(context, screenName, "SP_btnReserve",
                "search", "detail", customDimensMap);

        CcidManager.getInstance(context).getCCid(new CcidManager.CcidRequestListener() {
            @Override
            public void success(String statusCode, String memberId, Request request, String CCId, String clientId, long timeLimit) {

                openReservationPage(context, reserveStatusDayinfo, stockData, CCId, reserveKind);
            }

            @Override
            public void error(String errorMessage, Request request, Exception e) {
                openReservationPage(context, reserveStatusDayinfo, stockData, null, reserveKind);
            }
        });
    }

    /**
     * Runs from the CCId callback, so the context may no longer be usable. Anything other than a
     * MainActivity returns, and so do monkey-test runs, before any navigation.
     */
    private void openReservationPage(@Nullable final Context context, ReserveStatusDayinfo reserveStatusDayinfo, final StockListRowViewModel stockData, @Nullable String CCId, @NonNull StockReserveKind reserveKind) {
        // クライアントID、グーカーID、在庫管理番号、日付（設定された場合のみ）、CCIDから予約ページのURLを組み立てる

        if (context == null || !(context instanceof MainActivity)) return;

        if (AppConst.isMonkeyTest()) return;

        // Without a network, the user gets the offline dialog and nothing opens.
        if (!ConnectivityUtil.isNetworkConnected(context)) {
            ConnectivityUtil.notNetworkDialog((Activity) context);
            return;
        }

        // 不正な値は送らないように分ける
        String request = null;
        // The URL carries the reservation kind, the client id, the car id, the stock id and the
        // CCId, plus the day only when one is given. With no stock data no URL is built and
        // nothing opens.
        if (stockData != null) {
            OnlineReservationUrlBuilder builder = new OnlineReservationUrlBuilder(reserveKind)
                    .clientId(stockData.getClientId())
                    .gooCarId(stockData.getGooCarId())
                    .stockId(stockData.getStockId())
                    .ccId(CCId);

            if (reserveStatusDayinfo != null) {
                builder.day(reserveStatusDayinfo.getDay());
            }

            request = builder.build();
        }

        if (request != null) {
            Transit.with(((MainActivity) context).getSupportFragmentManager(), R.id.fragment_container)
                    .webView(request, true)
                    .commit();
        }
    }

    /**
     * Null and zero-length day arrays both count as empty. Callers then show the zero label or
     * skip filling the calendar.
     */
    private boolean isEmptyReserveStatusDayinfo(@NonNull ReserveStatusData reserveStatusData) {
        return reserveStatusData.getReserveStatusDayinfo() == null || reserveStatusData.getReserveStatusDayinfo().length == 0;
    }

    /**
     * Shows a confirmation dialog, and only the yes answer stores the converted stock through
     * StockDataBaseController. The analytics event is sent on the tap itself, whatever the user
     * answers, with "client" for shop-stock lists and "search" otherwise.
     */
    private View.OnClickListener mCallClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!OneClickUtil.isClickEvent()) return;

            final StockListRowViewModel stockData = (StockListRowViewModel) v.getTag();
            Context context = v.getContext();
            CallHelper.showConfirmFreeCallDialog(context, stockData, new CallHelper.TapYesListener() {
                @Override
                public void onClick(DialogInterface dialog, String callLog) {
                    StockDataBaseController.add(103, new StockConverter().toConvert(stockData), true);
                }
            });

            String gaButtonAction = mDataSource.getStockType().isShopStock() ? "client" : "search";
            GAHelper.sendEvent_DMP(context, mDataSource.screenName(),
                    "SP_btnCallNote", gaButtonAction, "detail", stockData.getStockId(), stockData.getClientId());
        }
    };

    /**
     * Toggles the tapped stock in the favorites store. Removal redraws at once. Adding needs free
     * room: it animates the icon toward the my-page tab, stores the stock and redraws both now and
     * when the animation ends. When the store is full, an alert is shown instead.
     */
    private View.OnClickListener mFavoriteClick = new View.OnClickListener() {
        public void onClick(View v) {
            if (!OneClickUtil.isClickEvent()) return;

            final StockListRowViewModel viewModel = (StockListRowViewModel) v.getTag();
            String screenName = mDataSource.screenName(true);
            String gaAction = mDataSource.gaFavoriteAction();
            RealmManager realmManager = RealmManager.FAVORITE;
            if (realmManager.has(viewModel.getStockId())) {
                realmManager.delete(viewModel.getStockId());
                notifyDataSetChanged();
                GAHelper.sendEvent_DMP(v.getContext(), screenName, "SP_btnCompare_off", gaAction, "detail", viewModel.getStockId(), viewModel.getClientId());
                ReproUtil.track(ReproEvent.TapRemoveFavorite);
            } else if (realmManager.canAdd()) {
                // The cast needs the view's context to be an Activity, and that Activity's layout
                // must contain mypage_tab_mypage for the animation target.
                GooAnimationUtil.translateAnimation(v, ((Activity) v.getContext()).findViewById(R.id.mypage_tab_mypage),
                        new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                notifyDataSetChanged();
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });

                realmManager.add(new StockConverter().toConvert(viewModel));

                notifyDataSetChanged();
                GAHelper.sendEvent_DMP(v.getContext(), screenName, "SP_btnCompare_on", gaAction, "detail", viewModel.getStockId(), viewModel.getClientId());
                ReproUtil.trackProperty(ReproEvent.TapFavorite, viewModel.createReproProperties());
            } else {
                MyGlobalAlertDialogHelper.createFavoriteFullAlertDialog(v.getContext()).show();
            }
        }
    };

}
