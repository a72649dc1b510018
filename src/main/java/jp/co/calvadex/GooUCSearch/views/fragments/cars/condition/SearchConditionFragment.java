/*
 * Shows a list of saved search conditions, either the browsing history or the favorite list,
 * chosen by the SearchConditionType stored in the arguments Bundle by newInstance. onCreateView
 * builds a SearchConditionDataSource over the matching RealmManager store and wires up the list,
 * the header and the delete button. It then calls onCurrentFragment, which leaves edit mode and
 * asks the data source to load through setup, which reports back into onSuccess. In edit mode, the
 * header toggle and CHECK events from EventBus show the delete button while any row is checked,
 * and confirming the dialog deletes the checked rows. Tapping a row opens a stock search built
 * from that row's builder.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.cars.condition;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.teldarel.framework.connectors.ConnectorInterface;
import com.teldarel.framework.connectors.net.Failure;
import com.teldarel.framework.connectors.net.Success;
import com.teldarel.framework.utilitys.ObjectUtil;
import com.teldarel.framework.view.controller.FWDataSourceHandler;

import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.connectors.realm.RealmManager;
import jp.co.calvadex.GooUCSearch.enums.ReproEvent;
import jp.co.calvadex.GooUCSearch.eventbus.Title;
import jp.co.calvadex.GooUCSearch.eventbus.ToolbarItem;
import jp.co.calvadex.GooUCSearch.eventbus.ToolbarItemEvent;
import jp.co.calvadex.GooUCSearch.util.GAHelper;
import jp.co.calvadex.GooUCSearch.util.ListViewFooterSpaceHelper;
import jp.co.calvadex.GooUCSearch.util.MyPageBadgeUtil;
import jp.co.calvadex.GooUCSearch.util.OneClickUtil;
import jp.co.calvadex.GooUCSearch.util.ReproUtil;
import jp.co.calvadex.GooUCSearch.views.fragments.BaseFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.Transit;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.search.OnStockHeaderListener;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.search.type.StockSortType;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.search.type.StockType;
import jp.co.calvadex.GooUCSearch.views.librarys.MyGlobalAlertDialog;
import jp.co.calvadex.GooUCSearch.views.librarys.MyPageFooterView;
import jp.co.calvadex.GooUCSearch.views.librarys.StockListHeaderView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 検索条件一覧画面
 */

public class SearchConditionFragment extends BaseFragment implements ConnectorInterface,
        AdapterView.OnItemClickListener
{

    /**
     * Bundle key for the optional flag that makes onCurrentFragment rebuild the toolbar with a
     * back item; when the key is absent hasBack stays false.
     */
    private static final String HAS_BACK_KEY = "has_back";

    private SearchConditionDataSource mDataSource;

    private ListView mListView;

    private ImageView mEmptyImage;

    private Button mEditCompleateButton;

    private StockListHeaderView mHeaderView;

    /**
     * Looked up only for the favorite list, and from the activity's view tree rather than this
     * fragment's layout, so it stays null for history and onCurrentFragment checks it for null.
     */
    private MyPageFooterView mFooterView = null;

    private boolean hasBack;

    public SearchConditionFragment()
    {
    }

    public static SearchConditionFragment newInstance(SearchConditionType type)
    {
        SearchConditionFragment fragment = new SearchConditionFragment();
        Bundle b = new Bundle();
        // getSearchConditionType reads this entry back with
        // ObjectUtil.name(SearchConditionType.class), so both calls must yield the same key for
        // the type to be found.
        b.putSerializable(ObjectUtil.name(type), type);
        fragment.setArguments(b);
        return fragment;
    }

    public static SearchConditionFragment newInstance(SearchConditionType type, boolean hasBack){
        SearchConditionFragment fragment = new SearchConditionFragment();
        Bundle b = new Bundle();
        b.putSerializable(ObjectUtil.name(type), type);
        b.putBoolean(HAS_BACK_KEY,hasBack);
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * Static so any screen with a Context can show it; the dialog cannot be dismissed by back or
     * an outside touch, only by the OK button, which has no listener.
     */
    public static void showInsertAlertDialog(Context context)
    {
        MyGlobalAlertDialog alert = MyGlobalAlertDialog.createDialog(context);
        alert.setTitle(context.getString(R.string.notice))
                .setMessage(context.getString(R.string.renewal_fav_search_success))
                .setPositiveButton(R.string.ok, null);
        final AlertDialog dialog = alert.create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Same non-cancelable single-OK dialog as showInsertAlertDialog, with the "already added"
     * message.
     */
    public static void showAddedAlertDialog(Context context)
    {
        MyGlobalAlertDialog alert = MyGlobalAlertDialog.createDialog(context);
        alert.setTitle(context.getString(R.string.notice))
                .setMessage(context.getString(R.string.renewal_fav_search_added))
                .setPositiveButton(R.string.ok, null);
        final AlertDialog dialog = alert.create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }


    /**
     * Same non-cancelable single-OK dialog, with the message shown when the favorite limit is
     * reached.
     */
    public static void showMaxAlertDialog(Context context)
    {
        MyGlobalAlertDialog alert = MyGlobalAlertDialog.createDialog(context);
        alert.setTitle(context.getString(R.string.notice))
                .setMessage(context.getString(R.string.frenewal_fav_search_max))
                .setPositiveButton(R.string.ok, null);
        final AlertDialog dialog = alert.create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
    @Override
    public void onCurrentFragment() {
        // The toolbar is reset to a title and a back item only when the back flag was passed;
        // otherwise the toolbar is left as it is.
        if(hasBack) {
            ToolbarItemEvent.CLEAR.send();
            Title.HISTORY.send();
            ToolbarItemEvent.ADD.send(ToolbarItem.BACK);
        }
        // setEditMode uses mDataSource and mHeaderView without null checks, so this method must
        // not run before onCreateView has assigned them.
        setEditMode(false);
        if (mDataSource != null)
        {
            // The load result comes back through this handler: success goes to the fragment's
            // onSuccess for the empty-image handling, and failure goes to onFailure, which does
            // nothing.
            mDataSource.setup(new FWDataSourceHandler()
            {
                @Override
                public void onSuccess(Success success)
                {
                    SearchConditionFragment.this.onSuccess(success);
                    mDataSource.notifyDataSetChanged();
                }

                @Override
                public void onFailure(Failure failure)
                {
                    SearchConditionFragment.this.onFailure(failure);
                }
            });
        }
        // Shows the footer again if it was hidden; in the history case mFooterView is null and
        // this step is skipped.
        if (mFooterView != null && mFooterView.getVisibility() == View.GONE) {
            mFooterView.setVisibility(View.VISIBLE);
        }
    }

    public SearchConditionType getSearchConditionType()
    {
        // Assumes arguments were set, as both newInstance overloads do; a missing entry returns
        // null, which onCreateView treats as HISTORY.
        Bundle bundle = getArguments();
        return (SearchConditionType) bundle.getSerializable(ObjectUtil.name(SearchConditionType.class));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        SearchConditionType type = getSearchConditionType();
        Bundle bundle = getArguments();
        // The containsKey check leaves hasBack at false for fragments made with the one-argument
        // newInstance.
        if(bundle.containsKey(HAS_BACK_KEY)){
            hasBack = bundle.getBoolean(HAS_BACK_KEY);
        }
        if (type == null)
        {
            type = SearchConditionType.HISTORY;
        }
        // Favorites are read from the NEW_CAR store; every other type, including NOTICE_IMAGE, is
        // read from SEARCH_HISTORY.
        RealmManager type_realm = SearchConditionType.FAVORITE == type
                ? RealmManager.NEW_CAR :  RealmManager.SEARCH_HISTORY;
        mDataSource = new SearchConditionDataSource(type,type_realm);
        View view = inflater.inflate(R.layout.fragment_search_condition, container, false);
        mListView = (ListView) view.findViewById(R.id.search_condition_list);
        mListView.setOnItemClickListener(this);
        // showHideFooterSpace later toggles a view with id spase_view inside this list and returns
        // quietly when no such view exists.
        ListViewFooterSpaceHelper.setFooterSpace(mListView);
        mEmptyImage = (ImageView) view.findViewById(R.id.favorite_condition_empty_view);
        mEditCompleateButton = (Button) view.findViewById(R.id.btn_edit_compleate);
        // The delete button starts hidden; changeCompleteButtonVisible shows it only while the
        // data source reports a checked row.
        mEditCompleateButton.setVisibility(View.GONE);
        mEditCompleateButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showSelectDataRemoveDialog();
            }
        });
        mHeaderView = (StockListHeaderView) view.findViewById(R.id.history_header);
        if (mDataSource.isHistory())
        {
            // 閲覧履歴時にはヘッダーを表示しない
            mHeaderView.setVisibility(View.GONE);
        }
        else
        {
            mHeaderView.setVisibility(View.VISIBLE);
            mHeaderView.settingNewCar();
            // Only the modify toggle does anything on this screen; it switches edit mode, and the
            // other header callbacks are left empty.
            mHeaderView.setListener(new OnStockHeaderListener()
            {
                @Override
                public void onClickModify(boolean isChange)
                {
                    setEditMode(isChange);
                }

                @Override
                public void onClickChange()
                {

                }

                @Override
                public void onClickCompare()
                {

                }

                @Override
                public void onClickSort(StockSortType sortType, int order)
                {

                }

                @Override
                public void onClickNarrow()
                {

                }
            });
            mFooterView = (MyPageFooterView) mActivity.findViewById(R.id.mypage_footer);
        }
        mListView.setAdapter(mDataSource);

        // Runs the first load only after the data source, list and header all exist, because
        // onCurrentFragment and setEditMode use them.
        onCurrentFragment();
        return view;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // onResume also registers and onPause unregisters, so the isRegistered check keeps
        // EventBus from rejecting a second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().register(this);
        }
        if (mDataSource.isHistory())
        {
            // Only the history list sends the screen and tracking events here; the favorite list
            // sends none on start.
            GAHelper.sendScreenEvent_DMP(mActivity, "history_list");
            ReproUtil.track(ReproEvent.History);
        }
    }

    @Override
    public void onPause()
    {
        if (EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().unregister(this);
        }
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id)
    {
        if (OneClickUtil.isClickEvent() == false)
        {
            return;
        }
        // Only FAVORITE and HISTORY lists navigate. The favorite tracking event fires before the
        // row is checked, so it is sent even when the tap lands on a null or image row.
        if (mDataSource.isFavorite())
        {
            ReproUtil.track(ReproEvent.NewArrivalsSelected);
        }
        else if (!mDataSource.isHistory())
        {
            return;
        }

        SearchConditionViewModel searchConditionViewModel = mDataSource.getItem(position);
        // A null item or a NOTICE_IMAGE row is not a search condition, so the tap is ignored.
        if (searchConditionViewModel == null || searchConditionViewModel.getType().isImage())
        {
            return;
        }
        if (mDataSource.isFavorite())
        {
            // For favorites the data source's onUpdate is called for the tapped position before
            // the transition.
            mDataSource.onUpdate(position);
        }
        // The subtype tells the stock screen which list the search came from.
        StockType.SubStockType subType = mDataSource.isFavorite() ? StockType.SubStockType.SEARCH_FAVORITE
                : StockType.SubStockType.SEARCH_HISTORY;
        Transit.with(mActivity.getSupportFragmentManager(), R.id.fragment_container)
                .stock(StockType.SEARCH, subType, searchConditionViewModel.getBuilder()).commit();
    }

    private void setEditMode(boolean isChange)
    {
        // The data source's checked state is reset before the edit mode changes, then the rows are
        // redrawn and the header and delete button are brought in line with the new mode.
        mDataSource.setChecked(false);
        mDataSource.setEdit(isChange);
        mDataSource.notifyDataSetChanged();
        mHeaderView.setSelectModifyButton(isChange);

        changeCompleteButtonVisible();
    }

    @Override
    public void onSuccess(Success success)
    {
        mDataSource.notifyDataSetChanged();
        // The empty image is used only for an empty favorite list; an empty history list gets no
        // image.
        if (mDataSource.isFavorite() && mDataSource.getCount() == 0)
        {
            // API 22 and above use getDrawable with a null theme; older versions use the
            // one-argument form.
            if (Build.VERSION.SDK_INT >= 22) {
                mEmptyImage.setImageDrawable(getResources().getDrawable(R.drawable.newinfo_0_img, null));
            }else{
                mEmptyImage.setImageDrawable(getResources().getDrawable(R.drawable.newinfo_0_img));
            }
            mListView.setEmptyView(mEmptyImage);
        }
        else
        {
            // Clears the picture only; once set, the empty view stays attached to the list and
            // shows blank.
            mEmptyImage.setImageDrawable(null);
        }
    }

    @Override
    public void onFailure(Failure failure)
    {

    }

    /**
     * MAIN thread mode lets the visibility changes run on the UI thread; every event other than
     * CHECK is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSearchConditionEvent(SearchConditionEvent event)
    {
        if (event == SearchConditionEvent.CHECK)
        {
            changeCompleteButtonVisible();
        }
    }

    private void changeCompleteButtonVisible()
    {
        // While any row is checked, the delete button is shown and the footer spacer hidden so the
        // two do not stack; otherwise the reverse.
        if (mDataSource.isChecked())
        {
            mEditCompleateButton.setVisibility(View.VISIBLE);
            showHideFooterSpace(false);
        } else
        {
            mEditCompleateButton.setVisibility(View.GONE);
            showHideFooterSpace(true);
        }
    }

    public void showHideFooterSpace(boolean isShow){
        View footerSpace = mListView.findViewById(R.id.spase_view);
        if (footerSpace == null){
            return;
        }
        if (isShow){
            footerSpace.setVisibility(View.VISIBLE);
        }else{
            footerSpace.setVisibility(View.GONE);
        }
    }

    private void showSelectDataRemoveDialog()
    {
        // The message starts with the number of checked rows; for example, three checked rows give
        // "3" followed by the resource text.
        String message = mDataSource.checkCount() + getString(R.string.selected_item_delete_dialog_message);
        MyGlobalAlertDialog alertDialog = MyGlobalAlertDialog.createDialog(mActivity);
        alertDialog.setTitle(getString(R.string.confirm))
                .setMessage(message)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // The dialog can be confirmed after the fragment has changed, so the
                        // handler checks the data source for null before deleting.
                        if (mDataSource == null)
                        {
                            return;
                        }
                        mDataSource.checkListDelete();
                        mDataSource.notifyDataSetChanged();
                        changeCompleteButtonVisible();
                        // After deletion the new-car badge is refreshed, whichever list this
                        // fragment shows.
                        MyPageBadgeUtil.updateNewCarBadge();
                    }
                })
                .setNegativeButton(R.string.no, null)
                .show();
    }
}
