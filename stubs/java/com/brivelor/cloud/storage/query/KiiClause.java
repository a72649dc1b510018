// Stand-in for the cloud-storage SDK's KiiClause: a condition on the fields of a stored object, tested in memory.
package com.brivelor.cloud.storage.query;

import org.json.JSONObject;

import java.util.Arrays;

public abstract class KiiClause {
    /** Whether a stored object's fields meet this clause (used by the stand-in's KiiBucket). */
    public abstract boolean matches(JSONObject fields);

    public static KiiClause equals(final String key, final Object value) {
        return new KiiClause() {
            @Override
            public boolean matches(JSONObject fields) {
                return fields.has(key) && KiiQuery.compare(fields.opt(key), value) == 0;
            }
        };
    }

    public static KiiClause inWithStringValue(final String key, final String... values) {
        return new KiiClause() {
            @Override
            public boolean matches(JSONObject fields) {
                return Arrays.asList(values).contains(fields.opt(key));
            }
        };
    }

    public static KiiClause greaterThanOrEqual(final String key, final Object value) {
        return new KiiClause() {
            @Override
            public boolean matches(JSONObject fields) {
                return fields.has(key) && KiiQuery.compare(fields.opt(key), value) >= 0;
            }
        };
    }

    public static KiiClause lessThanOrEqual(final String key, final Object value) {
        return new KiiClause() {
            @Override
            public boolean matches(JSONObject fields) {
                return fields.has(key) && KiiQuery.compare(fields.opt(key), value) <= 0;
            }
        };
    }

    public static KiiClause and(final KiiClause... clauses) {
        return new KiiClause() {
            @Override
            public boolean matches(JSONObject fields) {
                for (KiiClause clause : clauses) {
                    if (!clause.matches(fields)) {
                        return false;
                    }
                }
                return true;
            }
        };
    }
}
