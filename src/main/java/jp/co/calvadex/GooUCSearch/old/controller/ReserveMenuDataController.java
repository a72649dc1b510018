package jp.co.calvadex.GooUCSearch.old.controller;

import android.support.annotation.Nullable;
import android.util.ArrayMap;

import jp.co.calvadex.GooUCSearch.enums.StockReserveKind;
import jp.co.calvadex.GooUCSearch.models.ReserveMenuRow;
import jp.co.calvadex.GooUCSearch.models.ReserveMenuTypeData;

/**
 * To decide reservation menu and reservations in the menu
 * Note: Test drive and test ride are only included for stock reservations (isReserveMenuOfShop = false).
 */
public class ReserveMenuDataController {
    /**
     * Static helpers only. Instances are never created.
     */
    private ReserveMenuDataController() {  }

    /**
     * @param reserveMenuData   Data in reservation menu information API
     * @param isReserveMenuOfShop   true to leave out test drive and test ride
     * @return value            Map of reservation menu and each reservation
     */
    @Nullable
    public static ArrayMap<Integer, StockReserveKind> getReservations(@Nullable ReserveMenuTypeData reserveMenuData, boolean isReserveMenuOfShop) {
        // A null model, null rows or zero rows give null, which callers treat as "hide every
        // calendar".
        if (null == reserveMenuData || reserveMenuData.getReserveMenuRows() == null || reserveMenuData.getReserveMenuRows().length == 0) {
            return null;
        }

        ArrayMap<Integer, StockReserveKind> result = new ArrayMap<>();
        for (ReserveMenuRow row :  reserveMenuData.getReserveMenuRows()){
            // Results are keyed by kind ID, so repeated rows of the same kind collapse into one
            // entry.
            if (StockReserveKind.isComingToStore(row.getReserveKind())) {
                result.put(StockReserveKind.ComingToStore.getID(), StockReserveKind.ComingToStore);
            }

            if (StockReserveKind.isOnlineBusinessTalk(row.getReserveKind())) {
                result.put(StockReserveKind.OnlineBusinessTalk.getID(), StockReserveKind.OnlineBusinessTalk);
            }

            // The shop menu drops test drive and test ride even if the API lists them.
            if (StockReserveKind.isTestDrive(row.getReserveKind()) && !isReserveMenuOfShop) {
                result.put(StockReserveKind.TestDrive.getID(), StockReserveKind.TestDrive);
            }

            if (StockReserveKind.isTestRide(row.getReserveKind()) && !isReserveMenuOfShop) {
                result.put(StockReserveKind.TestRide.getID(), StockReserveKind.TestRide);
            }
        }

        // No recognised kind on the menu gives null.
        if (result.size() == 0) {
            return null;
        }

        // In case reservation menu have online and/or testdrive but no go to store reservation.
        // --> all card should be hide.
        if (result.containsKey(StockReserveKind.ComingToStore.getID())) {
            return result;
        }

        return null;
    }
}
