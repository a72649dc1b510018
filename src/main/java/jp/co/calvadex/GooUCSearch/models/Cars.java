/*
 * Represents one car-model row in a brand listing, filled from a JSON object and exposed through
 * the CarsRowViewModel interface, whose accessors map onto the abbreviated fields. Both
 * constructors read the same keys, with alternate key names for the name and the image. Only the
 * one-argument form reads the rank, and only the three-argument form sets the brand name.
 */
package jp.co.calvadex.GooUCSearch.models;

import com.teldarel.framework.model.BaseModel;

import jp.co.calvadex.GooUCSearch.views.fragments.cars.brand.CarsRowViewModel;

import org.json.JSONObject;

public class Cars extends BaseModel implements CarsRowViewModel {

	private String brandCd;
	private String brandName;
	private String carCd;
	private String carName;
	private int count;
	private String groupKey;
	private String image;
	private String partitionCarCd;
	private int mRanking;

	/**
	 * On null input it returns at once, leaving strings null and count and rank at 0. brandName is
	 * never read here, so it stays null until setBrandName.
	 */
	public Cars(JSONObject jsonObject) {
		if (jsonObject == null) {
			return;
		}
		brandCd = jsonObject.optString("brand_cd");
		carCd = jsonObject.optString("car_cd");
		// has() picks car_name when present and otherwise car_nm; when neither exists, optString
		// on car_nm yields "". The image line below works the same way, with image falling back to
		// photo.
		carName = jsonObject.optString(jsonObject.has("car_name") ? "car_name" : "car_nm");
		count = jsonObject.optInt("count");
		groupKey = jsonObject.optString("group_key");
		image = jsonObject.optString(jsonObject.has("image") ? "image" : "photo");
		partitionCarCd = jsonObject.optString("partition_car_cd");
		mRanking = jsonObject.optInt("rank");
	}

	/**
	 * Brand code and name come from the caller. jsonObject must be non-null because it is read
	 * without a check. Rank is not read, so isRank stays false until setRank.
	 */
	public Cars(String brandCode, String brandName, JSONObject jsonObject) {
		this.brandCd = brandCode;
		this.brandName = brandName;
		carCd = jsonObject.optString("car_cd");
		carName = jsonObject.optString(jsonObject.has("car_name") ? "car_name" : "car_nm");
		count = jsonObject.optInt("count");
		groupKey = jsonObject.optString("group_key");
		image = jsonObject.optString(jsonObject.has("image") ? "image" : "photo");
		partitionCarCd = jsonObject.optString("partition_car_cd");
	}

	@Override
	public String getBrandCode() {
		return brandCd;
	}

	@Override
	public void setBrandCode(String brandCode) {
		this.brandCd = brandCode;
	}

	@Override
	public String getBrandName() {
		return brandName;
	}

	@Override
	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	@Override
	public String getCarCode() {
		return carCd;
	}

	@Override
	public void setCarCode(String carCode) {
		this.carCd = carCode;
	}

	@Override
	public String getCarName() {
		return carName;
	}
	@Override
	public void setCarName(String carName) {
		this.carName = carName;
	}

	@Override
	public int getRank() {
		return mRanking;
	}

	@Override
	public int getCount() {
		return count;
	}

	/**
	* 該当車種が在庫0の場合はTrueが返される
	*/
	@Override
	public boolean isEmptyCar() {
		return (count == 0) ? true : false;
	}

	@Override
	public void setCount(int i) {
		count = i;
	}

	@Override
	public String getImage() {
		return image;
	}

	@Override
	public void setImage(String uri) {
		image = uri;
	}

	@Override
	public boolean isRank() {
		// Zero means unranked, so a rank of 0 or a missing rank key gives false.
		return mRanking != 0;
	}

	@Override
	public void setRank(int rank) {
		mRanking = rank;
	}

	@Override
	public String getPartitionCarCode() {
		return partitionCarCd;
	}

	@Override
	public void setPartitionCarCode(String code) {
		partitionCarCd = code;
	}

	@Override
	public String getIntegrationCarCode() {
		// Joins the car code and partition code with a pipe. For example, "1001" and "2" give
		// "1001|2", an empty partition code gives "1001|", and a null field is concatenated as
		// "null".
		return carCd + "|" + partitionCarCd;
	}

	@Override
	public void setIntegrationCarCode(String code) {

	}
}
