/*
 * Shows one stock record's favorite and estimate buttons on a slide, and turns taps on them into
 * analytics and app events. onCreateView takes the model from saved state or from the arguments
 * set by newInstance, then updateView draws both buttons. The favorite button's look comes from
 * whether RealmManager.FAVORITE holds the stock id, and the estimate button's look comes from the
 * model's estimate type and sold-out flag. Taps reach favoriteClick, which posts StockDetailEvent
 * values on the EventBus, or estimateClick, which opens the estimate screen only when the network
 * is up. Every update and click method does nothing until both mActivity and the model are
 * non-null.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.cars.detail;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.connectors.realm.RealmManager;
import jp.co.calvadex.GooUCSearch.enums.EstimateType;
import jp.co.calvadex.GooUCSearch.enums.ReproEvent;
import jp.co.calvadex.GooUCSearch.enums.StockEstimateType;
import jp.co.calvadex.GooUCSearch.models.StockDetailModel;
import jp.co.calvadex.GooUCSearch.models.StockImage;
import jp.co.calvadex.GooUCSearch.util.ConnectivityUtil;
import jp.co.calvadex.GooUCSearch.util.EstimateHelper;
import jp.co.calvadex.GooUCSearch.util.GAHelper;
import jp.co.calvadex.GooUCSearch.util.ReproUtil;
import jp.co.calvadex.GooUCSearch.util.StockHelper;
import jp.co.calvadex.GooUCSearch.views.fragments.BaseFragment;

/**
 * 車種Top画面のスライドに表示されるFragement
 */
public class SlideSayThanksFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Null until onCreateView reads it from saved state or arguments, and stays null if neither
     * holds the key; each update and click method returns early while it is null.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    @Nullable
    public StockDetailModel mStockDetailModel;

    /**
     * Bound in initialView during onCreateView, so updateFavorite and updateEstimation must not
     * run before the view exists.
     */
    private ImageView imgFavorite;
    private TextView tvFavorite;
    private TextView tvEstimation;
    private View btnFavorite;
    private View btnEstimation;

    /**
     * The same key is used in the arguments bundle and in the saved instance state bundle.
     */
    public static final String STOCK_DETAIL_MODEL = "stock_detail_model";

    /**
     * The model goes into the arguments as a Serializable, so the fragment can be recreated by the
     * framework without a constructor argument and still find its stock.
     */
    public static SlideSayThanksFragment newInstance(StockDetailModel stockDetailModel) {
        SlideSayThanksFragment fragment = new SlideSayThanksFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(STOCK_DETAIL_MODEL, stockDetailModel);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Empty body: becoming the current slide does not refresh the buttons here.
     */
    @Override
    public void onCurrentFragment() {
    }

    @Override public View onCreateView(
            @NonNull LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false because the container adds the returned view itself.
        View view = inflater.inflate(R.layout.fragment_say_thanks, container, false);

        // Views must be bound before updateView runs, or its setters would hit null fields.
        initialView(view);

        // Saved state wins over the arguments whenever it contains the key.
        if (savedInstanceState != null && savedInstanceState.containsKey(STOCK_DETAIL_MODEL)) {
            mStockDetailModel = (StockDetailModel) savedInstanceState.getSerializable(STOCK_DETAIL_MODEL);
        } else {
            Bundle bundle = getArguments();
            if (bundle != null) {
                mStockDetailModel = (StockDetailModel) bundle.getSerializable(STOCK_DETAIL_MODEL);
            }
        }
        // When the activity or model is missing, updateView returns at once and the layout keeps
        // its default look.
        updateView();

        return view;
    }

    private void initialView(View view) {
        imgFavorite = (ImageView) view.findViewById(R.id.img_favorite);
        tvFavorite = (TextView) view.findViewById(R.id.tv_favorite);
        tvEstimation = (TextView) view.findViewById(R.id.tv_estimate);
        btnFavorite = view.findViewById(R.id.ln_favorite);
        btnEstimation = view.findViewById(R.id.ln_estimate);

        // Both buttons share this fragment as their listener, and onClick tells them apart by view
        // id.
        view.findViewById(R.id.ln_favorite).setOnClickListener(this);
        view.findViewById(R.id.ln_estimate).setOnClickListener(this);
    }

    public void updateView() {
        updateFavorite();
        updateEstimation();
    }

    /**
     * Picks one of two looks (icon, background, label, text color) by checking the stock id in
     * RealmManager.FAVORITE; it is not called again after a tap here, so it shows the new state
     * only when updateView is called again.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    public void updateFavorite() {
        // 未選択
        if (mActivity == null || mStockDetailModel == null) {
            return;
        }
        // お気に入りに登録されているか
        if (RealmManager.FAVORITE.has(mStockDetailModel.getStockId())) {

            imgFavorite.setImageResource(R.drawable.ic_slide_favorite_on);
            btnFavorite.setBackgroundResource(R.drawable.bg_slide_favorite_off_button);

            tvFavorite.setText(R.string.favorite_added);
            tvFavorite.setTextColor(ContextCompat.getColor(mActivity, R.color.slide_favorite_on));
        } else {
            imgFavorite.setImageResource(R.drawable.ic_slide_favorite_off);
            btnFavorite.setBackgroundResource(R.drawable.bg_slide_favorite_on_button);

            tvFavorite.setText(R.string.favorite);
            tvFavorite.setTextColor(ContextCompat.getColor(mActivity, R.color.slide_favorite_off));
        }
    }

    /**
     * 見積もり系設定
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    public void updateEstimation() {
        // アクティビティが取得できない場合もしくは選択されていない場合
        if (mActivity == null || mStockDetailModel == null) {
            return;
        }
        // 車種データが販売終了 true or false
        boolean soldoutFlg = mStockDetailModel.isSoldoutFlg();
        // An int code that StockEstimateType interprets as none, auto-reply or another type.
        int estimateType = mStockDetailModel.getEstimateType();

        // INVISIBLE keeps the button's space in the layout. A sold-out stock is hidden even when
        // its type is auto-reply.
        if (StockEstimateType.isNone(estimateType) || soldoutFlg) {
            btnEstimation.setVisibility(View.INVISIBLE);
        } else {
            btnEstimation.setVisibility(View.VISIBLE);
            // The free-quote label is set first and replaced only for auto-reply, so every other
            // visible type shows the free-quote text.
            tvEstimation.setText(R.string.free_quote_estimation);
            if (StockEstimateType.isAutoReply(estimateType)) {
                tvEstimation.setText(R.string.speed_estimation);
            }
        }
    }

    /**
     * Any other id falls through and is ignored.
     */
    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ln_favorite:
                favoriteClick();
                break;
            case R.id.ln_estimate:
                estimateClick();
                break;
        }
    }

    /**
     * お気に入りの追加・削除
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    public void favoriteClick() {

        // When registered, analytics and a remove event are sent. Otherwise an add event is sent
        // even when canAdd is false, and only the analytics are skipped then. After either branch,
        // addFavoriteShowDialog is posted as well.
        if (mActivity == null || mStockDetailModel == null) {
            return;
        }

        // お気に入りに追加されてるか
        if (RealmManager.FAVORITE.has(mStockDetailModel.getStockId())) {
            GAHelper.sendEvent_DMP(mActivity, "spread", "SP_btnCompare_off", "spread",
                    "image_trailing", mStockDetailModel.getStockId(),
                    mStockDetailModel.getClientId());

            // remove FAVORITE
            ReproUtil.track(ReproEvent.TapRemoveFavorite);
            StockDetailEvent.deleteFavorite.send();
        } else { // お気に入りに追加
            if (RealmManager.FAVORITE.canAdd()) {
                GAHelper.sendEvent_DMP(mActivity, "spread", "SP_btnCompare_on", "spread",
                        "image_trailing", mStockDetailModel.getStockId(),
                        mStockDetailModel.getClientId());

                // fav
                ReproUtil.trackProperty(ReproEvent.TapFavorite,
                        mStockDetailModel.createReproProperties());
            }
            StockDetailEvent.addFavorite.send();
        }
        //show dialog
        StockDetailEvent.addFavoriteShowDialog.send();
    }

    /**
     * 無料見積もり
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    public void estimateClick() {

        if (mActivity == null || mStockDetailModel == null) {
            return;
        }

        // 最短見積りの場合
        if (StockEstimateType.isAutoReply(mStockDetailModel.getEstimateType())) {
            // 最短見積り
            ReproUtil.track(ReproEvent.SpeedEstimate);
        } else {
            // 無料見積り
            ReproUtil.track(ReproEvent.DetailEstimate);
        }
        // Sent before the connectivity check, so the tap is counted even when offline.
        GAHelper.sendEvent_DMP(mActivity, "spread", "SP_btnEstimate", "spread",
                "image_trailing", mStockDetailModel.getStockId(),
                mStockDetailModel.getClientId());

        // Online, it passes the stock id, the title and the first image URL to the estimate
        // screen, or an empty string when there are no images. Offline, it only shows the network
        // error dialog.
        if (ConnectivityUtil.isNetworkConnected(mActivity)) {
            // 無料見積り画面へ
            EstimateHelper.transitEstimate(mActivity,
                    mStockDetailModel.getStockId(),
                    StockHelper.getTitle(mStockDetailModel),
                    mStockDetailModel.getImages().isEmpty() ? ""
                            : ((StockImage) mStockDetailModel.getImages().get(0)).getImageUrl(), EstimateType.Estimate);
        } else {
            // 通信状態が悪い時アラートダイアログ
            ConnectivityUtil.notNetworkDialog(mActivity, R.string.network_error_notice_message);
        }
    }

}
