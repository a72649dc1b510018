/*
 * Holds one used-car stock listing and the app-side flags kept with it, such as favourite,
 * watched, message, checkbox and current page. Instances come only from the static factories,
 * because the constructor is protected. parseFromJsonToArrayList runs parseFromJson on each
 * element of a search-result array. parseFromDB rebuilds a reduced listing from a saved favourite
 * record and marks it expired. parseNotificationStockData and convertStockData build objects that
 * carry only identifiers and, for notifications, a price. The getters then give the parsed values
 * and derived text, such as the title, the tax and recycle suffix, and the package names joined
 * with "・".
 */
package jp.co.calvadex.GooUCSearch.old.model;

import java.io.Serializable;
import java.util.ArrayList;

import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.models.RepairFlag;
import jp.co.calvadex.GooUCSearch.models.StockIconData;
import jp.co.calvadex.GooUCSearch.util.CallHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.helper.StringUtil;

/**
 * 中古車在庫のModelクラスです。 ユーザ関連情報、アプリ固有なフラグ等(お気に入り、閲覧済み、コールなど)もここで管理します。
 */
public class StockData extends AbstractDataModel {

    private static final long serialVersionUID = 1L;


    /**
     * newか
     */
    protected boolean isNew;

    /**
     * upか
     */
    protected boolean isUp;

    /**
     * お気に入りに登録されているか
     */
    protected boolean isFavorite;

    /**
     * 表に対してのダミーデータはtrue
     */
    protected boolean mExpired;

    /**
     * チェックボックスがついているか
     */
    protected boolean isCheckBox;

    /**
     * Internal form of the n_m_option code. setNewUpdateFlg maps 1 to NEW and 2 to UPDATE. Every
     * other value, including the 0 that optInt returns for a missing key, maps to NONE.
     */
    protected enum NewUpdateFlg {
        NONE,
        NEW,
        UPDATE
    }

    /**
     * newupdateのフラグ
     */
    protected NewUpdateFlg mNewUpdateFlg = NewUpdateFlg.NONE;


    /**
     * 電話番号を出すときに使う在庫番号
     */
    protected String mCallStockNo = "";

    /**
     * 閲覧済みか
     */
    protected boolean mWatched = false;

    /**
     * メッセージ受信しているか
     */
    protected boolean isMessage = false;

    /**
     * 診断付きかどうかのフラグ
     */
    protected boolean mIDCars = false;

    /**
     * Page number kept for callers through setCurrentPage. None of the factories set it, so it
     * stays 0 until a caller does.
     */
    private int mCurrentPage = 0;

    /**
     * Puts the optional detail fields into their empty states. Field initializers run before this
     * body, so these values replace the declaration defaults. The two photo flags go through their
     * setters, which turn "" into "". mRepairFlag starts as UNKNOWN, and parseFromJson leaves it
     * that way when repair_flg is absent.
     */
    protected StockData() {
        mCallStockNo = "";
        mMovieExistsFlg = false;
        mMovieURL = null;
        mMovieComment = null;
        mGooCouponData = null;
        mRepairFlag = RepairFlag.UNKNOWN;
        mAutoReply = false;
        mDealerFlg = false;
        mGooPlus = false;
        mGooKanteiData = null;
        mImportAuth = false;
        mGooWarrantyData = null;
        mGroupCarCode = null;
        mPartitionCarCode = null;
        mPackageDatas = null;
        mShopGroupDatas = null;
        mPickup = false;
        mStockIconDatas = null;
        mIDCars = false;
        mCertificateCode = "";
        mCertificateName = "";
        mAccreditationBodyCode = "";
        mAccreditationBodyName = "";
        mGuaranteePhotoName = "";
        setGooKanteiPhotoFlag("");
        setOtherGuaranteePhotoFlag("");
        mReserveClientFlg = false;
        mReserveTestDrivingFlg = false;
        mReserveTestRideFlg = false;
    }

    /**
     * 通知用の在庫データを作成します。
     *
     * @param gooCarId 在庫gooid
     * @param price 金額
     * @return 通知用在庫データ
     */
	public static StockData parseNotificationStockData(final String gooCarId, final String price) {
		// Only the id and the price are set. Every other field keeps its constructor or
		// declaration default, so mTitle, mShopData and the image URLs stay null.
		StockData stockData = new StockData();
		stockData.mGooCarId = gooCarId;
		stockData.mPrice = price;
		return stockData;
	}

	/**
	 * JSONオブジェクトからStockDataModel型のコレクションを生成し、返します。
	 *
	 * @param json JSONオブジェクト
			parent 親クラスへのポインタ
	 * @return StockDataModelのコレクション
	 * @throws org.json.JSONException
	 */
	public static ArrayList<StockData> parseFromJsonToArrayList(final JSONArray json, final Serializable parent) throws JSONException {
		final ArrayList<StockData> stockDatas  = new ArrayList<StockData>();
		final int length = json.length();
		for (int i = 0; i < length; i++) {
			// getJSONObject throws JSONException when an element is not an object, and that aborts
			// the whole list. Elements are added in array order.
			final JSONObject jobj = json.getJSONObject(i);
			// A blank goo_car_id makes parseFromJson return null, so the result can be shorter
			// than the input array.
			final StockData data = parseFromJson(jobj, parent);
			// ゴーカーIDの存在しないデータは除外
			if (data != null) {
				stockDatas.add(data);
			}
		}

		return stockDatas;
	}

	/**
	 * JSONオブジェクトからStockDataModelクラスを生成し、返します。
	 *
	 * @param json JSONオブジェクト
			parent 親クラスへのポインタ
	 * @return StockDataModelクラス
	 */
	private static StockData parseFromJson(final JSONObject json, final Serializable parent) {
        // The record is rejected before any object is built. optString returns an empty string for
        // a missing key, and isBlank treats that as blank.
        if (StringUtil.isBlank(json.optString("goo_car_id"))) {
            return null;
        }
		final StockData data = new StockData();
		// The parent is stored in mParent, and the child parsers below receive this StockData as
		// their own parent.
		data.mParent = parent;

		// The order matters, because later steps read fields set earlier. getTitle needs the car
		// code and the maker, car and grade names. The medium and big URLs come from the small
		// one. isNew, isUp and the icon need setNewUpdateFlg to have run. A JSONException part-way
		// leaves the rest of the fields at their defaults and still returns the partly filled
		// object.
		try {
            data.mCarCode = json.optString("car_cd");
            data.mStockId = json.optString("stock_id");
            data.mGooCarId = json.optString("goo_car_id");
            data.mAreaCode = json.optInt("area_cd");
            data.mMakerName = json.optString("maker_name");
            data.mCarName = json.optString("car_name");
            // Falls back to n_p_car_nm_n when car_name is blank. The grade name on the next lines
            // falls back to n_p_grade_nm_n in the same way.
            data.mCarName = StringUtil.isBlank(data.mCarName) ? json.optString("n_p_car_nm_n") : data.mCarName;
            data.mGradeName = json.optString("grade_name");
            data.mGradeName = StringUtil.isBlank(data.mGradeName) ? json.optString("n_p_grade_nm_n") : data.mGradeName;
            // Built from the fields just set. With car code "10A", maker "M", car "C" and grade
            // "G", the title is "M C G".
            data.mTitle = getTitle(data);
            data.mImageSmallURL = json.optString("image");
            data.mImageSmallURL = StringUtil.isBlank(data.mImageSmallURL) ? json.optString("pict_path") : data.mImageSmallURL;
            // The image sizes differ only in one path segment. For example, ".../P/a.jpg" gives
            // ".../Q/a.jpg" here and ".../J/a.jpg" for the big image. A URL without "/P/" is used
            // unchanged for all three sizes.
            data.mImageMidiumURL = data.mImageSmallURL.replace("/P/", "/Q/");
            data.mImageBigURL = data.mImageSmallURL.replace("/P/", "/J/");
            // price is read first, and price_jpn only when the result is blank. getPriceData
            // strips "万円" from both, so "120万円" is stored as "120".
            data.mPrice = data.getPriceData("price", json);
            data.mPrice = StringUtil.isBlank(data.mPrice) ? data.getPriceData("price_jpn", json) : data.mPrice;
            data.mTotalPrice = data.getPriceData("total_price", json);
            // True only when total_price is present and not blank after stripping.
            data.isTotalPrice = !StringUtil.isBlank(data.mTotalPrice);
            data.mTax = json.optString("tax");
            data.mRecycle = json.optString("recycle");
            data.mSubPhotoNum = json.optInt("sub_photo_num");
            // Must run before isNew, isUp and getNewUpImageResorce, because each of them reads
            // mNewUpdateFlg.
            data.setNewUpdateFlg(json.optInt("n_m_option"));
            data.isNew = isNew(data);
            data.isUp = isUpdate(data);
            data.mNewUpImageResorce = getNewUpImageResorce(data);
            data.mGooWarrantyPlan = getBooleanValueFromJsonObject(json, "goo_hosyou_plan");
            data.mWarrantyFlg = json.optInt("hosyou_flg");
            data.mColor = json.optString("color");
            data.mEstimateFlg = getBooleanValueFromJsonObject(json, "estimate_flg");
            data.mNenshiki = json.optString("nenshiki");
            data.mDistance = json.optString("distance");
            data.mSoldOut = getBooleanValueFromJsonObject(json, "soldout");
			// The shop is parsed from the same flat JSON object as the stock, not from a nested
			// one.
			data.mShopData = ShopData.parseFromJSON(json);
            data.mPreName = json.optString("pre_n");
            data.mJititaiName = json.optString("n_p_jititai_nm_n");
            data.mPrefCode = json.optString("pref_cd");
            data.mOwnerCode = json.optString("owner_cd");
            // The list address is the prefecture name followed by the city name. getListAddress
            // builds the same concatenation from this object's own fields.
            data.mShopData.mListAddress = data.mPreName + data.mJititaiName;

			final JSONArray packageDataJsons = json.optJSONArray("StockPackage");
			// mPackageDatas stays null when StockPackage is missing or empty. isPurchase,
			// checkGooPlus, checkGooHosho and the two text builders all treat null as having no
			// packages.
			if (packageDataJsons != null && packageDataJsons.length() > 0) {
                data.mPackageDatas = PackageData.parseFromJsonToArrayList(packageDataJsons, data);
			}

            data.mSyaken = json.optString("syaken");
            data.mWebCalling = json.optString("webcalling");
            data.mCallnote = json.optString("callnote");
            data.setCallStockNo(json);
            data.mMovieExistsFlg = getBooleanValueFromJsonObject(json, "movie_exists_flg");
            final Object obj = json.opt("movie_data");
            // movie_data is read only when it is a JSON object. Otherwise the movie URL and
            // comment keep the null values set by the constructor.
            if (obj != null && obj instanceof JSONObject) {
                JSONObject movieJson = json.getJSONObject("movie_data");
                data.mMovieURL = movieJson.optString("url");
                data.mMovieComment = movieJson.optString("comment");
            }
            data.mGooCouponData = GooCouponData.parseFromJson(json, data);
            data.mAutoReply = getBooleanValueFromJsonObject(json, "auto_reply");
            data.mDealerFlg = getBooleanValueFromJsonObject(json, "dealer_flg");
            // Only a present repair_flg changes the flag, to YES or NO, so a missing key keeps
            // UNKNOWN.
            if (json.has("repair_flg")) {
                data.mRepairFlag = json.optBoolean("repair_flg") ? RepairFlag.YES : RepairFlag.NO;
            }
            data.mGooPlus = getBooleanValueFromJsonObject(json, "goo_plus");
            data.mLoanStatus = json.optInt("loan_flg");
            // mOricoLoan is true only when loan_flg is exactly 3.
            data.mOricoLoan = data.mLoanStatus == 3;
            final JSONArray shopgroupDataJsons = json.optJSONArray("group_data");
            // Like the packages, group data stays null unless the array has at least one element.
            if (shopgroupDataJsons != null && shopgroupDataJsons.length() > 0) {
                data.mShopGroupDatas = ShopGroupData.parseFromJsonToArrayList(shopgroupDataJsons, data);
			}
            data.mGooKanteiData = GooKanteiData.parseFromJSON(json, data);
            data.mImportAuth = getBooleanValueFromJsonObject(json, "import_auth");
            data.mGooWarrantyData = GooWarrantyData.parseFromJSON(json, data);
            data.mGroupCarCode = json.optString("group_car_cd");
            data.mPartitionCarCode = json.optString("partition_car_cd");
            // Runs after the flags above are set, because it receives the whole StockData rather
            // than the JSON.
            data.mStockIconDatas = StockIconData.parseFromArrayList(data);
            // The pickup comment comes from the plain comment key, which is a different key from
            // movie_data's comment.
            data.mPickupComment = json.optString("comment");
            data.mIDCars = getBooleanValueFromJsonObject(json, "idcars");
            data.mCertificateCode = json.optString("certification_cd");
            data.mCertificateName = json.optString("certification_name");
            data.mAccreditationBodyCode = json.optString("accreditation_body_cd");
            data.mAccreditationBodyName = json.optString("accreditation_body_name");
            data.mGuaranteePhotoName = json.optString("guarantee_photo_name");
            // Values other than "0" or "1" are stored as an empty string by the setters.
            data.setGooKanteiPhotoFlag(json.optString("goo_kantei_photo_flg"));
            data.setOtherGuaranteePhotoFlag(json.optString("other_guarantee_photo_flg"));
            data.mReserveClientFlg = getBooleanValueFromJsonObject(json, "reserve_client_flg");
            data.mReserveTestDrivingFlg = getBooleanValueFromJsonObject(json, "reserve_test_driving_flg");
            data.mReserveTestRideFlg = getBooleanValueFromJsonObject(json, "reserve_test_ride_flg");
        } catch (JSONException e) {
            e.printStackTrace();
		}
		return data;
	}

    /**
     * Rebuilds a listing from a saved favourite record. mExpired is set to true, and while it
     * stays true isNotEstimateFlg returns true for this object. Fields not assigned here, such as
     * the certificate and reservation flags, keep their constructor values.
     */
    public static StockData parseFromDB(final StockDataFavoriteModel favModel) {
        StockData stockData = new StockData();
        stockData.mExpired = true;

        try {
            stockData.mCarCode = "";
            stockData.mStockId = favModel.getStockId();
            stockData.mGooCarId = favModel.getGooCarId();
            stockData.mAreaCode = 0;
            stockData.mMakerName = "";
            stockData.mCarName = "";
            stockData.mCarName = "";
            stockData.mGradeName = "";
            stockData.mGradeName = "";
            stockData.mTitle = favModel.getTitle();
            // All three image sizes use the same saved URL, with no /P/ rewriting.
            stockData.mImageSmallURL = favModel.getImageUrl();
            stockData.mImageMidiumURL = favModel.getImageUrl();
            stockData.mImageBigURL = favModel.getImageUrl();
            // The price is copied as stored. If it contains "万円", getPrice strips it on the first
            // read.
            stockData.mPrice = favModel.getPrice();
            stockData.mTotalPrice = favModel.getTotalPrice();
            stockData.isTotalPrice = !StringUtil.isBlank(stockData.mTotalPrice);
            stockData.mTax = "";
            stockData.mRecycle = "";
            stockData.mSubPhotoNum = 0;
            // NONE.ordinal() is 0, which setNewUpdateFlg maps back to NONE, so the icon below is
            // transparent.
            stockData.setNewUpdateFlg(NewUpdateFlg.NONE.ordinal());
            stockData.isNew = false;
            stockData.isUp = false;
            stockData.mNewUpImageResorce = R.drawable.transparent;
            stockData.mGooWarrantyPlan = false;
            stockData.mWarrantyFlg = 0;
            stockData.mColor = "";
            stockData.mEstimateFlg = false;
            stockData.mNenshiki = favModel.getNenshiki();
            stockData.mDistance = favModel.getDistance();
            stockData.mSoldOut = false;
            // A fresh ShopData is used instead of null, so the mListAddress assignment a few lines
            // below, and any code that reads the shop, finds an object.
            stockData.mShopData = new ShopData();
            stockData.mPreName = favModel.getPreName();
            stockData.mJititaiName = favModel.getCityName();
            stockData.mPrefCode = "";
            stockData.mOwnerCode = "";
            stockData.mShopData.mListAddress = stockData.mPreName + stockData.mJititaiName;
            stockData.mSyaken = favModel.getSyaken();
            stockData.mWebCalling = "";
            stockData.mCallnote = "";
            // Calling getString on a null reference throws NullPointerException. setCallStockNo
            // catches it, so mCallStockNo ends up as "".
            stockData.setCallStockNo(null);
            stockData.mMovieExistsFlg = false;
            // The coupon and the icon list are set to empty non-null objects, unlike the kantei
            // and warranty data, which are set to null.
            stockData.mGooCouponData = new GooCouponData();
            stockData.mAutoReply = false;
            stockData.mDealerFlg = false;
            stockData.mRepairFlag = RepairFlag.UNKNOWN;
            stockData.mGooPlus = false;
            stockData.mGooKanteiData = null;
            stockData.mImportAuth = false;
            stockData.mGooWarrantyData = null;
            stockData.mGroupCarCode = "";
            stockData.mPartitionCarCode = "";
            stockData.mStockIconDatas = new ArrayList<StockIconData>();
            stockData.mPickupComment = "";
        } catch (Exception e) {
            e.printStackTrace();
        }

        return stockData;
    }

    /**
     * 在庫IDとgooIDのみを持つ在庫データを作成します。
     *
     * @param stockId 在庫id
     * @param gooCarId 在庫gooid
     * @return 在庫データ
     */
    public static StockData convertStockData(final String stockId, final String gooCarId) {
        // Only the stock id and the goo id are set. The title, price, shop and image fields stay
        // null.
        StockData stockData = new StockData();
        stockData.mStockId = stockId;
        stockData.mGooCarId = gooCarId;
        return stockData;
    }


    /// 在庫車種コード
	protected String mCarCode = null;
	/// 在庫ID
	protected String mStockId = null;
	/// gooID
	protected String mGooCarId = null;
	/// 地区コード
	protected int mAreaCode = 0;
	/// メーカー名
	protected String mMakerName = null;
	/// 車種名
	protected String mCarName = null;
	/// グレード名
	protected String mGradeName = null;
    /// アプリのタイトル用（メーカー名・車種名・グレード名から構築）
    protected String mTitle;

	/// 小画像URL
	protected String mImageSmallURL = null;
	/// 中画像URL
	protected String mImageMidiumURL = null;
	/// 大画像URL
	protected String mImageBigURL = null;
	/// 車価格
	protected String mPrice = null;
	/// 総額
	protected String mTotalPrice = null;
    /// 総額があるか
    protected boolean isTotalPrice;
	/// 税
    protected String mTax = null;
    /// リサイクル
    protected String mRecycle = null;
    /// サブ写真数
    protected int mSubPhotoNum = 0;
    /// new/upアイコンのリソースID
    protected int mNewUpImageResorce;

	/// GOO保証プラン
	protected boolean mGooWarrantyPlan = false;
	/// 保証フラグ
	protected int mWarrantyFlg = 0;
	/// 年式
	protected String mNenshiki = null;
	/// カラー
	protected String mColor = null;
    /// 見積もりしているか
    protected boolean mEstimateFlg = false;
    /// 距離
    protected String mDistance = null;
	/// 売り切れか
	protected boolean mSoldOut = false;
	/// ショップ情報
	protected ShopData mShopData = null;
	/// リスト都道府県名
	protected String mPreName = null;
    /// リスト市区町村名
    private String mJititaiName = null;
    /// 都道府県コード
    protected String mPrefCode = null;
    /// 所有者コード
    protected String mOwnerCode = null;
	/// パッケージ車種データ
	protected ArrayList<PackageData> mPackageDatas;
    /// 車検
    protected String mSyaken;
    /// WEBコール
    protected String mWebCalling;
    /// コール注意事項
    protected String mCallnote;
    /// ムービーフラグ
    protected boolean mMovieExistsFlg;
    /// ムービーURL
    protected String mMovieURL;
    /// ムービーメッセージ
    protected String mMovieComment;
	/// クーポン詳細
	protected GooCouponData mGooCouponData;
	/// 修復歴
    protected RepairFlag mRepairFlag;
    /// オートリプライ
    protected boolean mAutoReply;
    /// ディーラーフラグ
    private boolean mDealerFlg;
    /// グーPLUS
    protected boolean mGooPlus;
    /// ローンステータス
    protected int mLoanStatus;
    /// ORICOローンか
    protected boolean mOricoLoan;
    /// グループデータ
    protected ArrayList<ShopGroupData> mShopGroupDatas;
    /// グー査定
    protected GooKanteiData mGooKanteiData;
    /// 輸入車
    private boolean mImportAuth;
    /// グー保証
    protected GooWarrantyData mGooWarrantyData;
    /// 車種グループコード
    protected String mGroupCarCode;
    /// 区分
    protected String mPartitionCarCode;
    /// ピックアップか
    protected boolean mPickup;
    /// 在庫アイコンデータ
    protected ArrayList<StockIconData> mStockIconDatas;
    /// ピックアップコメント
    protected String mPickupComment;
    /// 保証書コード
    protected String mCertificateCode;
    /// 保証書内容説明
    protected String mCertificateName;
    /// 保証協会コード
    protected String mAccreditationBodyCode;
    /// 保証協会名
    protected String mAccreditationBodyName;
	/// 第三機関保証書
	protected String mGuaranteePhotoName;
	/// GooKantei保証書写真
	protected String mGooKanteiPhotoFlag;
	/// 他第三機関保証書写真
	protected String mOtherGuaranteePhotoFlag;
	/// 来店予約ボタン
	protected boolean mReserveClientFlg;
	/// 試乗予約ボタン
	protected boolean mReserveTestDrivingFlg;
	/// 試走予約ボタン
	protected boolean mReserveTestRideFlg;
	/// 修復歴
	protected String mUsedRepair;

	/**
	 * jsonから金額のデータを所得します。（万円表記を削除します）
	 *
	 * @param key JSONオブジェクトのキー
			json JSONオブジェクト
	 * @return 金額(万円表記なし)
	 */
	public String getPriceData(final String key, JSONObject json) {
		// Every occurrence of "万円" is removed. A missing key gives "", because optString returns
		// "" by default. The method reads no instance state.
		return json.optString(key).replace("万円", "");
	}

	protected static boolean isNew(final StockData stockData) {
		// Reads the flag that setNewUpdateFlg already stored. The isNew field is a cached copy of
		// this result, taken during parsing.
		return stockData.mNewUpdateFlg == NewUpdateFlg.NEW;
	}

	protected static boolean isUpdate(final StockData stockData) {
		return stockData.mNewUpdateFlg == NewUpdateFlg.UPDATE;
	}

	public String getCarCode() {
		return mCarCode;
	}

	public String getStockId() {
		return mStockId;
	}

	public String getGooCarId() {
		return mGooCarId;
	}

	public int getAreaCode() {
		return mAreaCode;
	}

	public String getMakerName() {
		return mMakerName;
	}

	public String getCarName() {
		return mCarName;
	}

	public String getGradeName() {
		return mGradeName;
	}

    /**
     * 車種名とグレード名からタイトルを構築します。国産車はメーカー名も付けます。
     *
     * @param sd StockData
     * @return 構築車種名
     */
    protected static String getTitle(StockData sd) {
        // The maker is prefixed only when the car code is not blank and starts with "10".
        // Otherwise car and grade are joined when both are present, else the car name alone is
        // returned, which can be blank or null. Example: code "20X", car "C", grade "" gives "C".
        if (!StringUtil.isBlank(sd.mCarCode) && isJapanCar(sd)) {
            return String.format("%s %s %s", sd.mMakerName, sd.mCarName, sd.mGradeName);
        } else if (!StringUtil.isBlank(sd.mCarName) && !StringUtil.isBlank(sd.mGradeName)) {
            return String.format("%s %s", sd.mCarName, sd.mGradeName);
        } else {
            return sd.mCarName;
        }
    }

    private static boolean isJapanCar(StockData sd) {
        try {
            // indexOf equal to 0 means the code starts with "10". getTitle calls this only after
            // the blank check, and the catch returns false on any failure.
            return sd.mCarCode.indexOf("10") == 0;
        } catch (Throwable e) {
            return false;
        }
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

	public String getSmallImageURL() {
		return mImageSmallURL;
	}

	public String getMidiumImageURL() {
		return mImageMidiumURL;
	}

	public String getBigImageURL() {
		return mImageBigURL;
	}

	public String getPrice() {
		// Strips "万円" lazily and stores the result back. Later reads, and the "ASK" check in
		// getTaxRecycleText, then see the stripped value.
		if (mPrice.indexOf("万円") != -1) {
			mPrice = mPrice.replace("万円", "");
		}
		return mPrice;
	}

	public String getTotalPrice() {
		return mTotalPrice;
	}

    public String getTax() {
        return mTax;
    }

    public String getRecycle() {
        return mRecycle;
    }

    public int getSubPhotoNum() {
        return mSubPhotoNum;
    }

    public int getNewUpImageResorce() {
        return mNewUpImageResorce;
    }

    public void setNewUpImageResorce(int mNewUpImageResorce) {
        this.mNewUpImageResorce = mNewUpImageResorce;
    }

    /**
     * 中古車のnew/upアイコンのリソースIDを返します。
     *
     * @param sd StockData
     * @return アイコンのリソースID
     */
    protected static int getNewUpImageResorce(StockData sd) {
        // NEW takes priority over UPDATE, and anything else gives the transparent drawable.
        // parseFromJson stores the result in mNewUpImageResorce.
        if (StockData.isNew(sd)) {
            return R.drawable.icon_new_b;
        } else if (StockData.isUpdate(sd)) {
            return R.drawable.icon_up_b;
        } else {
            return R.drawable.transparent;
        }
    }

	public boolean isGooWarrantyPlan() {
		return mGooWarrantyPlan;
	}

	public int getWarrantyFlg() {
		return mWarrantyFlg;
	}

	public String getNenshiki() {
		return mNenshiki;
	}

	public String getColor() {
		return mColor;
	}

    public boolean isEstimateFlg() {
        return mEstimateFlg;
    }

	public String getDistance() {
		return mDistance;
	}

	public boolean isSoldOut() {
		return mSoldOut;
	}

	public boolean isExpired() {
		return mExpired;
	}

	public void setExpired(boolean mExpired) {
		this.mExpired = mExpired;
	}

	public ShopData getShopData() {
		return mShopData;
	}

	public String getPreName() {
		return mPreName;
	}

    public String getJititaiName() {
        return mJititaiName;
    }

    public String getPreCode() {
        return mPrefCode;
    }

    public String getOwnerCode() {
        return mOwnerCode;
    }

	public ArrayList<PackageData> getPackageDatas() {
		return mPackageDatas;
	}

    public String getSyaken() {
        return mSyaken;
    }

    public String getWebCalling() {
        return mWebCalling;
    }

    public String getCallnote() {
        return mCallnote;
    }

	public String getCallStockNo() {
		return mCallStockNo;
	}

	/**
	 * Keeps call_stock_no only when CallHelper.validateCallStockNo accepts it. A missing key, a
	 * null argument or a rejected value all leave an empty string, never null.
	 */
	public void setCallStockNo(JSONObject json) {
        try {
			String callStockNo = json.getString("call_stock_no");
			if (CallHelper.validateCallStockNo(callStockNo)) {
				mCallStockNo = callStockNo;
			} else {
				mCallStockNo = "";
			}
		} catch (Exception ex) {
			mCallStockNo = "";
		}
	}

    public boolean isMovieExistsFlg() {
        return mMovieExistsFlg;
    }

    public String getMovieURL() {
        return mMovieURL;
    }

    public String getMovieComment() {
        return mMovieComment;
    }

	public GooCouponData getGooCouponData() {
		return mGooCouponData;
	}

    public boolean isAutoReply() {
        return mAutoReply;
    }

    public boolean isDealerFlg() {
        return mDealerFlg;
    }

    public RepairFlag getRepairFlag() {
        return mRepairFlag;
    }

    public boolean isGooPlus() {
        return mGooPlus;
    }

    public boolean isOricoLoan() {
        return mOricoLoan;
    }

    public ArrayList<ShopGroupData> getShopGroupDatas() {
        return mShopGroupDatas;
    }

    public GooKanteiData getGooKanteiData() {
        return mGooKanteiData;
    }

    public boolean isImportAuth() {
        return mImportAuth;
    }

    public GooWarrantyData getGooWarrantyData() {
        return mGooWarrantyData;
    }

    public String getGroupCarCode() {
        return mGroupCarCode;
    }

    public String getPartitionCarCode() {
        return mPartitionCarCode;
    }

    public boolean isPickup() {
        return mPickup;
    }

    public void setPickup(boolean mPickup) {
        this.mPickup = mPickup;
    }

    public ArrayList<StockIconData> getStockIconDatas() {
        return mStockIconDatas;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    public boolean isWatched() {
        return mWatched;
    }

    public void setWatched(boolean mWatched) {
        this.mWatched = mWatched;
    }

    public boolean isMessage() {
		return isMessage;
	}

    public void setIsMessage(boolean isMessage) {
        this.isMessage = isMessage;
    }

    public boolean isCheckBox() {
        return isCheckBox;
    }

    public void setIsCheckBox(boolean isCheckBox) {
        this.isCheckBox = isCheckBox;
    }

    public String getPickupComment() {
        return mPickupComment;
    }

    public void setPickupComment(String mPickupComment) {
        this.mPickupComment = mPickupComment;
    }

    public boolean isTotalPrice() {
        return isTotalPrice;
    }

    public void setIsTotalPrice(boolean isTotalPrice) {
        this.isTotalPrice = isTotalPrice;
    }

    public boolean isNotEstimateFlg() {
        // True when the listing is expired or sold out, or when neither estimate_flg nor
        // auto_reply is set. For example, not expired, not sold out, estimate false and auto-reply
        // true gives false.
        return mExpired || mSoldOut || (!mEstimateFlg && !mAutoReply);
    }

	public boolean isIDCars() {
		return mIDCars;
	}

    public String getCertificateCode() {
        return mCertificateCode;
    }

	public String getCertificateName() {
		return mCertificateName;
	}

	public String getAccreditationBodyCode() {
		return mAccreditationBodyCode;
	}

	public String getAccreditationBodyName() {
		return mAccreditationBodyName;
	}

	public String getGooKanteiPhotoFlag() {
		return mGooKanteiPhotoFlag;
	}

	/**
	 * Only the exact strings "0" and "1" are kept. For example, " 1" with a leading space, or "2",
	 * becomes "".
	 */
	protected void setGooKanteiPhotoFlag(final String gooKanteiPhotoFlag) {
		// 0、1以外は空にする
		if ( gooKanteiPhotoFlag.equals("1") || gooKanteiPhotoFlag.equals("0") ) {
			mGooKanteiPhotoFlag = gooKanteiPhotoFlag;
		} else {
			mGooKanteiPhotoFlag = "";
		}
	}

	public String getOtherGuaranteePhotoFlag() {
		return mOtherGuaranteePhotoFlag;
	}

	/**
	 * Same rule as the kantei photo flag: anything other than "0" or "1" is stored as "".
	 */
	protected void setOtherGuaranteePhotoFlag(final String otherGuaranteePhotoFlag) {
		// 0、1以外は空にする
		if ( otherGuaranteePhotoFlag.equals("1") || otherGuaranteePhotoFlag.equals("0") ) {
			mOtherGuaranteePhotoFlag = otherGuaranteePhotoFlag;
		} else {
			mOtherGuaranteePhotoFlag = "";
		}
	}

	public String getGuaranteePhotoName() {
		return mGuaranteePhotoName;
	}

	public boolean isReserveClientFlg() {
		return mReserveClientFlg;
	}

	public boolean isReserveTestDrivingFlg() {
		return mReserveTestDrivingFlg;
	}

	public boolean isReserveTestRideFlg() {
		return mReserveTestRideFlg;
	}

    protected void setNewUpdateFlg(int option) {
        // Unknown codes fall into default and map to NONE, so a bad n_m_option never shows a new
        // or up icon.
        switch (option) {
            case 0:
                mNewUpdateFlg = NewUpdateFlg.NONE;
                break;
            case 1:
                mNewUpdateFlg = NewUpdateFlg.NEW;
                break;
            case 2:
                mNewUpdateFlg = NewUpdateFlg.UPDATE;
                break;
            default:
                mNewUpdateFlg = NewUpdateFlg.NONE;
                break;
        }
    }

    public boolean isNew() {
        return isNew;
    }

    public boolean isUp() {
        return isUp;
    }

    public int getCurrentPage() {
        return mCurrentPage;
    }

    public void setCurrentPage(int pageNum) {
        this.mCurrentPage = pageNum;
    }

	/**
	 * パッケージが設定されているか
	 * @return パッケージ有無
	 */
    public boolean isPurchase() {
        // True only for a non-null list with at least one element. parseFromJson leaves the list
        // null rather than empty when StockPackage has no entries.
        return mPackageDatas != null && !mPackageDatas.isEmpty();
    }

    /**
     * 住所取得
     *
     * @return 住所
     */
    public String getLargeAddress() {
        // Unlike the other shop readers, this one fails fast with IllegalStateException when no
        // shop was parsed. The result is the shop's two address parts joined with no separator.
        if (mShopData == null) {
            throw new IllegalStateException("ShopData is Null");
        }
        return mShopData.getAddress1() + mShopData.getAddress2();
    }

    /**
     * @return 住所
     */
    public String getListAddress() {
        // Built from the fields on each call, so it follows the current prefecture and city names
        // rather than the value copied into the shop's mListAddress.
        return getPreName() + getJititaiName();
    }

    /**
     * 中古車の消費税とリサイクルを表示する。
     *
     * @return 整形済み税・リサイクルテキスト
     */
    public String getTaxRecycleText() {
        // Each present part is wrapped in parentheses. For example, tax "税込" and recycle "R" give
        // "(税込)(R)". A price of "ASK" drops the tax part, which gives "(R)".
        StringBuffer sb = new StringBuffer();
        if (!StringUtil.isBlank(getTax()) && (!"ASK".equals(getPrice()))) {
            sb.append("(" + getTax() + ")");
        }
        if (!StringUtil.isBlank(getRecycle())) {
            sb.append("(" + getRecycle() + ")");
        }
        return sb.toString();
    }

    /**
     * GooPlusが存在するか判定します。
     *
     * @return true-存在, false-未存在
     */
    public boolean checkGooPlus() {
        // Stops at the first non-null package whose isGooPlus is true. A null list or null entries
        // count as no GooPlus.
        if (mPackageDatas ==  null) {
            return false;
        }
        int count = mPackageDatas.size();
        for(int i = 0; i < count; i ++) {
            PackageData data = mPackageDatas.get(i);
            if (data != null && data.isGooPlus()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 中古車のGooPlusテキストを返します。
     *
     * @return 整形済みGooPlusテキスト
     */
    public String getGooPlusText() {
        // Joins the names of GooPlus packages with "・" and skips null entries and blank names. For
        // example, packages A (GooPlus), B (not) and C (GooPlus) give "A・C". A null list gives "".
        if (mPackageDatas ==  null) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        int count = mPackageDatas.size();
        for(int i = 0; i < count; i ++) {
            PackageData data = mPackageDatas.get(i);
            if (data == null) {
                continue;
            }
            String packName = data.getPackName();
            if (data.isGooPlus() && !StringUtil.isBlank(packName)) {
                // The separator goes only between names, so a single match gives the bare name
                // with no leading "・".
                if (sb.length() > 0) {
                    sb.append("・");
                }
                sb.append(packName);
            }
        }
        return sb.toString();
    }

    /**
     * Gooホショが存在するか判定します。
     *
     * @return true-存在, false-未存在
     */
    public boolean checkGooHosho() {
        // Same scan as checkGooPlus, but the test is each package's warranty data, which must be
        // non-null and report isGooHosho.
        if (mPackageDatas ==  null) {
            return false;
        }
        int count = mPackageDatas.size();
        for(int i = 0; i < count; i ++) {
            PackageData data = mPackageDatas.get(i);
            if (data != null && data.getGooWarrantyData() != null
                && data.getGooWarrantyData().isGooHosho()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 中古車のGooホショテキストを返す。
     *
     * @return 整形済みGooホショテキスト
     */
    public String getGooHoshoText() {
        if (mPackageDatas ==  null) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        int count = mPackageDatas.size();
        for(int i = 0; i < count; i ++) {
            PackageData data = mPackageDatas.get(i);
            if (data == null) {
                continue;
            }
            String packName = data.getPackName();
            GooWarrantyData gooWarrantyData = data.getGooWarrantyData();
            // The warranty data can be null for a package. Such a package is skipped here instead
            // of being dereferenced, and the names are joined with "・" as in getGooPlusText.
            if (gooWarrantyData != null
                && gooWarrantyData.isGooHosho()
                && !StringUtil.isBlank(packName)) {
                if (sb.length() > 0) {
                    sb.append("・");
                }
                sb.append(packName);
            }
        }
        return sb.toString();
    }

	/**
	 * 修復歴
	 * @param usedRepair 修復歴
	 */
	public void setUsedRepair(String usedRepair) {
		// This text field is stored as given and is separate from mRepairFlag, which parseFromJson
		// sets from repair_flg. None of the factories here set it.
		mUsedRepair = usedRepair;
	}

	/**
	 * 修復歴
	 * @return 修復歴
	 */
	public String getUsedRepair() {
		return mUsedRepair;
	}

}
