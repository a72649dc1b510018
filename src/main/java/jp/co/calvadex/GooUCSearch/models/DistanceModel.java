/*
 * Lists the mileage choices for a narrowing spinner, each pairing a display title with the
 * kilometre figure sent as a string. DISTANCE_ANY carries an empty value for no limit.
 */
package jp.co.calvadex.GooUCSearch.models;

/**
 * 走行距離モデル
 */
public enum DistanceModel implements NarrowSpinnerModel {
	DISTANCE_ANY("指定なし", ""),
	DISTANCE_5000("5000km", "5000"),
	DISTANCE_10000("1万km", "10000"),
	DISTANCE_20000("2万km", "20000"),
	DISTANCE_30000("3万km", "30000"),
	DISTANCE_40000("4万km", "40000"),
	DISTANCE_50000("5万km", "50000"),
	DISTANCE_60000("6万km", "60000"),
	DISTANCE_70000("7万km", "70000"),
	DISTANCE_80000("8万km", "80000"),
	DISTANCE_90000("9万km", "90000"),
	DISTANCE_100000("10万km", "100000"),
	DISTANCE_110000("11万km", "110000"),
	DISTANCE_120000("12万km", "120000"),
	DISTANCE_130000("13万km", "130000"),
	DISTANCE_140000("14万km", "140000"),
	DISTANCE_150000("15万km", "150000");

	private String mTitle;
	private String mValue;

	private DistanceModel(String title, String value) {
		this.mTitle = title;
		this.mValue = value;
	}

	public static DistanceModel getModel(String value) {
		for (DistanceModel model : values()) {
			if (model.getValue().equals(value)) {
				return model;
			}
		}
		// A value that matches no constant, such as "7500" or null, falls back to DISTANCE_ANY, so
		// an unrecognised stored value becomes no selection rather than an error.
		return DISTANCE_ANY;
	}

	@Override
	public String getTitle() {
		return mTitle;
	}

	@Override
	public String getValue() {
		return mValue;
	}

}
