/*
 * Tracks a 1-based current page and a maximum page count for paged loading. Callers set the
 * maximum, often from ceilMaxPage, advance with addPage, and test hasNextPage before loading more.
 */
package com.teldarel.framework.utilitys;

import java.io.Serializable;

/**
 * As Page Fake
 */
public class PageIndexer implements Serializable {

    public static PageIndexer newInstance() {
        return new PageIndexer();
    }

    private int mPage;
    private int mMaxPage;

    protected PageIndexer() {
        reset();
    }

    public void reset() {
        // Page starts at 1 and the maximum at 0, so hasNextPage is false until setMaxPage is
        // called.
        mPage = 1;
        mMaxPage = 0;
    }

    public void addPage() {
        mPage++;
        LogUtil.d("Page = " + mPage);
    }


    public int getPage() {
        return mPage;
    }

    public void setPage(int mPage) {
        this.mPage = mPage;
    }

    public int getMaxPage() {
        return mMaxPage;
    }

    public void setMaxPage(int mMaxPage) {
        this.mMaxPage = mMaxPage;
    }

    public boolean hasNextPage() {
        // True while the current page has not passed the maximum; with max 3 it is true for pages
        // 1 to 3 and false at 4.
        boolean flag = mPage <= mMaxPage;
        LogUtil.d("NextPageFlag = " + flag);
        return flag;
    }


    /**
     * Returns 0 when either argument is zero, which also avoids dividing by zero. Otherwise it
     * rounds up, for example total 45 and pageSize 10 gives 4.5 and then 5.
     */
    public int ceilMaxPage(int pageSize, int total) {
        if (pageSize == 0 || total == 0)
            return 0;

        int pages = (int) Math.ceil((float) total / (float) pageSize);
        LogUtil.d("MaxPage = " + pages);
        return pages;
    }
}
