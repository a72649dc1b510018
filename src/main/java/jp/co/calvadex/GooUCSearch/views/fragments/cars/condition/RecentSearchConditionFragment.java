/*
 * Shows up to four recent search conditions in a list, with an empty-state text when there are
 * none. onCreateView builds the data source and views, then calls onCurrentFragment, whose handler
 * calls showRecentSearchConditions to toggle between list and empty text. Tapping a row opens a
 * stock search with that row's builder. The "see more" view logs an analytics event and opens the
 * full history screen. onDestroyView nulls the view fields, which the guard in
 * showRecentSearchConditions then relies on.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.cars.condition;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.teldarel.framework.connectors.net.Failure;
import com.teldarel.framework.connectors.net.Success;
import com.teldarel.framework.view.controller.FWDataSourceHandler;

import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.util.GAHelper;
import jp.co.calvadex.GooUCSearch.util.OneClickUtil;
import jp.co.calvadex.GooUCSearch.views.fragments.BaseFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.Transit;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.search.type.StockType;

/**
 * 最近の検索条件フラグメント
 */
public class RecentSearchConditionFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Passed to the data source as its row cap.
     */
    private static final int LIMIT_DISP = 4;

    private RecentSearchConditionDataSource mDataSource;
    private ListView mListView;
    private TextView mTvEmpty;

    public static RecentSearchConditionFragment newInstance() {
        return new RecentSearchConditionFragment();
    }

    /**
     * Reloads the data source; also called from onCreateView, and it does nothing if no data
     * source exists yet.
     */
    @Override public void onCurrentFragment() {
        if (mDataSource != null) {
            mDataSource.setup(new FWDataSourceHandler() {
                @Override public void onSuccess(Success success) {
                	showRecentSearchConditions();
                }

                @Override public void onFailure(Failure failure) {
                }
            });
        }
    }

    public void showRecentSearchConditions() {
        // Returns early once detached or after onDestroyView has nulled the views, so a late
        // callback never touches dead views.
        if (!isAdded() || mListView == null || mTvEmpty == null) {
            return;
        }

        // notifyDataSetChanged is needed only when rows exist; otherwise the list is hidden and
        // the empty text is shown instead.
        if (mDataSource.getCount() > 0) {
            mListView.setVisibility(View.VISIBLE);
            mTvEmpty.setVisibility(View.GONE);
            mDataSource.notifyDataSetChanged();
        } else {
            mListView.setVisibility(View.GONE);
            mTvEmpty.setVisibility(View.VISIBLE);
        }
    }

    @Nullable @Override public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recent_search_condition, container, false);

        // The data source doubles as the list adapter, so its model list is what the ListView
        // displays.
        mDataSource = new RecentSearchConditionDataSource(LIMIT_DISP);
        mListView = (ListView)view.findViewById(R.id.search_condition_list);
        mListView.setOnItemClickListener(this);
        mListView.setAdapter(mDataSource);
        mTvEmpty = (TextView) view.findViewById(R.id.tv_empty);
        // Hidden until the first load decides whether the list is empty.
        mTvEmpty.setVisibility(View.GONE);
        View view1 = view.findViewById(R.id.rl_see_more);
        view1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Guards against clicks arriving while no activity is attached.
				if(mActivity != null) {
					GAHelper.sendEvent_DMP(getContext(),
							"top",
							"SP_btnShowHistoryListSelect",
							"main",
							"top",
							null,null
					);
					Transit.with(mActivity.getSupportFragmentManager(), R.id.fragment_container)
							.searchCondition(SearchConditionType.HISTORY)
							.commit();

				}
			}
		});
        // Runs after mListView and mTvEmpty are assigned, so showRecentSearchConditions, reached
        // through the handler, passes its null check.
        onCurrentFragment();
        return view;
    }

    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Drops the tap when OneClickUtil reports it is not a valid click event, so repeated taps
        // do not stack transitions.
        if (!OneClickUtil.isClickEvent()) {
            return;
        }
        
        if (mActivity == null) {
            return;
        }

        // The position maps directly onto the data source models, with no header offset.
        RecentSearchConditionViewModel viewModel = mDataSource.getItem(position);
        if ( viewModel == null) return;

        Transit.with(mActivity.getSupportFragmentManager(), R.id.fragment_container)
                .stock(StockType.SEARCH, StockType.SubStockType.SEARCH_HISTORY, viewModel.getBuilder())
                .commit();
    }

    /**
     * Clears the view references so the data source callback skips UI work after the view is gone.
     */
    @Override public void onDestroyView() {
        super.onDestroyView();

        if (mListView != null) {
            mListView = null;
        }

        if (mTvEmpty != null) {
            mTvEmpty = null;
        }
    }
}
