/*
 * List adapter for the body type screen, with two kinds of rows: section titles and selectable
 * types with an icon. setup takes its rows from a Success built with BodyTypeConverter, keeps them
 * and passes that Success straight to the handler, so nothing is waited on. A row with an empty
 * code is drawn as a title and every other row uses the full layout.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.cars.body;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teldarel.framework.connectors.net.Failure;
import com.teldarel.framework.connectors.net.Success;
import com.teldarel.framework.utilitys.StringUtil;
import com.teldarel.framework.view.controller.FWDataSourceHandler;
import com.teldarel.framework.view.controller.FWViewHolder;

import java.util.ArrayList;
import java.util.List;

import jp.co.calvadex.GooUCSearch.views.BaseListDataSource;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BodyTypeDataSource extends BaseListDataSource<BodyTypeViewModel> {

    /**
     * Row kinds returned by getItemViewType. VIEW_TYPE_COUNT must match them so that ListView only
     * recycles a view into a row of the same kind.
     */
    private static final int VIEW_TITLE = 0;
    private static final int VIEW_FULL = 1;
    private static final int VIEW_TYPE_COUNT = 2;

    private List<BodyTypeViewModel> mModels;

    public BodyTypeDataSource() {
        this(null);
    }

    public BodyTypeDataSource(List<BodyTypeViewModel> models) {
        // A null list becomes an empty one, so getItem and getItemViewType never see null.
        mModels = models == null ? new ArrayList<BodyTypeViewModel>() : models;
    }

    @Override
    public void setup(@NonNull FWDataSourceHandler handler) {
        super.setup(handler);
        if (mModels == null) mModels = new ArrayList<>();
        // The body type list is built locally, so the result is delivered at once
        Success success = Success.create(BodyTypeDataSource.class.getName(), "",
                new BodyTypeConverter());
        // Replaces any list given to the constructor with the newly built one.
        mModels = (List<BodyTypeViewModel>) success.getModel();
        if (mHandler != null) mHandler.onSuccess(success);
    }

    @Override
    public BodyTypeViewModel getItem(int position) {
        return mModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getCount() {
        // Returns 0 while the list is empty, matching isResponse.
        if (!isResponse()) {
            return 0;
        }
        return mModels.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BodyTypeViewModel item = getItem(position);
        FWViewHolder viewHolder;
        // The row kind picks the holder and the layout. A recycled view already carries a holder
        // of the same kind in its tag.
        int type = getItemViewType(position);
        if (convertView == null) {
            if (type == VIEW_TITLE) {
                viewHolder = new BodyTypeTitleViewHolder();
            } else {
                viewHolder = new BodyTypeViewHolder();
            }
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(viewHolder.layoutId(), parent, false);
            viewHolder.initialized(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (FWViewHolder) convertView.getTag();
        }
        if (viewHolder instanceof BodyTypeViewHolder) {
            BodyTypeViewHolder viewHolder1 = (BodyTypeViewHolder) viewHolder;
            viewHolder1.mTvName.setText(item.getName());
            // The icon is found by name: an English name such as Sedan is lowercased and looks up
            // the drawable top_sedan in this package.
            int id = convertView.getContext().getResources().getIdentifier("top_"
                    + item.getNameEng().toLowerCase(), "drawable",
                    convertView.getContext().getPackageName());
            viewHolder1.mImgType.setImageResource(id);
        } else if (viewHolder instanceof BodyTypeTitleViewHolder) {
            BodyTypeTitleViewHolder viewHolder1 = (BodyTypeTitleViewHolder) viewHolder;
            viewHolder1.mTvName.setText(item.getName());
        }
        return convertView;
    }

    public boolean isResponse() {
        return !(mModels == null || mModels.isEmpty());
    }

    public List<BodyTypeViewModel> getModels() {
        return mModels;
    }

    @Override
    public int getItemViewType(int position) {
        // An empty code marks a title row; any non-empty code gives a full row.
        if (StringUtil.isEmpty(mModels.get(position).getCode())) {
            return VIEW_TITLE;
        }
        return VIEW_FULL;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSuccess(Success success) {

    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailure(Failure failure) {

    }

}
