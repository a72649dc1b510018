/*
 * Shows a grouped, expandable list of car models for a brand or body-type search, loaded by a
 * CarsDataSource that is both the list adapter and the loader, and sends a tapped row either to a
 * results screen or back to the screen that opened it. onCreateView reads the arguments and any
 * saved state into the data source and adds header rows. onActivityCreated then starts loading,
 * either directly or, for body-type search, after a BrandDataSource fetch supplies brand maps.
 * Load results arrive in onSuccess and onFailure, and failures share one retry dialog whose
 * buttons act according to dialogType. Scroll events ask the data source for more pages, and a
 * side index bar jumps between groups.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.cars.brand;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldarel.framework.connectors.net.Failure;
import com.teldarel.framework.connectors.net.Success;
import com.teldarel.framework.utilitys.LogUtil;
import com.teldarel.framework.utilitys.ObjectUtil;
import com.teldarel.framework.utilitys.PageIndexer;
import com.teldarel.framework.view.controller.FWDataSourceHandler;
import com.teldarel.framework.view.customview.IndexViewAdapter;
import com.teldarel.framework.view.customview.OnRatioScrollListener;

import java.util.HashMap;

import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.connectors.ConnectorAlert;
import jp.co.calvadex.GooUCSearch.enums.ReproEvent;
import jp.co.calvadex.GooUCSearch.enums.ReproProperty;
import jp.co.calvadex.GooUCSearch.eventbus.Title;
import jp.co.calvadex.GooUCSearch.eventbus.ToolbarItem;
import jp.co.calvadex.GooUCSearch.eventbus.ToolbarItemEvent;
import jp.co.calvadex.GooUCSearch.firebase.pref.GFP;
import jp.co.calvadex.GooUCSearch.firebase.pref.GFPTraceName;
import jp.co.calvadex.GooUCSearch.models.APIParam;
import jp.co.calvadex.GooUCSearch.models.ConditionSearchPostType;
import jp.co.calvadex.GooUCSearch.util.GAHelper;
import jp.co.calvadex.GooUCSearch.util.OneClickUtil;
import jp.co.calvadex.GooUCSearch.util.ReproUtil;
import jp.co.calvadex.GooUCSearch.views.fragments.BaseFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.Transit;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.condition.SearchConditionBuilder;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.condition.SearchConditionHelper;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.NarrowFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.top.TopFragment;

import org.greenrobot.eventbus.EventBus;
import org.jsoup.HttpStatusException;

/**
 * Acts as the FWDataSourceHandler for its own car list loads, and as the listener for group, child
 * and header-row taps on the list.
 */
public class CarsFragment extends BaseFragment implements FWDataSourceHandler, ExpandableListView.OnGroupClickListener, ExpandableListView.OnChildClickListener, AdapterView.OnItemClickListener {

    /**
     * Argument key. When true, a manufacturer header is added, and selections in narrow searches
     * are posted back to TopFragment instead of NarrowFragment.
     */
    public static final String FROM_TOP_KEY = "is_from_top";
    /**
     * Created only by bodySetUp, which loads brands before the car list so their maps can be
     * handed to a CarsBodyDataSource.
     */
    private BrandDataSource mBrandDataSource;
    /**
     * Adapter and loader for the list. onDestroy nulls it, which is why the asynchronous callbacks
     * check it for null before use.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    public CarsDataSource mCarsDataSource;

    /**
     * Side index bar over the group sections. It is built after the adapter is set and is notified
     * again in onSuccess.
     */
    private IndexViewAdapter mIndexViewAdapter;
    private ExpandableListView mListView;
    private boolean isFromTop;
    /**
     * Count label in a header row, filled in onSuccess. It is null only for a narrow search not
     * opened from the top screen, because neither header is added then.
     */
    private TextView mHeaderCountText;

    /**
     * Saved-state key for whether the retry dialog was showing.
     */
    private final String RETRY_DIALOG_KEY = "retry_dialog";
    private final String RETRY_DIALOG_TYPE_KEY = "retry_dialog_type";
    /**
     * Possible values of dialogType: BODY makes the dialog re-run the brand fetch, and CAR makes
     * it re-run the car list load.
     */
    private final int RETRY_DIALOG_BODY = 0;
    private final int RETRY_DIALOG_CAR = 1;
    /**
     * Built lazily once by showingRetryDialog and reused for every later failure; onDestroy
     * dismisses it.
     */
    private AlertDialog dialog;
    /**
     * Saved across recreation so that onActivityCreated reopens the dialog instead of starting a
     * new load.
     */
    private boolean isShowingRetryDialog;
    /**
     * Overwritten by setUp and bodySetUp before each load, so it always matches the most recent
     * load attempt.
     */
    private int dialogType = RETRY_DIALOG_BODY;
    /**
     * Defaults to a fresh builder and is replaced by one from the arguments when present. The
     * from-top paths write brand or car choices into it before posting it.
     */
    private SearchConditionBuilder mConditionBuilder= SearchConditionHelper.create();

    /**
     * Argument keys for an explicit title and value, which take precedence over the brand values
     * read from the condition builder.
     */
    public enum CarsKey {
        TITLE,
        VALUE
    }

    /**
     * Shows the back button and title and tracks the screen. The DMP screen event is sent only
     * when the data source reports a brand search.
     */
    @Override
    public void onCurrentFragment() {
        ToolbarItemEvent.ADD.send(ToolbarItem.BACK);
        Title.CAR_LIST.send();

        // repro
        ReproUtil.track(ReproEvent.CarList);

        // ＧＡ ＤＭＰ解析用
        if (this.mCarsDataSource.isBrandSearch()) {
            GAHelper.sendScreenEvent_DMP(this.mActivity, "brand_car_choice");
        }
    }

    /**
     * Order matters here. The data source must exist before startPerformanceMonitoring, which
     * returns early on null, and before the header builders, which read it. Headers are added
     * before setAdapter, which older Android versions require for ListView headers.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        String title = "";
        String value = "";
        CarsType carsType = null;

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Absent from the bundle gives null, which is passed on unchanged to
            // CarsDataSource.create and setCarsType.
            carsType = (CarsType) bundle.getSerializable(ObjectUtil.name(CarsType.class));
            // 選択した車種の情報を受け取る
            if (bundle.containsKey(ObjectUtil.name(SearchConditionBuilder.class))) {
                mConditionBuilder = (SearchConditionBuilder) bundle.getSerializable(ObjectUtil.name(SearchConditionBuilder.class));

                if (mConditionBuilder != null) {
                    title = mConditionBuilder.getTitle(APIParam.BRAND_CD);
                    value = mConditionBuilder.getParam(APIParam.BRAND_CD);
                }
            }
            // Used only when both keys are present; then this pair overrides the brand title and
            // code taken from the builder above.
            if (bundle.containsKey(CarsKey.TITLE.name()) && bundle.containsKey(CarsKey.VALUE.name())) {
                title = bundle.getString(CarsKey.TITLE.name());
                value = bundle.getString(CarsKey.VALUE.name());
            }
            if (bundle.containsKey(FROM_TOP_KEY)) {
                isFromTop = bundle.getBoolean(FROM_TOP_KEY);
            }
        }

        mCarsDataSource = CarsDataSource.create(carsType);

        mCarsDataSource.setCarsType(carsType);
        mCarsDataSource.setName(title);
        mCarsDataSource.setValue(value);

        // Restores the paging position and loaded view model so the list can be redrawn after
        // recreation, together with the retry dialog flag and its type.
        if (savedInstanceState != null) {
            mCarsDataSource.setPageIndexer((PageIndexer) savedInstanceState.getSerializable(ObjectUtil.name(PageIndexer.class)));
            mCarsDataSource.setViewModel((CarsViewModel) savedInstanceState.getSerializable(ObjectUtil.name(CarsViewModel.class)));
            isShowingRetryDialog = savedInstanceState.getBoolean(RETRY_DIALOG_KEY);
            dialogType = savedInstanceState.getInt(RETRY_DIALOG_TYPE_KEY);
        }
        startPerformanceMonitoring();

        View rootView = inflater.inflate(R.layout.renewal_cars_list_fragment, container, false);

        mListView = (ExpandableListView) rootView.findViewById(R.id.list_header_view);

        // For narrow searches this is null. createManufacturerHeader may replace it with its own
        // count label when isFromTop.
        mHeaderCountText = createAllCarTypeButton();

        createManufacturerHeader(inflater, mCarsDataSource.getName(), mCarsDataSource.getValue());

        mListView.setAdapter(mCarsDataSource);
        mListView.setOnScrollListener(this.mOnRatioScrollListener);
        mListView.setOnChildClickListener(this);
        mListView.setOnGroupClickListener(this);
        mListView.setOnItemClickListener(this);

        LinearLayout sectionContainerView = (LinearLayout) rootView.findViewById(R.id.section_select_view_container);

        // ボディータイプの場合、右側のメニューを非表示にする
        if (mCarsDataSource.isBodySearch()) {
            sectionContainerView.setVisibility(View.GONE);
        }

        // The listener below reads group names from the data source, so the bar reflects whatever
        // groups the adapter holds when it is notified.
        mIndexViewAdapter = new IndexViewAdapter(sectionContainerView, this.mIndexViewListener);

        return rootView;
    }

    /**
     * Drives the side index: one entry per list group, labelled with the group's section name
     * after replaceIndexText. Selecting an entry jumps the list to that group and colours it red,
     * while the other entries turn white.
     */
    public IndexViewAdapter.SimpleIndexViewListener mIndexViewListener = new IndexViewAdapter.SimpleIndexViewListener() {

        @Override
        public int indexCount() {
            return mCarsDataSource.getGroupCount();
        }

        @Override
        public View indexView(int index, LinearLayout indexContainer) {
            String name = mCarsDataSource.getGroup(index).getSectionName();

            TextView textView = new TextView(mActivity);
            textView.setText(mCarsDataSource.replaceIndexText(name));
            textView.setGravity(Gravity.CENTER);

            return textView;
        }

        @Override
        public void targetView(View indexView, int section) {
            mListView.setSelectedGroup(section);
            TextView textView = (TextView) indexView;
            textView.setTextColor(Color.RED);
        }

        @Override
        public void notTargetView(View indexView, int section) {
            TextView textView = (TextView) indexView;
            textView.setTextColor(Color.WHITE);
        }
    };

    /**
     * Starts a trace whose name is chosen by search kind. endPerformanceMonitoring picks the name
     * the same way, so each start and end pair up.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    public void startPerformanceMonitoring() {
        if (mCarsDataSource == null) {
            return;
        }
        if (mCarsDataSource.isBodySearch()) {
            GFP.Trace.START.send(GFPTraceName.CAR_LIST_TRACE_BODYTYPE);
        } else {
            GFP.Trace.START.send(GFPTraceName.CAR_LIST_TRACE_BRAND);
        }
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    public void endPerformanceMonitoring() {
        if (mCarsDataSource == null) {
            return;
        }
        if (mCarsDataSource.isBodySearch()) {
            GFP.Trace.END.send(GFPTraceName.CAR_LIST_TRACE_BODYTYPE);
        } else {
            GFP.Trace.END.send(GFPTraceName.CAR_LIST_TRACE_BRAND);
        }
    }


    /**
     * After recreation with the retry dialog open, only the dialog is shown again; its retry
     * button restarts the load that failed. Otherwise body-type search fetches brands first,
     * through bodySetUp.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (savedInstanceState != null && isShowingRetryDialog) {
            showingRetryDialog();
        } else {
            if (mCarsDataSource.isBodySearch()) {
                bodySetUp();
            } else {
                setUp();
            }
        }
    }

    /**
     * Releases and nulls the data source so late callbacks find null and return. It also detaches
     * the list listeners and dismisses the dialog before the fragment goes away.
     */
    @Override
    public void onDestroy() {
        if (mCarsDataSource != null) {
            mCarsDataSource.onDestroy();
            mCarsDataSource = null;
        }
        if (mIndexViewAdapter != null) {
            mIndexViewAdapter = null;
        }
        if (mListView != null) {
            mListView.setOnChildClickListener(null);
            mListView.setOnGroupClickListener(null);
            mListView.setOnItemClickListener(null);
        }
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }

        super.onDestroy();
    }

    /**
     * Marks dialogType as CAR so a retry re-runs this load; the results arrive in this fragment's
     * onSuccess and onFailure.
     */
    public void setUp() {
        showProgress();
        dialogType = RETRY_DIALOG_CAR;
        mCarsDataSource.setup(this);
    }

    /**
     * Loads brands through a private handler. On success it gives the brand maps to a
     * CarsBodyDataSource and chains into setUp, which switches dialogType to CAR. If the data
     * source is not a CarsBodyDataSource, the trace is ended and the retry dialog shown.
     */
    private void bodySetUp() {
        showProgress();
        dialogType = RETRY_DIALOG_BODY;
        mBrandDataSource = new BrandDataSource();
        mBrandDataSource.setup(new FWDataSourceHandler() {
            @Override
            public void onSuccess(Success success) {
                // The fragment was destroyed while the brand fetch was running.
                if (mCarsDataSource == null) {
                    return;
                }
                dismissProgress();
                if (mCarsDataSource instanceof CarsBodyDataSource) {
                    ((CarsBodyDataSource) mCarsDataSource).setBrandMaps(mBrandDataSource.getBrandMaps());
                    setUp();
                } else {
                    endPerformanceMonitoring();
                    showingRetryDialog();
                }
            }

            @Override
            public void onFailure(Failure failure) {
                if (mCarsDataSource == null) {
                    return;
                }
                endPerformanceMonitoring();
                dismissProgress();
                showingRetryDialog();
            }
        });
    }

    /**
     * Mirrors the restore in onCreateView; the keys must stay in step with the ones read there.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(ObjectUtil.name(PageIndexer.class), mCarsDataSource.getPageIndexer());
        outState.putSerializable(ObjectUtil.name(CarsViewModel.class), mCarsDataSource.getViewModel());
        outState.putBoolean(RETRY_DIALOG_KEY, isShowingRetryDialog);
        outState.putInt(RETRY_DIALOG_TYPE_KEY, dialogType);
    }

    /**
     * Fills the header count and expands every group, for example calling expandGroup(0), (1), (2)
     * for three groups, since group taps are consumed and cannot expand them. It then refreshes
     * both the list and the index bar, hides progress and ends the trace.
     */
    @Override
    public void onSuccess(Success success) {
        if (mHeaderCountText != null) {
            mHeaderCountText.setText(mCarsDataSource.allCountStr());
            mHeaderCountText.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < mCarsDataSource.getGroupCount(); i++) {
            mListView.expandGroup(i);
        }
        mCarsDataSource.notifyDataSetChanged();
        mIndexViewAdapter.notifyDataSetChanged();
        dismissProgress();
        endPerformanceMonitoring();
    }

    /**
     * Progress and the trace are always closed first, so an early return still leaves the screen
     * consistent.
     */
    @Override
    public void onFailure(Failure failure) {
        endPerformanceMonitoring();
        dismissProgress();

        // ボディータイプへのアクセスは無限スクロールするときに発背せずcatchする
        if (mCarsDataSource instanceof CarsBodyDataSource) {
            // For body-type paging, a 404 HTTP status is taken as the end of results: it is logged
            // and no dialog is shown.
            if (failure.getException() instanceof HttpStatusException) {
                HttpStatusException exception = (HttpStatusException) failure.getException();
                if (exception.getStatusCode() == 404) {
                    LogUtil.w("Reached end of results, but exception was thrown.", exception);
                    return;
                }
            }
        }

        // Skipped when the fragment is detached or the dialog is already up, so repeated failures
        // do not stack dialogs.
        if (isAdded() && !isShowingRetryDialog) {
            showingRetryDialog();
        }
    }

    // 全車種のヘッダの作成
    private TextView createAllCarTypeButton() {

        // Narrow searches get no all-cars header, and the null return leaves mHeaderCountText
        // unset.
        if (this.mCarsDataSource.isNarrowSearch() || this.mCarsDataSource.isNarrowStockSearch()) {
            return null;
        }

        // Reuses the car row layout with the image hidden and the all-cars name in bold. Adding it
        // as selectable routes taps on it to onItemClick.
        View rootView = LayoutInflater.from(mActivity).inflate(R.layout.cars_list_row, null);
        ImageView imagerView = (ImageView) rootView.findViewById(R.id.image_car);

        imagerView.setVisibility(View.GONE);

        String name = mCarsDataSource.allName();
        TextView carTextView = (TextView) rootView.findViewById(R.id.carname_textview);
        carTextView.setText(name);
        carTextView.setTypeface(null, Typeface.BOLD);
        carTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        mListView.addHeaderView(rootView, null, true);
        return (TextView) rootView.findViewById(R.id.count_textview);
    }

    /**
     * Only for the from-top flow. It replaces mHeaderCountText, so onSuccess writes the count into
     * this row instead of the all-cars row.
     */
    private void createManufacturerHeader(LayoutInflater inflater, final String title, final String value) {
        if (isFromTop) {
            final View rowView = inflater.inflate(R.layout.item_brand_no_setting, null);

            TextView brandName = (TextView) rowView.findViewById(R.id.tv_name);
            brandName.setText(getString(R.string.manufacturer_format, title));

            mHeaderCountText = (TextView) rowView.findViewById(R.id.count_textview);

            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mActivity == null) {
                        return;
                    }
                    // Selecting the manufacturer sets the brand code and title and removes any
                    // integration car code, widening the search to the whole brand. It then posts
                    // the conditions and returns to TopFragment.
                    mConditionBuilder.getParams().put(APIParam.BRAND_CD.param(), value);
                    mConditionBuilder.getTitles().put(APIParam.BRAND_CD.param(), title);
                    mConditionBuilder.getParams().remove(APIParam.INTEGRATION_CAR_CD.param());
                    mConditionBuilder.getTitles().remove(APIParam.INTEGRATION_CAR_CD.param());
                    ConditionSearchPostType postModel = new ConditionSearchPostType(mConditionBuilder, ConditionSearchPostType.TypePost.TOP);
                    EventBus.getDefault().post(postModel);
                    popFragment(mActivity.getSupportFragmentManager(), TopFragment.class);
                }
            });
            mListView.addHeaderView(rowView, null, true);

        }
    }


    /**
     * Consumes every group tap so groups cannot be collapsed and stay expanded as onSuccess left
     * them.
     */
    @Override
    public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
        return true;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        if (!OneClickUtil.isClickEvent()) return false;
        if (mActivity == null) return false;

        SearchConditionBuilder conditionBuilder = mCarsDataSource.createBuilder(groupPosition, childPosition);

        if (!this.mCarsDataSource.isNarrowSearch() && !this.mCarsDataSource.isNarrowStockSearch()) {
            // repro
            HashMap<String, Object> property = new HashMap<>();

            // When isHeader reports the group as the header, the tracked car name is the all-cars
            // name, because there is no child row to read.
            if (this.mCarsDataSource.isHeader(groupPosition)) {
                property.put(ReproProperty.Car.getString(), this.mCarsDataSource.allName());
            } else {
                CarsRowViewModel row = this.mCarsDataSource.getChild(groupPosition, childPosition);
                property.put(ReproProperty.Car.getString(), row.getCarName());
            }

            ReproUtil.trackProperty(ReproEvent.CarSelected, property);

            //車種選択から一覧画面遷移 ※「画像」「車種」選択の場合
            Transit.with(mActivity.getSupportFragmentManager(), R.id.fragment_container)
                    .pref(this.mCarsDataSource.getPrefType(), this.mCarsDataSource.getSubStockType(), conditionBuilder)
                    .currentFragment(this).commit();
        } else if (isFromTop) {
            //TopからCarsFragmentを経由した場合は、表示されているConditionから引き継ぐ
            mConditionBuilder.getParams().putAll(conditionBuilder.getParams());
            // putAll overwrites keys already in mConditionBuilder with the tapped row's values and
            // keeps the rest.
            mConditionBuilder.getTitles().putAll(conditionBuilder.getTitles());
            ConditionSearchPostType postModel = new ConditionSearchPostType(mConditionBuilder, ConditionSearchPostType.TypePost.TOP);
            EventBus.getDefault().post(postModel);
            popFragment(mActivity.getSupportFragmentManager(), TopFragment.class);
        } else {
            // NarrowFragmentを経由した場合も、表示されているものから引き継ぐ。
            EventBus.getDefault().post(conditionBuilder);
            popFragment(mActivity.getSupportFragmentManager(), NarrowFragment.class);
        }
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        this.onChildClick(null, view, -1, -1, id);
    }

    private void showingRetryDialog() {
        // The first listener re-runs the load that dialogType names. The second leaves the screen,
        // except after a failed later page, when it only dismisses the dialog so the pages already
        // loaded stay visible.
        if (dialog == null) {
            dialog = ConnectorAlert.RETRY.show(mActivity, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            isShowingRetryDialog = false;
                            if (dialogType == RETRY_DIALOG_BODY) {
                                bodySetUp();
                            } else if (dialogType == RETRY_DIALOG_CAR) {
                                setUp();
                            }
                        }
                    },
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            isShowingRetryDialog = false;
                            if (dialogType == RETRY_DIALOG_BODY) {
                                popFragment(mActivity.getSupportFragmentManager());
                            } else if (dialogType == RETRY_DIALOG_CAR) {
                                if (mCarsDataSource != null && mCarsDataSource.getPageIndexer() != null) {
                                    // Page 1 means nothing was loaded yet, so the empty screen is
                                    // popped.
                                    if (mCarsDataSource.getPageIndexer().getPage() == 1 && mActivity != null) {
                                        popFragment(mActivity.getSupportFragmentManager());
                                    } else {
                                        dialog.dismiss();
                                    }
                                } else if (mActivity != null) {
                                    popFragment(mActivity.getSupportFragmentManager());
                                }
                            }
                        }
                    });
        }

        // The flag is set only when the dialog is actually shown, which keeps onFailure from
        // trying to show it twice.
        if (!dialog.isShowing()) {
            isShowingRetryDialog = true;
            dialog.show();
        }
    }

    /**
     * Each ratio scroll event asks the data source to load its next page.
     */
    private OnRatioScrollListener mOnRatioScrollListener = new OnRatioScrollListener(3, 2) {

        @Override
        public void onRatioScrollEvent(View v, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            mCarsDataSource.loadNext();
        }
    };

}
