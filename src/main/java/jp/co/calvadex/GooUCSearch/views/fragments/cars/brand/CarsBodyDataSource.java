/*
 * Loads car models for one body type from the body-types/car-models endpoint, page by page, into a
 * single growing list. setup sends a GET whose parameters come from query. The response arrives on
 * the event bus as a Success or Failure event carrying the tag that setup kept. onSuccess either
 * adopts the first page's model or appends the next page's rows to its first section, and the page
 * indexer shared with loadNext advances after each page and caps further loads. The stored value
 * is a body code that getName and getValue translate through BodyTypeModel.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.cars.brand;

import android.support.annotation.NonNull;

import com.teldarel.framework.connectors.net.Failure;
import com.teldarel.framework.connectors.net.Net;
import com.teldarel.framework.connectors.net.Success;
import com.teldarel.framework.view.controller.FWDataSourceHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.calvadex.GooUCSearch.API;
import jp.co.calvadex.GooUCSearch.models.BodyTypeModel;
import jp.co.calvadex.GooUCSearch.util.EventBusUtil;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.condition.SearchConditionBuilder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CarsBodyDataSource extends CarsDataSource {
    private static final String API_NAME = "body-types/car-models";
    /**
     * Page size handed to ceilMaxPage together with the total results available, giving the page
     * limit that hasNextPage checks in loadNext.
     */
    private static final int MAX_ONE_PAGE_COUNT = 24;
    private String mTag;

    /**
     * Passed to each CarsBodyConverter before a request; it stays null unless setBrandMaps was
     * called first.
     */
    private HashMap<String, String> mBrandMaps;

    @Override
    public String allName() {
        return getName() + "すべて";
    }

    @Override
    public String allCountStr() {
        return "(" + allCount() + ")";
    }

    public int allCount() {
        if (mViewModel == null) {
            return 0;
        }

        return mViewModel.getTotalCount();
    }

    /**
     * Sends the raw body code in mValue, not the translated getValue result, plus the indexer's
     * current page. onSuccess advances that page, so each call asks for the following page.
     */
    public Map<String, String> query() {
        return new HashMap<String, String>() {{
            put("body_name", mValue);
            put("integration_flg", "true");
            put("page", String.valueOf(mPageIndexer.getPage()));
        }};
    }

    @Override
    public void loadNext() {
        // Skips while a request is in flight and does nothing after the last page, so repeated
        // scroll-to-end calls never overlap requests.
        if (isLoading()) {
            return;
        }

        if (mPageIndexer.hasNextPage()) {
            setup(mHandler);
        }
    }

    @Override
    public void setup(@NonNull FWDataSourceHandler handler) {
        super.setup(handler);
        // super.setup runs first, so the handler is stored even when a load is already under way
        // and this call returns early.
        if (isLoading) {
            return;
        }

        isLoading = true;

        EventBusUtil.registerEventBus(this);

        String url = API.create(API_NAME);
        CarsBodyConverter c = new CarsBodyConverter();
        c.setBrandMaps(mBrandMaps);

        // The returned tag is the only way the bus callbacks tell this request's events apart from
        // those of other data sources listening on the same bus.
        mTag = Net.with(url, c).cache(true).params(query()).connectGet();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onSuccess(Success success) {
        if (!mTag.equals(success.getTag())) {
            return;
        }

        CarsViewModel viewModel = (CarsViewModel) success.getModel();
        if (viewModel == null) {
            // A missing model becomes a Failure with the same tag, so the handler sees a failure
            // and onFailure clears the bus subscription and the loading flag.
            onFailure(Failure.create(success.getTag(), new NullPointerException("Model is Null")));
            return;
        }

        List<CarsSectionViewModel> sec = viewModel.getViewModels();

        if (mViewModel == null) {
            mViewModel = viewModel;

            // Only the first page names the section: a title "X" gives "Xの車種". Line breaks in the
            // title are removed first.
            if (!sec.isEmpty()) {
                sec.get(0).setSectionName(
                        getName().replace("\n", "") + "の車種");
            }
        } else {
            // 次ページの行を先頭セクションに追加する
            CarsSectionViewModel nextPage = sec.get(0);

            CarsSectionViewModel now = mViewModel.getViewModels().get(0);
            now.getRowViewModels().addAll(nextPage.getRowViewModels());
        }

        // The page is advanced before the limit is computed, which keeps query and hasNextPage in
        // step. The limit uses the totals of the first page's model, since later models are only
        // merged into it.
        mPageIndexer.addPage();
        mPageIndexer.setMaxPage(mPageIndexer.ceilMaxPage(MAX_ONE_PAGE_COUNT, mViewModel.getTotalResultAvailable()));

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        // The flag is cleared before the handler runs, so a handler that calls loadNext straight
        // away is not blocked.
        isLoading = false;
        mHandler.onSuccess(success);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onFailure(Failure failure) {
        if (!mTag.equals(failure.getTag())) {
            return;
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        isLoading = false;
        mHandler.onFailure(failure);
    }

    /**
     * Translates the stored body code through BodyTypeModel. super.getValue is used because this
     * class's getValue returns the translated value. An unknown code throws IllegalStateException
     * rather than returning a blank name.
     */
    @Override
    public String getName() {
        BodyTypeModel result = BodyTypeModel.getModelUseBodyCode(super.getValue());
        if (result.equals(BodyTypeModel.NONE)) {
            throw new IllegalStateException("BodyCode BODY_MAP NotFound value = " + super.getValue());
        }

        return result.getTitle();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public String getValue() {
        BodyTypeModel result = BodyTypeModel.getModelUseBodyCode(super.getValue());
        if (result.equals(BodyTypeModel.NONE)) {
            throw new IllegalStateException("BodyCode BODY_MAP NotFound value = " + super.getValue());
        }

        return result.getValue();
    }

    @Override
    public SearchConditionBuilder createBuilder(int groupPosition, int childPosition) {
        SearchConditionBuilder builder = super.createBuilder(groupPosition, childPosition);

        // Adds the body condition on top of whatever car data the base builder set for the chosen
        // row.
        builder.bodyCd(getValue(), getName());
        return builder;
    }

    public void setBrandMaps(HashMap<String, String> maps) {
        this.mBrandMaps = maps;
    }
}
