/*
 * Holds the full detail of one stock car on top of StockData: feature and equipment flags, drive
 * and engine text, repair and warranty strings, comparison fields, coupon data and the sub-photo
 * list, each read through a plain getter. The constructor is private, so instances are made only
 * by parseFromFavorite, which copies the few values a saved favorite Stock supplies and fills most
 * other fields with empty strings, false, zero or create() objects. The button-image methods read
 * the message, estimate, auto-reply, loan and call-note state together to pick a big, medium or
 * small drawable by how many buttons share the row.
 */
package jp.co.calvadex.GooUCSearch.old.model;

import java.util.ArrayList;

import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.connectors.realm.stock.Stock;
import jp.co.calvadex.GooUCSearch.models.CouponData;
import jp.co.calvadex.GooUCSearch.models.RepairFlag;

import org.json.JSONObject;
import org.jsoup.helper.StringUtil;

/**
 * StockData を継承した、在庫詳細で扱う項目数が多いためそれ専用のモデルクラス
 *
 */
public class StockDetailData extends StockData {

    /**
     *サブフォトデータ
     */
    private ArrayList<SubPhotoData> mSubPhotoDatas;

    //特徴
    private boolean mKirokubo; //記録簿
    /**
     * Like the other feature flags here, parseFromFavorite sets this to false, so a favorite-built
     * object reports none of these features.
     */
    private boolean mOneOwnerCar; //ワンオーナーカー
    private boolean m_nonSmokeCar;//禁煙車
    private boolean mNonUsedCar; //未使用車
    private boolean mDealerCar; //ディーラー車
    private boolean mLeaserSeat; //レザーシート
    private boolean mPowerSeat; //パワーシート
    private boolean mRowSeat; //ロールシート
    private boolean mBenchSeat; //ベンチシート
    private boolean mFullFlat; //フルフラットシート
    private boolean mEcoCar; //Ecoカー

    //駆動
    private String mMission;
    private String mHandle;
    private boolean m4Wd;

    //エンジン
    private String mExhaust;
    private String mFuel;

    //乗車定員
    private String mMax;

    //ボディタイプ
    private boolean mWalkThrough;

    //ナビ・オーディオ
    private String mNavi;
    private String mTv;
    private String mAudio; //オーディオ種別

    //快適装備
    private boolean mBackCamera;
    private boolean mAircon;
    private boolean mWAircon;
    private boolean mPowerSteering;
    private boolean mPowerWindow;
    /**
     * Slide door is text rather than a flag; it is empty on favorite-built objects.
     */
    private String mSlideDoor;
    private boolean mRoof;
    private boolean mWelfare;
    private boolean mKanreichisiyou;
    private boolean mCampingCar;//キャンピングカー

    //安全装備
    private boolean mETC;
    private boolean mKeyLess;
    private boolean mSmartKey;
    private boolean mHID;

    //外装
    private String mAlumiWheel;
    private boolean mFullAero;

    //内装優雅性
    private boolean mFullFlatSeat;

    //信頼性
    private boolean mLowdown;

    //修復歴など
    private String mBaitaiFlag;
    /**
     * Repair and warranty pairs: a code field plus a display-string field. All are empty strings
     * after parseFromFavorite, not null.
     */
    private String mSeibi;
    private String mSeibiStr;
    private String mRepairComment;
    private String mHosyou;
    private String mHosyouStr;
    private String mAssuranceComment;

    //安心 //todo: アクティブセーフティ とゼロクラス名を変えた方がいいかも
    private boolean mABS;
    private boolean mESC;
    private boolean mAirBag;
    /**
     * Airbag detail text kept alongside the mAirBag flag.
     */
    private String mAirBagText;

    //防犯装備
    private boolean mAntiTheft;

    //インテリア
    private boolean mSeatHeater;

    //クルーズコントロール
    private boolean mAutomaticCruiseControl;

    private boolean mOptionValuesWeb;//WEB掲載用オプションありなし

    private String mNaviCode;

    private String mDoorNum;

    private String mNBrandCode;

    private String mPrComment;

    //nuder stcokDetail
    private boolean mLiftUp; //　リフトアップ
    private boolean mNoIdling; ///　アイドリングストップ
    private boolean mAntiCollisionSystem; //　プリクラッシュブレーキ
    private boolean mBackMonitor; //　バックカメラ
    private boolean mSeatAircon; //　シートエアコン
    private boolean mOttoman; // 　オットマン
    private boolean mFrontCamera; //　フロントカメラ
    private boolean mElectionRearGate; //　電動リヤゲート
    private boolean mSideCamera; //　サイドカメラ
    private boolean mAllRangeCamera; //　全方位カメラ
    private boolean mCrashSafetyBody; // クラッシュセーフティボディ
    private boolean mKanteiBook; //　鑑定書付き


    //for hikaku

    private String mFukabun;
    private String mNewestModel; //最新フルモデルチェンジ
    private String mImportNinteiCar;//輸入車認定
    private String mVisual;//ビジュアル
    private boolean mCouponFlg; // クーポン情報の表示を行う場合は1/行わない場合は0
    private CouponData mCouponData; // クーポン
    private String mCharger; // 充電

    private String mCatalogId;

    /**
     * parseFromFavorite does not assign this, so getGuaranteeSmallPhoto returns null for
     * favorite-built objects.
     */
    private String mGuaranteeSmallPhotoName;

    /**
     * Not assigned by parseFromFavorite, so it stays null there.
     */
    private String mConditionsComment; //  商談コメント

    /**
     * Not assigned by parseFromFavorite, so it stays null there.
     */
    private String mAnnotationComment; // （＊）注釈コメント

    /**
     * Not assigned by parseFromFavorite, so isLineFlag returns false there.
     */
    private boolean mLineFlag;

    /**
     * Starts null, but parseFromFavorite overwrites it with an empty string.
     */
    private String mUploadDate = null;

    private StockDetailData() {
        super();
        // The factory sets this again; it is set here as well so no instance starts with the
        // estimate button enabled.
        this.mEstimateFlg = false;
    }

    /**
     * Builds a detail object from a saved favorite. Only the id, car id, price, total price, year,
     * inspection, mileage, title and image come from the Stock. Every other assigned field gets a
     * neutral value, so getters return empty or false rather than null. The fields named above as
     * unassigned are the exceptions.
     */
    public static StockDetailData parseFromFavorite(Stock favorite){
        StockDetailData stockDetailData = new StockDetailData();

        stockDetailData.mStockId = favorite.getStockId();
        stockDetailData.mGooCarId = favorite.getGooCarId();

        // The favorite's single image becomes the only sub photo, so mSubPhotoNum is 1 and
        // getSmallImageURL returns that image.
        ArrayList<SubPhotoData> subPhotoData = new ArrayList<>();
        subPhotoData.add(SubPhotoData.createSubPhotoDataModel(favorite));
        stockDetailData.mSubPhotoDatas = subPhotoData;
        stockDetailData.mSubPhotoNum = subPhotoData.size();

        stockDetailData.mPrice = favorite.getPrice();

        stockDetailData.mTotalPrice = favorite.getTotalPrice();
        // The total-price flag is derived, not copied. For example, "" or " " gives false, and a
        // non-blank value such as "120.5" gives true.
        stockDetailData.isTotalPrice = !StringUtil.isBlank(stockDetailData.mTotalPrice);

        stockDetailData.mNenshiki = favorite.getYearJpn();
        stockDetailData.mSyaken = favorite.getInspection();
        stockDetailData.mDistance = favorite.getMileage();

        stockDetailData.mTitle = favorite.getTitle();

        // These listing flags and area codes are not taken from the favorite. They are reset so
        // the object shows no badges and no region.
        stockDetailData.isNew = false;
        stockDetailData.isUp = false;
        stockDetailData.mSoldOut = false;
        stockDetailData.mAreaCode = 0;
        stockDetailData.mPrefCode = "0";

        stockDetailData.mMakerName = "";
        stockDetailData.mCarName = "";
        stockDetailData.mGradeName = "";

        stockDetailData.mUploadDate = "";

        stockDetailData.mTax = "";
        stockDetailData.mRecycle = "";

        stockDetailData.mColor = "";

        stockDetailData.mExhaust = "";

        stockDetailData.mEstimateFlg = false;

        stockDetailData.mBaitaiFlag = "";
        stockDetailData.mSeibi = "";
        stockDetailData.mSeibiStr = "";
        stockDetailData.mRepairComment = "";
        stockDetailData.mHosyou = "";
        stockDetailData.mHosyouStr = "";
        stockDetailData.mAssuranceComment = "";
        stockDetailData.mWebCalling = "";
        // UNKNOWN is used instead of a yes or no value, since the favorite supplies no repair
        // history.
        stockDetailData.mRepairFlag = RepairFlag.UNKNOWN;
        stockDetailData.mWarrantyFlg = 0;
        // Nested data objects are built with create() rather than left null, so callers can read
        // them without null checks.
        stockDetailData.mGooKanteiData = GooKanteiData.create();

        stockDetailData.mKirokubo = false;
        stockDetailData.mOneOwnerCar = false;
        stockDetailData.m_nonSmokeCar = false;
        stockDetailData.mNonUsedCar = false;
        stockDetailData.mDealerCar = false;
        stockDetailData.mLeaserSeat = false;
        stockDetailData.mPowerSeat = false;
        stockDetailData.mRowSeat = false;
        stockDetailData.mBenchSeat = false;
        stockDetailData.mFullFlat = false;
        stockDetailData.mEcoCar = false;

        stockDetailData.mMission = "";
        stockDetailData.mHandle = "";
        stockDetailData.m4Wd = false;

        stockDetailData.mFuel = "";

        stockDetailData.mMax = "";

        stockDetailData.mWalkThrough = false;

        stockDetailData.mNavi = "";
        stockDetailData.mTv = "";

        stockDetailData.mBackCamera = false;
        stockDetailData.mAircon = false;
        stockDetailData.mWAircon = false;
        stockDetailData.mPowerSteering = false;
        stockDetailData.mPowerWindow = false;
        stockDetailData.mSlideDoor = "";
        stockDetailData.mRoof = false;
        stockDetailData.mWelfare = false;
        stockDetailData.mKanreichisiyou = false;
        stockDetailData.mCampingCar = false;

        stockDetailData.mETC = false;
        stockDetailData.mKeyLess = false;
        stockDetailData.mSmartKey = false;
        stockDetailData.mHID = false;

        stockDetailData.mAlumiWheel = "";
        stockDetailData.mFullAero = false;

        stockDetailData.mFullFlatSeat = false;

        stockDetailData.mLowdown = false;

        stockDetailData.mABS = false;
        stockDetailData.mESC = false;
        stockDetailData.mAirBag = false;
        stockDetailData.mAirBagText = "";

        stockDetailData.mAntiTheft = false;

        stockDetailData.mSeatHeater = false;

        stockDetailData.mAutomaticCruiseControl = false;

        stockDetailData.mOptionValuesWeb = false; //todo: この辺りがわからない
        stockDetailData.mNaviCode = "";

        // The flag must be set before the next line, because getNewUpImageResorce receives this
        // whole object and should see the NONE state.
        stockDetailData.setNewUpdateFlg(0);
        stockDetailData.mNewUpImageResorce = StockDetailData.getNewUpImageResorce(stockDetailData);

        stockDetailData.mDoorNum = "";

        stockDetailData.mFukabun = "";

        stockDetailData.mPrComment = "";

        /* TODO: hikaku start field */
        stockDetailData.mOwnerCode = "";
        // Shop data gets an empty create() object, so shop getters work even though the favorite
        // carries no shop details.
        stockDetailData.mShopData = ShopData.create();

        stockDetailData.mNBrandCode = "";
        stockDetailData.mCarCode = "";

        stockDetailData.mNewestModel = "";

        stockDetailData.mImportNinteiCar = "";

        stockDetailData.mLiftUp = false;

        stockDetailData.mNoIdling = false;

        stockDetailData.mAntiCollisionSystem = false;

        stockDetailData.mVisual = "";

        stockDetailData.mBackMonitor = false;

        stockDetailData.mSeatAircon = false;

        stockDetailData.mOttoman = false;

        stockDetailData.mFrontCamera = false;

        stockDetailData.mElectionRearGate = false;

        stockDetailData.mSideCamera = false;

        stockDetailData.mAllRangeCamera = false;

        stockDetailData.mAudio = "";

        stockDetailData.mCrashSafetyBody = false;

        stockDetailData.mKanteiBook = false;

        stockDetailData.mCharger = "";

        stockDetailData.mCallnote = "";

        stockDetailData.mCallStockNo = "";

        // Empty lists, not null, so loops over package data and icon data simply do nothing.
        stockDetailData.mPackageDatas = new ArrayList<>();

        stockDetailData.mMovieURL = "";

        stockDetailData.mMovieComment = "";

        stockDetailData.mGooCouponData = GooCouponData.create();

        stockDetailData.mAutoReply = false;

        stockDetailData.mCouponFlg = false;

        stockDetailData.mCouponData = CouponData.create();

        stockDetailData.mCatalogId = "";

        stockDetailData.mGooPlus = false;

        stockDetailData.mLoanStatus = 0;

        stockDetailData.mOricoLoan = false;

        stockDetailData.mGooWarrantyData = GooWarrantyData.create();

        // With message, estimate, auto-reply and loan all false, the size helpers below start
        // counting from -1.
        stockDetailData.setIsMessage(false);

        stockDetailData.mStockIconDatas = new ArrayList<>();
        // Reserve flags are stored here directly, and the overrides near the end of the class
        // return them without calling StockData.
        stockDetailData.mReserveClientFlg = false;
        stockDetailData.mReserveTestDrivingFlg = false;
        stockDetailData.mReserveTestRideFlg = false;

        return stockDetailData;
    }

    @Override
    public String getPriceData(String key, JSONObject json) {
        // Adds no behaviour; the parent's parsing is used unchanged.
        return super.getPriceData(key, json);
    }

    public ArrayList<SubPhotoData> getSubPhotoDatas() {
        return mSubPhotoDatas;
    }

    public String getExhaust() {
        return mExhaust;
    }

    public String getBaitaiFlag() {
        return mBaitaiFlag;
    }

    public String getSeibi() {
        return mSeibi;
    }

    public String getHosyou() {
        return mHosyou;
    }

    public String getSeibiStr() {
        return mSeibiStr;
    }

    public String getHosyouStr() {
        return mHosyouStr;
    }

    public String getRepairComment() {
        return mRepairComment;
    }

    public String getAssuranceComment() {
        return mAssuranceComment;
    }

    public boolean isKirokubo() {
        return mKirokubo;
    }

    public boolean isOneOwnerCar() {
        return mOneOwnerCar;
    }

    public boolean isNonSmokeCar() {
        return m_nonSmokeCar;
    }

    public boolean isNonUsedCar() {
        return mNonUsedCar;
    }

    public boolean isDealerCar() {
        return mDealerCar;
    }

    public boolean isLeaserSeat() {
        return mLeaserSeat;
    }

    public boolean isPowerSeat() {
        return mPowerSeat;
    }

    public boolean isRowSeat() {
        return mRowSeat;
    }

    public boolean isBenchSeat() {
        return mBenchSeat;
    }

    public boolean isFullFlat() {
        return mFullFlat;
    }

    public boolean isEcoCar() {
        return mEcoCar;
    }

    public String getMission() {
        return mMission;
    }

    public String getHandle() {
        return mHandle;
    }

    public boolean is4wd() {
        return m4Wd;
    }

    public String getFuel() {
        return mFuel;
    }

    public String getMax() {
        return mMax;
    }

    public boolean isWalkThrough() {
        return mWalkThrough;
    }

    public String getNavi() {
        return mNavi;
    }

    public String getTv() {
        return mTv;
    }

    public boolean isBackCamera() {
        return mBackCamera;
    }

    public boolean isAircon() {
        return mAircon;
    }

    public boolean isWAircon() {
        return mWAircon;
    }

    public boolean isPowerSteering() {
        return mPowerSteering;
    }

    public boolean isPowerWindow() {
        return mPowerWindow;
    }

    public String getSlideDoor() {
        return mSlideDoor;
    }

    public boolean isRoof() {
        return mRoof;
    }

    public boolean isWelfare() {
        return mWelfare;
    }

    public boolean isKanreichisiyou() {
        return mKanreichisiyou;
    }

    public boolean isCampingCar() {
        return mCampingCar;
    }

    public boolean isETC() {
        return mETC;
    }

    public boolean isKeyLess() {
        return mKeyLess;
    }

    public boolean isSmartKey() {
        return mSmartKey;
    }

    public boolean isHID() {
        return mHID;
    }

    public String getAlumiWheel() {
        return mAlumiWheel;
    }

    public boolean isFullAero() {
        return mFullAero;
    }

    public boolean isFullFlatSeat() {
        return mFullFlatSeat;
    }

    public boolean isLowdown() {
        return mLowdown;
    }

    public boolean isABS() {
        return mABS;
    }

    public boolean isESC() {
        return mESC;
    }

    public boolean isAirBag() {
        return mAirBag;
    }

    public String getAirBagText() {
        return mAirBagText;
    }

    public boolean isAntiTheft() {
        return mAntiTheft;
    }

    public boolean isSeatHeater() {
        return mSeatHeater;
    }

    public boolean isAutomaticCruiseControl() {
        return mAutomaticCruiseControl;
    }

    public boolean isOptionValuesWeb() {
        return mOptionValuesWeb;
    }

    public String getNaviCode() {
        return mNaviCode;
    }

    public String getDoorNum() {
        return mDoorNum;
    }

    public String getFukabun() {
        return mFukabun;
    }

    public String getPrComment() {
        return mPrComment;
    }

    /**
     * Returns the brand code field, which is empty on favorite-built objects.
     */
    public String getnBrandCode() {
        return mNBrandCode;
    }

    /**
     * car_codeのゲッター
     *
     * @return car_code
     */
    public String getnCarCode() {
        // Reads the inherited mCarCode, which parseFromFavorite sets to an empty string.
        return mCarCode;
    }

    public String getNewestModel() {
        return mNewestModel;
    }

    public String getImportNinteiCar() {
        return mImportNinteiCar;
    }

    public boolean isLiftUp() {
        return mLiftUp;
    }

    public boolean isNoIdling() {
        return mNoIdling;
    }

    public boolean isAntiCollisionSystem() {
        return mAntiCollisionSystem;
    }

    public String getVisual() {
        return mVisual;
    }

    public boolean isBackMonitor() {
        return mBackMonitor;
    }

    public boolean isSeatAircon() {
        return mSeatAircon;
    }

    public boolean isOttoman() {
        return mOttoman;
    }

    public boolean isFrontCamera() {
        return mFrontCamera;
    }

    public boolean isElectionRearGate() {
        return mElectionRearGate;
    }

    public boolean isSideCamera() {
        return mSideCamera;
    }

    public boolean isAllRangeCamera() {
        return mAllRangeCamera;
    }

    public String getAudio() {
        return mAudio;
    }

    public boolean isCrashSafetyBody() {
        return mCrashSafetyBody;
    }

    public boolean isKanteiBook() {
        return mKanteiBook;
    }

    public String getCharger() {
        return mCharger;
    }

    public boolean isCouponFlg() {
        return mCouponFlg;
    }

    public CouponData getCouponData() {
        return mCouponData;
    }


    public String getCatalogId() {
        return mCatalogId;
    }

    public String getGuaranteeSmallPhoto() {
        return mGuaranteeSmallPhotoName;
    }

    // TODO: テストでデータを確認
    public String getConditionsComment() {
        return mConditionsComment;
    }

    public String getAnnotationComment() {
        return mAnnotationComment;
    }

    public String getBrandName() {
        // Alias for the inherited maker name.
        return getMakerName();
    }

    public String getPriceJpn() {
        // Alias for the inherited price string.
        return getPrice();
    }

    public Boolean isSoldOutFlg() {
        // Boxes the inherited sold-out flag into a Boolean.
        return isSoldOut();
    }

    public boolean isLineFlag() {
        return mLineFlag;
    }

    /**
     * NewUpdateFlgの設定
     * @param flg 1なら新着、それ以外はなし
     */
    @Override
    protected void setNewUpdateFlg(int flg) {
        // Only 1 maps to NEW. The value 0 and any other value, such as 2 or -1, give NONE, so the
        // default branch matches case 0.
        switch (flg) {
            case 0:
                this.mNewUpdateFlg = NewUpdateFlg.NONE;
                break;
            case 1:
                this.mNewUpdateFlg = NewUpdateFlg.NEW;
                break;
            default:
                this.mNewUpdateFlg = NewUpdateFlg.NONE;
        }
    }

    @Override
    public String getSmallImageURL() {
        // Uses the first sub photo's full image URL, or an empty string when the list is empty.
        // The list must not be null, and parseFromFavorite guarantees that.
        ArrayList<SubPhotoData> subPhotoData = this.getSubPhotoDatas();
        return !subPhotoData.isEmpty() ? subPhotoData.get(0).getImageURL() : "";
    }

    //　以下　@deprecated
    @Deprecated
    public String getImageURL() {
        // Returns StockData's medium image URL, not a sub-photo URL.
        return super.getMidiumImageURL();
    }

    @Deprecated
    @Override
    public String getCarCode() {
        // This and the following deprecated overrides only forward to StockData and change
        // nothing.
        return super.getCarCode();
    }

    @Deprecated
    @Override
    public boolean isGooWarrantyPlan() {
        return super.isGooWarrantyPlan();
    }

    @Deprecated
    @Override
    public String getPreName() {
        return super.getPreName();
    }

    @Deprecated
    @Override
    public String getJititaiName() {
        return super.getJititaiName();
    }

    @Deprecated
    @Override
    public boolean isDealerFlg() {
        return super.isDealerFlg();
    }

    @Deprecated
    @Override
    public boolean isImportAuth() {
        return super.isImportAuth();
    }

    @Deprecated
    @Override
    public String getGroupCarCode() {
        return super.getGroupCarCode();
    }

    @Deprecated
    @Override
    public String getPartitionCarCode() {
        return super.getPartitionCarCode();
    }

    @Override
    public boolean isReserveClientFlg() {
        // Reads this class's field directly. parseFromFavorite sets it to false.
        return this.mReserveClientFlg;
    }

    @Override
    public boolean isReserveTestDrivingFlg() {
        return this.mReserveTestDrivingFlg;
    }

    @Override
    public boolean isReserveTestRideFlg() {
        return this.mReserveTestRideFlg;
    }


    /**
     * Picks the message button drawable. Footer rows count the call-note button, and other rows
     * count the loan button, so the same state can give different sizes.
     */
    public int getMessangerImage(boolean isFooter){
        int[] buttonImage = new int[]{
                R.drawable.btn_message_b,
                R.drawable.btn_message_m,
                R.drawable.btn_message_s
        };

        // Example: message shown, estimate on, loan off, no call note. Both helpers give position
        // 1, so this returns btn_message_m.
        return isFooter ? getFooterButtonImageSizeCheck(buttonImage) : getButtonImageSizeCheck(buttonImage);
    }

    /**
     * Index 0 of this array is the detail-call drawable, so the largest size here reuses that
     * image instead of a footer image.
     */
    public int getFreeCallImage(){
        int[] buttonImage = new int[]{
                R.drawable.btn_detail_call,
                R.drawable.footer_call_m,
                R.drawable.footer_call_s
        };

        // Always sized by the footer rule, because the call button exists only when a call note is
        // present.
        return getFooterButtonImageSizeCheck(buttonImage);
    }

    // ボタンの大小と見積もりフラグで画像を返す
    public int getEstimateImage(boolean isFooter){
        //見積もり　XL画像
        int[] estimateImage = new int[]{
                R.drawable.btn_mitsumori_b,
                R.drawable.btn_mitsumori_m,
                R.drawable.btn_mitsumori_s
        };

        // Speed images are used when auto-reply is on, and they take priority over the ordinary
        // estimate images.
        int[] speedImage = new int[]{
                R.drawable.btn_speedm_b,
                R.drawable.btn_speedm_m,
                R.drawable.btn_speedm_s
        };

        // The local name isNew holds the estimate flag, not a new-arrival state.
        boolean isNew = this.isEstimateFlg();
        int[][] itemImages = new int[][]{
                estimateImage,
                speedImage
        };

        // Order matters: auto-reply wins even when the estimate flag is also true.
        if(this.isAutoReply()){
            return isFooter ? getFooterButtonImageSizeCheck(speedImage) : getButtonImageSizeCheck(speedImage);
        }else if(isNew){
            // itemImages[0] is estimateImage, so this sizes the ordinary estimate drawables.
            return isFooter ? getFooterButtonImageSizeCheck(itemImages[0]) : getButtonImageSizeCheck(itemImages[0]);
        } else {
            // With neither flag set, the big estimate image is returned whatever the row size, and
            // the helpers are skipped.
            return R.drawable.btn_mitsumori_b;
        }
    }

    public int getOricoloanImage(){
        int[] oricoLoanImage = new int[]{
                R.drawable.btn_loan_b,
                R.drawable.btn_loan_m,
                R.drawable.btn_loan_s
        };

        // Loan buttons are always sized by the non-footer rule, which counts the loan itself.
        return this.getButtonImageSizeCheck(oricoLoanImage);
    }

    // 表示されるボタンの数に応じて大・中・小の画像を選ぶ
    private int getButtonImageSizeCheck(int[] images){
        // Counts the buttons in the non-footer row (message, estimate or auto-reply, loan) minus
        // one, giving an index into big, medium and small. At least one must be present, or index
        // -1 throws ArrayIndexOutOfBoundsException.
        int position = this.isMessage() ? 0 : -1; //存在チェックの処理

        if(this.isEstimateFlg() || this.isAutoReply()){
            position += 1;
        }

        if(this.isOricoLoan()){
            position += 1;
        }

        // Example: message, estimate and loan all on gives 0+1+1 = 2, so the small drawable is
        // used.
        return images[position];
    }

    /**
     * Footer version of the count: the loan button is replaced by the call button, which exists
     * when a call note is present. The same rule that index -1 throws applies.
     */
    private int getFooterButtonImageSizeCheck(int[] images){
        int position = this.isMessage() ? 0 : -1; //存在チェックの処理

        if(this.isEstimateFlg() || this.isAutoReply()){
            position += 1;
        }

        // A call note made only of whitespace counts as absent, because isBlank treats it as
        // empty.
        if(!StringUtil.isBlank(this.getCallnote())){
            position += 1;
        }

        return images[position];
    }

}
