/*
 * Holds the display state of one car stock row in a search result list, as an FWRowViewModel whose
 * fields are filled through setters and read back by the list UI through getters. Most members
 * only store and return a field. A few derive values instead: isEstimateCar combines the sold-out,
 * expired and estimate-type state, getLoanMonthlyPrice formats the stored integer,
 * setCallStockNumber filters its input through CallHelper, and the boolean overloads of
 * getGuaranteeResource and getGuaranteeTextResource pick resource ids from their argument.
 * createReproProperties hands the whole row to StockDetailConverter, so its output reflects
 * whatever fields are set at the moment of the call.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.cars.search.model;

import android.util.ArrayMap;

import com.teldarel.framework.utilitys.StringUtil;
import com.teldarel.framework.view.model.FWRowViewModel;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.enums.StockReserveKind;
import jp.co.calvadex.GooUCSearch.models.LoanModel;
import jp.co.calvadex.GooUCSearch.models.RepairFlag;
import jp.co.calvadex.GooUCSearch.models.ReserveStatusData;
import jp.co.calvadex.GooUCSearch.models.StockIconData;
import jp.co.calvadex.GooUCSearch.models.StockImage;
import jp.co.calvadex.GooUCSearch.models.api.StockDetailConverter;
import jp.co.calvadex.GooUCSearch.util.CallHelper;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.search.type.CarState;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.search.type.SearchEstimateType;

/**
 * Fields start at Java defaults (null, false or 0), except the two lists, which start empty, and
 * the two enum fields, which start at NONE.
 */
public class StockListRowViewModel implements FWRowViewModel {
    private String mStockId;
    private String mGooCarId;
    private String mClientId;
    private String mTitle;
    private String mPrice;
    private boolean isTotalPrice;
    private String mTotalPrice;
    /**
     * Together with isExpired this is read by isEstimateCar, and either flag being true rules the
     * row out of estimates whatever mSearchEstimateType holds.
     */
    private boolean isSoldout;
    private boolean isExpired;
    private boolean isPickup;
    private String mPickupComment;
    private String mShopName;
    /**
     * Starts at NONE rather than null, so getUpdateStatus returns an enum value until
     * setUpdateStatus is called.
     */
    private CarState mUpdateStatus = CarState.NONE;
    private String mFirstImageUrl;
    /**
     * Starts as an empty list so getImages returns a list before setImages runs; setImages
     * replaces the reference rather than copying elements, so the caller's list is shared with
     * this row.
     */
    private List<StockImage> mImages = new ArrayList<>();
    private String mYearJpn;
    private String mDistance;
    private RepairFlag mRepairFlg;
    private String mInspection;
    private String mAddress;
    private boolean isCertificate;
    private String mCertificateCode;
    private boolean isIdCar;
    private boolean isGooKantei;
    private boolean isGooGuaranteePhoto;
    private boolean isOtherGuaranteePhoto;
    private String mGuaranteePhotoName;
    private int mGuaranteeResource;
    private int mGuaranteeTextResource;
    private List<StockIconData> mStockIconDatas = new ArrayList<>();
    /**
     * Defaults to NONE, which keeps isEstimateCar false until a different type is set.
     */
    private SearchEstimateType mSearchEstimateType = SearchEstimateType.NONE;
    private boolean isEstimate;
    private float mExteriorCode;
    private float mInteriorCode;
    /**
     * Plain int storage for the image pager position; it starts at 0 and nothing here checks it
     * against the size of mImages.
     */
    private int mImagePagerPosition;
    private boolean isPack;
    private String mCallNumber;
    private String mCallStockNumber;
    private boolean isCall;
    private boolean isReserveClient;
    private ReserveStatusData mClientData;
    private boolean isReserveTestDrive;
    private boolean isReserveTestRide;
    private boolean isReserveOnlineBusinessTalk;
    private String inspectionAd;
    private String inspectJpn;
    private String debutDate;
    private String debutDateJpn;
    private ReserveStatusData mTestDriveData;
    private boolean isAsk;
    private boolean isChecked;
    private int mLoanType;
    private int mLoanDeferredPriceType;
    /**
     * Stored as a raw integer, but getLoanMonthlyPrice turns 0 into a dash, so zero doubles as "no
     * monthly price" and the setter and getter do not round-trip.
     */
    private int mLoanMonthlyPrice;

    private String mBrandName;
    private String mCarName;
    private int mModelYear;
    private int mAreaCd;
    private int mPrefCd;

    private ReserveStatusData mOnlineBusinessTalkData;
    private int countRequestReservation;
    private boolean isClickedReservation;
    /**
     * Both stay null until their setters run, unlike the list fields above, so callers of
     * getReservationsMenu and getLoans must be ready for null.
     */
    private ArrayMap<Integer, StockReserveKind> reservationsMenu;
    private List<LoanModel> loans;

    /**
     * Tests the argument, not mStockId. For "10234" indexOf returns 0 and the result is true; for
     * "21034" it returns 2 and the result is false. A null argument becomes the text "null"
     * through String.valueOf, so it yields false.
     */
    public boolean isJapanCar(String stockId) {
        // idが"10"で始まる場合はtrue
        try {
            return String.valueOf(stockId).indexOf("10") == 0;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Reads no field and sets nothing; it only reports whether the given total-price text is
     * non-empty according to StringUtil.isEmpty, so the caller has to pass the result to
     * setTotalPrice(boolean) itself.
     */
    public boolean getIsTotalPrice(String jsonTotalPrice) {
        return !StringUtil.isEmpty(jsonTotalPrice);
    }

    /**
     * True only when the row is neither expired nor sold out and an estimate type other than NONE
     * has been set; a sold-out row with any estimate type returns false. The separate isEstimate
     * flag is not consulted.
     */
    public boolean isEstimateCar() {
        return !isExpired && !isSoldout && mSearchEstimateType != SearchEstimateType.NONE;
    }

    public String getStockId() {
        return this.mStockId;
    }

    public void setStockId(String mStockId) {
        this.mStockId = mStockId;
    }

    public String getGooCarId() {
        return this.mGooCarId;
    }

    public void setGooCarId(String mGooCarId) {
        this.mGooCarId = mGooCarId;
    }

    public String getClientId() {
        return this.mClientId;
    }

    public void setClientId(String mClientId) {
        this.mClientId = mClientId;
    }

    public String getTitle() {
        return this.mTitle;
    }

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public boolean isAsk() {
        return isAsk;
    }

    public void setAsk(boolean ask) {
        isAsk = ask;
    }

    public String getPrice() {
        return this.mPrice;
    }

    public void setPrice(String mPrice) {
        this.mPrice = mPrice;
    }

    public boolean isTotalPrice() {
        return isTotalPrice;
    }

    /**
     * Boolean overload of setTotalPrice: it sets only the flag, while the String overload below
     * stores only the price text, and neither updates the other.
     */
    public void setTotalPrice(boolean totalPrice) {
        isTotalPrice = totalPrice;
    }

    public String getTotalPrice() {
        return this.mTotalPrice;
    }

    public void setTotalPrice(String mTotalPrice) {
        this.mTotalPrice = mTotalPrice;
    }

    public boolean isSoldout() {
        return this.isSoldout;
    }

    public void setSoldout(boolean soldout) {
        this.isSoldout = soldout;
    }

    public boolean isExpired() {
        return this.isExpired;
    }

    public void setExpired(boolean expired) {
        this.isExpired = expired;
    }

    public boolean isPickup() {
        return this.isPickup;
    }

    public void setPickup(boolean pickup) {
        this.isPickup = pickup;
    }

    public String getPickupComment() {
        return this.mPickupComment;
    }

    public void setPickupComment(String mPickupComment) {
        this.mPickupComment = mPickupComment;
    }

    public String getShopName() {
        return this.mShopName;
    }

    public void setShopName(String mShopName) {
        this.mShopName = mShopName;
    }

    public CarState getUpdateStatus() {
        return this.mUpdateStatus;
    }

    public void setUpdateStatus(CarState updateStatus) {
        this.mUpdateStatus = updateStatus;
    }

    public String getFirstImageUrl() {
        return this.mFirstImageUrl;
    }

    public void setFirstImageUrl(String mFirstImageUrl) {
        this.mFirstImageUrl = mFirstImageUrl;
    }

    public List<StockImage> getImages() {
        return this.mImages;
    }

    public void setImages(List<StockImage> mImages) {
        this.mImages = mImages;
    }

    public String getYearJpn() {
        return this.mYearJpn;
    }

    public void setYearJpn(String mYearJpn) {
        this.mYearJpn = mYearJpn;
    }

    public String getDistance() {
        return this.mDistance;
    }

    public void setDistance(String mDistance) {
        this.mDistance = mDistance;
    }

    public void setRepairFlg(RepairFlag mRepairFlg) {
        this.mRepairFlg = mRepairFlg;
    }

    public RepairFlag getRepairFlg() {
        return mRepairFlg;
    }

    public String getInspection() {
        return this.mInspection;
    }

    public void setInspection(String mInspection) {
        this.mInspection = mInspection;
    }

    public String getAddress() {
        return this.mAddress;
    }

    public void setAddress(String mAddress) {
        this.mAddress = mAddress;
    }

    public boolean isCertificate() {
        return this.isCertificate;
    }

    public void setCertificate(boolean certificate) {
        this.isCertificate = certificate;
    }

    public String getCertificateCode() {
        return this.mCertificateCode;
    }

    public void setCertificateCode(String mCertificateCode) {
        this.mCertificateCode = mCertificateCode;
    }

    public boolean isIdCar() {
        return this.isIdCar;
    }

    public void setIdCar(boolean idCar) {
        this.isIdCar = idCar;
    }

    public boolean isGooKantei() {
        return this.isGooKantei;
    }

    public void setGooKantei(boolean gooKantei) {
        this.isGooKantei = gooKantei;
    }

    public boolean isGooGuaranteePhoto() {
        return this.isGooGuaranteePhoto;
    }

    public void setGooGuaranteePhoto(boolean gooGuaranteePhoto) {
        this.isGooGuaranteePhoto = gooGuaranteePhoto;
    }

    public boolean isOtherGuaranteePhoto() {
        return this.isOtherGuaranteePhoto;
    }

    public void setOtherGuaranteePhoto(boolean otherGuaranteePhoto) {
        this.isOtherGuaranteePhoto = otherGuaranteePhoto;
    }

    public String getGuaranteePhotoName() {
        return this.mGuaranteePhotoName;
    }

    public void setGuaranteePhotoName(String mGuaranteePhotoName) {
        this.mGuaranteePhotoName = mGuaranteePhotoName;
    }

    public int getGuaranteeResource() {
        return this.mGuaranteeResource;
    }

    /**
     * Stores the id returned by the no-argument getGuaranteeResource; the boolean overload further
     * down ignores this field and picks a drawable from its argument instead.
     */
    public void setGuaranteeResource(int mGuaranteeResource) {
        this.mGuaranteeResource = mGuaranteeResource;
    }

    public int getGuaranteeTextResource() {
        return this.mGuaranteeTextResource;
    }

    public void setGuaranteeTextResource(int mGuaranteeTextResource) {
        this.mGuaranteeTextResource = mGuaranteeTextResource;
    }

    public List<StockIconData> getStockIconDatas() {
        return this.mStockIconDatas;
    }

    public void setStockIconDatas(List<StockIconData> mStockIconDatas) {
        this.mStockIconDatas = mStockIconDatas;
    }

    public SearchEstimateType getSearchEstimateType() {
        return mSearchEstimateType;
    }

    public void setSearchEstimateType(SearchEstimateType searchEstimateType) {
        this.mSearchEstimateType = searchEstimateType;
    }

    public boolean isEstimate() {
        return this.isEstimate;
    }

    public void setEstimate(boolean estimate) {
        this.isEstimate = estimate;
    }

    public float getExteriorCode() {
        return this.mExteriorCode;
    }

    public void setExteriorCode(float mExteriorCode) {
        this.mExteriorCode = mExteriorCode;
    }

    public float getInteriorCode() {
        return this.mInteriorCode;
    }

    public void setInteriorCode(float mInteriorCode) {
        this.mInteriorCode = mInteriorCode;
    }

    public int getImagePagerPosition() {
        return this.mImagePagerPosition;
    }

    public void setImagePagerPosition(int mImagePagerPosition) {
        this.mImagePagerPosition = mImagePagerPosition;
    }

    public boolean isPack() {
        return this.isPack;
    }

    public void setPack(boolean pack) {
        this.isPack = pack;
    }

    public String getCallNumber() {
        return this.mCallNumber;
    }

    public void setCallNumber(String callNumber) {
        this.mCallNumber = callNumber;
    }

    /**
     * Null before the setter has run; afterwards either a number that passed
     * CallHelper.validateCallStockNo or an empty string, never a rejected value.
     */
    public String getCallStockNumber() {
        return this.mCallStockNumber;
    }

    //お問合せ番号を設定します。※バリデーションが通らない場合は空文字
    public void setCallStockNumber(String callStockNumber) {
        if (CallHelper.validateCallStockNo(callStockNumber)) {
            this.mCallStockNumber = callStockNumber;
        } else {
            this.mCallStockNumber = "";
        }
    }

    public boolean isCall() {
        return this.isCall;
    }

    public void setCall(boolean call) {
        this.isCall = call;
    }

    public boolean isReserveClient() {
        return this.isReserveClient;
    }

    public void setReserveClient(boolean reserveClient) {
        this.isReserveClient = reserveClient;
    }

    public ReserveStatusData getClientData() {
        return this.mClientData;
    }

    public void setClientData(ReserveStatusData clientData) {
        this.mClientData = clientData;
    }

    public boolean isReserveTestDrive() {
        return this.isReserveTestDrive;
    }

    public void setReserveTestDrive(boolean reserveTestDrive) {
        this.isReserveTestDrive = reserveTestDrive;
    }

    public boolean isReserveTestRide() {
        return this.isReserveTestRide;
    }

    public void setReserveTestRide(boolean reserveTestRide) {
        this.isReserveTestRide = reserveTestRide;
    }

    public boolean isReserveOnlineBusinessTalk() {
        return this.isReserveOnlineBusinessTalk;
    }

    public void setReserveOnlineBusinessTalk(boolean reserveOnlineBusinessTalk) {
        this.isReserveOnlineBusinessTalk = reserveOnlineBusinessTalk;
    }

    public String getInspectionAd() {
        return this.inspectionAd;
    }

    public void setInspectionAd(String inspectionAd) {
        this.inspectionAd = inspectionAd;
    }

    public String getInspectJpn() {
        return this.inspectJpn;
    }

    public void setInspectJpn(String inspectJpn) {
        this.inspectJpn = inspectJpn;
    }

    public String getDebutDate() {
        return this.debutDate;
    }

    public void setDebutDate(String debutDate) {
        this.debutDate = debutDate;
    }

    public String getDebutDateJpn() {
        return this.debutDateJpn;
    }

    public void setDebutDateJpn(String debutDateJpn) {
        this.debutDateJpn = debutDateJpn;
    }

    public ReserveStatusData getTestDriveData() {
        return this.mTestDriveData;
    }

    public void setTestDriveData(ReserveStatusData testDriveData) {
        this.mTestDriveData = testDriveData;
    }

    public boolean isChecked() {
        return this.isChecked;
    }

    public void setChecked(boolean checked) {
        this.isChecked = checked;
    }

    public int getLoanType() {
        return this.mLoanType;
    }

    public void setLoanType(int loanType) {
        this.mLoanType = loanType;
    }

    public int getLoanDeferredPriceType() {
        return this.mLoanDeferredPriceType;
    }

    public void setLoanDeferredPriceType(int loanDeferredPriceType) {
        this.mLoanDeferredPriceType = loanDeferredPriceType;
    }

    /**
     * Zero is shown as a long dash instead of "0". Any other value, negative included, is grouped
     * with the default locale's separators, so 12500 becomes "12,500" in a locale that uses
     * commas.
     */
    public String getLoanMonthlyPrice() {
        if (mLoanMonthlyPrice == 0) {
            return "ー";
        }

        // Built on each call, so it follows the default locale at the time of the call and no
        // formatter instance is shared between threads.
        NumberFormat format = NumberFormat.getNumberInstance();
        return format.format(mLoanMonthlyPrice);
    }

    public void setLoanMonthlyPrice(int loanMonthlyPrice) {
        this.mLoanMonthlyPrice = loanMonthlyPrice;
    }

    /**
     * Builds a new StockDetailConverter on each call, converts this row with it and returns the
     * map produced by the converted object's createReproProperties.
     */
    public HashMap<String, Object> createReproProperties() {
        StockDetailConverter converter = new StockDetailConverter();
        return converter.convertVIewModel(this).createReproProperties();
    }

    public void setBrandName(String brandName) {
        mBrandName = brandName;
    }

    public void setCarName(String carName) {
        mCarName = carName;
    }

    public void setModelYear(int modelYear) {
        mModelYear = modelYear;
    }

    public void setAreaCd(int areaCd) {
        mAreaCd = areaCd;
    }

    public String getBrandName() {
        return mBrandName;
    }

    public String getCarName() {
        return mCarName;
    }

    public int getModelYear() {
        return mModelYear;
    }

    public int getAreaCd() {
        return mAreaCd;
    }

    public int getPrefCd() {
        return mPrefCd;
    }

    public void setPrefCd(int prefCd) {
        mPrefCd = prefCd;
    }

    public ReserveStatusData getOnlineBusinessTalkData() {
        return mOnlineBusinessTalkData;
    }

    public void setOnlineBusinessTalkData(ReserveStatusData onlineBusinessTalkData) {
        this.mOnlineBusinessTalkData = onlineBusinessTalkData;
    }

    public int getCountRequestReservation() {
        return countRequestReservation;
    }

    public void setCountRequestReservation(int countRequestReservation) {
        this.countRequestReservation = countRequestReservation;
    }

    public boolean isClickedReservation() {
        return isClickedReservation;
    }

    public void setClickedReservation(boolean clickedReservation) {
        isClickedReservation = clickedReservation;
    }

    public ArrayMap<Integer, StockReserveKind> getReservationsMenu() {
        return this.reservationsMenu;
    }

    public void setReservationsMenu(ArrayMap<Integer, StockReserveKind> menu) {
        this.reservationsMenu = menu;
    }

    public List<LoanModel> getLoans() {
        return loans;
    }

    public void setLoans(List<LoanModel> loans) {
        this.loans = loans;
    }

    /**
     * Chooses the drawable from the argument alone: true gives request_button, false gives
     * stock_list_guarantee_button. The stored mGuaranteeResource is neither read nor updated.
     */
    public int getGuaranteeResource(boolean isSearch) {
        if (isSearch) {
            return R.drawable.request_button;
        } else {
            return R.drawable.stock_list_guarantee_button;
        }
    }

    /**
     * Mirrors the drawable choice above for the label text: true gives guarantee_request_image,
     * false gives guarantee_title, again without touching mGuaranteeTextResource.
     */
    public int getGuaranteeTextResource(boolean isSearch) {
        if (isSearch) {
            return R.string.guarantee_request_image;
        } else {
            return R.string.guarantee_title;
        }
    }
}
