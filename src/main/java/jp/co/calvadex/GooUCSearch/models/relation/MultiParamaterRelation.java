/*
 * Groups any number of API parameters into one relation whose key is the first parameter passed to
 * create.
 */
package jp.co.calvadex.GooUCSearch.models.relation;

import jp.co.calvadex.GooUCSearch.models.APIParam;

public class MultiParamaterRelation implements RelationAPI {
    private APIParam[] mAPIParams;

    public static MultiParamaterRelation create(APIParam... apiParams){
        MultiParamaterRelation relation = new MultiParamaterRelation();
        relation.mAPIParams = apiParams;
        return relation;
    }

    public APIParam[] getAPIParams(){
        return mAPIParams;
    }

    @Override
    public APIParam relationKey() {
        // Calling create with no arguments leaves an empty array, so this throws
        // ArrayIndexOutOfBoundsException.
        return mAPIParams[0];
    }
}
