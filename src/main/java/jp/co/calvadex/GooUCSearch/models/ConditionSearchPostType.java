/*
 * Carries what a condition-search submit passes on: the SearchConditionBuilder holding the
 * conditions, and a TypePost telling whether the submit came from the top screen or the
 * condition-search screen. Both fields can be replaced after construction, and neither is checked
 * for null.
 */
package jp.co.calvadex.GooUCSearch.models;

import jp.co.calvadex.GooUCSearch.views.fragments.cars.condition.SearchConditionBuilder;

/**
 * 条件検索のsubmit時のデータ
 */
public class ConditionSearchPostType {
	private SearchConditionBuilder builder;
	private TypePost typepost;

	public ConditionSearchPostType(SearchConditionBuilder builder,
			TypePost typePost) {
		this.builder = builder;
		this.typepost = typePost;
	}

	public SearchConditionBuilder getBuilder() {
		return builder;
	}

	public void setBuilder(SearchConditionBuilder builder) {
		this.builder = builder;
	}

	public TypePost getTypepost() {
		return typepost;
	}

	public void setTypepost(TypePost typepost) {
		this.typepost = typepost;
	}

	/**
	 * 送信元の種別
	 *
	 */
	public enum TypePost {
		TOP, CONDITION_SEARCH;
	}
}
