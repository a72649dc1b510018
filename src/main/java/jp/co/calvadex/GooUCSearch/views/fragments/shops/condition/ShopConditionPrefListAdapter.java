/*
 * RecyclerView adapter for a shop-search prefecture list whose rows are ShopPrefListViewModel
 * items of four view types: title, plain section, checkable section and item. It keeps a section
 * index for fast scrolling, built from the rows that are sections or titles, and rebuilds it on
 * refresh. Holders call back into the adapter when a section or item changes; the adapter updates
 * check flags on the shared row list, redraws it and tells the OnSelectedChangeListener whether
 * any prefecture row is checked. One constructor takes a result model that refresh turns into rows
 * with ShopPrefListHelper; the other takes rows directly, and refresh then returns at once.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.shops.condition;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;

import com.teldarel.framework.utilitys.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.models.ShopPrefListResultModel;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.condition.SearchConditionBuilder;
import jp.co.calvadex.GooUCSearch.views.fragments.shops.list.pref.OnShopPrefListClickListener;
import jp.co.calvadex.GooUCSearch.views.fragments.shops.list.pref.ShopPrefListHelper;
import jp.co.calvadex.GooUCSearch.views.fragments.shops.list.pref.holder.BaseShopPrefListViewHolder;
import jp.co.calvadex.GooUCSearch.views.fragments.shops.list.pref.holder.ShopPrefListCheckSectionViewHolder;
import jp.co.calvadex.GooUCSearch.views.fragments.shops.list.pref.holder.ShopPrefListItemViewHolder;
import jp.co.calvadex.GooUCSearch.views.fragments.shops.list.pref.holder.ShopPrefListSectionViewHolder;
import jp.co.calvadex.GooUCSearch.views.fragments.shops.list.pref.holder.ShopPrefListTitleViewHolder;
import jp.co.calvadex.GooUCSearch.views.fragments.shops.list.pref.model.ShopPrefListViewModel;

public class ShopConditionPrefListAdapter extends RecyclerView.Adapter<BaseShopPrefListViewHolder>
        implements SectionIndexer, ShopPrefListCheckSectionViewHolder.OnSectionListener, ShopPrefListItemViewHolder.OnItemListener {

    /**
     * onCreateViewHolder creates a holder for exactly these four values, which are matched against
     * each row's getViewType().
     */
    private static final int VIEW_TYPE_TITLE = 0;
    private static final int VIEW_TYPE_SECTION = 2;
    private static final int VIEW_TYPE_CHECK_SECTION = 3;
    private static final int VIEW_TYPE_ITEM = 4;

    private ShopPrefListResultModel mViewModel;
    private List<String> mSections;                 // セクションインデックス配列
    /**
     * Maps a section title to its row position; a repeated title keeps its last position while
     * mSections lists it twice.
     */
    private Map<String, Integer> mSectionIndexer;   // セクションインデックス

    private List<ShopPrefListViewModel> mList;

    private Context mContext;

    private OnShopPrefListClickListener mListener;

    /**
     * Conditions passed to ShopPrefListHelper by refresh; null until setCondition is called.
     */
    private SearchConditionBuilder mBuilder;

    private OnSelectedChangeListener mChangeListener;

    public interface OnSelectedChangeListener {
        void OnChangedListener(boolean isChange);
    }

    /**
     * Rows start empty and the section index is not built, so refresh has to run before
     * getSections or getPositionForSection is used with this constructor.
     */
    ShopConditionPrefListAdapter(Context context, ShopPrefListResultModel viewModel,
                                 OnShopPrefListClickListener listener, OnSelectedChangeListener changeListener) {
        mContext = context;
        mViewModel = viewModel;
        mListener = listener;
        mChangeListener = changeListener;
        mList = new ArrayList<>();
    }

    ShopConditionPrefListAdapter(Context context, List<ShopPrefListViewModel> viewModel,
                                 OnShopPrefListClickListener listener, OnSelectedChangeListener changeListener) {
        mContext = context;
        mListener = listener;
        mChangeListener = changeListener;

        mList = viewModel;

        mSectionIndexer = new HashMap<>();
        mSections = new ArrayList<>();

        if (mList != null) {
            for (int index = 0; index < mList.size(); index++) {
                final ShopPrefListViewModel data = mList.get(index);
                String name = data.getTitle();
                // Title rows also count as sections, so they appear in the fast-scroll index.
                if (data.isSection() || data.getViewType() == VIEW_TYPE_TITLE) {
                    mSections.add(data.getTitle());
                    mSectionIndexer.put(name, index);
                }
            }
        }
    }

    public void refresh() {

        if (mViewModel == null) return;

        ShopPrefListHelper helper = new ShopPrefListHelper(mContext, mViewModel, true, mBuilder);
        List<ShopPrefListViewModel> list = helper.getList();

        //現状、チェックデータ合わせてやらないとチェック外れちゃう
        for(ShopPrefListViewModel newData : list){
            for (ShopPrefListViewModel oldData : mList) {
                if( StringUtil.isEmpty(newData.getTitle()) || StringUtil.isEmpty(oldData.getTitle()) )continue;
                if (!newData.getTitle().equals(oldData.getTitle())) continue;
                if( oldData.isCheck() ){
                    newData.setCheck(true);
                }
            }
        }

        // Clears and refills the same list object instead of replacing it, so holders handed mList
        // through setChildren keep seeing the current rows.
        mList.clear();
        mList.addAll(list);

        // Rebuilt from scratch because row positions change with the new list; sections and titles
        // are picked by the same rule as in the constructor.
        mSectionIndexer = new HashMap<>();
        mSections = new ArrayList<>();

        for (int index = 0; index < mList.size(); index++) {
            final ShopPrefListViewModel data = mList.get(index);
            String name = data.getTitle();
            if (data.isSection() || data.getViewType() == VIEW_TYPE_TITLE) {
                mSections.add(data.getTitle());
                mSectionIndexer.put(name, index);
            }
        }

        // The listener learns whether any prefecture is still checked before the redraw is
        // requested.
        OnChanged();
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return mList.get(position).getViewType();
    }

    @Override
    public BaseShopPrefListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case VIEW_TYPE_TITLE:
                View title = inflater.inflate(R.layout.shop_pref_list_title, parent, false);
                return new ShopPrefListTitleViewHolder(title);

            case VIEW_TYPE_CHECK_SECTION:
                View itemCheck = inflater.inflate(R.layout.shop_pref_list_check_section, parent, false);
                return new ShopPrefListCheckSectionViewHolder(itemCheck, mListener, this);

            case VIEW_TYPE_SECTION:
                View itemSection = inflater.inflate(R.layout.shop_pref_list_section, parent, false);
                return new ShopPrefListSectionViewHolder(itemSection, mListener);

            case VIEW_TYPE_ITEM:
                View item = inflater.inflate(R.layout.shop_pref_list_item, parent, false);
                return new ShopPrefListItemViewHolder(item, mListener, this, false);
        }

        // Any other view type returns null.
        return null;
    }

    @Override
    public void onBindViewHolder(BaseShopPrefListViewHolder holder, int position) {
        final ShopPrefListViewModel data = mList.get(position);

        // Check-section holders get the whole row list so they can reach their child rows.
        if (holder instanceof ShopPrefListCheckSectionViewHolder) {
            ((ShopPrefListCheckSectionViewHolder) holder).setChildren(mList);
        }

        holder.updateView(data);
    }

    @Override
    public int getItemCount() {
        if (mList == null) {
            return 0;
        }
        return mList.size();
    }

    /**
     * セクション名取得
     *
     * @return セクション名
     */
    public List<String> getSectionName() {
        return mSections;
    }

    @Override
    public Object[] getSections() {
        return mSections.toArray();
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Looks the position up by the section's title, so two sections with the same title both
        // give the later position; an out-of-range index throws.
        return mSectionIndexer.get(mSections.get(sectionIndex));
    }

    @Override
    public int getSectionForPosition(int position) {
        // Reports the last section whose recorded position is at or before the given position.
        int section = 0;
        if (mSections == null) return section;
        for (int i = 0; i < mSections.size(); i++) {
            // Every section is scanned, so the last qualifying one wins; e.g. sections at
            // positions 0, 5 and 12 map position 7 to section 1.
            if (mSectionIndexer.get(mSections.get(i)) <= position) {
                section = i;
            }
        }
        return section;
    }

    @Override
    public void OnSelectedSection() {

        notifyDataSetChanged();
        if (mChangeListener != null) {
            mChangeListener.OnChangedListener(isChanged());
        }
    }

    /**
     * Relies on the large-section row coming before its prefecture rows in mList: prefecture rows
     * before it only update checked, and once it is found the first unchecked prefecture after it
     * unchecks it and stops. E.g. section S followed by A checked and B unchecked unchecks S at B;
     * with A and B both checked, S is checked after the loop.
     */
    @Override
    public void OnSelectedItem(ShopPrefListViewModel target) {

        /**
         * 同じセクションの都道府県が全てチェックされていれば大分類をチェックする
         */
        ShopPrefListViewModel checkSection = null;
        boolean checked = target.isCheck();
        for (ShopPrefListViewModel data : mList) {

            if (data.getSectionId() != target.getSectionId()) continue;

            // An empty prefecture code marks the large-section row of the target's section.
            if (StringUtil.isEmpty(data.getPrefCd())) {
                //大分類
                if (!checked) {
                    setCheckSection(data, false);
                    return;
                }
                checkSection = data;
            } else {
                checked = data.isCheck();
                if (!checked && checkSection != null) {
                    setCheckSection(checkSection, false);
                    return;
                }
            }
        }

        // Reached only when no unchecked prefecture followed the section row; no change is made if
        // the section has no such row.
        if (checkSection != null) {
            setCheckSection(checkSection, true);
        }
    }

    /**
     * Sets one flag, redraws the whole list and reports whether any prefecture is checked.
     */
    private void setCheckSection(ShopPrefListViewModel viewModel, boolean check) {

        viewModel.setCheck(check);
        notifyDataSetChanged();
        if (mChangeListener != null) {
            mChangeListener.OnChangedListener(isChanged());
        }
    }

    @Override
    public void OnItemClick(ShopPrefListViewModel viewModel) {

        // Single selection: every row, sections included, is unchecked, then each row whose
        // non-empty code equals the clicked row's code is checked; clicking a row with an empty
        // code leaves every row unchecked.
        for (ShopPrefListViewModel data : mList) {
            data.setCheck(false);
            if (!StringUtil.isEmpty(viewModel.getPrefCd()) && !StringUtil.isEmpty(data.getPrefCd())
                    && data.getPrefCd().equals(viewModel.getPrefCd())){

                data.setCheck(true);
            }
        }

        notifyDataSetChanged();
        if (mChangeListener != null) {
            mChangeListener.OnChangedListener(isChanged());
        }
    }

    @Override
    public void OnChanged() {
        if (mChangeListener != null) {
            mChangeListener.OnChangedListener(isChanged());
        }
    }

    /**
     * Only rows with a prefecture code count, so a checked section or title row alone, or an empty
     * list, gives false.
     */
    public boolean isChanged() {
        for (ShopPrefListViewModel data : mList) {
            if (!StringUtil.isEmpty(data.getPrefCd()) && data.isCheck()) {
                return true;
            }
        }
        return false;
    }

    /**
     * リストのチェックを全て外す
     */
    void clearAll() {
        // Unlike the other check changes, this one does not notify mChangeListener.
        for (ShopPrefListViewModel viewModel : mList) {
            viewModel.setCheck(false);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the checked rows in list order, section rows included, unlike isChanged, which
     * ignores rows without a code.
     */
    List<ShopPrefListViewModel> getSelectedItems() {
        List<ShopPrefListViewModel> result = new ArrayList<>();
        for (ShopPrefListViewModel viewModel : mList) {
            if (viewModel.isCheck()) {
                result.add(viewModel);
            }
        }

        return result;
    }

    /**
     * Returns the live list, so changes made by the caller alter what the adapter shows; it is
     * null if the second constructor got null.
     */
    public List<ShopPrefListViewModel> getData() {
        return mList;
    }

    /**
     * Takes effect on the next refresh, which passes it to ShopPrefListHelper.
     */
    void setCondition(SearchConditionBuilder builder){
        mBuilder = builder;
    }
}
