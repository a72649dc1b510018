/*
 * Builds the stock list view model for a keyword search result, from either the raw JSON response
 * or an already parsed KeywordSearchResults. The string overload parses the JSON and hands off to
 * the results overload, which copies the paging fields and then maps each stock record to one row
 * model in the same order. Several row fields are derived rather than copied: prices lose their 万円
 * suffix, flags are read from "1" strings or non-empty codes, and update and estimate types come
 * from ordered checks.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.cars.search;

import com.teldarel.framework.connectors.Converter;
import com.teldarel.framework.utilitys.StringUtil;

import java.util.ArrayList;
import java.util.List;

import jp.co.calvadex.GooUCSearch.models.StockIconData;
import jp.co.calvadex.GooUCSearch.old.model.KeywordSearchResults;
import jp.co.calvadex.GooUCSearch.old.model.KeywordSearchStockData;
import jp.co.calvadex.GooUCSearch.old.model.StockData;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.search.model.StockListRowViewModel;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.search.model.StockListViewModel;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.search.type.CarState;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.search.type.SearchEstimateType;

import org.json.JSONObject;

public class StockKeywordConverter implements Converter<String, StockListViewModel> {
    @Override
    public StockListViewModel convert(String response) throws Exception {
        // Malformed JSON makes the JSONObject constructor throw, and the exception leaves convert
        // unchanged.
        KeywordSearchResults results = KeywordSearchResults.parseResultsFromJson(new JSONObject(response));
        return convert(results);
    }

    public StockListViewModel convert(KeywordSearchResults results) throws Exception {

        StockListViewModel viewModel = new StockListViewModel();

        // The paging fields are copied as they are, so the view model reports the same page and
        // totals as the response.
        viewModel.setNowDispDataCnt(results.getNowDispDataCnt());
        viewModel.setPage(results.getPage());
        viewModel.setTotalResultsAvailable(results.getTotalResultsAvailable());
        viewModel.setResponseDate(results.getResponseDate());


        List<StockListRowViewModel> rows = new ArrayList<StockListRowViewModel>();
        for (StockData data : results.getResultDatas()) {
            // Every result entry must be a KeywordSearchStockData. Any other StockData subtype
            // throws ClassCastException and stops the whole conversion, not just that row.
            final KeywordSearchStockData stocks = (KeywordSearchStockData)data;

            StockListRowViewModel stockList = new StockListRowViewModel();

            stockList.setTitle(stocks.getTitle());
            stockList.setAsk(false);
            // Only the 万円 unit text is removed, so "128.5万円" becomes "128.5". Any other text in
            // the string stays.
            stockList.setPrice(stocks.getPrice().replace("万円", ""));
            stockList.setTotalPrice(stocks.getTotalPrice().replace("万円", ""));
            stockList.setTotalPrice(stockList.getIsTotalPrice(stocks.getTotalPrice()));
            stockList.setSoldout(stocks.isSoldOut());
            stockList.setExpired(false); // 有効期限切れフラグ	未設定
            stockList.setPickup(stocks.isPickup());
            stockList.setPickupComment(stocks.getPickupComment());
            stockList.setShopName(stocks.getShopData().getName());
            // NEW takes precedence over UP. A stock flagged as both shows as NEW, and one flagged
            // as neither gets NONE.
            if (stocks.isNew()) {
                stockList.setUpdateStatus(CarState.NEW);
            } else if (stocks.isUp()) {
                stockList.setUpdateStatus(CarState.UP);
            } else {
                stockList.setUpdateStatus(CarState.NONE);
            }
            stockList.setFirstImageUrl(stocks.getBigImageURL());
            stockList.setYearJpn(stocks.getNenshiki());
            stockList.setDistance(stocks.getDistance());
            stockList.setRepairFlg(stocks.getRepairFlag());
            stockList.setInspection(stocks.getSyaken());
            // The prefecture and city names are joined with no separator between them.
            stockList.setAddress(stocks.getPreName() + stocks.getCityName());
            // A certificate counts only when the code is non-empty and is not the literal text
            // "null". That literal is treated the same as a missing code.
            stockList.setCertificate(!"null".equals(stocks.getCertificateCode()) && !StringUtil.isEmpty(stocks.getCertificateCode()));
            stockList.setCertificateCode(stocks.getCertificateCode());
            stockList.setIdCar(stocks.isIDCars());
            stockList.setGooKantei(stocks.getGooKanteiData().isKantei());
            // Only the exact string "1" turns the photo flags on. Any other value, including "0"
            // or an empty string, leaves them false.
            stockList.setGooGuaranteePhoto(stocks.getGooKanteiPhotoFlag().equals("1"));
            stockList.setOtherGuaranteePhoto(stocks.getOtherGuaranteePhotoFlag().equals("1"));
            stockList.setGuaranteePhotoName(stocks.getGuaranteePhotoName());
            // These two resources are chosen from the Goo guarantee photo flag set just above, so
            // that setter has to run first.
            stockList.setGuaranteeResource(stockList.getGuaranteeResource(stockList.isGooGuaranteePhoto()));
            stockList.setGuaranteeTextResource(stockList.getGuaranteeTextResource(stockList.isGooGuaranteePhoto()));
            stockList.setImages(new ArrayList<>());
            stockList.setStockIconDatas(StockIconData.parseFromArrayList(stocks));
            // Auto-reply wins over the plain estimate flag. A stock with both set gets
            // SPEED_ESTIMATE, an estimate-only stock gets ESTIMATE, and a stock with neither gets
            // NONE.
            if (stocks.isAutoReply()) {
                stockList.setSearchEstimateType(SearchEstimateType.SPEED_ESTIMATE);
            } else {
                if (stocks.isEstimateFlg()) {
                    stockList.setSearchEstimateType(SearchEstimateType.ESTIMATE);
                } else {
                    stockList.setSearchEstimateType(SearchEstimateType.NONE);
                }
            }
            stockList.setEstimate(stocks.isEstimateFlg());
            stockList.setExteriorCode(stocks.getGooKanteiData().getSyataiId());
            stockList.setInteriorCode(stocks.getGooKanteiData().getNaisouId());
            // A null package list and an empty one both mean no pack.
            stockList.setPack(stocks.getPackageDatas() != null && !stocks.getPackageDatas().isEmpty());
            stockList.setStockId(stocks.getStockId());
            stockList.setGooCarId(stocks.getGooCarId());
            stockList.setClientId(stocks.getOwnerCode());
            stockList.setCallNumber(stocks.getCallnote());
            stockList.setCallStockNumber(stocks.getCallStockNo());
            // The call option is enabled only when a call note is present. The call numbers are
            // copied whether or not it is.
            stockList.setCall(!StringUtil.isEmpty(stocks.getCallnote()));
            stockList.setReserveClient(stocks.isReserveClientFlg());
            stockList.setReserveTestDrive(stocks.isReserveTestDrivingFlg());
            stockList.setReserveTestRide(stocks.isReserveTestRideFlg());
            stockList.setChecked(false);
            stockList.setBrandName(stocks.getMakerName());
            stockList.setCarName(stocks.getCarName());
            stockList.setAreaCd(stocks.getAreaCode());
            stockList.setModelYear(stocks.getModelYear());
            // The prefecture code is parsed only when present. A non-numeric code makes
            // Integer.valueOf throw NumberFormatException, which aborts the conversion.
            if (!StringUtil.isEmpty(stocks.getPreCode())) {
                stockList.setPrefCd(Integer.valueOf(stocks.getPreCode()));
            }

            rows.add(stockList);
        }
        viewModel.setRowViewModels(rows);
        return viewModel;
    }

}
