// Stand-in for the cloud-storage SDK's KiiQueryResult: one page of a query's objects and the way to the next page.
package com.brivelor.cloud.storage.query;

import com.brivelor.cloud.storage.KiiObject;

import java.util.List;

public class KiiQueryResult {
    private final List<KiiObject> all;
    private final int offset;
    private final int pageSize;

    public KiiQueryResult(List<KiiObject> all, int offset, int pageSize) {
        this.all = all;
        this.offset = offset;
        this.pageSize = pageSize > 0 ? pageSize : Math.max(all.size(), 1);
    }

    public List<KiiObject> getResult() {
        return all.subList(offset, Math.min(all.size(), offset + pageSize));
    }

    public boolean hasNext() {
        return offset + pageSize < all.size();
    }

    public KiiQueryResult getNextQueryResult() {
        return new KiiQueryResult(all, offset + pageSize, pageSize);
    }
}
