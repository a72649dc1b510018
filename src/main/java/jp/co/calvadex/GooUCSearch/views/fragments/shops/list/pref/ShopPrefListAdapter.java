/*
 * Feeds a RecyclerView with a flat list of ShopPrefListViewModel rows, picking a layout and holder
 * from each row's view type, and also acts as a SectionIndexer for a side index bar. With a result
 * model, refresh rebuilds the rows through ShopPrefListHelper, carries earlier checks over by
 * title, and recomputes the section table from title and section rows. Check-section and item
 * holders call back into the adapter. It keeps a section's check in step with the items sharing
 * its section id, and tells the OnSelectedChangeListener whether any prefecture row is checked.
 * Callers read the outcome with getSelectedItems or reset it with clearAll.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.shops.list.pref;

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
import jp.co.calvadex.GooUCSearch.views.fragments.shops.list.pref.holder.BaseShopPrefListViewHolder;
import jp.co.calvadex.GooUCSearch.views.fragments.shops.list.pref.holder.ShopPrefListCheckSectionViewHolder;
import jp.co.calvadex.GooUCSearch.views.fragments.shops.list.pref.holder.ShopPrefListItemViewHolder;
import jp.co.calvadex.GooUCSearch.views.fragments.shops.list.pref.holder.ShopPrefListKeywordViewHolder;
import jp.co.calvadex.GooUCSearch.views.fragments.shops.list.pref.holder.ShopPrefListSectionViewHolder;
import jp.co.calvadex.GooUCSearch.views.fragments.shops.list.pref.holder.ShopPrefListTitleViewHolder;
import jp.co.calvadex.GooUCSearch.views.fragments.shops.list.pref.model.ShopPrefListViewModel;

public class ShopPrefListAdapter extends RecyclerView.Adapter<BaseShopPrefListViewHolder> implements SectionIndexer, ShopPrefListCheckSectionViewHolder.OnSectionListener, ShopPrefListItemViewHolder.OnItemListener {
    static final int VIEW_TYPE_TITLE = 0;
    static final int VIEW_TYPE_SEARCH = 1;   // 検索テキストボックス (セクション)
    static final int VIEW_TYPE_SECTION = 2;  // 人気特集、ジャンル (セクション)
    static final int VIEW_TYPE_CHECK_SECTION = 3; // 都道府県選択 (セクションチェックボックス)
    static final int VIEW_TYPE_ITEM = 4;     // (アイテム)


    private Context mContext;
    private List<ShopPrefListViewModel> mList;
    /**
     * Maps a section title to the row position where it was found; a later row with the same title
     * overwrites the earlier position.
     */
    private Map<String, Integer> mSectionIndexer;
    /**
     * Section titles in row order; an index into this list is the section number the
     * SectionIndexer methods take and return.
     */
    private List<String> mSections;

    /**
     * Source for refresh; it stays null when the list constructor is used, and then refresh does
     * nothing.
     */
    private ShopPrefListResultModel mViewModel;
    private ShopPrefListHelper mHelper;

    private OnShopPrefListClickListener mListener;
    private OnSelectedChangeListener mChangeListener;


    public interface OnSelectedChangeListener {
        void OnChangedListener(boolean check);
    }

    /**
     * Uses the given list as it is, without ShopPrefListHelper, and builds the section table once;
     * a null list leaves the sections empty and getItemCount at 0.
     */
    ShopPrefListAdapter(Context context, List<ShopPrefListViewModel> list, OnShopPrefListClickListener listener, OnSelectedChangeListener cancelListener) {
        mContext = context;
        mListener = listener;
        mChangeListener = cancelListener;
        mList = list;
        mSectionIndexer = new HashMap<String, Integer>();
        mSections = new ArrayList<String>();
        if (mList != null) {
            for (int i = 0; i < mList.size(); i++) {
                ShopPrefListViewModel viewModel = mList.get(i);
                String title = viewModel.getTitle();
                if (viewModel.isSection() || viewModel.getViewType() == VIEW_TYPE_TITLE) {
                    mSections.add(viewModel.getTitle());
                    mSectionIndexer.put(title, i);
                }
            }
        }
    }


    ShopPrefListAdapter(Context context, ShopPrefListResultModel viewModel, OnShopPrefListClickListener listener, OnSelectedChangeListener cancelListener) {
        mContext = context;
        mViewModel = viewModel;
        mListener = listener;
        mChangeListener = cancelListener;

        // Starts empty so the first refresh has no earlier checks to carry over.
        mList = new ArrayList<ShopPrefListViewModel>();

        refresh();
    }

    public void refresh() {
        if (mViewModel == null) {
            return;
        }
        // A new helper on each call derives a fresh row list from the same mViewModel.
        mHelper = new ShopPrefListHelper(mContext, mViewModel);

        List<ShopPrefListViewModel> list = mHelper.getList();

        //
        // 前の選択されたアイテム維持
        //
        for (ShopPrefListViewModel newModel : list) {
            // Compares every new row with every old row and copies a check across when the
            // non-empty titles match. It only ever sets checks, so a row the helper returns
            // checked stays checked.
            for (ShopPrefListViewModel oldModel : mList) {
                if (StringUtil.isEmpty(newModel.getTitle()) || StringUtil.isEmpty(oldModel.getTitle())) {
                    continue;
                }
                if (!newModel.getTitle().equals(oldModel.getTitle())) {
                    continue;
                }
                if (oldModel.isCheck()) {
                    newModel.setCheck(true);
                }
            }
        }

        // Refills the same list object instead of replacing it, so a list obtained from getData
        // shows the new rows.
        mList.clear();
        mList.addAll(list);
        // Rebuilt from scratch: if only rows 0 and 5 are title or section rows, mSections holds
        // their two titles and getPositionForSection(1) gives 5.
        mSectionIndexer = new HashMap<String, Integer>();
        mSections = new ArrayList<String>();
        for (int i = 0; i < mList.size(); i++) {
            ShopPrefListViewModel viewModel = mList.get(i);
            String title = viewModel.getTitle();
            if (viewModel.isSection() || viewModel.getViewType() == VIEW_TYPE_TITLE) {
                mSections.add(viewModel.getTitle());
                mSectionIndexer.put(title, i);
            }
        }
        // The whole set is redrawn because row count, types and positions may all have changed.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        ShopPrefListViewModel viewModel = mList.get(position);
        return viewModel.getViewType();
    }

    @Override
    public BaseShopPrefListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View v = null;
        // An unknown view type falls through the switch and returns null.
        switch (viewType) {
            case VIEW_TYPE_TITLE:  // タイトル
                v = layoutInflater.inflate(R.layout.shop_pref_list_title, parent, false);
                return new ShopPrefListTitleViewHolder(v);

            case VIEW_TYPE_SEARCH:   // 検索テキストボックス
                v = layoutInflater.inflate(R.layout.shop_pref_list_keyword, parent, false);
                return new ShopPrefListKeywordViewHolder(v, mListener);

            case VIEW_TYPE_SECTION:  // セクション
                v = layoutInflater.inflate(R.layout.shop_pref_list_section, parent, false);
                return new ShopPrefListSectionViewHolder(v, mListener);

            case VIEW_TYPE_CHECK_SECTION:   // 都道府県選択
                v = layoutInflater.inflate(R.layout.shop_pref_list_check_section, parent, false);
                // Check-section and item holders also get the adapter as the callback interface
                // each declares, so their selections come back to this class.
                return new ShopPrefListCheckSectionViewHolder(v, mListener, this);

            case VIEW_TYPE_ITEM:      // 拠点
                v = layoutInflater.inflate(R.layout.shop_pref_list_item, parent, false);
                return new ShopPrefListItemViewHolder(v, mListener, this);

            default:
        }

        return null;
    }

    @Override
    public void onBindViewHolder(BaseShopPrefListViewHolder holder, int position) {
        ShopPrefListViewModel model = mList.get(position);
        // A check-section holder receives the full row list, not just its own row.
        if (holder instanceof ShopPrefListCheckSectionViewHolder) {
            ((ShopPrefListCheckSectionViewHolder) holder).setChildren(mList);
        }
        holder.updateView(model);

    }


    @Override
    public int getItemCount() {
        if (mList == null) {
            return 0;
        }
        return mList.size();
    }

    public List<String> getSectionName() {
        return mSections;
    }

    @Override
    public Object[] getSections() {
        return mSections.toArray();
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Goes through the title to the stored position; an out-of-range section index makes
        // mSections.get throw.
        return mSectionIndexer.get(mSections.get(sectionIndex));
    }

    @Override
    public int getSectionForPosition(int position) {
        // Reports the last section whose recorded position is at or before the given position.
        int section = 0;
        if (mSections == null) return section;
        // Never stops early. With sections at positions 0 and 5, position 3 gives 0 and position 7
        // gives 1, and a position before every section still gives 0.
        for (int i = 0; i < mSections.size(); i++) {
            if (mSectionIndexer.get(mSections.get(i)) <= position) {
                section = i;
            }
        }
        return section;
    }

    @Override
    public void OnSelectedSection() {
        // Redraws every row, then reports whether any prefecture row is checked.
        notifyDataSetChanged();
        if (mChangeListener != null) {
            mChangeListener.OnChangedListener(isChanged());
        }
    }

    @Override
    public void OnSelectedItem(ShopPrefListViewModel selectedModel) {
        // Walks the rows of the selected item's section in list order and treats a row with an
        // empty prefecture code as the section row. For a section row before its items, an uncheck
        // unchecks the section. Otherwise the section is checked only if no unchecked item follows
        // it. Example: section S with items A and B both checked gives S checked; if B is
        // unchecked, S is unchecked when B is reached.
        ShopPrefListViewModel sectionModel = null;  // セクションの対象アイテム
        boolean isCheck = selectedModel.isCheck();

        for (ShopPrefListViewModel model : mList) {

            // セクションIdを比較
            if (model.getSectionId() != selectedModel.getSectionId()) {
                continue;
            }

            // セクションの場合
            if (StringUtil.isEmpty(model.getPrefCd())) {

                // 選択解除だったら終了
                if (!isCheck) {
                    // The check state in hand is false, so the section is unchecked and the walk
                    // ends at once.
                    setCheckSection(model, false);
                    return;
                }

                sectionModel = model;
                continue;
            }

            //
            // アイテム選択時、自分以外が選択されていないか確認
            //
            isCheck = model.isCheck();

            //
            // 未選択の場合は、セクションを未選択にする
            //
            if (!isCheck) {
                // Any unchecked item after the section row unchecks the section and ends the walk.
                if (sectionModel != null) {
                    setCheckSection(sectionModel, false);
                    return;
                }
            }

        }

        // Reached when no unchecked item followed the section row; if no section row was seen,
        // nothing changes.
        if (sectionModel != null) {
            setCheckSection(sectionModel, true);
        }
    }

    private void setCheckSection(ShopPrefListViewModel sectionModel, boolean isCheck) {
        // Only the section row's flag changes here; its items keep their own checks.
        sectionModel.setCheck(isCheck);
        notifyDataSetChanged();
        if (mChangeListener != null) {
            mChangeListener.OnChangedListener(isChanged());
        }
    }

    @Override
    public void OnItemClick(ShopPrefListViewModel selectedModel) {
        // Single choice: every row is cleared, section rows included, and then rows whose
        // prefecture code equals the clicked one are checked. Clicking a row with an empty code
        // leaves everything unchecked.
        for (ShopPrefListViewModel model : mList) {
            model.setCheck(false);
            if (StringUtil.isEmpty(selectedModel.getPrefCd()) || StringUtil.isEmpty(model.getPrefCd())) {
                continue;
            }
            if (model.getPrefCd().equals(selectedModel.getPrefCd())) {
                model.setCheck(true);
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

    public boolean isChanged() {

        //
        // 選択されている場合は、true
        //
        for (ShopPrefListViewModel model : mList) {
            // Rows with an empty prefecture code are the section rows and are skipped, so a
            // checked section on its own does not count.
            if (StringUtil.isEmpty(model.getPrefCd())) {
                continue;
            }
            if (model.isCheck()) {
                return true;
            }
        }
        return false;
    }

    /*
        全てfalseにして更新
     */
    public void clearAll() {
        // Unlike the selection callbacks, this does not notify the change listener.
        for (ShopPrefListViewModel model : mList) {
            model.setCheck(false);
        }
        notifyDataSetChanged();
    }

    /*
        選択されているViewModelを返却
     */
    public List<ShopPrefListViewModel> getSelectedItems() {
        // Checked section rows are returned too, alongside prefecture rows, in list order.
        List<ShopPrefListViewModel> list = new ArrayList<ShopPrefListViewModel>();
        for (ShopPrefListViewModel model : mList) {
            if (model.isCheck()) {
                list.add(model);
            }
        }
        return list;
    }

    public List<ShopPrefListViewModel> getData() {
        // Returns the live list that refresh clears and refills.
        return mList;
    }

}
