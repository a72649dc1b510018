/*
 * Pairs the API parameters for the lower and upper bounds of a range condition. create fills both
 * fields, and relationKey identifies the relation by its from parameter.
 */
package jp.co.calvadex.GooUCSearch.models.relation;

import jp.co.calvadex.GooUCSearch.models.APIParam;

public class FromToRelation implements RelationAPI {
    private APIParam mFromParam;
    private APIParam mToParam;

    public static FromToRelation create(APIParam fromApiParam, APIParam toApiParam) {
        FromToRelation relation = new FromToRelation();
        relation.mFromParam = fromApiParam;
        relation.mToParam = toApiParam;
        return relation;
    }

    @Override
    public APIParam relationKey(){
        return mFromParam;
    }

    public APIParam getFromParam(){
        return mFromParam;
    }

    public APIParam getToParam(){
        return mToParam;
    }
}
