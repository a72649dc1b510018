/*
 * Base adapter for the expandable car-model lists. Groups and rows come from the CarsViewModel
 * that a subclass loads and are rendered through reused group and row view holders. create picks
 * the body-type subclass for DIRECT_BODY and the brand subclass for every other type. The shared
 * fields hold the loaded model, the stored name and value, the loading flag that guards setup, and
 * the page indexer. mCarsType decides row details and the preference and stock type the list maps
 * to, and createBuilder turns a selected row, or the header at -1, into a search condition.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.cars.brand;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teldarel.framework.utilitys.PageIndexer;
import com.teldarel.framework.utilitys.StringUtil;
import com.teldarel.framework.view.model.FWPagerDataSource;

import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.util.EventBusUtil;
import jp.co.calvadex.GooUCSearch.util.PicassoUtil;
import jp.co.calvadex.GooUCSearch.views.BaseSectionListDataSource;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.condition.SearchConditionBuilder;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.condition.SearchConditionHelper;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.search.type.StockType;
import jp.co.calvadex.GooUCSearch.views.fragments.prefs.type.PrefType;

public abstract class CarsDataSource extends BaseSectionListDataSource<CarsSectionViewModel, CarsRowViewModel>
        implements FWPagerDataSource {
    /**
     * Group position that stands for the header row rather than a section; createBuilder and the
     * subclasses test it through isHeader.
     */
    public static final int HEADER_POSITION = -1;

    protected CarsType mCarsType = CarsType.BRAND;
    protected CarsViewModel mViewModel;

    protected String mName = "";
    protected String mValue = "";
    protected boolean isLoading = false; // データ読み込み中の判定フラグ
    protected PageIndexer mPageIndexer;

    public CarsDataSource() {
        isLoading = false;

        mPageIndexer = PageIndexer.newInstance();
    }

    public static CarsDataSource create(CarsType carsType) {
        if (carsType == CarsType.DIRECT_BODY) {
            return new CarsBodyDataSource();
        }

        return new CarsBrandDataSource();
    }

    @Override
    public int getGroupCount() {
        // Before a model is loaded the list shows no groups. The other accessors assume a loaded
        // model and are reached only once this count is positive.
        if (mViewModel == null) {
            return 0;
        }

        return mViewModel.getViewModels().size();
    }

    @Override
    public CarsSectionViewModel getGroup(int groupPosition) {
        return mViewModel.getViewModels().get(groupPosition);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return getGroup(groupPosition).getRowViewModels().size();
    }

    @Override
    public CarsRowViewModel getChild(int groupPosition, int childPosition) {
        return getGroup(groupPosition).getRowViewModels().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Every id is 0 and hasStableIds is false, so the list cannot rely on ids to track items
        // across changes.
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

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        CarsGroupViewHolder holder;
        // A new view stores its holder as its tag, so a recycled view skips inflation and view
        // lookups.
        if (convertView == null) {
            holder = new CarsGroupViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(holder.layoutId(), parent, false);
            holder.initialized(convertView);

            convertView.setTag(holder);
        } else {
            holder = (CarsGroupViewHolder) convertView.getTag();
        }

        CarsSectionViewModel vm = getGroup(groupPosition);

        holder.mHeaderTextView.setText(vm.getSectionName());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        Context context = parent.getContext();

        CarsRowViewHolder holder;
        View view;
        if (convertView == null) {
            holder = new CarsRowViewHolder();
            view = LayoutInflater.from(context).inflate(holder.layoutId(), parent, false);
            holder.initialized(view);
            view.setTag(holder);
        } else {
            holder = (CarsRowViewHolder) convertView.getTag();
            view = convertView;
        }

        CarsRowViewModel vm = getChild(groupPosition, childPosition);
        // The right-hand drawable is reset in the else branch because a recycled view may still
        // show the icon of an earlier ranked row.
        if (vm.isRank()) {
            holder.mCarNameView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    ContextCompat.getDrawable(context, R.drawable.icon_famouse), null);
        } else {
            holder.mCarNameView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

        holder.mCarNameView.setVisibility(View.VISIBLE);
        holder.mCarImageView.setVisibility(View.VISIBLE);

        // Stock-narrowed lists hide the count. Every other type shows it through createCountText,
        // so 12 becomes "(12)".
        if (mCarsType == CarsType.NARROW_STOCK) {
            holder.mCountTextView.setVisibility(View.GONE);
        } else {
            holder.mCountTextView.setVisibility(View.VISIBLE);
            holder.mCountTextView.setText(createCountText(vm.getCount()));
        }

        holder.mCarNameView.setText(vm.getCarName());
        // Rows with an empty image string show the no-photo drawable instead.
        if (!StringUtil.isEmpty(vm.getImage())) {
            PicassoUtil.load(vm.getImage(), holder.mCarImageView);
        } else {
            PicassoUtil.load(R.drawable.nophoto2, holder.mCarImageView);
        }

        return view;
    }

    public abstract String allName();

    public abstract String allCountStr();

    public CarsViewModel getViewModel() {
        return mViewModel;
    }

    public void setViewModel(CarsViewModel mViewModel) {
        this.mViewModel = mViewModel;
    }

    public void setCarsType(CarsType carsType) {
        this.mCarsType = carsType;
    }

    public PageIndexer getPageIndexer() {
        return mPageIndexer;
    }

    public void setPageIndexer(PageIndexer pageIndexer) {
        this.mPageIndexer = pageIndexer;
    }

    protected String createCountText(int count) {
        return "(" + count + ")";
    }

    public boolean isHeader(int groupPosition) {
        return groupPosition == HEADER_POSITION;
    }

    public boolean isBodySearch() {
        return mCarsType == CarsType.DIRECT_BODY;
    }

    public boolean isBrandSearch() {
        return mCarsType == CarsType.BRAND || mCarsType == CarsType.DIRECT_BRAND;
    }

    public boolean isNarrowSearch() {
        return mCarsType == CarsType.NARROW;
    }

    public boolean isNarrowStockSearch() {
        return mCarsType == CarsType.NARROW_STOCK;
    }

    public boolean isLoading() {
        return isLoading;
    }

    public String getValue() {
        return mValue;
    }

    public void setValue(String value) {
        this.mValue = value;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public PrefType getPrefType() {
        // A body search is checked before a brand search, and any type not matched falls back to
        // BRAND.
        if (isBodySearch()) {
            return PrefType.BODY;
        }

        if (isBrandSearch()) {
            return PrefType.BRAND;
        }

        if (isNarrowSearch() || isNarrowStockSearch()) {
            return PrefType.NARROW;
        }

        return PrefType.BRAND;
    }

    public StockType.SubStockType getSubStockType() {
        // Same order and fallback as getPrefType, mapped onto the stock sub-types.
        if (isBodySearch()) {
            return StockType.SubStockType.BODY;
        }

        if (isBrandSearch()) {
            return StockType.SubStockType.BRAND;
        }

        if (isNarrowSearch() || isNarrowStockSearch()) {
            return StockType.SubStockType.NARROW;
        }

        return StockType.SubStockType.BRAND;
    }

    // 「人気」を含む見出しは「人気」に置き換える
    public String replaceIndexText(String text) {
        // Example: "人気車" becomes "人気"; a text without it, such as "ア", is returned unchanged.
        if (text.contains("人気")) {
            return "人気";
        }
        return text;
    }

    public SearchConditionBuilder createBuilder(int groupPosition, int childPosition) {
        SearchConditionBuilder builder = SearchConditionHelper.create();
        // The header row gets an empty builder here; the subclasses add their own brand or body
        // condition to it.
        if (isHeader(groupPosition)) {
            return builder;
        }

        CarsRowViewModel vm = getChild(groupPosition, childPosition);

        // Brand code and name are read from the row, so they are filled only if the subclass
        // stamped them onto the rows after loading.
        builder.addCarData(vm.getBrandCode(), vm.getBrandName(), vm.getIntegrationCarCode(), vm.getCarName());

        return builder;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Drops the handler and leaves the event bus, so a late response is no longer delivered.
     */
    public void onDestroy() {
        mHandler = null;
        EventBusUtil.unRegisterEventBus(this);
    }
}
