/*
 * Loads every car model of one brand from the brands/car-models endpoint in a single request and
 * adapts the result for the shared list code. setup joins the event bus and sends the GET.
 * onSuccess, matched by request tag, keeps the model and renames the popular section with the
 * brand name. It then marks every row whose code appears in that section and stamps brand code and
 * name on all rows, so createBuilder can pass them on. There is no paging, so loadNext does
 * nothing.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.cars.brand;

import android.support.annotation.NonNull;

import com.teldarel.framework.connectors.net.Failure;
import com.teldarel.framework.connectors.net.Net;
import com.teldarel.framework.connectors.net.Success;
import com.teldarel.framework.view.controller.FWDataSourceHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.calvadex.GooUCSearch.API;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.condition.SearchConditionBuilder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CarsBrandDataSource extends CarsDataSource {
    private static final String API_NAME = "brands/car-models";
    /**
     * Section header the response must carry for popular models to be marked; if no section has
     * exactly this name, no row is ranked.
     */
    private static final String POPULAR_SECTION_NAME = "人気車";
    private String mTag;

    @Override
    public void setup(@NonNull FWDataSourceHandler handler) {
        super.setup(handler);
        if (isLoading) {
            return;
        }

        isLoading = true;

        // Registration is checked first because EventBus throws when an object that is already
        // registered is registered again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        mTag = Net.with(API.create(API_NAME), new CarsBrandConverter())
                .cache(true).params(query()).connectGet();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onSuccess(Success success) {
        if (!mTag.equals(success.getTag())) {
            return;
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        mViewModel = (CarsViewModel) success.getModel();

        //指定したHeader名の要素からCarCodeを集める
        List<String> popularCode = new ArrayList<>();
        for (CarsSectionViewModel tmp : mViewModel.getViewModels()) {

            if (!tmp.getSectionName().equals(POPULAR_SECTION_NAME)) {
                continue;
            }

            // セクション名の頭にメーカー名をつける
            tmp.setSectionName(getName() + "の" + tmp.getSectionName());

            for (CarsRowViewModel j : tmp.getRowViewModels()) {
                popularCode.add(j.getIntegrationCarCode());
            }
            break;
        }

        //人気カテゴリーに存在する要素はすべてランキングをセットする
        for (CarsSectionViewModel tmp : mViewModel.getViewModels()) {
            for (CarsRowViewModel j : tmp.getRowViewModels()) {
                if (popularCode.contains(j.getIntegrationCarCode())) {
                    j.setRank(1);
                }

                // Every row gets the brand from this data source, which the base createBuilder
                // reads when building its condition.
                j.setBrandCode(getValue());
                j.setBrandName(getName());
            }
        }

        mHandler.onSuccess(success);
        isLoading = false;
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

        mHandler.onFailure(failure);
        isLoading = false;
    }

    public Map<String, String> query() {
        return new HashMap<String, String>() {{
            put("brand_cd", mValue);
            put("integration_flg", "true");
        }};
    }

    @Override
    public void loadNext() {
    }

    @Override
    public String allName() {
        return mName + "の中古車すべて";
    }

    public int allCount() {
        if (mViewModel == null) {
            return 0;
        }

        return mViewModel.getTotalCount();
    }

    @Override
    public String allCountStr() {
        return "(" + allCount() + ")";
    }

    @Override
    public SearchConditionBuilder createBuilder(int groupPosition, int childPosition) {
        SearchConditionBuilder builder = super.createBuilder(groupPosition, childPosition);
        // The header row has no car of its own, so only the brand code and name are added to the
        // builder.
        if (isHeader(groupPosition)) {
            builder.addCarData(getValue(), getName());
            return builder;
        }

        return builder;
    }
}
