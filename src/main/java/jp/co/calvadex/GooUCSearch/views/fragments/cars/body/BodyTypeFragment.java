/*
 * Screen that lets the user pick one body type and sends it back to the top screen as a search
 * condition. The fragment fills its list through BodyTypeDataSource, whose setup reports success
 * at once; it then refreshes the list and hides the progress view. The condition builder comes
 * from the arguments, or from saved state after recreation. If neither supplies one, it is created
 * on the first click. A click replaces any earlier body-type condition, posts the updated builder
 * on the EventBus and pops back to TopFragment.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.cars.body;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.teldarel.framework.connectors.ConnectorInterface;
import com.teldarel.framework.connectors.net.Failure;
import com.teldarel.framework.connectors.net.Success;
import com.teldarel.framework.utilitys.ObjectUtil;
import com.teldarel.framework.utilitys.StringUtil;
import com.teldarel.framework.view.controller.FWDataSourceHandler;

import java.io.Serializable;
import java.util.List;

import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.eventbus.Title;
import jp.co.calvadex.GooUCSearch.eventbus.ToolbarItem;
import jp.co.calvadex.GooUCSearch.eventbus.ToolbarItemEvent;
import jp.co.calvadex.GooUCSearch.models.APIParam;
import jp.co.calvadex.GooUCSearch.models.BodyTypeModel;
import jp.co.calvadex.GooUCSearch.models.ConditionSearchPostType;
import jp.co.calvadex.GooUCSearch.util.GAHelper;
import jp.co.calvadex.GooUCSearch.views.fragments.BaseFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.condition.SearchConditionBuilder;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.condition.SearchConditionHelper;
import jp.co.calvadex.GooUCSearch.views.fragments.top.TopFragment;

import org.greenrobot.eventbus.EventBus;

public class BodyTypeFragment extends BaseFragment implements ConnectorInterface,
        AdapterView.OnItemClickListener {

    /**
     * Search conditions being edited; may stay null until a row is clicked.
     */
    private SearchConditionBuilder mConditionBuilder;

    private BodyTypeDataSource mDataSource;

    public static BodyTypeFragment newInstance() {
        return new BodyTypeFragment();
    }

    /**
     * The builder is stored under its class name, the same key that onCreateView reads and
     * onSaveInstanceState writes.
     */
    public static BodyTypeFragment newInstance(SearchConditionBuilder conditionBuilder) {
        Bundle args = new Bundle();
        args.putSerializable(ObjectUtil.name(SearchConditionBuilder.class), conditionBuilder);
        BodyTypeFragment fragment = new BodyTypeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs when this screen becomes current: sets the title, adds a back button to the toolbar and
     * logs the screen view.
     */
    @Override
    public void onCurrentFragment() {
        Title.BODY_TYPE.send();
        ToolbarItemEvent.ADD.send(ToolbarItem.BACK);
        GAHelper.sendScreenEvent_DMP(mActivity, "multi_bodytype_choice");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_body_type, container, false);
        // After recreation both the builder and the saved row list are restored. onActivityCreated
        // then skips setup, so the restored rows are kept.
        if (savedInstanceState != null) {
            mConditionBuilder = (SearchConditionBuilder) savedInstanceState.getSerializable(
                    ObjectUtil.name(SearchConditionBuilder.class));
            List<BodyTypeViewModel> mModels = (List<BodyTypeViewModel>) savedInstanceState.getSerializable(
                    ObjectUtil.name(BodyTypeViewModel.class));
            mDataSource = new BodyTypeDataSource(mModels);
        } else {
            mDataSource = new BodyTypeDataSource();
            if (getArguments() != null && getArguments().containsKey(
                    ObjectUtil.name(SearchConditionBuilder.class))) {
                mConditionBuilder = (SearchConditionBuilder) getArguments().getSerializable(
                        ObjectUtil.name(SearchConditionBuilder.class));
            }
        }
        ListView mLvBodyType = (ListView) mView.findViewById(R.id.lv_body_types);
        mLvBodyType.setAdapter(mDataSource);
        mLvBodyType.setOnItemClickListener(this);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) return;
        setUp();
    }

    /**
     * Shows progress, then runs setup. The handler passes results on only while the fragment is
     * still attached, so a detached fragment never touches its views.
     */
    public void setUp() {
        showProgress();
        mDataSource.setup(new FWDataSourceHandler() {
            @Override
            public void onSuccess(Success success) {
                if (BodyTypeFragment.this.isAdded())
                    BodyTypeFragment.this.onSuccess(success);
            }

            @Override
            public void onFailure(Failure failure) {
                if (BodyTypeFragment.this.isAdded())
                    BodyTypeFragment.this.onFailure(failure);
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The rows are saved so a recreated fragment can rebuild its data source without running
        // setup.
        outState.putSerializable(ObjectUtil.name(BodyTypeViewModel.class),
                (Serializable) mDataSource.getModels());
        if (mConditionBuilder != null) {
            outState.putSerializable(ObjectUtil.name(SearchConditionBuilder.class),
                    mConditionBuilder);
        }
    }

    /**
     * Called through the setup handler; refreshes the list now that the data source holds its
     * rows.
     */
    @Override
    public void onSuccess(Success success) {
        dismissProgress();
        mDataSource.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Failure failure) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mActivity == null) return;
        if (mConditionBuilder == null) {
            mConditionBuilder = SearchConditionHelper.create();
        }
        APIParam param;
        BodyTypeViewModel model = mDataSource.getItem(position);
        // All four body-type parameters are cleared first, so at most one body-type condition
        // remains. A title row has an empty code, so clicking it only clears them.
        removeBodyTypeCondition();
        if (!StringUtil.isEmpty(model.getCode())) {
            // Hybrid, camper and welfare rows are matched by English name against their body codes
            // and set a flag parameter; any other type goes to BODY_CD. The row code is stored as
            // the value and the row name as the display title.
            if (model.getNameEng().equals(BodyTypeModel.HYBRID.getBodyCode()))
                param = APIParam.HYBRID_CAR;
            else if (model.getNameEng().equals(BodyTypeModel.CAMPER.getBodyCode()))
                param = APIParam.CAMPINGCAR_FLG;
            else if (model.getNameEng().equals(BodyTypeModel.WELFARE_VEHICLES.getBodyCode()))
                param = APIParam.WELFARE_FLG;
            else param = APIParam.BODY_CD;
            mConditionBuilder.putValue(param, model.getCode());
            mConditionBuilder.putTitle(param, model.getName());
        }
        // The updated builder is posted for the top screen, then the back stack is popped to
        // TopFragment.
        ConditionSearchPostType conditionSearchPost = new ConditionSearchPostType(
                mConditionBuilder, ConditionSearchPostType.TypePost.TOP);
        EventBus.getDefault().post(conditionSearchPost);
        popFragment(mActivity.getSupportFragmentManager(), TopFragment.class);
    }

    /**
     * Removes every parameter that a body-type click can set.
     */
    private void removeBodyTypeCondition() {
        mConditionBuilder.removeApiParam(APIParam.HYBRID_CAR);
        mConditionBuilder.removeApiParam(APIParam.CAMPINGCAR_FLG);
        mConditionBuilder.removeApiParam(APIParam.WELFARE_FLG);
        mConditionBuilder.removeApiParam(APIParam.BODY_CD);
    }
}
