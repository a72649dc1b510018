/*
 * Base expandable-list adapter for picking a region (prefecture or city), which also acts as the
 * network observer for its own data. setUp registers this object with the connector and sends a
 * GET to the subclass's getUrl. onSuccessResponse hands the body to the subclass's
 * createViewModel, which fills mViewModels, and then forwards the reply to the caller's callback.
 * The list reads groups and rows from mViewModels and shows a check on the row whose value equals
 * the selected code. Until setUp has run and a reply has been parsed, the list is empty.
 */
package jp.co.calvadex.GooUCSearch.models.api;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import jp.co.calvadex.GooUCSearch.models.EstimateModel;
import jp.co.calvadex.GooUCSearch.old.network.BaseConnector;
import jp.co.calvadex.GooUCSearch.old.network.ConnectionObserver;
import jp.co.calvadex.GooUCSearch.views.activitys.estimate.fragments.region.EstimateRegionChildViewHolder;
import jp.co.calvadex.GooUCSearch.views.activitys.estimate.fragments.region.EstimateRegionGroupViewHolder;
import jp.co.calvadex.GooUCSearch.views.activitys.estimate.fragments.region.EstimateRegionRowViewModel;
import jp.co.calvadex.GooUCSearch.views.activitys.estimate.fragments.region.EstimateRegionSectionViewModel;
import jp.co.calvadex.GooUCSearch.views.activitys.estimate.fragments.region.EstimateRegionType;
import jp.co.calvadex.GooUCSearch.views.librarys.CustomeBaseExpandableListAdapter;

import okhttp3.Request;

import org.json.JSONException;

public abstract class EstimateRegionDataSource extends CustomeBaseExpandableListAdapter implements ConnectionObserver {

    /**
     * One fixed key serves both addObserver and the request tag, so every instance registers and
     * requests under the same key on a given connector.
     */
    private static final String OBSERVER_REGION_KEY = "OBSERVER_REGION_KEY";
    /**
     * Null until setUp succeeds. Without it, replies still build view models, but nobody is
     * notified.
     */
    private ConnectionObserver mCallback;

    private String mSelectCode;

    private List<EstimateRegionSectionViewModel> mViewModels;
    private EstimateRegionType mType;

    public EstimateRegionDataSource(EstimateModel model, EstimateRegionType type) {
        // The selected code is the prefecture code for PREF and the city code for any other type.
        mSelectCode = EstimateRegionType.PREF == type ? model.getPrefCode() : model.getCityCode();
        mViewModels = new ArrayList<>();
        mType = type;
    }

    @Override
    public int getGroupCount() {
        return mViewModels.size();
    }

    @Override
    public int getChildrenCount(int i) {
        EstimateRegionSectionViewModel group = getGroup(i);
        return group.getRowViewModels().size();
    }

    @Override
    public EstimateRegionSectionViewModel getGroup(int i) {
        // An out-of-range group index returns a fresh empty section instead of throwing, so
        // getChildrenCount and getGroupView cope with any index.
        if (i >= mViewModels.size() || i < 0 || mViewModels.isEmpty()) {
            return new EstimateRegionSectionViewModel();
        }
        return mViewModels.get(i);
    }

    @Override
    public EstimateRegionRowViewModel getChild(int i, int i1) {
        List<EstimateRegionRowViewModel> rowViewModels = getGroup(i).getRowViewModels();
        // The same fallback applies to rows: an invalid row index yields an empty row model.
        if (i1 >= rowViewModels.size() || i1 < 0 || rowViewModels.isEmpty()) {
            return new EstimateRegionRowViewModel();
        }
        return getGroup(i).getRowViewModels().get(i1);
    }

    @Override
    public long getGroupId(int i) {
        // Ids are always 0, which is consistent with hasStableIds returning false.
        return 0;
    }

    @Override
    public long getChildId(int i, int i1) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int i, boolean b, View view, ViewGroup viewGroup) {
        EstimateRegionGroupViewHolder viewHolder;
        // A new view is inflated only when there is nothing to recycle. The holder is stored in
        // the tag, so a reused view skips inflation; the cast assumes the list only returns views
        // created here.
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            viewHolder = new EstimateRegionGroupViewHolder();
            view = inflater.inflate(viewHolder.layoutId(), viewGroup, false);
            viewHolder.initialized(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (EstimateRegionGroupViewHolder) view.getTag();
        }

        EstimateRegionSectionViewModel item = getGroup(i);
        viewHolder.mSectionTitle.setText(item.getSectionName());
        return view;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }

    @Override
    public View getChildView(int i, int i1, boolean b, View view, ViewGroup viewGroup) {
        EstimateRegionChildViewHolder viewHolder;
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            viewHolder = new EstimateRegionChildViewHolder();
            view = inflater.inflate(viewHolder.layoutId(), viewGroup, false);
            viewHolder.initialized(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (EstimateRegionChildViewHolder) view.getTag();
        }

        EstimateRegionRowViewModel item = getChild(i, i1);
        viewHolder.mRowTitle.setText(item.getTitle());
        // Both branches must set visibility, because a recycled row could otherwise keep the check
        // from its previous item.
        if (isSelectCode(item.getValue())) {
            viewHolder.checkVisibility();
        } else {
            viewHolder.checkGone();
        }
        return view;
    }

    public abstract void createViewModel(String json) throws JSONException;

    /**
     * A parse failure is routed to onErrorResponse with the same tag and request, and the success
     * callback is skipped.
     */
    @Override
    public void onSuccessResponse(String tag, String json, Request request) {
        try {
            createViewModel(json);
        } catch (JSONException e) {
            onErrorResponse(tag, request, e);
            return;
        }
        if (mCallback != null) {
            mCallback.onSuccessResponse(tag, json, request);
        }
    }

    @Override
    public void onErrorResponse(String tag, Request request, Exception e) {
        if (mCallback != null) {
            mCallback.onErrorResponse(tag, request, e);
        }
    }

    public boolean isSelectCode(String code) {
        // A null on either side returns false, so no row is checked when there is no selection.
        if (code != null && mSelectCode != null && mSelectCode.equals(code)) {
            return true;
        }
        return false;
    }

    public String getSelectCode() {
        return mSelectCode;
    }

    /**
     * This only stores the code; rows reflect the change the next time they are rendered.
     */
    public void setSelectCode(String selectCode) {
        mSelectCode = selectCode;
    }

    /**
     * Returns the live list; subclasses add sections to it directly.
     */
    public List<EstimateRegionSectionViewModel> getViewModels() {
        return mViewModels;
    }

    public abstract String getUrl();

    /**
     * A null callback or connector makes the call a no-op, and no request is sent. The observer is
     * registered before the request goes out.
     */
    public void setUp(ConnectionObserver callback, BaseConnector connector) {
        if (callback == null || connector == null) {
            return;
        }
        mCallback = callback;
        String url = getUrl();
        connector.addObserver(OBSERVER_REGION_KEY, this);
        connector.doRequestGetConnection(OBSERVER_REGION_KEY, url, null);
    }

    public boolean isPref() {
        return EstimateRegionType.PREF == mType;
    }

    public boolean isCity() {
        return EstimateRegionType.CITY == mType;
    }

    public abstract String getTitle();
}
