/*
 * A horizontal header bar for car stock lists, holding modify, narrow, sort, display-switch and
 * compare buttons. init inflates the bar hidden, then routes every child click through one handler
 * to an OnStockHeaderListener, logging analytics on the way. settingHeader stores the stock type
 * and sort position, which later decide which buttons show and which row the sort popup marks. The
 * sort popup is built on the first sort tap and reused afterwards; the row picked there is sent
 * back as a StockSortType and its position.
 */
package jp.co.calvadex.GooUCSearch.views.librarys;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import java.util.HashMap;

import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.config.AppConfig;
import jp.co.calvadex.GooUCSearch.enums.ReproEvent;
import jp.co.calvadex.GooUCSearch.util.GAHelper;
import jp.co.calvadex.GooUCSearch.util.ReproUtil;
import jp.co.calvadex.GooUCSearch.util.StockSortTypeManager;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.search.OnStockHeaderListener;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.search.SortAdapter;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.search.type.StockSortType;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.search.type.StockType;

/**
 * 在庫一覧のヘッダーのViewGroup
 */
public class StockListHeaderView extends BaseView {

    /**
     * Defaults to SEARCH until settingHeader runs, and may be null after it; the sort popup then
     * keeps whatever mSelectPosition already holds.
     */
    @Nullable
    private StockType mStockType = StockType.SEARCH;

    private
    @Nullable
    OnStockHeaderListener mListener;
    private
    @Nullable
    ListPopupWindow mListPopupWindow;
    /**
     * Index of the selected sort row, also read as a StockSortType ordinal. It is set by
     * settingHeader, by a popup pick, or from the stored sort each time the popup opens.
     */
    private int mSelectPosition;
    private
    @Nullable
    HorizontalImageTextButton mModifyButton;

    public StockListHeaderView(Context context) {
        super(context);
    }

    public StockListHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StockListHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setListener(@Nullable OnStockHeaderListener listener) {
        mListener = listener;
    }

    private boolean isListenerCheck() {
        return mListener != null;
    }

    @Override
    public void init(AttributeSet attrs) {
        // The bar starts GONE, so some caller must make it visible. The padding of 5 is in raw
        // pixels, as setPadding takes pixels.
        setOrientation(HORIZONTAL);
        setBackgroundColor(ContextCompat.getColor(mContext, R.color.detail_background_color));
        setVisibility(GONE);
        int padding = 5;
        setPadding(0, padding, 0, padding);
        mergeView(R.layout.stock_header);
        mModifyButton = (HorizontalImageTextButton) findViewById(R.id.stock_modify);

        // 全てのViewにclickイベントを設定
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a listener every tap is dropped, including the sort tap, so the popup
                // never opens.
                if (!isListenerCheck()) {
                    return;
                }

                switch (view.getId()) {
                    case R.id.stock_modify:
                        HorizontalImageTextButton button = (HorizontalImageTextButton) view;
                        // Passes the button's selected state as it is at tap time. The state is
                        // changed only through setSelectModifyButton.
                        mListener.onClickModify(button.isSelected());
                        break;
                    case R.id.stock_narrow:
                        ReproUtil.track(ReproEvent.ResultsNarrow);
                        GAHelper.sendScreenEvent_DMP(mContext, "search_condition");
                        mListener.onClickNarrow();
                        break;
                    case R.id.stock_sort:
                        showSortPopupWindow(view);
                        break;
                    case R.id.stock_change:
                        // Maps the next display type to a label for tracking: 0, 1 and 2 each get
                        // a label, and any other value is tracked with an empty string.
                        int dispType = AppConfig.getInstance().getNextDispType(mContext);
                        String dispTypeName = "";
                        if (dispType == 0) {
                            dispTypeName = "リスト表示";
                        } else if (dispType == 1) {
                            dispTypeName = "サムネイル表示";
                        } else if (dispType == 2) {
                            dispTypeName = "写真拡大表示";
                        }
                        ReproUtil.track(ReproEvent.ResultsSwitchDisp, dispTypeName);
                        mListener.onClickChange();
                        break;
                    case R.id.stock_compare:
                        mListener.onClickCompare();
                        break;
                }
            }
        };

        // Only direct children get the handler, and ids not named in the switch are ignored.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnClickListener(onClickListener);
        }
    }

    /**
     * ソートのポップアップ表示
     *
     * @param view ソートボタン
     */
    private void showSortPopupWindow(View view) {
        // ListPopupWindowのインスタンス生成
        if (mListPopupWindow == null) {
            SortAdapter adapter = new SortAdapter();
            View v = mLayoutInflater.inflate(R.layout.sort_header, null);
            // The anchor, adapter and isScrollLayout() are captured once here. A later
            // settingHeader call with another type does not change the scroll layout of the popup
            // that already exists.
            mListPopupWindow = new ListPopupWindow(
                    mContext, view, v, adapter, isScrollLayout(), (parent, view1, position, id) -> {
                // ポップアップを消す
                mListPopupWindow.dismiss();

                if (!isListenerCheck()) {
                    return;
                }

                mSelectPosition = position;
                // The row position is read as an enum ordinal, the reverse of the ordinal-to-row
                // mapping below. A position with no matching type is stored but not reported.
                StockSortType type = StockSortType.valueOf(position);
                if (type == null) {
                    return;
                }
                // repro track関数
                HashMap<String, Object> keys = new HashMap<>();
                keys.put("並び替え種類", type.getTitle());
                ReproUtil.trackProperty(ReproEvent.TapSort, keys);

                // 選択されたソートを通知
                mListener.onClickSort(type, position);
            });
        }

        // Only SEARCH, KEYWORD, ESTIMATE and FAVORITE read a stored sort. Any other type, such as
        // SHOP_STOCK, leaves mSelectPosition unchanged.
        StockSortType sortType = null;
        if (mStockType == null) {
            // No stock type: the earlier position stays.
        } else if (mStockType.isSearch()) {
            sortType = StockSortTypeManager.getInstance().getStockSortTypeSearch();
        } else if (mStockType.isKeyword()) {
            sortType = StockSortTypeManager.getInstance().getStockSortTypeKeyword();
        } else if (mStockType.isEstimate()) {
            sortType = StockSortTypeManager.getInstance().getStockSortTypeEstimated();
        } else if (mStockType.isFavorite()) {
            sortType = StockSortTypeManager.getInstance().getStockSortTypeFavorite();
        }

        if (sortType != null) {
            // A synced sort is shown as the NORMAL row. For example, a stored sort with
            // isSyncSort() true marks row NORMAL.ordinal() rather than its own ordinal.
            if (sortType.isSyncSort()) {
                mSelectPosition = StockSortType.NORMAL.ordinal();
            } else {
                mSelectPosition = sortType.ordinal();
            }
        }

        ListAdapter baseAdapter = mListPopupWindow.getListView().getAdapter();
        // ヘッダー付きの場合、adapterを取得時に、ラップされる。
        if (baseAdapter instanceof HeaderViewListAdapter) {
            ListAdapter wrappedAdapter = ((HeaderViewListAdapter) baseAdapter).getWrappedAdapter();
            if (wrappedAdapter instanceof SortAdapter) {
                SortAdapter sortAdapter = (SortAdapter) wrappedAdapter;
                // ソートの検索条件からダイアログの選択位置を決める。
                sortAdapter.setSelectPosition(mSelectPosition);
            }
        }
        // ポップアップ表示
        mListPopupWindow.show();
    }


    private boolean isScrollLayout() {
        // SHOP_STOCK, SEARCH, ESTIMATE and KEYWORD get the scroll layout. FAVORITE, null and any
        // other type do not.
        boolean isScroll = mStockType == StockType.SHOP_STOCK
                || mStockType == StockType.SEARCH
                || mStockType == StockType.ESTIMATE
                || mStockType == StockType.KEYWORD;
        return isScroll;
    }

    /**
     * ヘッダーの設定を行う
     *
     * @param stockType      StockType
     * @param selectPosition ソートの選択位置
     */
    public void settingHeader(@Nullable StockType stockType, int selectPosition) {
        mStockType = stockType;
        mSelectPosition = selectPosition;
        // Only FAVORITE and ESTIMATE change button visibility here. Any other type keeps the
        // layout defaults or whatever an earlier call set.
        if (mStockType == StockType.FAVORITE) {
            settingFavorite();
        } else if (mStockType == StockType.ESTIMATE) {
            settingEstimate();
        }
    }

    // お気に入りは絞込ボタンと表示切替ボタン無し
    private void settingFavorite() {
        findViewById(R.id.stock_narrow).setVisibility(GONE);
        findViewById(R.id.stock_change).setVisibility(GONE);
        findViewById(R.id.stock_modify).setVisibility(VISIBLE);
        findViewById(R.id.stock_compare).setVisibility(VISIBLE);
    }

    /**
     * 新着在庫用のヘッダー
     */
    public void settingNewCar() {
        // INVISIBLE keeps the space of the sort and narrow buttons, so the remaining buttons stay
        // in place, while the display-switch button is removed with GONE.
        findViewById(R.id.stock_sort).setVisibility(INVISIBLE);
        findViewById(R.id.stock_narrow).setVisibility(INVISIBLE);
        findViewById(R.id.stock_change).setVisibility(GONE);
        findViewById(R.id.stock_modify).setVisibility(VISIBLE);
    }

    // 見積もり一覧は絞込ボタン無し
    private void settingEstimate() {
        findViewById(R.id.stock_sort).setVisibility(VISIBLE);
        findViewById(R.id.stock_narrow).setVisibility(INVISIBLE);
        findViewById(R.id.stock_change).setVisibility(VISIBLE);
    }

    public void setSelectModifyButton(boolean selected) {
        // Relies on init having found the stock_modify view, so it must be called after init.
        mModifyButton.setSelected(selected);
    }
}
