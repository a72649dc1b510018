/*
 * Builds and runs fragment transitions through a fluent chain. with() binds a FragmentManager and
 * container id. A destination method creates the target fragment and packs its arguments into a
 * Bundle, optional calls set the transition kind, back-stack use and a fragment to hide, and
 * commit() carries it out. All these calls write one shared set of fields, so the last destination
 * call decides the fragment and the last kind call decides the mode. The stock() search path also
 * writes the condition to the RealmManager stores when it is called, before any commit.
 */
package jp.co.calvadex.GooUCSearch.views.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.teldarel.framework.utilitys.ObjectUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.co.calvadex.GooUCSearch.connectors.realm.RealmManager;
import jp.co.calvadex.GooUCSearch.connectors.realm.searchcondition.SearchCondition;
import jp.co.calvadex.GooUCSearch.connectors.realm.searchcondition.SearchConditionConverter;
import jp.co.calvadex.GooUCSearch.models.APIParam;
import jp.co.calvadex.GooUCSearch.models.AppIndexing;
import jp.co.calvadex.GooUCSearch.models.ShopListModel;
import jp.co.calvadex.GooUCSearch.models.StockDetailModel;
import jp.co.calvadex.GooUCSearch.util.MyPageBadgeUtil;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.brand.BrandFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.brand.BrandType;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.brand.CarsFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.brand.CarsType;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.condition.SearchConditionBuilder;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.condition.SearchConditionFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.condition.SearchConditionHelper;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.condition.SearchConditionType;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.condition.SearchConditionViewModel;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.detail.LayoutScrollTo;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.detail.StockDetailFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.grade.ModelFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.NarrowFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.model.MultiSelectViewModel;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.multiselect.MultiSelectFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.pack.PackFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.price.PriceFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.search.StockDataSource;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.search.StockFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.search.type.StockType;
import jp.co.calvadex.GooUCSearch.views.fragments.line.LineWebViewFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.prefs.CityFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.prefs.PrefFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.prefs.type.CityType;
import jp.co.calvadex.GooUCSearch.views.fragments.prefs.type.PrefType;
import jp.co.calvadex.GooUCSearch.views.fragments.shops.condition.ShopConditionFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.shops.condition.ShopConditionPrefListFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.shops.detail.ShopDetailTabFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.shops.detail.ShopDetailTabType;
import jp.co.calvadex.GooUCSearch.views.fragments.shops.list.ShopListFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.shops.list.city.ShopCityListFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.shops.map.ShopMapFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.top.TopFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.top.TopType;
import jp.co.calvadex.GooUCSearch.views.fragments.web.GooWebViewFragment;

/**
 * フラグメントの遷移を組み立てて実行する.
 */
public class Transit {
    /**
     * Fragment to add, replace or remove. Every destination method and remove() overwrite it, so
     * only the last such call counts. Its tag name also drives the back-stack search in commit().
     */
    private Fragment mFragment;
    private FragmentManager mFm;
    /**
     * Transition kind, ADD by default. commit() turns BACK_IF_EXISTS and POP_BACK_STACK_INCLUSIVE
     * into ADD when it goes on to build a transaction.
     */
    private TransitType mType;
    /**
     * True by default. When true, the transaction is recorded on the back stack under the
     * fragment's tag name, except for REMOVE.
     */
    private boolean isBackStack;
    private int mContainerID;
    /**
     * Optional fragment hidden in the same transaction as the main operation; nothing is hidden
     * when null.
     */
    private Fragment mCurrentFragment;

    // コンストラクタ
    private Transit(FragmentManager fm, int containerID) {
        // Rejecting a null manager here lets every later method use mFm without checks.
        if (fm == null) {
            throw new NullPointerException("FragmentManager Not Found");
        }

        mFm = fm;
        mContainerID = containerID;
        // Defaults give a plain add that is recorded on the back stack unless the chain says
        // otherwise.
        mType = TransitType.ADD;
        isBackStack = true;
    }

    /**
     * Each transition starts from a fresh instance, so the kind, back-stack flag and hidden
     * fragment never carry over from an earlier transition.
     */
    public static Transit with(FragmentManager fm, int containerID) {
        return new Transit(fm, containerID);
    }

    public Transit add() {
        mType = TransitType.ADD;
        return this;
    }

    public Transit replace() {
        mType = TransitType.REPLACE;
        return this;
    }

    /**
     * Sets the fragment to remove. A destination method called after this would overwrite
     * mFragment, so remove() should come after any destination call in the chain.
     */
    public Transit remove(Fragment fragment) {
        mType = TransitType.REMOVE;
        mFragment = fragment;
        return this;
    }

    /**
     * commit() handles POP by popping only the top entry. It ignores the fragment, container and
     * hidden fragment.
     */
    public Transit pop() {
        mType = TransitType.POP;
        return this;
    }

    /**
     * Needs a destination call in the same chain, because commit() searches the back stack for
     * that fragment's tag name.
     */
    public Transit backIfExists() {
        mType = TransitType.BACK_IF_EXISTS;
        return this;
    }


    /**
     * Like backIfExists(), but the matching entry is discarded too and a fresh instance is then
     * added.
     */
    public Transit popBackStackInclusive() {
        mType = TransitType.POP_BACK_STACK_INCLUSIVE;
        return this;
    }

    public Transit backstack(boolean isBackStack) {
        this.isBackStack = isBackStack;
        return this;
    }

    // 非表示にするフラグメント
    public Transit currentFragment(Fragment fragment) {
        mCurrentFragment = fragment;
        return this;
    }

    /**
     * The result is used both as the transaction tag and as the back-stack entry name. The search
     * in commit() works only because the same function produces both.
     */
    private String getFragmentName(Fragment fragment) {
        String name;
        if (fragment instanceof ShopDetailTabFragment) {
            // 店舗詳細はFragmentのタグ名をタブによって切り替える
            name = ShopDetailTabFragment.getFragmentName((ShopDetailTabFragment) fragment);
        } else {
            name = ObjectUtil.name(fragment);
        }
        return name;
    }

    public void commit() {
        // POP returns before mFragment is read, so this mode works without any destination call.
        if (mType == TransitType.POP) {
            mFm.popBackStack();
            return;
        } else if (mType == TransitType.BACK_IF_EXISTS ||
                mType == TransitType.POP_BACK_STACK_INCLUSIVE) {
            // The name is computed from mFragment before the loop, so both back-stack modes rely
            // on a destination call having set it.
            int count = mFm.getBackStackEntryCount();
            String name = getFragmentName(mFragment);
            if (count != 0) {
                // Walks from the newest entry (count - 1) down to the oldest, so the nearest match
                // wins. For stack [A, B, A, C] and name A, index 2 matches before index 0.
                for (int i = count - 1; i >= 0; i--) {
                    FragmentManager.BackStackEntry entry = mFm.getBackStackEntryAt(i);
                    if (entry != null) {
                        if (name.equals(entry.getName())) {
                            // BACK_IF_EXISTS pops everything above the match but keeps the match
                            // (flag 0), then returns without a transaction. [A, B, A, C] becomes
                            // [A, B, A], and the newly built fragment is never used.
                            if (mType == TransitType.BACK_IF_EXISTS) {
                                // 戻るだけ
                                mFm.popBackStack(name, 0);
                                return;
                            } else {
                                // そこまで戻って遷移する（すでにある子画面が破棄される）
                                mFm.popBackStackImmediate(name, 1);
                                // The pop above passes 1, the value of
                                // FragmentManager.POP_BACK_STACK_INCLUSIVE, so the match goes too.
                                // It runs immediately, so the add below sees the trimmed stack:
                                // [A, B, A, C] becomes [A, B], and A is then added again. With no
                                // match, both modes fall through to a plain add.
                                break;
                            }
                        }
                    }
                }
            }
            // 戻り先が無い場合もあるので追加に切り替える
            mType = TransitType.ADD;
        } else {
            // ADD, REPLACE and REMOVE all act on mFragment, so a missing destination fails here
            // rather than inside the transaction.
            if (mFragment == null) {
                throw new NullPointerException("Fragment Not Found");
            }
        }

        // フラグメント処理
        String name = getFragmentName(mFragment);
        // One transaction carries the main operation, the hide and the back-stack record, so they
        // apply and later reverse together.
        FragmentTransaction transaction = mFm.beginTransaction();
        if (mType == TransitType.ADD) {
            // The tag equals the back-stack name below, which lets a later BACK_IF_EXISTS find
            // this entry.
            transaction.add(mContainerID, mFragment, name);
        } else if (mType == TransitType.REPLACE) {
            transaction.replace(mContainerID, mFragment, name);
        } else if (mType == TransitType.REMOVE) {
            // REMOVE uses neither the container nor the tag.
            transaction.remove(mFragment);
        }

        // 現在のフラグメントを非表示にする
        if (mCurrentFragment != null) {
            // Hiding keeps the previous fragment alive under the added one. Popping this
            // back-stack entry shows it again.
            transaction.hide(mCurrentFragment);
        }

        // バックスタックをするかの判断 : remove以外はバックスタックを追加する
        if (isBackStack && mType != TransitType.REMOVE) {
            transaction.addToBackStack(name);
        }
        // commit() only schedules the transaction. Unlike popBackStackImmediate above, its effect
        // is not visible when this method returns.
        transaction.commit();
    }

    /**
     * 通常の方法では1階層しか戻れないため、最初のバックスタックまで戻る
     */
    public void popBackFirstStack() {
        // An empty stack does nothing. Otherwise it pops down to the oldest entry's id with flag
        // 0, which keeps that entry. With four entries, three are removed and the state after the
        // first recorded transaction stays.
        if (mFm.getBackStackEntryCount() > 0) {
            FragmentManager.BackStackEntry entry = mFm.getBackStackEntryAt(0);
            mFm.popBackStack(entry.getId(), 0);
        }
    }

    /**
     * Returns whatever the last destination or remove() call set, or null if none was made.
     */
    public Fragment getFragment() {
        return mFragment;
    }

    /**
     * Each destination method gets its own new Bundle, so arguments never leak between fragments.
     */
    private Bundle createBundle() {
        return new Bundle();
    }

    /* TopFragment-start */
    public Transit top(TopType topType) {
        // Passes an empty string as the value, so TopFragment always finds a VALUE entry.
        return this.top(topType, "");
    }

    public Transit top(TopType topType, String value) {
        Bundle args = createBundle();
        // Keys come from ObjectUtil.name on the argument. TopFragment must derive its keys the
        // same way to read them back.
        args.putSerializable(ObjectUtil.name(topType), topType);
        args.putString(TopFragment.TopKey.VALUE.name(), value);
        mFragment = new TopFragment();
        mFragment.setArguments(args);
        return this;
    }

    public Transit top(TopType topType, String value, AppIndexing appIndexing) {
        Bundle args = createBundle();
        args.putSerializable(ObjectUtil.name(topType), topType);
        args.putString(TopFragment.TopKey.VALUE.name(), value);
        // AppIndexing is stored even when null. stock() instead leaves the key out when it is
        // null.
        args.putSerializable(TopFragment.TopKey.APP_INDEXING.name(), appIndexing);
        mFragment = new TopFragment();
        mFragment.setArguments(args);
        return this;
    }


    public Transit top(TopType topType, SearchConditionBuilder builder) {
        Bundle args = createBundle();
        args.putSerializable(ObjectUtil.name(topType), topType);
        args.putSerializable(ObjectUtil.name(builder), builder);
        mFragment = new TopFragment();
        mFragment.setArguments(args);
        return this;
    }

    /**
     * The three strings are stored with putSerializable under literal keys, so the reading side
     * must use those exact keys.
     */
    public Transit top(TopType topType, String carName, String carCd, String brandName) {
        Bundle args = createBundle();
        args.putSerializable(ObjectUtil.name(topType), topType);
        args.putSerializable("car_name", carName);
        args.putSerializable("car_cd", carCd);
        args.putSerializable("brand_name", brandName);

        mFragment = new TopFragment();
        mFragment.setArguments(args);
        return this;
    }
    /* TopFragment-end */

    /* BrandFragment-start */
    public Transit brand(BrandType brandType) {
        Bundle args = createBundle();
        args.putSerializable(ObjectUtil.name(brandType), brandType);
        mFragment = new BrandFragment();
        mFragment.setArguments(args);
        return this;
    }

    public Transit brand(BrandType brandType, SearchConditionBuilder builder, boolean isFromTop) {
        Bundle args = createBundle();
        args.putSerializable(ObjectUtil.name(brandType), brandType);
        args.putSerializable(ObjectUtil.name(SearchConditionBuilder.class), builder);
        // Tells BrandFragment it was opened from the top screen. The builder key here is derived
        // from the class, not the instance.
        args.putBoolean("is_from_top", isFromTop);
        mFragment = new BrandFragment();
        mFragment.setArguments(args);
        return this;
    }
    /* BrandFragment-end */

    /* CarsFragment-start */
    public Transit cars(CarsType carsType, String title, String value) {
        // Removes every newline from the title: "Prius\nPHV" becomes "PriusPHV". A null title is
        // passed through as null.
        String pureTitle = title;
        if (title != null) {
            pureTitle = title.replace("\n", "");
        }

        Bundle args = createBundle();
        args.putSerializable(ObjectUtil.name(carsType), carsType);
        args.putString(CarsFragment.CarsKey.TITLE.name(), pureTitle);
        args.putString(CarsFragment.CarsKey.VALUE.name(), value);
        mFragment = new CarsFragment();
        mFragment.setArguments(args);
        return this;
    }

    public Transit cars(CarsType carsType, SearchConditionBuilder builder, boolean isFromTop) {
        Bundle args = createBundle();
        args.putSerializable(ObjectUtil.name(carsType), carsType);
        args.putSerializable(ObjectUtil.name(SearchConditionBuilder.class), builder);
        args.putBoolean("is_from_top", isFromTop);
        mFragment = new CarsFragment();
        mFragment.setArguments(args);
        return this;
    }
    /* CarsFragment-end */

    /* ModelFragment-start */
    public Transit model(SearchConditionBuilder builder, boolean isFromStockList) {
        Bundle args = createBundle();
        // Passes builder.copy() rather than the builder itself. Because builder is dereferenced, a
        // null builder throws here.
        args.putSerializable(ObjectUtil.name(builder), builder.copy());
        args.putBoolean("is_from_stock_list", isFromStockList);
        mFragment = new ModelFragment();
        mFragment.setArguments(args);
        return this;
    }
    /* ModelFragment-end */

    /* PrefFragment-start */
    public Transit pref(PrefType prefType, StockType.SubStockType subStockType, SearchConditionBuilder builder) {
        // Delegates with a null stock type, so no stock-type key is written to the arguments.
        return this.pref(prefType, null, subStockType, builder);
    }

    public Transit pref(PrefType prefType, StockType stockType, StockType.SubStockType subStockType,
                        SearchConditionBuilder builder) {
        Bundle args = createBundle();
        args.putSerializable(ObjectUtil.name(prefType), prefType);

        // The stock-type key is written only when a type is given. PrefFragment can tell the two
        // cases apart by whether the key is present.
        if (stockType != null) {
            args.putSerializable(ObjectUtil.name(stockType), stockType);
        }

        args.putSerializable(ObjectUtil.name(subStockType), subStockType);
        args.putSerializable(ObjectUtil.name(builder), builder);
        mFragment = new PrefFragment();
        mFragment.setArguments(args);
        return this;
    }

    public Transit pref(PrefType prefType, StockType stockType, StockType.SubStockType subStockType,
                        SearchConditionBuilder builder, boolean isFromTop) {

        Bundle args = createBundle();
        args.putSerializable(ObjectUtil.name(prefType), prefType);

        if (stockType != null) {
            args.putSerializable(ObjectUtil.name(stockType), stockType);
        }

        args.putSerializable(ObjectUtil.name(subStockType), subStockType);
        args.putSerializable(ObjectUtil.name(builder), builder);
        // Also stores the builder's current prefecture code as "last_search"; builder must not be
        // null here.
        args.putString("last_search", builder.prefCdValue());
        args.putBoolean("is_from_top", isFromTop);
        mFragment = new PrefFragment();
        mFragment.setArguments(args);
        return this;
    }
    /* PrefFragment-end */

    /* CityFragment-start */
    public Transit city(CityType cityType, String prefCd) {
        Bundle args = createBundle();
        args.putSerializable(ObjectUtil.name(cityType), cityType);
        // The prefecture code is stored under the MUNICIPALITY_ID key name. CityFragment reads it
        // from there.
        args.putString(APIParam.MUNICIPALITY_ID.name(), prefCd);
        mFragment = new CityFragment();
        mFragment.setArguments(args);
        return this;
    }
    /* CityFragment-end */

    /* PriceFragment-start */
    public Transit price() {
        // PriceFragment gets no arguments Bundle at all.
        mFragment = new PriceFragment();
        return this;
    }
    /* PriceFragment-end */

    /* StockFragment-start */
    public Transit stock(StockType stockType, SearchConditionBuilder builder) {
        // Defaults the sub type to SubStockType.NONE.
        return this.stock(stockType, StockType.SubStockType.NONE, builder);
    }

    public Transit stock(StockType stockType, StockType.SubStockType subStockType,
                         SearchConditionBuilder builder) {
        // Defaults to no AppIndexing, which leaves its key out of the arguments.
        return this.stock(stockType, subStockType, builder, null);
    }

    public Transit stock(StockType stockType, StockType.SubStockType subStockType,
                         SearchConditionBuilder builder, AppIndexing appIndexing) {
        Bundle args = createBundle();
        args.putSerializable(ObjectUtil.name(stockType), stockType);
        args.putSerializable(ObjectUtil.name(subStockType), subStockType);
        args.putSerializable(ObjectUtil.name(builder), builder);
        if (appIndexing != null) {
            args.putSerializable(ObjectUtil.name(AppIndexing.class), appIndexing);
        }
        mFragment = new StockFragment();
        mFragment.setArguments(args);

        // Runs when stock() is called, not at commit(). A chain that is built but never committed
        // still updates the stores and the badge. Non-search stock types skip all of this.
        if (stockType.isSearch()) {
            SearchCondition condition = new SearchConditionConverter().toConvert(builder);
            String key = condition.getParam();
            // The key is the condition's parameter string. A condition already registered in
            // NEW_CAR is updated in place and is not added to the search history.
            if (RealmManager.NEW_CAR.has(key)) {
                // データがすでに存在した場合はすでに持っていた差分数を保持する
                List list = (List) RealmManager.NEW_CAR.find(key, new SearchConditionConverter());
                // The count from the first stored match is carried into the new condition, so the
                // update does not reset it. Nothing is carried over when the lookup returns null
                // or an empty list.
                if (list != null && list.size() > 0) {
                    condition.setOldNoticeCount(((SearchConditionViewModel) list.get(0)).getOldNewCount());
                }
                // 存在した場合は情報の更新を行う
                RealmManager.NEW_CAR.add(condition);
            } else {
                // 登録していないデータの場合は履歴に追加する
                RealmManager.SEARCH_HISTORY.add(condition);
                // すでに登録してある履歴の件数を最大件数と比較する
                long count = RealmManager.SEARCH_HISTORY.getCount();
                long maxCount = RealmManager.SEARCH_HISTORY.getMaxCount();
                // After adding, extra history entries are trimmed from the end of the findAll
                // list. With maxCount 50 and count 52, i runs 1 to 2, deleting list[size-1] and
                // list[size-2].
                if (count > maxCount) {
                    // 最大件数を超えた分を末尾から削除する
                    List list = (List) RealmManager.SEARCH_HISTORY.findAll(new SearchConditionConverter());
                    for (int i = 1; i <= (count - maxCount); i++) {
                        // Each entry is deleted by the parameter string rebuilt from its builder,
                        // the same form used as the key above.
                        RealmManager.SEARCH_HISTORY.delete(((SearchConditionViewModel) list.get(list.size() - i))
                                .getBuilder().buildParam());
                    }
                }
            }

            // Refreshed after either branch, so the badge reflects the updated new-car or history
            // data.
            MyPageBadgeUtil.updateNewCarBadge();
        }
        return this;
    }
    /* StockFragment-end */

    /**
     * データソースを指定して在庫一覧へ遷移.
     */
    public Transit stock(StockDataSource dataSource) {
        Bundle args = createBundle();
        // Stored as a Parcelable, unlike the Serializable arguments elsewhere. StockFragment reads
        // this single key.
        args.putParcelable(ObjectUtil.name(StockDataSource.class), dataSource);
        mFragment = new StockFragment();
        mFragment.setArguments(args);
        return this;
    }

    public Transit shopStock(String clientId, String otherClientId) {
        // Builds a condition from the two client ids, each prefixed "client_id=".
        SearchConditionBuilder builder = SearchConditionHelper.create("client_id=" + clientId, "client_id=" + otherClientId);
        // Shop stock then goes through the full stock() path with type SHOP_STOCK and sub type
        // NONE.
        return this.stock(StockType.SHOP_STOCK, StockType.SubStockType.NONE, builder);
    }

    /* NarrowFragment-start */
    public Transit narrowDown(StockType stockType, StockType.SubStockType subStockType,
                              SearchConditionBuilder builder) {
        // NarrowFragment gets the builder itself, not a copy, with both stock types.
        Bundle args = createBundle();
        args.putSerializable(ObjectUtil.name(builder), builder);
        args.putSerializable(ObjectUtil.name(stockType), stockType);
        args.putSerializable(ObjectUtil.name(subStockType), subStockType);
        mFragment = new NarrowFragment();
        mFragment.setArguments(args);
        return this;
    }
    /* NarrowFragment-end */

    /* StockDetailFragment-start */
    public Transit stockDetailByGooCarID(String gooCarId, String postfix) {
        // The stock-detail variants only delegate to StockDetailFragment factories, which set
        // their own arguments.
        mFragment = StockDetailFragment.newInstanceByGooCarID(gooCarId, postfix);
        return this;
    }

    public Transit stockDetailByGooCarID(String gooCarId) {
        mFragment = StockDetailFragment.newInstanceByGooCarID(gooCarId);
        return this;
    }

    public Transit stockDetailByStockID(String stockId) {
        mFragment = StockDetailFragment.newInstanceByStockID(stockId);
        return this;
    }

    public Transit stockDetailByStockID(String clientId, String stockId, @NonNull LayoutScrollTo linkType) {
        // linkType must not be null; it tells the detail screen where to scroll.
        mFragment = StockDetailFragment.newInstanceByStockID(clientId, stockId, linkType);
        return this;
    }
    /* StockDetailFragment-end */

    /* ShopDetailFragment-start */
    public Transit shopDetail(String shopId) {
        // Each shop-detail variant builds a ShopDetailTabFragment, so commit() names it through
        // ShopDetailTabFragment.getFragmentName rather than ObjectUtil.name.
        mFragment = ShopDetailTabFragment.newInstance(shopId);
        return this;
    }

    public Transit shopDetailTabReview(String shopId) {
        mFragment = ShopDetailTabFragment.newInstance(shopId, ShopDetailTabType.REVIEW);
        return this;
    }

    public Transit shopDetailTabMap(String shopId) {
        mFragment = ShopDetailTabFragment.newInstance(shopId, ShopDetailTabType.MAP);
        return this;
    }

    public Transit shopDetailTabStocks(String shopId) {
        mFragment = ShopDetailTabFragment.newInstance(shopId, ShopDetailTabType.STOCK);
        return this;
    }
    /* ShopDetailFragment-end */

    /* ShopMapFragment-start */
    public Transit shopMap(ArrayList<HashMap> hashMapArray, ArrayList<ShopListModel> shopListModelArray, String targetClientId, String searchCondition) {
        // Both lists are handed to the map factory as they are; no Bundle is built here.
        mFragment = ShopMapFragment.newInstanceShopList(hashMapArray, shopListModelArray, targetClientId, searchCondition);
        return this;
    }
    /* ShopMapFragment-end */

    /* ShopListFragment-start */
    public Transit shopList(String rootLatitude, String rootLongitude, String zoom, String searchCondition, boolean isListPage) {
        // isListPage is forwarded unchanged. shopListNearBy and shopListScreen pass true to their
        // factories.
        mFragment = ShopListFragment.newInstance(rootLatitude, rootLongitude, zoom, searchCondition, isListPage);
        return this;
    }

    public Transit shopListNearBy(String zoom, String searchCondition) {
        // No root coordinates are passed; the factory variant takes only zoom, condition and true.
        mFragment = ShopListFragment.newInstance(zoom, searchCondition, true);
        return this;
    }

    public Transit shopList(SearchConditionBuilder builder) {
        mFragment = ShopListFragment.newInstance(builder);
        return this;
    }

    public Transit shopListScreen(SearchConditionBuilder builder) {
        mFragment = ShopListFragment.newInstance(builder, true);
        return this;
    }

    /* ShopListFragment-end */

    /* PackFragment-start */
    /**
     * パック表示に遷移
     *
     * @param carCod   車種CD
     * @param gradeCod グレードCD
     * @return 遷移種別によるラップしたインスタンス
     */
    public Transit packByGooCarID(String carCod, String gradeCod) {
        // Opens the pack view for a car code and grade code.
        mFragment = PackFragment.newInstanceByGooCarID(carCod, gradeCod);
        return this;
    }
    /* PackFragment-end */

    /* WebViewFragment-start */
    public Transit webView(String urlStr) {
        // Defaults to not posting, so a plain webView call always requests the URL without POST.
        return this.webView(urlStr, false);
    }

    public Transit webView(String urlStr, boolean isByPost) {
        mFragment = GooWebViewFragment.newInstance(urlStr, isByPost);
        return this;
    }

    // 360度画像用のWebViewフラグメント
    public Transit webViewImage360(String urlStr) {
        // Uses the separate factory for 360-degree images.
        mFragment = GooWebViewFragment.newInstanceImage360(urlStr);
        return this;
    }
    /* WebViewFragment-end */

    /* LineWebview-Fragment -start*/
    public Transit lineWebView(StockDetailModel model, String url) {
        // Both the stock detail model and the URL are handed to the LINE web view factory.
        mFragment = LineWebViewFragment.newInstance(model, url);
        return this;
    }
    /* LineWebview-Fragment -end*/

    /* MultiSelectFragment-start */
    public Transit multiSelect(MultiSelectViewModel viewModel, APIParam param, SearchConditionBuilder builder) {
        Bundle args = createBundle();
        // All three arguments are keyed by class name, so the fragment can read them without
        // knowing the caller.
        args.putSerializable(ObjectUtil.name(MultiSelectViewModel.class), viewModel);
        args.putSerializable(ObjectUtil.name(APIParam.class), param);
        args.putSerializable(ObjectUtil.name(SearchConditionBuilder.class), builder);
        mFragment = new MultiSelectFragment();
        mFragment.setArguments(args);
        return this;
    }
    /* MultiSelectFragment-end */

    public Transit shopCondition(SearchConditionBuilder builder, boolean visibleRate, boolean visibleCategory, boolean isRealm) {
        // The visibility flags and isRealm are forwarded unchanged to ShopConditionFragment.
        mFragment = ShopConditionFragment.newInstance(builder, visibleRate, visibleCategory, isRealm);
        return this;
    }

    public Transit shopConditionPref(SearchConditionBuilder builder) {
        mFragment = ShopConditionPrefListFragment.newInstance(builder);
        return this;
    }

    public Transit shopCityFromShopCondition(SearchConditionBuilder builder, boolean showAll) {
        // Passes true ahead of showAll to the city list factory; shopCity passes its own true as
        // the last argument.
        mFragment = ShopCityListFragment.newInstance(builder, true, showAll);
        return this;
    }

    public Transit shopCity(String fromActivity, String prefCd, boolean isRealm) {
        mFragment = ShopCityListFragment.newInstance(fromActivity, prefCd, isRealm, true);
        return this;
    }

    /**
     * 検索条件 指定の検索条件へ遷移
     */
    public Transit searchCondition(SearchConditionType type) {
        // Passes true along with the condition type.
        mFragment = SearchConditionFragment.newInstance(type, true);
        return this;
    }

    /* 種別:フラグメントの遷移種別を決める  */
    private enum TransitType {
        /**
         * ADD, REPLACE and REMOVE build a transaction directly, and POP only pops the top entry.
         * The last two search the back stack by tag name first.
         */
        ADD,
        REPLACE,
        REMOVE,
        POP,
        BACK_IF_EXISTS,  // バックスタックにあればそこまで戻るだけ
        POP_BACK_STACK_INCLUSIVE; // バックスタックにあればそれを含めて戻ってから追加する
    }
}
