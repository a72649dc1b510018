/*
 * Holds an estimate request: the chosen stock list, estimate type, client id, the user's contact
 * details and the answers to the request form. The form answers are either reset by init() or
 * loaded from a saved EstimateDataDto by init(EstimateDataDto), and setEstimateUserData copies in
 * the stored user details. deleteStock keeps the stock list, the two maps and the saved data in
 * step when one stock is dropped. Setters return this for chaining, and clone copies the list and
 * maps one level deep.
 */
package jp.co.calvadex.GooUCSearch.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import jp.co.calvadex.GooUCSearch.config.AppConfig;
import jp.co.calvadex.GooUCSearch.connectors.realm.estimate.EstimateDataDto;
import jp.co.calvadex.GooUCSearch.connectors.realm.estimate.EstimateUserData;
import jp.co.calvadex.GooUCSearch.connectors.realm.estimate.EstimateUserDataDto;
import jp.co.calvadex.GooUCSearch.enums.EstimateAge;
import jp.co.calvadex.GooUCSearch.enums.EstimateCarDelivery;
import jp.co.calvadex.GooUCSearch.enums.EstimateCarWarehouse;
import jp.co.calvadex.GooUCSearch.enums.EstimatePurchase;
import jp.co.calvadex.GooUCSearch.enums.EstimateSex;
import jp.co.calvadex.GooUCSearch.enums.EstimateSuggestedDay;
import jp.co.calvadex.GooUCSearch.enums.EstimateSuggestedTime;
import jp.co.calvadex.GooUCSearch.enums.EstimateType;
import jp.co.calvadex.GooUCSearch.util.EstimateHelper;

import org.jsoup.helper.StringUtil;

/**
 * 見積もりモデル
 */
public class EstimateModel implements Serializable, Cloneable {
	// 見積リスト
	private ArrayList<StockDetailModel> details;
	// 見積タイプ
	private EstimateType estimateType;
	// クライアントID
	private String ccid;
	// 名前
	private String userName;
	// メールアドレス
	private String mail;
	// 都道府県ID
	private String prefCode;
	// 都道府県
	private String prefName;
	// 市区のID
	private String cityCode;
	// 市区
	private String cityName;
	// 電話番号
	private String tel;
	// 性別
	private EstimateSex sexuality;
	// 年齢
	private EstimateAge age;
	// 購入方法
	private HashMap<String, Integer> purchaseType;
	// 見積もり依頼する
	private boolean estimateFlag;
	// 店舗の在庫を取り寄せる
	private boolean shopStockFlag;
	// 車の状態をヒアリング
	private boolean carConditionFlag;
	// 来店する(予約する、査定する)
	private boolean comingToStoreFlag;
	// その他
	private boolean otherFlag;
	// 連絡時に希望すること
	private String contactText;
	// 来店して他こと
	private HashMap<String, String> comingToStoreTexts;
	// 購入時に迷っていること
	private EstimatePurchase purchase;
	// 車庫証明の状態
	private EstimateCarWarehouse carWarehouse;
	// 車の納車希望時期
	private EstimateCarDelivery carDelivery;
	// ご来店ご希望日
	private EstimateSuggestedDay suggestedDay;
	// ご来店ご希望時間
	private EstimateSuggestedTime suggestedTime;
	// メール登録する
	private boolean registerNotifyMail;

	/**
	 * Reads ccid from the field rather than through getCcid, so an id not yet fetched prints as
	 * 'null' and no lookup is triggered; the list and maps print through their own toString.
	 */
	@Override
	public String toString() {
		return "EstimateModel{" +
				"details=" + details +
				", estimateType=" + estimateType +
				", ccid='" + ccid + '\'' +
				", userName='" + userName + '\'' +
				", mail='" + mail + '\'' +
				", prefCode='" + prefCode + '\'' +
				", prefName='" + prefName + '\'' +
				", cityCode='" + cityCode + '\'' +
				", cityName='" + cityName + '\'' +
				", tel='" + tel + '\'' +
				", sexuality=" + sexuality +
				", age=" + age +
				", purchaseType=" + purchaseType +
				", estimateFlag=" + estimateFlag +
				", shopStockFlag=" + shopStockFlag +
				", carConditionFlag=" + carConditionFlag +
				", comingToStoreFlag=" + comingToStoreFlag +
				", otherFlag=" + otherFlag +
				", contactText='" + contactText + '\'' +
				", comingToStoreTexts=" + comingToStoreTexts +
				", purchase=" + purchase +
				", carWarehouse=" + carWarehouse +
				", carDelivery=" + carDelivery +
				", suggestedDay=" + suggestedDay +
				", suggestedTime=" + suggestedTime +
				", registerNotifyMail=" + registerNotifyMail +
				'}';
	}

	/**
	 * Resets only the form answers to their None or empty defaults and turns mail registration on;
	 * the stocks, type, ccid, user details and the five boolean flags are left as they were.
	 */
	public void init() {
		// Both maps must exist before deleteStock or clone run, since those dereference
		// purchaseType and comingToStoreTexts without a null check.
		setPurchaseType(new HashMap<String, Integer>());
		// 連絡時に希望すること
		setContactText("");
		// 来店して他こと
		setComingToStoreTexts(new HashMap<String, String>());
		// 購入時に迷っていること
		setPurchase(EstimatePurchase.None);
		// 車庫証明の状態
		setCarWarehouse(EstimateCarWarehouse.None);
		// 車の納車希望時期
		setCarDelivery(EstimateCarDelivery.None);
		// ご来店ご希望日
		setSuggestedDay(EstimateSuggestedDay.None);
		// ご来店ご希望時間
		setSuggestedTime(EstimateSuggestedTime.None);
		// メール登録する
		setRegisterNotifyMail(true);
	}

	/**
	 * Restores the type, purchase-type map, flags and answers from the saved DTO, storing whatever
	 * map getPurchaseType returns; comingToStoreTexts is not read from the DTO but starts as a new
	 * empty map, and stocks and user details are untouched.
	 */
	public void init(EstimateDataDto estimateDataDto) {
		setEstimateType(estimateDataDto.getEstimateTypeEnum());
		setPurchaseType(estimateDataDto.getPurchaseType());
		setEstimateFlag(estimateDataDto.getEstimateFlag());
		setShopStockFlag(estimateDataDto.getShopStockFlag());
		setCarConditionFlag(estimateDataDto.getCarConditionFlag());
		setComingToStoreFlag(estimateDataDto.getComingToStoreFlag());
		setOtherFlag(estimateDataDto.getOtherFlag());
		setContactText(estimateDataDto.getContactText());
		// 来店して他こと
		setComingToStoreTexts(new HashMap<String, String>());
		// 購入時に迷っていること
		setPurchase(estimateDataDto.getPurchaseEnum());
		// 車庫証明の状態
		setCarWarehouse(estimateDataDto.getCarWarehouseEnum());
		// 車の納車希望時期
		setCarDelivery(estimateDataDto.getCarDeliveryEnum());
		// ご来店ご希望日
		setSuggestedDay(estimateDataDto.getSuggestedDayEnum());
		// ご来店ご希望時間
		setSuggestedTime(estimateDataDto.getSuggestedTimeEnum());
		// メール登録する
		setRegisterNotifyMail(estimateDataDto.getRegisterNotifyMailFlag());
	}

	/**
	 * 入力情報をセット
	 *
	 * @param euData
	 * @return
	 */
	public EstimateModel setEstimateUserData(EstimateUserData euData) {
		// Wraps the stored record in a DTO and copies its contact fields, with sex and age coming
		// back from the DTO as enums; form answers and stocks are not changed.
		EstimateUserDataDto data = new EstimateUserDataDto(euData);
		// 名前
		this.userName = data.getUserName();
		// メールアドレス
		this.mail = data.getMail();
		// 都道府県ID
		this.prefCode = data.getPrefCode();
		// 都道府県
		this.prefName = data.getPrefName();
		// 市区のID
		this.cityCode = data.getCityCode();
		// 市区
		this.cityName = data.getCityName();
		// 電話番号
		this.tel = data.getTel();
		// 性別
		this.sexuality = data.getSexualityEnum();
		// 年齢
		this.age = data.getAgeEnum();
		return this;
	}

	/**
	 * 削除
	 *
	 * @param stockId
	 * @param type
	 */
	public void deleteStock(String stockId, EstimateType type) {
		// Stays true unless another remaining stock shares the removed stock's client id, in which
		// case that client's coming-to-store text is kept.
		boolean clientFlg = true;
		String clientId = null;
		// details is read directly, so it must be non-null, and stockId must be non-null. The
		// break right after remove is required, because continuing a for-each over a list it has
		// just modified would throw ConcurrentModificationException.
		for (StockDetailModel stock : details) {
			if (stockId.equals(stock.getStockId())) {
				clientId = stock.getClientId();
				details.remove(stock);
				break;
			}
		}
		// 同じclientIdのものが存在したら削除しない見積もり依頼をまとめるは削除しない
		if (!StringUtil.isBlank(clientId)){
			for (StockDetailModel stock : details) {
				if (clientId.equals(stock.getClientId())) {
					clientFlg = false;
					break;
				}
			}
		}
		// Both maps must be non-null here (init sets them); removing a key that is absent, or
		// null, leaves a HashMap unchanged.
		purchaseType.remove(stockId);
		comingToStoreTexts.remove(stockId);
		if (clientFlg) {
			comingToStoreTexts.remove(clientId);
		}
		// 保存情報の削除
		EstimateHelper.deleteStockData(stockId, type);
		EstimateHelper.saveComingToStoreTexts(comingToStoreTexts);
	}

	/**
	 * 在庫の合計数取得
	 *
	 * @return
	 */
	public int getStockCount() {
		// Returns 0 for a null list without creating one, unlike getStocks.
		if (details == null) {
			return 0;
		} else {
			return details.size();
		}
	}

	public ArrayList<StockDetailModel> getStocks() {
		// Creates the list on first access so callers can add to it. The live list is returned, so
		// changes made through it change this model.
		if (details == null) {
			details = new ArrayList<StockDetailModel>();
		}
		return details;
	}

	public EstimateModel setStocks(ArrayList<StockDetailModel> details) {
		this.details = details;
		return this;
	}

	public EstimateType getEstimateType() {
		return estimateType;
	}

	public EstimateModel setEstimateType(EstimateType estimateType) {
		this.estimateType = estimateType;
		return this;
	}

	public String getCcid() {
		// Fetches the id from AppConfig on the first read while the field is null and caches it;
		// an id set explicitly, even an empty one, is kept and never refetched.
		if (ccid == null) {
			// 空の場合はCCID取得
			this.ccid = AppConfig.getInstance().getCCID();
		}
		return ccid;
	}

	public EstimateModel setCcid(String ccid) {
		this.ccid = ccid;
		return this;
	}

	public String getUserName() {
		return userName;
	}

	public EstimateModel setUserName(String userName) {
		this.userName = userName;
		return this;
	}

	public String getMail() {
		return mail;
	}

	public EstimateModel setMail(String mail) {
		this.mail = mail;
		return this;
	}

	public String getPrefCode() {
		return prefCode;
	}

	public EstimateModel setPrefCode(String prefCode) {
		this.prefCode = prefCode;
		return this;
	}

	public String getPrefName() {
		return prefName;
	}

	public EstimateModel setPrefName(String prefName) {
		this.prefName = prefName;
		return this;
	}

	public String getCityCode() {
		return cityCode;
	}

	public EstimateModel setCityCode(String cityCode) {
		this.cityCode = cityCode;
		return this;
	}

	public String getCityName() {
		return cityName;
	}

	public EstimateModel setCityName(String cityName) {
		this.cityName = cityName;
		return this;
	}

	public String getTel() {
		return tel;
	}

	public EstimateModel setTel(String tel) {
		this.tel = tel;
		return this;
	}

	public EstimateSex getSexuality() {
		return sexuality;
	}

	public EstimateModel setSexuality(EstimateSex sexuality) {
		this.sexuality = sexuality;
		return this;
	}

	public EstimateAge getAge() {
		return age;
	}

	public EstimateModel setAge(EstimateAge age) {
		this.age = age;
		return this;
	}

	/**
	 * Returns the live map, which is null until init or setPurchaseType has run.
	 */
	public HashMap<String, Integer> getPurchaseType() {
		return purchaseType;
	}

	public EstimateModel setPurchaseType(
			HashMap<String, Integer> purchaseType) {
		this.purchaseType = purchaseType;
		return this;
	}

	public boolean isEstimateFlag() {
		return estimateFlag;
	}

	public EstimateModel setEstimateFlag(boolean estimateFlag) {
		this.estimateFlag = estimateFlag;
		return this;
	}

	public boolean isShopStockFlag() {
		return shopStockFlag;
	}

	public EstimateModel setShopStockFlag(boolean shopStockFlag) {
		this.shopStockFlag = shopStockFlag;
		return this;
	}

	public boolean isCarConditionFlag() {
		return carConditionFlag;
	}

	public EstimateModel setCarConditionFlag(boolean carConditionFlag) {
		this.carConditionFlag = carConditionFlag;
		return this;
	}

	public boolean isComingToStoreFlag() {
		return comingToStoreFlag;
	}

	public EstimateModel setComingToStoreFlag(boolean comingToStoreFlag) {
		this.comingToStoreFlag = comingToStoreFlag;
		return this;
	}

	public boolean isOtherFlag() {
		return otherFlag;
	}

	public EstimateModel setOtherFlag(boolean otherFlag) {
		this.otherFlag = otherFlag;
		return this;
	}

	public String getContactText() {
		return contactText;
	}

	public EstimateModel setContactText(String contactText) {
		this.contactText = contactText;
		return this;
	}

	/**
	 * Returns the live map; removals made by deleteStock show through any reference obtained here.
	 */
	public HashMap<String, String> getComingToStoreTexts() {
		return comingToStoreTexts;
	}

	public EstimateModel setComingToStoreTexts(
			HashMap<String, String> comingToStoreTexts) {
		this.comingToStoreTexts = comingToStoreTexts;
		return this;
	}

	public EstimatePurchase getPurchase() {
		return purchase;
	}

	public EstimateModel setPurchase(EstimatePurchase purchase) {
		this.purchase = purchase;
		return this;
	}

	public EstimateCarWarehouse getCarWarehouse() {
		return carWarehouse;
	}

	public EstimateModel setCarWarehouse(EstimateCarWarehouse carWarehouse) {
		this.carWarehouse = carWarehouse;
		return this;
	}

	public EstimateCarDelivery getCarDelivery() {
		return carDelivery;
	}

	public EstimateModel setCarDelivery(EstimateCarDelivery carDelivery) {
		this.carDelivery = carDelivery;
		return this;
	}

	public EstimateSuggestedDay getSuggestedDay() {
		return suggestedDay;
	}

	public EstimateModel setSuggestedDay(EstimateSuggestedDay suggestedDay) {
		this.suggestedDay = suggestedDay;
		return this;
	}

	public EstimateSuggestedTime getSuggestedTime() {
		return suggestedTime;
	}

	public EstimateModel setSuggestedTime(EstimateSuggestedTime suggestedTime) {
		this.suggestedTime = suggestedTime;
		return this;
	}

	public boolean isRegisterNotifyMail() {
		return registerNotifyMail;
	}

	public EstimateModel setRegisterNotifyMail(boolean registerNotifyMail) {
		this.registerNotifyMail = registerNotifyMail;
		return this;
	}

	/**
	 * super.clone already copies every field by reference; the setters below then replace the list
	 * and maps with copies. This means adding or removing entries in the clone does not affect the
	 * original, though both still share the same StockDetailModel objects.
	 */
	@Override
	public EstimateModel clone() {
		EstimateModel model = null;
		try {
			model = (EstimateModel) super.clone();
			// getStocks on the original creates an empty list there if none exists, so cloning can
			// change the source.
			model.setStocks(new ArrayList<>(this.getStocks()));
			model.setEstimateType(this.getEstimateType());
			// Going through getCcid gives the clone the resolved id and also caches it in the
			// original.
			model.setCcid(this.getCcid());
			model.setUserName(this.getUserName());
			model.setMail(this.getMail());
			model.setPrefCode(this.getPrefCode());
			model.setPrefName(this.getPrefName());
			model.setCityCode(this.getCityCode());
			model.setCityName(this.getCityName());
			model.setTel(this.getTel());
			model.setSexuality(this.getSexuality());
			model.setAge(this.getAge());
			// Copying through the HashMap constructor requires both maps to be non-null, so init
			// must have run before clone.
			model.setPurchaseType(new HashMap<>(this.getPurchaseType()));
			model.setEstimateFlag(this.isEstimateFlag());
			model.setShopStockFlag(this.isShopStockFlag());
			model.setCarConditionFlag(this.isCarConditionFlag());
			model.setComingToStoreFlag(this.isComingToStoreFlag());
			model.setOtherFlag(this.isOtherFlag());
			model.setContactText(this.getContactText());
			model.setComingToStoreTexts(new HashMap<>(this.getComingToStoreTexts()));
			model.setPurchase(this.getPurchase());
			model.setCarWarehouse(this.getCarWarehouse());
			model.setCarDelivery(this.getCarDelivery());
			model.setSuggestedDay(this.getSuggestedDay());
			model.setSuggestedTime(this.getSuggestedTime());
			model.setRegisterNotifyMail(this.isRegisterNotifyMail());
		} catch (CloneNotSupportedException e) {
			// The class implements Cloneable, so super.clone cannot throw this; if it did, model
			// would stay null and null would be returned.
			e.printStackTrace();
		}
		return model;
	}
}
