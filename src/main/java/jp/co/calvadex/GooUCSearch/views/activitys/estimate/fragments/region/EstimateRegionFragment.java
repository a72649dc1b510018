/*
 * Shows a two-level pick list, PREF first and then CITY, through an EstimateRegionDataSource that
 * also serves as the ExpandableListView adapter. onCreateView picks the data source from the
 * EstimateRegionType argument and restores saved rows and the selected code. onActivityCreated
 * asks the data source to set up through BaseConnector only when no rows were restored, then
 * expands every group and builds the side index. A PREF tap writes into the shared EstimateModel
 * and pushes a CITY instance; a CITY tap writes the city, pops back to EstimateInputFragment and
 * broadcasts the updated model.
 */
package jp.co.calvadex.GooUCSearch.views.activitys.estimate.fragments.region;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldarel.framework.view.customview.IndexViewAdapter;

import io.repro.android.Repro;

import java.io.Serializable;
import java.util.List;

import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.models.EstimateModel;
import jp.co.calvadex.GooUCSearch.models.api.EstimateCityDataSource;
import jp.co.calvadex.GooUCSearch.models.api.EstimatePrefDataSource;
import jp.co.calvadex.GooUCSearch.models.api.EstimateRegionDataSource;
import jp.co.calvadex.GooUCSearch.old.network.BaseConnector;
import jp.co.calvadex.GooUCSearch.old.network.ConnectionObserver;
import jp.co.calvadex.GooUCSearch.util.GAHelper;
import jp.co.calvadex.GooUCSearch.util.OneClickUtil;
import jp.co.calvadex.GooUCSearch.views.activitys.estimate.EstimateActivityEvent;
import jp.co.calvadex.GooUCSearch.views.activitys.estimate.fragments.EstimateBaseFragment;
import jp.co.calvadex.GooUCSearch.views.activitys.estimate.fragments.input.EstimateInputFragment;

import okhttp3.Request;

public class EstimateRegionFragment extends EstimateBaseFragment implements ExpandableListView.OnChildClickListener {
    private static final String SAVED_DATA_ESTIMATE_MODEL = "SAVED_DATA_ESTIMATE_MODEL";
    private static final String SAVED_DATA = "SAVED_DATA";
    /**
     * KEY holds the model in the arguments but the selected code string in the saved state; the
     * two bundles are separate, so the uses do not collide.
     */
    private static final String KEY = "KEY";
    private static final String TYPE = "TYPE";

    /**
     * Both values are stored as Serializable arguments, which the framework keeps when it
     * recreates the fragment.
     */
    public static EstimateRegionFragment newInstance(EstimateModel estimateModel, EstimateRegionType estimateRegionType) {
        Bundle args = new Bundle();
        args.putSerializable(KEY, estimateModel);
        args.putSerializable(TYPE, estimateRegionType);

        EstimateRegionFragment fragment = new EstimateRegionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private EstimateRegionDataSource mDataSource;
    private ExpandableListView mListView;
    /**
     * This model is shared along the flow: onChildClick writes the chosen codes and names into it,
     * and the same object goes to the CITY instance and to the UPDATE_ADDRESS event.
     */
    protected EstimateModel estimateModel;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();

        // After recreation the model saved in onSaveInstanceState is used instead of the argument,
        // so codes picked before the save are kept.
        if (savedInstanceState == null) {
            this.estimateModel = (EstimateModel) args.getSerializable(KEY);
        } else {
            this.estimateModel = (EstimateModel) savedInstanceState.getSerializable(SAVED_DATA_ESTIMATE_MODEL);
        }

        // TYPE is always read from the arguments; any value other than PREF, null included, takes
        // the CITY branch.
        EstimateRegionType estimateRegionType = (EstimateRegionType) args.getSerializable(TYPE);
        if (estimateRegionType == EstimateRegionType.PREF) {
            this.mDataSource = new EstimatePrefDataSource(this.estimateModel);
            // The first selection comes from the model's code for this level and is replaced below
            // by the saved code when restoring.
            this.mDataSource.setSelectCode(this.estimateModel.getPrefCode());
        } else {
            this.mDataSource = new EstimateCityDataSource(this.estimateModel);
            this.mDataSource.setSelectCode(this.estimateModel.getCityCode());
        }

        View view = inflater.inflate(R.layout.estimate_pref_fragment, container, false);
        this.mListView = view.findViewById(R.id.list_view);
        // The data source is the adapter, so its view models and selected code decide what each
        // row shows.
        this.mListView.setAdapter(this.mDataSource);
        this.mListView.setOnChildClickListener(this);

        if (savedInstanceState != null) {
            // The list saved in onSaveInstanceState is appended to the data source's own list; a
            // non-empty list then makes onActivityCreated skip the reload.
            List<EstimateRegionSectionViewModel> viewModels = (List<EstimateRegionSectionViewModel>) savedInstanceState.getSerializable(SAVED_DATA);
            if (viewModels != null) {
                this.mDataSource.getViewModels().addAll(viewModels);
            }

            // Falls back to an empty string when no selected code was saved.
            String selectCode = savedInstanceState.getString(KEY, "");
            this.mDataSource.setSelectCode(selectCode);
        }

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Loads on a fresh start, and also on a restore that brought back no rows.
        if (savedInstanceState == null || this.mDataSource.getViewModels().isEmpty()) {
            this.showProgress();
            this.mDataSource.setUp(new ConnectionObserver() {
                @Override
                public void onSuccessResponse(@NonNull String providerName, @NonNull String json, Request request) {
                    // The response can arrive after the fragment has left its activity; the steps
                    // below need the view and activity, so they are skipped then.
                    if (EstimateRegionFragment.this.isAdded()) {
                        EstimateRegionFragment.this.dismissProgress();

                        EstimateRegionFragment.this.setListView();
                        EstimateRegionFragment.this.createSectionSelectionView();

                        EstimateRegionFragment.this.mDataSource.notifyDataSetChanged();
                    }
                }

                @Override
                public void onErrorResponse(@NonNull String error, Request request, Exception exception) {
                    BaseConnector connector = BaseConnector.getInstance();
                    // Offers a retry of the failed request through the base fragment's
                    // mRetryRequestListener.
                    connector.showRetryDialog(mActivity, request, error, mRetryRequestListener);
                }
            }, BaseConnector.getInstance());
        } else {
            // Restored rows are already in the data source, so the same three steps as the success
            // path run without a request.
            this.setListView();
            this.createSectionSelectionView();
            this.mDataSource.notifyDataSetChanged();
        }

    }

    /**
     * Expands every group, and the group click listener returns true to consume header taps, so
     * sections cannot be collapsed.
     */
    private void setListView() {
        for (int i = 0; i < this.mDataSource.getGroupCount(); i++) {
            this.mListView.expandGroup(i);
        }
        this.mListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // セクション選択をやめる
                return true;
            }
        });
    }

    @Override
    public void onCurrentFragment() {
        // The data source's title can carry HTML, so it is parsed into a Spanned before it is sent
        // as the activity title.
        Spanned spanned = Html.fromHtml(this.mDataSource.getTitle());
        EstimateActivityEvent.CHANGE_TITLE.setTitleHtml(spanned).send();

        // The analytics screen name depends on which level is showing.
        if (this.mDataSource.isPref()) {
            GAHelper.sendScreenEvent_DMP(this.mActivity, "cart_area_choice");
        } else {
            GAHelper.sendScreenEvent_DMP(this.mActivity, "cart_city_choice");
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The list's parent is masked in Repro while the fragment is resumed and unmasked again in
        // onPause, keeping the calls paired.
        View list = (View) this.mListView.getParent();
        if (list != null) {
            Repro.mask(list);
        }
    }

    @Override
    public void onPause() {
        // Unmasking happens before super.onPause, the reverse of the order in onResume.
        View list = (View) this.mListView.getParent();
        if (list != null) {
            Repro.unmask(list);
        }

        super.onPause();
    }

    /**
     * Fills section_select_view_container with one centred TextView per group, labelled with the
     * group's section name. The targeted index turns red and moves the list to that group through
     * setSelectedGroup; the others are white. It runs only after the rows are present, because
     * both the labels and the count come from the data source.
     */
    private void createSectionSelectionView() {
        LinearLayout sectionLayout = getView().findViewById(R.id.section_select_view_container);
        new IndexViewAdapter(sectionLayout, new IndexViewAdapter.SimpleIndexViewListener() {
            @Override
            public View indexView(int position, LinearLayout linearLayout) {
                String section = EstimateRegionFragment.this.mDataSource.getGroup(position).getSectionName();
                TextView textView = new TextView(EstimateRegionFragment.this.mActivity);
                textView.setText(section);
                textView.setGravity(Gravity.CENTER);

                return textView;
            }

            @Override
            public int indexCount() {
                return EstimateRegionFragment.this.mDataSource.getGroupCount();
            }

            @Override
            public void notTargetView(View view, int position) {
                ((TextView)view).setTextColor(Color.WHITE);
            }

            @Override
            public void targetView(View view, int position) {
                EstimateRegionFragment.this.mListView.setSelectedGroup(position);
                ((TextView)view).setTextColor(Color.RED);
            }
        });
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // When OneClickUtil.isClickEvent reports false, the tap is ignored and the selection stays
        // as it was.
        if (!OneClickUtil.isClickEvent()) {
            return false;
        }

        EstimateRegionRowViewModel viewModel = (EstimateRegionRowViewModel)this.mDataSource.getChild(groupPosition, childPosition);
        // The selected code changes and the adapter is notified, so the check mark moves to the
        // tapped row at once.
        this.mDataSource.setSelectCode(viewModel.getValue());
        this.mDataSource.notifyDataSetChanged();

        if (this.mDataSource.isPref()) {
            estimateModel.setPrefCode(viewModel.getValue());
            estimateModel.setPrefName(viewModel.getTitle());

            // The CITY fragment receives this same model object, which now carries the chosen PREF
            // code and name.
            EstimateActivityEvent.transit(newInstance(this.estimateModel, EstimateRegionType.CITY)).send();
        } else {
            estimateModel.setCityCode(viewModel.getValue());
            estimateModel.setCityName(viewModel.getTitle());

            // Pops back to EstimateInputFragment first, then sends UPDATE_ADDRESS with the model
            // holding both the PREF and CITY values.
            popFragment(this.mActivity.getSupportFragmentManager(), EstimateInputFragment.class);
            EstimateActivityEvent.UPDATE_ADDRESS.setEstimateModel(this.estimateModel).send();
        }

        // Returns false in both branches.
        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the selected code, the rows and the model; the cast requires the data source's
        // list to be a Serializable implementation.
        outState.putString(KEY, this.mDataSource.getSelectCode());
        outState.putSerializable(SAVED_DATA, (Serializable) this.mDataSource.getViewModels());
        outState.putSerializable(SAVED_DATA_ESTIMATE_MODEL, this.estimateModel);

        super.onSaveInstanceState(outState);
    }
}
