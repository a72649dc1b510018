/*
 * Keeps a stock store within its size limit by sorting the stored Stock entries newest first and
 * deleting from the oldest end. SortStockByDate orders the given list in place and returns that
 * same list; DeleteOldStock reads every entry through RealmManager with a StockConverter and
 * deletes by stock ID.
 */
package jp.co.calvadex.GooUCSearch.util;

import android.os.Build;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import jp.co.calvadex.GooUCSearch.connectors.realm.RealmManager;
import jp.co.calvadex.GooUCSearch.connectors.realm.stock.Stock;
import jp.co.calvadex.GooUCSearch.connectors.realm.stock.StockConverter;

public class StorageHelper {

    public static ArrayList<Stock> SortStockByDate(ArrayList<Stock> inputStocks) {

        // 日付の新しい順
        Comparator<Stock> comparator =  new Comparator<Stock>() {
            public int compare(Stock o1, Stock o2) {

                // Stocks with no date sort after all dated ones and compare equal to each other.
                if (o1.getDate() == null || o2.getDate() == null) {
                    if (o1.getDate() != null) {
                        return -1;
                    } else if (o2.getDate() != null) {
                        return 1;
                    }
                    return 0;
                }

                if (o1.getDate().getTime() > o2.getDate().getTime()) {
                    return -1;
                } else if (o1.getDate().getTime() < o2.getDate().getTime()) {
                    return 1;
                }
                // Reached only when the times are equal, where compareTo also gives 0.
                return o1.getDate().compareTo(o2.getDate());
            }
        };

        // Uses List.sort on API 26 and above and Collections.sort below; both sort this list in
        // place with the same comparator.
        if (Build.VERSION.SDK_INT >= 26) {
            inputStocks.sort(comparator);
        } else {
            Collections.sort(inputStocks,comparator);
        }
        return inputStocks;
    }

    public static boolean DeleteOldStock(RealmManager mm) {

        long count = mm.getCount();
        long maxCount = mm.getMaxCount();

        boolean isDeleted = false;

        // Nothing is loaded unless the stored count exceeds the maximum. Example: with 103 stored
        // and a maximum of 100, the three last-sorted entries (undated first, then oldest) are
        // deleted and true is returned.
        if (count > maxCount) {

            ArrayList<Stock> stocks = new ArrayList<>((List<Stock>) mm.findAll(new StockConverter()));

            stocks = SortStockByDate(stocks);

            // 古いものから上限件数に収まるまで削除
            while (stocks.size() > mm.getMaxCount()) {

                Stock deleteStock = stocks.get(stocks.size() - 1);

                mm.delete(deleteStock.getStockId());

                stocks.remove(deleteStock);
                isDeleted = true;
            }
        }
        return isDeleted;
    }
}
