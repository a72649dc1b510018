/*
 * Shows the brand choice screen: an ExpandableListView backed by BrandDataSource, a side index
 * that jumps between sections and, when FROM_TOP_KEY is set, a header row that searches with no
 * brand. Arguments or saved state supply the BrandType, the search condition builder and the
 * flags. onActivityCreated then either loads through setUp or shows the retry dialog again. A
 * successful load expands every group and refreshes the list and the index, and a failure shows a
 * retry dialog. Tapping a brand writes its code and name into the condition builder and moves to
 * the car model screen.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.cars.brand;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldarel.framework.connectors.ConnectorInterface;
import com.teldarel.framework.connectors.net.Failure;
import com.teldarel.framework.connectors.net.Success;
import com.teldarel.framework.utilitys.ObjectUtil;
import com.teldarel.framework.view.controller.FWDataSourceHandler;
import com.teldarel.framework.view.customview.IndexViewAdapter;

import java.util.HashMap;

import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.connectors.ConnectorAlert;
import jp.co.calvadex.GooUCSearch.enums.ReproEvent;
import jp.co.calvadex.GooUCSearch.enums.ReproProperty;
import jp.co.calvadex.GooUCSearch.eventbus.Title;
import jp.co.calvadex.GooUCSearch.eventbus.ToolbarItem;
import jp.co.calvadex.GooUCSearch.eventbus.ToolbarItemEvent;
import jp.co.calvadex.GooUCSearch.models.APIParam;
import jp.co.calvadex.GooUCSearch.models.ConditionSearchPostType;
import jp.co.calvadex.GooUCSearch.util.GAHelper;
import jp.co.calvadex.GooUCSearch.util.OneClickUtil;
import jp.co.calvadex.GooUCSearch.util.ReproUtil;
import jp.co.calvadex.GooUCSearch.views.fragments.BaseFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.Transit;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.condition.SearchConditionBuilder;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.condition.SearchConditionHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * メーカーTop画面/メーカー選択画面
 */
public class BrandFragment extends BaseFragment
        implements ExpandableListView.OnGroupClickListener, ExpandableListView.OnChildClickListener, ConnectorInterface {

    private BrandDataSource mDataSource;
    private ExpandableListView mListView;
    /**
     * Collects the search condition handed on to later screens; it is replaced from saved state or
     * arguments when present.
     */
    private SearchConditionBuilder mConditionBuilder = SearchConditionHelper.create();
    private BrandType mBrandType;
    private IndexViewAdapter mIndexViewAdapter;
    public static final String FROM_TOP_KEY = "is_from_top";
    /**
     * True when FROM_TOP_KEY was set to true; it adds the no-setting header and a GA screen event.
     */
    private boolean isFromTop;

    private final String RETRY_DIALOG_KEY = "retry_dialog";
    /**
     * Saved with the state, so a retry dialog that was open at save time is shown again instead of
     * reloading.
     */
    private boolean isShowingRetryDialog;
    private AlertDialog dialog;

    @Override
    public void onCurrentFragment() {
        // Runs when this fragment becomes current: the toolbar is cleared before the title and
        // back item are sent, then the screen view is tracked.
        ToolbarItemEvent.CLEAR.send();
        Title.BRAND_LIST.send();
        ToolbarItemEvent.ADD.send(ToolbarItem.BACK);
        ReproUtil.track(ReproEvent.MakerList);
        if (isFromTop) {
            GAHelper.sendScreenEvent_DMP(mActivity, "multi_brand_choice");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@Nullable LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // DataSource 初期化
        initialDataSource((savedInstanceState == null ? getArguments() : savedInstanceState));

        View v = inflater.inflate(R.layout.renewal_brand_fragment, container, false);

        mListView = (ExpandableListView) v.findViewById(R.id.list_view);
        // Removing the indicator hides the expand arrows; groups are expanded in code, and clicks
        // on them are consumed.
        mListView.setGroupIndicator(null);
        mListView.setAdapter(mDataSource);
        mListView.setOnGroupClickListener(this);
        mListView.setOnChildClickListener(this);

        // ヘッダーにこだわらないを追加する
        addNoSettingHeader(inflater);

        LinearLayout container_indexView = (LinearLayout) v.findViewById(R.id.section_select_view_container);
        // The index is built from mIndexViewListener and refreshed in onSuccess once groups exist.
        mIndexViewAdapter = new IndexViewAdapter(container_indexView, mIndexViewListener);

        return v;
    }

    /**
     * DataSource 初期化処理
     * @param savedInstance
     */
    private void initialDataSource(Bundle savedInstance) {

        // Each value is read only when its key is present. Missing keys leave the defaults: a new
        // data source for the type, the initial condition builder and false flags.
        if (savedInstance.containsKey(ObjectUtil.name(BrandType.class)))
            mBrandType = (BrandType) savedInstance.getSerializable(BrandType.class.getName());

        // A restored data source is used as it is; its handler was cleared before saving, and
        // setup gives it a new one.
        if (savedInstance.containsKey(ObjectUtil.name(BrandDataSource.class)))
            mDataSource = (BrandDataSource) savedInstance.getSerializable(ObjectUtil.name(BrandDataSource.class));
        else
            mDataSource = new BrandDataSource(mBrandType);

        if (savedInstance.containsKey(ObjectUtil.name(SearchConditionBuilder.class)))
            mConditionBuilder = (SearchConditionBuilder) savedInstance.getSerializable(ObjectUtil.name(SearchConditionBuilder.class));

        if (savedInstance.containsKey(FROM_TOP_KEY))
            isFromTop = savedInstance.getBoolean(FROM_TOP_KEY);

        if (savedInstance.containsKey(RETRY_DIALOG_KEY))
            isShowingRetryDialog = savedInstance.getBoolean(RETRY_DIALOG_KEY);

    }

    /**
     * こだわらない ヘッダーの生成
     * Topからの時のみ、ヘッダーを追加する
     *
     * @param inflater
     */
    private void addNoSettingHeader(LayoutInflater inflater) {
        if (isFromTop) {
            View headerView = inflater.inflate(R.layout.item_brand_no_setting, null);
            headerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null == mActivity) {
                        return;
                    }
                    // 検索結果を表示する
                    mConditionBuilder.getParams().remove(APIParam.BRAND_CD.param());
                    mConditionBuilder.getTitles().remove(APIParam.BRAND_CD.param());
                    mConditionBuilder.getParams().remove(APIParam.INTEGRATION_CAR_CD.param());
                    mConditionBuilder.getTitles().remove(APIParam.INTEGRATION_CAR_CD.param());

                    // With the brand and integrated car codes removed from params and titles, the
                    // posted TOP search covers every brand while other conditions stay; the screen
                    // then pops itself.
                    ConditionSearchPostType eventParam = new ConditionSearchPostType(mConditionBuilder, ConditionSearchPostType.TypePost.TOP);
                    EventBus.getDefault().post(eventParam);
                    popFragment(mActivity.getSupportFragmentManager());
                }
            });
            mListView.addHeaderView(headerView, null, true);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // If a dialog was showing when state was saved, it is shown again without reloading.
        // Otherwise, including on a first start, the list is loaded.
        if (savedInstanceState != null && isShowingRetryDialog) {
            showingRetryDialog();
        } else {
            setUp();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The handler is dropped before the data source is saved, so the saved object holds no
        // callback into this fragment and pending results are no longer forwarded.
        mDataSource.clear();
        outState.putSerializable(ObjectUtil.name(SearchConditionBuilder.class), mConditionBuilder);
        outState.putSerializable(ObjectUtil.name(BrandType.class), mBrandType);
        outState.putSerializable(ObjectUtil.name(BrandDataSource.class), mDataSource);
        outState.putBoolean(RETRY_DIALOG_KEY, isShowingRetryDialog);
        outState.putBoolean(FROM_TOP_KEY, isFromTop);
    }

    // データ読み込み
    private void setUp() {
        showProgress();
        mDataSource.setup(new FWDataSourceHandler() {
            @Override
            public void onSuccess(Success s) {
                BrandFragment.this.onSuccess(s);
            }

            @Override
            public void onFailure(Failure f) {
                BrandFragment.this.onFailure(f);
            }
        });
    }

    public void onSuccess(Success s) {
        dismissProgress();
        // Every group is expanded because group clicks are consumed and never expand or collapse
        // anything.
        for (int i = 0; i < mDataSource.getGroupCount(); i++)
            mListView.expandGroup(i);
        if (mBrandType == BrandType.WORLD) // Topその他の場合1番目のグループを選択状態にする
            mListView.setSelectedGroup(1);
        mDataSource.notifyDataSetChanged();
        // The index is refreshed after the data arrives, since indexCount found 0 groups before
        // the load.
        mIndexViewAdapter.notifyDataSetChanged();
    }

    public void onFailure(Failure f) {
        dismissProgress();
        showingRetryDialog();
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // 全ての groupをExpandしておくが、こちらでは前のリスト区分に移動しないように何もしない
        return true;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Clicks that OneClickUtil rejects, or that arrive with no activity, are ignored and
        // reported as unhandled.
        if (!OneClickUtil.isClickEvent() || null == mActivity) {
            return false;
        }
        final BrandRowViewModel rowViewModel = mDataSource.getChild(groupPosition, childPosition);
        // The Repro brand event is tracked for every type except NARROW, including a null type.
        if (mBrandType != BrandType.NARROW) {
            HashMap<String, Object> properties = new HashMap<>();
            properties.put(ReproProperty.Brand.getString(), rowViewModel.getBrandName());
            ReproUtil.trackProperty(ReproEvent.TopMaker, properties);
        }
        // The chosen code and name overwrite any earlier brand in the builder before it is handed
        // to the car model screen.
        mConditionBuilder.putValue(APIParam.BRAND_CD, rowViewModel.getBrandCd());
        mConditionBuilder.putTitle(APIParam.BRAND_CD, rowViewModel.getBrandName());
        // 車種選択画面に遷移
        Transit.with(mActivity.getSupportFragmentManager(), R.id.fragment_container)
                .cars(getCarsType(), mConditionBuilder, isFromTop).currentFragment(BrandFragment.this).commit();
        return false;
    }

    private CarsType getCarsType() {
        CarsType type;
        // NARROW and NARROW_STOCK map to the CarsType of the same name; JAPAN, WORLD and a null
        // type all give BRAND.
        if (mBrandType == BrandType.NARROW) {
            type = CarsType.NARROW;
        } else if (mBrandType == BrandType.NARROW_STOCK) {
            type = CarsType.NARROW_STOCK;
        } else {
            type = CarsType.BRAND;
        }
        return type;
    }

    @Override
    public void onDestroy() {
        // Dismissing here keeps the dialog from outliving the fragment, and clearing the field
        // lets a new dialog be built next time.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        super.onDestroy();
    }

    private void showingRetryDialog() {
        // The dialog is built once and then reused. The first listener clears the flag and
        // reloads; the second closes this screen.
        if (dialog == null) {
            dialog = ConnectorAlert.RETRY.show(mActivity, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    isShowingRetryDialog = false;
                    setUp();
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    popFragment(mActivity.getSupportFragmentManager());
                }
            });
        }
        // The flag is set only when the dialog is actually shown, and saved state uses it to show
        // the dialog again.
        if (!dialog.isShowing()) {
            isShowingRetryDialog = true;
            dialog.show();
        }
    }

    // INDEX BAR を実装
    public IndexViewAdapter.SimpleIndexViewListener mIndexViewListener = new IndexViewAdapter.SimpleIndexViewListener() {
        // The index has one entry per loaded group, each a centred TextView showing the section
        // name.
        @Override
        public int indexCount() {
            return mDataSource.getGroupCount();
        }

        @Override
        public View indexView(int i, LinearLayout parentView) {
            final BrandSectionViewModel viewModel = mDataSource.getGroup(i);
            TextView v = new TextView(mActivity);
            v.setText(viewModel.getSectionName());
            v.setGravity(Gravity.CENTER);
            return v;
        }

        // The targeted entry moves the list to its group and turns red; every other entry is set
        // to white.
        @Override
        public void targetView(View view, int i) {
            mListView.setSelectedGroup(i);
            ((TextView) view).setTextColor(Color.RED);
        }

        @Override
        public void notTargetView(View view, int i) {
            ((TextView) view).setTextColor(Color.WHITE);
        }
    };
}
