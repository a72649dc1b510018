/*
 * Lets the user build a shop search condition and shows how many shops match it before the search
 * is run. The condition covers prefecture, municipality, review score range, review count and a
 * set of feature checkboxes. Every choice is written into mConditionBuilder's params and titles
 * maps. setup() then hands that builder to mShopListDataSource, whose answer comes back through
 * onSuccess or onFailure to update the count. isNapApi fixes the mode: it picks the data source
 * class, the checkbox layout, and whether keys come from APIParam.param() or paramGoola(). Region
 * choices return from other screens as EventBus events, and the search button sends the builder
 * back through an event before popping the stack.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.shops.condition;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.teldarel.framework.connectors.ConnectorInterface;
import com.teldarel.framework.connectors.net.Failure;
import com.teldarel.framework.connectors.net.Success;
import com.teldarel.framework.utilitys.ObjectUtil;
import com.teldarel.framework.utilitys.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.connectors.ConnectorAlert;
import jp.co.calvadex.GooUCSearch.eventbus.ShopConditionCarEvent;
import jp.co.calvadex.GooUCSearch.eventbus.ShopConditionEvent;
import jp.co.calvadex.GooUCSearch.eventbus.ShopConditionPrefListEvent;
import jp.co.calvadex.GooUCSearch.eventbus.ShopDetailTabEvent;
import jp.co.calvadex.GooUCSearch.eventbus.Title;
import jp.co.calvadex.GooUCSearch.eventbus.ToolbarItem;
import jp.co.calvadex.GooUCSearch.eventbus.ToolbarItemEvent;
import jp.co.calvadex.GooUCSearch.models.APIParam;
import jp.co.calvadex.GooUCSearch.util.GAHelper;
import jp.co.calvadex.GooUCSearch.util.OneClickUtil;
import jp.co.calvadex.GooUCSearch.views.fragments.BaseFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.Transit;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.condition.SearchConditionBuilder;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.condition.SearchConditionHelper;
import jp.co.calvadex.GooUCSearch.views.fragments.shops.detail.ShopDetailTabFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.shops.list.ShopListDataSource;
import jp.co.calvadex.GooUCSearch.views.fragments.shops.list.ShopListFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.shops.search.KeywordShopListDataSource;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jsoup.HttpStatusException;

/**
 * Acts as its own click, checkbox and connector listener, so taps, checkbox changes and request
 * results all feed back into the same builder and count display.
 */
public class ShopConditionFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, ConnectorInterface
{
    public static final String KEY_CLIENT_ID = "KEY_CLIENT_ID";
    /**
     * Bundle keys written by both newInstance and onSaveInstanceState, so initialCondition reads
     * launch arguments and saved state with the same lookups.
     */
    public static final String IS_NAP_API_KEY = "is_nap_api";
    private static final String KEY_NEAR_BY = "KEY_NEAR_BY";
    public static final String IS_FROM_GROUP = "is_from_group";

    /**
     * Starts as an empty builder so the screen works when no builder arrives; initialCondition
     * replaces it otherwise, and enableFunctionButton may swap in a new instance in keyword mode,
     * so other objects must be given the current reference again rather than keep an old one.
     */
    private SearchConditionBuilder mConditionBuilder = SearchConditionHelper.create();
    /**
     * Created once in onCreate according to isNapApi; it runs the count request and reports back
     * through this fragment's ConnectorInterface callbacks.
     */
    private ShopListDataSource mShopListDataSource;

    private LinearLayout lnMunicipality;
    private RelativeLayout rlMunicipality;
    private TextView tvClear;
    private TextView tvDealerEvaluation;
    private TextView tvMunicipality;
    private TextView tvManufacturersModels;
    private TextView tvReviewCount;
    private TextView tvResultCount;
    private CheckBox cbOnline;
    /**
     * Bound in initialView to the nap-layout or keyword-layout box of the same meaning, so one
     * field serves each feature in either mode; cbExcludeDealer is bound only in nap mode and
     * stays null otherwise.
     */
    private CheckBox cbGooAppraisal;
    private CheckBox cbGooPlus;
    private CheckBox cbGooWarranty;
    private CheckBox cbDealer;
    private CheckBox cbCampaign;
    private CheckBox cbLoanProvisional;
    private CheckBox cbPropertyCoupon;
    private CheckBox cbExcludeDealer;
    private CheckBox cbMessage;

    /**
     * Built lazily by initDealerEvaluation and initReviewCount; both are first built from
     * initialView, before initDisplay moves their wheels.
     */
    private OptionsPickerView pkDealerEvaluation;
    private OptionsPickerView pkReviewCount;
    /**
     * Read from the bundle in onCreate and not changed afterwards; every mode-dependent branch
     * below tests it.
     */
    private boolean isNapApi            = false;
    /**
     * True only while initDisplay pushes stored values into the checkboxes, so onCheckedChanged
     * updates the builder without starting one request per box.
     */
    private boolean isInit              = false;
    /**
     * Set when the condition comes from a near-by shop search; it hides the prefecture label in
     * nap mode and makes the region row open with an empty builder, and it is cleared when a
     * prefecture result arrives.
     */
    private boolean isNearBy            = false;
    /**
     * Set when opened from a shop group; it keeps the group id through clear(), raises the
     * clear-button threshold by one, and sends the result to the shop detail tab instead of the
     * shop list.
     */
    private boolean isFromGroup         = false;
    /**
     * Filled by the picker init methods; picker indexes are used directly as positions in these
     * arrays, so they must be loaded before any label is built.
     */
    private String[] reviewRateResources;
    private String[] reviewCountResources;

    /**
     * Packs the launch values under the same keys that onSaveInstanceState writes, so a first
     * launch and a restore go through the same reading code.
     */
    public static ShopConditionFragment newInstance(SearchConditionBuilder builder, boolean isNapApi, boolean isNearByShop, boolean isFromGroup)
    {
        Bundle bundle = new Bundle();
        bundle.putBoolean(IS_NAP_API_KEY, isNapApi);
        bundle.putBoolean(KEY_NEAR_BY, isNearByShop);
        bundle.putBoolean(IS_FROM_GROUP, isFromGroup);
        bundle.putSerializable(ObjectUtil.name(SearchConditionBuilder.class), builder);
        ShopConditionFragment fragment = new ShopConditionFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Removes the page key from the map returned by getParams() and builds a builder from that map
     * and the titles, so a page number is not counted as a user condition in enableFunctionButton.
     */
    private static SearchConditionBuilder removePageParameter(SearchConditionBuilder builder)
    {
        Map<String, String> params = builder.getParams();
        String key = APIParam.PAGE.param();
        params.remove(key);
        return new SearchConditionBuilder(params, builder.getTitles());
    }

    /**
     * Each time this fragment becomes the current one, it sends the screen event and asks for a
     * toolbar with only a back item and the condition-change title.
     */
    @Override
    public void onCurrentFragment()
    {
        GAHelper.sendScreenEvent_DMP(getContext(), "client_search_condition");

        ToolbarItemEvent.CLEAR.send();
        ToolbarItemEvent.ADD.send(ToolbarItem.BACK);
        Title.CONDITION_CHANGE.send();
    }

    /**
     * Registers for the region events first so results from the prefecture and municipality
     * screens reach this instance. Saved state takes precedence over the launch arguments, and the
     * data source is made only after isNapApi is known.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The isRegistered check keeps EventBus from being asked to register the same subscriber
        // twice, which it rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        initialCondition(savedInstanceState == null ? getArguments() : savedInstanceState);
        initialDataSource();
    }

    /**
     * Reads each value only when its key is present, so a missing key keeps the field default
     * (empty builder, false flags); a null bundle leaves every default in place.
     */
    private void initialCondition(@Nullable Bundle bundle)
    {
        if (bundle == null) return;

        if(bundle.containsKey(ObjectUtil.name(SearchConditionBuilder.class)))
        {
            SearchConditionBuilder builder = (SearchConditionBuilder) bundle.getSerializable(ObjectUtil.name(SearchConditionBuilder.class));
            if (builder != null)
            {
                // A new builder is made from the deserialized builder's params and titles instead
                // of keeping the deserialized object itself.
                mConditionBuilder = new SearchConditionBuilder(builder.getParams(), builder.getTitles());
            }
        }

        if(bundle.containsKey(IS_NAP_API_KEY))
        {
            isNapApi = bundle.getBoolean(IS_NAP_API_KEY);
        }

        if(bundle.containsKey(KEY_NEAR_BY))
        {
            isNearBy = bundle.getBoolean(KEY_NEAR_BY);
        }

        if(bundle.containsKey(IS_FROM_GROUP))
        {
            isFromGroup = bundle.getBoolean(IS_FROM_GROUP);
        }
    }

    /**
     * Both data sources receive the builder current at creation; setup() hands over the current
     * builder again before every request.
     */
    private void initialDataSource()
    {
        if (isNapApi)
        {
            mShopListDataSource = new ShopListDataSource(mConditionBuilder);
        }
        else
        {
            mShopListDataSource = new KeywordShopListDataSource(mConditionBuilder);
        }
    }

    /**
     * Starts a count request. The hyphen placeholder is shown first, then the data source gets the
     * current builder, which may be a new instance since the last call, and this fragment as the
     * callback. Every condition change, clear, picker choice and retry ends here.
     */
    private void setup()
    {
        setShopCount(-1);
        mShopListDataSource.setShopConditionBuilder(mConditionBuilder);
        mShopListDataSource.setup(this);
    }

    /**
     * A negative count means the result is not known yet and shows the hyphen string; zero and
     * above are shown as digits. For example, setup() passes -1 while waiting, and a 404 failure
     * passes 0.
     */
    private void setShopCount(int count)
    {
        if (count < 0)
        {
            tvResultCount.setText(R.string.hyphen);
        }
        else
        {
            tvResultCount.setText(String.valueOf(count));
        }
    }

    /**
     * Only binds views and builds pickers here; their values are filled in onViewCreated, because
     * initDisplay needs both views and pickers to exist.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_shop_condition, container, false);
        initialView(view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // isInit is true inside initDisplay and reset only after it, so restoring checkboxes sends
        // no requests; one setup() call then asks for the count of the restored condition.
        initDisplay();
        isInit = false;
        setup();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // Saves the builder as currently edited, including changes not yet searched, under the
        // keys initialCondition reads.
        super.onSaveInstanceState(outState);
        outState.putBoolean(IS_NAP_API_KEY, isNapApi);
        outState.putBoolean(KEY_NEAR_BY, isNearBy);
        outState.putBoolean(IS_FROM_GROUP, isFromGroup);
        outState.putSerializable(ObjectUtil.name(SearchConditionBuilder.class), mConditionBuilder);
    }

    /**
     * Binds views and listeners for the active mode. Nap mode shows the nap checkbox group and
     * binds its boxes. Keyword mode hides the score, count and online rows and binds the keyword
     * group's boxes. Listeners are attached after binding so each field points at the visible box,
     * and both pickers are built at the end for initDisplay.
     */
    private void initialView(View view)
    {
        tvManufacturersModels = (TextView) view.findViewById(R.id.tv_manufacturers_models);
        lnMunicipality = (LinearLayout) view.findViewById(R.id.ln_municipality_section);
        rlMunicipality = (RelativeLayout) view.findViewById(R.id.rl_municipality);
        tvMunicipality = (TextView) view.findViewById(R.id.tv_municipality);

        LinearLayout lnDealerEvaluationTitle = (LinearLayout) view.findViewById(R.id.ln_dealer_evaluation_title);
        RelativeLayout rlDealerEvaluationValue = (RelativeLayout) view.findViewById(R.id.rl_dealer_evaluation_value);
        tvDealerEvaluation = (TextView) view.findViewById(R.id.tv_dealer_evaluation);

        LinearLayout lnReviewCountTitle = (LinearLayout) view.findViewById(R.id.ln_review_count_title);
        RelativeLayout rlReviewCount = (RelativeLayout) view.findViewById(R.id.rl_review_count_value);
        tvReviewCount = (TextView) view.findViewById(R.id.tv_review_count);

        LinearLayout lnNap = (LinearLayout) view.findViewById(R.id.ln_nap);
        LinearLayout ln_goola = (LinearLayout) view.findViewById(R.id.ln_goola);
        LinearLayout lnOnlineTitle = (LinearLayout) view.findViewById(R.id.ln_online_title);
        LinearLayout lnOnlineValue = (LinearLayout) view.findViewById(R.id.ln_online_value);
        // cbOnline is bound in both modes, although its row is hidden in keyword mode, and
        // listener setup and clear() use it without a null check.
        cbOnline = (CheckBox) view.findViewById(R.id.cb_online);

        if(isNapApi)
        {
            lnNap.setVisibility(View.VISIBLE);
            ln_goola.setVisibility(View.GONE);

            cbGooAppraisal = (CheckBox) view.findViewById(R.id.cb_goo_appraisal);
            cbGooPlus = (CheckBox) view.findViewById(R.id.cb_goo_plus);
            cbGooWarranty = (CheckBox) view.findViewById(R.id.cb_goo_warranty);
            cbDealer = (CheckBox) view.findViewById(R.id.cb_dealer);
            cbCampaign = (CheckBox) view.findViewById(R.id.cb_campaign);
            cbLoanProvisional = (CheckBox) view.findViewById(R.id.cb_loan_provisional);
            cbPropertyCoupon = (CheckBox) view.findViewById(R.id.cb_property_coupon);
            cbExcludeDealer = (CheckBox) view.findViewById(R.id.cb_exclude_dealer);
            cbMessage = (CheckBox) view.findViewById(R.id.cb_message_correspondence);
        }
        else
        {
            // Keyword mode has no review score, review count or online filter, so their rows are
            // hidden; the pickers are still built below.
            lnDealerEvaluationTitle.setVisibility(View.GONE);
            rlDealerEvaluationValue.setVisibility(View.GONE);
            lnReviewCountTitle.setVisibility(View.GONE);
            rlReviewCount.setVisibility(View.GONE);
            lnOnlineTitle.setVisibility(View.GONE);
            lnOnlineValue.setVisibility(View.GONE);
            lnNap.setVisibility(View.GONE);
            ln_goola.setVisibility(View.VISIBLE);

            // Keyword-layout boxes have their own ids, which onCheckedChanged maps to the same
            // handlers as the nap ids; this layout has no exclude-dealer box, so cbExcludeDealer
            // stays null.
            cbGooAppraisal = (CheckBox) view.findViewById(R.id.cb_goola_goo_appraisal);
            cbGooWarranty = (CheckBox) view.findViewById(R.id.cb_goola_goo_warranty);
            cbGooPlus = (CheckBox) view.findViewById(R.id.cb_goola_goo_plus);
            cbDealer = (CheckBox) view.findViewById(R.id.cb_goola_dealer);
            cbCampaign = (CheckBox) view.findViewById(R.id.cb_goola_campaign);
            cbLoanProvisional = (CheckBox) view.findViewById(R.id.cb_goola_loan_provisional);
            cbPropertyCoupon = (CheckBox) view.findViewById(R.id.cb_goola_property_coupon);
            cbMessage = (CheckBox) view.findViewById(R.id.cb_goola_message_correspondence);
        }

        tvClear = (TextView) view.findViewById(R.id.tv_clear);
        tvResultCount = (TextView) view.findViewById(R.id.tv_result_count);

        // Whole rows are the click targets; onClick tells them apart by view id.
        view.findViewById(R.id.rl_regions).setOnClickListener(this);
        rlMunicipality.setOnClickListener(this);
        rlDealerEvaluationValue.setOnClickListener(this);
        view.findViewById(R.id.rl_review_count).setOnClickListener(this);
        tvClear.setOnClickListener(this);
        view.findViewById(R.id.rl_search).setOnClickListener(this);

        cbOnline.setOnCheckedChangeListener(this);
        cbGooAppraisal.setOnCheckedChangeListener(this);
        cbGooPlus.setOnCheckedChangeListener(this);
        cbGooWarranty.setOnCheckedChangeListener(this);
        cbDealer.setOnCheckedChangeListener(this);
        cbCampaign.setOnCheckedChangeListener(this);
        cbLoanProvisional.setOnCheckedChangeListener(this);
        cbPropertyCoupon.setOnCheckedChangeListener(this);

        // Null in keyword mode, since only the nap branch binds it.
        if(cbExcludeDealer != null)
            cbExcludeDealer.setOnCheckedChangeListener(this);

        cbMessage.setOnCheckedChangeListener(this);

        // The clear button state is set from the builder as received, before initDisplay changes
        // anything.
        enableFunctionButton();

        initDealerEvaluation();
        initReviewCount();
    }

    /**
     * Pushes mConditionBuilder into the views: region labels, picker positions and labels, and
     * checkbox states. isInit is set first because setChecked fires onCheckedChanged whenever a
     * box's state changes; those calls then update the builder without each starting a request.
     */
    private void initDisplay()
    {
        isInit = true;
        setDisplayManufacturerAndManufacturer();

        // Picker index 0 is the no-setting entry, so a stored score selects its value plus one.
        // For example, a stored minimum of 3 selects index 4, while a missing minimum selects 0.
        int scoreMinIndex = mConditionBuilder.getParams().containsKey(APIParam.SHOP_REVIEW_POINT_MIN.param()) &&
                TextUtils.isDigitsOnly(mConditionBuilder.getParam(APIParam.SHOP_REVIEW_POINT_MIN.param())) ?
                Integer.valueOf(mConditionBuilder.getParam(APIParam.SHOP_REVIEW_POINT_MIN.param())) + 1 :
                0;

        int scoreMaxIndex = mConditionBuilder.getParams().containsKey(APIParam.SHOP_REVIEW_POINT_MAX.param()) &&
                TextUtils.isDigitsOnly(mConditionBuilder.getParam(APIParam.SHOP_REVIEW_POINT_MAX.param())) ?
                Integer.valueOf(mConditionBuilder.getParam(APIParam.SHOP_REVIEW_POINT_MAX.param())) + 1 :
                0;

        // Building the label also writes the builder back from these indexes, so index 4 is stored
        // again as 3 and index 0 removes the bound.
        pkDealerEvaluation.setSelectOptions(scoreMinIndex, scoreMaxIndex);
        setDealerEvaluationCondition(scoreMinIndex, scoreMaxIndex);

        // The review count is stored as the resource text itself, so its position is found by
        // searching the array; without a stored digit-only value the picker and label are left as
        // they are.
        if (mConditionBuilder.getParams().containsKey(APIParam.SHOP_REVIEW_COUNT.param()) &&
                TextUtils.isDigitsOnly(mConditionBuilder.getParam(APIParam.SHOP_REVIEW_COUNT.param())))
        {
            String value = mConditionBuilder.getParam(APIParam.SHOP_REVIEW_COUNT.param());
            List<String> list = Arrays.asList(getResources().getStringArray(R.array.shop_review_count));
            int index = list.indexOf(value);
            pkReviewCount.setSelectOptions(index);
            setReviewCountCondition(index);
        }

        // A box is checked when its key is present; the stored value is not read. Nap mode looks
        // under param() keys. Keyword mode looks under paramGoola() keys and has no online or
        // exclude-dealer box to restore.
        if(isNapApi)
        {
            cbOnline.setChecked(mConditionBuilder.getParams().containsKey(APIParam.SHOP_RESERVE_CLIENT_FLG.param()));
            cbGooAppraisal.setChecked(mConditionBuilder.getParams().containsKey(APIParam.SHOP_GOO_APPRAISAL_FLAG.param()));
            cbGooPlus.setChecked(mConditionBuilder.getParams().containsKey(APIParam.SHOP_GOO_PLUS_FLG.param()));
            cbGooWarranty.setChecked(mConditionBuilder.getParams().containsKey(APIParam.SHOP_GOO_WARRANTY.param()));
            cbDealer.setChecked(mConditionBuilder.getParams().containsKey(APIParam.SHOP_DEALER_FLG.param()));
            cbCampaign.setChecked(mConditionBuilder.getParams().containsKey(APIParam.SHOP_CAMPAIGN_FLAG.param()));
            cbPropertyCoupon.setChecked(mConditionBuilder.getParams().containsKey(APIParam.SHOP_GOO_COUPON_FLAG.param()));
            cbLoanProvisional.setChecked(mConditionBuilder.getParams().containsKey(APIParam.SHOP_ORICO_LOAN_FLG.param()));

            if(cbExcludeDealer != null)
                cbExcludeDealer.setChecked(mConditionBuilder.getParams().containsKey(APIParam.SHOP_DEALER_IGNORE_FLAG.param()));

            cbMessage.setChecked(mConditionBuilder.getParams().containsKey(APIParam.SHOP_MESSENGER_FLG.param()));
        }
        else
        {
            cbGooAppraisal.setChecked(mConditionBuilder.getParams().containsKey(APIParam.SHOP_GOO_APPRAISAL_FLAG.paramGoola()));
            cbGooWarranty.setChecked(mConditionBuilder.getParams().containsKey(APIParam.SHOP_GOO_WARRANTY.paramGoola()));
            cbGooPlus.setChecked(mConditionBuilder.getParams().containsKey(APIParam.SHOP_GOO_PLUS_FLG.paramGoola()));
            cbDealer.setChecked(mConditionBuilder.getParams().containsKey(APIParam.SHOP_DEALER_FLG.paramGoola()));
            cbCampaign.setChecked(mConditionBuilder.getParams().containsKey(APIParam.SHOP_CAMPAIGN_FLAG.paramGoola()));
            cbLoanProvisional.setChecked(mConditionBuilder.getParams().containsKey(APIParam.SHOP_ORICO_LOAN_FLG.paramGoola()));
            cbPropertyCoupon.setChecked(mConditionBuilder.getParams().containsKey(APIParam.SHOP_GOO_COUPON_FLAG.paramGoola()));
            cbMessage.setChecked(mConditionBuilder.getParams().containsKey(APIParam.SHOP_MESSENGER_FLG.paramGoola()));
        }
    }

    /**
     * Refreshes the prefecture and municipality labels from the builder, using black for a chosen
     * value and gray for the placeholder. The municipality section is hidden first and shown again
     * only for a prefecture short of the full list or for a stored municipality. Keyword mode
     * reads the paramGoola() keys.
     */
    private void setDisplayManufacturerAndManufacturer()
    {
        lnMunicipality.setVisibility(View.GONE);
        rlMunicipality.setVisibility(View.GONE);

        String prefKey = APIParam.PREF_CD.param();
        String mupKey = APIParam.MUNICIPALITY_ID.param();

        if(isNapApi)
        {
            // A near-by search in nap mode has no prefecture to show. The placeholder is shown,
            // the municipality section stays hidden, and the method returns before the clear
            // button is re-evaluated.
            if (isNearBy)
            {
                tvManufacturersModels.setText(R.string.shop_condition_please_select);
                tvManufacturersModels.setTextColor(getResources().getColor(R.color.gray));

                return;
            }
        }
        else
        {
            prefKey = APIParam.PREF_CD.paramGoola();
            mupKey = APIParam.MUNICIPALITY_ID.paramGoola();
        }

        String mStr = getString(R.string.shop_condition_please_select);
        if (mConditionBuilder.getParams().containsKey(prefKey))
        {
            // The title map supplies the label and the param map supplies the codes passed to
            // enableMunicipality, so code that sets the prefecture must write both.
            mStr = mConditionBuilder.getTitle(prefKey);
            tvManufacturersModels.setTextColor(getResources().getColor(R.color.black));
            enableMunicipality(mConditionBuilder.getParam(prefKey));
        }
        else
        {
            tvManufacturersModels.setTextColor(getResources().getColor(R.color.gray));
        }
        tvManufacturersModels.setText(mStr);

        String mStr2 = getString(R.string.shop_condition_please_select);
        // A stored municipality shows the section even when the prefecture check above left it
        // hidden, for example when the stored prefecture is the full list.
        if (mConditionBuilder.getParams().containsKey(mupKey))
        {
            lnMunicipality.setVisibility(View.VISIBLE);
            rlMunicipality.setVisibility(View.VISIBLE);

            mStr2 = mConditionBuilder.getTitle(mupKey);
            tvMunicipality.setTextColor(getResources().getColor(R.color.black));
        }
        else
        {
            tvMunicipality.setTextColor(getResources().getColor(R.color.gray));
        }
        tvMunicipality.setText(mStr2);

        enableFunctionButton();
    }

    /**
     * Only ever shows the section; the caller hides it beforehand. The match is exact string
     * equality with the comma-joined codes 1 through 47, the same string setGoolaApiPrefCondition
     * tests to label a national choice.
     */
    private void enableMunicipality(String prefCode)
    {
       // Municipalities are only selectable when not every prefecture is selected
       if(!prefCode.equals("1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23,24,25,26,27,28,29,30,31,32,33,34,35,36,37,38,39,40,41,42,43,44,45,46,47"))
       {
           lnMunicipality.setVisibility(View.VISIBLE);
           rlMunicipality.setVisibility(View.VISIBLE);
       }
    }

    /**
     * Enables the clear button only when the builder holds more than what clear() leaves behind.
     * Nap mode needs at least one entry, or more than one when opened from a group, because the
     * group id survives clear(). For example, a group search holding only its group id has size 1
     * and stays disabled, and one checked box raises it to 2 and enables it.
     */
    private void enableFunctionButton()
    {
        boolean flag = mConditionBuilder.getParams().size() > 0;
        if (isFromGroup)
        {
            flag = mConditionBuilder.getParams().size() > 1;
        }

        // Keyword mode overrides the group rule. It strips the page entry and then needs more than
        // three entries, the count above clear()'s baseline of category, keyword and query.
        if(!isNapApi)
        {
            // This reassignment is why setup() passes mConditionBuilder to the data source again
            // before each request.
            mConditionBuilder = removePageParameter(mConditionBuilder);
            flag = mConditionBuilder.getParams().size() > 3;
        }

        tvClear.setEnabled(flag);
    }

    @Override
    public void onClick(View v)
    {
        // Taps are dropped whenever OneClickUtil.isClickEvent() returns false.
        if (!OneClickUtil.isClickEvent()) return;

        switch (v.getId())
        {
            case R.id.rl_regions:
            {
                region();
                break;
            }
            case R.id.rl_municipality:
            {
                // The municipality screen gets the current builder and mode; its choice comes back
                // to the ShopConditionCarEvent subscriber.
                Transit.with(mActivity.getSupportFragmentManager(), R.id.fragment_container)
                        .shopCityFromShopCondition(mConditionBuilder, isNapApi)
                        .commit();
                break;
            }
            case R.id.rl_dealer_evaluation_value:
            {
                openDealerEvaluation();
                break;
            }
            case R.id.rl_review_count:
            {
                openReviewCount();
                break;
            }
            case R.id.tv_clear:
            {
                // clear() empties the builder and views first, then setup() requests the count for
                // what remains.
                clear();
                setup();
                break;
            }
            case R.id.rl_search:
            {
                search();
                break;
            }
        }
    }

    /**
     * A near-by condition is not based on a prefecture, so the prefecture screen gets a fresh
     * empty builder instead of the current one. Its answer arrives in onConditionPref, which
     * clears isNearBy.
     */
    private void region()
    {
        if (isNearBy)
        {
            Transit.with(mActivity.getSupportFragmentManager(), R.id.fragment_container)
                    .shopConditionPref(SearchConditionHelper.create())
                    .commit();
        }
        else
        {
            Transit.with(mActivity.getSupportFragmentManager(), R.id.fragment_container)
                    .shopConditionPref(mConditionBuilder)
                    .commit();
        }
    }

    /**
     * Unregisters first so no later region event changes this builder after it is handed off;
     * onDestroy checks registration, so no second unregister happens. Analytics are sent from the
     * final builder. Group searches then go to the shop detail tab. Other searches go to the shop
     * list along with the near-by flag.
     */
    private void search()
    {
        if(EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);

        sendGAEvents(mConditionBuilder);

        if (!isFromGroup)
        {
            popFragment(mActivity.getSupportFragmentManager(), ShopListFragment.class);
            ShopConditionEvent event = new ShopConditionEvent(mConditionBuilder);
            event.setNearBy(isNearBy);
            EventBus.getDefault().post(event);
        }
        else
        {
            popFragment(mActivity.getSupportFragmentManager(), ShopDetailTabFragment.class);
            ShopDetailTabEvent.SHOP_GROUP.builder(mConditionBuilder).send();
        }
    }

    /**
     * Sends one search-button event named for the current mode, then one event for each stored
     * picker value and each present checkbox key.
     */
    private void sendGAEvents(SearchConditionBuilder builder)
    {
        if(isNapApi)
        {
            GAHelper.sendEvent_DMP(getContext(), "client_search_condition", "SP_btnSearch", "SearchCond", "bottom", null, null);
        }
        else
        {
            GAHelper.sendEvent_DMP(getContext(), "client_keyword_search_condition", "SP_btnSearch", "SearchCond", "bottom", null, null);
        }

        // Picker values are always looked up under the nap key, and sendGAForPicker always uses
        // the nap screen name, even in keyword mode.
        sendGAForPicker(builder, APIParam.SHOP_REVIEW_POINT_MIN,    "ND_ReviewPoint_min-%s");
        sendGAForPicker(builder, APIParam.SHOP_REVIEW_POINT_MAX,    "ND_ReviewPoint_max-%s");
        sendGAForPicker(builder, APIParam.SHOP_REVIEW_COUNT,        "ND_ReviewCount-%s");

        sendGAForCheckbox(builder, APIParam.SHOP_RESERVE_CLIENT_FLG,   "ND_OnlineReserve");
        sendGAForCheckbox(builder, APIParam.SHOP_GOO_APPRAISAL_FLAG,   "ND_GooApprisal");
        sendGAForCheckbox(builder, APIParam.SHOP_GOO_PLUS_FLG,         "ND_GooPlus");
        sendGAForCheckbox(builder, APIParam.SHOP_GOO_WARRANTY,         "ND_GooWarranty");
        sendGAForCheckbox(builder, APIParam.SHOP_DEALER_FLG,           "ND_Dealer");
        sendGAForCheckbox(builder, APIParam.SHOP_CAMPAIGN_FLAG,        "ND_Campaign");
        sendGAForCheckbox(builder, APIParam.SHOP_ORICO_LOAN_FLG,       "ND_OricoLoan");
        sendGAForCheckbox(builder, APIParam.SHOP_GOO_COUPON_FLAG,      "ND_GooCoupon");
        sendGAForCheckbox(builder, APIParam.SHOP_DEALER_IGNORE_FLAG,   "ND_IgnoreDealer");
        sendGAForCheckbox(builder, APIParam.SHOP_MESSENGER_FLG,        "ND_Message");
    }

    /**
     * Fills the %s in msg with the stored value; for example, a stored minimum of 3 gives
     * ND_ReviewPoint_min-3. Nothing is sent when the key is absent.
     */
    private void sendGAForPicker(SearchConditionBuilder searchBuilder, APIParam apiParam, String msg)
    {
        String POINT_MIN = apiParam.param();

        if(searchBuilder.getParams().containsKey(POINT_MIN))
        {
            msg = String.format(Locale.JAPAN, msg, searchBuilder.getParam(POINT_MIN));
            GAHelper.sendEvent_DMP(getContext(), "client_search_condition", msg, "SearchCond", "particulars", null, null);
        }
    }

    /**
     * Uses the key and screen name of the current mode, so an event goes out only when the box's
     * key for that mode is present.
     */
    private void sendGAForCheckbox(SearchConditionBuilder searchBuilder, APIParam apiParam, String msg)
    {
        String screenName = "client_search_condition";

        String key = apiParam.param();
        if(!isNapApi)
        {
            key = apiParam.paramGoola();
            screenName = "client_keyword_search_condition";
        }

        if (searchBuilder.getParams().containsKey(key))
        {
            GAHelper.sendEvent_DMP(getContext(), screenName, msg, "SearchCond", "particulars", null, null);
        }
    }

    /**
     * Resets the condition to the baseline this mode keeps. It then resets picker positions,
     * labels and checkboxes. Each box that actually changes state fires onCheckedChanged, which
     * runs enableFunctionButton and, because isInit is false here, setup(). onClick then calls
     * setup() once more.
     */
    private void clear()
    {
        if(isNapApi)
        {
            // The group id is read before the maps are emptied and is handed to
            // keepGroupIdCondition, which restores it only for group searches.
            String groupId = mConditionBuilder.getParam(APIParam.GROUP_ID);

            mConditionBuilder.getParams().clear();
            mConditionBuilder.getTitles().clear();

            keepGroupIdCondition(groupId);
        }
        else
        {
            // Keyword and query are copied to local maps before clearing, with their values used
            // as their titles too.
            Map<String, String> params = new HashMap<>();
            Map<String, String> titles = new HashMap<>();
            String kKey = APIParam.KEYWORD.param();
            String tKey = APIParam.QUERY.param();
            params.put(kKey, mConditionBuilder.getParam(APIParam.KEYWORD));
            params.put(tKey, mConditionBuilder.getParam(APIParam.QUERY));
            titles.put(kKey, mConditionBuilder.getParam(APIParam.KEYWORD));
            titles.put(tKey, mConditionBuilder.getParam(APIParam.QUERY));

            mConditionBuilder.getTitles().clear();
            mConditionBuilder.getParams().clear();

            // The CLI category is put back along with the keyword and query, forming the baseline
            // enableFunctionButton does not count as clearable.
            mConditionBuilder.category("CLI", "CLI");
            mConditionBuilder.getParams().putAll(params);
            mConditionBuilder.getTitles().putAll(titles);
        }

        // Only picker positions and labels are reset here; the score and count keys are already
        // gone from the builder.
        if (pkDealerEvaluation != null)
        {
            pkDealerEvaluation.setSelectOptions(0,0);
            tvDealerEvaluation.setTextColor(getResources().getColor(R.color.gray));
            tvDealerEvaluation.setText(R.string.no_setting);
        }

        if (pkReviewCount != null)
        {
            pkReviewCount.setSelectOptions(0);
            tvReviewCount.setTextColor(getResources().getColor(R.color.gray));
            tvReviewCount.setText(R.string.no_setting);
        }

        cbOnline.setChecked(false);
        cbGooAppraisal.setChecked(false);
        cbGooPlus.setChecked(false);

        if(cbGooWarranty != null)
            cbGooWarranty.setChecked(false);

        cbDealer.setChecked(false);
        cbCampaign.setChecked(false);
        cbLoanProvisional.setChecked(false);
        cbPropertyCoupon.setChecked(false);

        if(cbExcludeDealer != null)
            cbExcludeDealer.setChecked(false);

        cbMessage.setChecked(false);
        // Labels refresh last, once the builder holds its cleared state.
        setDisplayManufacturerAndManufacturer();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConditionPref(ShopConditionPrefListEvent event)
    {
        // Choosing a region replaces a near-by search, so the flag is cleared before the new
        // prefecture is merged and displayed.
        isNearBy = false;
        setNewConditions(event.getBuilder());
    }

    /**
     * Merges a ShopConditionCarEvent's builder the same way as a prefecture result, but leaves
     * isNearBy as it is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConditionCity(ShopConditionCarEvent event)
    {
        setNewConditions(event.getBuilder());
    }

    /**
     * Puts back the group id saved by clear(), with the APIParam itself as its title, only for
     * group searches; otherwise the id stays dropped.
     */
    private void keepGroupIdCondition(String groupId)
    {
        if (isFromGroup)
        {
            mConditionBuilder.putTitle(APIParam.GROUP_ID, APIParam.GROUP_ID);
            mConditionBuilder.putValue(APIParam.GROUP_ID, groupId);
        }
    }

    /**
     * Subscribers run on the main thread whenever an event is posted while this fragment is
     * registered. The update needs resources and views, so it is skipped when the fragment is not
     * attached. The prefecture is merged before the municipality, then labels are redrawn and a
     * recount starts.
     */
    private void setNewConditions(SearchConditionBuilder builder)
    {
        if (!isAdded()) return;

        setPrefCondition(builder);
        setMunicipality(builder);
        setDisplayManufacturerAndManufacturer();
        setup();
    }

    /**
     * Merges only the prefecture from the incoming builder. If the incoming builder has no
     * prefecture under either key, any stored prefecture is dropped under both keys in both maps.
     * Otherwise the value is copied in the form the current mode uses.
     */
    private void setPrefCondition(SearchConditionBuilder builder)
    {
        if(!builder.getParams().containsKey(APIParam.PREF_CD.param())
                && !builder.getParams().containsKey(APIParam.PREF_CD.paramGoola()))
        {
            mConditionBuilder.getParams().remove(APIParam.PREF_CD.param());
            mConditionBuilder.getParams().remove(APIParam.PREF_CD.paramGoola());
            mConditionBuilder.getTitles().remove(APIParam.PREF_CD.param());
            mConditionBuilder.getTitles().remove(APIParam.PREF_CD.paramGoola());
        }
        else if(isNapApi)
        {
            setNapApiPrefCondition(builder);
        }
        else
        {
            setGoolaApiPrefCondition(builder);
        }
    }

    private void setNapApiPrefCondition(SearchConditionBuilder builder)
    {
        // Nap mode copies title and value unchanged under the nap key.
        mConditionBuilder.putTitle(APIParam.PREF_CD, builder.getTitle(APIParam.PREF_CD));
        mConditionBuilder.putValue(APIParam.PREF_CD, builder.getParam(APIParam.PREF_CD));
    }

    /**
     * Keyword mode keeps the prefecture only under the paramGoola() key. Title and value come from
     * the nap key when it is non-empty and from the goola key otherwise, so a builder from either
     * kind of screen works. The nap param is then removed so only one value remains.
     */
    private void setGoolaApiPrefCondition(SearchConditionBuilder builder)
    {
        String key = APIParam.PREF_CD.paramGoola();
        String title = StringUtil.isEmpty(builder.getTitle(APIParam.PREF_CD)) ?
                builder.getTitle(APIParam.PREF_CD.paramGoola()) :
                builder.getTitle(APIParam.PREF_CD.param());
        String value = StringUtil.isEmpty(builder.getParam(APIParam.PREF_CD.param())) ?
                builder.getParam(APIParam.PREF_CD.paramGoola()) :
                builder.getParam(APIParam.PREF_CD.param());

        // The full list of codes 1 to 47 gets the national label instead of the incoming title.
        if(value.equalsIgnoreCase("1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23,24,25,26,27,28,29,30,31,32,33,34,35,36,37,38,39,40,41,42,43,44,45,46,47"))
            mConditionBuilder.getTitles().put(key, getString(R.string.national));
        else
            mConditionBuilder.getTitles().put(key, title);

        mConditionBuilder.getParams().put(key, value);
        mConditionBuilder.getParams().remove(APIParam.PREF_CD.param());
    }

    /**
     * Merges the municipality the same way setPrefCondition merges the prefecture. An incoming
     * value of all, under either key, clears any stored municipality in both maps and redraws the
     * labels.
     */
    private void setMunicipality(SearchConditionBuilder builder)
    {
        if (builder.municipalityIdValue().equalsIgnoreCase("all") ||
                builder.getParam(APIParam.MUNICIPALITY_ID.paramGoola()).equalsIgnoreCase("all"))
        {
            mConditionBuilder.getParams().remove(APIParam.MUNICIPALITY_ID.param());
            mConditionBuilder.getParams().remove(APIParam.MUNICIPALITY_ID.paramGoola());
            mConditionBuilder.getTitles().remove(APIParam.MUNICIPALITY_ID.param());
            mConditionBuilder.getTitles().remove(APIParam.MUNICIPALITY_ID.paramGoola());

            setDisplayManufacturerAndManufacturer();
        }
        else
        {
            // No incoming municipality under either key also clears the stored one, so picking a
            // new prefecture without a municipality drops the old municipality.
            if(!builder.getParams().containsKey(APIParam.MUNICIPALITY_ID.param())
                    && !builder.getParams().containsKey(APIParam.MUNICIPALITY_ID.paramGoola()))
            {
                mConditionBuilder.getParams().remove(APIParam.MUNICIPALITY_ID.param());
                mConditionBuilder.getParams().remove(APIParam.MUNICIPALITY_ID.paramGoola());
                mConditionBuilder.getTitles().remove(APIParam.MUNICIPALITY_ID.param());
                mConditionBuilder.getTitles().remove(APIParam.MUNICIPALITY_ID.paramGoola());
            }
            else if(isNapApi)
            {
                mConditionBuilder.putTitle(APIParam.MUNICIPALITY_ID, builder.getTitle(APIParam.MUNICIPALITY_ID));
                mConditionBuilder.putValue(APIParam.MUNICIPALITY_ID, builder.getParam(APIParam.MUNICIPALITY_ID));
            }
            else
            {
                // As with the prefecture, keyword mode keeps one entry under the goola key and
                // takes the nap-key value when it is non-empty.
                String key = APIParam.MUNICIPALITY_ID.paramGoola();
                String title = StringUtil.isEmpty(builder.getTitle(APIParam.MUNICIPALITY_ID)) ?
                        builder.getTitle(APIParam.MUNICIPALITY_ID.paramGoola()) :
                        builder.getTitle(APIParam.MUNICIPALITY_ID.param());
                String value = StringUtil.isEmpty(builder.getParam(APIParam.MUNICIPALITY_ID.param())) ?
                        builder.getParam(APIParam.MUNICIPALITY_ID.paramGoola()) :
                        builder.getParam(APIParam.MUNICIPALITY_ID.param());

                mConditionBuilder.getTitles().put(key, title);
                mConditionBuilder.getParams().put(key, value);
                mConditionBuilder.getParams().remove(APIParam.MUNICIPALITY_ID.param());
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // Each feature has one handler for both its nap and keyword ids, so the handler serves
        // whichever box initialView bound; the online and exclude-dealer boxes only have nap ids.
        switch (buttonView.getId())
        {
            case R.id.cb_online:
            {
                checkOnline(isChecked);
                break;
            }
            case R.id.cb_goo_appraisal:
            case R.id.cb_goola_goo_appraisal:
            {
                checkGooAppraisal(isChecked);
                break;
            }
            case R.id.cb_goo_plus:
            case R.id.cb_goola_goo_plus:
            {
                checkGooPlus(isChecked);
                break;
            }
            case R.id.cb_goo_warranty:
            case R.id.cb_goola_goo_warranty:
            {
                checkGooWarranty(isChecked);
                break;
            }
            case R.id.cb_dealer:
            case R.id.cb_goola_dealer:
            {
                checkDealer(isChecked);
                break;
            }
            case R.id.cb_campaign:
            case R.id.cb_goola_campaign:
            {
                checkCampaign(isChecked);
                break;
            }
            case R.id.cb_loan_provisional:
            case R.id.cb_goola_loan_provisional:
            {
                checkLoanProvisional(isChecked);
                break;
            }
            case R.id.cb_property_coupon:
            case R.id.cb_goola_property_coupon:
            {
                checkPropertyCoupon(isChecked);
                break;
            }
            case R.id.cb_exclude_dealer:
            {
                checkExcludeDealer(isChecked);
                break;
            }
            case R.id.cb_message_correspondence:
            case R.id.cb_goola_message_correspondence:
            {
                checkMessageCorrespondence(isChecked);
                break;
            }

        }

        // The clear button is re-evaluated after every change, but a count request starts only
        // outside initDisplay.
        enableFunctionButton();

        if (isInit) return;
        setup();
    }

    /**
     * Uses only the nap key. An empty title is written on every change, checked or not, and
     * unchecking goes through removeApiParam.
     */
    private void checkOnline(boolean isChecked)
    {
        mConditionBuilder.putTitle(APIParam.SHOP_RESERVE_CLIENT_FLG, "");
        if (isChecked)
        {
            mConditionBuilder.putValue(APIParam.SHOP_RESERVE_CLIENT_FLG, true);
        }
        else
        {
            mConditionBuilder.removeApiParam(APIParam.SHOP_RESERVE_CLIENT_FLG);
        }
    }

    /**
     * Checking writes an empty title. Nap mode then calls putValue(true) under the nap key, while
     * keyword mode puts the APIParam's first goola value straight into params under the goola key.
     * Unchecking removes the param under both keys, which covers either mode; the title entry is
     * left in place.
     */
    private void checkGooAppraisal(boolean isChecked)
    {

        if (isChecked)
        {
            mConditionBuilder.putTitle(APIParam.SHOP_GOO_APPRAISAL_FLAG, "");

            if(isNapApi)
            {
                mConditionBuilder.putValue(APIParam.SHOP_GOO_APPRAISAL_FLAG, true);
            }
            else
            {
                String key = APIParam.SHOP_GOO_APPRAISAL_FLAG.paramGoola();
                String value = APIParam.SHOP_GOO_APPRAISAL_FLAG.getAPIValue()[0].getGoolaValue();
                mConditionBuilder.getParams().put(key, value);
            }
        }
        else
        {
            mConditionBuilder.getParams().remove(APIParam.SHOP_GOO_APPRAISAL_FLAG.param());
            mConditionBuilder.getParams().remove(APIParam.SHOP_GOO_APPRAISAL_FLAG.paramGoola());
        }
    }

    /**
     * Same pattern as checkGooAppraisal, except that the empty title is written only in nap mode.
     */
    private void checkGooPlus(boolean isChecked)
    {
        if (isChecked)
        {
            if (isNapApi)
            {
                mConditionBuilder.putTitle(APIParam.SHOP_GOO_PLUS_FLG, "");
                mConditionBuilder.putValue(APIParam.SHOP_GOO_PLUS_FLG, true);
            }
            else
            {
                String key = APIParam.SHOP_GOO_PLUS_FLG.paramGoola();
                String value = APIParam.SHOP_GOO_PLUS_FLG.getAPIValue()[0].getGoolaValue();
                mConditionBuilder.getParams().put(key, value);
            }
        }
        else
        {
            mConditionBuilder.getParams().remove(APIParam.SHOP_GOO_PLUS_FLG.param());
            mConditionBuilder.getParams().remove(APIParam.SHOP_GOO_PLUS_FLG.paramGoola());
        }
    }

    /**
     * Same checked and unchecked handling as checkGooAppraisal, for the warranty key.
     */
    private void checkGooWarranty(boolean isChecked)
    {
        if (isChecked)
        {
            mConditionBuilder.putTitle(APIParam.SHOP_GOO_WARRANTY, "");

            if(isNapApi)
            {
                mConditionBuilder.putValue(APIParam.SHOP_GOO_WARRANTY, true);
            }
            else
            {
                String key = APIParam.SHOP_GOO_WARRANTY.paramGoola();
                String value = APIParam.SHOP_GOO_WARRANTY.getAPIValue()[0].getGoolaValue();
                mConditionBuilder.getParams().put(key, value);
            }
        }
        else
        {
            mConditionBuilder.getParams().remove(APIParam.SHOP_GOO_WARRANTY.param());
            mConditionBuilder.getParams().remove(APIParam.SHOP_GOO_WARRANTY.paramGoola());
        }
    }

    /**
     * Same checked and unchecked handling as checkGooAppraisal, for the dealer key.
     */
    private void checkDealer(boolean isChecked)
    {
        if (isChecked)
        {
            mConditionBuilder.putTitle(APIParam.SHOP_DEALER_FLG, "");

            if(isNapApi)
            {
                mConditionBuilder.putValue(APIParam.SHOP_DEALER_FLG, true);
            }
            else
            {
                String key = APIParam.SHOP_DEALER_FLG.paramGoola();
                String value = APIParam.SHOP_DEALER_FLG.getAPIValue()[0].getGoolaValue();
                mConditionBuilder.getParams().put(key, value);
            }

        }
        else
        {
            mConditionBuilder.getParams().remove(APIParam.SHOP_DEALER_FLG.param());
            mConditionBuilder.getParams().remove(APIParam.SHOP_DEALER_FLG.paramGoola());
        }
    }

    /**
     * Same checked and unchecked handling as checkGooAppraisal, for the campaign key.
     */
    private void checkCampaign(boolean isChecked)
    {
        if (isChecked)
        {
            mConditionBuilder.putTitle(APIParam.SHOP_CAMPAIGN_FLAG, "");

            if(isNapApi)
            {
                mConditionBuilder.putValue(APIParam.SHOP_CAMPAIGN_FLAG, true);
            }
            else
            {
                String key = APIParam.SHOP_CAMPAIGN_FLAG.paramGoola();
                String value = APIParam.SHOP_CAMPAIGN_FLAG.getAPIValue()[0].getGoolaValue();
                mConditionBuilder.getParams().put(key, value);
            }
        }
        else
        {
            mConditionBuilder.getParams().remove(APIParam.SHOP_CAMPAIGN_FLAG.param());
            mConditionBuilder.getParams().remove(APIParam.SHOP_CAMPAIGN_FLAG.paramGoola());
        }
    }

    /**
     * Same checked and unchecked handling as checkGooAppraisal, for the loan key.
     */
    private void checkLoanProvisional(boolean isChecked)
    {
        if (isChecked)
        {
            mConditionBuilder.putTitle(APIParam.SHOP_ORICO_LOAN_FLG, "");
            if(isNapApi)
            {
                mConditionBuilder.putValue(APIParam.SHOP_ORICO_LOAN_FLG, true);
            }
            else
            {
                String key = APIParam.SHOP_ORICO_LOAN_FLG.paramGoola();
                String value = APIParam.SHOP_ORICO_LOAN_FLG.getAPIValue()[0].getGoolaValue();
                mConditionBuilder.getParams().put(key, value);
            }

        }
        else
        {
            mConditionBuilder.getParams().remove(APIParam.SHOP_ORICO_LOAN_FLG.param());
            mConditionBuilder.getParams().remove(APIParam.SHOP_ORICO_LOAN_FLG.paramGoola());
        }
    }

    /**
     * Same checked and unchecked handling as checkGooAppraisal, for the coupon key.
     */
    private void checkPropertyCoupon(boolean isChecked)
    {
        if (isChecked)
        {
            mConditionBuilder.putTitle(APIParam.SHOP_GOO_COUPON_FLAG, "");
            if(isNapApi)
            {
                mConditionBuilder.putValue(APIParam.SHOP_GOO_COUPON_FLAG, true);
            }
            else
            {
                String key = APIParam.SHOP_GOO_COUPON_FLAG.paramGoola();
                String value = APIParam.SHOP_GOO_COUPON_FLAG.getAPIValue()[0].getGoolaValue();
                mConditionBuilder.getParams().put(key, value);
            }

        }
        else
        {
            mConditionBuilder.getParams().remove(APIParam.SHOP_GOO_COUPON_FLAG.param());
            mConditionBuilder.getParams().remove(APIParam.SHOP_GOO_COUPON_FLAG.paramGoola());
        }
    }

    /**
     * The exclude-dealer box exists only in the nap layout, so only the nap key is written;
     * unchecking goes through removeApiParam.
     */
    private void checkExcludeDealer(boolean isChecked)
    {
        if (isChecked)
        {
            mConditionBuilder.putTitle(APIParam.SHOP_DEALER_IGNORE_FLAG, "");
            mConditionBuilder.putValue(APIParam.SHOP_DEALER_IGNORE_FLAG, true);
        }
        else
        {
            mConditionBuilder.removeApiParam(APIParam.SHOP_DEALER_IGNORE_FLAG);
        }
    }

    /**
     * Same checked and unchecked handling as checkGooAppraisal, for the messenger key.
     */
    private void checkMessageCorrespondence(boolean isChecked)
    {
        if (isChecked)
        {
            mConditionBuilder.putTitle(APIParam.SHOP_MESSENGER_FLG, "");
            if(isNapApi)
            {
                mConditionBuilder.putValue(APIParam.SHOP_MESSENGER_FLG, true);
            }
            else
            {
                String key = APIParam.SHOP_MESSENGER_FLG.paramGoola();
                String value = APIParam.SHOP_MESSENGER_FLG.getAPIValue()[0].getGoolaValue();
                mConditionBuilder.getParams().put(key, value);
            }

        }
        else
        {
            mConditionBuilder.getParams().remove(APIParam.SHOP_MESSENGER_FLG.param());
            mConditionBuilder.getParams().remove(APIParam.SHOP_MESSENGER_FLG.paramGoola());
        }
    }

    @Override
    public void onDestroy()
    {
        // Unregisters here when search() has not already done so, so a destroyed fragment receives
        // no more region events.
        if(EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    /**
     * Re-reads the stored score range each time the picker opens, with the same index-plus-one
     * rule as initDisplay, so the wheels match the builder after clear() or a cancelled edit. A
     * choice is applied by the callback set up in initDealerEvaluation.
     */
    private void openDealerEvaluation()
    {
        initDealerEvaluation();

        int scoreMinIndex = mConditionBuilder.getParams().containsKey(APIParam.SHOP_REVIEW_POINT_MIN.param()) &&
                TextUtils.isDigitsOnly(mConditionBuilder.getParam(APIParam.SHOP_REVIEW_POINT_MIN.param())) ?
                Integer.valueOf(mConditionBuilder.getParam(APIParam.SHOP_REVIEW_POINT_MIN.param())) + 1 : 0;
        int scoreMaxIndex = mConditionBuilder.getParams().containsKey(APIParam.SHOP_REVIEW_POINT_MAX.param()) &&
                TextUtils.isDigitsOnly(mConditionBuilder.getParam(APIParam.SHOP_REVIEW_POINT_MAX.param())) ?
                Integer.valueOf(mConditionBuilder.getParam(APIParam.SHOP_REVIEW_POINT_MAX.param())) + 1 : 0;

        pkDealerEvaluation.setSelectOptions(scoreMinIndex, scoreMaxIndex);
        pkDealerEvaluation.show();
    }

    /**
     * Builds the two-wheel score picker once. Both wheels list the shop_review_rate entries, with
     * index 0 meaning no setting. On submit, the chosen indexes go to setDealerEvaluationCondition
     * and a recount starts. The dialog is restyled as a full-width sheet at the bottom with a
     * slide animation and a light dim.
     */
    private void initDealerEvaluation()
    {
        if (pkDealerEvaluation == null)
        {
            List<String> scoreList = new ArrayList<>();
            List<String> scoreList2 = new ArrayList<>();
            reviewRateResources = getResources().getStringArray(R.array.shop_review_rate);

            // Two separate lists are filled from the same array, one per wheel, so minimum and
            // maximum offer the same choices.
            Collections.addAll(scoreList, reviewRateResources);
            Collections.addAll(scoreList2, reviewRateResources);

            pkDealerEvaluation = new OptionsPickerBuilder(mActivity, (options1, option2, options3, view) ->
            {
                // options1 is the minimum wheel index and option2 the maximum wheel index.
                setDealerEvaluationCondition(options1, option2);
                setup();

            }).setSubmitText(getString(R.string.done))
                    .setCancelText(getString(R.string.cancel))
                    .setTextXOffset(5, 5, 0)
                    .setTitleText("")
                    .setContentTextSize(28)
                    .setSubCalSize(14)
                    .isDialog(true)
                    .setSubmitColor(Color.BLUE)
                    .setCancelColor(Color.BLUE)
                    .setContentTextSize(18).build();


            // Styling is skipped when no dialog or no window is returned.
            Dialog mDialog = pkDealerEvaluation.getDialog();

            if (mDialog != null)
            {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);

                params.leftMargin = 0;
                params.rightMargin = 0;
                pkDealerEvaluation.getDialogContainerLayout().setLayoutParams(params);
                Window dialogWindow = mDialog.getWindow();

                if (dialogWindow != null)
                {
                    dialogWindow.setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);
                    dialogWindow.setGravity(Gravity.BOTTOM);
                    dialogWindow.setDimAmount(0.1f);
                }
            }

            // setNPicker gives non-linked wheels, so the minimum and maximum are chosen
            // independently of each other.
            pkDealerEvaluation.setNPicker(scoreList, scoreList2, null);
        }
    }

    /**
     * Index 0 removes that bound; any other index is stored minus one as both title and value. The
     * label joins the two ends with the equivalent string, using no_setting for an open end, and
     * shows the gray no-setting label when both ends are open. For example, min 0 and max 3 store
     * only a maximum of 2 and show no_setting, equivalent, then reviewRateResources[3].
     */
    private void setDealerEvaluationCondition(int minIndex, int maxIndex)
    {
        if (minIndex == 0)
        {
            mConditionBuilder.removeApiParam(APIParam.SHOP_REVIEW_POINT_MIN);
        }
        else
        {
            mConditionBuilder.putTitle(APIParam.SHOP_REVIEW_POINT_MIN, String.valueOf(minIndex - 1));
            mConditionBuilder.putValue(APIParam.SHOP_REVIEW_POINT_MIN, String.valueOf(minIndex - 1));
        }

        if (maxIndex == 0)
        {
            mConditionBuilder.removeApiParam(APIParam.SHOP_REVIEW_POINT_MAX);
        }
        else
        {
            mConditionBuilder.putTitle(APIParam.SHOP_REVIEW_POINT_MAX, String.valueOf(maxIndex - 1));
            mConditionBuilder.putValue(APIParam.SHOP_REVIEW_POINT_MAX, String.valueOf(maxIndex - 1));
        }

        if (minIndex == 0)
        {
            if (maxIndex == 0)
            {
                tvDealerEvaluation.setTextColor(getResources().getColor(R.color.gray));
                tvDealerEvaluation.setText(R.string.no_setting);
            }
            else
            {
                tvDealerEvaluation.setTextColor(getResources().getColor(R.color.black2));
                String str = getString(R.string.no_setting) + getString(R.string.equivalent) + reviewRateResources[maxIndex];
                tvDealerEvaluation.setText(str);
            }
        }
        else
        {
            if (maxIndex == 0)
            {
                tvDealerEvaluation.setTextColor(getResources().getColor(R.color.black2));
                String str = reviewRateResources[minIndex] + getString(R.string.equivalent) + getString(R.string.no_setting);
                tvDealerEvaluation.setText(str);
            }
            else
            {
                tvDealerEvaluation.setTextColor(getResources().getColor(R.color.black2));
                String str = reviewRateResources[minIndex] + getString(R.string.equivalent) + reviewRateResources[maxIndex];
                tvDealerEvaluation.setText(str);
            }
        }

        enableFunctionButton();
    }
    /**
     * Places the picker on the stored count by finding its text in reviewCountResources, then
     * shows it; the callback in initReviewCount applies the choice.
     */
    private void openReviewCount()
    {
        initReviewCount();

        if (mConditionBuilder.getParams().containsKey(APIParam.SHOP_REVIEW_COUNT.param()) &&
                TextUtils.isDigitsOnly(mConditionBuilder.getParam(APIParam.SHOP_REVIEW_COUNT.param())))
        {
            String value = mConditionBuilder.getParam(APIParam.SHOP_REVIEW_COUNT.param());
            List<String> list = Arrays.asList(reviewCountResources);
            int index = list.indexOf(value);
            pkReviewCount.setSelectOptions(index);
        }

        pkReviewCount.show();
    }

    /**
     * Builds the single-wheel count picker once from shop_review_count, with index 0 meaning no
     * setting. It uses the same bottom-sheet styling as the score picker, and submit stores the
     * choice and starts a recount.
     */
    private void initReviewCount()
    {
        if (pkReviewCount == null)
        {
            List<String> scoreList = new ArrayList<>();
            reviewCountResources = getResources().getStringArray(R.array.shop_review_count);
            Collections.addAll(scoreList, reviewCountResources);

            pkReviewCount = new OptionsPickerBuilder(mActivity, (options1, option2, options3, view) ->
            {
                // Only the first wheel index is used; the other callback arguments belong to
                // wheels this picker does not have.
                setReviewCountCondition(options1);
                setup();
            }).setSubmitText(getString(R.string.done))
                    .setCancelText(getString(R.string.cancel))
                    .setTitleText("")
                    .setSubCalSize(14)
                    .isDialog(true)
                    .setSubmitColor(Color.BLUE)
                    .setCancelColor(Color.BLUE)
                    .setContentTextSize(18)
                    .build();


            Dialog mDialog = pkReviewCount.getDialog();

            if (mDialog != null)
            {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
                params.leftMargin = 0;
                params.rightMargin = 0;
                pkReviewCount.getDialogContainerLayout().setLayoutParams(params);
                Window dialogWindow = mDialog.getWindow();

                if (dialogWindow != null)
                {
                    dialogWindow.setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);
                    dialogWindow.setGravity(Gravity.BOTTOM);
                    dialogWindow.setDimAmount(0.1f);
                }
            }

            pkReviewCount.setPicker(scoreList);
        }
    }



    /**
     * Unlike the score, the count is stored as the array text itself, as both title and value,
     * which is why the pickers locate it with indexOf. For example, index 2 stores and shows
     * reviewCountResources[2], while index 0 removes the key and shows the gray no-setting label.
     */
    private void setReviewCountCondition(int index)
    {
        if (index == 0)
        {
            mConditionBuilder.removeApiParam(APIParam.SHOP_REVIEW_COUNT);
        }
        else
        {
            mConditionBuilder.putTitle(APIParam.SHOP_REVIEW_COUNT, reviewCountResources[index]);
            mConditionBuilder.putValue(APIParam.SHOP_REVIEW_COUNT, reviewCountResources[index]);
        }

        if (index == 0)
        {
            tvReviewCount.setTextColor(getResources().getColor(R.color.gray));
            tvReviewCount.setText(R.string.no_setting);
        }
        else
        {
            tvReviewCount.setTextColor(getResources().getColor(R.color.black2));
            tvReviewCount.setText(reviewCountResources[index]);
        }

        enableFunctionButton();
    }

    @Override
    public void onSuccess(Success success)
    {
        // Replies that isMyConnection does not claim for this data source are ignored; a matching
        // reply shows the data source's total count.
        if (mShopListDataSource == null ||
                !(mShopListDataSource.isMyConnection(success))) return;

        setShopCount(mShopListDataSource.getTotalCount());
    }

    @Override
    public void onFailure(Failure failure)
    {
        // Failures of other connections are ignored. A Jsoup HttpStatusException with status 404
        // shows a count of zero, and any other failure offers a retry.
        if (mShopListDataSource == null ||
                !(mShopListDataSource.isMyConnection(failure))) return;

        Exception err = failure.getException();

        // 404 means no shop matches the condition
        if (err instanceof HttpStatusException &&
                ((HttpStatusException) err).getStatusCode() == 404)
        {
            setShopCount(0);
        }
        else
        {
            showRetryDialog();
        }
    }

    private void showRetryDialog()
    {
        // Retry runs setup() again with the current builder. The other button leaves this screen,
        // checking mActivity first because the fragment may be detached by then.
        ConnectorAlert.RETRY.show(mActivity, (dialog, which) -> setup(),
                (dialog, i) ->
                {
                    if (mActivity != null)
                    {
                        popFragment(mActivity.getSupportFragmentManager());
                    }
                });
    }
}
