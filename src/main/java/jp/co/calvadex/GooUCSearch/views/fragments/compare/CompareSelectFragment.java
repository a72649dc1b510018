/*
 * Shows a comparison screen for the cars passed in the arguments under COMPARE_LIST. Each car gets
 * a header cell in a horizontal strip, and an expandable list of compare rows sits below.
 * onCreateView builds the headers from the argument rows and creates the data source with their
 * goocar ids, and onActivityCreated starts it with this fragment as callback. onSuccess and
 * onFailure then refresh the headers and adapter columns or offer a per-car retry. The compare
 * toolbar action enters edit mode, where picking exactly two cars enables a button that opens
 * TwoCompareFragment. Every registered horizontal scroll view shares one scrollX so they move
 * together.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.compare;

import android.os.Bundle;
import android.support.annotation.VisibleForTesting;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldarel.framework.connectors.ConnectorInterface;
import com.teldarel.framework.connectors.net.Failure;
import com.teldarel.framework.connectors.net.Success;

import java.util.ArrayList;
import java.util.List;

import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.connectors.realm.stock.Stock;
import jp.co.calvadex.GooUCSearch.connectors.realm.stock.StockConverter;
import jp.co.calvadex.GooUCSearch.enums.ReproEvent;
import jp.co.calvadex.GooUCSearch.eventbus.Title;
import jp.co.calvadex.GooUCSearch.eventbus.ToolbarItem;
import jp.co.calvadex.GooUCSearch.eventbus.ToolbarItemEvent;
import jp.co.calvadex.GooUCSearch.models.StockDetailModel;
import jp.co.calvadex.GooUCSearch.models.StockDetailResultModel;
import jp.co.calvadex.GooUCSearch.models.api.StockDetailConverter;
import jp.co.calvadex.GooUCSearch.old.model.CompareSelectRowModel;
import jp.co.calvadex.GooUCSearch.util.OneClickUtil;
import jp.co.calvadex.GooUCSearch.util.ReproUtil;
import jp.co.calvadex.GooUCSearch.views.fragments.BaseFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.Transit;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.search.model.StockListRowViewModel;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.search.model.StockListViewModel;
import jp.co.calvadex.GooUCSearch.views.librarys.ObserverHorizontalScrollView;

import org.jsoup.helper.StringUtil;

public class CompareSelectFragment extends BaseFragment implements CompareSelectEventListener, ConnectorInterface {

    /**
     * True while the selection checkboxes are shown; it decides whether sendEventBus adds CANCEL
     * or COMPARE, and whether setCompareButton shows the button.
     */
    private boolean isEditMode;
    public static final String COMPARE_LIST = "COMPARE_LIST";
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    /**
     * 上部のヘッダーコンテナを管理する
     *
     */
    public CompareSelectHeaderViewHolder[] mCompareSelectHeaderViewHolders;

    private TextView mCompareSelectButton;
    /**
     * Container whose visibility setCompareButton toggles, while the button inside is only enabled
     * or disabled.
     */
    private View mCompareSelectButtonContaner;
    /**
     * Every scroll view passed to addScrollEventListener; scrollItems sets each of them to
     * scrollX.
     */
    private ArrayList<ObserverHorizontalScrollView> mListViews;

    private CompareSelectAdapter mCompareSelectAdapter;

    private CompareSelectDataSource mDataSource;

    /**
     * Last horizontal offset reported by onScrollChanged, reapplied to all registered views by
     * scrollItems.
     */
    private int scrollX = 0;

    /**
     * Cleared the first time the vertical list reports its last item visible, after which onScroll
     * no longer calls scrollItems.
     */
    private boolean isNeedScroll = true;

    /**
     * Goocar ids whose result has arrived, whether matched or marked expired; onFailure skips
     * these so only unloaded headers offer a retry.
     */
    private final List<String> mLoadedGoocarIds = new ArrayList<>();
    /**
     * Exactly this many checked headers enable the compare button and mask the unchecked ones.
     */
    private static final int MAX_CHECK_COUNT = 2;

    public static CompareSelectFragment newInstance(Bundle bundle) {
        CompareSelectFragment fragment = new CompareSelectFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCurrentFragment() {
        sendEventBus();
        ReproUtil.track(ReproEvent.Compare);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        isEditMode = false;
        mListViews = new ArrayList<ObserverHorizontalScrollView>();

        View v = inflater.inflate(R.layout.fragment_compare_select, container, false);

        mCompareSelectButtonContaner = v.findViewById(R.id.compare_select_button_contaner);
        mCompareSelectButton = (TextView) v.findViewById(R.id.compare_select_button);
        mCompareSelectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps that OneClickUtil.isClickEvent rejects are ignored.
                if (!OneClickUtil.isClickEvent()) {
                    return;
                }

                StockDetailModel stockDetailModel1 = null;
                StockDetailModel stockDetailModel2 = null;
                CompareSelectRowModel[] compareModels1 = null;
                CompareSelectRowModel[] compareModels2 = null;

                // Walks headers in order; the first checked one fills slot 1, the second fills
                // slot 2 and ends the loop. For checks at indices 1 and 3, slot 1 takes header 1
                // with adapter rows 1, and slot 2 takes header 3 with adapter rows 3.
                for (int i = 0; i < mCompareSelectHeaderViewHolders.length; i++) {
                    CompareSelectHeaderViewHolder holder = mCompareSelectHeaderViewHolders[i];
                    if (holder.getCheckBox().isChecked()) {
                        if (stockDetailModel1 == null && compareModels1 == null) {
                            stockDetailModel1 = holder.getStockDetailModel();
                            compareModels1 = mCompareSelectAdapter.getCompareModels(i);
                            continue;
                        }

                        stockDetailModel2 = holder.getStockDetailModel();
                        compareModels2 = mCompareSelectAdapter.getCompareModels(i);
                        break;
                    }
                }

                // With fewer than two checked headers, or a null model or rows, the tap does
                // nothing.
                if (stockDetailModel1 != null && compareModels1 != null && stockDetailModel2 != null && compareModels2 != null) {
                    TwoCompareFragment fragment = TwoCompareFragment.newInstance(stockDetailModel1, compareModels1, stockDetailModel2, compareModels2);
                    doTransitFragment(fragment);
                }
            }
        });

        // 上部のヘッダーぶん準備
        ObserverHorizontalScrollView headerScrollView = (ObserverHorizontalScrollView) v.findViewById(R.id.compare_select_header_scroll);
        LinearLayout headerScrollContaner = (LinearLayout) v.findViewById(R.id.compare_select_header_layout);

        Bundle args = getArguments();

        // The arguments must carry a StockListViewModel under COMPARE_LIST, since
        // getListFromDataSource reads its rows directly.
        StockListViewModel viewModel = (StockListViewModel) args.getSerializable(COMPARE_LIST);

        /**
         * コンペの車の数
         */
        List<Stock> stockModels = getListFromDataSource(viewModel);

        // ヘッダー用のViewHolderをつくる
        mCompareSelectHeaderViewHolders = new CompareSelectHeaderViewHolder[stockModels.size()];

        // Puts a 1px white divider before every header but the first, so n cars give n-1 dividers.
        // Each header starts with data converted from the local Stock until the server details
        // arrive.
        for (int i = 0; i < stockModels.size(); i++) {
            if (i != 0) {
                View dividerView = new View(mActivity);
                dividerView.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.white));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT);
                dividerView.setLayoutParams(params);
                headerScrollContaner.addView(dividerView);
            }

            StockDetailModel albumModel = null;

            Stock stockModel = stockModels.get(i);
            StockDetailConverter stockDetailConverter = new StockDetailConverter();
            stockDetailConverter.parseFromFavorite(stockModel);
            albumModel = new StockDetailConverter().parseFromFavorite(stockModel);
            mCompareSelectHeaderViewHolders[i] = new CompareSelectHeaderViewHolder(mActivity);
            mCompareSelectHeaderViewHolders[i].set(albumModel);
            headerScrollContaner.addView(mCompareSelectHeaderViewHolders[i].getView());
        }
        // Registers the header strip so its scrolling reaches onScrollChanged.
        addScrollEventListener(headerScrollView);


        // 下部の比較項目リストぶんの準備
        ExpandableListView compareList = (ExpandableListView) v.findViewById(R.id.compare_select_list);
        mCompareSelectAdapter = new CompareSelectAdapter(this);
        compareList.setAdapter(mCompareSelectAdapter);

        // アコーディオン指定
        for (int i = 0; i < mCompareSelectAdapter.getGroupCount(); i++) {
            // Starts with every group expanded.
            compareList.expandGroup(i);
        }

        // Returning true consumes group clicks, so the groups can never be collapsed.
        compareList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long id) {
                return true;
            }
        });

        // 下部比較項目リストが縦スクロールしたら、上部横スクロールと同期させるための準備
        compareList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

                // Does nothing once syncing is turned off or while the list is empty.
                if (!isNeedScroll || totalItemCount == 0) {
                    return;
                }

                //　最下部まで表示されたとき
                if ((firstVisibleItem + visibleItemCount) >= totalItemCount && isNeedScroll) {
                    isNeedScroll = false;
                    return;
                }

                // Reapplies the stored horizontal offset to every registered view on each vertical
                // scroll callback.
                scrollItems();
            }
        });

        // One goocar id per header, in header order, for the data source request.
        List<String> stockDetailIdList = new ArrayList<>();
        for (CompareSelectHeaderViewHolder holder : mCompareSelectHeaderViewHolders) {
            stockDetailIdList.add(holder.getStockDetailModel().getGoocarId());
        }

        mDataSource = new CompareSelectDataSource(stockDetailIdList);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, because results update the headers and adapter created there.
        mDataSource.setup(this);
    }

    /**
     * Clears the toolbar, then sets the title, BACK, and either CANCEL in edit mode or COMPARE
     * otherwise; called when the fragment becomes current and on each mode switch.
     */
    private void sendEventBus() {
        resetEvent();
        Title.COMPARE.send();
        ToolbarItemEvent.ADD.send(ToolbarItem.BACK);
        ToolbarItemEvent.ADD.send(isEditMode ? ToolbarItem.CANCEL : ToolbarItem.COMPARE);
    }

    /**
     * スクロールイベントのパーサー
     * ImageView以外の、スクロールさせる部分のリスナーを追加する
     *
     * @param scrollView ObserverHorizontalScrollView
     */
    protected void addScrollEventListener(ObserverHorizontalScrollView scrollView) {
        if (scrollView == null) {
            return;
        }

        // A newly registered view adopts the first view's offset so it lines up at once.
        if (!mListViews.isEmpty()) {
            scrollView.setScrollX(mListViews.get(0).getScrollX());
        }

        mListViews.add(scrollView);
        scrollView.setOnScrollViewListener(this);
    }

    /**
     * 比較ボタンの表示非表示を行う
     *
     * @param visibility 表示非表示
     */
    private void setCompareButton(boolean visibility) {
        // The one-argument form always leaves the button disabled.
        setCompareButton(visibility, false);
    }

    /**
     * 比較ボタンの状態を設定する
     *
     * @param visibility 表示非表示
     * @param isCompare  比較ボタンを有効にするか
     */
    private void setCompareButton(boolean visibility, boolean isCompare) {
        // When shown, the button is enabled and red only if isCompare is true, otherwise disabled
        // and gray; when hidden, the whole container is GONE.
        if (visibility) {
            mCompareSelectButtonContaner.setVisibility(View.VISIBLE);
            mCompareSelectButton.setEnabled(isCompare);
            mCompareSelectButton.setTextColor(ContextCompat.getColor(isCompare ? mActivity : mActivity, isCompare ? R.color.red : R.color.gray));
        } else {
            mCompareSelectButtonContaner.setVisibility(View.GONE);
        }
    }

    @Override
    public void onScrollChanged(ObserverHorizontalScrollView sender, int x, int y, int oldX, int oldY) {
        // Stores the offset and pushes it to all registered views, the sender included.
        scrollX = x;
        scrollItems();
    }

    /**
     * 横スクロール用共通処理
     */
    private void scrollItems() {
        for (ObserverHorizontalScrollView scrollView : mListViews) {
            scrollView.setScrollX(scrollX);
        }
    }

    @Override
    public void onDetailClick(StockDetailModel model) {
        if (!OneClickUtil.isClickEvent()) {
            return;
        }
        // Opens the stock detail for the model's goocar id and client id.
        Transit.with(mActivity.getSupportFragmentManager(), R.id.fragment_container).stockDetailByGooCarID(model.getGoocarId(), model.getClientId()).commit();
    }

    @Override
    public void onLinkClick(CompareSelectRowModel.CST cst, String link) {
        if (!OneClickUtil.isClickEvent()) {
            return;
        }
        // Only shop-detail links with a non-blank value navigate; other types are ignored.
        if (cst == CompareSelectRowModel.CST.TYPE_TEXT_LINK_SHOP_DETAIL && !StringUtil.isBlank(link)) {
            Transit.with(mActivity.getSupportFragmentManager(), R.id.fragment_container).shopDetail(link).commit();
        }
    }

    @Override
    public void onSelect(boolean isChecked, CompareSelectHeaderViewHolder sender) {
        // On an uncheck, every holder is unmasked and the count stays 0, so compare is disabled.
        // On a check, checked boxes are counted up to 2. For states [on, off, on] the count
        // reaches 2 at index 2, compare is enabled, and index 1 is masked below.
        int checkBoxCount = 0;
        for (CompareSelectHeaderViewHolder holder : mCompareSelectHeaderViewHolders) {
            if (!isChecked) {
                holder.setMasked(false);
                continue;
            }

            if (holder.getCheckBox().isChecked()) {
                checkBoxCount++;
            }

            if (checkBoxCount == MAX_CHECK_COUNT) {
                break;
            }
        }

        if (checkBoxCount != MAX_CHECK_COUNT) {
            setCompareButton(isEditMode, false);
            return;
        }

        setCompareButton(isEditMode, true);

        for (CompareSelectHeaderViewHolder holder : mCompareSelectHeaderViewHolders) {
            if (!holder.getCheckBox().isChecked()) {
                holder.setMasked(true);
            }
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if ((R.id.action_compare == item.getItemId())) {
            isEditMode = true;
            for (CompareSelectHeaderViewHolder holder : mCompareSelectHeaderViewHolders) {
                // A checkbox is shown only for holders with a non-null, unexpired model; the
                // holder is stored as the tag so the shared listener can find it.
                holder.showCheckebox(holder.getStockDetailModel() == null ? false : holder.getStockDetailModel().isExpired() ? false : true);
                holder.getCheckBox().setTag(holder);
                holder.getCheckBox().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        CompareSelectHeaderViewHolder holder = (CompareSelectHeaderViewHolder) compoundButton.getTag();
                        onSelect(isChecked, holder);
                        // After onSelect updates the masks and button, updateView passes the
                        // selection to the adapter.
                        updateView();
                    }
                });
            }
            setCompareButton(isEditMode);
            sendEventBus();
        } else if (R.id.action_cancel == item.getItemId()) {
            // Unchecking a box that was on fires its listener, which runs onSelect and updateView
            // before the masks and checkboxes are cleared here.
            isEditMode = false;
            for (CompareSelectHeaderViewHolder holder : mCompareSelectHeaderViewHolders) {
                holder.getCheckBox().setChecked(false);
                holder.setMasked(false);
                holder.showCheckebox(false);
            }
            setCompareButton(isEditMode);
            sendEventBus();
            updateView();
        }
        return super.onMenuItemClick(item);
    }

    private void updateView() {
        // Collects the indices of checked headers and passes them, with the edit mode, to the
        // adapter before redrawing it.
        ArrayList<Integer> selectedPosition = new ArrayList<>();
        for (int i = 0; i < mCompareSelectHeaderViewHolders.length; i++) {
            if (mCompareSelectHeaderViewHolders[i].getCheckBox().isChecked()) {
                selectedPosition.add(i);
            }
        }
        mCompareSelectAdapter.setEditMode(isEditMode);
        mCompareSelectAdapter.updateSelected(selectedPosition);
        mCompareSelectAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSuccess(Success success) {
        StockDetailResultModel resultModel = (StockDetailResultModel) success.getModel();
        List<StockDetailModel> stockDetailModelList = resultModel.getStockDetailModels();

        // A "SINGLE" tagged response matches only its first model to a header by goocar id. Any
        // other response is matched header by header, and headers with no match are treated as
        // expired.
        if ("SINGLE".equals(success.getTag())) {
            // Assumes the single response holds at least one model.
            StockDetailModel stockDetailModel = stockDetailModelList.get(0);

            for (int i = 0; i < mCompareSelectHeaderViewHolders.length; i++) {
                CompareSelectHeaderViewHolder holder = mCompareSelectHeaderViewHolders[i];
                if (stockDetailModel.getGoocarId().equals(holder.getStockDetailModel().getGoocarId())) {
                    if (stockDetailModel.getGoocarId().equals(holder.getStockDetailModel().getGoocarId())) {
                        // On a match, the header is marked loaded, which clears its mask. It is
                        // redrawn with the server model, which is also stored as the view tag so a
                        // tap opens its detail, and adapter column i is updated.
                        holder.setSuccessResponse(true);
                        mLoadedGoocarIds.add(stockDetailModel.getGoocarId());
                        holder.set(stockDetailModel);
                        holder.getView().setTag(stockDetailModel);
                        holder.getView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                onDetailClick((StockDetailModel) view.getTag());
                            }
                        });
                        mCompareSelectAdapter.set(stockDetailModel, i);
                        mCompareSelectAdapter.notifyDataSetChanged();
                    }
                }
            }
        } else {
            for (int i = 0; i < mCompareSelectHeaderViewHolders.length; i++) {
                CompareSelectHeaderViewHolder holder = mCompareSelectHeaderViewHolders[i];

                // Records whether this header found a matching model in the response.
                boolean b = false;
                for (int z = 0; z < stockDetailModelList.size(); z++) {
                    StockDetailModel stockDetailModel = stockDetailModelList.get(z);
                    if (stockDetailModel.getGoocarId().equals(holder.getStockDetailModel().getGoocarId())) {
                        holder.setSuccessResponse(true);
                        mLoadedGoocarIds.add(stockDetailModel.getGoocarId());
                        holder.set(stockDetailModel);
                        holder.getView().setTag(stockDetailModel);
                        holder.getView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                onDetailClick((StockDetailModel) view.getTag());
                            }
                        });
                        mCompareSelectAdapter.set(stockDetailModel, i);
                        mCompareSelectAdapter.notifyDataSetChanged();
                        b = true;
                        break;
                    }
                }

                // A header missing from the response is counted as loaded, flagged expired and
                // redrawn with the expired warning, and its tap is removed. For ids [A, B, C] and
                // a response of [A, C], B becomes expired.
                if (!b) {
                    holder.setSuccessResponse(true);
                    mLoadedGoocarIds.add(holder.getStockDetailModel().getGoocarId());
                    holder.getStockDetailModel().setExpired(true);
                    holder.set(holder.getStockDetailModel());
                    holder.getView().setOnClickListener(null);
                    mCompareSelectAdapter.set(holder.getStockDetailModel(), i);
                    mCompareSelectAdapter.notifyDataSetChanged();
                }
            }
        }

    }

    @Override
    public void onFailure(Failure failure) {
        // Only headers with no result yet get the failed state; their refresh control stores the
        // goocar id and on tap asks the data source again for that single id.
        for (CompareSelectHeaderViewHolder holder : mCompareSelectHeaderViewHolders) {
            if (mLoadedGoocarIds.contains(holder.getStockDetailModel().getGoocarId())) {
                continue;
            }
            holder.getView().setOnClickListener(null);
            holder.setSuccessResponse(false);
            holder.getCompareRefresh().setTag(holder.getStockDetailModel().getGoocarId());
            holder.getCompareRefresh().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    List<String> stockDetailIdList = new ArrayList<>();
                    stockDetailIdList.add(view.getTag().toString());
                    mDataSource.setup(stockDetailIdList);
                }
            });
        }
    }

    /**
     * Converts each argument row into a Stock in order, so header count equals row count.
     */
    private List<Stock> getListFromDataSource(StockListViewModel viewModel) {
        List<Stock> response = new ArrayList<>();

        for (StockListRowViewModel stockListRowViewModel : viewModel.getRowViewModels()) {
            StockConverter stockConverter = new StockConverter();
            response.add(stockConverter.toConvert(stockListRowViewModel));
        }
        return response;
    }
}
