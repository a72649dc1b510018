/*
 * Lists price ranges and, on a tap, builds a search condition from the chosen range's min and max
 * and opens the next screen through Transit.pref. onCreateView creates the data source, seeded
 * with the saved list when restoring. onActivityCreated calls setUp unless restored rows exist.
 * setUp shows progress and routes the data source's results to this fragment's onSuccess and
 * onFailure, which refresh the list or offer retry or back. onSaveInstanceState stores the loaded
 * list so that a restore can skip the request.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.cars.price;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.teldarel.framework.connectors.ConnectorInterface;
import com.teldarel.framework.connectors.net.Failure;
import com.teldarel.framework.connectors.net.Success;
import com.teldarel.framework.utilitys.ObjectUtil;
import com.teldarel.framework.view.controller.FWDataSourceHandler;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.connectors.ConnectorAlert;
import jp.co.calvadex.GooUCSearch.enums.ReproEvent;
import jp.co.calvadex.GooUCSearch.enums.ReproProperty;
import jp.co.calvadex.GooUCSearch.eventbus.Title;
import jp.co.calvadex.GooUCSearch.eventbus.ToolbarItem;
import jp.co.calvadex.GooUCSearch.eventbus.ToolbarItemEvent;
import jp.co.calvadex.GooUCSearch.util.GAHelper;
import jp.co.calvadex.GooUCSearch.util.OneClickUtil;
import jp.co.calvadex.GooUCSearch.util.ReproUtil;
import jp.co.calvadex.GooUCSearch.views.fragments.BaseFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.Transit;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.condition.SearchConditionBuilder;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.condition.SearchConditionHelper;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.search.type.StockType;
import jp.co.calvadex.GooUCSearch.views.fragments.prefs.type.PrefType;

/*
 * 価格帯選択Fragment
 */
public class PriceFragment extends BaseFragment implements ConnectorInterface, AdapterView.OnItemClickListener {
	private PriceDataSource mDataSource;
	private ListView mListView;
	
	@Override
	public void onCurrentFragment() {
		Title.PRICE.send();
		ToolbarItemEvent.ADD.send(ToolbarItem.BACK);
		ReproUtil.track(ReproEvent.PriceRange);
		GAHelper.sendScreenEvent_DMP(mActivity, "price_choice");
	}
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.price_range_search_fragment, container, false);
		if (savedInstanceState == null) {
			mDataSource = new PriceDataSource();
		} else {
			// Reads the same key that onSaveInstanceState writes. If nothing was stored, models is
			// null and the data source starts with an empty list.
			List<PriceViewModel> models = (List<PriceViewModel>) savedInstanceState.getSerializable(ObjectUtil.name(PriceViewModel.class));
			mDataSource = new PriceDataSource(models);
		}
		mListView = (ListView) view.findViewById(R.id.price_search_listView);
		mListView.setAdapter(mDataSource);
		mListView.setOnItemClickListener(this);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// After a restore with a non-empty list from the bundle, skipping setUp avoids fetching it
		// again.
		if (savedInstanceState != null && mDataSource.getCount() > 0) {
			return;
		}

		setUp();
	}

	/**
	 * Also called from the retry button. Each call registers the data source again and issues a
	 * new request whose tag replaces the previous one.
	 */
	public void setUp() {
		showProgress();
		mDataSource.setup(new FWDataSourceHandler() {

			@Override
			public void onSuccess(Success success) {
				PriceFragment.this.onSuccess(success);
			}

			@Override
			public void onFailure(Failure failure) {
				PriceFragment.this.onFailure(failure);
			}

		});
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The list is stored as-is, including an empty list when no response has arrived. An empty
		// list makes onActivityCreated fetch again after restore.
		outState.putSerializable(ObjectUtil.name(PriceViewModel.class), (Serializable) mDataSource.getModels());
	}

	@Override
	public void onSuccess(Success success) {
		// Results of other requests on the bus reach this fragment too, so only the data source's
		// own tag is handled.
		if (!mDataSource.isMyConnection(success.getTag())) {
			return;
		}

		dismissProgress();
		// Makes the ListView query getCount again, which is now the size of the received list
		// instead of 0.
		mDataSource.notifyDataSetChanged();
	}
	
	@Override
	public void onFailure(Failure failure) {
		if (!mDataSource.isMyConnection(failure.getTag())) {
			return;
		}

		dismissProgress();
		// The first listener runs setUp again with a fresh request; the second pops this fragment
		// off the activity's back stack.
		ConnectorAlert.RETRY.show(mActivity, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				setUp();
			}
		}, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(
					DialogInterface dialog, int which) {
				popFragment(mActivity.getSupportFragmentManager());
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Taps that OneClickUtil.isClickEvent rejects are dropped before any condition building or
		// tracking happens.
		if(!OneClickUtil.isClickEvent()){
			return;
		}
		// The activity's fragment manager is needed for the transition below, so nothing happens
		// without it.
		if (mActivity == null) {
			return;
		}

		PriceViewModel model = mDataSource.getItem(position);
		SearchConditionBuilder builder = SearchConditionHelper.create();
		// A fresh builder from SearchConditionHelper receives the row's min and max strings
		// unchanged; the same two values are sent as tracking properties.
		builder.setPriceMinAndMax(model.getMinValue(), model.getMaxValue());

		HashMap<String, Object> properties = new HashMap<>();
		properties.put(ReproProperty.PriceFrom.getString(), model.getMinValue());
		properties.put(ReproProperty.PriceTo.getString(), model.getMaxValue());
		ReproUtil.trackProperty(ReproEvent.PriceRangeSelected, properties);

		Transit.with(mActivity.getSupportFragmentManager(), R.id.fragment_container).pref(PrefType.PRICE, StockType.SubStockType.PRICE, builder).commit();
	}

}
