/*
 * Names the new-car search-condition Realm "new_car" and inherits every other setting from
 * SearchConditionConfig.
 */
package jp.co.calvadex.GooUCSearch.connectors.realm.searchcondition;

public class NewCarConfig extends SearchConditionConfig {
    @Override
    public String name() {
        return "new_car";
    }
}
