/*
 * Runs the side navigation drawer. Once the activity is created, it finds the drawer layout and
 * list in the host activity and fills the list from a NavigationDataSource through a
 * NavigationAdapter. Every group is expanded and group clicks are swallowed, and each child tap
 * goes to onNavigationEvent. That method matches the row's model against known constants, calls
 * the matching OnNavigationClickListener method and often logs an analytics event. Open, close and
 * lock requests and keyword dialog results arrive over EventBus, so the fragment registers in
 * onStart and unregisters in onStop.
 */
package jp.co.calvadex.GooUCSearch.main;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.teldarel.framework.connectors.net.Failure;
import com.teldarel.framework.connectors.net.Success;
import com.teldarel.framework.utilitys.UrlUtil;
import com.teldarel.framework.view.controller.FWDataSourceHandler;

import java.util.HashMap;
import java.util.Map;

import jp.co.calvadex.GooUCSearch.AppConst;
import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.connectors.realm.RealmManager;
import jp.co.calvadex.GooUCSearch.enums.ReproEvent;
import jp.co.calvadex.GooUCSearch.enums.ReproProperty;
import jp.co.calvadex.GooUCSearch.eventbus.KeywordEvent;
import jp.co.calvadex.GooUCSearch.eventbus.NavigationEvent;
import jp.co.calvadex.GooUCSearch.eventbus.NavigationHomeEvent;
import jp.co.calvadex.GooUCSearch.models.NavigationEventModel;
import jp.co.calvadex.GooUCSearch.models.NavigationEventMyPageModel;
import jp.co.calvadex.GooUCSearch.models.NavigationEventOtherModel;
import jp.co.calvadex.GooUCSearch.models.NavigationEventSearchModel;
import jp.co.calvadex.GooUCSearch.old.controller.EstimatedController;
import jp.co.calvadex.GooUCSearch.util.GAHelper;
import jp.co.calvadex.GooUCSearch.util.GooEventUtil;
import jp.co.calvadex.GooUCSearch.util.ReproUtil;
import jp.co.calvadex.GooUCSearch.views.activitys.qrcode.QRReaderActivity;
import jp.co.calvadex.GooUCSearch.views.fragments.BaseFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.Transit;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.condition.SearchConditionBuilder;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.condition.SearchConditionHelper;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.search.type.StockType;
import jp.co.calvadex.GooUCSearch.views.fragments.config.FeedbackFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.config.SettingFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.mypage.MyPageFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.mypage.type.MyPageType;
import jp.co.calvadex.GooUCSearch.views.fragments.shops.list.pref.ShopPrefListFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.top.TopTabType;
import jp.co.calvadex.GooUCSearch.views.librarys.KeywordDialogFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jsoup.helper.StringUtil;

/**
 * Acts as the drawer's child-click listener and as the receiver of every menu action it dispatches
 * to itself.
 */
public class NavigationHandlFragment extends HandleFragment implements
        ExpandableListView.OnChildClickListener, OnNavigationClickListener {

    private ExpandableListView mDrawerList;
    private DrawerLayout mDrawerLayout;
    private NavigationAdapter mNavigationAdapter;
    /**
     * Becomes true only after the whole setup below finishes, so onActivityCreated repeats setup
     * if an earlier attempt found no drawer_layout.
     */
    private boolean mIsInitialized = false;

    /**
     * Used as both the value and the label of the category condition in shop keyword searches.
     */
    private static final String CATEGORY_CLI = "CLI";

    @Override
    public void initialized() {
        mDrawerLayout = (DrawerLayout) mActivity.findViewById(R.id.drawer_layout);
        // A host layout without a drawer leaves the fragment uninitialized and skips all listener
        // wiring.
        if(mDrawerLayout == null){
            mIsInitialized = false;
            return;
        }

        NavigationDataSource dataSource = new NavigationDataSource();
        // Both setup callbacks are empty, so the result of setup changes nothing here, and the
        // adapter is built from the data source right afterwards either way.
        dataSource.setup(new FWDataSourceHandler() {
            @Override
            public void onSuccess(Success success) {

            }

            @Override
            public void onFailure(Failure failure) {

            }
        });

        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
        // Opening the drawer logs a menu-open event, and closing it does nothing.
        mDrawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                ReproUtil.track(ReproEvent.MenuOpen);
            }

            @Override
            public void onDrawerClosed(View view) {

            }
        });

        mDrawerList = (ExpandableListView) mActivity.findViewById(R.id.drawer_list);

        mNavigationAdapter = new NavigationAdapter(dataSource);
        mDrawerList.setAdapter(mNavigationAdapter);
        // Every group is expanded so that all rows are visible at once.
        for (int i = 0; i < mNavigationAdapter.getGroupCount(); i++){
            mDrawerList.expandGroup(i);
        }
        mDrawerList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the header tap, so groups can't be collapsed and stay
                // expanded.
                return true;
            }
        });

        mDrawerList.setOnChildClickListener(this);

        mIsInitialized = true;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if(mIsInitialized == false){
            initialized();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Registration happens on every start and is paired with the unregister in onStop, so
        // events are only handled while the fragment is started.
        register();
    }

    @Override
    public void onStop() {
        // The isRegistered check keeps unregister from being called on a fragment that never
        // registered.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }

        super.onStop();
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Returning false reports the click as not handled to the list view.
        onNavigationEvent(mNavigationAdapter.getChild(groupPosition, childPosition).getNavigationEventModel());
        return false;
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNavigationEvent(NavigationEventModel navigationEventModel){
        // Models are compared by reference, so only the exact constant instances match, and an
        // unmatched model does nothing. The same method also receives NavigationEventModel posts
        // from elsewhere over EventBus.
        if(NavigationEventSearchModel.CAR_SEARCH == navigationEventModel){
            onCarSearchClick();
        }else if(NavigationEventSearchModel.KEYWORD_SEARCH == navigationEventModel){
            onKeywordSearchClick();
            ReproUtil.track(ReproEvent.TapKeywordSearch);
        }else if(NavigationEventSearchModel.PRICE_SEARCH == navigationEventModel){
            onPriceSearchClick();
            ReproUtil.track(ReproEvent.PriceSearch);
        }else if(NavigationEventSearchModel.SHOP_SEARCH == navigationEventModel){
            onShopSearchClick();
            ReproUtil.track(ReproEvent.ShopSearch);
        }else if(NavigationEventMyPageModel.MESSAGE == navigationEventModel){
            onMessageClick();
        }else if(NavigationEventMyPageModel.FAVORITE == navigationEventModel){
            onFavoriteClick();
        }else if(NavigationEventMyPageModel.WATCH_HISTORY == navigationEventModel) {
            onWatchHistoryClick();
        }else if( NavigationEventMyPageModel.NEW_CAR == navigationEventModel){
            onNewCarClick();
            ReproUtil.track(ReproEvent.NewCar);
        }else if(NavigationEventMyPageModel.ESTIMATE == navigationEventModel){
            onEstimateClick();
            ReproUtil.track(ReproEvent.Estimate);
        }else if(NavigationEventOtherModel.NOTICE == navigationEventModel){
            onNoticeClick();
        }else if(NavigationEventOtherModel.QR == navigationEventModel){
            onQRClick();
            ReproUtil.track(ReproEvent.QR);
        }else if(NavigationEventOtherModel.SHOP_REVIEW == navigationEventModel){
            onShopReviewClick();
        }else if(NavigationEventOtherModel.APP_REVIEW == navigationEventModel){
            onAppReviewClick();
            ReproUtil.track(ReproEvent.AppReview);
        }else if(NavigationEventOtherModel.APP_FEEDBACK == navigationEventModel){
            onFeedbackClick();
        }else if(NavigationEventOtherModel.SETTING == navigationEventModel){
            onSettingClick();
        }
    }

    @Override
    public void onCarSearchClick() {
        // Calls the NavigationEvent overload to close the drawer, and then switches the footer to
        // its home tab and posts the top-screen event only when a footer exists. The brand tab
        // event is posted in either case.
        onNavigationEvent(NavigationEvent.CLOSE);

        FooterHandleFragment footerHandleFragment = getFooter();
        if(footerHandleFragment != null){
            footerHandleFragment.onMyPageTabClickHome();
            NavigationHomeEvent.TOP.send();
        }
        TopTabType.BRAND.send();
    }

    @Override
    public void onShopSearchClick() {
        FragmentManager fragmentManager;
        // Without an activity nothing happens. Otherwise Transit's popBackFirstStack runs first,
        // and then the shop prefecture list is added to the container and pushed onto the back
        // stack under its class name.
        if(mActivity != null) {
            fragmentManager = mActivity.getSupportFragmentManager();
            Transit.with(fragmentManager, R.id.fragment_container).popBackFirstStack();
            FragmentTransaction transaction = fragmentManager.beginTransaction();

            ShopPrefListFragment shopPrefListFragment = ShopPrefListFragment.newInstance();
            transaction.add(R.id.fragment_container, shopPrefListFragment, shopPrefListFragment.getClass().getName());
            transaction.addToBackStack(shopPrefListFragment.getClass().getName());
            transaction.commit();
        }
    }

    @Override
    public void onKeywordSearchClick() {
        FragmentManager fragmentManager = getFragmentManager();
        Bundle extras = new Bundle();
        // The is_from_top flag marks the dialog so that its KeywordEvent passes the isFromTop
        // check in onKeywordEvent, and keyword events from other dialogs are ignored here.
        extras.putBoolean("is_from_top", true);
        KeywordDialogFragment.newInstance(extras).show(fragmentManager, "top_search_dialog");
        ReproUtil.track(ReproEvent.Keyword);
        GAHelper.sendScreenEvent_DMP(mActivity, "keyword_choice");
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKeywordEvent(KeywordEvent event){
        // Events are dropped while the fragment is detached, when they don't come from the top
        // dialog, or when the text is blank.
        if(isAdded() == false || event.isFromTop() == false)
            return;

        String text = event.getText();
        String searchBy = event.getSearchBy();

        if(StringUtil.isBlank(text))
            return;

        // When the chosen search type is the shop string, the raw text becomes the keyword and the
        // query under the CLI category, and a shop list opens. Any other type opens a keyword
        // stock listing whose keyword value is passed through UrlUtil.urlEncoding and whose label
        // is the raw text.
        if(mActivity.getString(R.string.search_type_shop).equals(searchBy)) {
            SearchConditionBuilder builder = SearchConditionHelper.create();
            builder.category(CATEGORY_CLI, CATEGORY_CLI);
            builder.keyword(text, text);
            builder.query(text, text);

            Transit.with(mActivity.getSupportFragmentManager(), R.id.fragment_container)
                    .currentFragment(BaseFragment.getCurrentFragment(mActivity.getSupportFragmentManager()))
                    .shopList(builder)
                    .commit();
        }else {
            StockType stockType = StockType.KEYWORD;
            SearchConditionBuilder builder = SearchConditionHelper.create();
            builder.keyword(UrlUtil.urlEncoding(text), text);

            Transit.with(mActivity.getSupportFragmentManager(), R.id.fragment_container)
                    .currentFragment(BaseFragment.getCurrentFragment(mActivity.getSupportFragmentManager()))
                    .stock(stockType, builder)
                    .commit();
        }

        // The entered text is tracked as a property in both branches.
        HashMap<String, Object> param = new HashMap<>();
        param.put(ReproProperty.Keyword.getString(), text);
        ReproUtil.trackProperty(ReproEvent.TapKeywordSearch, param);
    }

    @Override
    public void onPriceSearchClick() {
        Transit.with(mActivity.getSupportFragmentManager(), R.id.fragment_container)
                .price()
                .commit();
    }

    @Override
    public void onMessageClick() {
        FooterHandleFragment footerHandleFragment = getFooter();
        if(footerHandleFragment != null){
            footerHandleFragment.onMyPageTabClickMessage();
        }
    }

    @Override
    public void onFavoriteClick() {
        transitFragment(MyPageFragment.newInstance(MyPageType.FAVORITE));
    }

    @Override
    public void onWatchHistoryClick() {
        // With an empty watch history, a short toast is shown and no screen opens.
        if(RealmManager.WATCH_HISTORY.getCount() == 0){
            Toast.makeText(mActivity, "\u30c7\u30fc\u30bf\u306f\u3042\u308a\u307e\u305b\u3093", Toast.LENGTH_SHORT).show();
            return;
        }

        transitFragment(MyPageFragment.newInstance(MyPageType.HISTORY));
    }

    @Override
    public void onNewCarClick() {
        transitFragment(MyPageFragment.newInstance(MyPageType.NEW_CAR));
    }

    @Override
    public void onEstimateClick() {
        // With no saved estimates, the same toast is shown and nothing opens.
        if(EstimatedController.getInstance().findEstimatedStockDatasSortDesc().isEmpty()){
            Toast.makeText(mActivity, "\u30c7\u30fc\u30bf\u306f\u3042\u308a\u307e\u305b\u3093", Toast.LENGTH_SHORT).show();
            return;
        }

        // Estimates open as a stock listing of the estimate type with an empty condition builder.
        StockType stockType = StockType.ESTIMATE;
        SearchConditionBuilder builder = SearchConditionHelper.create();

        Transit.with(mActivity.getSupportFragmentManager(), R.id.fragment_container)
                .currentFragment(BaseFragment.getCurrentFragment(mActivity.getSupportFragmentManager()))
                .stock(stockType, builder)
                .commit();
    }

    @Override
    public void onNoticeClick() {
        FooterHandleFragment footerHandleFragment = getFooter();
        if(footerHandleFragment != null){
            footerHandleFragment.onMyPageTabClickNotice();
        }
    }

    @Override
    public void onQRClick() {
        boolean isAlloweb = true;
        // On API 23 and above, the camera permission is checked at runtime. If it is missing, the
        // request is made with code 0 and the reader does not start now;
        // onRequestPermissionsResult calls this method again once the permission is granted. On
        // older versions, the reader starts directly.
        if(Build.VERSION.SDK_INT > 22){ // >= Build.VERSION_CODES.M
            if(ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED){
                isAlloweb = true;
            }else {
                isAlloweb = false;
                ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.CAMERA}, 0);
            }
        }

        if(isAlloweb) {
            try {
                // The finally block closes the drawer whether the reader activity started or threw
                // ActivityNotFoundException, which is only printed.
                startActivityForResult(new Intent(mActivity, QRReaderActivity.class), 3030);
            } catch (ActivityNotFoundException ex) {
                ex.printStackTrace();
            } finally {
                onNavigationEvent(NavigationEvent.CLOSE);
            }
        }
    }

    @Override
    public void onShopReviewClick() {
        ReproUtil.track(ReproEvent.MenuShopReview);
        // Logs the tap before handing the review URL constant to GooEventUtil to open.
        GooEventUtil.transitWebBrawser(mActivity, AppConst.USER_REVIEW_INPUT_URL);
    }

    @Override
    public void onAppReviewClick() {
        // The package name is written out instead of read from the context, so the store link no
        // longer matches if the application id changes.
        final String appPackageName = "jp.co.calvadex.GooUCSearch";
        GooEventUtil.transitWebBrawser(mActivity, "market://details?id=" + appPackageName);
    }

    @Override
    public void onSettingClick() {
        transitFragment(SettingFragment.newInstance());
    }

    @Override
    public void onFeedbackClick() {
        transitFragment(FeedbackFragment.newInstance());
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onNavigationEvent(NavigationEvent event) {
        if (event == NavigationEvent.OPEN) {
            mDrawerLayout.openDrawer(mDrawerList);
        } else if (event == NavigationEvent.CLOSE) {
            mDrawerLayout.closeDrawer(mDrawerList);
        } else if(event == NavigationEvent.LOCK){
            onNavigationEvent(NavigationEvent.CLOSE); // close the drawer before locking it
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        } else if(event == NavigationEvent.UNLOCK){
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        } else if(event == NavigationEvent.REVERSE) {
            if(mDrawerLayout.isDrawerOpen(mDrawerList)){
                mDrawerLayout.closeDrawer(mDrawerList);
            }else {
                mDrawerLayout.openDrawer(mDrawerList);
            }
        }
    }

    // Result of the runtime camera permission request made in onQRClick
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Code 0 matches the request made in onQRClick. Only the first result is checked because
        // only the camera permission is asked for, and a denial does nothing.
        if(requestCode == 0){
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                // PERMISSION_GRANTED
                onQRClick();
            }
        }
    }

    /**
     * Public so that it can be called from outside onStart. The check avoids registering twice,
     * which EventBus rejects with an exception.
     */
    public void register(){
        if(EventBus.getDefault().isRegistered(this) == false) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroyView() {
        // Drops the view and adapter references so that the destroyed view hierarchy isn't held by
        // the fragment.
        if(mDrawerLayout != null){
            mDrawerLayout = null;
        }

        if(mDrawerList != null){
            mDrawerList = null;
        }

        if(mNavigationAdapter != null){
            mNavigationAdapter = null;
        }

        super.onDestroyView();
    }
}
