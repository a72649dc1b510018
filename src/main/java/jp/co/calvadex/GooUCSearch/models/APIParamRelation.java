/*
 * Maps search parameters to the relation that ties them to a partner parameter. Each MIN/MAX key
 * resolves to a from-to range relation, and the two model codes resolve to a multi-parameter
 * relation. The table is built once at class load and is only read through relation().
 */
package jp.co.calvadex.GooUCSearch.models;

import java.util.HashMap;
import java.util.Map;

import jp.co.calvadex.GooUCSearch.models.relation.FromToRelation;
import jp.co.calvadex.GooUCSearch.models.relation.MultiParamaterRelation;
import jp.co.calvadex.GooUCSearch.models.relation.RelationAPI;

public class APIParamRelation {

    /**
     * Double-brace initialisation fills an anonymous HashMap subclass once, when the class loads.
     */
    private static final Map<APIParam, RelationAPI> RELATION = new HashMap<APIParam, RelationAPI>() {
        {
            // Both ends of a range are registered with the same (min, max) argument order, so
            // looking up either PRICE_MIN or PRICE_MAX gives an equivalent relation.
            this.put(APIParam.PRICE_MIN, FromToRelation.create(APIParam.PRICE_MIN, APIParam.PRICE_MAX));
            this.put(APIParam.PRICE_MAX, FromToRelation.create(APIParam.PRICE_MIN, APIParam.PRICE_MAX));

            this.put(APIParam.SYEAR_MIN, FromToRelation.create(APIParam.SYEAR_MIN, APIParam.SYEAR_MAX));
            this.put(APIParam.SYEAR_MAX, FromToRelation.create(APIParam.SYEAR_MIN, APIParam.SYEAR_MAX));

            this.put(APIParam.MILEAGE_MIN, FromToRelation.create(APIParam.MILEAGE_MIN, APIParam.MILEAGE_MAX));
            this.put(APIParam.MILEAGE_MAX, FromToRelation.create(APIParam.MILEAGE_MIN, APIParam.MILEAGE_MAX));

            this.put(APIParam.EXHAUST_MIN, FromToRelation.create(APIParam.EXHAUST_MIN, APIParam.EXHAUST_MAX));
            this.put(APIParam.EXHAUST_MAX, FromToRelation.create(APIParam.EXHAUST_MIN, APIParam.EXHAUST_MAX));

            this.put(APIParam.LOANMONTHLYPRICE_MIN, FromToRelation.create(APIParam.LOANMONTHLYPRICE_MIN, APIParam.LOANMONTHLYPRICE_MAX));
            this.put(APIParam.LOANMONTHLYPRICE_MAX, FromToRelation.create(APIParam.LOANMONTHLYPRICE_MIN, APIParam.LOANMONTHLYPRICE_MAX));

            this.put(APIParam.LOANDEPOSIT_MIN, FromToRelation.create(APIParam.LOANDEPOSIT_MIN, APIParam.LOANDEPOSIT_MAX));
            this.put(APIParam.LOANDEPOSIT_MAX, FromToRelation.create(APIParam.LOANDEPOSIT_MIN, APIParam.LOANDEPOSIT_MAX));

            // Unlike the ranges, the argument order follows the key: the looked-up parameter comes
            // first and its partner second.
            this.put(APIParam.CAR_MODEL_CD, MultiParamaterRelation.create(APIParam.CAR_MODEL_CD, APIParam.CAR_MODEL_GRADE_CD));
            this.put(APIParam.CAR_MODEL_GRADE_CD, MultiParamaterRelation.create(APIParam.CAR_MODEL_GRADE_CD, APIParam.CAR_MODEL_CD));
        }
    };

    /**
     * Returns null both for a null key and for any parameter without a relation, so callers must
     * handle null.
     */
    public static RelationAPI relation(APIParam key) {
        if (key == null) {
            return null;
        }
        return RELATION.get(key);
    }
}
