/*
 * Common contract for relations: each one exposes a single API parameter as its key.
 */
package jp.co.calvadex.GooUCSearch.models.relation;

import jp.co.calvadex.GooUCSearch.models.APIParam;

public interface RelationAPI {
    APIParam relationKey();
}
