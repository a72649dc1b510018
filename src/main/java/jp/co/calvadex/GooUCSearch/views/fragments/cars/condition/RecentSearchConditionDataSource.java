/*
 * Builds the rows for recent search conditions by merging the search-history and new-car stores,
 * sorting them newest first and capping them at a display limit. setup stores the handler,
 * rebuilds mModels, then reports success so the handler can refresh the list. getView binds each
 * model to a recycled holder. mModels is the shared state that getItem, getCount and getModels
 * read, so the rows are only meaningful after setup has run.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.cars.condition;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teldarel.framework.connectors.net.Failure;
import com.teldarel.framework.connectors.net.Success;
import com.teldarel.framework.utilitys.StringUtil;
import com.teldarel.framework.utilitys.UrlUtil;
import com.teldarel.framework.view.controller.FWDataSourceHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.connectors.realm.RealmManager;
import jp.co.calvadex.GooUCSearch.connectors.realm.searchcondition.RecentSearchConditionConverter;
import jp.co.calvadex.GooUCSearch.connectors.realm.searchcondition.SearchCondition;
import jp.co.calvadex.GooUCSearch.views.BaseListDataSource;

/**
 * 最近の検索条件
 */
public class RecentSearchConditionDataSource extends BaseListDataSource<RecentSearchConditionViewModel> {
        
    private List<RecentSearchConditionViewModel> mModels;
    /**
     * Maximum number of rows to show; the constructor always overwrites this default with its
     * argument.
     */
    private int mLimitDisp=4;

	public RecentSearchConditionDataSource(int limit) {
		mLimitDisp = limit;
		mModels    = new ArrayList<>();
	}

	@Override
	public void onFailure(Failure failure) {
	}

	@Override
	public void onSuccess(Success success) {

		// Nothing is forwarded when no handler has been stored, so a success before setup is
		// dropped silently.
		if (mHandler != null) {
			mHandler.onSuccess(success);
		}
	}

    @Override
    public void setup(@NonNull FWDataSourceHandler handler) {
		super.setup(handler);
        // Models are rebuilt before success is reported so the handler sees the fresh list when it
        // refreshes the view.
        createModels();
		onSuccess(Success.create(RecentSearchConditionDataSource.class.getName(),
			mModels, new RecentSearchConditionConverter()));
    }
	
	private void createModels() {
		// Cleared first so repeated setup calls replace the rows instead of appending duplicates.
		mModels.clear();
		List<SearchCondition> list = new ArrayList<>();
		list.addAll(RealmManager.SEARCH_HISTORY.findAll());
		list.addAll(RealmManager.NEW_CAR.findAll());
		// Sorts descending by date across both sources, so a 12:00 new-car entry comes before a
		// 10:00 history entry whichever store it came from.
		Collections.sort(list, (lhs, rhs) -> rhs.getDate().compareTo(lhs.getDate()));
		// With a limit of 4, seven conditions are cut to the four newest, while two conditions are
		// kept as they are.
		List<SearchCondition> piceList = list.size() > mLimitDisp ? list.subList(0,mLimitDisp) : list;

		for(int i=0; i < mLimitDisp && i < piceList.size(); i++){
			// Reads from the full sorted list; because piceList is a prefix of it, index i gives
			// the same element either way.
			RecentSearchConditionViewModel viewModel = RecentSearchConditionConverter.toConvertViewModel(list.get(i));
			mModels.add(viewModel);
		}

	}

	@Override
	public RecentSearchConditionViewModel getItem(int position) {
		return mModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getCount() {
		if (mModels == null) {
			return 0;
		}
		return mModels.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RecentSearchConditionViewModel viewModel = (RecentSearchConditionViewModel) getItem(position);

		RecentSearchConditionViewHolder holder = null;
		if (convertView == null) {
			holder = new RecentSearchConditionViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(holder.layoutId(), parent, false);
			holder.initialized(convertView);
			convertView.setTag(holder);
		} else {
			holder = (RecentSearchConditionViewHolder)convertView.getTag();
		}
		
		// An empty title is shown as a dash in gray, and a real title is shown in black2, so
		// placeholder rows stand out.
		if(StringUtil.isEmpty(viewModel.getTitle())){
			holder.tvNames.setText(R.string.dash);
			int textColor = holder.tvNames.getResources().getColor(R.color.gray);
			holder.tvNames.setTextColor(textColor);
		}else{
			holder.tvNames.setText(viewModel.getTitle());
			int textColor = holder.tvNames.getResources().getColor(R.color.black2);
			holder.tvNames.setTextColor(textColor);
		}
		// The other-condition text is stored URL-encoded and is decoded only for display.
		String decoded = UrlUtil.urlDecoding(viewModel.getOtherCondition());
		holder.tvOtherNames.setText(decoded);

		return convertView;
	}

	public List<RecentSearchConditionViewModel> getModels() {
		return mModels;		
	}
}
