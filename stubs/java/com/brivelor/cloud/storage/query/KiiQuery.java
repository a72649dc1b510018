// Stand-in for the cloud-storage SDK's KiiQuery: a clause, a sort and a page size, applied in memory to a bucket's objects.
package com.brivelor.cloud.storage.query;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class KiiQuery {
    private final KiiClause clause;
    private String sortKey;
    private boolean ascending;
    private int limit;

    public KiiQuery() {
        this(null);
    }

    public KiiQuery(KiiClause clause) {
        this.clause = clause;
    }

    public void sortByAsc(String key) {
        sortKey = key;
        ascending = true;
    }

    public void sortByDesc(String key) {
        sortKey = key;
        ascending = false;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    /** The page size; 0 when none was set (used by the stand-in's KiiBucket). */
    public int getLimit() {
        return limit;
    }

    /** The objects that meet the clause, sorted as asked (used by the stand-in's KiiBucket). */
    public List<JSONObject> apply(List<JSONObject> objects) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject o : objects) {
            if (clause == null || clause.matches(o)) {
                found.add(o);
            }
        }
        if (sortKey != null) {
            final int sign = ascending ? 1 : -1;
            found.sort((a, b) -> sign * compare(a.opt(sortKey), b.opt(sortKey)));
        }
        return found;
    }

    @SuppressWarnings("unchecked")
    static int compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == b ? 0 : a == null ? -1 : 1;
        }
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a.getClass() != b.getClass()) {
            return a.toString().compareTo(b.toString());
        }
        return ((Comparable<Object>) a).compareTo(b);
    }
}
