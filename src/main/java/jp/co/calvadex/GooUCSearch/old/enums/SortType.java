/*
 * Lists the sort keys of the search list, each pairing a display label with the parameter value
 * sent to the API; SortOrderType.getName adds the direction label.
 */
package jp.co.calvadex.GooUCSearch.old.enums;

public enum SortType {

	DEFAULT("並び替え", ""),
	PRICE("価格", "price_sort"),
	YEAR_MODEL("年式", "syear_sort"),
	DISTANCE("走行距離", "distance_sort"),
	TOTAL_PRICE("総額表示", "total_price_sort"),
	GOO_KANTEI_SYATAI("グー鑑定外装", "kantei_syatai_sort"),
	GOO_KANTEI_NAISOU("グー鑑定内装", "kantei_naisou_sort");
	
	private String mName;
	private String mApiKey;
	
	SortType(String name , String apiKey) {
		mName = name;
		mApiKey = apiKey;
	}
	
	/**
	 * Exact key match over all constants: "" maps to DEFAULT, and an unmatched or null key throws
	 * IllegalArgumentException.
	 */
	public static SortType parseFromAPIKey(String apiKey) {
		SortType[] sortTypes = SortType.values();
		
		for (SortType sortType : sortTypes) {
			if (sortType.getApiKey().equals(apiKey)) return sortType;
		}
		
		throw new IllegalArgumentException("no such enum object for the apiKey: " + apiKey);
	}
	
	public String getName() {
		return mName;
	}
	
	public String getApiKey() {
		return mApiKey;
	}

}
