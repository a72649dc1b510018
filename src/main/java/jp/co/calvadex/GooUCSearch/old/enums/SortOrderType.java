/*
 * Maps sort directions to the strings the search API uses. Together with a SortType, it yields the
 * label shown for a sort choice.
 */
package jp.co.calvadex.GooUCSearch.old.enums;

public enum SortOrderType {

	NORMAL(""),
	ASC("asc"),
	DESC("desc");

	private String mApiKey;

	SortOrderType(String apiKey) {
		mApiKey = apiKey;
	}

	/**
	 * Scans every constant for an exact API key match. An empty string gives NORMAL; an unknown
	 * key or null throws IllegalArgumentException rather than returning null.
	 */
	public static SortOrderType parseFromAPIKey(String apiKey) {
		SortOrderType[] sortOrderTypes = SortOrderType.values();

		for (SortOrderType sortOrderType : sortOrderTypes) {
			if (sortOrderType.getApiKey().equals(apiKey)) return sortOrderType;
		}

		throw new IllegalArgumentException("no such enum object for the apiKey: " + apiKey);
	}

	public String getApiKey() {
		return mApiKey;
	}

	/**
	 * The label depends only on the two arguments, not on the constant it is called on. DEFAULT
	 * ignores the order. PRICE and TOTAL_PRICE, YEAR_MODEL and DISTANCE give a label only for ASC
	 * or DESC, so PRICE with NORMAL, or either kantei sort, ends in null.
	 */
	public String getName(SortType sortType, SortOrderType sortOrderType) {
		switch (sortType) {
			case DEFAULT:
				return "標準";
			case PRICE:
			case TOTAL_PRICE:
				if (sortOrderType.equals(SortOrderType.ASC)) return "安い順";
				if (sortOrderType.equals(SortOrderType.DESC)) return "高い順";
				break;
			case YEAR_MODEL:
				if (sortOrderType.equals(SortOrderType.ASC)) return "古い順";
				if (sortOrderType.equals(SortOrderType.DESC)) return "新しい順";
				break;
			case DISTANCE:
				if (sortOrderType.equals(SortOrderType.ASC)) return "少ない順";			
				if (sortOrderType.equals(SortOrderType.DESC)) return "多い順";			
				break;
            default:
                break;
		}
		return null;
	}
}
