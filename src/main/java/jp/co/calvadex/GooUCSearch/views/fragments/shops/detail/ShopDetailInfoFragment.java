/*
 * Builds the shop detail information page inside a vertical scroll view: an image pager with
 * badges, contact and free-call buttons, and sections for shop info, staff, homepage, payment,
 * cancellation, company, test drive, campaigns and coupons, plus a reservation calendar. The shop
 * model arrives through the fragment arguments and is read in onViewCreated, which wraps it in
 * ShopDetailViewModel and runs updateView to fill every section. For shops that take reservations,
 * setOnlineView requests per-day availability through ReserveConditionDataController and keeps the
 * results in mClientData and mOnlineBusinessTalkData. initialCalendarMonthData then draws a
 * horizontally scrolling calendar, seven days wide, for the kind held in mReservationStatus.
 * Picking a day requests its time slots, and the reserve button builds a reservation URL from the
 * chosen kind, day and time. Cell width, scroll offset and the fetched day lists survive
 * recreation through the saved instance state.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.shops.detail;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.teldarel.framework.utilitys.LogUtil;
import com.teldarel.framework.utilitys.ObjectUtil;
import com.teldarel.framework.utilitys.StringUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import jp.co.calvadex.GooUCSearch.AppConst;
import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.enums.ReproEvent;
import jp.co.calvadex.GooUCSearch.enums.ReproProperty;
import jp.co.calvadex.GooUCSearch.enums.StockReserveKind;
import jp.co.calvadex.GooUCSearch.models.PromotionalModel;
import jp.co.calvadex.GooUCSearch.models.ReserveStatusDayinfo;
import jp.co.calvadex.GooUCSearch.models.ReserveTimeInfo;
import jp.co.calvadex.GooUCSearch.models.api.ReserveClientCampaign;
import jp.co.calvadex.GooUCSearch.models.api.ShopDetailModel;
import jp.co.calvadex.GooUCSearch.old.controller.ReserveConditionDataController;
import jp.co.calvadex.GooUCSearch.old.network.RequestGetCacheDataListener;
import jp.co.calvadex.GooUCSearch.reservation.AllRequestReserveFinishListener;
import jp.co.calvadex.GooUCSearch.reservation.OnlineReservationUrlBuilder;
import jp.co.calvadex.GooUCSearch.util.CallHelper;
import jp.co.calvadex.GooUCSearch.util.CcidManager;
import jp.co.calvadex.GooUCSearch.util.ConnectivityUtil;
import jp.co.calvadex.GooUCSearch.util.DisplayUtils;
import jp.co.calvadex.GooUCSearch.util.GAHelper;
import jp.co.calvadex.GooUCSearch.util.GooEventUtil;
import jp.co.calvadex.GooUCSearch.util.OneClickUtil;
import jp.co.calvadex.GooUCSearch.util.PicassoUtil;
import jp.co.calvadex.GooUCSearch.util.ReproUtil;
import jp.co.calvadex.GooUCSearch.util.TranslateAnimationUtil;
import jp.co.calvadex.GooUCSearch.views.fragments.BaseFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.Transit;
import jp.co.calvadex.GooUCSearch.views.librarys.FullHeightListView;
import jp.co.calvadex.GooUCSearch.views.librarys.ObservableScrollView;
import jp.co.calvadex.GooUCSearch.views.librarys.ObserverHorizontalScrollView;
import jp.co.calvadex.GooUCSearch.views.librarys.ReserveClientCampaignAdapter;
import jp.co.calvadex.GooUCSearch.views.pageindicator.CirclePageIndicator;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements the horizontal scroll listener so the reservation calendar reports its offset
 * straight to onScrollChanged, which keeps the month label in step.
 */
public class ShopDetailInfoFragment extends BaseFragment implements ObserverHorizontalScrollView.ScrollViewListener {

    /**
     * Icon side length in density-independent units; addShopIcon multiplies it by the display
     * density to get pixels, so at a density of 3.0 each icon cell is 120 px square.
     */
    private static final int ICON_SIZE = 40;

    private ShopInfoViewPager mViewPager;
    private CirclePageIndicator mIndicator;
    private ObservableScrollView mScrollView;
    private PromotionalModel mAdModels;
    private View mContactView;
    private TranslateAnimationUtil mTranslateAnimationUtil;
    /**
     * True only from the moment setOnlineView enables the reservation section until the first
     * initialCalendarMonthData run finishes. While it is true, the radio group listener does not
     * redraw the calendar, so the programmatic setChecked in setListenerRadioGroupReserve does not
     * try to build a calendar before any day data exist.
     */
    private boolean misFirstDisp = false;
    /**
     * Holds the coupon detail popup; showShopCoupon replaces it with a new window on every call,
     * and the close button dismisses whichever window the field holds at that moment.
     */
    private PopupWindow mCouponWindow;

    /**
     * Shop data deserialized from the arguments in onViewCreated and read by almost every section;
     * its online-business-talk flag is set in place once online availability is found.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    public ShopDetailModel mShopDetailModel;
    /**
     * Display-side wrapper around mShopDetailModel that supplies the formatted strings and flags
     * the sections show.
     */
    private ShopDetailViewModel mShopDetailViewModel;
    /**
     * Runs the availability and time-slot requests; created on demand and set to null in
     * onDestroy, so callbacks arriving afterwards can tell the fragment is gone.
     */
    @Nullable
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    public ReserveConditionDataController mReserveConditionDataController;

    // 出店予約・オンライン商談予約
    private StockReserveKind mReservationStatus = StockReserveKind.ComingToStore;
    // ローカルモデル
    private ReserveStatusDayinfo mSelectDayinfo;
    /**
     * Time picked in the spinner; null while the prompt at position 0 is selected or before any
     * day is picked, and only a non-empty value goes into the reservation URL.
     */
    private String mSelectReservationTime;
    /**
     * Kept in a field so the one-shot width measurement can remove itself from the view tree
     * observer after its first call.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener;
    /**
     * Pixel width of one calendar day, one seventh of the calendar scroll view width; 0 means not
     * yet measured. It is saved only when non-zero, so a restore without it measures again.
     */
    private int mCellWidth = 0;
    /**
     * Last vertical offset reported by the contact bar scroll listener; setUserVisibleHint uses it
     * to decide whether the bar shows, and it is saved across recreation.
     */
    private int mScrollY = 0;

    /**
     * In-store reservation days; null until fetched or restored, and a non-empty restored list
     * lets setOnlineView skip the network request.
     */
    @Nullable
    private ArrayList<ReserveStatusDayinfo> mClientData;
    /**
     * Online business talk days; filled only when the controller returns a non-empty list or a
     * saved list is restored.
     */
    @Nullable
    private ArrayList<ReserveStatusDayinfo> mOnlineBusinessTalkData;

    /**
     * Bundle keys for the values written in onSaveInstanceState and read back in onViewCreated.
     */
    private static final String KEY_CELL_CALENDAR_WIDTH = "KEY_CELL_CALENDAR_WIDTH";
    private static final String KEY_SAVE_SCROLL_Y = "KEY_SAVE_SCROLL_Y";
    private static final String KEY_SAVE_CLIENT_RESERVE_DATA = "KEY_SAVE_CLIENT_RESERVE_DATA";
    private static final String KEY_SAVE_ONLINE_BUSINESS_TALK_RESERVE_DATA = "KEY_SAVE_ONLINE_BUSINESS_TALK_RESERVE_DATA";

    /**
     * Stores the model as a Serializable under a key derived from its class by ObjectUtil.name;
     * onViewCreated reads it back with the same key, so the two must stay in step.
     */
    public static ShopDetailInfoFragment newInstance(ShopDetailModel model) {
        Bundle arg = new Bundle();
        arg.putSerializable(ObjectUtil.name(ShopDetailModel.class), model);
        ShopDetailInfoFragment fragment = new ShopDetailInfoFragment();
        fragment.setArguments(arg);
        return fragment;
    }

    /**
     * The platform recreates fragments through this no-argument constructor, so all input must
     * travel in the arguments bundle that newInstance sets.
     */
    public ShopDetailInfoFragment() {
    }

    /**
     * Only inflates the layout and keeps the pager, indicator and scroll view. Content is filled
     * later in onViewCreated, once getView() returns this layout.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop_detail_info, container, false);

        mViewPager = (ShopInfoViewPager) view.findViewById(R.id.view_pager);
        mIndicator = (CirclePageIndicator) view.findViewById(R.id.indicator);

        mScrollView = (ObservableScrollView) view.findViewById(R.id.scrollview);
		return view;
    }

    /**
     * The contact bar is part of the activity layout, not this fragment's, so it is looked up
     * through mActivity. The scroll listener that slides it in and out is attached only when
     * hasContact is true.
     */
    public void showHideContact() {
        mContactView = mActivity.findViewById(R.id.ln_contact);
        mTranslateAnimationUtil = new TranslateAnimationUtil(mContactView);

        if (hasContact()) {
            mScrollView.setOnScrollViewListener(new ObservableScrollView.ScrollViewListener() {
                @Override
                public void onScrollStart(int scrollY) {
                    // The offset is stored so setUserVisibleHint can restore the bar state when
                    // this page becomes visible again.
                    mScrollY = scrollY;
                    mTranslateAnimationUtil.showView();
                }

                @Override
                public void onScrollEnd(int scrollY) {
                    mScrollY = scrollY;
                    // The bar hides again only when scrolling stops at the very top, an offset of
                    // 0 or less; stopping anywhere lower leaves it shown.
                    if (scrollY <= 0) {
                        mTranslateAnimationUtil.hideView();
                    }
                }

                @Override
                public void onScrollChanged(ObservableScrollView view, int x, int y, int oldx, int oldy) {
                }
            });
        }
    }

    /**
     * True when the messenger flag is set or CallHelper accepts the shop's call-note number for
     * free calling.
     */
    private boolean hasContact() {
        return mShopDetailModel.isMessengerFlg() || CallHelper.canFreeCall(mShopDetailModel.getCallnoteNumber());
    }

    /**
     * Restores state before reading the arguments, so mClientData is already set when updateView
     * reaches setOnlineView. That lets setOnlineView redraw from the saved list instead of
     * requesting it again. Without a model in the arguments, no section is filled.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (savedInstanceState != null) {
            // getInt returns 0 for a missing key, which makes setOnlineView measure the cell width
            // again; a missing list comes back null, which triggers a fresh availability request.
            mCellWidth = savedInstanceState.getInt(KEY_CELL_CALENDAR_WIDTH);
            mScrollY = savedInstanceState.getInt(KEY_SAVE_SCROLL_Y);
            mClientData = savedInstanceState.getParcelableArrayList(KEY_SAVE_CLIENT_RESERVE_DATA);
            mOnlineBusinessTalkData = savedInstanceState.getParcelableArrayList(KEY_SAVE_ONLINE_BUSINESS_TALK_RESERVE_DATA);
        }

        Bundle args = getArguments();
        if (args != null && args.containsKey(ObjectUtil.name(ShopDetailModel.class))) {
            mShopDetailModel = (ShopDetailModel) args.getSerializable(ObjectUtil.name(ShopDetailModel.class));
            mShopDetailViewModel = new ShopDetailViewModel(getContext(), mShopDetailModel);
            updateView();
        }

    }

    /**
     * Runs when this page is shown or hidden in a pager. Before showHideContact has run, the
     * contact view is null and nothing happens. On becoming visible, the bar is hidden at the top
     * (mScrollY 0 or less) and shown when scrolled down, matching what the scroll listener would
     * have left.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (mScrollView == null || mContactView == null) {
            return;
        }
        if (isVisibleToUser && mTranslateAnimationUtil != null) {
            if (mScrollY <= 0) {
                mTranslateAnimationUtil.hideView();
            } else {
                mTranslateAnimationUtil.showView();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Skipping a zero width leaves the key absent, so the restored value is 0 again and the
        // width is measured after layout.
        if (mCellWidth != 0) {
            outState.putInt(KEY_CELL_CALENDAR_WIDTH, mCellWidth);
        }
        outState.putInt(KEY_SAVE_SCROLL_Y, mScrollY);
        // Null or empty lists are not saved; after restore the field is null and setOnlineView
        // requests the data again.
        if (mClientData != null && !mClientData.isEmpty()) {
            outState.putParcelableArrayList(KEY_SAVE_CLIENT_RESERVE_DATA, mClientData);
        }
        if (mOnlineBusinessTalkData != null && !mOnlineBusinessTalkData.isEmpty()) {
            outState.putParcelableArrayList(KEY_SAVE_ONLINE_BUSINESS_TALK_RESERVE_DATA, mOnlineBusinessTalkData);
        }
    }

    /**
     * Keeps the promotional data for any later createTop run and, when it is non-null, rebuilds
     * the top area at once so the promotions join the image pager.
     */
    public void setAdModels(PromotionalModel adModels) {
        mAdModels = adModels;
        if (adModels != null) {
            createTop(getView());
        }
    }

    /**
     * Fills every section in a fixed order from the view model and returns when no view exists
     * yet; showHideContact runs last.
     */
    private void updateView() {
        View view = getView();
        if (view == null) {
            return;
        }

        createTop(view);
        setFreeCallButton(view);
        setOnlineView(view);
        createShopInfo(view);
        createStaffInfo(view);
        createShopHomepage(view);
        createPayment(view);
        createCancel(view);
        createCompany(view);
        createTestDrive(view);
        createReserveClientCampaign(view); // 出店予約キャンペーン

        createCoupon(view);

        createCampaign(view);

        showHideContact();
    }

    /**
     * Builds a new pager adapter on each call from the large shop images and their captions,
     * adding promotional entries when mAdModels is set, then binds the indicator to the inner
     * pager. Badge visibility comes from four model and view model flags. Runs from both
     * updateView and setAdModels, which is why addMovieButton guards against adding its button
     * twice.
     */
    private void createTop(View v) {
        ArrayList<String> images =  mShopDetailViewModel.getShopImageLarge();
        List<String> detailText = mShopDetailViewModel.getDetailText();
        ShopImagePagerAdapter adapter = new ShopImagePagerAdapter(getContext(), images, detailText);
        if(mAdModels != null) {
            adapter.addPromotionalDatas(mAdModels.getData());
        }
        mViewPager.setAdapter(adapter);
        mIndicator.setViewPager(mViewPager.getPager());
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // nothing
            }
        });

        // Each badge on the pager is driven by one flag: appraisal and warranty from the model,
        // dealer and loan from the view model.
        mViewPager.setVisibleGooAppraisal(mShopDetailModel.isAppraisalShopFlg());
        mViewPager.setVisibleGooWarranty(mShopDetailModel.isWarrantyShopFlg());
        mViewPager.setVisibleDealer(mShopDetailViewModel.isDealerFlg());
        mViewPager.setVisibleOricoLoan(mShopDetailViewModel.isOricoLoanFlg());

        addMovieButton(v);

        TextView name = (TextView) v.findViewById(R.id.tv_shopname);
        name.setText(mShopDetailViewModel.getShopName());

        float averagePoint = mShopDetailViewModel.getReviewAveragePoint();
        TextView average = (TextView) v.findViewById(R.id.tv_average_point);
        // Locale.ENGLISH keeps a dot as the decimal separator whatever the device locale; with one
        // decimal place, an average of 3.86 shows as 3.9.
        average.setText(String.format(Locale.ENGLISH, "%.1f", averagePoint));

        TextView stockCount = (TextView) v.findViewById(R.id.tv_stock_quantity);
        stockCount.setText(mShopDetailViewModel.getStockQuantity());

        TextView reviewCount = (TextView) v.findViewById(R.id.tv_review_post_count);
        reviewCount.setText(String.valueOf(mShopDetailViewModel.getReviewCount()));

        View lnWriteReview = v.findViewById(R.id.ln_to_write_review);
        lnWriteReview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OneClickUtil.isClickEvent gates repeated taps, and a tap does nothing once the
                // fragment has lost its activity.
                if(!OneClickUtil.isClickEvent() || mActivity == null) {
                    return;
                }

                transitWriteUserReview();
            }
        });

    }

    /**
     * 動画ボタンを作成
     * @param v
     */
    private void addMovieButton(View v) {
        // Without a movie URL, the movie container is left as it is and no button is made.
        if (StringUtil.isEmpty(mShopDetailViewModel.getMovieUrl())) {
            return;
        }

        LinearLayout box = (LinearLayout) v.findViewById(R.id.ll_movie_container);
        // The button is tagged with its URL, so finding a view with that tag means an earlier
        // createTop call already added it and a duplicate is not inflated.
        View btnView = box.findViewWithTag(mShopDetailViewModel.getMovieUrl());
        if (btnView != null) {
            return;
        }
        box.setVisibility(View.VISIBLE);

        View view = LayoutInflater.from(mActivity).inflate(R.layout.movie_item, box, false);
        Button button = (Button) view.findViewById(R.id.movie_btn_text);
        button.setTag(mShopDetailViewModel.getMovieUrl());
        button.setText(R.string.shop_detail_movie);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!OneClickUtil.isClickEvent() || mActivity == null) {
                    return;
                }

                // The analytics event is sent before the URL check, so a tap is recorded even when
                // no movie opens.
                GAHelper.sendEvent_DMP(getContext(), "client_spread", "SP_btnMovie", "client", "detail", null, mShopDetailModel.getClientId());

                // The URL is read back from the tapped button's tag rather than from the model,
                // and passed as a one-item list starting at index 0.
                String url = (String) v.getTag();
                if (url == null || StringUtil.isEmpty(url)) {
                    return;
                }
                ArrayList<String> movieUrls = new ArrayList<>();
                movieUrls.add(url);
                GooEventUtil.transitMovie(mActivity, movieUrls, 0);
            }
        });

        box.addView(view);
    }

    /**
     * Both the free-call button and its help button are wired only when CallHelper.canFreeCall
     * accepts the model; otherwise both are hidden.
     */
    private void setFreeCallButton(View view) {
        View freeCall = view.findViewById(R.id.detail_free_call);
        View helpCallButton = view.findViewById(R.id.help_call);

        // フリーコールの有無
        if (CallHelper.canFreeCall(mShopDetailModel)) {
            freeCall.setOnClickListener(v -> {
                if (mActivity == null) {
                    return;
                }
                CallHelper.showConfirmFreeCallDialog(mActivity, mShopDetailModel);
                GAHelper.sendEvent_DMP(mActivity, "client_spread", "SP_btnCallNote", "client", "common_header", "", mShopDetailModel.getClientId());
            });
            // フリーコールを使った電話の方法ボタン
            helpCallButton.setOnClickListener(v -> {
                try {
                    // The help address constant is URL-decoded as UTF-8 before it opens in the
                    // in-app web view; the encoding exception is only logged.
                    String url = URLDecoder.decode(AppConst.FREE_CALL_HELP, "UTF-8");
                    Transit.with(mActivity.getSupportFragmentManager(), R.id.fragment_container).webView(url, true).commit();
                } catch (UnsupportedEncodingException e) {
                    LogUtil.e(e);
                }
            });
        } else {
            freeCall.setVisibility(View.GONE);
            helpCallButton.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the shop info section and hides the icon guide link first; setIconGuide shows the link
     * again only when at least one icon was placed. The map button posts ShopDetailTabType.MAP on
     * the default EventBus instead of navigating from here.
     */
    private void createShopInfo(View view) {
        view.findViewById(R.id.ll_section_shopinfo).setVisibility(View.VISIBLE);
        view.findViewById(R.id.tv_shopdetail_icons).setVisibility(View.GONE);
        View shopInfo = view.findViewById(R.id.ll_shopinfo_group);
        shopInfo.setVisibility(View.VISIBLE);

        TextView zip = (TextView) shopInfo.findViewById(R.id.tv_shop_zip);
        zip.setText(mShopDetailViewModel.getZip());
        TextView address = (TextView) shopInfo.findViewById(R.id.tv_shop_addr);
        address.setText(mShopDetailViewModel.getAddress());
        TextView tel = (TextView) shopInfo.findViewById(R.id.tv_shop_tel);
        tel.setText(mShopDetailViewModel.getTel());
        TextView fax = (TextView) shopInfo.findViewById(R.id.tv_shop_fax);
        fax.setText(mShopDetailViewModel.getFax());
        TextView businessHours = (TextView) shopInfo.findViewById(R.id.tv_shop_business_hours);
        businessHours.setText(mShopDetailViewModel.getShopHours());
        TextView regularHoliday = (TextView) shopInfo.findViewById(R.id.tv_shop_regular_holiday);
        regularHoliday.setText(mShopDetailViewModel.getShopClosed());

        String icon = mShopDetailViewModel.getShopInfoIcon();
        // アイコンを表示
        if (!StringUtil.isEmpty(icon)) {
            // Icon rows are built only when the view model has a non-empty icon string, so without
            // icons the guide link stays hidden.
            addShopIcon(view);
        }

        View map = view.findViewById(R.id.btn_shop_detail_map);
        map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!OneClickUtil.isClickEvent() || mActivity == null) {
                    return;
                }

                GAHelper.sendEvent_DMP(getContext(), "client_spread", "SP_btnMap", "client", "detail", null, mShopDetailModel.getClientId());

                EventBus.getDefault().post(ShopDetailTabType.MAP);
            }
        });

    }

    /**
     * Splits the slash-separated icon codes, skips those in removeIcon, and lays the rest out in
     * horizontal rows of totalIcon each. Example: a 1080 px window, a 32 px margin and density 3.0
     * give viewWidth 1016, iconWidth 120 and totalIcon 8, so the ninth kept icon starts a second
     * row. A row joins the parent only when the next row begins; the last row is passed to
     * setIconGuide.
     */
    private void addShopIcon(View view) {
        List<String> removeIcon = Arrays.asList("210", "211", "212");

        LinearLayout parent = (LinearLayout) view.findViewById(R.id.icon_image_layout);

        String icon = mShopDetailViewModel.getShopInfoIcon();
        List<String> iconArray = new ArrayList<>(Arrays.asList(icon.split("/")));

        Resources r = this.getResources();
        int windowWidth = DisplayUtils.getWidthPixels(getActivity());
        float density = r.getDisplayMetrics().density;
        int margin = (int) r.getDimension(R.dimen.common_margin);

        int viewWidth = windowWidth - (margin * 2);
        int iconWidth = (int) (ICON_SIZE * density);
        int totalIcon = viewWidth / iconWidth;
        int index = 0;

        LinearLayout childLinearLayout = createLinearLayout();
        for (String iconNumber : iconArray) {
            // Codes listed in removeIcon are never drawn and do not count toward a row.
            if (removeIcon.contains(iconNumber)) {
                continue;
            }

            // index counts kept icons only; once it reaches a multiple of totalIcon, the full row
            // is attached and a new one started before the next icon is added.
            if (index != 0 && index % totalIcon == 0) {
                LinearLayout.LayoutParams childLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                parent.addView(childLinearLayout, childLayout);
                childLinearLayout = createLinearLayout();
            }

            index++;
            addIconImageView(childLinearLayout, iconNumber, iconWidth);
        }

        setIconGuide(view, parent, childLinearLayout, iconWidth);
    }

    @NonNull
    private LinearLayout createLinearLayout() {
        LinearLayout layout = new LinearLayout(mActivity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);

        return layout;
    }

    /**
     * The icon code is put into the URL format constant and loaded asynchronously into a square
     * view of iconSize pixels with 10 px padding, a loading placeholder and an error image.
     */
    private void addIconImageView(@NonNull LinearLayout linear, String iconUrl, int iconSize) {
        ImageView iv = new ImageView(mActivity);
        iv.setPadding(10, 10, 10, 10);

        iconUrl = String.format(AppConst.SHOP_ICON_IMGURL_FORMAT, iconUrl);
        linear.addView(iv, new LinearLayout.LayoutParams(iconSize, iconSize));

        PicassoUtil.load(iconUrl, iv, R.drawable.now_loading, R.drawable.white_80px);
    }

    /**
     * Attaches the final row built by addShopIcon. When earlier full rows exist, the final row
     * gets the first row's width, its icon count times iconWidth (8 × 120 = 960 px in the
     * example), so it matches the rows above. With a single row, that row is added at full width.
     * When no icon was placed at all, the icon area and the guide link are hidden.
     */
    private void setIconGuide(View view, LinearLayout parent, LinearLayout childLinearLayout, int iconWidth) {
        TextView ivIconGuide = (TextView) view.findViewById(R.id.tv_shopdetail_icons);
        if (parent.getChildCount() > 0 || childLinearLayout.getChildCount() > 0) {
            View v = parent.getChildAt(0);
            if (v != null) {
                int widthDp;
                ViewGroup vg = (ViewGroup) v;
                // The first row holds a full totalIcon icons whenever more than one row exists, so
                // this width equals a full row.
                widthDp = vg.getChildCount() * iconWidth;
                LinearLayout.LayoutParams childLayout = new LinearLayout.LayoutParams(widthDp, LinearLayout.LayoutParams.WRAP_CONTENT);
                parent.addView(childLinearLayout, childLayout);
                parent.setVisibility(View.VISIBLE);
            } else {
                LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                parent.addView(childLinearLayout, p);
            }
            ivIconGuide.setVisibility(View.VISIBLE);
        } else {
            parent.setVisibility(View.GONE);
            ivIconGuide.setVisibility(View.GONE);
        }
        // The listener is attached even when the link is hidden; it only opens the icon guide
        // page.
        ivIconGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                transitIconGuide();
            }
        });
    }

    /**
     * Shows the staff section and fills a non-nested vertical list when the view model has staff
     * entries; otherwise the section is hidden.
     */
    private void createStaffInfo(View view) {
        view.findViewById(R.id.ll_section_staff).setVisibility(View.VISIBLE);

        if (!mShopDetailViewModel.getStaffViewModels().isEmpty()) {
            RecyclerView rv = (RecyclerView) view.findViewById(R.id.rc_staff);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rv.setNestedScrollingEnabled(false); // ScrollViewなのでRecyclerViewが入れ子になるのを防ぐ
            rv.setLayoutManager(layoutManager);
            rv.setAdapter(new ShopDetailStaffAdapter(mShopDetailModel.getStaff()));
        } else {
            view.findViewById(R.id.ll_section_staff).setVisibility(View.GONE);
        }
    }

    /**
     * Only a non-empty homepage URL makes the section visible; the photo falls back to the
     * no-photo image when its URL is empty and also when loading fails.
     */
    private void createShopHomepage(View view) {
        String url = mShopDetailViewModel.getHpUrl();
        if (!StringUtil.isEmpty(url)) {
            View group = view.findViewById(R.id.ll_homepage_group);
            View section = view.findViewById(R.id.ll_section_homepage);

            ImageView img = (ImageView) view.findViewById(R.id.img_shop_homepage);
            TextView link = (TextView) group.findViewById(R.id.tv_homepage_link);
            TextView text = (TextView) group.findViewById(R.id.tv_shop_homepage);

            group.setVisibility(View.VISIBLE);
            section.setVisibility(View.VISIBLE);

            String homepageUrl = mShopDetailViewModel.getHpPhotoUrl();
            if (!StringUtil.isEmpty(homepageUrl)) {
                PicassoUtil.load(homepageUrl, img, R.drawable.now_loading, R.drawable.nophotoshop);
            } else {
                img.setImageResource(R.drawable.nophotoshop);
            }
            link.setText(url);
            text.setText(mShopDetailViewModel.getHpComment());
        }
    }

    /**
     * The payment section is made visible when either the payment text or the loan text is
     * non-empty; each text view is filled only from its own non-empty value.
     */
    private void createPayment(View view) {
        String payment = mShopDetailViewModel.getPayment();
        String load = mShopDetailViewModel.getLoan();

        View group = view.findViewById(R.id.ll_section_payment);
        TextView paymentView = (TextView) group.findViewById(R.id.tv_payment);
        TextView loanView = (TextView) group.findViewById(R.id.tv_loan);

        if (!StringUtil.isEmpty(payment)) {
            paymentView.setText(payment);
            group.setVisibility(View.VISIBLE);
        }
        if (!StringUtil.isEmpty(load)) {
            loanView.setText(load);
            group.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The cancellation section is shown and filled only when the view model has cancellation text.
     */
    private void createCancel(View view) {
        String cancel = mShopDetailViewModel.getCancel();
        if (!StringUtil.isEmpty(cancel)) {
            View group = view.findViewById(R.id.ll_section_about_cancel);
            group.setVisibility(View.VISIBLE);

            TextView cancelView = (TextView) view.findViewById(R.id.tv_abount_cancel);
            cancelView.setText(cancel);
        }
    }

    /**
     * Fills the company fields without changing visibility; trade name, address, telephone and fax
     * reuse the same view model values as the shop info section.
     */
    private void createCompany(View view) {
        View group = view.findViewById(R.id.ll_company_group);
        View section= view.findViewById(R.id.ll_section_company);

        TextView tradeName = (TextView) group.findViewById(R.id.tv_trade_name);
        tradeName.setText(mShopDetailViewModel.getShopName());

        TextView address = (TextView) group.findViewById(R.id.tv_company_addr);
        address.setText(mShopDetailViewModel.getAddress());

        TextView tel = (TextView) group.findViewById(R.id.tv_company_tel);
        tel.setText(mShopDetailViewModel.getTel());

        TextView fax = (TextView) group.findViewById(R.id.tv_company_fax);
        fax.setText(mShopDetailViewModel.getFax());

        TextView business = (TextView) group.findViewById(R.id.tv_company_business);
        business.setText(mShopDetailViewModel.getBusinessDescription());

        TextView antiquaryPermissionNumber = (TextView) group.findViewById(R.id.tv_antiquary_permission_num);
        antiquaryPermissionNumber.setText(mShopDetailViewModel.getSecondhandDealerNumber());

        TextView memberOrganizations = (TextView) group.findViewById(R.id.tv_member_organizations);
        memberOrganizations.setText(mShopDetailViewModel.getMemberOrganization());
    }

    /**
     * The layout may lack this row, so a null lookup is skipped. The row shows only when the
     * model's test-drive flag is set, and a tap records an analytics event before opening the
     * test-drive page outside the app.
     */
    private void createTestDrive(View view) {
        View ln_detail_to_test_drive = view.findViewById(R.id.ln_to_test_drive);
        if(ln_detail_to_test_drive != null) {
            if (mShopDetailModel.isTestDriverFlg()) {
                ln_detail_to_test_drive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(!OneClickUtil.isClickEvent() || mActivity == null) {
                            return;
                        }

                        ReproUtil.track(ReproEvent.CheckTDrive);

                        transitTDrive();
                    }
                });
                ln_detail_to_test_drive.setVisibility(View.VISIBLE);
            } else {
                ln_detail_to_test_drive.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A null campaign list leaves the list view untouched, while an empty list still gets an
     * adapter; the list view is made non-focusable before the adapter is set.
     */
    private void createReserveClientCampaign(View view) {
        List<ReserveClientCampaign> campaigns = mShopDetailModel.getReserveClientCampaigns();
        if (campaigns == null) {
            return;
        }

        ReserveClientCampaignAdapter adapter = new ReserveClientCampaignAdapter(view.getContext(), campaigns);

        FullHeightListView listView = (FullHeightListView) view.findViewById(R.id.lv_reserve_campaign);
        listView.setFocusable(false);
        listView.setAdapter(adapter);
    }

    /**
     * When the coupon flag is set, shows the coupon summary and wires its detail button to
     * showShopCoupon; otherwise both coupon views are hidden.
     */
    private void createCoupon(View view) {
        if (mShopDetailViewModel.isCouponFlg()) {
            view.findViewById(R.id.ll_section_coupon).setVisibility(View.VISIBLE);
            View group = view.findViewById(R.id.ll_shop_coupon_group);
            group.setVisibility(View.VISIBLE);
            String name = mShopDetailViewModel.getCouponName();
            String title = mShopDetailViewModel.getCouponTitle();
            String term = mShopDetailViewModel.getCouponTerm();

            TextView couponName = (TextView) group.findViewById(R.id.tv_goopon_title);
            couponName.setText(name);
            TextView couponTitle = (TextView) group.findViewById(R.id.tv_goopon_text);
            couponTitle.setText(title);
            TextView couponTerm = (TextView) view.findViewById(R.id.tv_goopon_term);
            // An empty term shows the R.string.nashi text instead of a blank field.
            if (StringUtil.isEmpty(term)) {
                couponTerm.setText(R.string.nashi);
            } else {
                couponTerm.setText(term);
            }

            view.findViewById(R.id.btn_goopon_detail).setOnClickListener(v -> showShopCoupon());
        } else {
            view.findViewById(R.id.ll_section_coupon).setVisibility(View.GONE);
            view.findViewById(R.id.ll_shop_coupon_group).setVisibility(View.GONE);
        }
    }

    /**
     * Inflates a new popup layout on every call and fills name, title, term, text and image. The
     * size is the screen size minus fixed pixel margins, so a 1080 × 1920 screen gives a 980 ×
     * 1620 popup centered over this fragment's view. With a background set and outside touches
     * enabled, a tap outside the popup also dismisses it.
     */
    public void showShopCoupon() {
        String name = mShopDetailViewModel.getCouponName();
        String title = mShopDetailViewModel.getCouponTitle();
        String text = mShopDetailViewModel.getCouponText();
        String term = mShopDetailViewModel.getCouponTerm();
        String imageUrl = mShopDetailViewModel.getCouponImage();


        View layout = mActivity.getLayoutInflater().inflate(R.layout.popup_coupon_detail, null);
        TextView tvName = (TextView) layout.findViewById(R.id.tv_coupon_name);
        tvName.setText(name);
        TextView tvTitle = (TextView) layout.findViewById(R.id.tv_coupon_title);
        tvTitle.setText(title);
        TextView tvTerm = (TextView) layout.findViewById(R.id.tv_coupon_term);
        tvTerm.setText(term);
        TextView tvText = (TextView) layout.findViewById(R.id.tv_coupon_text);
        tvText.setText(text);

        ImageView img = (ImageView) layout.findViewById(R.id.image_coupon);
        PicassoUtil.load(imageUrl, img, R.drawable.now_loading, R.drawable.nophotoshop);

        ImageButton closeButton = (ImageButton) layout.findViewById(R.id.btn_close);
        closeButton.setOnClickListener(v -> {
            // Checks the field at tap time, so it acts on the popup created by the most recent
            // showShopCoupon call.
            if(mCouponWindow.isShowing()){
                mCouponWindow.dismiss();
            }
        });

        //popup画面のサイズ設定
        int windowWidth = (int) DisplayUtils.getWidthPixels(getActivity());
        int windowHeight = (int) DisplayUtils.getHeightPixels(getActivity());
        int popupWidth = windowWidth - 100;
        int popupHeight = windowHeight - 300;

        mCouponWindow = new PopupWindow(layout, popupWidth, popupHeight, true);
        mCouponWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.translucent_background));
        mCouponWindow.setOutsideTouchable(true);
        mCouponWindow.showAtLocation(getView() , Gravity.CENTER, 0, 0);
    }

    /**
     * Shows only the first campaign view model; the section stays untouched when there are none.
     */
    private void createCampaign(View view) {
        if (mShopDetailViewModel.getCampaignViewModels().isEmpty()) {
            return;
        }

        List<ShopDetailCampaignViewModel> campaigns = mShopDetailViewModel.getCampaignViewModels();
        int campaignCount = campaigns.size();

        if (campaignCount <= 0) {
            return;
        }

        View group = view.findViewById(R.id.ll_section_campaign);
        group.setVisibility(View.VISIBLE);
        View campaign = view.findViewById(R.id.ll_shop_campaign_group);
        campaign.setVisibility(View.VISIBLE);

        ShopDetailCampaignViewModel camp = campaigns.get(0);

        ImageView image = (ImageView) campaign.findViewById(R.id.img_shop_campaign);
        TextView header = (TextView) campaign.findViewById(R.id.tv_campaign_header);
        TextView term = (TextView) campaign.findViewById(R.id.tv_campaign_term);
        TextView title = (TextView) campaign.findViewById(R.id.tv_campaign_title);
        TextView text = (TextView) campaign.findViewById(R.id.tv_campaign_text);

        header.setText(camp.getHeader());
        term.setText(camp.getTerm());

        String titleValue = camp.getTitle();
        title.setText(titleValue);
        // A title or text equal to "-" is hidden rather than shown as a lone dash.
        title.setVisibility("-".equals(titleValue) ? View.GONE : View.VISIBLE);
        String textValue = camp.getText();
        text.setText(textValue);
        text.setVisibility("-".equals(textValue) ? View.GONE : View.VISIBLE);

        String imgUrl = camp.getImage();
        // A null image URL shows the no-photo image directly instead of starting a load.
        if (imgUrl != null) {
            PicassoUtil.load(imgUrl, image, R.drawable.now_loading, R.drawable.nophotoshop);
        } else {
            image.setImageResource(R.drawable.nophotoshop);
        }
    }


    // オンライン対応初回処理
    private void setOnlineView(View view) {
        // The reserve and week-navigation listeners are attached before the flag check, so they
        // are in place even when the reservation section is then hidden.
        boolean isReserveClientFlg = mShopDetailModel.isReserveClientFlg();

        view.findViewById(R.id.ln_reserve).setOnClickListener(lnReserveClick);
        view.findViewById(R.id.calendar_back_icon).setOnClickListener(navigateCalendarClickListener);
        view.findViewById(R.id.calendar_next_icon).setOnClickListener(navigateCalendarClickListener);

        if (!isReserveClientFlg) {
            setDisplayLayoutReserve(false);
            return;
        }

        // Set before the radio listener is installed and a button is checked, so that check does
        // not trigger a calendar build; initialCalendarMonthData clears it again.
        misFirstDisp = true;

        setListenerRadioGroupReserve(view);

        ObserverHorizontalScrollView obHSV = (ObserverHorizontalScrollView) view.findViewById(R.id.calendar_scroll_view);
        // Returning true consumes the touch and blocks manual scrolling; the calendar can be
        // scrolled by hand only while the kind is in-store or online business talk.
        obHSV.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent me) {
                if (mReservationStatus == StockReserveKind.ComingToStore
                        || mReservationStatus == StockReserveKind.OnlineBusinessTalk) {
                    return false;
                } else {
                    return true;
                }
            }

        });

        // Measures once after layout: one seventh of the scroll view width per day, so 1050 px
        // gives 150 px cells. It then removes itself so later layouts do not change the width.
        mGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onGlobalLayout() {
                View view = getView();
                if (view == null) {
                    return;
                }
                ObserverHorizontalScrollView obHSV = (ObserverHorizontalScrollView) view.findViewById(R.id.calendar_scroll_view);
                int width = obHSV.getWidth();
                mCellWidth = width / 7;

                obHSV.getViewTreeObserver().removeOnGlobalLayoutListener(mGlobalLayoutListener);
            }
        };

        // A width restored from saved state is reused and no measurement is registered.
        if (mCellWidth == 0) {
            obHSV.getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
        }
        // This fragment receives the calendar's horizontal scroll callbacks so it can update the
        // month label.
        obHSV.setOnScrollViewListener(this);
        // Non-empty in-store data survived recreation, so the calendar is redrawn from it without
        // a network request; otherwise availability is fetched.
        if (mClientData == null || mClientData.isEmpty()) {
            doReserveStatusDataRequest();
        } else {
            handleReserveStatusFromSaveInstanceState();
        }
    }

    /**
     * Records the current reservation kind as an analytics property, then asks CcidManager for an
     * id and opens the reservation page with it. When the lookup fails, the page still opens
     * without the id, unless OneClickUtil.isClickEvent rejects the call at that point or the
     * activity is gone.
     */
    private View.OnClickListener lnReserveClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final String clientId = mShopDetailModel.getClientId();
            // A tap is dropped at once when repeated too quickly, when the shop has no client id,
            // or when the fragment is detached.
            if(!OneClickUtil.isClickEvent() || clientId == null || !isAdded()) {
                return;
            }

            HashMap<String, Object> properties = new HashMap<>();
            if(mReservationStatus == StockReserveKind.ComingToStore) {
                properties.put(ReproProperty.ReservationType.getString(),  getString(R.string.reservation_type_coming_to_store));
            } else if (mReservationStatus == StockReserveKind.OnlineBusinessTalk) {
                properties.put(ReproProperty.ReservationType.getString(), getString(R.string.reservation_type_online_business_talk));
            }
            ReproUtil.trackProperty(ReproEvent.Reserve, properties);

            CcidManager.getInstance(v.getContext()).getCCid(new CcidManager.CcidRequestListener() {
                @Override
                public void success(String client, String requestId, Request request, String ccid, String expire, long expiresDate) {
                    openReservationPage(clientId, ccid);
                }

                @Override
                public void error(String ccid, Request request, Exception error) {
                    if (!OneClickUtil.isClickEvent() || mActivity == null) {
                        return;
                    }
                    openReservationPage(clientId, null);
                }
            });
        }
    };

    // カレンダーを1週間(7日)単位で前後に移動
    private View.OnClickListener navigateCalendarClickListener = (View v) -> {
        View view = getView();
        if (v == null || view == null) {
            return;
        }

        ObserverHorizontalScrollView obHSV = (ObserverHorizontalScrollView) view.findViewById(R.id.calendar_scroll_view);
        int scrollX = obHSV.getScrollX();
        // Back rounds the day index up and next rounds it down before moving seven cells, so a
        // half-scrolled calendar lands on a cell edge. With 150 px cells and scrollX 225, the
        // index is 1.5: back gives ceil 2 − 7 = −5, a target of −750; next gives floor 1 + 7 = 8,
        // a target of 1200.
        int offsetDay;
        if (v.getId() == R.id.calendar_back_icon) {
            int currentDay = (int) Math.ceil((double) scrollX / mCellWidth);
            offsetDay = currentDay - 7;
        } else {
            int currentDay = (int) Math.floor((double) scrollX / mCellWidth);
            offsetDay = currentDay + 7;
        }
        obHSV.scrollTo(offsetDay * mCellWidth, 0);
    };

    /**
     * The grid adapter was built from the same list that getReserveStatusDayinfos returns, so
     * position indexes it directly. Null days and days with no remaining slots are ignored.
     * Otherwise the day is stored, the grid is redrawn to highlight it, and that day's time slots
     * are requested.
     */
    private AdapterView.OnItemClickListener calendarMonthItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if(!OneClickUtil.isClickEvent() || mActivity == null || view == null) {
                return;
            }

            final ArrayList<ReserveStatusDayinfo> dayinfos = getReserveStatusDayinfos();
            if (dayinfos == null || dayinfos.isEmpty()) {
                return;
            }

            ReserveStatusDayinfo dayinfo = dayinfos.get(position);
            if (dayinfo == null || dayinfo.getRemainderCnt() <= 0) {
                return;
            }
            ShopDetailCalendarViewAdapter adapter = (ShopDetailCalendarViewAdapter) parent.getAdapter();
            mSelectDayinfo = dayinfo;

            adapter.setSelectInfo(mSelectDayinfo);
            ((GridView) parent).invalidateViews();

            doReserveIndividualDataRequest(dayinfo.getDay());
        }
    };

    private AdapterView.OnItemSelectedListener timeItemClick = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            if (getView() == null) {
                return;
            }

            // Position 0 is the prompt added first in initialTime and addReservationTime, so
            // choosing it clears the selected time, as does having nothing selected.
            if (pos > 0) {
                mSelectReservationTime = (String) parent.getItemAtPosition(pos);
            } else {
                mSelectReservationTime = null;
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            if (getView() == null) {
                return;
            }
            mSelectReservationTime = null;
        }
    };

    /**
     * Resets the time spinner to a disabled list holding only the prompt, so no time can be chosen
     * until a day's slots arrive in initialTime.
     */
    private void addReservationTime(View view) {
        ArrayList<String> times = new ArrayList<>();
        times.add(getString(R.string.online_calendar_reservation_time));

        ArrayAdapter<String> adapter = new ArrayAdapter<>(view.getContext(), R.layout.fragment_detail_reservation_calendar_spinner_item, times);

        Spinner spinner = (Spinner) view.findViewById(R.id.reserve_time_spinner);
        spinner.setAdapter(adapter);
        spinner.setEnabled(false);
    }

    /**
     * Opens the fixed icon guide address in the in-app web view inside the fragment container.
     */
    private void transitIconGuide() {
        Transit.with(mActivity.getSupportFragmentManager(), R.id.fragment_container).webView(AppConst.ICON_GUIDE_URL).commit();
    }

    /**
     * Records two analytics events, formats the review posting URL with the client id, appends the
     * analytics id through GAHelper.appendGnGaId and opens the result in the in-app web view. Any
     * exception while building or opening it is logged, not thrown.
     */
    public void transitWriteUserReview() {
        ReproUtil.track(ReproEvent.UserReviewPost);

        GAHelper.sendEvent_DMP(getContext(), "client_spread", "SP_btnPostReview", "client", "detail", null, mShopDetailModel.getClientId());

        try {
            String url = String.format(AppConst.getWebApiUserReviewPostingFormat(), mShopDetailModel.getClientId());
            String addGa = GAHelper.appendGnGaId(getActivity(), url);

            Transit.with(mActivity.getSupportFragmentManager(), R.id.fragment_container).webView(addGa, true).commit();
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

    /**
     * Checks the test-drive flag again, puts the client id into the test-drive URL with
     * Locale.ENGLISH, and hands it to an external ACTION_VIEW activity.
     */
    private void transitTDrive() {
        if (mShopDetailModel.isTestDriverFlg()) {
            String uriString = String.format(Locale.ENGLISH, AppConst.TEST_DRIVE_URL, mShopDetailModel.getClientId());
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(uriString));
            startActivity(i);
        }
    }

    /**
     * Does nothing without a view or a client id. In monkey-test mode, the network check and
     * navigation are skipped but the analytics event at the end is still sent. With no connection,
     * a dialog is shown and the method returns before that event. The URL builder gets the kind,
     * client id and ccid, plus day and time only when chosen; a null URL opens nothing.
     */
    private void openReservationPage(String clientId, String ccid) {
        View view = getView();
        if (view == null || StringUtil.isEmpty(clientId)) {
            return;
        }
        final Context context = view.getContext();

        // monkey test 除外
        if (!AppConst.isMonkeyTest()) {
            // ネットワーク接続確認
            if (!ConnectivityUtil.isNetworkConnected(context)) {
                ConnectivityUtil.notNetworkDialog((Activity) context);
                return;
            }


            OnlineReservationUrlBuilder builder = new OnlineReservationUrlBuilder(mReservationStatus).clientId(clientId).ccId(ccid);
            if (mSelectDayinfo != null) {
                builder.day(mSelectDayinfo.getDay());
            }
            if (!StringUtil.isEmpty(mSelectReservationTime)) {
                builder.time(mSelectReservationTime);
            }
            String onlineReserveUrl = builder.build();
            if (onlineReserveUrl != null) {
                Transit.with(mActivity.getSupportFragmentManager(), R.id.fragment_container).webView(onlineReserveUrl, true).commit();
            }
        }

        GAHelper.sendEvent_DMP(view.getContext(), "client_spread", "SP_btnReserve", "search", "floatingbox", null, clientId);
    }

    /**
     * 復元された場合の初期処理
     * オンライン商談予約のキャッシュが存在している場合、取得リクエストを行わずに表示する
     */
    private void handleReserveStatusFromSaveInstanceState() {
        // The radio buttons and the explanation link depend on the model's online flag, so it is
        // set again from the restored online list before initialCalendarMonthData reads it.
        if (mShopDetailModel != null && mOnlineBusinessTalkData != null && !mOnlineBusinessTalkData.isEmpty()) {
            mShopDetailModel.setReserveOnlineBusinessTalkFlg(true);
        }
        initialCalendarMonthData();

    }

    /**
     * ローカルモデルを取得リクエストする
     */
    private void doReserveStatusDataRequest() {
        // Replaces any existing controller with a new one and asks it for the shop's reservations.
        // The callback returns when the fragment is detached or onDestroy has cleared the
        // controller.
        mReserveConditionDataController = new ReserveConditionDataController();
        mReserveConditionDataController.getReservationsOfShop(mShopDetailModel, new AllRequestReserveFinishListener() {
            @Override
            public void allRequestFinish() {
                if (!isAdded() || mReserveConditionDataController == null) {
                    return;
                }

                // Non-empty in-store data is kept, the online list is checked and the calendar
                // drawn. A null or empty in-store result hides the whole reservation section, even
                // if online data came back.
                if (mReserveConditionDataController.getClientData() != null && !mReserveConditionDataController.getClientData().isEmpty()) {
                    mClientData = mReserveConditionDataController.getClientData();
                    checkOnlineBusinessTalkReserve();
                    initialCalendarMonthData();
                } else {
                    setDisplayLayoutReserve(false);
                }
            }
        });
    }

    /**
     * Only a non-empty online list sets the model flag and is kept; otherwise
     * mOnlineBusinessTalkData keeps whatever it already held.
     */
    private void checkOnlineBusinessTalkReserve() {
        if (mShopDetailModel != null && mReserveConditionDataController != null
                && mReserveConditionDataController.getOnlineBusinessTalkData() != null &&
                !mReserveConditionDataController.getOnlineBusinessTalkData().isEmpty()) {
            mShopDetailModel.setReserveOnlineBusinessTalkFlg(true);
            mOnlineBusinessTalkData = mReserveConditionDataController.getOnlineBusinessTalkData();
        }
    }

    /**
     * 取得したデータからカレンダーを初期化
     */
    private void initialCalendarMonthData() {
        // Runs on first load, on restore and on every radio change. It clears the chosen day and
        // time, resets the time spinner, and shows the reservation area, then hides it again when
        // the list for the current kind is null or empty.
        final View view = getView();
        if (view == null) {
            return;
        }
        mSelectDayinfo = null;
        mSelectReservationTime = null;
        addReservationTime(view);
        setDisplayLayoutReserve(true);

        final ArrayList<ReserveStatusDayinfo> dayinfos = getReserveStatusDayinfos();
        if (dayinfos == null || dayinfos.isEmpty()) {
            setDisplayLayoutReserve(false);
            return;
        }
        setDisplayRadioButtonReserve(view);

        RelativeLayout talkLayout = (RelativeLayout) view.findViewById(R.id.layout_what_is_online_business_talk);
        talkLayout.setVisibility(View.GONE);
        // The explanation link for online business talk is shown and wired only while the model's
        // online flag is set.
        if (mShopDetailModel != null && mShopDetailModel.isReserveOnlineBusinessTalkFlg()) {
            talkLayout.setVisibility(View.VISIBLE);
            TextView talkTextView = (TextView) view.findViewById(R.id.tv_what_is_online_business_talk);
            talkTextView.setOnClickListener(whatIsBusinessTalkReservationLinkListener);
        }

        final Context context = view.getContext();

        // The adapter is given the measured cell width; if the width is still 0 here, the cells
        // and the grid width are computed from 0.
        ShopDetailCalendarViewAdapter adapterCalendar = new ShopDetailCalendarViewAdapter(dayinfos, context, mCellWidth);
        adapterCalendar.setSelectInfo(mSelectDayinfo);

        GridView calendarGridView = (GridView) view.findViewById(R.id.rsv_calendar_view);
        // One grid column per day and a grid width of cell width × day count, so 14 days of 150 px
        // give a 2100 px grid that shows seven days at a time.
        calendarGridView.setNumColumns(dayinfos.size());
        calendarGridView.getLayoutParams().width = mCellWidth * dayinfos.size();
        calendarGridView.requestLayout();

        // Day strings are in yyyy-MM-dd form, so characters 5 and 6 are the month; leading zeros
        // are stripped, turning "03" into "3" while "12" stays.
        String month = dayinfos.get(0).getDay().substring(5, 7).replaceFirst("^0+", "");
        ((TextView) view.findViewById(R.id.reserv_month_text)).setText(context.getString(R.string.online_calendar_month_format, month));

        calendarGridView.setAdapter(adapterCalendar);
        calendarGridView.setOnItemClickListener(calendarMonthItemClick);

        // ユーザーが選択したカレンダーの再設定
        if (mSelectDayinfo != null) {
            adapterCalendar.setSelectInfo(mSelectDayinfo);
            calendarGridView.invalidateViews();
            doReserveIndividualDataRequest(mSelectDayinfo.getDay());
        }
        // Cleared only here, after the first build, so later radio changes redraw the calendar for
        // the new kind.
        misFirstDisp = false;
        adapterCalendar.notifyDataSetChanged();

        // After every rebuild the calendar returns to its first day.
        scrollToFirstCalendarItem();
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    public void scrollToFirstCalendarItem() {
        View view = getView();
        if (view == null) {
            return;
        }

        final ObserverHorizontalScrollView scrollView = (ObserverHorizontalScrollView) view.findViewById(R.id.calendar_scroll_view);
        scrollView.scrollTo(0, 0);
    }

    /**
     * Maps the two radio ids onto mReservationStatus and, once misFirstDisp is cleared, redraws
     * the calendar for that kind. The initial check matches the current mReservationStatus; the
     * listener sees it but skips the redraw during the first display.
     */
    private void setListenerRadioGroupReserve(@NonNull View view) {
        RadioGroup sRadioGroupReserveClient = (RadioGroup) view.findViewById(R.id.reserv_type_radio_group_in_shop);
        sRadioGroupReserveClient.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (group == null) {
                    return;
                }
                if (checkedId == R.id.reserv_type_client_in_shop) {
                    mReservationStatus = StockReserveKind.ComingToStore;
                } else if (checkedId == R.id.reserv_type_online_business_talk_in_shop) {
                    mReservationStatus = StockReserveKind.OnlineBusinessTalk;
                }
                if (!misFirstDisp) {
                    initialCalendarMonthData();
                }
            }
        });
        RadioButton radioClient = (RadioButton) view.findViewById(R.id.reserv_type_client_in_shop);
        RadioButton radioOnlineBusiness = (RadioButton) view.findViewById(R.id.reserv_type_online_business_talk_in_shop);
        if (mReservationStatus == StockReserveKind.ComingToStore) {
            radioClient.setChecked(true);
        } else if (mReservationStatus == StockReserveKind.OnlineBusinessTalk) {
            radioOnlineBusiness.setChecked(true);
        }
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    public void setDisplayLayoutReserve(boolean isVisible) {
        final View view = getView();
        if (view == null) {
            return;
        }
        LinearLayout shopDetailReservHeader = (LinearLayout) view.findViewById(R.id.ln_reservaton_header);
        LinearLayout shopDetailCalendar = (LinearLayout) view.findViewById(R.id.detail_reservation_calendar_layout_in_shop);

        // カレンダーありならば表示、なければ非表示にする
        if (!isVisible) {
            shopDetailReservHeader.setVisibility(View.GONE);
            shopDetailCalendar.setVisibility(View.GONE);
        } else {
            shopDetailReservHeader.setVisibility(View.VISIBLE);
            shopDetailCalendar.setVisibility(View.VISIBLE);
        }
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    public void setDisplayRadioButtonReserve(@NonNull View view) {
        if (mShopDetailModel == null) {
            return;
        }

        LinearLayout mLayoutReservType = (LinearLayout) view.findViewById(R.id.layout_reserve_type);
        mLayoutReservType.setVisibility(View.VISIBLE);

        // オンライン予約もカレンダーも空き0　→　オンライン商談予約無し状態
        if (!mShopDetailModel.isReserveOnlineBusinessTalkFlg()) {
            mLayoutReservType.setVisibility(View.GONE);
        }
    }

    @Nullable
    private ArrayList<ReserveStatusDayinfo> getReserveStatusDayinfos() {
        if (mReservationStatus == StockReserveKind.ComingToStore) {
            return mClientData;
        } else if (mReservationStatus == StockReserveKind.OnlineBusinessTalk) {
            return mOnlineBusinessTalkData;
        }
        return null;
    }

    /**
     * 予約時刻のリクエスト
     * @param day カレンダーで選択した日にち yyyy-MM-dd
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    public void doReserveIndividualDataRequest(String day) {
        if (mReserveConditionDataController == null) {
            mReserveConditionDataController = new ReserveConditionDataController();
        }
        String clientId = mShopDetailModel.getClientId();
        mReserveConditionDataController.requestGetReserveIndividualData(day, clientId, mReservationStatus, new RequestGetCacheDataListener() {
            @Override
            public void requestComplete() {
                if (!isAdded()) {
                    return;
                }
                initialTime();
            }

            @Override
            public void requestError(Request request, String errorBody, Exception exception) {
                LogUtil.e("エラー：%s", exception.toString());
            }
        });
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    public void initialTime() {
        View view = getView();
        if (view == null || mReserveConditionDataController == null) {
            return;
        }

        ArrayList<ReserveTimeInfo> timeInfo = mReserveConditionDataController.getReserveIndividualTimeInfos();
        Spinner spinner = (Spinner) view.findViewById(R.id.reserve_time_spinner);

        ArrayList<String> times = new ArrayList<>();
        times.add(getString(R.string.online_calendar_reservation_time));
        // An empty result disables the spinner. A result whose slots are all full leaves it
        // enabled with only the prompt to choose.
        if (timeInfo.isEmpty()) {
            spinner.setEnabled(false);
        } else {
            for (int i = 0, count = timeInfo.size(); i < count; i++) {
                ReserveTimeInfo info = timeInfo.get(i);
                if ((info.getRemainderCnt() <= 0)) {
                    continue;
                }
                times.add(info.getTime());
            }
            spinner.setEnabled(true);
        }
        spinner.setOnItemSelectedListener(timeItemClick);

        ArrayAdapter<String> adapter = new ArrayAdapter<>(view.getContext(), R.layout.fragment_detail_reservation_calendar_spinner_item, times);
        spinner.setAdapter(adapter);
    }

    /**
     * Opens the explanation page in an external activity, and only when some installed activity
     * resolves the intent.
     */
    private View.OnClickListener whatIsBusinessTalkReservationLinkListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!OneClickUtil.isClickEvent()) {
                return;
            }

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConst.getWhatIsBusinessTalkReservationUrl()));
            final Context context = v.getContext();
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            }
        }
    };

    @Override
    public void onScrollChanged(ObserverHorizontalScrollView scrollView, int x, int y, int oldx, int oldy) {
        View view = getView();
        if (view == null) {
            return;
        }

        int index = x / mCellWidth;
        final ArrayList<ReserveStatusDayinfo> dayinfos = getReserveStatusDayinfos();
        // An index past the end of the list, or a missing list, leaves the label unchanged.
        if (dayinfos == null || index >= dayinfos.size()) {
            return;
        }

        ReserveStatusDayinfo dayinfo = dayinfos.get(index);
        if (dayinfo == null) {
            return;
        }

        String month = dayinfo.getDay().substring(5, 7).replaceFirst("^0+", "");
        ((TextView) view.findViewById(R.id.reserv_month_text)).setText(view.getContext().getString(R.string.online_calendar_month_format, month));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mReserveConditionDataController != null) {
            mReserveConditionDataController.removeObserver();
            mReserveConditionDataController = null;
        }
    }

    @Override
    public void onCurrentFragment() {

    }

}
