/*
 * Loads the list of price ranges from a web API and serves it as list rows. setup registers this
 * object on EventBus and starts a cached GET, keeping the returned tag. onSuccess and onFailure
 * ignore events with any other tag. A matching success stores the converted list and forwards it
 * to the handler, as does a matching failure, and either one then unregisters. getCount stays zero
 * until a non-empty list is present.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.cars.price;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teldarel.framework.connectors.net.Failure;
import com.teldarel.framework.connectors.net.Net;
import com.teldarel.framework.connectors.net.Success;
import com.teldarel.framework.view.controller.FWDataSourceHandler;

import java.util.ArrayList;
import java.util.List;

import jp.co.calvadex.GooUCSearch.AppConst;
import jp.co.calvadex.GooUCSearch.views.BaseListDataSource;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 価格帯DataSource
 */
public class PriceDataSource extends
		BaseListDataSource<PriceViewModel> {
	/**
	 * Starts as the given list, such as one restored from saved state, or as an empty list, and is
	 * replaced by the response model on success.
	 */
	private List<PriceViewModel> mModels;
	private String mTag;

	public PriceDataSource() {
		this(null);
	}

	public PriceDataSource(List<PriceViewModel> models) {
		if (models == null) {
			models = new ArrayList<>();
		}
		mModels = models;
	}

	@Override
	public void setup(@NonNull FWDataSourceHandler handler) {
		super.setup(handler);
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		// The tag returned by connectGet identifies this request, so results of other requests
		// posted on the shared bus are filtered out.
		mTag = Net
				.with(AppConst.getWebapiGooprice(), new PriceConverter())
				.cache(true).connectGet();
	}

	@Override
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onSuccess(final Success success) {
		if (!success.getTag().equals(mTag)) {
			return;
		}
		mModels = (List<PriceViewModel>) success.getModel();

		mHandler.onSuccess(success);
		// Unregistering after the first matching result means each later setup call must register
		// again, which setup does before connecting.
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	@Override
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onFailure(Failure failure) {
		if (!failure.getTag().equals(mTag)) {
			return;
		}
		mHandler.onFailure(failure);
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	@Override
	public PriceViewModel getItem(int position) {
		return mModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public int getCount() {
		// A null or empty list both give 0 rows, so the list stays blank until a non-empty
		// response arrives.
		if (!isResponse()) {
			return 0;
		}
		return mModels.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PriceViewHolder holder;
		View view;
		if (convertView == null) {
			holder = new PriceViewHolder();
			view = LayoutInflater.from(parent.getContext()).inflate(
					holder.layoutId(), parent, false);
			holder.initialized(view);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (PriceViewHolder) view.getTag();
		}

		PriceViewModel model = getItem(position);
		holder.mTextView.setText(model.getText());
		return view;
	}
	
	public boolean isMyConnection(final String tag) {
		// mTag is null until setup has run, so call this only after setup.
		return mTag.equals(tag);
	}
	
	public boolean isResponse() {
		return mModels != null && !mModels.isEmpty();
	}
	
	public List<PriceViewModel> getModels() {
		return mModels;
	}
}
