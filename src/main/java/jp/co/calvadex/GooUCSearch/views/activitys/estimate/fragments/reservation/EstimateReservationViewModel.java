/*
 * Backs the visit-reservation comment step of the estimate flow. It builds one row per distinct
 * shop among the estimate's stocks and keeps each shop's comment in a map that the rows write
 * into. Both maps are handed to the adapter once in initView and then refilled in place. Call
 * initView first, then createDisplayData, then updateViews to show the new rows. getCommentMap
 * returns the same live map the rows edit.
 */
package jp.co.calvadex.GooUCSearch.views.activitys.estimate.fragments.reservation;

import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.models.EstimateModel;
import jp.co.calvadex.GooUCSearch.models.StockDetailModel;
import jp.co.calvadex.GooUCSearch.old.model.ShopData;
import jp.co.calvadex.GooUCSearch.views.activitys.estimate.fragments.EstimateBaseViewModel;

/**
 * 来店予約のコメント入力画面。見積り対象の在庫の店舗ごとに1行、コメント欄を出す。
 */
public class EstimateReservationViewModel extends EstimateBaseViewModel {

    private ListView mListView;
    private final EstimateReservationAdapter mAdapter = new EstimateReservationAdapter();
    /** 店舗(client_id)ごとの店舗情報。在庫の並び順を保つ */
    private final Map<String, ShopData> mMapShop = new LinkedHashMap<>();
    /** 店舗(client_id)ごとのコメント。行への入力がそのまま書き込まれる */
    private HashMap<String, String> mMapComment = new HashMap<>();

    public View initView(LayoutInflater inflater, @Nullable ViewGroup container) {
        view = inflater.inflate(R.layout.fragment_estimate_reservation, container, false);
        mListView = (ListView) view.findViewById(R.id.list_view);
        // Lets the comment fields inside the rows take focus so they can be edited.
        mListView.setItemsCanFocus(true);
        mAdapter.setShopInfo(mMapShop, mMapComment);
        mListView.setAdapter(mAdapter);
        return view;
    }

    public void setOnBackEvent(View.OnClickListener listener) {
        // Uses the view created in initView, so this setter and the listener setters below need
        // initView to have run.
        view.findViewById(R.id.transit_back).setOnClickListener(listener);
    }

    public void setOnNextEvent(View.OnClickListener listener) {
        view.findViewById(R.id.transit_next).setOnClickListener(listener);
    }

    public void setListViewScrollEvent(AbsListView.OnScrollListener listener) {
        mListView.setOnScrollListener(listener);
    }

    public void setListViewTouchEvent(View.OnTouchListener listener) {
        mListView.setOnTouchListener(listener);
    }

    /**
     * 見積りモデルの在庫から店舗一覧を作り、保存済みのコメントを引き継ぐ。null なら空にする。
     */
    public void createDisplayData(@Nullable EstimateModel estimateModel) {
        // The maps are cleared, not replaced, so the adapter's references stay valid.
        mMapShop.clear();
        mMapComment.clear();
        if (estimateModel == null) {
            return;
        }
        for (StockDetailModel stock : estimateModel.getStocks()) {
            String clientId = stock.getClientId();
            // Stocks without a client id are skipped, and a shop with several stocks gets one row;
            // for example, stocks for A, B, A give rows A then B.
            if (clientId == null || mMapShop.containsKey(clientId)) {
                continue;
            }
            try {
                JSONObject json = new JSONObject();
                json.put("shop_name", stock.getClientName());
                // Null addresses become "" so both address keys are present in the shop JSON.
                json.put("owner_addr1", stock.getAddress1() == null ? "" : stock.getAddress1());
                json.put("owner_addr2", stock.getAddress2() == null ? "" : stock.getAddress2());
                mMapShop.put(clientId, ShopData.parseFromJSON(json));
            } catch (JSONException e) {
                // A shop whose data cannot be built gets neither a row nor a comment entry.
                continue;
            }
            // Saved comments are reused by client id; a shop without one starts empty.
            String comment = estimateModel.getComingToStoreTexts().get(clientId);
            mMapComment.put(clientId, comment == null ? "" : comment);
        }
    }

    public HashMap<String, String> getCommentMap() {
        return mMapComment;
    }

    public void setDisplayInputError(boolean isDisplay) {
        mAdapter.setDisplayInputError(isDisplay);
    }

    public void updateViews() {
        mAdapter.notifyDataSetChanged();
    }
}
