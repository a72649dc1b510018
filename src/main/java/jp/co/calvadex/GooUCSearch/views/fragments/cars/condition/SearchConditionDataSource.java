/*
 * Adapter for saved search conditions that works in a favorite mode or a history mode, set by
 * mType. setup fills mModels from a RealmManager. In history mode it lists saved new-car
 * conditions first, then an image row, then any history entries not already saved. Row taps move
 * conditions between the SEARCH_HISTORY and NEW_CAR stores and then rerun setup. The checked-state
 * methods support multi-select deletion in favorite mode. Writes that add to history trim it back
 * to its maximum count.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.cars.condition;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.teldarel.framework.connectors.net.Failure;
import com.teldarel.framework.connectors.net.Success;
import com.teldarel.framework.utilitys.UrlUtil;
import com.teldarel.framework.view.controller.FWDataSourceHandler;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.connectors.realm.RealmManager;
import jp.co.calvadex.GooUCSearch.connectors.realm.searchcondition.SearchCondition;
import jp.co.calvadex.GooUCSearch.connectors.realm.searchcondition.SearchConditionConverter;
import jp.co.calvadex.GooUCSearch.util.DateTimeUtil;
import jp.co.calvadex.GooUCSearch.util.MyPageBadgeUtil;
import jp.co.calvadex.GooUCSearch.util.PicassoUtil;
import jp.co.calvadex.GooUCSearch.views.BaseListDataSource;
import jp.co.calvadex.GooUCSearch.views.librarys.CheckImageView;

public class SearchConditionDataSource extends BaseListDataSource<SearchConditionViewModel> {
    
    /**
     * Fixes which layout, listeners and binding branch every row uses; each row's own type can
     * differ in history mode.
     */
    private SearchConditionType mType;
    private List<SearchConditionViewModel> mModels;
    /**
     * When true, favorite rows show their delete checkbox.
     */
    private boolean isEdit;
    /**
     * The store that setup reads in both modes.
     */
    private RealmManager mRealmManager;

    public SearchConditionDataSource(SearchConditionType type, RealmManager manager) {
        mType = type;
        mModels = new ArrayList<>();
        mRealmManager = manager;
    }

    /**
     * Assumes setup has stored mHandler; calling this earlier would fail on a null handler.
     */
    @Override public void onSuccess(Success success) {
        mHandler.onSuccess(success);
    }

    @Override public void onFailure(Failure failure) {
    }

    public boolean isFavorite() {
        return mType == SearchConditionType.FAVORITE;
    }

    public boolean isHistory() {
        return mType == SearchConditionType.HISTORY;
    }

    /**
     * Builds a new list on each call, so checkCount and isChecked rescan all models every time.
     */
    public List<SearchConditionViewModel> checkeModels() {
        List<SearchConditionViewModel> selectedItems = new ArrayList<>();
        for (SearchConditionViewModel viewModel : mModels) {
            if (viewModel.isCheck()) {
                selectedItems.add(viewModel);
            }
        }
        return selectedItems;
    }

    public boolean isChecked() {
        return checkCount() != 0;
    }

    public void setChecked(boolean isChecked) {
        for (SearchConditionViewModel viewModel : mModels) {
            viewModel.setChecked(isChecked);
        }
    }

    public int checkCount() {
        return checkeModels().size();
    }

    /**
     * Moves every checked condition out of NEW_CAR and into SEARCH_HISTORY, then trims history and
     * removes the rows from mModels.
     */
    public void checkListDelete() {
        List<SearchConditionViewModel> remove = checkeModels();

        for (SearchConditionViewModel viewModel : remove) {
            // Deletions come first, keyed by param, before anything is re-added to history.
            RealmManager.NEW_CAR.delete(viewModel.getParam());
        }

        for (SearchConditionViewModel viewModel : remove) {
            // The displayed date string is parsed back into a date so the re-added history entry
            // keeps its original timestamp.
            SearchCondition condition = new SearchConditionConverter().toConvert(viewModel.getBuilder(), DateTimeUtil.stringToDate(viewModel.getDate()));
            RealmManager.SEARCH_HISTORY.add(condition);
        }

        // Trim step: with count 52 and max 50, the loop runs for i = 1 and 2, deleting the last
        // two entries in the order findAll returns them.
        long count = RealmManager.SEARCH_HISTORY.getCount();
        long max = RealmManager.SEARCH_HISTORY.getMaxCount();
        if (count > max) {
            List<SearchConditionViewModel> models = (List<SearchConditionViewModel>) RealmManager.SEARCH_HISTORY.findAll(new SearchConditionConverter());
            for (int i = 1; i <= (count - max); i++) {
                RealmManager.SEARCH_HISTORY.delete(models.get(models.size() - i).getBuilder().buildParam());
            }
        }

        // Removes the deleted rows from the in-memory list; the caller must still refresh the
        // adapter.
        mModels.removeAll(remove);
    }

    public void setEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }

    /**
     * Rebuilds mModels from the stores and reports success; it is also called after each
     * check-image tap to redraw the rows.
     */
    @Override public void setup(@NonNull FWDataSourceHandler handler) {
        super.setup(handler);

        mModels.clear();
        // 履歴タイプの時は新着とミックスする
        if (mType.isHistory()) {
            // n is the NEW_CAR store, read below as the saved conditions.
            RealmManager n = RealmManager.NEW_CAR;
            RealmResults<SearchCondition> results = mRealmManager.findAll();
            RealmResults<SearchCondition> favorites = n.findAll();
            // Saved conditions come first and are tagged FAVORITE, so their check image binds as
            // selected in getView.
            for (SearchCondition c : favorites) {
                SearchConditionViewModel model = SearchConditionConverter.toConvertViewModel(c);
                model.setType(SearchConditionType.FAVORITE);
                mModels.add(model);
            }

            // A row with no data that is drawn as an image and cannot be clicked.
            SearchConditionViewModel sv = new SearchConditionViewModel();
            sv.setType(SearchConditionType.NOTICE_IMAGE);
            mModels.add(sv);

            // History entries whose param matches any saved condition are skipped, so with history
            // A and B and saved B, only A is added.
            for (SearchCondition history : results) {
                boolean add = true;
                for (SearchCondition favorite : favorites) {
                    if (history.getParam().equals(favorite.getParam())) {
                        add = false;
                        break;
                    }
                }
                if (add) {
                    SearchConditionViewModel model = SearchConditionConverter.toConvertViewModel(history);
                    model.setType(mType);
                    mModels.add(model);
                }
            }
        } else {
            // Favorite mode keeps the store's own order and tags every row with mType.
            List<SearchConditionViewModel> models = (List<SearchConditionViewModel>) mRealmManager.findAll(new SearchConditionConverter());
            for (SearchConditionViewModel m : models) {
                m.setType(mType);
            }

            mModels.addAll(models);
        }

        // Reports the rebuilt list to the handler, which is expected to refresh the UI.
        onSuccess(Success.create(SearchConditionDataSource.class.getName(), mModels, new SearchConditionConverter()));
    }

    @Override public SearchConditionViewModel getItem(int position) {
        return mModels.get(position);
    }

    @Override public long getItemId(int position) {
        return 0;
    }

    /**
     * Two view types keep the recycled image rows apart from the recycled condition rows.
     */
    @Override public int getViewTypeCount() {
        return 2;
    }

    @Override public int getItemViewType(int position) {
        // Image rows return an untagged ImageView, so giving them type 1 keeps them from coming
        // back as convertView for type-0 rows, where getTag would be cast.
        return getItem(position).getType().isImage() ? 1 : 0;
    }

    @Override public boolean isEnabled(int position) {
        SearchConditionViewModel model = getItem(position);
        // The image row does not respond to clicks.
        return !model.getType().isImage();
    }

    @Override public int getCount() {
        if (mModels == null) {
            return 0;
        }
        return mModels.size();
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
        SearchConditionViewModel viewModel = getItem(position);

        SearchConditionViewHolder holder = null;
        if (convertView == null) {
            // The holder picks its layout from the adapter mode, not from the row's own type.
            holder = new SearchConditionViewHolder(mType);
            convertView = LayoutInflater.from(parent.getContext()).inflate(holder.layoutId(), parent, false);
            holder.initialized(convertView);
            convertView.setTag(holder);

            // Listeners are attached only when a view is created; they read the model from the
            // view's tag, which each bind resets, so a recycled view acts on its current row.
            if (mType.isFavorite()) {
                holder.mFavoriteDeleteCheckBox.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        SearchConditionViewModel model = (SearchConditionViewModel) v.getTag();
                        model.setChecked(!model.isCheck());
                        SearchConditionEvent.CHECK.send();
                        notifyDataSetChanged();
                    }
                });
            } else if (mType.isHistory()) {
                holder.mCheckImageView.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        SearchConditionViewModel model = (SearchConditionViewModel) v.getTag();
                        // Only history rows being saved need the capacity check; saved rows tapped
                        // here skip it and go back to history.
                        if (model.getType().isHistory()) {
                            if (!RealmManager.NEW_CAR.canAdd()) {
                                SearchConditionFragment.showMaxAlertDialog(v.getContext());
                                if (v instanceof CheckImageView) {
                                    ((CheckImageView) v).changeSelect();
                                }
                                return;
                            } else {
                                SearchConditionFragment.showInsertAlertDialog(v.getContext());
                            }
                        }
                        // Moves the condition between stores, then rebuilds the list so it shows
                        // in its new section.
                        updateSearchCondition(model);
                        setup(mHandler);
                    }
                });
            }
        } else {
            holder = (SearchConditionViewHolder) convertView.getTag();
        }

        if (viewModel.getType().isImage()) {
            // A new ImageView is built on every call for this row; the holder set up above is not
            // used for it.
            ImageView image = new ImageView(parent.getContext());
            image.setAdjustViewBounds(true);
            PicassoUtil.load(R.drawable.img_clip, image);
            return image;
        }

        if (mType.isFavorite()) {
            // Saved conditions with new results show a badge holding the diff count.
            if (viewModel.isNewNoticeCheck()) {
                holder.mNewCarText.setVisibility(View.VISIBLE);
                holder.mNewCarText.setMiddleText(String.valueOf(viewModel.getDiffCount()));
            } else {
                holder.mNewCarText.setVisibility(View.GONE);
            }
            holder.mFavoriteDeleteCheckBox.setVisibility(isEdit ? View.VISIBLE : View.GONE);
            holder.mFavoriteDeleteCheckBox.setChecked(viewModel.isCheck());
            holder.mFavoriteDeleteCheckBox.setTag(viewModel);
        } else if (mType.isHistory()) {
            holder.mNewCarText.setVisibility(View.GONE);
            holder.mCheckImageView.setTag(viewModel);
            // The check image is shown as selected only for rows that came from the saved set.
            holder.mCheckImageView.setSelect(viewModel.getType().isFavorite());
        }

        holder.mTimeStampView.setText(viewModel.getDate());
        // The title is stored URL-encoded and decoded only for display.
        String other = UrlUtil.urlDecoding(viewModel.getTitle());
		holder.mSearchConditionNameView.setText(other);

        return convertView;
    }
    
    /**
     * For a saved condition with a nonzero diff, rewrites its NEW_CAR entry from the builder and
     * oldNewCount and refreshes the badge; for a history condition, deletes it from history.
     */
    public void onUpdate(int position) {
        SearchConditionViewModel viewModel = getItem(position);
        SearchConditionType type = viewModel.getType();

        if (type.isFavorite()) {
            if (viewModel.getDiffCount() != 0) {
                SearchCondition searchCondition = new SearchConditionConverter().toConvert(viewModel.getBuilder(), 0, viewModel.getOldNewCount());
                RealmManager.NEW_CAR.add(searchCondition);
                MyPageBadgeUtil.updateNewCarBadge();
            }
        } else if (type.isHistory()) {
            RealmManager.SEARCH_HISTORY.delete(viewModel.getParam());
        }
    }

    /**
     * Moves a condition to the other store: history rows go to NEW_CAR, and all other rows go to
     * SEARCH_HISTORY. The original date is kept by parsing the displayed date string.
     */
    public void updateSearchCondition(SearchConditionViewModel viewModel) {

        RealmManager delete;
        RealmManager add;
        if (viewModel.getType().isHistory()) {
            delete = RealmManager.SEARCH_HISTORY;
            add = RealmManager.NEW_CAR;
        } else {
            delete = RealmManager.NEW_CAR;
            add = RealmManager.SEARCH_HISTORY;
        }

        delete.delete(viewModel.getParam());

        SearchCondition condition = new SearchConditionConverter().toConvert(viewModel.getBuilder(), DateTimeUtil.stringToDate(viewModel.getDate()));
        add.add(condition);

        // 検索履歴に追加を行うときもう一回チェックします。
        if(!viewModel.getType().isHistory()) {
            long count = RealmManager.SEARCH_HISTORY.getCount();
            long max = RealmManager.SEARCH_HISTORY.getMaxCount();
            if (count > max) {
                List<SearchConditionViewModel> models = (List<SearchConditionViewModel>) RealmManager.SEARCH_HISTORY.findAll(new SearchConditionConverter());
                for (int i = 1; i <= (count - max); i++) {
                    RealmManager.SEARCH_HISTORY.delete(models.get(models.size() - i).getBuilder().buildParam());
                }
            }
            MyPageBadgeUtil.updateNewCarBadge();
        }
    }
}
