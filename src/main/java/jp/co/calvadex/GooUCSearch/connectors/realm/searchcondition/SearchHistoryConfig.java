/*
 * Names the search-history Realm "search_history" and inherits every other setting from
 * SearchConditionConfig.
 */
package jp.co.calvadex.GooUCSearch.connectors.realm.searchcondition;

public class SearchHistoryConfig extends SearchConditionConfig {
    @Override
    public String name() {
        return "search_history";
    }
}
