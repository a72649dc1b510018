/*
 * Lists the door and body-style choices for a narrowing spinner; title and value are the same
 * string except for NONE, whose empty value means no preference. getModel compares values
 * case-sensitively and returns NONE when nothing matches, so "4d" or null gives NONE, not D_4.
 */
package jp.co.calvadex.GooUCSearch.models;

/**
 * ドアモデル
 */
public enum DoorModel implements NarrowSpinnerModel {
	NONE("指定なし", ""),
	D_1("1D", "1D"),
	D_2("2D", "2D"),
	D_2DHT("2DHT", "2DHT"),
	D_3("3D", "3D"),
	D_4("4D", "4D"),
	D_4DHT("4DHT", "4DHT"),
	D_5("5D", "5D"),
	D_6("6D", "6D"),
	OPEN("オープン", "オープン"),
	COUPE("クーペ", "クーペ");

	private String mTitle;
	private String mValue;

	private DoorModel(String title, String value) {
		this.mTitle = title;
		this.mValue = value;
	}

	/**
	 * 一致するドアモデルを取得
	 *
	 * @param value
	 * @return
	 */
	public static DoorModel getModel(String value) {
		for (DoorModel model : values()) {
			if (model.getValue().equals(value)) {
				return model;
			}
		}
		return NONE;
	}

	@Override
	public String getTitle() {
		return this.mTitle;
	}

	@Override
	public String getValue() {
		return this.mValue;
	}
}
