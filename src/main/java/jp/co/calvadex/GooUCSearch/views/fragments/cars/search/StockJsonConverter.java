/*
 * Turns used-car search responses into list view models. The string entry point parses JSON into a
 * UsedCarResultModel and passes it to the model converter, which copies the paging data and builds
 * one row per car. An optional search condition builder, set at construction, decides which loan
 * each row shows. toConvert builds a smaller row from a stored Stock record.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.cars.search;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.teldarel.framework.connectors.Converter;
import com.teldarel.framework.utilitys.StringUtil;

import java.util.ArrayList;
import java.util.List;

import jp.co.calvadex.GooUCSearch.connectors.realm.stock.Stock;
import jp.co.calvadex.GooUCSearch.models.LoanModel;
import jp.co.calvadex.GooUCSearch.models.StockIconData;
import jp.co.calvadex.GooUCSearch.models.StockImage;
import jp.co.calvadex.GooUCSearch.models.UsedCarResultModel;
import jp.co.calvadex.GooUCSearch.models.Usedcar;
import jp.co.calvadex.GooUCSearch.util.StockHelper;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.condition.SearchConditionBuilder;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.search.model.StockListRowViewModel;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.search.model.StockListViewModel;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.search.type.CarState;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.search.type.SearchEstimateType;

import org.json.JSONObject;

public class StockJsonConverter implements Converter<String, StockListViewModel> {

    /**
     * When null, rows show the loan with the lowest monthly price instead of the one that matches
     * the search condition.
     */
    @Nullable
    private SearchConditionBuilder mSearchConditionBuilder;

    public StockJsonConverter() {
    }

    public StockJsonConverter(@Nullable SearchConditionBuilder builder) {
        mSearchConditionBuilder = builder;
    }

    /**
     * Throws if raw is not valid JSON; parse and model errors go to the caller.
     */
    @Override
    public StockListViewModel convert(String raw) throws Exception {
        JSONObject jsonObject = new JSONObject(raw);
        return convert(new UsedCarResultModel(jsonObject));
    }

    ////////////////////////////////////////////////////////////////
    //
    // 通信から取得した情報を一覧表示用のモデルへ変換する
    //
    ////////////////////////////////////////////////////////////////

    @NonNull
    public StockListViewModel convert(@NonNull UsedCarResultModel usedCarResultModel) throws Exception {

        // Paging counts and the response date are copied as given; for later pages
        // StockDataSource.onSuccess keeps only the date and the rows.
        StockListViewModel viewModel = new StockListViewModel();
        viewModel.setNowDispDataCnt(usedCarResultModel.getNowDispDataCnt());
        viewModel.setPage(usedCarResultModel.getPage());
        viewModel.setTotalResultsAvailable(usedCarResultModel.getTotalResultsAvailable());
        viewModel.setResponseDate(usedCarResultModel.getResponseDate());

        List<StockListRowViewModel> rowViewModels = new ArrayList<>();

        // Each car becomes one row, in response order; an empty car list gives a model with no
        // rows.
        for (Usedcar car : usedCarResultModel.getUsedcars()) {
            StockListRowViewModel rowViewModel = new StockListRowViewModel();

            //条件でローンを絞り込む
            LoanModel loan;
            if (mSearchConditionBuilder != null) {
                loan = StockHelper.getLoanMatchSearchCondition(mSearchConditionBuilder, car.getLoans());
            } else {
                loan = StockHelper.getLowestMonthlyPriceLoan(car.getLoans());
            }
            // When no loan is picked an empty LoanModel is used, so the loan fields below never
            // read from null.
            if (loan == null) loan = new LoanModel();

            rowViewModel.setTitle(StockHelper.getTitle(car.getBrandName(), car.getCarName(), car.getGradeName()));
            rowViewModel.setAsk(car.isAskPriceFlg());
            // The 万円 unit suffix is removed so only the figure remains, e.g. "89.8万円" becomes
            // "89.8".
            rowViewModel.setPrice(car.getPrice().replace("万円", ""));
            rowViewModel.setTotalPrice(car.getTotalPrice().replace("万円", ""));
            // The total price is then set again from getIsTotalPrice applied to the raw response
            // string, and this is the value the row keeps.
            rowViewModel.setTotalPrice(rowViewModel.getIsTotalPrice(car.getTotalPrice()));
            rowViewModel.setSoldout(car.isSoldoutFlg());
            rowViewModel.setExpired(false); //ご成約済み
            rowViewModel.setPickup(car.isPickup());
            rowViewModel.setPickupComment(car.getPickupComment());
            rowViewModel.setShopName(car.getClientName());
            switch (car.getUpdateType()) {
                case 1:
                    rowViewModel.setUpdateStatus(CarState.NEW);
                    break;
                case 2:
                    rowViewModel.setUpdateStatus(CarState.UP);
                    break;
                default:
                    rowViewModel.setUpdateStatus(CarState.NONE);
            }

            // Rows without images get an empty URL rather than null.
            rowViewModel.setFirstImageUrl(car.getImages().isEmpty() ? "" : car.getImages().get(0).getImageUrl());
            rowViewModel.setYearJpn(car.getYearJpn());
            rowViewModel.setDistance(car.getMileage());
            rowViewModel.setRepairFlg(car.getRepairFlg());
            rowViewModel.setInspection(car.getInspection());
            // The prefecture and municipality strings are joined with no separator.
            rowViewModel.setAddress(car.getPref() + car.getMunicipalityName());
            rowViewModel.setCertificate(car.isCertificate());
            rowViewModel.setCertificateCode(car.getCertificationCd());
            rowViewModel.setIdCar(car.isIdcarFlg());
            rowViewModel.setGooKantei(car.isGooKantei());
            rowViewModel.setGooGuaranteePhoto(car.isGooGuaranteePhotoFlg());
            rowViewModel.setOtherGuaranteePhoto(car.isOtherGuaranteePhotoFlg());
            rowViewModel.setGuaranteePhotoName(car.getGuaranteePhotoName());
            rowViewModel.setGuaranteeResource(rowViewModel.getGuaranteeResource(rowViewModel.isGooGuaranteePhoto()));
            rowViewModel.setGuaranteeTextResource(rowViewModel.getGuaranteeTextResource(rowViewModel.isGooGuaranteePhoto()));
            rowViewModel.setImages(car.getImages());

            // Flags are passed by position. The second is true for warranty codes 1 to 3 and the
            // last only for code 9, so code 9 sets the last flag but not the second. The fourth
            // matches estimate type 2, the code mapped to SPEED_ESTIMATE below, the fifth is true
            // when the car has any package, and the eighth is true when the StockHelper loan
            // lookup finds a loan.
            rowViewModel.setStockIconDatas(StockIconData.getStockIconDatas(
                    car.isGooPlusFlg(),
                    car.getGooWarrantyType() == 1 || car.getGooWarrantyType() == 2 || car.getGooWarrantyType() == 3,
                    car.getGooponType() != 0,
                    car.getEstimateType() == 2,
                    !car.getPackages().isEmpty(),
                    car.isPackageGooPlusFlg(),
                    car.isPackageGooWarrantyFlg(),
                    StockHelper.getOricoLoan(car.getLoans()) != null,
                    car.getGooWarrantyType() == 9
            ));

            switch (car.getEstimateType()) {
                case 1:
                    rowViewModel.setSearchEstimateType(SearchEstimateType.ESTIMATE);
                    break;
                case 2:
                    rowViewModel.setSearchEstimateType(SearchEstimateType.SPEED_ESTIMATE);
                    break;
                default:
                    rowViewModel.setSearchEstimateType(SearchEstimateType.NONE);
            }

            rowViewModel.setEstimate(car.isEstimateCar());
            rowViewModel.setExteriorCode(car.getGooAppraisalExteriorCd());
            rowViewModel.setInteriorCode(car.getGooAppraisalInteriorCd());
            rowViewModel.setPack(!car.getPackages().isEmpty());
            rowViewModel.setStockId(car.getStockId());
            rowViewModel.setGooCarId(car.getGoocarId());
            rowViewModel.setClientId(car.getClientId());
            rowViewModel.setCallNumber(car.getCallnoteNumber());
            rowViewModel.setCallStockNumber(car.getCallStockNumber());
            // Calling is enabled only when StringUtil.isEmpty reports a callnote number.
            rowViewModel.setCall(!StringUtil.isEmpty(car.getCallnoteNumber()));
            rowViewModel.setReserveClient(car.isReserveClientFlg());
            rowViewModel.setReserveTestDrive(car.isReserveTestDrivingFlg());
            rowViewModel.setReserveTestRide(car.isReserveTestRideFlg());
            rowViewModel.setInspectionAd(car.getInspectionAd());
            rowViewModel.setInspectJpn(car.getInspectJpn());
            rowViewModel.setDebutDate(car.getDebutDate());
            rowViewModel.setDebutDateJpn(car.getDebutDateJpn());
            // Every converted row starts unchecked, so a new response does not keep any earlier
            // selection.
            rowViewModel.setChecked(false);

            // These come from the loan chosen above, so with a search condition the monthly price
            // can be higher than the lowest one.
            rowViewModel.setLoanType(loan.getLoanType());
            rowViewModel.setLoanDeferredPriceType(loan.getLoanDeferredPriceType());
            rowViewModel.setLoanMonthlyPrice(loan.getLoanMonthlyPrice());

            rowViewModel.setBrandName(car.getBrandName());
            rowViewModel.setCarName(car.getCarName());
            rowViewModel.setAreaCd(car.getAreaCd());
            rowViewModel.setPrefCd(car.getPrefCd());
            rowViewModel.setModelYear(car.getModelYear());

            // The full loan list is kept next to the chosen loan's fields.
            rowViewModel.setLoans(car.getLoans());

            rowViewModels.add(rowViewModel);
        }

        viewModel.setRowViewModels(rowViewModels);
        return viewModel;
    }

    /**
     * Rebuilds a row from a stored Stock record that holds a single image URL: the URL is wrapped
     * in a one-item image list with an empty comment and also set as the first image URL. Fields
     * the record lacks, such as loans, shop data and icon data, keep the row's defaults.
     */
    public StockListRowViewModel toConvert(Stock stock){
        StockListRowViewModel rowViewModel = new StockListRowViewModel();
        rowViewModel.setStockId(stock.getStockId());
        rowViewModel.setGooCarId(stock.getGooCarId());
        List<StockImage> imageList = new ArrayList<>();
        StockImage image = new StockImage();
        image.setImageUrl(stock.getImage());
        image.setImageComment("");
        imageList.add(image);
        rowViewModel.setImages(imageList);
        rowViewModel.setFirstImageUrl(stock.getImage());
        rowViewModel.setYearJpn(stock.getYearJpn());
        rowViewModel.setDistance(stock.getMileage());
        rowViewModel.setInspection(stock.getInspection());
        rowViewModel.setTitle(stock.getTitle());
        rowViewModel.setPrice(stock.getPrice());
        rowViewModel.setTotalPrice(stock.getTotalPrice());
        rowViewModel.setAddress(stock.getAddress());
        return rowViewModel;
    }
}
