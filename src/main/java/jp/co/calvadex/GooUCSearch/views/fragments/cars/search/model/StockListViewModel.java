/*
 * Holds one page of stock search results: the response date, total hit count, count currently
 * shown and page number, plus the row view models exposed to the section framework. None of the
 * counters are checked against the row list or each other.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.cars.search.model;

import com.teldarel.framework.view.model.FWSectionViewModel;

import java.util.ArrayList;
import java.util.List;

public class StockListViewModel implements FWSectionViewModel<List<StockListRowViewModel>> {

    private String responseDate;
    private int totalResultsAvailable;
    private int nowDispDataCnt;
    private int page;
    /**
     * Starts as an empty list; setRowViewModels swaps in the caller's list reference, so later
     * changes to that list show here.
     */
    private List<StockListRowViewModel> viewModels = new ArrayList<>();

    public int getNowDispDataCnt() {
        return nowDispDataCnt;
    }

    public void setNowDispDataCnt(int nowDispDataCnt) {
        this.nowDispDataCnt = nowDispDataCnt;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getTotalResultsAvailable() {
        return totalResultsAvailable;
    }

    public void setTotalResultsAvailable(int totalResultsAvailable) {
        this.totalResultsAvailable = totalResultsAvailable;
    }

    public String getResponseDate() {
        return responseDate;
    }

    public void setResponseDate(String responseDate) {
        this.responseDate = responseDate;
    }

    @Override
    public List<StockListRowViewModel> getRowViewModels() {
        return viewModels;
    }

    @Override
    public void setRowViewModels(List<StockListRowViewModel> viewModels) {
        this.viewModels = viewModels;
    }
}
