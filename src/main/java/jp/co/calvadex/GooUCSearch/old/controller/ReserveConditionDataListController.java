package jp.co.calvadex.GooUCSearch.old.controller;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.ArrayMap;

import com.teldarel.framework.connectors.net.Failure;
import com.teldarel.framework.connectors.net.Success;
import com.teldarel.framework.utilitys.LogUtil;
import com.teldarel.framework.view.controller.FWDataSourceHandler;

import jp.co.calvadex.GooUCSearch.enums.StockReserveKind;
import jp.co.calvadex.GooUCSearch.models.ReserveMenuTypeData;
import jp.co.calvadex.GooUCSearch.reservation.AllRequestReserveFinishListener;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.search.CalendarDataSource;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.search.ReserveMenuTypeDataSource;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.search.model.StockListRowViewModel;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.search.type.CalendarType;

/**
 * Same flow as ReserveConditionDataController, but each row's counter and results live on its
 * StockListRowViewModel.
 */
public class ReserveConditionDataListController {
    /**
     * Two calendars, test drive or test ride (or an immediate decrement), and the reservation
     * menu.
     */
    private static final int COUNT_REQUEST_API = 4;

    // 全API終了ベント通知リスナー
    @Nullable
    private AllRequestReserveFinishListener mAllRequestReserveFinishListener;


    public void getReservations(@NonNull StockListRowViewModel viewModel, @NonNull AllRequestReserveFinishListener listener) {
        // Non-reservation rows send no request and never trigger the listener.
        if (!viewModel.isReserveClient()) {
            return;
        }
        // The listener is a field of this controller, shared by every row passed in. Only the
        // counter is per row.
        mAllRequestReserveFinishListener = listener;
        viewModel.setCountRequestReservation(COUNT_REQUEST_API);

        requestGetReserveStatusData(new CalendarDataSource(CalendarType.COMING), viewModel);
        requestGetReserveStatusData(new CalendarDataSource(CalendarType.ONLINE_BUSINESS_TALK), viewModel);

        // Check for Stock API type
        if (viewModel.isReserveTestDrive()) {
            // Open Test DRIVE ONLY
            requestGetReserveStatusData(new CalendarDataSource(CalendarType.TESTDRIVE), viewModel);
        } else if (viewModel.isReserveTestRide()) {
            // Open Test RIDE ONLY
            requestGetReserveStatusData(new CalendarDataSource(CalendarType.TESTRIDE), viewModel);
        } else {
            // Do not open any
            viewModel.setCountRequestReservation(viewModel.getCountRequestReservation() - 1);
            // No third calendar is requested, so its slot in the count of 4 is used up here.
            checkAllRequestReserveFinish(viewModel);
        }

        // Get reservation menu information
        getMenuReservations(viewModel);
    }

    private void getMenuReservations(@NonNull final StockListRowViewModel viewModel) {
        ReserveMenuTypeDataSource dataSource = new ReserveMenuTypeDataSource();
        dataSource.setup(new FWDataSourceHandler() {
            @Override
            public void onSuccess(Success success) {
                // false keeps test drive and test ride in the menu map.
                ArrayMap<Integer, StockReserveKind> reservationsMenu = ReserveMenuDataController.getReservations((ReserveMenuTypeData) success.getModel(), false);
                viewModel.setReservationsMenu(reservationsMenu);
                viewModel.setCountRequestReservation(viewModel.getCountRequestReservation() - 1);
                checkAllRequestReserveFinish(viewModel);
            }

            @Override
            public void onFailure(Failure failure) {
                LogUtil.e(failure.getException());
                viewModel.setCountRequestReservation(viewModel.getCountRequestReservation() - 1);
                checkAllRequestReserveFinish(viewModel);
            }
        }, viewModel.getClientId());
    }

    private void requestGetReserveStatusData(@NonNull CalendarDataSource dataSource, @NonNull final StockListRowViewModel viewModel) {
        // The handler stores nothing itself. It only counts the response, success or failure.
        dataSource.setup(new FWDataSourceHandler() {
            @Override
            public void onSuccess(Success success) {
                viewModel.setCountRequestReservation(viewModel.getCountRequestReservation() - 1);
                checkAllRequestReserveFinish(viewModel);
            }

            @Override
            public void onFailure(Failure failure) {
                viewModel.setCountRequestReservation(viewModel.getCountRequestReservation() - 1);
                checkAllRequestReserveFinish(viewModel);
            }
        }, viewModel);
    }

    /**
     * Check to see that all the request reservation are finished
     */
    private void checkAllRequestReserveFinish(@NonNull StockListRowViewModel viewModel) {
        // The listener fires once the row's count reaches zero. <= 0 also covers extra decrements.
        if (viewModel.getCountRequestReservation() <= 0 && mAllRequestReserveFinishListener != null) {
            // control online and to go Store data show check
            controlDataReserve(viewModel);

            mAllRequestReserveFinishListener.allRequestFinish();
        }
    }

    /**
     * Set the Reservation is null.
     * To support 2 following Conditions:
     * 1) If the reservation menu does not contain any reservation type of To Store, set the void All of ALL To Store, Online, test drive data
     * 2) If the reservation menu in which to store, without online and test driver reservation, set the void data for those types of reservation.
     *
     * @param viewModel row whose reservation data is checked
     */
    private void controlDataReserve(@NonNull StockListRowViewModel viewModel) {
        final ArrayMap<Integer, StockReserveKind> reservationsMenu = viewModel.getReservationsMenu();

        // A null or empty menu hides all three calendars for the row.
        if (null == reservationsMenu || reservationsMenu.size() == 0) {
            // Set data As null corresponding to valid card
            viewModel.setClientData(null);
            viewModel.setTestDriveData(null);
            viewModel.setOnlineBusinessTalkData(null);
            return;
        }

        // Only null clears the other calendars here. An empty list is kept.
        if ( null == viewModel.getClientData()) {
            viewModel.setTestDriveData(null);
            viewModel.setOnlineBusinessTalkData(null);
            return;
        }

        // Test drive and test ride share the same data; only one of them is requested
        final boolean isRowTestRide = !viewModel.isReserveTestDrive() && viewModel.isReserveTestRide();
        // If current request is test drive
        if (!isRowTestRide && !reservationsMenu.containsKey(StockReserveKind.TestDrive.getID())) {
            viewModel.setTestDriveData(null);
        } else if (isRowTestRide  && !reservationsMenu.containsKey(StockReserveKind.TestRide.getID())) {
            // current request is test ride
            viewModel.setTestDriveData(null);
        }

        if (!reservationsMenu.containsKey(StockReserveKind.OnlineBusinessTalk.getID())) {
            viewModel.setOnlineBusinessTalkData(null);
        }
    }
}
