/*
 * Drives a RecyclerView of municipality rows. It either takes a prepared row list or builds one
 * through ShopCityHelper from an API result, then maps each row's view type to a layout and a
 * holder. Check state lives on the shared ShopCityListViewModel objects. Holders change that state
 * and then call back into the adapter through OnItemListener. The adapter then applies the
 * selection limit, reports to OnSelectedChangeListener whether anything is checked, and redraws
 * every row. The "all" row and the section rows also serve as SectionIndexer entries for the
 * fast-scroll bar.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.shops.list.city;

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
import jp.co.calvadex.GooUCSearch.models.ShopCityListResultModel;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.condition.SearchConditionBuilder;

public class ShopCityAdapter extends RecyclerView.Adapter<BaseShopCityViewHolder> implements ShopCityItemViewHolder.OnItemListener, SectionIndexer {

	/**
	 * View type codes that ShopCityHelper stores on each row model and that getItemViewType
	 * returns unchanged.
	 */
	static final int VIEW_TYPE_ALL = 0;
	static final int VIEW_TYPE_TITLE = 1;
	static final int VIEW_TYPE_SECTION = 2;
	static final int VIEW_TYPE_ITEM = 3;
	/**
	 * Upper bound on checked rows; isLimit reports true only once the checked count goes above it.
	 */
	private static final int LIMIT_SELECT = 20;

	private List<ShopCityListViewModel> mList;
	private OnShopCityListClickListener mCityListClickListener;
	private OnSelectedChangeListener mChangeListener;
	
	/**
	 * Maps a section title to its row position, keyed by title, so it stays paired with mSections
	 * through the titles.
	 */
	private Map<String, Integer> mSectionIndexer;
	private List<String> mSections;

	private boolean isFromShopCondition;
	private boolean isNapApi;


	public interface OnSelectedChangeListener {
		void OnShowLimitDialog();
		void OnChangedListener(boolean hasChecked);
	}

	/**
	 * Indexes the "all" row and every section row in list order, so mSections is sorted by
	 * position, which getSectionForPosition relies on. A null list leaves both index structures
	 * empty, and getItemCount then returns 0.
	 */
	ShopCityAdapter(List<ShopCityListViewModel> list, OnShopCityListClickListener cityListClickListener, OnSelectedChangeListener changeListener) {
		mList = list;
		mCityListClickListener = cityListClickListener;
		mChangeListener = changeListener;
		// スクローラーに表示するセクション設定
		mSectionIndexer = new HashMap<String, Integer>();
		mSections = new ArrayList<String>();
		if (mList != null) {
			for (int i = 0; i < list.size(); i++) {
				ShopCityListViewModel viewModelTemp = list.get(i);
				String title = viewModelTemp.getTitle();
				if (viewModelTemp.isAll() || viewModelTemp.getViewType() == VIEW_TYPE_SECTION) {
					mSections.add(viewModelTemp.getTitle());
					mSectionIndexer.put(title, i);
				}
			}
		}
	}

	ShopCityAdapter(Context context, ShopCityListResultModel resultModel, OnShopCityListClickListener cityListClickListener, OnSelectedChangeListener changeListener, SearchConditionBuilder builder) {
		// SectionModelにてセクション毎に別れているリストを別のモデルに格納し直す
		ShopCityHelper cityHelper = new ShopCityHelper(context, builder, resultModel);
		// The helper's row order is the "all" row, then the title row, then each section row
		// followed by its city rows.
		mList = cityHelper.getSectionViewModels();
		// スクローラーに表示するセクション設定
		mSectionIndexer = new HashMap<String, Integer>();
		mSections = new ArrayList<String>();
		for (int i = 0; i < mList.size(); i++) {
			ShopCityListViewModel viewModelTemp = mList.get(i);
			String title = viewModelTemp.getTitle();
			if (viewModelTemp.isAll() || viewModelTemp.getViewType() == VIEW_TYPE_SECTION) {
				mSections.add(viewModelTemp.getTitle());
				mSectionIndexer.put(title, i);
			}
		}

		mCityListClickListener = cityListClickListener;
		mChangeListener= changeListener;
	}


	/**
	 * isFromShopCondition and isNapApi are read here, so their setters must run before holders are
	 * created, because holders already built keep the old count and checkbox visibility. An
	 * unknown view type returns null.
	 */
	@Override
	public BaseShopCityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view;
		BaseShopCityViewHolder result = null;
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		switch (viewType) {
			case VIEW_TYPE_ALL:
				// 「すべて」行
				view = inflater.inflate(R.layout.shop_city_all, parent, false);
				result = new ShopCityAllViewHolder(view, mCityListClickListener);
				break;
			case VIEW_TYPE_TITLE:
				// タイトル
				view = inflater.inflate(R.layout.shop_city_list_title, parent, false);
				result = new ShopCityTitleViewHolder(view);
				break;
			case VIEW_TYPE_SECTION:
				// セクション
				view = inflater.inflate(R.layout.shop_city_list_section_row, parent, false);
				result = new ShopCitySectionViewHolder(view);
				break;
			case VIEW_TYPE_ITEM:
				// 市区町村の行
				view = inflater.inflate(R.layout.shop_city_list_row, parent, false);
				result = new ShopCityItemViewHolder(view, this, !isFromShopCondition, isNapApi);
				break;
			default:
				break;
		}
		return result;
	}

	@Override
	public void onBindViewHolder(BaseShopCityViewHolder holder, int position) {
		ShopCityListViewModel viewModel = mList.get(position);
		holder.updateView(viewModel);
	}

	@Override
	public int getItemViewType(int position) {
		ShopCityListViewModel viewModel = mList.get(position);
		return viewModel.getViewType();
	}

	@Override
	public int getItemCount() {
		if (mList == null) {
			return 0;
		}
		return mList.size();
	}


	// スクローラーに表示するセクション設定
	@Override
	public Object[] getSections() {
		return mSections.toArray();
	}

	/**
	 * Finds the start row of a section through its title; an index outside mSections throws
	 * IndexOutOfBoundsException.
	 */
	@Override
	public int getPositionForSection(int sectionIndex) {
		return mSectionIndexer.get(mSections.get(sectionIndex));
	}

	/**
	 * Returns the last section whose start row is at or before position: with sections starting at
	 * rows 0 and 3, position 2 gives 0 and position 5 gives 1.
	 */
	@Override
	public int getSectionForPosition(int position) {
		int section = 0;
		for (int i = 0; i < mSections.size(); i++) {
			if (mSectionIndexer.get(mSections.get(i)) <= position) {
				section = i;
			}
		}
		return section;
	}

	public List<String> getSectionName() {
		return mSections;
	}


	/**
	 * Called by an item holder after it has already stored the new check state on model. With 20
	 * rows checked, checking a 21st makes the count 21, which is above LIMIT_SELECT. That row is
	 * then unchecked again, and the limit dialog is shown instead of the change callback. The full
	 * redraw then resets its checkbox.
	 */
	@Override
	public void OnSelectedItem(ShopCityListViewModel model) {
		if (isLimit()){
			model.setCheck(false);
			if (mChangeListener != null) {
				mChangeListener.OnShowLimitDialog();
			}
		} else {
			if (mChangeListener != null) {
				mChangeListener.OnChangedListener(isChanged());
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Single-selection path: unchecks every row, then checks each row whose non-empty municipality
	 * id equals the clicked one. After that it notifies the change listener and then the outer
	 * click listener.
	 */
	@Override
	public void OnItemClick(ShopCityListViewModel model) {
		for (ShopCityListViewModel item : mList) {
			item.setCheck(false);
			if (!StringUtil.isEmpty(item.getMunicipalityId())
				&& item.getMunicipalityId().equals(model.getMunicipalityId())) {
				item.setCheck(true);
			}
		}
		notifyDataSetChanged();
		if (mChangeListener != null) {
			mChangeListener.OnChangedListener(isChanged());
		}
		if (mCityListClickListener != null) {
			mCityListClickListener.OnItemClick(model);
		}
	}


	/**
	 * Returns true when at least one row is checked; it compares against no earlier state.
	 */
	public boolean isChanged() {
		for (ShopCityListViewModel model : mList) {
			if (model.isCheck()) {
				return true;
			}
		}
		return false;
	}

	List<ShopCityListViewModel> getSelectedItems() {
		List<ShopCityListViewModel> results = new ArrayList<>();
		for (ShopCityListViewModel model : mList) {
			if (model.isCheck()) {
				results.add(model);
			}
		}
		return results;
	}

	/**
	 * Unchecks every row and redraws, without calling OnSelectedChangeListener.
	 */
	public void clear(){
		for (ShopCityListViewModel model : mList) {
			model.setCheck(false);
		}
		notifyDataSetChanged();
	}


	/**
	 * 最大選択数よりも多くアイテムが選択されているかどうか
	 *
	 * @return true 選択数が最大選択数を超えている false 最大選択数を超えていない
	 */
	private boolean isLimit() {
		// The count includes the row the caller has just checked.
		int num = 0;
		for (ShopCityListViewModel model : mList) {
			if (model.isCheck()) {
				num++;
			}
		}
		if (num > LIMIT_SELECT) {
			return true;
		}
		return false;
	}

	/**
	 * Returns the adapter's own list object, so changes made through it alter the displayed rows.
	 */
	public List<ShopCityListViewModel> getData() {
		return mList;
	}

	public void setFromShopCondition(boolean fromShopCondition) {
		isFromShopCondition = fromShopCondition;
	}

	public void setNapApi(boolean napApi) {
		isNapApi = napApi;
	}
}
