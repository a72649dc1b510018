/*
 * Top-screen tab that starts a car search by body type. Every button inside the nested layouts of
 * top_narrow_body shares one listener, which reads the button's param key and label and opens the
 * car list for that body type. The hybrid, camping-car and welfare buttons each build a fresh
 * search condition with a fuel value or a flag and open prefecture selection instead. Each tap
 * records a TopBodyType event with the body title through ReproUtil.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.top;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;

import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.enums.ReproEvent;
import jp.co.calvadex.GooUCSearch.enums.ReproProperty;
import jp.co.calvadex.GooUCSearch.models.NarrowRowSpecModel;
import jp.co.calvadex.GooUCSearch.util.OneClickUtil;
import jp.co.calvadex.GooUCSearch.util.ReproUtil;
import jp.co.calvadex.GooUCSearch.views.fragments.BaseFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.Transit;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.brand.CarsType;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.condition.SearchConditionBuilder;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.condition.SearchConditionHelper;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.search.type.StockType;
import jp.co.calvadex.GooUCSearch.views.fragments.prefs.type.PrefType;
import jp.co.calvadex.GooUCSearch.views.librarys.SquareImageTextButton;

import org.apache.commons.lang3.BooleanUtils;

public class TopBodyFragment extends BaseFragment {

    /**
     * Container of the body-type buttons; cleared and released in onDestroyView().
     */
    private ViewGroup mBodyContaner;

    /**
     * Called by TopPagerAdapter.notifyDataSetChanged(); this tab does nothing there.
     */
    @Override public void onCurrentFragment() {

    }

    public static TopBodyFragment newInstance() {
        return new TopBodyFragment();
    }

    @Nullable @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_top_body, container, false);
        mBodyContaner = (ViewGroup) view.findViewById(R.id.top_narrow_body);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only SquareImageTextButton views carry a param key and label, so other children
                // given this listener do nothing on tap.
                if (v instanceof SquareImageTextButton) {
                    SquareImageTextButton button = (SquareImageTextButton) v;
                    String bodyParam = button.getParamKey();
                    String title = button.getTextString();


                    transitBodySearch(title, bodyParam);
                }
            }
        };
        setChildViewClickEvent(mBodyContaner, listener);

        // ハイブリッドカーボタン
        view.findViewById(R.id.hybrid).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Each tap starts from a new condition, so earlier selections do not carry into
                // this search.
                SearchConditionBuilder conditionBuilder = SearchConditionHelper.create();
                // 燃料区分をたす
                NarrowRowSpecModel spec = NarrowRowSpecModel.HYBRID;
                HashMap<String, Object> properties = new HashMap<>();
                properties.put(ReproProperty.BodyType.getString(), spec.getTitle());
                ReproUtil.trackProperty(ReproEvent.TopBodyType, properties);
                // The spec's API value is sent as the fuel value, and its title is the label shown
                // for the condition.
                conditionBuilder.fuel(spec.getAPIValue(), spec.getTitle());
                transitPrefSearch(conditionBuilder);
            }
        });

        // キャンピングカーボタン
        view.findViewById(R.id.campingcar).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                SearchConditionBuilder conditionBuilder = SearchConditionHelper.create();
                NarrowRowSpecModel spec = NarrowRowSpecModel.CAMPINGCAR;
                HashMap<String, Object> properties = new HashMap<>();
                properties.put(ReproProperty.BodyType.getString(), spec.getTitle());
                ReproUtil.trackProperty(ReproEvent.TopBodyType, properties);
                // The API value string becomes a boolean by commons-lang rules: "true", "yes",
                // "on", "y" or "t" in any case give true, and anything else, null included, gives
                // false.
                conditionBuilder.campingCarFlg(BooleanUtils.toBoolean(spec.getAPIValue()), spec.getTitle());
                transitPrefSearch(conditionBuilder);
            }
        });

        // 福祉車両ボタン
        view.findViewById(R.id.welfare).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                SearchConditionBuilder conditionBuilder = SearchConditionHelper.create();
                NarrowRowSpecModel spec = NarrowRowSpecModel.WELFARE;
                HashMap<String, Object> properties = new HashMap<>();
                properties.put(ReproProperty.BodyType.getString(), spec.getTitle());
                ReproUtil.trackProperty(ReproEvent.TopBodyType, properties);
                // The welfare flag is derived from its spec the same way as the camping-car flag.
                conditionBuilder.welfareFlg(BooleanUtils.toBoolean(spec.getAPIValue()), spec.getTitle());
                transitPrefSearch(conditionBuilder);
            }
        });

        return view;
    }

    /**
     * すべてのButtonViewにクリックイベント付与する
     * @param container
     * @param listener
     */
    private void setChildViewClickEvent(ViewGroup container, View.OnClickListener listener){
        // Only two levels are walked: each direct child that is a ViewGroup has its own children
        // wired, while direct children that are not groups and deeper descendants get no listener.
        for(int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof  ViewGroup ) {
                ViewGroup layout = (ViewGroup) container.getChildAt(i);
                for (int j = 0; j < layout.getChildCount(); j++) {
                    layout.getChildAt(j).setOnClickListener(listener);
                }
            }

        }
    }

    /**
     * ボデータイプ車種選択画面遷移
     * @param title
     * @param bodyParam
     */
    private void transitBodySearch(String title, String bodyParam){
        // The tap is dropped, and not tracked, when OneClickUtil.isClickEvent() is false or the
        // fragment has no activity, whose fragment manager the transition needs.
        if(!OneClickUtil.isClickEvent() || mActivity == null) {
            return ;
        }
        HashMap<String, Object> properties = new HashMap<>();
        properties.put(ReproProperty.BodyType.getString(), title);
        ReproUtil.trackProperty(ReproEvent.TopBodyType, properties);


        // Opens the car list in DIRECT_BODY mode with the button label as title and its param key
        // as the body condition.
        Transit.with(mActivity.getSupportFragmentManager(), R.id.fragment_container)
                .cars(CarsType.DIRECT_BODY, title, bodyParam)
                .currentFragment(getCurrentFragment(mActivity.getSupportFragmentManager()))
                .commit();
    }

    /**
     * 都道府県選択画面
     * @param conditionBuilder
     */
    private void transitPrefSearch(SearchConditionBuilder conditionBuilder){
        // Same guard as transitBodySearch; the prefecture screen then receives the prepared
        // builder with the BODY prefecture and stock sub-types.
        if(!OneClickUtil.isClickEvent() || mActivity == null) {
            return ;
        }
        Transit.with(mActivity.getSupportFragmentManager(), R.id.fragment_container)
                .pref(PrefType.BODY, StockType.SubStockType.BODY, conditionBuilder)
                .currentFragment(getCurrentFragment(mActivity.getSupportFragmentManager()))
                .commit();
    }

    @Override
    public void onDestroyView() {
        // The null check covers a view that was never created; clearing the children and the field
        // keeps no reference to the old buttons once the view is gone.
        if (mBodyContaner != null) {
            mBodyContaner.removeAllViews();
            mBodyContaner = null;
        }
        super.onDestroyView();
    }
}
