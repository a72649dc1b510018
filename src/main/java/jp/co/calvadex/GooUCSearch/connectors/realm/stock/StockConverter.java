/*
 * Builds Stock objects from several sources. convert copies each row of a Realm query result into
 * a new, unmanaged Stock. The toConvert overloads map a list row, a detail model, legacy favorite,
 * watch-history and stock models, and a Usedcar into a Stock that can be saved. Sources that carry
 * listing details fill the display fields. The watch-history and Usedcar sources keep only the two
 * ids and set every display field to "".
 */
package jp.co.calvadex.GooUCSearch.connectors.realm.stock;

import com.teldarel.framework.connectors.Converter;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.co.calvadex.GooUCSearch.models.StockDetailModel;
import jp.co.calvadex.GooUCSearch.models.Usedcar;
import jp.co.calvadex.GooUCSearch.old.model.StockData;
import jp.co.calvadex.GooUCSearch.old.model.StockDataFavoriteModel;
import jp.co.calvadex.GooUCSearch.old.model.StockDataWatchHistoryModel;
import jp.co.calvadex.GooUCSearch.util.StockHelper;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.search.model.StockListRowViewModel;

public class StockConverter implements Converter<RealmResults<Stock>, List<Stock>> {

    @Override
    public List<Stock> convert(RealmResults<Stock> source) throws Exception {
        List<Stock> stocks = new ArrayList<>();
        for (Stock s : source) {
            Stock st = new Stock();
            st.setStockId(s.getStockId());
            st.setGooCarId(s.getGooCarId());
            st.setImage(s.getImage());
            st.setYearJpn(s.getYearJpn());
            st.setMileage(s.getMileage());
            st.setInspection(s.getInspection());
            st.setTitle(s.getTitle());
            st.setPrice(s.getPrice());
            st.setTotalPrice(s.getTotalPrice());
            st.setAddress(s.getAddress());
            // The stored date is copied as well.
            st.setDate(s.getDate());

            stocks.add(st);
        }

        // Returns a second ArrayList holding the same elements, in the same order as the query
        // result.
        return new ArrayList<>(stocks);
    }

    /**
     * Maps a search-list row into a Stock. Its distance becomes mileage, and the date is stamped
     * with the current time.
     */
    public Stock toConvert(StockListRowViewModel mStockListRowViewModel) {
        Stock stock = new Stock();
        stock.setStockId(mStockListRowViewModel.getStockId());
        stock.setGooCarId(mStockListRowViewModel.getGooCarId());
        // Only the first image's URL is kept. With a null or empty image list, the image field
        // stays null.
        if (mStockListRowViewModel.getImages() != null && mStockListRowViewModel.getImages().size() > 0) {
            stock.setImage(mStockListRowViewModel.getImages().get(0).getImageUrl());
        }
        stock.setYearJpn(mStockListRowViewModel.getYearJpn());
        stock.setMileage(mStockListRowViewModel.getDistance());
        stock.setInspection(mStockListRowViewModel.getInspection());
        stock.setTitle(mStockListRowViewModel.getTitle());
        stock.setPrice(mStockListRowViewModel.getPrice());
        stock.setTotalPrice(mStockListRowViewModel.getTotalPrice());
        stock.setAddress(mStockListRowViewModel.getAddress());
        stock.setDate(new Date());

        return stock;
    }

    /**
     * Maps a detail model into a Stock. The title is built by StockHelper.getTitle instead of
     * being read from one field, and the price comes from the price word.
     */
    public Stock toConvert(StockDetailModel stockDetailModel) {
        Stock stock = new Stock();
        stock.setStockId(stockDetailModel.getStockId());
        stock.setGooCarId(stockDetailModel.getGoocarId());
        if (stockDetailModel.getImages() != null && stockDetailModel.getImages().size() > 0) {
            stock.setImage(stockDetailModel.getImages().get(0).getImageUrl());
        }
        stock.setYearJpn(stockDetailModel.getYearJpn());
        stock.setMileage(stockDetailModel.getMileage());
        stock.setInspection(stockDetailModel.getInspection());
        stock.setTitle(StockHelper.getTitle(stockDetailModel));
        stock.setPrice(stockDetailModel.getPriceWord());
        stock.setTotalPrice(stockDetailModel.getTotalPrice());
        // The two address parts are joined with no separator. For example, parts "A" and "B" give
        // "AB".
        stock.setAddress(stockDetailModel.getAddress1() + stockDetailModel.getAddress2());
        stock.setDate(new Date());

        return stock;
    }

    /**
     * Maps a legacy favorite. nenshiki and syaken feed the year and inspection fields, the
     * prefecture name becomes the address, and the legacy creation time is kept as the date.
     */
    public Stock toConvert(StockDataFavoriteModel stockDataFavoriteModel) {
        Stock stock = new Stock();
        stock.setStockId(stockDataFavoriteModel.getStockId());
        stock.setGooCarId(stockDataFavoriteModel.getGooCarId());
        stock.setImage(stockDataFavoriteModel.getImageUrl());
        stock.setYearJpn(stockDataFavoriteModel.getNenshiki());
        stock.setMileage(stockDataFavoriteModel.getDistance());
        stock.setInspection(stockDataFavoriteModel.getSyaken());
        stock.setTitle(stockDataFavoriteModel.getTitle());
        stock.setPrice(stockDataFavoriteModel.getPrice());
        stock.setTotalPrice(stockDataFavoriteModel.getTotalPrice());
        stock.setAddress(stockDataFavoriteModel.getPreName());
        stock.setDate(stockDataFavoriteModel.getCreateDateTime());

        return stock;
    }

    /**
     * A watch-history entry supplies only the ids and a creation time. Each display field is set
     * to "" instead of being left null, and the image is never set.
     */
    public Stock toConvert(StockDataWatchHistoryModel stockDataWatchHistoryModel) {
        Stock stock = new Stock();
        stock.setStockId(stockDataWatchHistoryModel.getStockId());
        stock.setGooCarId(stockDataWatchHistoryModel.getGooCarId());
        stock.setYearJpn("");
        stock.setMileage("");
        stock.setInspection("");
        stock.setTitle("");
        stock.setPrice("");
        stock.setTotalPrice("");
        stock.setAddress("");
        stock.setDate(stockDataWatchHistoryModel.getCreateDateTime());

        return stock;
    }

    /**
     * Uses the same mapping as the legacy favorite, but sets no image and uses the current time as
     * the date.
     */
    public Stock toConvert(StockData stockData) {
        Stock stock = new Stock();
        stock.setStockId(stockData.getStockId());
        stock.setGooCarId(stockData.getGooCarId());
        stock.setYearJpn(stockData.getNenshiki());
        stock.setMileage(stockData.getDistance());
        stock.setInspection(stockData.getSyaken());
        stock.setTitle(stockData.getTitle());
        stock.setPrice(stockData.getPrice());
        stock.setTotalPrice(stockData.getTotalPrice());
        stock.setAddress(stockData.getPreName());
        stock.setDate(new Date());

        return stock;
    }

    /**
     * Takes only the two ids. The display fields are set to "", the image stays null and the date
     * is the current time.
     */
    public Stock toConvert(Usedcar usedcar) {
        Stock stock = new Stock();
        stock.setStockId(usedcar.getStockId());
        stock.setGooCarId(usedcar.getGoocarId());
        stock.setYearJpn("");
        stock.setMileage("");
        stock.setInspection("");
        stock.setTitle("");
        stock.setPrice("");
        stock.setTotalPrice("");
        stock.setAddress("");
        stock.setDate(new Date());

        return stock;
    }

}
