/*
 * Binds the car model and grade selection data to a two-level expandable list. Top-level groups
 * are sections from ModelDataSource, and each is drawn as either a plain title header or a model
 * row with image, year, stock count, checkbox and expand arrow. Children are the grade rows of a
 * section, each with a title, stock count and checkbox. The adapter stores no list of its own:
 * every count, group and child is read from the data source on each call. That means a new list
 * loaded by the data source shows up after notifyDataSetChanged. Check state lives on the view
 * models, so it survives view recycling.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.cars.grade;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.util.PicassoUtil;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.grade.model.ModelRowViewModel;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.grade.model.ModelSectionViewModel;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.grade.type.ModelSectionType;
import jp.co.calvadex.GooUCSearch.views.holder.ModelChildViewHolder;
import jp.co.calvadex.GooUCSearch.views.holder.ModelGroupViewHolder;
import jp.co.calvadex.GooUCSearch.views.holder.PrefGroupViewHolder;

import org.jsoup.helper.StringUtil;

public class ModelAdapter extends BaseExpandableListAdapter {

    /**
     * Shared with ModelFragment, which toggles rows on the same view model objects that this
     * adapter reads.
     */
    private ModelDataSource mModelDataSource;

    //車種が在庫数からの検索かどうかの判断
    private boolean isFromStockList;

    /**
     * When isFromStockList is true, stock counts are hidden on both group and child rows.
     */
    public ModelAdapter(ModelDataSource source, boolean isFromStockList) {
        mModelDataSource = source;
        this.isFromStockList = isFromStockList;
    }

    @Override
    public int getGroupCount() {
        return mModelDataSource.getViewModels().size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return getGroup(groupPosition).getRowViewModels().size();
    }

    /**
     * Every id is 0 and hasStableIds is false, so the list cannot rely on ids to track rows across
     * data changes.
     */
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

    @Override
    public ModelSectionViewModel getGroup(int groupPosition) {
        return mModelDataSource.getViewModels().get(groupPosition);
    }

    @Override
    public ModelRowViewModel getChild(int groupPosition, int childPosition) {
        return getGroup(groupPosition).getRowViewModels().get(childPosition);
    }

    /**
     * The section type picks the layout, so title sections get a header view and all other
     * sections get the model row view.
     */
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
        ModelSectionViewModel groupViewModel = getGroup(groupPosition);
        if (groupViewModel.getSectionType().isTitle()) {
            return getGroupTextView(groupPosition, view, viewGroup);
        }

        return getGroupModelView(groupPosition, isExpanded, view, viewGroup);
    }

    public View getGroupTextView(final int groupPosition, View view, ViewGroup viewGroup) {
        ModelSectionViewModel groupViewModel = getGroup(groupPosition);

        PrefGroupViewHolder viewHolder;
        if (view == null) {
            viewHolder = new PrefGroupViewHolder();

            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            view = inflater.inflate(viewHolder.layoutId(), viewGroup, false);
            viewHolder.initialized(view);
            view.setTag(viewHolder);
        } else {
            // A recycled view here always came from a title section, because getGroupType keys
            // recycling on the section type, so the tag is a PrefGroupViewHolder.
            viewHolder = (PrefGroupViewHolder) view.getTag();
        }

        viewHolder.getSectionNameView().setText(groupViewModel.getTitle());
        // Header rows show the sticky marker and hide the section checkbox, so a title section
        // cannot be checked from the list.
        viewHolder.getPrefSectionStickey().setVisibility(View.VISIBLE);
        viewHolder.getSectionCheckView().setVisibility(View.GONE);

        return view;
    }

    public View getGroupModelView(final int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
        ModelSectionViewModel groupViewModel = getGroup(groupPosition);

        ModelGroupViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ModelGroupViewHolder();

            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            view = inflater.inflate(viewHolder.layoutId(), viewGroup, false);
            viewHolder.initialized(view);
            view.setTag(viewHolder);

            // The listener is attached only once, when the view is inflated. It reads its section
            // from the checkbox tag set further down on every bind, so a recycled view toggles
            // whichever section it currently shows.
            viewHolder.getCheckBox().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ModelSectionViewModel group = (ModelSectionViewModel) view.getTag();
                    group.setChecked(!group.isChecked());
                    // A redraw is needed so the checkbox and any rows that depend on the group's
                    // checked state show the new value.
                    notifyDataSetChanged();
                }
            });
        } else {
            viewHolder = (ModelGroupViewHolder) view.getTag();
        }

        // Loads the section image into the row through PicassoUtil, using two drawable resources
        // for the image slot.
        PicassoUtil.load(groupViewModel.getImage(),
                viewHolder.getImage(),
                R.drawable.now_loading,
                R.drawable.nophoto2);
        viewHolder.getTitle().setText(groupViewModel.getTitle());

        // Hides the year line when the year is null or whitespace, so an empty line is not left in
        // the row.
        String year = groupViewModel.getYear();
        if (!StringUtil.isBlank(year)) {
            viewHolder.getYear().setText(year);
            viewHolder.getYear().setVisibility(View.VISIBLE);
        } else {
            viewHolder.getYear().setVisibility(View.GONE);
        }

        //車種のストック数の表示
        handleModelStockQuantity(groupViewModel, viewHolder);

        // Both the checked state and the tag are reset on every bind, because a recycled view
        // still carries the previous section's values.
        viewHolder.getCheckBox().setChecked(groupViewModel.isChecked());
        viewHolder.getCheckBox().setTag(groupViewModel);

        // The arrow is drawn here because ModelFragment removes the list's default group
        // indicator.
        viewHolder.getIndicator().setImageResource(
                isExpanded ? R.drawable.pulldown_arrow_2 : R.drawable.pulldown_arrow_1);

        return view;
    }

    /**
     * Shows the model stock count in parentheses, for example a quantity of 12 becomes "(12)". The
     * count is hidden when the list was opened from the stock list or the count is null.
     */
    private void handleModelStockQuantity(ModelSectionViewModel groupViewModel, ModelGroupViewHolder viewHolder) {
        //在庫一覧からの場合、またはストック数がない場合、ストック数を表示しない
        if (isFromStockList || groupViewModel.getModelStockQuantity() == null) {
            viewHolder.getModelStockQuantity().setVisibility(View.GONE);
            return;
        }
        viewHolder.getModelStockQuantity().setVisibility(View.VISIBLE);
        viewHolder.getModelStockQuantity().setText("(" + groupViewModel.getModelStockQuantity() + ")");
    }

    /**
     * The ordinal of the section type is used as the view type, so that title and model views are
     * never recycled into each other. getGroupTypeCount must therefore cover every
     * ModelSectionType value.
     */
    @Override
    public int getGroupType(int groupPosition) {
        return getGroup(groupPosition).getSectionType().ordinal();
    }

    @Override
    public int getGroupTypeCount() {
        return ModelSectionType.values().length;
    }

    /**
     * Every grade row is selectable, so ModelFragment.onChildClick receives each tap.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean b, View view, ViewGroup viewGroup) {
        ModelRowViewModel model = getChild(groupPosition, childPosition);

        ModelChildViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ModelChildViewHolder();

            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            view = inflater.inflate(viewHolder.layoutId(), viewGroup, false);
            viewHolder.initialized(view);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ModelChildViewHolder) view.getTag();
        }

        viewHolder.getTextView().setText(model.getTitle());
        // This first sets the count from the row's own quantity, and handleStockQuantity then sets
        // the final visibility. With isFromStockList true, the count ends up hidden even when a
        // quantity exists.
        if(model.getStockQuantity() != null){
            viewHolder.getStockQuantity().setText("(" + model.getStockQuantity() + ")");
            viewHolder.getStockQuantity().setVisibility(View.VISIBLE);
        } else {
            viewHolder.getStockQuantity().setVisibility(View.GONE);
        }

        //車種ーグレードのストック数の表示
        handleStockQuantity(model, viewHolder);

        // The checkbox only mirrors the row state; the toggle itself is done in
        // ModelFragment.onChildClick.
        viewHolder.getCheckBox().setChecked(model.isChecked());

        return view;
    }

    /**
     * Grade-level counterpart of handleModelStockQuantity, with the same rules: a quantity of 3
     * shows as "(3)", and the count is hidden for the stock list or for a null quantity.
     */
    private void handleStockQuantity(ModelRowViewModel groupViewModel, ModelChildViewHolder viewHolder) {
        //在庫一覧からの場合、またはストック数がない場合、ストック数を表示しない
        if (isFromStockList || groupViewModel.getStockQuantity() == null) {
            viewHolder.getStockQuantity().setVisibility(View.GONE);
            return;
        }

        viewHolder.getStockQuantity().setVisibility(View.VISIBLE);
        viewHolder.getStockQuantity().setText("(" + groupViewModel.getStockQuantity() + ")");
    }
}
