/*
 * Fetches reservation-calendar status for single stock rows, one calendar type per instance, and
 * writes usable results onto the row model. setup builds a tag from the stock id and the calendar
 * type. A cached response is applied and reported at once. Otherwise the row is recorded as
 * pending under its tag and a GET is sent with today's date in the URL. onSuccess and onFailure
 * accept only pending tags, update the cache, drop the row from the pending map and notify the
 * handler. The instance unregisters from EventBus when the last pending row's result arrives, or
 * in onDestroy.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.cars.search;

import android.support.annotation.NonNull;

import com.teldarel.framework.connectors.ConnectorInterface;
import com.teldarel.framework.connectors.net.Failure;
import com.teldarel.framework.connectors.net.Net;
import com.teldarel.framework.connectors.net.Success;
import com.teldarel.framework.utilitys.LogUtil;
import com.teldarel.framework.view.controller.FWDataSourceHandler;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import jp.co.calvadex.GooUCSearch.AppConst;
import jp.co.calvadex.GooUCSearch.models.ReserveStatusData;
import jp.co.calvadex.GooUCSearch.models.converters.CalendarConverter;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.search.model.StockListRowViewModel;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.search.type.CalendarType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * カレンダーDataSource
 */
public class CalendarDataSource implements ConnectorInterface {
	private FWDataSourceHandler mHandler;
	private CalendarType mCalendarType;
	private String mApiTag;
	/**
	 * Rows waiting for a response, keyed by tag; each entry is removed on success or failure.
	 */
	private Map<String, StockListRowViewModel> mStockListRowViewModelMap = new HashMap<>();
	/**
	 * Responses by tag, reused by setup without a request; a failure removes the tag's entry so
	 * the next setup fetches again.
	 */
	private Map<String, ReserveStatusData> mReserveStatusCache = new HashMap<>();
	/**
	 * Only responses with this result code are applied to the row model, in applyToRow.
	 */
	private static final String RESERVE_RESULT_ZERO = "000";
	private String mUrl = "";

	public CalendarDataSource(CalendarType calendarType) {
		mCalendarType = calendarType;
	}

	public void setup(@NonNull FWDataSourceHandler handler,
			@NonNull StockListRowViewModel viewModel) {
		mHandler = handler;
		// The tag is the stock id followed by the calendar type string, so instances with
		// different types never share tags for the same stock.
		String tag = viewModel.getStockId() + mCalendarType.getType();

		// キャッシュのnullチェック
		if (mReserveStatusCache == null) {
			mReserveStatusCache = new HashMap<>();
		}

		if (mReserveStatusCache.containsKey(tag)) {
			final ReserveStatusData cache = mReserveStatusCache.get(tag);
			// A null cached value is discarded and the code falls through to a network request.
			if (cache != null) {
				applyToRow(viewModel, cache);
				// Wrapping the cached data in a Success gives the handler the same callback as for
				// a network result.
				mHandler.onSuccess(Success.create(tag, cache, new CalendarConverter()));
				return;
			} else {
				mReserveStatusCache.remove(tag);
			}
		}

		String shopId = viewModel.getClientId();
		String carId = viewModel.getGooCarId();
		// Arguments fill the reserve URL's placeholders in this order: shop id, calendar type,
		// current yyyy/MM, current day of month, 7, 0, car id and stock id, so the order must
		// match that URL.
		mUrl = String.format(AppConst.getReserveUrl(),
				shopId,
				mCalendarType.getType(),
				createYearMonth(),
				createDay(),
				7,
				0,
				carId,
				viewModel.getStockId());

		// Registering before sending the request ensures the result event has a subscriber when it
		// is posted.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}

		// The row must be in the map before connecting, because onSuccess and onFailure look it up
		// by tag.
		mStockListRowViewModelMap.put(tag, viewModel);
		// mApiTag holds only the latest request's tag; results are matched against the rows
		// awaiting a response.
		mApiTag = Net.with(mUrl, new CalendarConverter())
				.tag(tag)
				.connectGet();
	}

	@Override
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onSuccess(Success success) {
		if (!mStockListRowViewModelMap.containsKey(success.getTag())) {
			return;
		}

		// The check runs before this tag is removed, so a size of 1 means this event's row is the
		// last one pending.
		if (mStockListRowViewModelMap.size() <= 1 && EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}

		StockListRowViewModel viewModel = mStockListRowViewModelMap.get(success.getTag());
		if (viewModel == null) {
			onFailure(Failure.create(success.getTag(), new NullPointerException("ViewModel NotFound")));
			return;
		}

		ReserveStatusData response = (ReserveStatusData) success.getModel();
		if (response == null) {
			onFailure(Failure.create(success.getTag(), new NullPointerException("ReserveStatusData NotFound")));
			return;
		}

		String tag = success.getTag();
		// Any non-null response is cached, even one whose result code is not 000. applyToRow then
		// leaves the row unchanged, but later setup calls for this tag still report it through
		// onSuccess.
		mReserveStatusCache.put(tag, response);
		mStockListRowViewModelMap.remove(tag);

		applyToRow(viewModel, response);

		mHandler.onSuccess(success);
	}

	/**
	 * Sets a response with result code 000 on the row model, under its calendar type. The cache
	 * path and onSuccess both apply a response this way.
	 */
	private void applyToRow(@NonNull StockListRowViewModel viewModel, @NonNull ReserveStatusData data) {
		// Test ride writes to the same test-drive field as test drive. A calendar type matching
		// none of the four leaves the row unchanged.
		if (RESERVE_RESULT_ZERO.equals(data.getResult())) {
			if (mCalendarType.isTestDrive()) {
				viewModel.setTestDriveData(data);
			} else if (mCalendarType.isComing()) {
				viewModel.setClientData(data);
			} else if (mCalendarType.isTestRide()) {
				viewModel.setTestDriveData(data);
			} else if (mCalendarType.isOnlineBusinessTalk()) {
				viewModel.setReserveOnlineBusinessTalk(true);
				viewModel.setOnlineBusinessTalkData(data);
			}
		}
	}

	public void onDestroy() {
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		// setup assigns the handler again, so calling it after onDestroy still works.
		mHandler = null;
	}

	@Override
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onFailure(Failure failure) {
		if (!mStockListRowViewModelMap.containsKey(failure.getTag())) {
			return;
		}

		if (mStockListRowViewModelMap.size() <= 1 && EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}

		LogUtil.e(failure.getException());

		String tag = failure.getTag();
		mReserveStatusCache.remove(tag);
		mStockListRowViewModelMap.remove(tag);

		mHandler.onFailure(failure);
	}

	/**
	 * カレンダー格納文字列(yyyy/MM)
	 */
	private String createYearMonth() {
		return createCalendarStr("yyyy/MM");
	}

	/**
	 * カレンダー格納文字列(dd)
	 */
	private int createDay() {
		try {
			// "dd" is zero-padded, so for example "05" becomes 5. If parsing fails, 0 is used.
			return Integer.parseInt(createCalendarStr("dd"));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private String createCalendarStr(String pattern) {
		Calendar instance = Calendar.getInstance();
		// Calendar.getInstance uses the device's default time zone, so the date is the device's
		// local date.
		SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.JAPAN);
		return sdf.format(instance.getTime());
	}
}
