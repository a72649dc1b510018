/*
 * Turns stock detail data from four sources into the app's stock models: a JSON response string, a
 * legacy StockDetailData, a favorite Stock record and a list row view model. convert is the
 * Converter entry point; StockDetailDataSource hands a new instance to Net.with so each network
 * response is parsed here. The other three methods are plain mappers that copy only the fields
 * their source has and leave every other model field as the model's constructor left it.
 */
package jp.co.calvadex.GooUCSearch.models.api;

import com.teldarel.framework.connectors.Converter;

import java.util.ArrayList;
import java.util.List;

import jp.co.calvadex.GooUCSearch.connectors.realm.stock.Stock;
import jp.co.calvadex.GooUCSearch.enums.StockEstimateType;
import jp.co.calvadex.GooUCSearch.models.StockDetailModel;
import jp.co.calvadex.GooUCSearch.models.StockDetailResultModel;
import jp.co.calvadex.GooUCSearch.models.StockImage;
import jp.co.calvadex.GooUCSearch.old.model.ShopData;
import jp.co.calvadex.GooUCSearch.old.model.StockDetailData;
import jp.co.calvadex.GooUCSearch.old.model.SubPhotoData;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.search.model.StockListRowViewModel;

import org.json.JSONObject;

/**
 * {@link com.teldarel.framework.connectors.Connector} のデータ変換処理.
 */
public class StockDetailConverter implements Converter<String, StockDetailResultModel> {

    /**
     * [入力パラメータ]
     * String : JSONレスポンス
     * [出力パラメータ]
     * {@link StockDetailResultModel} : ストック詳細情報
     */
    @Override
    public StockDetailResultModel convert(String input) throws Exception {
        // JSONからストック詳細モデルを作成
        JSONObject jsonResponse = new JSONObject(input);
        // JSONObject throws a JSONException on malformed text; convert declares Exception, so the
        // parse error leaves this method and no partial model is returned.
        return new StockDetailResultModel(jsonResponse);
    }

    /**
     * Maps legacy detail data onto a StockDetailModel. A null input gives null instead of an empty
     * model.
     */
    public StockDetailModel convertOldToNap(StockDetailData stockDetailData) {
        if(stockDetailData == null) {
            return null;
        }
        // Unlike the other two mappers, this one uses the single-argument constructor, passing
        // null.
        StockDetailModel model = new StockDetailModel(null);

        model.setGoocarId(stockDetailData.getGooCarId());
        model.setStockId(stockDetailData.getStockId());
        // The list is handed to setImages even when it stays empty, so this path never sets a null
        // image list.
        List<StockImage> stockImageList = new ArrayList<>();

        // Only the first sub photo is carried over and the rest are dropped. A null list, an empty
        // list or a null first element all leave the image list empty.
        if(stockDetailData.getSubPhotoDatas() != null && stockDetailData.getSubPhotoDatas().size() > 0) {
            SubPhotoData subPhotoData = stockDetailData.getSubPhotoDatas().get(0);
            if(subPhotoData != null) {
                StockImage stockImage = new StockImage();
                stockImage.setImageUrl(subPhotoData.getImageURL());
                stockImage.setImageComment(subPhotoData.getComments());
                stockImageList.add(stockImage);
            }
        }
        model.setImages(stockImageList);

        model.setYearJpn(stockDetailData.getNenshiki());
        model.setMileage(stockDetailData.getDistance());
        model.setInspection(stockDetailData.getSyaken());
        model.setBrandName(stockDetailData.getBrandName());
        model.setCarName(stockDetailData.getCarName());
        model.setGradeName(stockDetailData.getGradeName());
        model.setPrice(stockDetailData.getPrice());
        model.setTotalPrice(stockDetailData.getTotalPrice());
        ShopData shopData = stockDetailData.getShopData();
        // Without shop data, the address and client name fields are left unset.
        if(shopData != null) {
            model.setAddress1(shopData.getAddress1());
            model.setAddress2(shopData.getAddress2());
            model.setClientName(shopData.getName());
        }

        model.setClientId(stockDetailData.getOwnerCode());
        model.setCallnoteNumber(stockDetailData.getCallnote());
        model.setCallStockNumber(stockDetailData.getCallStockNo());

        // Auto reply takes priority over the estimate flag. If both are true the result is
        // AUTO_REPLY, if only the estimate flag is true it is FREE_ESTIMATE, and if neither is
        // true it is NONE.
        if(stockDetailData.isAutoReply()) {
            model.setEstimateType(StockEstimateType.AUTO_REPLY.getID());
        }else if(stockDetailData.isEstimateFlg()) {
            model.setEstimateType(StockEstimateType.FREE_ESTIMATE.getID());
        }else {
            model.setEstimateType(StockEstimateType.NONE.getID());
        }

        model.setSoldoutFlg(stockDetailData.isSoldOutFlg());

        return model;
    }

    /**
     * お気に入りの{@link Stock}からStockDetailModelに変換
     */
    public StockDetailModel parseFromFavorite(Stock stock) {
        // The favorite record must be non-null, because its getters are called with no check.
        StockDetailModel model = new StockDetailModel();
        model.setStockId(stock.getStockId());
        model.setGoocarId(stock.getGooCarId());
        List<StockImage> imageList = new ArrayList<>();
        // Exactly one image is always built from the record's single image value, and its comment
        // is set to an empty string.
        StockImage stockImage = new StockImage();
        stockImage.setImageUrl(stock.getImage());
        stockImage.setImageComment("");
        imageList.add(stockImage);
        model.setImages(imageList);
        model.setPrice(stock.getPrice());
        model.setTotalPrice(stock.getTotalPrice());
        model.setYearJpn(stock.getYearJpn());
        model.setInspection(stock.getInspection());
        model.setMileage(stock.getMileage());
        return model;
    }

    /**
     * ViewModelからStockDetailModelに変換
     */
    public StockDetailModel convertVIewModel(StockListRowViewModel rowViewModel) {
        // Only the list row's fields are copied, so ids, images, mileage and shop data stay unset.
        StockDetailModel stockDetailModel = new StockDetailModel();

        stockDetailModel.setBrandName(rowViewModel.getBrandName());
        stockDetailModel.setCarName(rowViewModel.getCarName());
        stockDetailModel.setPrice(rowViewModel.getPrice());
        stockDetailModel.setAskPriceFlg(rowViewModel.isAsk());
        stockDetailModel.setSoldoutFlg(rowViewModel.isSoldout());
        stockDetailModel.setAreaCd(rowViewModel.getAreaCd());
        stockDetailModel.setPrefCd(rowViewModel.getPrefCd());
        stockDetailModel.setReserveClientFlg(rowViewModel.isReserveClient());
        stockDetailModel.setReserveTestDrivingFlg(rowViewModel.isReserveTestDrive());
        stockDetailModel.setReserveTestRideFlg(rowViewModel.isReserveTestRide());
        stockDetailModel.setIdcarFlg(rowViewModel.isIdCar());
        stockDetailModel.setClientId(rowViewModel.getClientId());
        stockDetailModel.setLoans(rowViewModel.getLoans());
        stockDetailModel.setModelYear(rowViewModel.getModelYear());
        stockDetailModel.setPrefCd(rowViewModel.getPrefCd());

        return stockDetailModel;
    }
}
