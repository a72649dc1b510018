/*
 * Loads the brand list and serves it as groups and children to an ExpandableListView. setup
 * registers this object on the EventBus and starts a GET request, keeping the tag it returns. The
 * bus delivers every Success and Failure on the main thread, and only results carrying that tag
 * are handled. A handled result unregisters this object from the bus and is passed to the handler
 * given to setup; after that, the group and child methods read the stored view model. BrandType
 * only changes how child rows are drawn.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.cars.brand;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teldarel.framework.connectors.net.Failure;
import com.teldarel.framework.connectors.net.Net;
import com.teldarel.framework.connectors.net.Success;
import com.teldarel.framework.view.controller.FWDataSourceHandler;

import java.util.HashMap;

import jp.co.calvadex.GooUCSearch.API;
import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.util.EventBusUtil;
import jp.co.calvadex.GooUCSearch.util.PicassoUtil;
import jp.co.calvadex.GooUCSearch.views.BaseSectionListDataSource;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BrandDataSource extends BaseSectionListDataSource<BrandSectionViewModel, BrandRowViewModel> {

    /**
     * Null until a successful load, so getGroupCount reports 0 before then.
     */
    private BrandViewModel mBrandViewModel;
    private static final String API_NAME = "countries/brands";
    /**
     * Tag returned by connectGet and compared against each incoming result; only setup sets it.
     */
    private String mTag;
    private BrandType mBrandType;

    public BrandDataSource() {
    }

    public BrandDataSource(BrandType type) {
        mBrandType = type;
    }

    @Override
    public void setup(@NonNull FWDataSourceHandler handler) {
        // Registering before the request starts means a reply cannot be posted before this object
        // listens.
        super.setup(handler);
        // EventBus
        EventBusUtil.registerEventBus(this);
        // start connect
        mTag = Net.with(API.create(API_NAME), new BrandConverter()).connectGet();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onSuccess(Success s) {
        if (!isMyConnection(s.getTag())) {
            return;
        }
        mBrandViewModel = (BrandViewModel) s.getModel();
        // A success without a model becomes a Failure with the same tag, so the caller takes the
        // failure path and the bus registration is dropped there.
        if (mBrandViewModel == null) {
            onFailure(Failure.create(s.getTag(), new NullPointerException("BrandModel is Null")));
            return;
        }
        // Unregistering after the first matching result means later replies on the bus are ignored
        // until setup runs again.
        EventBusUtil.unRegisterEventBus(this);
        // mHandler is null after clear; the model is still stored, but nobody is told.
        if (mHandler != null)
            mHandler.onSuccess(s);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onFailure(Failure f) {
        if (!isMyConnection(f.getTag()))
            return;
        EventBusUtil.unRegisterEventBus(this);
        if (mHandler != null)
            mHandler.onFailure(f);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public int getGroupCount() {
        if (mBrandViewModel == null)
            return 0;
        return mBrandViewModel.getSectionViewModels().size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return getGroup(groupPosition).getRowViewModels().size();
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        BrandGroupViewHolder mGroupHolder;
        if (convertView == null) {
            final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            mGroupHolder = new BrandGroupViewHolder();
            convertView = inflater.inflate(mGroupHolder.layoutId(), parent, false);
            mGroupHolder.initialized(convertView);
            convertView.setTag(mGroupHolder);
        } else {
            mGroupHolder = (BrandGroupViewHolder) convertView.getTag();
        }
        final BrandSectionViewModel sectionViewModel = getGroup(groupPosition);
        mGroupHolder.mSectionTitle.setText(sectionViewModel.getSectionName());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        BrandChildViewHolder mChildHolder;
        if (convertView == null) {
            final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            mChildHolder = new BrandChildViewHolder();
            convertView = inflater.inflate(mChildHolder.layoutId(), parent, false);
            mChildHolder.initialized(convertView);
            convertView.setTag(mChildHolder);
        } else {
            mChildHolder = (BrandChildViewHolder) convertView.getTag();
        }

        final BrandRowViewModel rowViewModel = getChild(groupPosition, childPosition);
        mChildHolder.mBrandNameView.setText(rowViewModel.getBrandName());

        // NARROW_STOCK rows hide the count. Every other type, including null, shows it, and
        // visibility is set on each bind because views are reused.
        if (mBrandType == BrandType.NARROW_STOCK) {
            mChildHolder.mBrandCountView.setVisibility(View.GONE);
        } else {
            mChildHolder.mBrandCountView.setVisibility(View.VISIBLE);
            mChildHolder.mBrandCountView.setText(String.valueOf(rowViewModel.getCount()));
        }

        mChildHolder.mBrandLayout.setBackgroundResource(R.drawable.row_border);
        // The logo is loaded by brand code, so a code AB requests AB.png from the brands location.
        PicassoUtil.load("brands", rowViewModel.getBrandCd() + ".png", mChildHolder.mCarImageView);

        return convertView;
    }

    @Override
    public BrandSectionViewModel getGroup(int groupPosition) {
        return mBrandViewModel.getSectionViewModels().get(groupPosition);
    }

    @Override
    public BrandRowViewModel getChild(int groupPosition, int childPosition) {
        return getGroup(groupPosition).getRowViewModels().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    public boolean isMyConnection(String tag) {
        return mTag.equals(tag);
    }

    /**
     * Builds a code-to-name map over every loaded row, the same shape
     * CarsBodyConverter.setBrandMaps takes. Before a load the map is empty, and a repeated code
     * keeps the name from its last row.
     */
    public HashMap<String, String> getBrandMaps() {
        HashMap<String, String> map = new HashMap<>();
        for (int groupPosition = 0; groupPosition < getGroupCount(); groupPosition++) {
            for (int childPosition = 0; childPosition < getChildrenCount(groupPosition); childPosition++) {
                BrandRowViewModel rowViewModel = getChild(groupPosition, childPosition);
                map.put(rowViewModel.getBrandCd(), rowViewModel.getBrandName());
            }
        }
        return map;
    }

    /**
     * Dropping the handler stops results from reaching the fragment; the bus registration and the
     * loaded data stay.
     */
    public void clear() {
        mHandler = null;
    }
}
