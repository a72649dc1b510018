/*
 * Backs an expandable list of sections whose rows can each be checked, and syncs those checks with
 * one parameter of a SearchConditionBuilder. The constructor sets each row's checked flag from the
 * builder's stored value for that parameter. checkedPosition then flips flags as the user taps,
 * and notifiyBuilder writes the checked rows back into the builder. The flags live on the row view
 * models passed in, so the adapter methods, checkedViewModels and notifiyBuilder all read the same
 * shared state.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.multiselect;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teldarel.framework.connectors.net.Failure;
import com.teldarel.framework.connectors.net.Success;
import com.teldarel.framework.utilitys.StringUtil;
import com.teldarel.framework.view.controller.FWDataSourceHandler;

import java.util.ArrayList;
import java.util.List;

import jp.co.calvadex.GooUCSearch.models.APIParam;
import jp.co.calvadex.GooUCSearch.util.PicassoUtil;
import jp.co.calvadex.GooUCSearch.views.BaseSectionListDataSource;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.condition.SearchConditionBuilder;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.model.MultiSelectRowViewModel;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.model.MultiSelectSectionViewModel;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.model.MultiSelectViewModel;
import jp.co.calvadex.GooUCSearch.views.holder.MultiSelectRowViewHolder;
import jp.co.calvadex.GooUCSearch.views.holder.MultiSelectSectionViewHolder;

public class MultiSelectDataSource extends BaseSectionListDataSource<MultiSelectSectionViewModel, MultiSelectRowViewModel> {
    private MultiSelectViewModel mViewModel;
    private APIParam mAPIParam;
    private SearchConditionBuilder mBuilder;

    public MultiSelectDataSource(MultiSelectViewModel viewModel, APIParam apiParam, SearchConditionBuilder builder) {
        mViewModel = viewModel;
        mAPIParam = apiParam;
        mBuilder = builder;

        // The builder's current value for this parameter sets the starting selection: a row is
        // checked only if its value equals an element of this list, so with the list "1","3" a row
        // valued "3" is checked and one valued "2" is not.
        List<String> values = StringUtil.csvToList(mBuilder.getParam(mAPIParam));
        for (MultiSelectSectionViewModel section : mViewModel.getSectionViewModels()) {
            for (MultiSelectRowViewModel row : section.getRowViewModels()) {
                // Every row's flag is overwritten here, so checks already set on a view model used
                // before are replaced by the builder's state.
                row.setChecked(values.contains(row.getValue()));
            }
        }
    }

    @Override public void setup(@NonNull FWDataSourceHandler handler) {
        super.setup(handler);
    }

    @Override public void onSuccess(Success success) {
    }

    @Override public void onFailure(Failure failure) {
    }

    @Override
    public MultiSelectSectionViewModel getGroup(int groupPosition) {
        // Sections are read from the view model on each call, so flag changes show up once the
        // list is told its data changed.
        return (MultiSelectSectionViewModel)mViewModel.getSectionViewModels().get(groupPosition);
    }

    @Override
    public MultiSelectRowViewModel getChild(int groupPosition, int childPosition) {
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
    public int getGroupCount() {
        return mViewModel.getSectionViewModels().size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return getGroup(groupPosition).getRowViewModels().size();
    }

    @Override
    public boolean hasStableIds() {
        // Ids are all 0 and not stable, so the list identifies groups and children by position
        // only.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) { return true; }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
        final MultiSelectSectionViewModel viewModel = getGroup(groupPosition);
        MultiSelectSectionViewHolder holder;
        // A null view means nothing is being recycled: inflate the layout and keep its holder in
        // the tag, so a reused view can skip the view lookups.
        if (view == null) {
            holder = new MultiSelectSectionViewHolder();

            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            view = inflater.inflate(holder.layoutId(), viewGroup, false);
            holder.initialized(view);
            view.setTag(holder);
        } else {
            holder = (MultiSelectSectionViewHolder)view.getTag();
        }

        holder.getTextView().setText(viewModel.getTitle());
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean lastChild, View view, ViewGroup viewGroup) {
        MultiSelectRowViewModel viewModel = getChild(groupPosition, childPosition);
        MultiSelectRowViewHolder holder;
        if (view == null) {
            holder = new MultiSelectRowViewHolder();

            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            view = inflater.inflate(holder.layoutId(), viewGroup, false);
            holder.initialized(view);
            view.setTag(holder);
        } else {
            holder = (MultiSelectRowViewHolder)view.getTag();
        }

        // The image is loaded only when the row names one, with ".png" appended, so an image "red"
        // loads "red.png" from "colors". Otherwise it is hidden so a recycled view does not show
        // the previous row's image.
        if (!StringUtil.isEmpty(viewModel.getImage())){
            holder.getImageView().setVisibility(View.VISIBLE);
            PicassoUtil.load("colors", viewModel.getImage() + ".png", holder.getImageView());
        } else {
            holder.getImageView().setVisibility(View.GONE);
        }
        holder.getTextView().setText(viewModel.getText());
        // The checkbox is set on every bind because a recycled view still shows the check state of
        // the row it last displayed.
        holder.getCheckBox().setChecked(viewModel.isChecked());
        return view;
    }

    /**
     * Only flips the model flag; the caller must call notifyDataSetChanged for the checkbox to
     * redraw.
     */
    public void checkedPosition(int groupPosition, int childPosition) {
        MultiSelectRowViewModel row = getChild(groupPosition, childPosition);
        row.setChecked(!row.isChecked());
    }

    /**
     * True when at least one row in any section is checked.
     */
    public boolean isChecked() {
        return !checkedViewModels().isEmpty();
    }

    /**
     * Titles and values are filled from the same loop, so their entries line up index by index in
     * section-then-row order. Both are stored under this data source's parameter on the same
     * builder instance, and that instance is returned.
     */
    public SearchConditionBuilder notifiyBuilder() {
        List<MultiSelectRowViewModel> checkeds = checkedViewModels();

        List<String> titles = new ArrayList<>();
        List<String> values = new ArrayList<>();
        for (MultiSelectRowViewModel row : checkeds) {
            titles.add(row.getText());
            values.add(row.getValue());
        }
        mBuilder.putTitle(mAPIParam, StringUtil.csv(titles));
        mBuilder.putValue(mAPIParam, StringUtil.csv(values));
        return mBuilder;
    }

    /**
     * Builds a new list on each call, walking sections then rows in display order, so its order
     * matches what notifiyBuilder writes.
     */
    public List<MultiSelectRowViewModel> checkedViewModels() {
        List<MultiSelectRowViewModel> viewModels = new ArrayList<>();
        for (MultiSelectSectionViewModel section : mViewModel.getSectionViewModels()) {
            for (MultiSelectRowViewModel rowViewModel : section.getRowViewModels()) {
                if (rowViewModel.isChecked()) {
                    viewModels.add(rowViewModel);
                }
            }
        }

        return viewModels;
    }

}
