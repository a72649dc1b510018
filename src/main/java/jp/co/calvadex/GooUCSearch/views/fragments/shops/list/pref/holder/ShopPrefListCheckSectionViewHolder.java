/*
 * Binds a checkable section header whose state spreads to child rows sharing one of its prefecture
 * codes. updateView stores the section model and wires two paths: tapping the row checks the
 * section, marks matching children and passes them to OnSelectGroupClick, while toggling the box
 * copies its state to matching children in the same section and calls OnSelectedSection.
 * setChildren must supply the child list first, or both paths find no children.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.shops.list.pref.holder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.teldarel.framework.utilitys.StringUtil;

import java.util.ArrayList;
import java.util.List;

import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.views.fragments.shops.list.pref.OnShopPrefListClickListener;
import jp.co.calvadex.GooUCSearch.views.fragments.shops.list.pref.model.ShopPrefListViewModel;

public class ShopPrefListCheckSectionViewHolder extends BaseShopPrefListViewHolder {
    /**
     * Callbacks the owner uses to refresh the list: OnChanged after a row tap, OnSelectedSection
     * after the checkbox spreads its state.
     */
    public interface OnSectionListener {
        void OnChanged();
        void OnSelectedSection();
    }

    private TextView mTvSection;
    private CheckBox mCbSection;
    private View mCell;
    private OnShopPrefListClickListener mListener;
    private OnSectionListener mRefreshListener;
    /**
     * Child rows searched by pref code; while null, both lookups return without touching any row.
     */
    private List<ShopPrefListViewModel> mModels;
    private ShopPrefListViewModel mSectionModel;

    public ShopPrefListCheckSectionViewHolder(View itemView, OnShopPrefListClickListener listener, OnSectionListener refreshListener) {
        super(itemView);

        mCell = itemView.findViewById(R.id.rl_context);
        mTvSection = itemView.findViewById(R.id.section_title);
        mCbSection = itemView.findViewById(R.id.pref_section_check);

        mListener = listener;
        mRefreshListener = refreshListener;
    }

    @Override
    public void updateView(final ShopPrefListViewModel model) {
        // Kept so getSearchList and setCheckModels, which run later from the click callbacks, read
        // the model now bound rather than one from an earlier binding of this recycled holder.
        mSectionModel = model;
        mTvSection.setText(model.getTitle());

        // Removed before restoring the checked state, otherwise setChecked would fire the previous
        // binding's listener and spread that state to children again.
        mCbSection.setOnCheckedChangeListener(null);
        mCbSection.setChecked(model.isCheck());
        mCell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The box's listener is already attached at tap time, so if the box was
                    // unchecked this also runs setCheckModels(true) and OnSelectedSection before
                    // the group is sent.
                    mCbSection.setChecked(true);
                    model.setCheck(true);
                    mListener.OnSelectGroupClick(getSearchList());
                }

                if (mRefreshListener != null) {
                    mRefreshListener.OnChanged();
                }
            }
        });
        mCbSection.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mRefreshListener != null) {
                    setCheckModels(isChecked);
                    mRefreshListener.OnSelectedSection();
                }
            }
        });
    }

    public void setChildren(List<ShopPrefListViewModel> models) {
        mModels = models;
    }

    /**
     * Collects every non-near-by child whose code matches, ordered by the section's pref codes,
     * and checks each one as it goes; e.g. codes [13, 14] over children "13", "14", "27" returns
     * the first two. Unlike setCheckModel it does not compare section ids.
     */
    private List<ShopPrefListViewModel> getSearchList() {
        List<ShopPrefListViewModel> list = new ArrayList<>();

        if (mModels == null || mSectionModel == null) {
            return list;
        }

        for (Integer id : mSectionModel.getPrefCds()) {
            for (ShopPrefListViewModel item : mModels) {
                if (item.isNearBy()) {
                    continue;
                }

                addModelToList(list, id, item);
            }
        }

        return list;
    }

    private void addModelToList(List<ShopPrefListViewModel> list, int id, ShopPrefListViewModel item) {
        if (StringUtil.isEmpty(item.getPrefCd())) {
            return;
        }

        // Codes are compared as strings, so id 13 matches "13" but not "013".
        if (!item.getPrefCd().equals(String.valueOf(id))) {
            return;
        }

        item.setCheck(true);
        list.add(item);
    }

    /**
     * The section's own state is written first, then each child in the same section that matches
     * any of the section's codes takes isChecked.
     */
    private void setCheckModels(boolean isChecked) {
        if (mModels == null || mSectionModel == null) {
            return;
        }

        mSectionModel.setCheck(isChecked);
        for (Integer id : mSectionModel.getPrefCds()) {
            for (ShopPrefListViewModel item : mModels) {
                setCheckModel(item, id, isChecked);
            }
        }
    }

    private void setCheckModel(ShopPrefListViewModel item, int id, boolean isChecked) {
        // Limits the change to this section's children, so a code shared with another section
        // leaves that section's rows alone.
        if (item.getSectionId() != mSectionModel.getSectionId()) {
            return;
        }

        if (StringUtil.isEmpty(item.getPrefCd())) {
            return;
        }

        if (item.getPrefCd().equals(String.valueOf(id))) {
            item.setCheck(isChecked);
        }
    }
}
