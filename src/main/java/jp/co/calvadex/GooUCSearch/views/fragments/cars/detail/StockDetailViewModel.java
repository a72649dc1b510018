/*
 * Builds and fills a stock detail screen from a stock model and a shop model. The static create
 * methods put the models into a new instance, and initView inflates the layout and picks the setup
 * passes to run from which models are present. Those passes fill the text, icons, coupons,
 * warranty, certificates and loans, and they wire listeners that send StockDetailEvent messages,
 * open web pages or start the estimate flow. The reservation calendar loads separately:
 * setOnlineView starts a ReserveConditionDataController request, and its callback builds the day
 * grid. A day tap then loads time slots into a popup, and the kind, day and time chosen there are
 * later read by getReservationUrl. The FragmentManager and the coupon popup sit in static fields
 * shared by every instance, and onDestroy and clear release what the screen holds.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.cars.detail;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;

import com.teldarel.framework.utilitys.LogUtil;
import com.teldarel.framework.utilitys.ObjectUtil;
import com.teldarel.framework.utilitys.StringUtil;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import io.jsonwebtoken.lang.Collections;

import java.io.IOException;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jp.co.calvadex.GooUCSearch.AppConst;
import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.connectors.realm.RealmManager;
import jp.co.calvadex.GooUCSearch.connectors.realm.stock.StockConverter;
import jp.co.calvadex.GooUCSearch.enums.EstimateType;
import jp.co.calvadex.GooUCSearch.enums.ReproEvent;
import jp.co.calvadex.GooUCSearch.enums.ReproProperty;
import jp.co.calvadex.GooUCSearch.enums.StockEstimateType;
import jp.co.calvadex.GooUCSearch.enums.StockReserveKind;
import jp.co.calvadex.GooUCSearch.enums.StockStatus;
import jp.co.calvadex.GooUCSearch.firebase.pref.GFP;
import jp.co.calvadex.GooUCSearch.firebase.pref.GFPTraceName;
import jp.co.calvadex.GooUCSearch.models.ImageCampaign;
import jp.co.calvadex.GooUCSearch.models.ImageData;
import jp.co.calvadex.GooUCSearch.models.LoanModel;
import jp.co.calvadex.GooUCSearch.models.PanoramaPhoto;
import jp.co.calvadex.GooUCSearch.models.ReserveStatusDayinfo;
import jp.co.calvadex.GooUCSearch.models.ReserveTimeInfo;
import jp.co.calvadex.GooUCSearch.models.StockDetailModel;
import jp.co.calvadex.GooUCSearch.models.StockImage;
import jp.co.calvadex.GooUCSearch.models.StockMovie;
import jp.co.calvadex.GooUCSearch.models.StockPackage;
import jp.co.calvadex.GooUCSearch.models.api.ReserveClientCampaign;
import jp.co.calvadex.GooUCSearch.models.api.ShopDetailModel;
import jp.co.calvadex.GooUCSearch.old.controller.CertificateDataController;
import jp.co.calvadex.GooUCSearch.old.controller.ReserveConditionDataController;
import jp.co.calvadex.GooUCSearch.old.controller.StockDataBaseController;
import jp.co.calvadex.GooUCSearch.old.model.CertificateData;
import jp.co.calvadex.GooUCSearch.old.model.CertificateDataList;
import jp.co.calvadex.GooUCSearch.old.network.RequestGetCacheDataListener;
import jp.co.calvadex.GooUCSearch.reservation.AllRequestReserveFinishListener;
import jp.co.calvadex.GooUCSearch.reservation.OnlineReservationUrlBuilder;
import jp.co.calvadex.GooUCSearch.util.CallHelper;
import jp.co.calvadex.GooUCSearch.util.CcidManager;
import jp.co.calvadex.GooUCSearch.util.ConnectivityUtil;
import jp.co.calvadex.GooUCSearch.util.DateUtil;
import jp.co.calvadex.GooUCSearch.util.DisplayUtils;
import jp.co.calvadex.GooUCSearch.util.EstimateHelper;
import jp.co.calvadex.GooUCSearch.util.GAHelper;
import jp.co.calvadex.GooUCSearch.util.GooEventUtil;
import jp.co.calvadex.GooUCSearch.util.OneClickUtil;
import jp.co.calvadex.GooUCSearch.util.PicassoUtil;
import jp.co.calvadex.GooUCSearch.util.ReproUtil;
import jp.co.calvadex.GooUCSearch.util.StockHelper;
import jp.co.calvadex.GooUCSearch.util.WarrantyUtil;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.loan.LoanSimulationDialogFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.gallery.GalleryDataSource;
import jp.co.calvadex.GooUCSearch.views.fragments.util.GooApprovalHelper;
import jp.co.calvadex.GooUCSearch.views.librarys.DetailFavoritePopupWindow;
import jp.co.calvadex.GooUCSearch.views.librarys.FullHeightListView;
import jp.co.calvadex.GooUCSearch.views.librarys.MyGlobalAlertDialog;
import jp.co.calvadex.GooUCSearch.views.librarys.ObserverHorizontalScrollView;
import jp.co.calvadex.GooUCSearch.views.librarys.ReserveClientCampaignAdapter;
import jp.co.calvadex.GooUCSearch.views.librarys.SpannableTextView;
import jp.co.calvadex.GooUCSearch.views.librarys.SwipeSlideViewPager;
import jp.co.calvadex.GooUCSearch.views.librarys.TotalPriceDetailAlert;

import okhttp3.Request;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;

@SuppressLint("ClickableViewAccessibility")
public class StockDetailViewModel implements ObserverHorizontalScrollView.ScrollViewListener, Serializable {
    /**
     * Number of lines a loan comment shows when collapsed. displayLayoutSeeNextComment hides the
     * toggle when the text fits within this count, and the toggle in setUpLoanDetailLayout
     * compares getMaxLines against it to decide whether a tap expands or collapses the comment.
     */
    private static final int DEFAULT_LOAN_COMMENT_MAX_LINES = 3;

    /**
     * Accreditation-body codes compared with getAccreditationBodyCd in setUpUsedCarDetailViews.
     * Only these four codes get a damage-report link in the guarantee section; any other nonzero
     * code leaves the link text as laid out.
     */
    private static final int TOYOTA_CODE = 2001;
    private static final int MAZDA_CODE = 2002;
    private static final int JAAA_CODE = 1002;
    private static final int JAAI_CODE = 1003;
    /**
     * Static, so one coupon popup is shared by all instances. showCouponPopupWindow replaces it on
     * every call, and the close button of a popup dismisses whatever window this field holds at
     * the moment of the tap.
     */
    @Nullable
    protected static PopupWindow couponWindow;
    /**
     * HTTP method used when isExistCatalogLink probes the catalog URL.
     */
    private static final String REQUEST_METHOD_GET = "GET";
    /**
     * Fragment anchors that getOptionExplainUrl appends to the option page URL, one for each
     * glossary link view id.
     */
    private static final String ANCHOR_OPTION_STATUS = "#anchor02";
    private static final String ANCHOR_OPTION_BASIC = "#anchor03";
    private static final String ANCHOR_OPTION_EQUIPMENT = "#anchor07";
    private static final String ANCHOR_OPTION_DECORATION = "#anchor10";
    private static final String ANCHOR_OPTION_AUTOMATIC = "#anchor12";
    private static final String ANCHOR_OPTION_SAFETY = "#anchor13";
    /**
     * Number of campaign and movie slides added to the slider. getDataSlideViewPager resets it to
     * zero, and addImageCampaign and addDataMovie each add one for every slide they insert.
     */
    protected int mCountSlideNoImage = 0;
    @Nullable
    protected TextView mFavoriteCount;
    @Nullable
    protected SwipeSlideViewPager viewPager;
    @Nullable
    protected ImageView favoriteImage;
    @Nullable
    protected LinearLayout carPriceData;
    /**
     * Root view inflated by initView. Most setup methods find their children through it, so
     * initView must run before them.
     */
    @Nullable
    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    public View view;
    /**
     * Stock data shown on the screen, set by create or setData and cleared by clear. Most setup
     * methods return early when it is null.
     */
    @Nullable
    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    public StockDetailModel mStockDetailModel;
    /**
     * Transient, so Java serialization of this Serializable object skips it. stopTimer cancels it
     * and drops the reference.
     */
    @Nullable
    private transient Timer mAdTimer;
    @Nullable
    protected DetailFavoritePopupWindow detailFavoritePopupWindow;
    protected ShopDetailModel mShopDetailModel;
    /**
     * Created by doReserveStatusDataRequest. While it is non-null, setOnlineView returns early, so
     * reservation data is requested only once until onDestroy or clear sets it back to null.
     */
    @Nullable
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    public ReserveConditionDataController mReserveConditionDataController;

    /**
     * Static, so the manager from the latest create or setFragmentManager call is seen by every
     * instance. setUpUsedCarDetailSimpleViews builds the slide adapter only while this is
     * non-null, and onDestroy clears it for all instances.
     */
    @Nullable
    private static FragmentManager mFragmentManager;
    @Nullable
    private DetailSlidePagerAdapter mDetailSlidePagerAdapter;
    @Nullable
    private ListImage360PopupWindow mListImage360PopupWindow;
    /**
     * True from initView until the first refreshLayoutCalendar finishes. While it is true, a radio
     * change keeps the selected day and time, so the first radio check made by
     * setDisplayRadioButtonReserve does not wipe a selection restored through
     * setOnlineReservationData.
     */
    private boolean misFirstDisp = false;
    /**
     * Current reservation kind. It picks the day list in getReserveStatusDayinfos, the radio that
     * is checked, whether the calendar scroll view consumes touches, the kind passed to the URL
     * builder and the analytics property.
     */
    private StockReserveKind mReservationStatus = StockReserveKind.ComingToStore;
    /**
     * Width of the calendar scroll view and of one day cell, which is that width divided by
     * CELL_SCALE. getCellWidthCalendarItem measures them after layout or copies the cell width
     * from the stock model; both stay zero until then.
     */
    private int mSvWidth = 0;
    private int mCellWidth = 0;
    /**
     * Popup list of bookable time slots, anchored to mTvReserveTime. Each completed
     * doReserveIndividualDataRequest replaces its adapter and its item listener.
     */
    @Nullable
    private ListPopupWindow mReserveTimePopupWindow;
    /**
     * Day chosen in the calendar or restored through setOnlineReservationData. It is passed to the
     * URL builder, and its slots are requested again whenever the calendar is rebuilt.
     */
    @Nullable
    private ReserveStatusDayinfo mSelectDayinfo;
    /**
     * Chosen slot text. It is null while the placeholder row is selected, and getReservationUrl
     * adds a time only when it is non-empty.
     */
    @Nullable
    private String mSelectReservationTime;
    @Nullable
    private TextView mTvReserveTime;
    /**
     * Kept in a field so the listener can remove itself from the view tree observer after its
     * first layout pass.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener;
    /**
     * Created on the first tap of a loan-simulation button and reused afterwards, so it keeps the
     * stock model it was created with.
     */
    private LoanSimulationDialogFragment dialogFragment;

    /**
     * 予約ボタンをクリックした時の処理
     */
    private View.OnClickListener mReserveClick = v -> {
        if (!OneClickUtil.isClickEvent()) {
            return;
        }
        if (mStockDetailModel == null || v == null) {
            return;
        }

        // Closes the slot list before the page opens so it is not left showing over the screen.
        if (mReserveTimePopupWindow != null) {
            mReserveTimePopupWindow.dismiss();
        }

        sendGAButtonReservation(v);
        trackReproButtonReservation(v);
        openReservePageWithCCID(v);
    };

    /**
     * 選択した用語集リンクに対応するページを開く
     */
    private View.OnClickListener glossaryExplainLinkListener = v -> {
        if (!OneClickUtil.isClickEvent()) {
            return;
        }
        String url = getOptionExplainUrl(v.getId());
        if (!StringUtil.isEmpty(url)) {
            v.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    };

    /**
     * オンライン商談予約とは リンクを開く
     */
    private View.OnClickListener whatIsBusinessTalkReservationLinkListener = v -> {
        if (!OneClickUtil.isClickEvent()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConst.getWhatIsBusinessTalkReservationUrl()));

        if (intent.resolveActivity(v.getContext().getPackageManager()) != null) {
            v.getContext().startActivity(intent);
        }
    };
    /**
     * ローンシュミレーションページを開く
     */
    private View.OnClickListener mOpenLoanSimulatorListener = view-> {
        if (!OneClickUtil.isClickEvent()) {
            return;
        }
        if (mStockDetailModel == null) {
            return;
        }

        if (dialogFragment == null) {
            dialogFragment = LoanSimulationDialogFragment.newInstance(mStockDetailModel);
        }
        final FragmentActivity activity = (FragmentActivity) view.getContext();
        dialogFragment.show(activity.getSupportFragmentManager(), "loan_simulator_dialog");
    };

    /**
     * No-argument constructor. The create methods call it and then fill the model fields.
     */
    public StockDetailViewModel() {}

    /**
     * Create StockDetailViewModel
     *
     * @param fm FragmentManager
     * @return StockDetailViewModel
     */
    public static StockDetailViewModel create(FragmentManager fm) {
        // Passes a null Bundle, so both models stay null. initView then runs no data setup until
        // setData and setUpViews are called.
        return create(fm, null);
    }

    /**
     * Create StockDetailViewModel
     *
     * @param fm FragmentManager
     * @param stockDetailModel StockDetailModel
     * @param shopDetailModel ShopDetailModel
     * @return StockDetailViewModel
     */
    public static StockDetailViewModel create(FragmentManager fm, StockDetailModel stockDetailModel, ShopDetailModel shopDetailModel) {
        // Puts each non-null model into a Bundle under its class name, so the Bundle overload can
        // read it back. A null model is left out and its field stays null.
        Bundle b = new Bundle();

        if (stockDetailModel != null) {
            b.putSerializable(ObjectUtil.name(StockDetailModel.class), stockDetailModel);
        }
        if (shopDetailModel != null) {
            b.putSerializable(ObjectUtil.name(ShopDetailModel.class), shopDetailModel);
        }

        return create(fm, b);
    }

    /**
     * Create StockDetailViewModel
     *
     * @param fm FragmentManager
     * @param args Bundle
     * @return StockDetailViewModel
     */
    public static StockDetailViewModel create(FragmentManager fm, @Nullable Bundle args) {
        // Storing fm in the static field also changes the manager seen by any other live instance.
        // Each model is read back only when its key is present, and the cast assumes it was stored
        // as that type.
        StockDetailViewModel viewModel = new StockDetailViewModel();
        mFragmentManager = fm;

        if (args != null) {
            if (args.containsKey(ObjectUtil.name(StockDetailModel.class))) {
                viewModel.mStockDetailModel = (StockDetailModel) args.getSerializable(ObjectUtil.name(StockDetailModel.class));
            }
            if (args.containsKey(ObjectUtil.name(ShopDetailModel.class))) {
                viewModel.mShopDetailModel = (ShopDetailModel) args.getSerializable(ObjectUtil.name(ShopDetailModel.class));
            }
        }

        return viewModel;
    }

    @Nullable
    public View getView() {
        return view;
    }

    /**
     * Releases what the screen holds: the shared manager and coupon window, the favorite click
     * listener, the pager reference held by the gallery transit event, and both controller
     * observers. Unlike clear, it keeps the models, the slide adapter and the view tree.
     */
    public void onDestroy(){
        if(mFragmentManager!=null)
            mFragmentManager=null;

        if (favoriteImage != null) {
            favoriteImage.setOnClickListener(null);
        }
        if(detailFavoritePopupWindow!=null)
            detailFavoritePopupWindow = null;

        if (couponWindow != null)
            couponWindow=null;

        // The static transitGallery event holds a pager reference; clearing it stops that
        // reference outliving this screen.
        StockDetailEvent.transitGallery.setSwipeSlideViewPager(null);

        if (mReserveConditionDataController != null) {
            mReserveConditionDataController.removeObserver();
            mReserveConditionDataController = null;
        }
        // Removes the observer from the certificate controller singleton, even when no certificate
        // request was made.
        CertificateDataController.getInstance().removeObserver();
    }

    /**
     * StockDetailModelを設定する
     *
     * @param stockDetailModel StockDetailModel
     */
    public void setData(@Nullable StockDetailModel stockDetailModel) {
        this.mStockDetailModel = stockDetailModel;
    }

    /**
     * ShopDetailModelを設定する
     *
     * @param shopDetailModel ShopDetailModel
     */
    public void setData(@Nullable ShopDetailModel shopDetailModel) {
        this.mShopDetailModel = shopDetailModel;
    }

    public Boolean scrollToLoanInfo;

    public void setScrollToLoanInfo(Boolean scrollToLoanInfo) {
        this.scrollToLoanInfo = scrollToLoanInfo;
    }

    /**
     * set online reservation data
     *
     * @param selectDayinfo ReserveStatusDayinfo
     * @param reserveCategory ReserveCategory number
     */
    public void setOnlineReservationData(ReserveStatusDayinfo selectDayinfo, int reserveCategory) {
        // Restores a day and reservation kind before the calendar is built. The reserve category
        // goes through StockHelper.getStockReserveKind, and refreshLayoutCalendar later
        // re-highlights the day and requests its slots.
        mSelectDayinfo = selectDayinfo;
        mReservationStatus = StockHelper.getStockReserveKind(reserveCategory);
    }

    /**
     * StockDetailFragmentを表示を生成する
     *
     * @param  inflater インフレーター
     * @param container root layout
     * @return 生成されたView
     */
    @SuppressLint("InflateParams")
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container) {
        // attachToRoot is false, so the inflated layout itself is returned and the caller decides
        // where it goes.
        view = inflater.inflate(R.layout.fragment_detail, container, false);
        Context context = view.getContext();

        // Marks the first display so the initial radio selection does not reset a restored day and
        // time.
        misFirstDisp = true;
        // Seeds the calendar grid with one empty day so it has an adapter and a column before any
        // reservation data arrives. Its width is one mCellWidth, which stays zero until
        // getCellWidthCalendarItem has measured or copied it.
        ArrayList<ReserveStatusDayinfo> items = new ArrayList<>();
        items.add(new ReserveStatusDayinfo());
        GridView gLayoutCalendar = view.findViewById(R.id.rsv_calendar_view);
        gLayoutCalendar.setFocusable(false); // Focus を GridView に 取られないようにする
        gLayoutCalendar.setNumColumns(items.size());
        gLayoutCalendar.getLayoutParams().width = items.size() * mCellWidth;
        gLayoutCalendar.requestLayout();
        CalendarViewAdapter adapter = new CalendarViewAdapter(items, context);
        gLayoutCalendar.setAdapter(adapter);


        // The time selector starts disabled with its placeholder text.
        // doReserveIndividualDataRequest enables it only when at least one slot has a remaining
        // count above zero.
        mTvReserveTime = view.findViewById(R.id.tv_reserve_time);
        mTvReserveTime.setText("予約時間選択");
        mTvReserveTime.setEnabled(false);

        // The popup has no adapter until slots load; the tap below only shows it.
        mReserveTimePopupWindow = new ListPopupWindow(view.getContext());
        mReserveTimePopupWindow.setAnchorView(mTvReserveTime);
        mTvReserveTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!OneClickUtil.isClickEvent()) {
                    return;
                }
                mReserveTimePopupWindow.show();
            }
        });

        // Picks the setup passes from which models are present. With both, setUpViews runs
        // everything; with only the stock model the shop section is skipped; with only the shop
        // model the car sections are skipped; with neither, only the calendar seed above is built.
        if (mStockDetailModel != null && mShopDetailModel != null) {
            setUpViews();
        } else if (mStockDetailModel != null) {
            findPrivateViews();
            setUpUsedCarDetailViews();
        } else if (mShopDetailModel != null) {
            findPrivateViews();
            setUpShopSectionViews();
        }
        return view;
    }

    /**
     * Looks up the pager and the price container once; later calls keep the cached references.
     */
    private void findPrivateViews(){
        if (viewPager == null)
            viewPager = view.findViewById(R.id.slide_view_pager);
        if (carPriceData == null)
            carPriceData = view.findViewById(R.id.ll_detail_price);
    }

    public void setUpViews(){
        findPrivateViews();

        setUpUsedCarDetailViews();
        setUpShopSectionViews();
    }

    /**
     * Writes the text, or an empty string when it is null or blank by jsoup's isBlank, so a reused
     * view never keeps old text. A null view is ignored.
     */
    protected void setText(String text, TextView textView) {
        if (textView != null) {
            if (!org.jsoup.helper.StringUtil.isBlank(text)) {
                textView.setText(text);
            } else {
                textView.setText("");
            }
        }
    }
    protected void setText(String text, int resourceId) {
        setText(text, resourceId, null);
    }
    /**
     * Looks the id up under parent when one is given, otherwise under the root view. A missing id
     * gives a null TextView, which the overload above ignores.
     */
    protected void setText(String text, int resourceId, @Nullable View parent) {
        TextView textView = parent != null ? parent.findViewById(resourceId): view.findViewById(resourceId);
        setText(text, textView);
    }
    /**
     * 中古車用の詳細管理クラスを初期化する
     */
    public void setUpUsedCarDetailViews() {
        // Returns without touching any view when initView has not run or no stock model is set.
        if (view == null || mStockDetailModel == null) {
            return;
        }
        view.findViewById(R.id.loan_simulation).setOnClickListener(mOpenLoanSimulatorListener);


    final Context context = view.getContext();
        // 電話番号と店舗情報
        setText(mStockDetailModel.getClientName(), R.id.detail_shop_name);
        setText(mStockDetailModel.getAddress1(), R.id.detail_shop_address);

        // A blank free-call number hides the number text instead of showing an empty field.
        if (!org.jsoup.helper.StringUtil.isBlank(mStockDetailModel.getCallnoteNumber())) {
            setText(mStockDetailModel.getCallnoteNumber(), R.id.detail_shop_freecall_text);
        } else {
            view.findViewById(R.id.detail_shop_freecall_text).setVisibility(View.GONE);
        }

        // タイトル・ステータスエリア
        boolean isBrowsedFlag = RealmManager.WATCH_HISTORY
                .has(mStockDetailModel.getStockId());
        // The viewed label is only ever made visible here, never hidden, so its hidden state has
        // to come from the layout.
        TextView browsedText = view.findViewById(R.id.detail_browsed);
        if (isBrowsedFlag) {
            browsedText.setVisibility(View.VISIBLE);
        }

        StockStatus stockStatus = StockStatus.valueOf(mStockDetailModel.getUpdateType());
        // Kept in a field because the slide display listener hides this icon over movie, campaign
        // and closing slides.
        imgStockStatus = view.findViewById(R.id.detail_car_icon);
        imgStockStatus.setImageResource(stockStatus.getImageResource());

        ImageView titleIDCarIcon = view.findViewById(R.id.detail_title_id_car);

        // INVISIBLE rather than GONE keeps the icon's space, so the title row does not shift
        // between stocks.
        if (mStockDetailModel.isIdcarFlg()) {
            titleIDCarIcon.setVisibility(View.VISIBLE);
        } else {
            titleIDCarIcon.setVisibility(View.INVISIBLE);
        }

        // 車両詳細データエリア
        LinearLayout pacLayout = view.findViewById(R.id.car_detail_price_pac_layout);
        setText(DateUtil.convertInspectionToJpn(mStockDetailModel, true), R.id.detail_syaken_text);
        setText(mStockDetailModel.getExhaust(), R.id.detail_exhaust_text);

        // Rows are packages A, B and C. The columns are the comment text, the price text and the
        // tappable container. A package's id minus one picks the row, so id 2 fills the B views;
        // ids must lie in 1 to 3.
        int[][] pacViewIds = {
                {R.id.detail_price_pack_a_comment_text, R.id.detail_price_pack_a_text, R.id.detail_price_pack_a},
                {R.id.detail_price_pack_b_comment_text, R.id.detail_price_pack_b_text, R.id.detail_price_pack_b},
                {R.id.detail_price_pack_c_comment_text, R.id.detail_price_pack_c_text, R.id.detail_price_pack_c}
        };
        if (mStockDetailModel.getPackages() != null) {
            // The cast assumes getPackages returns an ArrayList.
            ArrayList<StockPackage> packages = (ArrayList<StockPackage>) mStockDetailModel.getPackages();
            // One listener serves all three package containers and forwards the tapped view id, so
            // the receiver tells the packages apart by id.
            View.OnClickListener packOnClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StockDetailEvent.transitPack.setSelectPack(v.getId()).send();
                }
            };
            for (StockPackage pack : packages) {
                int viewIndex = pack.getPackageID() - 1;
                View btnPack = pacLayout.findViewById(pacViewIds[viewIndex][2]);
                TextView tvPackName = pacLayout.findViewById(pacViewIds[viewIndex][0]);
                // 本体価格の再度設定
                SpannableTextView tbPrice = pacLayout.findViewById(pacViewIds[viewIndex][1]);
                tvPackName.setText(pack.getPackageName());
                tbPrice.setMiddleText(pack.getPackagePrice());
                // Only packages in the list are made visible; the other package views keep their
                // layout visibility.
                pacLayout.findViewById(pacViewIds[viewIndex][2]).setVisibility(View.VISIBLE);
                btnPack.setOnClickListener(packOnClick);
            }
        } else {
            pacLayout.setVisibility(View.GONE);
        }

        LinearLayout couponLayout = view.findViewById(R.id.car_detail_coupon_layout);
        // Any positive coupon type shows the section. Types 4, 3 and 2 pick the platinum, gold and
        // silver icon drawables; any other positive type hides the icon but keeps its space.
        if (mStockDetailModel.getGooponType() > 0) {
            // GooCouponエリア

            ImageView ivDetailCouponImage = couponLayout.findViewById(R.id.detail_coupon_image);
            switch (mStockDetailModel.getGooponType()) {
                case 4:
                    ivDetailCouponImage.setImageResource(R.drawable.icon_coupon_platinum);
                    ivDetailCouponImage.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    ivDetailCouponImage.setImageResource(R.drawable.icon_coupon_gold);
                    ivDetailCouponImage.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    ivDetailCouponImage.setImageResource(R.drawable.icon_coupon_sliver);
                    ivDetailCouponImage.setVisibility(View.VISIBLE);
                    break;
                default:
                    ivDetailCouponImage.setVisibility(View.INVISIBLE);
                    break;
            }

            // coupon title text
            setText(mStockDetailModel.getGooponName(), R.id.detail_coupon_title_text);
            // coupon period of validity text
            String gooCouponEndAt =
                    "有効期限：" + StockHelper.getGooCouponExpirationDateWord(mStockDetailModel);
            setText(gooCouponEndAt, R.id.detail_coupon_period_text);
            // coupin name text
            setText(mStockDetailModel.getGooponTitle(), R.id.detail_coupon_name_text);
            // coupon explanation text
            setText(mStockDetailModel.getGooponComment(), R.id.detail_coupon_explanation_text);
        } else {
            couponLayout.setVisibility(View.GONE);
        }

        LinearLayout statusLayout = view.findViewById(R.id.car_detail_status_layout);
        View linkGlossaryStatusView = view.findViewById(R.id.link_glossary_status);
            // All glossary links share one listener, which builds the URL from the tapped link's
            // view id.
            linkGlossaryStatusView.setOnClickListener(glossaryExplainLinkListener);

        setText(mStockDetailModel.getMileage(), R.id.detail_status_distance_text, statusLayout);
        setText(DateUtil.convertInspectionToJpn(mStockDetailModel, false),
                R.id.detail_status_vehicle_inspection_text, statusLayout);
        setText(mStockDetailModel.isRecordBookFlg() ? "あり" : "なし",
                R.id.detail_status_records_text, statusLayout);
        setText(mStockDetailModel.isIdcarFlg() ? "○" : "-",
                R.id.detail_status_certificate_text, statusLayout);
        setText(mStockDetailModel.isNonSmokeFlg() ? "○" : "-",
                R.id.detail_status_no_smoking_text, statusLayout);
        setText(mStockDetailModel.isNonUsedFlg() ? "○" : "-",
                R.id.detail_status_registered_unused_car_text, statusLayout);
        setText(mStockDetailModel.isImportCertificationCarFlg() ? "○" : "-",
                R.id.detail_status_import_recognition_used_car_text, statusLayout);
        setText(mStockDetailModel.isDealerFlg() ? "○" : "-",
                R.id.detail_status_car_dealer_text, statusLayout);
        // isRepairFlg returns a nullable Boolean. Null shows the unknown label instead of yes or
        // no.
        setText((mStockDetailModel.isRepairFlg() != null) ? (mStockDetailModel.isRepairFlg() ? "あり" : "なし") : "不明",
                R.id.detail_status_repair_history_text, statusLayout);
        setText(mStockDetailModel.isOneOwnerFlg() ? "○" : "-",
                R.id.detail_status_one_owner_text, statusLayout);

        // サービス 保証エリア
        LinearLayout llService = (LinearLayout) view.findViewById(R.id.car_detail_service_layout);
        // Two service image slots are filled in order. Each service that applies takes the first
        // remaining slot and removes it from the list, so when only the second service applies it
        // lands in slot one.
        ArrayList<ImageView> ivService = new ArrayList<ImageView>() {
            {
                add((ImageView) llService.findViewById(R.id.detail_service_1));
                add((ImageView) llService.findViewById(R.id.detail_service_2));
            }
        };

        // The target URL travels in the image's tag, which is set when a service takes the slot.
        View.OnClickListener gooServiceOnClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = v.getTag().toString();
                GooEventUtil.transitWebBrawser(context, url);
            }
        };

        // A service counts as present either on the stock itself or through an add-on package; the
        // two blocks below check the package case.
        boolean isGooplusFlag = mStockDetailModel.isGooPlusFlg();
        boolean isGooHoshoFlag = StockHelper.getGooWarrantyType(mStockDetailModel) == 1;

        //Gooplus付加Package
        TextView tvGooplusPackText = (TextView) llService.findViewById(R.id.detail_gooplus_pack_text);
        // When the first service comes only from a package, the flag is forced on and a note names
        // the packages. A blank name list hides the note, but the service image still shows.
        if (!mStockDetailModel.isGooPlusFlg() && mStockDetailModel.isPackageGooPlusFlg()) {
            isGooplusFlag = true;
            tvGooplusPackText.setVisibility(View.VISIBLE);
            String packageNames = StockHelper.generateGooPlusAppendPackages(mStockDetailModel);
            if (!org.jsoup.helper.StringUtil.isBlank(packageNames)) {
                String comment =
                        String.format(context.getString(R.string.gooplus_supplementation_comment),
                                packageNames);
                tvGooplusPackText.setText(comment);
            } else {
                tvGooplusPackText.setVisibility(View.GONE);
            }
        } else {
            tvGooplusPackText.setVisibility(View.GONE);
        }
        //Goo保証付加Package
        TextView tvGooHoshoPackText = (TextView) llService.findViewById(R.id.detail_goohosho_pack_text);
        // Same rule for the warranty service: warranty type 0 combined with the package flag turns
        // the service on through packages.
        if (StockHelper.getGooWarrantyType(mStockDetailModel) == 0
                && mStockDetailModel.isPackageGooWarrantyFlg()) {
            isGooHoshoFlag = true;
            tvGooHoshoPackText.setVisibility(View.VISIBLE);
            String packageNames = StockHelper.generateGooWarrantyAppendPackages(mStockDetailModel);
            if (!org.jsoup.helper.StringUtil.isBlank(packageNames)) {
                String comment =
                        String.format(context.getString(R.string.goohosho_supplementation_comment),
                                packageNames);
                tvGooHoshoPackText.setText(comment);
            } else {
                tvGooHoshoPackText.setVisibility(View.GONE);
            }
        } else {
            tvGooHoshoPackText.setVisibility(View.GONE);
        }

        // With both services on, slot one gets the first and slot two the second. With only the
        // warranty, slot one gets the warranty and slot two keeps its layout state.
        if (isGooplusFlag) {
            ImageView gooplusImage = ivService.get(0);
            gooplusImage.setVisibility(View.VISIBLE);
            gooplusImage.setImageResource(R.drawable.img_detail_gooplus);
            gooplusImage.setTag(AppConst.GOO_PLUS_URL);
            gooplusImage.setOnClickListener(gooServiceOnClick);
            ivService.remove(gooplusImage);
        }

        if (isGooHoshoFlag) {
            ImageView gooHoshoImage = ivService.get(0);
            gooHoshoImage.setVisibility(View.VISIBLE);
            gooHoshoImage.setImageResource(R.drawable.img_detail_goohosho);
            gooHoshoImage.setTag(AppConst.GOO_HOSHO_URL);
            gooHoshoImage.setOnClickListener(gooServiceOnClick);
            ivService.remove(gooHoshoImage);
        }

        // The whole service section hides only when neither service applies.
        if (!isGooplusFlag && !isGooHoshoFlag) {
            llService.setVisibility(View.GONE);
        }

        LinearLayout basicLayout = view.findViewById(R.id.car_detail_basic_layout);
        View linkGlossaryBasicView = view.findViewById(R.id.link_glossary_basic);
        linkGlossaryBasicView.setOnClickListener(glossaryExplainLinkListener);

        setText(mStockDetailModel.isNewModelFlg() ? "○" : "-",
                R.id.detail_basic_current_type_text, basicLayout);
        setText(mStockDetailModel.getHandle(), R.id.detail_basic_handle_text, basicLayout);
        setText(mStockDetailModel.getFuel(), R.id.detail_basic_fuel_text, basicLayout);
        setText(mStockDetailModel.getDoorName(), R.id.detail_basic_door_text, basicLayout);
        setText(mStockDetailModel.isEcocarFlg() ? "○" : "-",
                R.id.detail_basic_echo_car_text, basicLayout);
        setText(DateUtil.convertYearToJpn(mStockDetailModel),
                R.id.detail_basic_year_text, basicLayout);
        setText(mStockDetailModel.getMission(), R.id.detail_basic_mission_text, basicLayout);
        String superCharger = mStockDetailModel.getCharger();
        setText((org.jsoup.helper.StringUtil.isBlank(superCharger) ? "-" : superCharger),
                R.id.detail_basic_supercharger_text, basicLayout);
        setText(mStockDetailModel.getBodyColor(), R.id.detail_basic_body_color_text, basicLayout);
        setText(mStockDetailModel.getExhaust(), R.id.detail_basic_exhaust_text, basicLayout);
        setText(mStockDetailModel.isWdFlg() ? "○" : "-",
                R.id.detail_basic_4wd_text, basicLayout);
        setText(mStockDetailModel.getCapacity(),
                R.id.detail_basic_crew_member_text, basicLayout);
        setText(StockHelper.getFrameText(mStockDetailModel),
                R.id.detail_basic_navi_code_text, basicLayout);

        // Joins the special-equipment labels in a fixed order with commas. For example, the
        // welfare and camping flags give two labels with one comma between them; when no flag is
        // set, a hyphen is shown.
        StringBuilder etcBuf = new StringBuilder();
        if (mStockDetailModel.isWelfareFlg()) {
            etcBuf.append("福祉車両");
        }
        if (mStockDetailModel.isColdWeatherModelFlg()) {
            if (etcBuf.length() > 0) {
                etcBuf.append(",");
            }
            etcBuf.append("寒冷地仕様");
        }
        if (mStockDetailModel.isCampingcarFlg()) {
            if (etcBuf.length() > 0) {
                etcBuf.append(",");
            }
            etcBuf.append("キャンピングカー");
        }

        if (etcBuf.length() == 0) {
            etcBuf.append("-");
        }
        setText(etcBuf.toString(), R.id.detail_basic_etc_text, basicLayout);

        LinearLayout equipLayout = view.findViewById(R.id.detail_equip_layout);
        View linkGlossaryEquipmentView = view.findViewById(R.id.link_glossary_equipment);
        linkGlossaryEquipmentView.setOnClickListener(glossaryExplainLinkListener);

        // The background is chosen from the raw value before the caption prefix is added to the
        // displayed text.
        TextView airbagText = equipLayout.findViewById(R.id.detail_air_bag);
        checkCellColorString(mStockDetailModel.getAirbag(), airbagText);
        airbagText.setText("エアバッグ：" + mStockDetailModel.getAirbag());

        TextView slidedoorText = equipLayout.findViewById(R.id.detail_slidedoor);
        checkCellColorString(mStockDetailModel.getSlidedoor(), slidedoorText);
        slidedoorText.setText("スライドドア：" + mStockDetailModel.getSlidedoor());

        // Each boolean option cell gets a highlighted or muted background from its flag;
        // checkCellColorFlag skips a cell that was not found.
        checkCellColorFlag(mStockDetailModel.isRoofFlg(),
                equipLayout.findViewById(R.id.detail_roof));
        checkCellColorFlag(mStockDetailModel.isAbsFlg(), equipLayout.findViewById(R.id.detail_abs));
        checkCellColorFlag(mStockDetailModel.isAirconFlg(), equipLayout.findViewById(R.id.detail_aircon));
        checkCellColorFlag(mStockDetailModel.isWairconFlg(), equipLayout.findViewById(R.id.detail_w_aircon));
        checkCellColorFlag(mStockDetailModel.isLiftUpFlg(), equipLayout.findViewById(R.id.detail_lift_up));
        checkCellColorFlag(mStockDetailModel.isDownhillAssistFlg(), equipLayout.findViewById(R.id.detail_downhill_assist));
        checkCellColorFlag(mStockDetailModel.isPowersteeringFlg(), equipLayout.findViewById(R.id.detail_power_steering));
        checkCellColorFlag(mStockDetailModel.isPowerwindowFlg(), equipLayout.findViewById(R.id.detail_power_window));
        checkCellColorFlag(mStockDetailModel.isAntitheftFlg(), equipLayout.findViewById(R.id.detail_anti_theft));
        checkCellColorFlag(mStockDetailModel.isIdlingStopFlg(), equipLayout.findViewById(R.id.detail_no_idling));
        checkCellColorFlag(mStockDetailModel.isDriveRecorderFlg(), equipLayout.findViewById(R.id.detail_drive_recorder));
        checkCellColorFlag(mStockDetailModel.isUsbInputFlg(), equipLayout.findViewById(R.id.detail_usb_input));
        checkCellColorFlag(mStockDetailModel.isBluetoothFlg(), equipLayout.findViewById(R.id.detail_bluetooth));
        checkCellColorFlag(mStockDetailModel.isPowerSupplyFlg(), equipLayout.findViewById(R.id.detail_power_supply));
        checkCellColorFlag(mStockDetailModel.isCleanDieselFlg(), equipLayout.findViewById(R.id.detail_clean_diesel));
        checkCellColorFlag(mStockDetailModel.isCenterDifferentialLockFlg(), equipLayout.findViewById(R.id.detail_center_differential_lock));

        // デコレーションエリア
        LinearLayout decorationLayout = view.findViewById(R.id.detail_decoration_layout);
        View linkGlossaryDecorationView = view.findViewById(R.id.link_glossary_decoration);
        linkGlossaryDecorationView.setOnClickListener(glossaryExplainLinkListener);

        TextView naviText = decorationLayout.findViewById(R.id.detail_car_navi);
        checkCellColorString(mStockDetailModel.getNavi(), naviText);
        naviText.setText("カーナビ：" + mStockDetailModel.getNavi());

        TextView tvText = decorationLayout.findViewById(R.id.detail_tv);
        checkCellColorString(mStockDetailModel.getTv(), tvText);
        tvText.setText("TV：" + mStockDetailModel.getTv());

        TextView audioText = decorationLayout.findViewById(R.id.detail_audio);
        checkCellColorString(mStockDetailModel.getAudioPlayer(), audioText);
        audioText.setText("オーディオ：" + mStockDetailModel.getAudioPlayer());

        TextView visualText = decorationLayout.findViewById(R.id.detail_visual);
        checkCellColorString(mStockDetailModel.getVideoPlayer(), visualText);
        visualText.setText("ビジュアル：" + mStockDetailModel.getVideoPlayer());

        TextView alumiwheelText = decorationLayout.findViewById(R.id.detail_alumi_wheel);
        checkCellColorString(mStockDetailModel.getAlumiWheel(), alumiwheelText);
        alumiwheelText.setText("アルミホイール：" + mStockDetailModel.getAlumiWheel());

        checkCellColorFlag(mStockDetailModel.isLeatherFlg(),
                decorationLayout.findViewById(R.id.detail_leaser_seat));
        checkCellColorFlag(mStockDetailModel.isHalfLeatherFlg(),
                decorationLayout.findViewById(R.id.detail_half_leather));
        checkCellColorFlag(mStockDetailModel.isKeylessFlg(),
                decorationLayout.findViewById(R.id.detail_key_less));
        checkCellColorFlag(mStockDetailModel.isLedHeadLampFlg(),
                decorationLayout.findViewById(R.id.detail_led_head_lamp));
        checkCellColorFlag(mStockDetailModel.isHidFlg(),
                decorationLayout.findViewById(R.id.detail_hid));
        checkCellColorFlag(mStockDetailModel.isNavPortableFlg(),
                decorationLayout.findViewById(R.id.nav_portable_flg));
        checkCellColorFlag(mStockDetailModel.isBackCameraFlg(),
                decorationLayout.findViewById(R.id.detail_back_camera));
        View etcView = decorationLayout.findViewById(R.id.detail_etc);
        View etc2View = decorationLayout.findViewById(R.id.detail_etc2);

        // Only one of the two toll-device cells shows. The newer one shows when its flag is set;
        // otherwise the older one shows, highlighted or muted by its own flag.
        if (mStockDetailModel.isEtc2Flg()){ //ETC2.0
            etcView.setVisibility(View.GONE);
            etc2View.setVisibility(View.VISIBLE);
        } else if (mStockDetailModel.isEtcFlg()) { //ETC1.0
            etcView.setVisibility(View.VISIBLE);
            etc2View.setVisibility(View.GONE);
        } else { //ETC:None   ETC2.0:None
            etcView.setVisibility(View.VISIBLE);
            etc2View.setVisibility(View.GONE);
        }
        checkCellColorFlag(mStockDetailModel.isEtcFlg(),etcView);
        checkCellColorFlag(mStockDetailModel.isEtc2Flg(), etc2View);
        checkCellColorFlag(mStockDetailModel.isFullaeroFlg(),
                decorationLayout.findViewById(R.id.detail_full_aero));
        checkCellColorFlag(mStockDetailModel.isSmartkeyFlg(),
                decorationLayout.findViewById(R.id.detail_smart_key));
        checkCellColorFlag(mStockDetailModel.isLowdownFlg(),
                decorationLayout.findViewById(R.id.detail_lowdown));
        checkCellColorFlag(mStockDetailModel.isRunFlatTireFlg(),
                decorationLayout.findViewById(R.id.detail_run_flat_tire));
        checkCellColorFlag(mStockDetailModel.isPowerSeatFlg(),
                decorationLayout.findViewById(R.id.detail_power_seat));
        checkCellColorFlag(mStockDetailModel.isRowSeatFlg(),
                decorationLayout.findViewById(R.id.detail_row_seat));
        checkCellColorFlag(mStockDetailModel.isBenchSeatFlg(),
                decorationLayout.findViewById(R.id.detail_bench_seat));
        checkCellColorFlag(mStockDetailModel.isFullflatSeatFlg(),
                decorationLayout.findViewById(R.id.detail_full_flat));
        checkCellColorFlag(mStockDetailModel.isTipUpSeatFlg(),
                decorationLayout.findViewById(R.id.detail_tip_up_seat));
        checkCellColorFlag(mStockDetailModel.isOttomanFlg(),
                decorationLayout.findViewById(R.id.detail_ottoman));
        checkCellColorFlag(mStockDetailModel.isElectricRetractableSeatFlg(),
                decorationLayout.findViewById(R.id.detail_electric_retractable_seat));
        checkCellColorFlag(mStockDetailModel.isSeatHeaterFlg(),
                decorationLayout.findViewById(R.id.detail_sheet_heater));
        checkCellColorFlag(mStockDetailModel.isWalkThroughFlg(),
                decorationLayout.findViewById(R.id.detail_walk_through));
        checkCellColorFlag(mStockDetailModel.isRearseatMonitorFlg(),
                decorationLayout.findViewById(R.id.detail_back_monitor));
        checkCellColorFlag(mStockDetailModel.isElectricRearGateFlg(),
                decorationLayout.findViewById(R.id.detail_election_rear_gate));
        checkCellColorFlag(mStockDetailModel.isFrontCameraFlg(),
                decorationLayout.findViewById(R.id.detail_front_camera));
        checkCellColorFlag(mStockDetailModel.isSeatAirconFlg(),
                decorationLayout.findViewById(R.id.detail_seat_aricon));
        checkCellColorFlag(mStockDetailModel.isAllrangeCameraFlg(),
                decorationLayout.findViewById(R.id.detail_all_range_camera));
        checkCellColorFlag(mStockDetailModel.isSideCameraFlg(),
                decorationLayout.findViewById(R.id.detail_side_camera));
        checkCellColorFlag(mStockDetailModel.isRoofRailFlg(),
                decorationLayout.findViewById(R.id.detail_roof_rail));
        checkCellColorFlag(mStockDetailModel.isAirSuspensionFlg(),
                decorationLayout.findViewById(R.id.detail_air_suspension));
        checkCellColorFlag(mStockDetailModel.isHeadlightWasherFlg(),
                decorationLayout.findViewById(R.id.detail_headlight_washer));

        View linkGlossaryAutomaticView = view.findViewById(R.id.link_glossary_automatic);
        linkGlossaryAutomaticView.setOnClickListener(glossaryExplainLinkListener);

        // オートクルーズ
        LinearLayout autonomousLayout = view.findViewById(R.id.detail_autonomous_layout);
        View automaticCruiseControl = autonomousLayout.findViewById(R.id.detail_automatic_cruisecontrol);
        View adaptiveCruiseControl = autonomousLayout.findViewById(R.id.detail_adaptive_cruisecontrol);
        // The adaptive cruise cell replaces the plain cruise cell when its flag is set. Otherwise
        // the plain cell shows and is colored by its own flag.
        if (mStockDetailModel.isAdaptiveCruiseControlFlg()){
            automaticCruiseControl.setVisibility(View.GONE);
            adaptiveCruiseControl.setVisibility(View.VISIBLE);
        }else {
            automaticCruiseControl.setVisibility(View.VISIBLE);
            adaptiveCruiseControl.setVisibility(View.GONE);
        }
        checkCellColorFlag(mStockDetailModel.isAutomaticCruiseControlFlg(),
                autonomousLayout.findViewById(R.id.detail_automatic_cruisecontrol));
        checkCellColorFlag(mStockDetailModel.isAdaptiveCruiseControlFlg(),
                autonomousLayout.findViewById(R.id.detail_adaptive_cruisecontrol));
        checkCellColorFlag(mStockDetailModel.isLaneAssistFlg(),
                autonomousLayout.findViewById(R.id.detail_lane_assist));
        checkCellColorFlag(mStockDetailModel.isAutomaticParkingFlg(),
                autonomousLayout.findViewById(R.id.detail_automatic_parking));
        checkCellColorFlag(mStockDetailModel.isParkingAssistFlg(),
                autonomousLayout.findViewById(R.id.detail_parking_assist));

        // セーフティ
        LinearLayout safetyLayout = view.findViewById(R.id.detail_safety_layout);
        View linkGlossarySafetyView = view.findViewById(R.id.link_glossary_safety);
        linkGlossarySafetyView.setOnClickListener(glossaryExplainLinkListener);

        checkCellColorFlag(mStockDetailModel.isEscFlg(),
                safetyLayout.findViewById(R.id.detail_esc));
        checkCellColorFlag(mStockDetailModel.isCrashSafetyBodyFlg(),
                safetyLayout.findViewById(R.id.detail_crash_safety_body));
        checkCellColorFlag(mStockDetailModel.isAnticolliSystemFlg(),
                safetyLayout.findViewById(R.id.detail_unti_collision_system));
        checkCellColorFlag(mStockDetailModel.isSonarFlg(),
                safetyLayout.findViewById(R.id.detail_sonar));
        checkCellColorFlag(mStockDetailModel.isAutoHighLightFlg(),
                safetyLayout.findViewById(R.id.detail_auto_high_light));
        checkCellColorFlag(mStockDetailModel.isAutoLightFlg(),
                safetyLayout.findViewById(R.id.detail_auto_light));
        checkCellColorFlag(mStockDetailModel.isImpactMitigationHeadrestFlg(),
                safetyLayout.findViewById(R.id.detail_impact_mitigation_headrest));

        // 保証
        LinearLayout warrantyLayout = view.findViewById(R.id.car_detail_warranty_layout);
        //Warranty
        LinearLayout seibiLayout = view.findViewById(R.id.car_detail_warranty_seibi_layout);

        setText(WarrantyUtil.convertWarrantyInfor(mStockDetailModel),
                R.id.detail_warranty_distance_text, warrantyLayout);

        // A count of zero shows a hyphen instead of a number; for example, 12 items shows 12
        // followed by the item suffix.
        if (mStockDetailModel.getWarrantyItemCount() == 0) {
            setText("保証項目数：-", R.id.detail_warranty_item_count, warrantyLayout);
        } else {
            String warrantyItemCount =
                    "保証項目数：" + String.valueOf(mStockDetailModel.getWarrantyItemCount()) + "項目";
            setText(warrantyItemCount, R.id.detail_warranty_item_count, warrantyLayout);
        }

        setText(mStockDetailModel.getWarrantyItemComment(), R.id.detail_warranty_item_comments,
                warrantyLayout);

        if (mStockDetailModel.getRepairCount() == 0) {
            setText("修理回数：-", R.id.detail_warranty_repair_count, warrantyLayout);
        } else {
            String repairCount = "修理回数：" + String.valueOf(mStockDetailModel.getRepairCount()) + "回";
            setText(repairCount, R.id.detail_warranty_repair_count, warrantyLayout);
        }

        String repairUpperLimit;
        // Types 1 and 9 each get their own label, and any other value shows a hyphen; the caption
        // is then put in front.
        switch (mStockDetailModel.getRepairUpperLimitType()) {
            case 1:
                repairUpperLimit = "有り";
                break;
            case 9:
                repairUpperLimit = "無制限";
                break;
            default:
                repairUpperLimit = "-";
                break;
        }

        repairUpperLimit = "修理回数上限：" + repairUpperLimit;
        setText(repairUpperLimit, R.id.detail_warranty_repair_upper_limit, warrantyLayout);


        String warrantyLimitUpperLimit;
        // Types 1, 2 and 9 each map to a label, and anything else maps to a hyphen.
        switch (mStockDetailModel.getWarrantyLimitUpperLimitType()) {
            case 1:
                warrantyLimitUpperLimit = "有(車輌本体価格)";
                break;
            case 2:
                warrantyLimitUpperLimit = "有(車輌販売価格)";
                break;
            case 9:
                warrantyLimitUpperLimit = "無制限";
                break;
            default:
                warrantyLimitUpperLimit = "-";
                break;
        }

        warrantyLimitUpperLimit = "保証限度額の上限：" + warrantyLimitUpperLimit;
        setText(warrantyLimitUpperLimit, R.id.detail_warranty_hosyou_limit_upper_limit,
                warrantyLayout);

        setText(mStockDetailModel.getWarrantyLimitComment(),
                R.id.detail_warranty_hosyou_limit_comments, warrantyLayout);

        String deductible;
        // Only type 1 reads as present; every other value reads as absent.
        switch (mStockDetailModel.getDeductibleType()) {
            case 1:
                deductible = "有り";
                break;
            default:
                deductible = "無し";
                break;
        }
        setText(deductible, R.id.detail_warranty_deductible, warrantyLayout);
        setText(mStockDetailModel.getDeductibleComment(), R.id.detail_warranty_deductible_comments,
                warrantyLayout);
        String warrantyRepairReceptionist = mStockDetailModel.getWarrantyRepairReceptionist();

        setText(
                (StringUtil.isEmpty(warrantyRepairReceptionist)) ? "-" : warrantyRepairReceptionist,
                R.id.detail_warranty_repair_receptionist_text, warrantyLayout);
        setText((mStockDetailModel.isRoadServiceFlg()) ? "有り" : "無し",
                R.id.detail_warranty_road_service_text, warrantyLayout);
        setText(mStockDetailModel.getWarrantyComment(),
                R.id.detail_warranty_contents_text, warrantyLayout);

        setText(mStockDetailModel.getMaintenanceInfo(), R.id.detail_court_equipment_text,
                seibiLayout);
        // The repair-record block shows only when a repair comment exists.
        if (!org.jsoup.helper.StringUtil.isBlank(mStockDetailModel.getRepairComment())) {
            setText(mStockDetailModel.getRepairComment(),
                    R.id.detail_court_equipment_comment_text, seibiLayout);
            seibiLayout.findViewById(R.id.detail_seibi_layout).setVisibility(View.VISIBLE);
        } else {
            seibiLayout.findViewById(R.id.detail_seibi_layout).setVisibility(View.GONE);
        }

        // ShopCoupon
        LinearLayout shopCouponLayout = view.findViewById(R.id.car_detail_shop_coupon_layout);
        // The shop coupon section shows only when the stock flags a shop coupon. Its texts are
        // filled before it is made visible.
        if (mStockDetailModel.isShopCouponFlg()) {

            setText(
                    "有効期限：" + StockHelper.getShopCouponExpirationDateWord(mStockDetailModel),
                    R.id.detail_shop_coupon_term);
            setText(mStockDetailModel.getShopCouponName(), R.id.detail_shop_coupon_name,
                    shopCouponLayout);
            setText(mStockDetailModel.getShopCouponTitle(), R.id.detail_shop_coupon_title,
                    shopCouponLayout);
            setText(mStockDetailModel.getShopCouponComment(), R.id.detail_shop_coupon_comment,
                    shopCouponLayout);

            shopCouponLayout.setVisibility(View.VISIBLE);
        } else {
            shopCouponLayout.setVisibility(View.GONE);
        }

        // Online Reserve
        setOnlineView();


        // 車両本体価格の金額詳細確認
        View txPricePopupBtn = view.findViewById(R.id.car_detail_base_price_info);
        // Both price-info buttons open the same detail alert and differ only in the last flag. If
        // the alert reports an error, the listener opens the total price detail URL in a web view
        // instead.
        txPricePopupBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Show alert dialog
                TotalPriceDetailAlert.showAlert(
                        context,
                        new TotalPriceDetailAlert.OnSimpleTotalPriceDetailEventListener() {
                            @Override
                            public void onErrorEventListener(Exception e) {
                                super.onErrorEventListener(e);
                                StockDetailEvent.transitWebView.setWebViewUrl(AppConst.TOTAL_PRICE_DETAIL).send();
                            }
                        },
                        true, false, false);
            }
        });

        // 車両価格の金額詳細確認
        View txTotalPricePopupBtn = view.findViewById(R.id.car_detail_total_price_info);
        txTotalPricePopupBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Show alert dialog
                TotalPriceDetailAlert.showAlert(
                    context,
                    new TotalPriceDetailAlert.OnSimpleTotalPriceDetailEventListener() {
                        @Override
                        public void onErrorEventListener(Exception e) {
                            super.onErrorEventListener(e);
                            StockDetailEvent.transitWebView.setWebViewUrl(AppConst.TOTAL_PRICE_DETAIL).send();
                        }
                    },
                    true, false, true
                );
            }
        });

        // 電話ボタン3つのどれをクリックしても、フリーコールの確認ダイアログが開く
        final View btnDetailCall = view.findViewById(R.id.detail_call_button);
        final View btnDetailShopCall = view.findViewById(R.id.detai_shop_call_button);
        final View btnFooterDetailCall = view.findViewById(R.id.detail_footer_free_call_button);

        // Each call button carries its analytics label in a view tag, so one shared listener can
        // report which placement was tapped.
        btnDetailCall.setTag(R.id.TAG_GA_LABEL, "common_header");
        btnDetailShopCall.setTag(R.id.TAG_GA_LABEL, "particulars");
        btnFooterDetailCall.setTag(R.id.TAG_GA_LABEL, "floatingbox");
        
        // The same listener goes on all three buttons, whether or not they end up visible.
        View[] viewList = { btnDetailCall, btnDetailShopCall, btnFooterDetailCall };

        // Shows the free-call confirmation. When it is confirmed, the stock is converted and added
        // to the local store under category value 103. The analytics event is sent on the tap
        // itself, before any answer.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 確認ダイアログ 表示
                CallHelper.showConfirmFreeCallDialog(context, mStockDetailModel, new CallHelper.TapYesListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, String callNote) {
                        //Realmに追加
                        StockDataBaseController.add(103, new StockConverter().toConvert(mStockDetailModel), true);
                    }
                });

                //GA
                String label = (String) v.getTag(R.id.TAG_GA_LABEL);
                GAHelper.sendEvent_DMP(context, "spread", "SP_btnCallNote", "spread", label,
                        mStockDetailModel.getStockId(), mStockDetailModel.getClientId());
            }
        };

        // hasCallNote, hasMessage and hasEstimate record which footer buttons show, so the spacers
        // between them can be set afterwards.
        boolean hasCallNote = false;

        // フリーコールがない場合はボタンを消す
        if (org.jsoup.helper.StringUtil.isBlank(mStockDetailModel.getCallnoteNumber())) {
            view.findViewById( R.id.detail_freecall_caption ).setVisibility( View.GONE ); // Viewの消失
            btnDetailCall.setVisibility(View.GONE);
            btnDetailShopCall.setVisibility(View.GONE);
            btnFooterDetailCall.setVisibility(View.GONE);
        } else {
            hasCallNote = true;
            btnDetailCall.setVisibility(View.VISIBLE);
            btnDetailShopCall.setVisibility(View.VISIBLE);
            btnFooterDetailCall.setVisibility(View.VISIBLE);
        }

        // Click Listener
        for (View view : viewList) {
            // The loop variable hides the view field only inside this loop.
            view.setOnClickListener(onClickListener);
        }

        // メッセージチャットを開始する
        View detailMessageLayout = view.findViewById(R.id.detail_message_contaner);
        View detailMessageFooterBtn = view.findViewById(R.id.detail_footer_message_button);

        boolean hasMessage = false;

        // Both message entry points hide when the stock has no messenger flag. Otherwise they
        // share one listener that sends the talk transition and records an analytics event.
        if (!mStockDetailModel.isMessengerFlg()) {
            detailMessageFooterBtn.setVisibility(View.GONE);
            detailMessageLayout.setVisibility(View.GONE);
        } else {
            final View.OnClickListener toDetailMessageBtnOnClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StockDetailEvent.transitTalk.send();
                    ReproUtil.track(ReproEvent.MessageList);
                }
            };

            hasMessage = true;
            detailMessageLayout.setVisibility(View.VISIBLE);
            View detailMessageBtn = view.findViewById(R.id.detail_message_button);
            detailMessageBtn.setOnClickListener(toDetailMessageBtnOnClick);

            detailMessageFooterBtn.setVisibility(View.VISIBLE);

            detailMessageFooterBtn.setOnClickListener(toDetailMessageBtnOnClick);
        }

        // 車両詳細からLINEを開始する
        View detailLineLayout = view.findViewById(R.id.detail_line_contaner);
        // The messaging-app section shows only when its flag is on and the stock is not sold out.
        // The button checks that the app package is installed: if it is, a confirmation dialog
        // appears; if not, an install prompt event is sent.
        if (!mStockDetailModel.isLineFlg() || mStockDetailModel.isSoldoutFlg()) {
            detailLineLayout.setVisibility(View.GONE);
        } else {
            detailLineLayout.setVisibility(View.VISIBLE);
            View detailLineFooterBtn = view.findViewById(R.id.detail_line_button);
            final View.OnClickListener toDetailLineBtnOnClick = v -> {
                if (!OneClickUtil.isClickEvent()) {
                    return;
                }
                if (lineInstallChecker(context)) {
                    ReproUtil.track(ReproEvent.LineContact);
                    MyGlobalAlertDialog myGlobalAlertDialog = MyGlobalAlertDialog.createDialog(context);
                    myGlobalAlertDialog.setMessage(R.string.detail_line_connect)
                            .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    StockDetailEvent.lineLoginBtnPush.send();
                                }
                            })
                            .setNegativeButton(R.string.no, null);
                    myGlobalAlertDialog.show();
                } else {
                    StockDetailEvent.lineInstallPopup.send();
                }
            };
            detailLineFooterBtn.setOnClickListener(toDetailLineBtnOnClick);
        }

        // 見積ボタン
        boolean isReviewed = mStockDetailModel.isSoldoutFlg();

        // 見積ボタン 文言
        final TextView detailEstimate = view.findViewById(R.id.detail_estimate_button);
        final TextView detailEstimateFooterBtn = view.findViewById(R.id.detail_footer_estimate_button);
        boolean hasEstimate = false;

        int estimateType = mStockDetailModel.getEstimateType();
        if (StockEstimateType.isNone(estimateType) || isReviewed) {
            detailEstimate.setVisibility(View.GONE);
            detailEstimateFooterBtn.setVisibility(View.GONE);
        } else {
            hasEstimate = true;
            int textColor = ContextCompat.getColor(context, R.color.white);
            String estimateText;
            String footerText;
            int buttonId;
            int buttonIconId;
            int footerButtonId;
            // Auto-reply estimate types use the speed estimate text, drawables and a two-line
            // footer label. Other types use the normal estimate drawables, and their top button
            // uses the two-line string only when one of the two loan checks passes.
            if (StockEstimateType.isAutoReply(estimateType)) {
                estimateText = context.getString(R.string.speed_estimate_button);
                footerText = "スピード\n見積り　";
                buttonId = R.drawable.renewal_speed_estimate_button_shadow;
                buttonIconId = R.drawable.detail_speed_estimate_icon;
                footerButtonId = R.drawable.renewal_speed_estimate_button;
            } else {
                estimateText = StockHelper.canOricoLoan(mStockDetailModel) || StockHelper.canGooLoan(mStockDetailModel)
                        ? context.getString(R.string.estimate_button)
                        : context.getString(R.string.estimate_button_one_line);
                footerText = context.getString(R.string.estimate_button);
                buttonId = R.drawable.renewal_estimate_button_shadow;
                buttonIconId = R.drawable.detail_mail_icon;
                footerButtonId = R.drawable.renewal_estimate_button;
            }

            detailEstimate.setVisibility(View.VISIBLE);
            detailEstimate.setBackgroundResource(buttonId);
            detailEstimate.setTextColor(textColor);
            detailEstimate.setText(estimateText);
            detailEstimate.setCompoundDrawablesWithIntrinsicBounds(buttonIconId, 0, 0, 0);
            detailEstimate.setPadding(
                    detailEstimate.getPaddingLeft(),
                    detailEstimate.getPaddingTop(),
                    detailEstimate.getPaddingRight(),
                    detailEstimate.getPaddingBottom()
            );
            detailEstimateFooterBtn.setVisibility(View.VISIBLE);
            detailEstimateFooterBtn.setTextColor(textColor);
            detailEstimateFooterBtn.setText(footerText);
            detailEstimateFooterBtn.setBackgroundResource(footerButtonId);
            detailEstimateFooterBtn.setCompoundDrawablesWithIntrinsicBounds(buttonIconId, 0, 0, 0);
        }

        detailEstimate.setTag(R.id.TAG_GA_LABEL, "top");
        detailEstimateFooterBtn.setTag(R.id.TAG_GA_LABEL, "floatingbox");

        // Calculation Connection Space
        if ((hasCallNote && hasMessage) || (hasCallNote && !hasMessage && hasEstimate)) {
            // if hasCallNote to hasMessage or hasCallNote to hasEstimate button
            view.findViewById(R.id.free_call_to_message_space)
                    .setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.free_call_to_message_space)
                    .setVisibility(View.GONE);
        }

        if (hasMessage && hasEstimate) {
            // if hasMessage to hasEstimate button
            view.findViewById(R.id.message_to_estimate_space)
                    .setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.message_to_estimate_space)
                    .setVisibility(View.GONE);
        }


        View[] viewArray = { detailEstimate, detailEstimateFooterBtn };

        // Shared by both estimate buttons. It records an event by estimate type and the placement
        // label from the tag, then either starts the estimate flow with the first image URL (an
        // empty string when the stock has no images) or shows the offline dialog.
        View.OnClickListener onEstimateClickListener = v -> {
            if (StockEstimateType.isAutoReply(mStockDetailModel.getEstimateType())) {
                ReproUtil.track(ReproEvent.SpeedEstimate);
            } else {
                ReproUtil.track(ReproEvent.DetailEstimate);
            }

            String label = (String) v.getTag(R.id.TAG_GA_LABEL);
            GAHelper.sendEvent_DMP(context, "spread", "SP_btnEstimate", "spread", label,
                    mStockDetailModel.getStockId(), mStockDetailModel.getClientId());

            if (ConnectivityUtil.isNetworkConnected(context)) {
                EstimateHelper.transitEstimate(
                    context,
                    mStockDetailModel.getStockId(),
                    StockHelper.getTitle(mStockDetailModel),
                    (mStockDetailModel.getImages().isEmpty()
                        ? ""
                        : mStockDetailModel.getImages().get(0).getImageUrl()),
                    EstimateType.Estimate
                );
            } else {
                ConnectivityUtil.notNetworkDialog(
                    context,
                    R.string.network_error_notice_message
                );
            }
        };

        for (View view : viewArray) {
            view.setOnClickListener(onEstimateClickListener);
        }

        //ローンボタン
        final View detailLoanButton = view.findViewById( R.id.detail_loan_button );
        TextView detailGooLoanButton = view.findViewById( R.id.detail_gooloan_estimate_button );

        // At most one loan button shows. detail_loan_button wins when its loan check passes; the
        // other loan button shows only when the second check passes; neither shows when both
        // checks fail.
        if ( StockHelper.canOricoLoan( mStockDetailModel ) ) {
            detailLoanButton.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick( View v ) {
                    ReproUtil.track(ReproEvent.LoanProvisionalReview);
                    if (StockEstimateType.isAutoReply(mStockDetailModel.getEstimateType())) {
                        ReproUtil.track(ReproEvent.SpeedEstimate);
                    } else {
                        ReproUtil.track(ReproEvent.DetailEstimate);
                    }

                    // The label is fixed to top because this button has only one placement.
                    GAHelper.sendEvent_DMP(context, "spread", "SP_btnEstimate_loan", "spread", "top",
                            mStockDetailModel.getStockId(), mStockDetailModel.getClientId());

                    if (ConnectivityUtil.isNetworkConnected(context)) {
                        EstimateHelper.transitEstimate(context, mStockDetailModel.getStockId(), StockHelper.getTitle(mStockDetailModel), (mStockDetailModel.getImages().isEmpty() ? "" : mStockDetailModel.getImages().get(0).getImageUrl()), EstimateType.Loan);
                    } else {
                        ConnectivityUtil.notNetworkDialog(context, R.string.network_error_notice_message);
                    }
                }
            } );

            detailGooLoanButton.setVisibility( View.GONE );
            detailLoanButton.setVisibility( View.VISIBLE );

        }else if (StockHelper.canGooLoan(mStockDetailModel)) {
            // Gooローンボタン
            detailGooLoanButton.setText(context.getString(R.string.gooloan_estimate_button));
            // Mirrors the button above but records its own events and starts the estimate flow
            // with the GooLoan estimate type.
            detailGooLoanButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ReproUtil.track(ReproEvent.GooloanProvisionalReview);
                    if (StockEstimateType.isAutoReply(mStockDetailModel.getEstimateType())) {
                        ReproUtil.track(ReproEvent.SpeedEstimate);
                    } else {
                        ReproUtil.track(ReproEvent.DetailEstimate);
                    }

                    GAHelper.sendEvent_DMP(context, "spread", "SP_btnGooloan", "spread", "top",
                            mStockDetailModel.getStockId(), mStockDetailModel.getClientId());

                    if (ConnectivityUtil.isNetworkConnected(context)) {
                        EstimateHelper.transitEstimate(context, mStockDetailModel.getStockId(),
                                StockHelper.getTitle(mStockDetailModel),
                                (mStockDetailModel.getImages().isEmpty() ? "" : mStockDetailModel.getImages().get(0).getImageUrl()), EstimateType.GooLoan);
                    } else {
                        ConnectivityUtil.notNetworkDialog(context, R.string.network_error_notice_message);
                    }
                }
            });

            detailGooLoanButton.setVisibility(View.VISIBLE);
            detailLoanButton.setVisibility(View.GONE);

        } else {
            detailGooLoanButton.setVisibility(View.GONE);
            detailLoanButton.setVisibility(View.GONE);
        }

        // 予約ボタン（画面上スクロールされる時付加が表示する中央ボタン）
        view.findViewById(R.id.ln_visit_test_drive).setOnClickListener(mReserveClick);
        // 予約ボタン（画面下Floatingボタン）
        view.findViewById(R.id.reserve_button).setOnClickListener(mReserveClick);

        //カタログ  確認
        handleCatalog();

        //クーポンを表示
        View couponDetailBtn = view.findViewById(R.id.car_detail_goupon_detail);
        // Both coupon buttons open a popup built from the stock model; see showGoopon and
        // showShopCoupon.
        couponDetailBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGoopon();
            }
        });

        //ショップクーポンを表示
        View shopCouponDetailBtn = view.findViewById(R.id.detail_coupon_detail);
        shopCouponDetailBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShopCoupon();
            }
        });

        // shopLayoout Setup
        View shopLayout = view.findViewById( R.id.car_detail_shop_info_layout );
        // Shop name and address taps only send transition events; the receiver decides where they
        // lead.
        shopLayout.findViewById( R.id.detail_shop_name_text )
                .setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StockDetailEvent.transitShopDetail.send();
                    }
                });
        shopLayout.findViewById( R.id.detail_shop_address_text ).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StockDetailEvent.transitShopMap.send();
            }
        });

        // Favoriteボタン セットアップ
        updateFavoriteBtn();
        // Three cases. An existing favorite is removed and the removed popup shows. A new one is
        // added with analytics and the added popup when the store has room. With no room, only the
        // add event is sent, without analytics or a popup.
        favoriteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (RealmManager.FAVORITE.has(mStockDetailModel.getStockId())) {
                    GAHelper.sendEvent_DMP(v.getContext(), "spread", "SP_btnCompare_off", "spread", "head", mStockDetailModel.getStockId(), mStockDetailModel.getClientId());
                    ReproUtil.track(ReproEvent.TapRemoveFavorite);
                    StockDetailEvent.deleteFavorite.send();
                    if (detailFavoritePopupWindow != null) {
                        detailFavoritePopupWindow.show(false);
                    }
                } else if (RealmManager.FAVORITE.canAdd()) {
                    GAHelper.sendEvent_DMP(v.getContext(), "spread", "SP_btnCompare_on", "spread", "head", mStockDetailModel.getStockId(), mStockDetailModel.getClientId());
                    ReproUtil.trackProperty(ReproEvent.TapFavorite, mStockDetailModel.createReproProperties());
                    if (detailFavoritePopupWindow != null) {
                        detailFavoritePopupWindow.show(true);
                    }
                    StockDetailEvent.addFavorite.send();
                } else {
                    StockDetailEvent.addFavorite.send();
                }
            }
        });
        // お気に入りのPopup加工処理
        if(detailFavoritePopupWindow==null){
            // The popup is created after the listener is set, but the listener reads the field at
            // tap time, so it exists by the first tap. Later setup calls reuse it.
            detailFavoritePopupWindow = new DetailFavoritePopupWindow(view.getContext(),favoriteImage);
        }

        // 在庫一覧画面への遷移ボタンほかの所のセットアップ
        View shopLayoutLayout = view.findViewById( R.id.car_detail_shop_layout );
        // The stock list link only sends a transition event.
        shopLayoutLayout.findViewById( R.id.show_stock_list )
                .setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick( View v ) {
                        StockDetailEvent.transitShopStock.send();
                    }
                } );

        // 中古車鑑定書
        LinearLayout certificateLayout = view.findViewById(R.id.car_detail_certificate_layout);

        // The certificate section shows only for ID cars. Its appraisal panel fills only when the
        // stock has that appraisal; otherwise the panel's parent is hidden while the section
        // stays.
        if (mStockDetailModel.isIdcarFlg()) {

            FrameLayout inflatedLayout = certificateLayout.findViewById(R.id.detail_certificate_layout);

            if (StockHelper.isGooKantei(mStockDetailModel)) {

                // One exterior score drives two rating bars, a numeric label and a text
                // description. The interior score below is handled the same way.
                int exteriorValue = StockHelper.getGooAppraisalExteriorValue(mStockDetailModel);
                RatingBar exteriorRate = inflatedLayout.findViewById(R.id.detail_certificate_gaisou_rate);
                exteriorRate.setRating(exteriorValue);

                RatingBar exteriorRateM = inflatedLayout.findViewById(R.id.detail_certificate_syatai_rate_main);
                exteriorRateM.setRating(exteriorValue);

                setText(String.valueOf(exteriorValue), R.id.detail_certificate_gaisou_lbl);
                setText(GooApprovalHelper.getExteriorDescription(context, exteriorValue), R.id.detail_certificate_gaisou_text);

                int interiorValue = StockHelper.getGooAppraisalInteriorValue(mStockDetailModel);
                RatingBar interiorRate = inflatedLayout.findViewById(R.id.detail_certificate_naisou_rate);
                interiorRate.setRating(interiorValue);

                RatingBar interiorRateM = inflatedLayout.findViewById(R.id.detail_certificate_naisou_rate_main);
                interiorRateM.setRating(interiorValue);

                setText(String.valueOf(interiorValue), R.id.detail_certificate_naisou_lbl);
                setText(GooApprovalHelper.getInteriorDescription(context, interiorValue),
                        R.id.detail_certificate_naisou_text);

                setText(mStockDetailModel.getGooAppraisalEngine(), R.id.detail_certificate_kikan);
                setText(mStockDetailModel.getGooAppraisalEngine(), R.id.detail_certificate_kikan_lbl);
                setText(GooApprovalHelper.getEngineDescription(context, mStockDetailModel.getGooAppraisalEngineCd()), R.id.detail_certificate_kikan_text);

                setText(mStockDetailModel.getGooAppraisalFrame(), R.id.detail_certificate_repair);
                setText(mStockDetailModel.getGooAppraisalFrame(), R.id.detail_certificate_repair_lbl);
                setText(GooApprovalHelper.getFrameDescription(context, mStockDetailModel.getGooAppraisalFrameCd()), R.id.detail_certificate_repair_text);

                // The date is split on hyphens, and with at least three parts each part is parsed
                // as an int before formatting, so leading zeros are dropped: a part 03 shows as 3.
                // Fewer parts hide the date.
                if (!org.jsoup.helper.StringUtil.isBlank(mStockDetailModel.getGooAppraisalDate())) {
                    String[] values = mStockDetailModel.getGooAppraisalDate().split("\\-");
                    if (values.length >= 3) {
                        String kanteiDate = String.format(context.getResources().getString(R.string.kantei_date),
                                Integer.parseInt(values[0]), Integer.parseInt(values[1]), Integer.parseInt(values[2]));

                        setText(kanteiDate, R.id.detail_certificate_kantei_date);
                        inflatedLayout.findViewById(R.id.detail_certificate_kantei_date).setVisibility(View.VISIBLE);
                    } else {
                        inflatedLayout.findViewById(R.id.detail_certificate_kantei_date).setVisibility(View.GONE);
                    }
                } else {
                    inflatedLayout.findViewById(R.id.detail_certificate_kantei_date).setVisibility(View.GONE);
                }

                // Toggles the panel by comparing the button text with the read-more string.
                // Expanding wraps the content and hides the fade; collapsing fixes the height at
                // 140 dp, which is 420 px at density 3.
                certificateLayout.findViewById(R.id.detail_certificate_read_more_button).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v == null) {
                            return;
                        }
                        Button input_button = (Button) v;
                        View button_parent = (View) input_button.getParent();
                        View inner_gradation = button_parent.findViewById(R.id.detail_certificate_gradation);
                        View inner_layout = button_parent.findViewById(R.id.detail_certificate_layout);

                        String btnText = input_button.getText().toString();
                        if (btnText.equals(context.getResources().getString(R.string.read_more))) {
                            input_button.setText(context.getResources().getString(R.string.read_close));
                            inner_gradation.setVisibility(View.INVISIBLE);
                            inner_layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                            input_button.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.stock_detail_id_btn_top_arrow, 0);
                            inner_layout.refreshDrawableState();
                        } else {
                            input_button.setText(context.getResources().getString(R.string.read_more));
                            inner_gradation.setVisibility(View.VISIBLE);
                            int dynamicHeight = StockDetailViewModel.this.convertDpToPx(context, 140);
                            inner_layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dynamicHeight));
                            input_button.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.stock_detail_id_btn_bottom_arrow, 0);
                            inner_layout.refreshDrawableState();
                        }
                    }
                });

                ((View) inflatedLayout.getParent()).setVisibility(View.VISIBLE);
            } else {
                ((View) inflatedLayout.getParent()).setVisibility(View.GONE);
            }

            certificateLayout.setVisibility(View.VISIBLE);
        } else {
            certificateLayout.setVisibility(View.GONE);
        }

        // ToyotaまたはMazda車両保証画像
        LinearLayout guaranteeLayout = view.findViewById(R.id.car_detail_guarantee_layout);
        // A guarantee image shows only for ID cars. The appraisal photo is used when the stock has
        // that appraisal and a photo, another body's photo when it has not but flags one, and the
        // request button when an estimate is possible.
        boolean IsShowGuarantee = false;
        boolean IsGooKanteis = StockHelper.isGooKantei(mStockDetailModel);
        boolean IsGooField = false;
        boolean IsOtherField = false;

        if (mStockDetailModel.isIdcarFlg()) {
            if (IsGooKanteis && mStockDetailModel.isGooGuaranteePhotoFlg()) {
                IsShowGuarantee = true;
                IsGooField = true;
            } else if (!IsGooKanteis && mStockDetailModel.isOtherGuaranteePhotoFlg()) {
                IsShowGuarantee = true;
                IsOtherField = true;
            } else if (StockHelper.canEstimateStock(mStockDetailModel)) {
                IsShowGuarantee = true;
            }
        }

        int accreditationBodyCd;

        if (IsShowGuarantee) {

            String gradeSPhoto = mStockDetailModel.getGuaranteeSPhotoName();
            String gradeMPhoto = mStockDetailModel.getGuaranteePhotoName();

            // If either photo name is blank, both are cleared and the hint is hidden, so
            // setImageRequestButtonNone shows the placeholder image.
            if (org.jsoup.helper.StringUtil.isBlank(gradeSPhoto) || org.jsoup.helper.StringUtil.isBlank(gradeMPhoto)) {
                gradeSPhoto = "";
                gradeMPhoto = "";
                guaranteeLayout.findViewById(R.id.detail_guarantee_hint_msg).setVisibility(View.GONE);
            }

            LinearLayout linksLayout = guaranteeLayout.findViewById(R.id.detail_guarantee_links);
            TextView msg_1 = linksLayout.findViewById(R.id.detail_guarantee_msg_01);
            TextView msg_2 = linksLayout.findViewById(R.id.detail_guarantee_msg_02);

            // Appraisal photos get two links to detail and damage pages, each opened in a web
            // view.
            if (IsGooField) {
                linksLayout.setVisibility(View.VISIBLE);
                View gooKanteiText = linksLayout.findViewById(R.id.detail_guarantee_goo_kantei_hint);
                gooKanteiText.setVisibility(View.VISIBLE);

                msg_1.setVisibility(View.VISIBLE);
                msg_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StockDetailEvent.transitWebView.setWebViewUrl(AppConst.getGooKanteiDetailURL()).send();
                    }
                });

                msg_2.setVisibility(View.VISIBLE);
                msg_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StockDetailEvent.transitWebView.setWebViewUrl(AppConst.getGooKanteiDamageURL()).send();
                    }
                });

                setImageRequestButtonNone(gradeSPhoto, gradeMPhoto);
            } else if (IsOtherField) {
                // A damage link is added only for the four listed body codes. Its text embeds the
                // body name, or an empty name when none is given, and its URL is the format string
                // filled with the code.
                if (mStockDetailModel.getAccreditationBodyCd() != 0) {
                    accreditationBodyCd = mStockDetailModel.getAccreditationBodyCd();

                    switch (accreditationBodyCd) {
                        case JAAA_CODE:
                        case JAAI_CODE:
                        case TOYOTA_CODE:
                        case MAZDA_CODE:
                            String accreditationBodyName = "";
                            if (!org.jsoup.helper.StringUtil.isBlank(mStockDetailModel.getAccreditationBodyName())) {
                                accreditationBodyName = mStockDetailModel.getAccreditationBodyName();
                            }

                            linksLayout.setVisibility(View.VISIBLE);
                            msg_1.setVisibility(View.VISIBLE);
                            msg_1.setText(String.format(context.getString(R.string.guarantee_other_kantei_damage), accreditationBodyName));
                            msg_1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    StockDetailEvent.transitWebView.setWebViewUrl(String.format(AppConst.getOtherCertificateDamageFormat(), String.valueOf(mStockDetailModel.getAccreditationBodyCd()))).send();
                                }
                            });
                            break;
                    }
                }
                setImageRequestButtonNone(gradeSPhoto, gradeMPhoto);
            } else {
                // Only the estimate-possible case reaches here, and it shows the request button
                // instead of an image.
                setImageRequestButton();
            }
            guaranteeLayout.setVisibility(View.VISIBLE);
        } else {
            guaranteeLayout.setVisibility(View.GONE);
        }

        // その他鑑定書
        LinearLayout otherLayout = view.findViewById(R.id.detail_other_certificate_parent_layout);

        // The other-certificate section shows only for a positive certification code.
        if (mStockDetailModel.getCertificationCd() > 0) {
            final String certificateCode = String.valueOf(mStockDetailModel.getCertificationCd());
            final FrameLayout inflatedLayout = otherLayout.findViewById(R.id.detail_other_certificate_child_layout);

            // ImageView
            ImageView imageView = (ImageView) inflatedLayout.findViewById(R.id.detail_other_certificate_image);
            // The image uses the same drawable as placeholder and as error image.
            String certificationImageUrl = PicassoUtil.getOtherCertificationImageUrl(context.getApplicationContext(), certificateCode);
            PicassoUtil.load(certificationImageUrl, imageView, R.drawable.common_certification_image, R.drawable.common_certification_image);

            // Certificate details arrive asynchronously. Each completion empties the list first,
            // so repeated callbacks do not duplicate rows.
            CertificateDataController.getInstance().requestGetCertificateCacheData(certificateCode, new RequestGetCacheDataListener() {
                @Override
                public void requestComplete() {
                    if (context == null) return;

                    CertificateData responseData = CertificateDataController.getInstance().getCertificateData();
                    LinearLayout certificateList = (LinearLayout) inflatedLayout.findViewById(R.id.list_add);
                    certificateList.removeAllViews();

                    ArrayList<CertificateDataList> certificatedList = CertificateDataController.getInstance().getCertificateData().getCertificateDataList();
                    int txtColor = ContextCompat.getColor(context, R.color.drawer_txtcolor_black);
                    int listSize = certificatedList.size();


                    for (int i = 0; i < listSize; i++) {
                        CertificateDataList list = certificatedList.get(i);

                        // Section titles are added only when there is more than one section and
                        // the section has a name.
                        if (listSize > 1) {
                            String listName = list.getCertificateDetailIDName();
                            if (!listName.isEmpty()) {
                                TextView addTitle = new TextView(context);
                                addTitle.setText(listName);
                                LinearLayout.LayoutParams addTitleLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                addTitle.setTextColor(txtColor);
                                addTitle.setPadding(convertDpToPx(context, 10), 0, convertDpToPx(context, 10), 0);
                                addTitle.setTextSize(16);
                                addTitle.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
                                addTitle.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                                certificateList.addView(addTitle, addTitleLayout);

                                Space viewSpace = new Space(context);
                                LinearLayout.LayoutParams spaceLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, convertDpToPx(context, 10));
                                viewSpace.setLayoutParams(spaceLayout);
                                certificateList.addView(viewSpace);
                            }
                        }

                        // Title and text come from the same index of two parallel lists, so the
                        // text list must be at least as long as the title list. A pair with an
                        // empty title or an empty text is skipped.
                        int innerSize = list.getCertificateDetailTitleList().size();
                        for (int j = 0; j < innerSize; j++) {
                            String title = (String) list.getCertificateDetailTitleList().get(j);
                            String text = (String) list.getCertificateDetailTextList().get(j);

                            if (!title.isEmpty() && !text.isEmpty()) {
                                LinearLayout title_text = new LinearLayout(context);
                                title_text.setOrientation(LinearLayout.HORIZONTAL);

                                TextView titleText = new TextView(context);
                                TextView contentsText = new TextView(context);

                                titleText.setText(title);
                                LinearLayout.LayoutParams titleLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                titleLayout.weight = 2;
                                titleText.setTextColor(txtColor);
                                titleText.setPadding(convertDpToPx(context, 10), 0, convertDpToPx(context, 10), 0);
                                title_text.addView(titleText, titleLayout);

                                contentsText.setText(text);
                                LinearLayout.LayoutParams textLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                textLayout.weight = 1;
                                contentsText.setTextColor(txtColor);
                                contentsText.setPadding(0, 0, convertDpToPx(context, 10), 0);
                                title_text.addView(contentsText, textLayout);

                                title_text.setGravity(Gravity.CENTER_HORIZONTAL);
                                title_text.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
                                certificateList.addView(title_text);

                                Space viewSpace = new Space(context);
                                LinearLayout.LayoutParams spaceLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, convertDpToPx(context, 20));
                                viewSpace.setLayoutParams(spaceLayout);
                                certificateList.addView(viewSpace);
                            }
                        }
                    }


                    // A non-empty annotation is added as the last line of the list.
                    String annotation = responseData.getAnnotation();
                    if (annotation != null && !annotation.isEmpty()) {
                        TextView annotationText = new TextView(context);
                        annotationText.setText(annotation);
                        annotationText.setTextColor(txtColor);
                        certificateList.addView(annotationText);
                    }

                    // The read-more listener is attached inside the callback, so the button does
                    // nothing until data arrives. Collapsing fixes the height at 160 dp.
                    otherLayout.findViewById(R.id.detail_other_certificate_read_more_button).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Button inputButton = (Button) v;

                            String btnText = inputButton.getText().toString();
                            if (btnText.equals(context.getResources().getString(R.string.read_more))) {
                                inputButton.setText(context.getResources().getString(R.string.read_close));
                                inflatedLayout.findViewById(R.id.detail_certificate_gradation).setVisibility(View.INVISIBLE);
                                inflatedLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                inputButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.stock_detail_id_btn_top_arrow, 0);
                                inflatedLayout.refreshDrawableState();
                            } else {
                                inputButton.setText(context.getResources().getString(R.string.read_more));
                                inflatedLayout.findViewById(R.id.detail_certificate_gradation).setVisibility(View.VISIBLE);
                                int dynamicHeight = StockDetailViewModel.this.convertDpToPx(context, 160);
                                inflatedLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dynamicHeight));
                                inputButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.stock_detail_id_btn_bottom_arrow, 0);
                                inflatedLayout.refreshDrawableState();
                            }
                        }
                    });
                }

                @Override
                public void requestError(Request request, String tag, Exception e) {
                    if (context == null) return;
                    otherLayout.setVisibility(View.GONE);
                }
            });
            // The section shows as soon as the request starts; the failure callback above can hide
            // it again.
            otherLayout.setVisibility(View.VISIBLE);
        } else {
            otherLayout.setVisibility(View.GONE);
        }


        LinearLayout normalHoshoLayout = view.findViewById(R.id.goo_hosyo_append_layout);
        // Warranty type 9 shows the extra warranty block with its condition and annotation
        // comments, and its image opens the warranty URL.
        if (StockHelper.getGooWarrantyType(mStockDetailModel) == 9) {
            setText(mStockDetailModel.getWarrantyConditionComment(),
                    R.id.detail_goohosho_condition_comment, normalHoshoLayout);
            setText(mStockDetailModel.getWarrantyAnnotationComment(),
                    R.id.detail_goohosho_annotation_comment, normalHoshoLayout);
            normalHoshoLayout.findViewById(R.id.image).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GooEventUtil.transitWebBrawser(context, AppConst.GOO_HOSHO_URL);
                }
            });
            normalHoshoLayout.setVisibility(View.VISIBLE);
        } else {
            normalHoshoLayout.setVisibility(View.GONE);
        }
        // Runs the slider, title, price and loan summary setup that the shop-less path also uses,
        // then builds the full loan section.
        setUpUsedCarDetailSimpleViews();

        setUpLoanDetailView(context);
    }

    private void setUpLoanDetailView(@NotNull Context context) {
        if (view == null) {
            return;
        }

        // Both loan-simulation entry points share one listener and therefore one dialog instance.
        view.findViewById(R.id.loan_simulation_bottom).setOnClickListener(mOpenLoanSimulatorListener);

        LinearLayout detailLayout = view.findViewById(R.id.detail_loan_info_layout);
        LinearLayout gooLoanLayout = view.findViewById(R.id.detail_gooloan_layout);
        LinearLayout loanSimulationViewBottomLayout = view.findViewById(R.id.loan_simulation_bottom);
        // Both loan sections start hidden and show only when the stock has loans.
        gooLoanLayout.setVisibility(View.GONE);
        loanSimulationViewBottomLayout.setVisibility(View.GONE);
        if ((mStockDetailModel == null)
            ||  Collections.isEmpty(mStockDetailModel.getLoans())) {

            return;
        }

        gooLoanLayout.setVisibility(View.VISIBLE);
        loanSimulationViewBottomLayout.setVisibility(View.VISIBLE);

        TextView glossaryLink = view.findViewById(R.id.gooloan_link);
        glossaryLink.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GooEventUtil.transitWebBrawser( context, AppConst.getLPlanUrlUrl() );
            }
        } );

        LinearLayout loanTabLayout = detailLayout.findViewById(R.id.loan_tab_layoout);
        Button normalTabBtn = loanTabLayout.findViewById(R.id.normal_loan_tab_button);
        View normalTabBtnArrow = loanTabLayout.findViewById(R.id.normal_loan_tab_arrow);
        Button zankaTabBtn = loanTabLayout.findViewById(R.id.zanka_loan_tab_button);
        View zankaTabBtnArrow = loanTabLayout.findViewById(R.id.zanka_loan_tab_arrow);
        TextView deferredPriceLabel = detailLayout.findViewById(R.id.deferred_price_label);


        LoanModel normalLoan = StockHelper.getNormalLoan(mStockDetailModel.getLoans());
        LoanModel zankaLoan = StockHelper.getZankaLoan(mStockDetailModel.getLoans());
        // Switches tabs: the tapped tab is disabled to mark it as selected and its arrow shows,
        // the other tab is re-enabled, and the detail block is refilled with that tab's loan.
        View.OnClickListener onLoanTabClickListener = v -> {
            if (v == zankaTabBtn) {
                normalTabBtn.setEnabled(true);
                normalTabBtnArrow.setVisibility(View.GONE);
                zankaTabBtn.setEnabled(false);
                zankaTabBtnArrow.setVisibility(View.VISIBLE);
                setUpLoanDetailLayout(context, detailLayout, zankaLoan);

            } else {
                zankaTabBtn.setEnabled(true);
                zankaTabBtnArrow.setVisibility(View.GONE);
                normalTabBtn.setEnabled(false);
                normalTabBtnArrow.setVisibility(View.VISIBLE);
                setUpLoanDetailLayout(context, detailLayout, normalLoan);
            }
        };

        // When loans exist but neither kind is recognized, the tabs, the header and the bottom
        // simulation link hide, and the detail block is filled with no loan, which hides its
        // status part.
        if (normalLoan == null && zankaLoan == null) {
            // 通常ローンも残価設定型ローンもない場合、タブを表示しない。
            loanTabLayout.setVisibility(View.GONE);
            detailLayout.findViewById(R.id.loan_header_layout)
                    .setVisibility(View.GONE);

            // hide layout loan simulation bottom
            loanSimulationViewBottomLayout.setVisibility(View.GONE);

            setUpLoanDetailLayout(context, detailLayout, null);

            return;
        }

        loanTabLayout.setVisibility(View.VISIBLE);
        // When only one kind exists, that tab shows disabled as the selected one and the other tab
        // hides. No tab listener is attached because there is nothing to switch to.
        if (normalLoan == null) {
            // 通常ローンがなく残価設定型ローンのみ存在する場合、残価設定型ローンのタブのみ表示する
            zankaTabBtn.setText(StockHelper.getLoanTypeString(
                    zankaLoan.getLoanType(), zankaLoan.getLoanDeferredPriceType()));
            setTextDeferredPriceLabel(zankaLoan, deferredPriceLabel);
            zankaTabBtn.setEnabled(false);
            zankaTabBtnArrow.setVisibility(View.VISIBLE);
            loanTabLayout.findViewById(R.id.normal_loan_tab).setVisibility(View.GONE);

            setUpLoanDetailLayout(context, detailLayout, zankaLoan);

        } else if (zankaLoan == null) {

            // 残価設定型ローンがなく通常ローンのみ存在する場合、通常設定型ローンのタブのみ表示する
            normalTabBtn.setEnabled(false);
            normalTabBtnArrow.setVisibility(View.VISIBLE);
            loanTabLayout.findViewById(R.id.zanka_loan_tab).setVisibility(View.GONE);

            setUpLoanDetailLayout(context, detailLayout, normalLoan);
        } else {
            // 通常ローンと残価設定型ローンの両方が存在する場合

            zankaTabBtn.setText(StockHelper.getLoanTypeString(
                    zankaLoan.getLoanType(), zankaLoan.getLoanDeferredPriceType()));
            setTextDeferredPriceLabel(zankaLoan, deferredPriceLabel);

            // ボタンクリックのイベントを設定
            normalTabBtn.setOnClickListener(onLoanTabClickListener);
            zankaTabBtn.setOnClickListener(onLoanTabClickListener);

            // どちらのタブも未選択の場合、月額の低い方のローンを選択する
            if (normalTabBtn.isEnabled() && zankaTabBtn.isEnabled()) {
                LoanModel lowestMonthlyLoan = StockHelper.getLowestMonthlyPriceLoan(mStockDetailModel.getLoans());
                if (lowestMonthlyLoan != null) {
                    if (lowestMonthlyLoan.isNormalLoan()) {
                        onLoanTabClickListener.onClick(normalTabBtn);
                    }
                    if (lowestMonthlyLoan.isZankaLoan()) {
                        onLoanTabClickListener.onClick(zankaTabBtn);
                    }
                }
            }
        }
    }

    /**
     * Deferred price type 2 uses one label, and every other type uses the other.
     */
    private void setTextDeferredPriceLabel(@NonNull LoanModel loan, @NonNull TextView deferredPriceLabel) {
        if (loan.getLoanDeferredPriceType() == 2) {
            deferredPriceLabel.setText("据置額");
        } else {
            deferredPriceLabel.setText("残価額");
        }
    }



    /**
     * Runs on every tab switch through setUpLoanDetailLayout, so its listeners are attached again
     * each time.
     */
    private void setUpOricoLoanLayout(Context context, LinearLayout detailLayout){

        if (detailLayout == null){
            return;
        }

        if (StockHelper.canOricoLoan(mStockDetailModel)) {
            detailLayout.findViewById(R.id.orico_loan_view).setVisibility(View.VISIBLE);
            detailLayout.findViewById(R.id.loan_orico_notes).setVisibility(View.VISIBLE);
            // This button repeats the loan estimate flow of detail_loan_button, with the same
            // events and estimate type.
            LinearLayout OricoLoanButton = detailLayout . findViewById(R.id.orico_loan_button);
            OricoLoanButton.setOnClickListener( view -> {
                ReproUtil.track( ReproEvent.LoanProvisionalReview );
                if ( StockEstimateType.isAutoReply( mStockDetailModel.getEstimateType() ) ) {
                    ReproUtil.track( ReproEvent.SpeedEstimate );
                } else {
                    ReproUtil.track( ReproEvent.DetailEstimate );
                }

                GAHelper.sendEvent_DMP( context, "spread", "SP_btnEstimate_loan", "spread","top",
                        mStockDetailModel.getStockId(), mStockDetailModel.getClientId() );

                if(ConnectivityUtil.isNetworkConnected(context)) {
                    EstimateHelper.transitEstimate( context, mStockDetailModel.getStockId(),
                            StockHelper.getTitle( mStockDetailModel ),(mStockDetailModel.getImages().isEmpty()?"":mStockDetailModel.getImages().get(0).getImageUrl()), EstimateType.Loan );
                } else {
                    ConnectivityUtil.notNetworkDialog( context , R.string.network_error_notice_message );
                }
            } );

            View ORICOQuestion = detailLayout . findViewById(R.id.oricoloan_question_button);
            ORICOQuestion.setOnClickListener(view -> {
                if (!OneClickUtil.isClickEvent()) {
                    return;
                }
                view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppConst.ORICO_LOAN_PAGE_URL)));
            });

            // The normal-loan notes hide only when neither loan kind exists; otherwise they keep
            // their layout visibility.
            LoanModel normalLoan = StockHelper.getNormalLoan(mStockDetailModel.getLoans());
            LoanModel zankaLoan = StockHelper.getZankaLoan(mStockDetailModel.getLoans());
            // 通常ローンも残価設定型ローンもない場合は、通常ローンの注意書きを表示しない
            if (normalLoan == null && zankaLoan == null) {
                // hide normal loan notes
                detailLayout.findViewById(R.id.loan_normal_notes)
                        .setVisibility(View.GONE);
            }
        } else {
            detailLayout.findViewById(R.id.orico_loan_view).setVisibility(View.GONE);
            detailLayout.findViewById(R.id.loan_orico_notes).setVisibility(View.GONE);
        }
    }

    private void setUpLoanDetailLayout(Context context, LinearLayout detailLayout, LoanModel loan) {
        // The loan section above is set first, so it is updated even when the loan is null.
        setUpOricoLoanLayout(context, detailLayout);

        if (loan == null) {
            // hide gooloan loan info
            detailLayout.findViewById(R.id.gooloan_status_layout)
                .setVisibility(View.GONE);
            return;
        }

        // display gooloan loan info
        detailLayout.findViewById(R.id.gooloan_status_layout)
            .setVisibility(View.VISIBLE);

        setText(loan.getLoanMonthlyPriceString(),
                R.id.monthly_price, detailLayout);
        // Double.valueOf parses the rate string, which therefore has to be numeric. A rate equal
        // to zero shows a dash instead.
        String annualRate =
                Double.valueOf(loan.getLoanAnnualRate()) != 0 ? loan.getLoanAnnualRate() : "－";
        setText(annualRate, R.id.annual_rate, detailLayout);
        setText(loan.getFirstTimePriceString(),
                R.id.first_payment_price, detailLayout);

        if (loan.isZankaLoan()) {
            detailLayout.findViewById(R.id.deferred_price_layout_space)
                    .setVisibility(View.VISIBLE);
            detailLayout.findViewById(R.id.deferred_price_layout)
                    .setVisibility(View.VISIBLE);

            setText(loan.getDeferredPriceString(),
                    R.id.deferred_price, detailLayout);

        } else {
            detailLayout.findViewById(R.id.deferred_price_layout_space)
                    .setVisibility(View.GONE);
            detailLayout.findViewById(R.id.deferred_price_layout)
                    .setVisibility(View.GONE);
        }

        setText(loan.getDepositString(), R.id.deposit,detailLayout);

        // Zero counts show a dash: for example, 0 bonus payments shows the dash while 2 shows 2.
        String loanPaymentTimes =
                loan.getLoanPaymentTimes() != 0 ? String.valueOf(loan.getLoanPaymentTimes()) : "－";
        setText(loanPaymentTimes, R.id.total_payment_times,
                detailLayout);
        setText(loan.getBonusPriceString(),
                R.id.bonus_payment_price, detailLayout);

        String bonusPaymentTimes =
                loan.getLoanBonusTimes() != 0 ? String.valueOf(loan.getLoanBonusTimes()) : "－";
        setText(bonusPaymentTimes, R.id.bonus_payment_times,
                detailLayout);
        // recommend_total(支払総額(合計記載))
        setText(loan.getRecommendTotalString(),
                R.id.recommend_total, detailLayout);

        LinearLayout loanCommentLayout = detailLayout.findViewById(R.id.loan_comment_layout);
        if (org.jsoup.helper.StringUtil.isBlank(loan.getLoanComment())) {
            // hide loan comment.
            loanCommentLayout.setVisibility(View.GONE);
            return;
        }
        loanCommentLayout.setVisibility(View.VISIBLE);

        TextView loanCommentText = detailLayout.findViewById(R.id.loan_comment);
        // The comment starts with unlimited lines so the next layout pass can measure its full
        // line count; displayLayoutSeeNextComment then clamps it.
        loanCommentText.setMaxLines(Integer.MAX_VALUE);
        loanCommentText.setText(loan.getLoanComment());
        displayLayoutSeeNextComment(loanCommentText);

        LinearLayout loanSeeNextButton = detailLayout.findViewById(R.id.see_next_button);
        TextView loanSeeNextButtonIcon = detailLayout.findViewById(R.id.see_next_button_icon);
        TextView loanSeeNextButtonText = detailLayout.findViewById(R.id.see_next_button_text);
        loanSeeNextButtonIcon.setText("+");
        loanSeeNextButtonText.setText(R.string.see_next);
        // The toggle looks at the current maximum: exactly the collapsed value expands, and
        // anything else collapses. Once the layout pass has clamped the comment, the first tap
        // expands it.
        loanSeeNextButton.setOnClickListener(v -> {
            if (loanCommentText.getMaxLines() == DEFAULT_LOAN_COMMENT_MAX_LINES) {
                // expand comment
                loanSeeNextButtonIcon.setText("−");
                loanSeeNextButtonText.setText(R.string.close);
                loanCommentText.setMaxLines(Integer.MAX_VALUE);
            } else {
                // collapse comment
                loanSeeNextButtonIcon.setText("+");
                loanSeeNextButtonText.setText(R.string.see_next);
                loanCommentText.setMaxLines(DEFAULT_LOAN_COMMENT_MAX_LINES);
            }
        });

    }

    /**
     * Measures once after the next layout, because the listener removes itself. It shows the
     * see-next button only when the comment has more than three lines and then clamps it to three;
     * a five-line comment shows the button and displays three lines.
     */
    private void displayLayoutSeeNextComment(TextView mLoanCommentText) {
        if ((view == null) || (mLoanCommentText == null)) {
            return;
        }

        mLoanCommentText.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        mLoanCommentText.getViewTreeObserver()
                                .removeOnGlobalLayoutListener(this);

                        if (mLoanCommentText.getLineCount() <= DEFAULT_LOAN_COMMENT_MAX_LINES) {
                            view.findViewById(R.id.see_next_button)
                                    .setVisibility(View.GONE);
                        } else {
                            view.findViewById(R.id.see_next_button)
                                    .setVisibility(View.VISIBLE);
                        }
                        mLoanCommentText.setMaxLines(DEFAULT_LOAN_COMMENT_MAX_LINES);
                    }
                });
    }

    /**
     * Loan types 2 and 1 each map to a condition string; any other type, or a null context, gives
     * an empty string.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    public String getLplanFinishCondText(@Nullable Context context, int loanType) {
        String loanFinishCondText = "";
        if (context != null) {
            if (loanType == 2) {
                loanFinishCondText = context.getString(R.string.lplan_finish_condition_loan);
            }
            if (loanType == 1) {
                loanFinishCondText = context.getString(R.string.lplan_finish_condition_zanka_loan);
            }
        }
        return  loanFinishCondText;
    }

    /**
     * Pop up カタログボタンを設置とクリックイベント
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    public void handleCatalog() {
        // Checks the catalog link on a single worker thread, because the check makes a blocking
        // HTTP request. The result is posted to the view so visibility and the listener are set on
        // the UI thread. shutdown lets the submitted task finish and then frees the thread.
        ExecutorService executor = Executors.newFixedThreadPool(1);
        executor.submit( () -> {
            if (mStockDetailModel == null) {
                return;
            }
            final String catalogUrl = mStockDetailModel.getCatalogUrl();
            boolean flg = isExistCatalogLink(mStockDetailModel.getCatalogUrl());
            if (view == null) {
                return;
            }

            // view.post queues the update on the UI thread; when the root is detached, View.post
            // defers it until attachment.
            view.post( () -> {
                TextView catalogView = view.findViewById(R.id.detail_catalog_plus_view);
                if (flg) {
                    catalogView.setVisibility(View.VISIBLE);
                    catalogView.setOnClickListener( v -> StockDetailEvent.transitWebView.setWebViewUrl(catalogUrl).setWebViewIsNeedTo(true).send() );
                } else {
                    catalogView.setVisibility(View.GONE);
                }
            } );
        });
        executor.shutdown();
    }

    /**
     * return true if catalog_url is available
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    public boolean isExistCatalogLink(String urlString) {
        // Returns true only for an HTTP 200 reply to a GET. Blank input, a malformed URL, an I/O
        // failure or any other status returns false, and the finally block disconnects any
        // connection that was opened.
        if(org.jsoup.helper.StringUtil.isBlank(urlString)){
            return false;
        }
        boolean result = false;
        HttpURLConnection con = null;
        try {
            URL url = new URL(urlString);
            con = (HttpURLConnection) url.openConnection();
            con.setRequestMethod(REQUEST_METHOD_GET);
            return con.getResponseCode() == HttpURLConnection.HTTP_OK;
        } catch (MalformedURLException e) {
            LogUtil.e(e);
        } catch (IOException e) {
            LogUtil.e(e);
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }
        return result;
    }

    /**
     * 予約ページを開く
     *
     * @param resId View Id
     * @param ccid CC-ID
     */
    private void openReservationPage(int resId, @Nullable String ccid) {
        // Does nothing during monkey test runs. Otherwise it checks the network, builds the URL,
        // and opens it in the in-app web view for the floating reserve button or through an
        // action-view event for the other button.
        View v = getView();
        if (v == null) return;


        if (!AppConst.isMonkeyTest() ) {
            if (!ConnectivityUtil.isNetworkConnected(v.getContext())) {
                // The context is cast to Activity for the offline dialog.
                ConnectivityUtil.notNetworkDialog((Activity) v.getContext());
                return;
            }

            String url = getReservationUrl(resId, ccid);
            // A null URL, which getReservationUrl returns without a stock model, ends here
            // silently.
            if (url == null) return;

            if (resId == R.id.reserve_button) {
                StockDetailEvent.transitWebView.setWebViewUrl(url).setWebViewIsNeedTo(true).send();
            } else {
                StockDetailEvent.transitActionView.setWebViewUrl(url).send();
            }
        }
    }

    /**
     * 予約URLを取得する
     *
     * @param resId view id
     * @param ccid CC-ID
     *
     * @return 予約URL
     */
    @Nullable
    private String getReservationUrl(int resId, @Nullable String ccid) {
        // The visit button builds a URL with no kind, day or time. The floating button passes the
        // chosen kind, plus the day and time when present. Both add the client, car, stock and
        // CCID values, and a null CCID goes to the builder unchanged.
        if (mStockDetailModel == null) return null;

        OnlineReservationUrlBuilder builder;

        if (resId == R.id.ln_visit_test_drive) {
            builder = new OnlineReservationUrlBuilder(null);
        } else {
            builder = new OnlineReservationUrlBuilder(mReservationStatus);
            if (mSelectDayinfo != null) {
                builder.day(mSelectDayinfo.getDay());
            }
            if (!org.apache.commons.lang3.StringUtils.isEmpty(mSelectReservationTime)) {
                builder.time(mSelectReservationTime);
            }
        }

        builder
                .clientId(mStockDetailModel.getClientId())
                .gooCarId(mStockDetailModel.getGoocarId())
                .stockId(mStockDetailModel.getStockId())
                .ccId(ccid);

        return builder.build();
    }

    /**
     * Fav情報の更新
     */
    public void updateFavoriteBtn() {
        // Reads the favorite count and state from the local store on each call, then notifies the
        // slide adapter so its pages can reflect the change. It needs the root view and a stock
        // model.
        View layout = view.findViewById( R.id.car_detail_favorite_layout );
        favoriteImage = layout.findViewById(R.id.detail_favorite_image);
        mFavoriteCount = layout.findViewById(R.id.detail_favorite_count);
        // Count Update
        String count = String.valueOf( RealmManager.FAVORITE.getCount() );
        mFavoriteCount.setText(count);

        // Favorite Status Checkk and View update
        if ( RealmManager.FAVORITE.has( mStockDetailModel.getStockId() ) ) {
            favoriteImage.setImageResource( R.drawable.btn_favorite_on );
        } else {
            favoriteImage.setImageResource( R.drawable.btn_favorite_of );
        }

        if (mDetailSlidePagerAdapter != null) {
            mDetailSlidePagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 特徴項目の空白文字背景設定
     * @param str
     * @param tx
     */
    public void checkCellColorString(String str, TextView tx){
        // Empty text, a single hyphen, or two hyphens joined by a full-width slash counts as
        // absent and gets the muted background; any other text gets the outlined one.
        if (str.isEmpty() || ("-".equals(str)) || ("-／-".equals(str))){
            tx.setBackgroundResource(R.color.white_shadow);
        }else {
            tx.setBackgroundResource(R.drawable.bg_red_rect_stroke);
        }
    }
    /**
     * 特徴項目の空白文字背景設定
     * @param flag
     * @param tx
     */
    protected void checkCellColorFlag(boolean flag, View tx) {
        // A null view is skipped. false gives the muted background and true the outlined one.
        if (tx != null) {
            if (flag == false){
                tx.setBackgroundResource(R.color.white_shadow);
            } else {
                tx.setBackgroundResource(R.drawable.bg_red_rect_stroke);
            }
        }
    }

    /**
     * Set in setUpUsedCarDetailViews and read by the slide display listener, which assumes it has
     * been set.
     */
    @Nullable
    private ImageView imgStockStatus;

    // HQ画像とパノラマ画像ボタンテキストを更新
    private void updateHqAndPanoramaButtonText(boolean isHQ) {
        // Replaces both button texts only when the stock has HQ images and at least one panorama
        // photo; otherwise they keep their layout values.
        boolean isPanorama = ((mStockDetailModel != null)
                && (mStockDetailModel.getPanoramaPhotos() != null)
                && !mStockDetailModel.getPanoramaPhotos().isEmpty());

        if ( isHQ && isPanorama) {
            TextView hqText = view.findViewById(R.id.hq_image_button_text);
            hqText.setText(R.string.hq_button_text);
            TextView panoramaText = view.findViewById(R.id.car_button_360_text);
            panoramaText.setText(R.string.image_360_button);
        }
    }

    /**
     * 中古車用の詳細管理クラスを初期化する。
     * 処理の中立化
     *
     */
    protected void setUpUsedCarDetailSimpleViews() {
        findPrivateViews();
        // ViewPagerの表示
        final List<ImageData> listSlideDatas =  getDataSlideViewPager(mStockDetailModel.getImages(), getListDataMovies(mStockDetailModel.getMovies()), mStockDetailModel.getImageCampaigns());
        // The adapter is built once, and only while a fragment manager is set. Later calls only
        // notify it of changes.
        if(mFragmentManager!=null && mDetailSlidePagerAdapter == null) {
            mDetailSlidePagerAdapter = new DetailSlidePagerAdapter(mFragmentManager, mListFragmentSlide, listSlideDatas);
            viewPager.setAdapter(mDetailSlidePagerAdapter);
        } else if (mDetailSlidePagerAdapter != null) {
            mDetailSlidePagerAdapter.notifyDataSetChanged();
        }
        // getListDataMovies trims the movies to at most two, and the tap passes the position
        // within that trimmed list.
        viewPager.setMovie(getListDataMovies(mStockDetailModel.getMovies()), new SwipeSlideViewPager.OnMovieClickListener() {
            @Override
            public void onClick(View view, int postion) {
                StockDetailEvent.openMovie.setStockMovie(
                        getListDataMovies(mStockDetailModel.getMovies()),
                        postion
                ).send();
            }
        });
        // Per slide type, the status icon hides over movie, campaign and closing slides. The
        // comment hides over movie and closing slides, and the page counter hides only on the
        // closing slide.
        viewPager.setOnDisplayStockStatusListener(new SwipeSlideViewPager.OnDisplayStockStatusListener() {
            @Override
            public void onDisplay(int position) {
                ImageData imageData = listSlideDatas.get(position);
                if (ImageData.SlideType.STOCK_MOVIE == imageData.getSlideType() || ImageData.SlideType.IMAGE_CAMPAIGN == imageData.getSlideType() || ImageData.SlideType.STOCK_SLIDE_SAY_THANKS == imageData.getSlideType()) {
                    imgStockStatus.setVisibility(View.INVISIBLE);
                } else {
                    imgStockStatus.setVisibility(View.VISIBLE);
                }

                if (ImageData.SlideType.STOCK_MOVIE == imageData.getSlideType() || ImageData.SlideType.STOCK_SLIDE_SAY_THANKS == imageData.getSlideType()) {
                    viewPager.setVisibilityComment(false);
                } else {
                    viewPager.setVisibilityComment(true);
                }
                if (ImageData.SlideType.STOCK_SLIDE_SAY_THANKS == imageData.getSlideType()) {
                    viewPager.showCountText(false);
                } else {
                    viewPager.showCountText(true);
                }

            }
        });


        // 360度画像がある場合
        boolean isShow360Photo = ((mStockDetailModel.getPanoramaPhotos() != null)
                && !mStockDetailModel.getPanoramaPhotos().isEmpty());

        // Panorama buttons are wired only when the stock has at least one panorama photo.
        if (isShow360Photo) {
            // VIEW自動設定
            final ImageView btn360BtnImage = viewPager.getLeftButtomImage();
            final View btnGallery360Photo = view.findViewById(R.id.car_button_360_image);
            btn360BtnImage.setImageResource(R.drawable.img_360_btn);
            btn360BtnImage.setTag(true);
            viewPager.set360Photo(mStockDetailModel.getPanoramaPhotos());
            viewPager.updateHqGalleryViewVisibility();
            // Pop upを開ける状態を設定
            Image360Adapter.ItemClickListener itemClickListener = new Image360Adapter.ItemClickListener() {
                @Override
                public void onClick(View view, int position, boolean isTextWarp) {
                    // 連打防止のため一時的にボタンを無効化する
                    btn360BtnImage.setEnabled(false);
                    btnGallery360Photo.setEnabled(false);
                    favoriteImage.setEnabled(false);
                    // new Handler() binds to the current thread's looper, which is the main one
                    // because this runs from a click.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            btn360BtnImage.setEnabled(true);
                            btnGallery360Photo.setEnabled(true);
                            favoriteImage.setEnabled(true);
                        }
                    }, 500L);
                    if (mListImage360PopupWindow != null) mListImage360PopupWindow.dismiss();
                    //panoramaデータ表示
                    PanoramaPhoto item = (PanoramaPhoto) mStockDetailModel.getPanoramaPhotos().get(position);
                    // Entries with no photo name are ignored after the list closes.
                    if(item!=null && !StringUtils.isEmpty(item.getPanoramaPhotoName()) ){
                        String label = isTextWarp ? "top": "head";

                        GAHelper.sendEvent_DMP(view.getContext(), "spread", "SP_btnPanoramaPhoto" + item.getPanoramaPhotoNo() , "spread", label,
                                mStockDetailModel.getStockId(), mStockDetailModel.getClientId());

                        StockDetailEvent.transitWebView.setWebViewUrl(item.getPanoramaPhotoName(), true).send();
                    }
                }
            };
            // Each tap builds a new adapter and popup and stores the popup so the item listener
            // can dismiss it. The boolean flags mark which list the adapter and popup belong to.
            btn360BtnImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        Image360Adapter panoramaAdapter = new Image360Adapter(v.getContext(), mStockDetailModel.getPanoramaPhotos(), false, itemClickListener);

                        mListImage360PopupWindow = new ListImage360PopupWindow(view.getContext(), btn360BtnImage, panoramaAdapter, false);

                        mListImage360PopupWindow.show();

                        GAHelper.sendEvent_DMP(view.getContext(), "spread", "SP_btnPanoramaGallery" , "spread", "head",
                                mStockDetailModel.getStockId(), mStockDetailModel.getClientId());
                }
            });

            btnGallery360Photo.setVisibility(View.VISIBLE);

            btnGallery360Photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        Image360Adapter panoramaAdapter = new Image360Adapter(v.getContext(), mStockDetailModel.getPanoramaPhotos(), true, itemClickListener);
                        mListImage360PopupWindow = new ListImage360PopupWindow(view.getContext(), btnGallery360Photo, panoramaAdapter, true);

                        mListImage360PopupWindow.show();

                        GAHelper.sendEvent_DMP(view.getContext(), "spread", "SP_btnPanoramaGallery" , "spread", "top",
                            mStockDetailModel.getStockId(), mStockDetailModel.getClientId());
                }
            });
        }

        // The same helper gives the title with false and the grade name with true.
        setText(StockHelper.getTitleDetail(mStockDetailModel, false), R.id.detail_title);
        setText(StockHelper.getTitleDetail(mStockDetailModel, true), R.id.detail_grade_name);

        // 車両詳細データエリア
        final SpannableTextView carPriceText = carPriceData.findViewById( R.id.detail_price_text );
        // Sold-out stock shows the sold-out text in red with no unit. Otherwise the price comment
        // is filled and the price is shown with the ten-thousand-yen unit.
        if ( mStockDetailModel.isSoldoutFlg() ) {
            carPriceText.setMiddleText( "SOLD OUT", R.color.red );
            carPriceText.setEndText( "" );
        } else {
            // 本体価格
            final String price = mStockDetailModel.getPriceWord();
            setText(StockHelper.getTaxRecycleText(mStockDetailModel), R.id.detail_price_comment);
            // Resets the color to black with empty text before the price is set, so a view that
            // showed the red sold-out text turns black again.
            carPriceText.setMiddleText("", R.color.black);
            carPriceText.setEndText("万円");
            carPriceText.setMiddleText(price);
        }

        final LinearLayout carTotalPricePanel = carPriceData.findViewById( R.id.car_detail_total_price );                       // Loadの枠
        final SpannableTextView carTotalPriceText = carPriceData.findViewById( R.id.detail_price_total_text );                  // Loadテキスト
        if( view != null ) {
            // ローン情報
            View loanlayout = view.findViewById( R.id.list_gooloan_layout );
            setupLoanView( loanlayout );
        }

        // The total price panel shows only for unsold stock with a non-blank total.
        if ( !mStockDetailModel.isSoldoutFlg() ) {
            final String totalPrice = mStockDetailModel.getTotalPriceWord();                                                // 支払総額
            if ( !org.jsoup.helper.StringUtil.isBlank( totalPrice ) ) {
                carTotalPricePanel.setVisibility( View.VISIBLE );
                carTotalPriceText.setMiddleText( totalPrice );
            } else {
                carTotalPricePanel.setVisibility( View.GONE );
            }
        } else {
            carTotalPricePanel.setVisibility( View.GONE );
        }

        setText(DateUtil.convertYearToJpn(mStockDetailModel), R.id.detail_nenshiki_text); // 年式
        setText(mStockDetailModel.getMileage(), R.id.detail_distance_text);               // 走行距離
        setText(DateUtil.convertInspectionToJpn(mStockDetailModel, true), R.id.detail_syaken_text); // 車検有効期限
        setText(mStockDetailModel.getBodyColor(), R.id.detail_color_text);                                     // 色
    }

    private void setupLoanView( View layoutLoan ) {
        if ( layoutLoan == null ) {
            return;
        }

        if ( mStockDetailModel == null ) {
            layoutLoan.setVisibility( View.GONE );
            return;
        }

        LoanModel normalLoan = StockHelper.getNormalLoan(mStockDetailModel.getLoans());
        LoanModel zankaLoan  = StockHelper.getZankaLoan(mStockDetailModel.getLoans());

        // With no recognized loan, the panel still shows but its type, price and scroll-down parts
        // hide.
        if ( normalLoan == null && zankaLoan == null ) {
            layoutLoan.setVisibility( View.VISIBLE );
            layoutLoan.findViewById( R.id.loan_type_view ).setVisibility( View.GONE );
            layoutLoan.findViewById( R.id. loan_price_constraint_layout ).setVisibility( View.GONE );
            layoutLoan.findViewById( R.id. loan_scroll_down_layout ).setVisibility( View.GONE );
        } else {
            layoutLoan.setVisibility( View.VISIBLE );

            boolean isNormalLoan    = normalLoan != null;
            boolean isZankaLoan     = zankaLoan != null;
            View dividerCenter      = layoutLoan.findViewById( R.id.divider );
            View monthlyPriceView2  = layoutLoan.findViewById( R.id.loan_monthly_price_view_bottom );

            TextView loanTypeText1  = layoutLoan.findViewById( R.id.loan_type_top );
            TextView loanMonthlyPriceText1  = layoutLoan.findViewById( R.id.loan_monthly_price_top );
            TextView loanTypeText2  = layoutLoan.findViewById( R.id.loan_type_bottom );
            TextView loanMonthlyPriceText2  = layoutLoan.findViewById( R.id.loan_monthly_price_bottom );

            // With both kinds, the lower monthly payment goes in the top row. The normal loan
            // passes deferred type 0 to the type label helper.
            if ( isNormalLoan && isZankaLoan ) {
                LoanModel lowestLoan = StockHelper.getLowestMonthlyPriceLoan( mStockDetailModel.getLoans() );
                if ( lowestLoan == zankaLoan ) {
                    loanTypeText1.setText( StockHelper.getLoanTypeString( zankaLoan.getLoanType(), zankaLoan.getLoanDeferredPriceType() ) );
                    loanMonthlyPriceText1.setText( zankaLoan.getLoanMonthlyPriceString() );
                    loanTypeText2.setText( StockHelper.getLoanTypeString( normalLoan.getLoanType(), 0 ) );
                    loanMonthlyPriceText2.setText( normalLoan.getLoanMonthlyPriceString() );
                } else {
                    loanTypeText1.setText( StockHelper.getLoanTypeString( normalLoan.getLoanType(), 0 ) );
                    loanMonthlyPriceText1.setText( normalLoan.getLoanMonthlyPriceString() );
                    loanTypeText2.setText( StockHelper.getLoanTypeString( zankaLoan.getLoanType(), zankaLoan.getLoanDeferredPriceType() ) );
                    loanMonthlyPriceText2.setText( zankaLoan.getLoanMonthlyPriceString() );
                }
            } else {
                // With one kind, the divider, the top type label and the bottom price hide, and
                // the type column's horizontal weight is set to 0.5. The remaining type text gets
                // the loan-use suffix, and the top price text shows the payment.
                TextView loanTabViewTriple  = layoutLoan.findViewById( R.id.loan_type_text_view );
                dividerCenter.setVisibility( View.GONE );
                loanTypeText1.setVisibility( View.GONE );
                monthlyPriceView2.setVisibility( View.GONE );

                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)layoutLoan.findViewById( R.id.loan_type_view ).getLayoutParams();
                layoutParams.horizontalWeight = 0.5f;

                if ( isNormalLoan ) {
                    // getView is non-null here because this runs from
                    // setUpUsedCarDetailSimpleViews after the null check on the view.
                    loanTabViewTriple.setText( StockHelper.getLoanTypeString(normalLoan.getLoanType(), 0 ) + getView().getResources().getString( R.string.using_loan ) );
                    loanMonthlyPriceText1.setText( normalLoan.getLoanMonthlyPriceString() );
                } else {
                    loanTabViewTriple.setText( StockHelper.getLoanTypeString( zankaLoan.getLoanType(), zankaLoan.getLoanDeferredPriceType() ) + getView().getResources().getString( R.string.using_loan ) );
                    loanMonthlyPriceText1.setText( zankaLoan.getLoanMonthlyPriceString() );
                }
            }

            // Jumps to the loan detail section; the scroll starts after the 500 ms delay in
            // scrollToLayout.
            Button scrollDown       = layoutLoan.findViewById( R.id.loan_scroll_down );
            scrollDown.setOnClickListener((v ->{
                scrollToLayout( LayoutScrollTo.LoanInfo );
            }));
        }
    }

    /**
     * 拡張スクロールスクロールアニメーションなし
     * @param scrollTo layout スクロールこと
     */
    public void scrollToLayout(@NonNull LayoutScrollTo scrollTo ) {
        // Scrolls without the longer animated delay.
        scrollToLayout( scrollTo, false );
    }

    /**
     * レイアウトスクロールアニメーション
     * 注意:データローディングした後にはスクロール
     *
     * @param scrollTo layout スクロールこと
     * @param isAnimated animation has or not.
     */
    public void scrollToLayout(@NonNull LayoutScrollTo scrollTo, boolean isAnimated ) {
        // Only the loan-info target is handled; any other target returns without scrolling.
        if (view == null) {
            return;
        }
        LinearLayout scrollTargetLayout = null;
        if ( scrollTo.isLoanInfo() ) {
            if ( mStockDetailModel == null ) {
                return;
            }
            scrollTargetLayout = view.findViewById( R.id.detail_gooloan_layout );
        }

        if ( scrollTargetLayout == null ) {
            return;
        }
        final LinearLayout targetLayout = scrollTargetLayout;
        final View fragment = this.view;
        // Waits 1000 ms when animated and 500 ms otherwise, so layout can settle before the
        // target's Y is read. Both paths animate scrollY from 0 to that Y, so the scroll always
        // starts from the top; the flag changes only the delay.
        long delayMilSec = isAnimated ? 1000 : 500;
        new Handler( Looper.getMainLooper() ).postDelayed( () -> {
            float to = targetLayout.getY();
            ObjectAnimator.ofInt(
                    ( ScrollView )fragment.findViewById( R.id.detail_scroll ),
                    "scrollY",
                    0, (int) to
            ).start();
        }, delayMilSec );
    }

    /**
     * ショップ情報部分を初期化する。
     */
    public void setUpShopSectionViews() {
        // Needs both the root view and the shop model, and it also reads the stock model for the
        // name and address.
        if ( view == null ) {
            return;
        }
        if(mShopDetailModel == null) {
            return;
        }
        Context context = view.getContext();

        final LinearLayout shopLayout = view.findViewById( R.id.car_detail_shop_info_layout );
        final LinearLayout showStockListLayout = view.findViewById( R.id.car_detail_shop_layout );

        final ImageView shopImage       = showStockListLayout.findViewById( R.id.car_detail_shop_image );
        final String shopImageUrl       = mShopDetailModel.getShopImageL();
        // ショップ画像の読み込み
        GFP.Trace.START.send( GFPTraceName.SPREAD_MAIN_TRACE );
        Picasso.with( shopImage.getContext() )
                .load( shopImageUrl )
                .placeholder( R.drawable.now_loading )
                .error( R.drawable.nophotoshop )
                .into( shopImage, new Callback() {
                    @Override
                    public void onSuccess() {
                        // Spreadトレース終了
                        GFP.Trace.END.send( GFPTraceName.SPREAD_MAIN_TRACE );
                    }

                    @Override
                    public void onError() {
                        // Spreadトレース終了
                        GFP.Trace.END.send( GFPTraceName.SPREAD_MAIN_TRACE );
                    }
                } );

        // 店舗名
        final TextView shopNameLarge    = showStockListLayout.findViewById( R.id.detail_shop_name_text_large );
        // The shop name and address come from the stock model rather than the shop model.
        final String shopName           = mStockDetailModel.getClientName();
        shopNameLarge.setText(shopName);

        //店舗情報部分の記載
        final TextView shopName2        = shopLayout.findViewById( R.id.detail_shop_name_text );              // 店舗名
        shopName2.setText(shopName);
        final TextView shopAddress      = shopLayout.findViewById( R.id.detail_shop_address_text );      // 住所
        // Joins the two address lines with one space only when the first line is non-empty; an
        // empty first line gives just the second line.
        final StringBuffer fullAddress  = new StringBuffer( mStockDetailModel.getAddress1() );
        if ( !org.jsoup.helper.StringUtil.isBlank( mStockDetailModel.getAddress2() ) ) {
            if ( fullAddress.length() >= 1 ) {
                fullAddress.append( " " );
            }
            fullAddress.append( mStockDetailModel.getAddress2() );
        }
        shopAddress.setText(fullAddress.toString());

        final TextView shopCall = shopLayout.findViewById( R.id.detail_shop_call_text );                // 電話
        shopCall.setText(mShopDetailModel.getTel());
        final TextView shopFax = shopLayout.findViewById( R.id.detail_shop_fax_text );                    // Faxデータ
        // A blank fax shows the hyphen string resource.
        if ( !org.jsoup.helper.StringUtil.isBlank( mShopDetailModel.getFax() ) ) {
            shopFax.setText(mShopDetailModel.getFax());
        } else {
            shopFax.setText( R.string.hyphen );
        }

        final TextView shopOpenHours = showStockListLayout.findViewById( R.id.detail_shop_business_hours );    // 営業時間
        shopOpenHours.setText(mShopDetailModel.getShopHours());
        final TextView shopCloseDate = showStockListLayout.findViewById( R.id.detail_shop_regular_holiday );    // 定休日
        shopCloseDate.setText(mShopDetailModel.getShopClosed());

        // レビューデータ部分
        final TextView shopStartPoint   = showStockListLayout.findViewById( R.id.show_review_text );           // レビュー
        // The review count and average go through Double.valueOf. Zero reviews hides the review
        // text but keeps its space. The average is formatted to one decimal: for example, 4.25
        // with 12 reviews shows 4.3 enlarged, followed by 12 in parentheses.
        final int reviewCount = Double.valueOf( mShopDetailModel.getReviewCount() ).intValue();
        if ( reviewCount == 0 ) {
            shopStartPoint.setVisibility( View.INVISIBLE );
        } else {
            String taxtLine = "レビュー <big>";
            String point    =  String.format( "%.1f", Float.valueOf( Double.valueOf( mShopDetailModel.getReviewAveragePoint() ).floatValue() ) );
            taxtLine += point;
            taxtLine += "</big>";
            shopStartPoint.setText( Html.fromHtml( taxtLine + " (" + reviewCount + ")" ) );
            shopStartPoint.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick( View v ) {
                    StockDetailEvent.transitUserReview.send();
                }

            } );
        }
        // 在庫台数 設定
        final TextView shopStockQuantity = showStockListLayout.findViewById( R.id.show_stock_list );
        // The stock count sits in a big tag and is rendered with Html.fromHtml.
        String text = "在庫台数 <big>";
        text += mShopDetailModel.getStockQuantity();
        text += "</big>台";
        shopStockQuantity.setText( Html.fromHtml( text ) );

        // item label
        LinearLayout labelLayout = showStockListLayout.findViewById( R.id.flg_label_layout );
        // The label row starts hidden and shows as soon as any label applies. Each missing label
        // adds an empty view of weight 1 to the end of the row.
        labelLayout.setVisibility( View.GONE );
        // 保証
        final View shopGuarantee    = labelLayout.findViewById( R.id.guarantee_label );                // 保証バージン
        if ( mShopDetailModel.isAppraisalShopFlg() ) {
            shopGuarantee.setVisibility( View.VISIBLE );
            labelLayout.setVisibility( View.VISIBLE );
        } else {
            shopGuarantee.setVisibility( View.GONE );
            // This local name hides the view field only inside this block.
            View view = new View( context );
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( 0, ViewGroup.LayoutParams.WRAP_CONTENT, 1 );
            view.setLayoutParams( params );
            labelLayout.addView( view );
        }
        // DEALER
        final View dealerLabel    = labelLayout.findViewById( R.id.dealer_label );                // Dealerラベル
        if ( mShopDetailModel.isDealerFlg() ) {
            dealerLabel.setVisibility( View.VISIBLE );
            labelLayout.setVisibility( View.VISIBLE );
        } else {
            dealerLabel.setVisibility( View.GONE );
            View view = new View( context );
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( 0, ViewGroup.LayoutParams.WRAP_CONTENT, 1 );
            view.setLayoutParams( params );
            labelLayout.addView( view );
        }
        // ローン
        final View loanLabel    = labelLayout.findViewById( R.id.oricoloan_label );                // ローン提携バージン
        if ( mShopDetailModel.isOricoLoanFlg() ) {
            loanLabel.setVisibility( View.VISIBLE );
            labelLayout.setVisibility( View.VISIBLE );
        } else {
            loanLabel.setVisibility( View.GONE );
            View view = new View( context );
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( 0, ViewGroup.LayoutParams.WRAP_CONTENT, 1 );
            view.setLayoutParams( params );
            labelLayout.addView( view );
        }

        //Create campaign reserve
        createReserveClientCampaign();

    }

    private void createReserveClientCampaign() {
        // A null campaign list leaves the list view untouched; an empty list still gets an
        // adapter.
        List<ReserveClientCampaign> list = mShopDetailModel.getReserveClientCampaigns();
        if(list!=null){
            ReserveClientCampaignAdapter adapter = new ReserveClientCampaignAdapter( view.getContext(), list);
            FullHeightListView campaignList = view.findViewById( R.id.lv_reserve_campaign );
            campaignList.setFocusable(false); // Focus を ListViewに 取られないようにする
            campaignList.setAdapter(adapter );
        }
    }
    /**********************Coupon********************************/
    /**
     * クーポン画面を表示する
     */
    protected void showGoopon() {

        // Records the coupon event and inflates the popup layout with no parent. It fills the
        // texts from the stock model, shows the popup through showCouponPopupWindow, and then
        // records the detail event. The context is cast to Activity for its inflater.
        ReproUtil.track( ReproEvent.DetailCoupon );

        Context context = view.getContext();
        // クーポンのデータを取る
        final View popULayout = ( ( Activity ) context ).getLayoutInflater().inflate(
                R.layout.fragment_detail_goupon_popup,
                null,
                false
        );

        setText(mStockDetailModel.getGooponName(), R.id.detail_goopon_popup_title, popULayout);
        setText(mStockDetailModel.getGooponTitle(), R.id.tv_coupon_title, popULayout);
        String couponTerm =
                "期間：" + StockHelper.getGooCouponExpirationDateWord(mStockDetailModel);
        setText(couponTerm, R.id.tv_coupon_term, popULayout);
        setText(mStockDetailModel.getGooponComment(), R.id.tv_coupon_text, popULayout);

        showCouponPopupWindow( popULayout, mStockDetailModel.getGooponImg() );

        ReproUtil.track( ReproEvent.DetailCouponDetail );
    }

    /**
     * 店舗クーポン画面を表示する
     */
    protected void showShopCoupon() {
        // Follows the same flow as showGoopon, but with the shop coupon layout and the shop coupon
        // fields.
        ReproUtil.track( ReproEvent.DetailCoupon );

        Context context = view.getContext();
        // クーポンのデータを取る
        final View popULayout = ( ( Activity ) context ).getLayoutInflater().inflate(
                R.layout.fragment_detail_coupon_popup,
                null
        );

        setText(mStockDetailModel.getShopCouponName(), R.id.tv_title, popULayout);
        setText(mStockDetailModel.getShopCouponTitle(), R.id.tv_coupon_name, popULayout);
        String shopCouponTerm =
                "期間：" + StockHelper.getShopCouponExpirationDateWord(mStockDetailModel);
        setText(shopCouponTerm, R.id.tv_coupon_term, popULayout);
        setText(mStockDetailModel.getShopCouponComment(), R.id.tv_coupon_text, popULayout);

        showCouponPopupWindow( popULayout, mStockDetailModel.getShopCouponImg() );

        ReproUtil.track( ReproEvent.DetailCouponDetail );
    }

    /**
     * クーポン画面を表示する
     *
     * @param popULayout Pop upウインドのレイアウト
     * @param couponImageUrl
     */
    protected void showCouponPopupWindow( View popULayout, String couponImageUrl ) {
        // A blank image URL skips loading and leaves the layout's image.
        Context context = popULayout.getContext();
        // 画像のデータを取る
        if ( !org.jsoup.helper.StringUtil.isBlank( couponImageUrl ) ) {
            ImageView couponImage = (ImageView) popULayout.findViewById( R.id.image_coupon );

            PicassoUtil.load( couponImageUrl, couponImage );
        }

        // Cancel button
        ImageButton popupCancelBtn = popULayout.findViewById( R.id.btn_close );
        // Reads the static couponWindow at tap time, so it acts on whichever popup was created
        // last.
        popupCancelBtn.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                if ( couponWindow.isShowing() ) {
                    couponWindow.dismiss();
                }
            }
        } );
        // window 拡大要求処理
        int width = DisplayUtils.getWidthPixels( ( FragmentActivity )context );
        int height = DisplayUtils.getHeightPixels( ( FragmentActivity )context );
        couponWindow = new PopupWindow( popULayout, width - 100, height - 300, true );
        couponWindow.setBackgroundDrawable( context.getResources().getDrawable( R.drawable.translucent_background ) );
        couponWindow.setOutsideTouchable( true );
        couponWindow.showAtLocation( popULayout, Gravity.CENTER, 0, 0 );
    }

    /**********************Online Reservation********************************/


    private static final int CELL_SCALE = 7;      //1画面に表示するセルの数
    /**
     * 予約関連Viewの初期化処理
     */
    public void setOnlineView(){

        //中古車情報登録・更新時に予約クライアントIDを取得しているか判別
        if ( mStockDetailModel == null || !mStockDetailModel.isReserveClientFlg() ) {
            // Without a stock model or its reservation-client flag, the calendar and the visit
            // button hide and nothing is requested.
            view.findViewById(R.id.detail_reservation_calendar_layout).setVisibility(View.GONE);
            view.findViewById( R.id.ln_visit_test_drive ).setVisibility( View.GONE );
            return;
        }

        //処理済みの場合は中抜け
        if ( mReserveConditionDataController != null ) return;

        // The back and forward buttons move by one screen of CELL_SCALE cells, aligned to whole
        // cells. Back rounds the cell index up before subtracting, forward rounds it down before
        // adding: with 50 px cells at scrollX 120, back targets cell 3 - 7 = -4, which the scroll
        // view clamps to 0, and forward targets cell 2 + 7 = 9, which is x 450.
        View.OnClickListener onRadioClickListener = v -> {

            View tmpView = getView();
            if ( v == null || tmpView == null ) return;
            final ObserverHorizontalScrollView calendarScrollView = tmpView.findViewById(R.id.calendar_scroll_view);
            // 戻る・進むボタンで1画面分スクロールする
            int swipe = 0;
            if ( v == view.findViewById( R.id.calendar_back_icon ) ) {
                swipe = (int) Math.ceil((double) calendarScrollView.getScrollX() / mCellWidth);
                swipe -= CELL_SCALE;
            } else {
                swipe = (int) Math.floor((double) calendarScrollView.getScrollX() / mCellWidth);
                swipe += CELL_SCALE;
            }
            calendarScrollView.scrollTo(swipe * mCellWidth, 0);
        };

        view.findViewById(R.id.calendar_back_icon).setOnClickListener( onRadioClickListener );
        view.findViewById(R.id.calendar_advance_icon).setOnClickListener( onRadioClickListener );

        //中古車情報にオンライン予約情報があるかどうか
        if (mStockDetailModel == null || !mStockDetailModel.isReserveClientFlg()) {
            view.findViewById(R.id.detail_reservation_calendar_layout).setVisibility(View.GONE);
            view.findViewById(R.id.ln_visit_test_drive).setVisibility(View.GONE);
            return;
        }

        RadioGroup typeRadioGroup = (RadioGroup) view.findViewById(R.id.reserv_type_radio_group);
        // Sets the kind and shows the paging buttons for visit and online talk, hiding them for
        // the test kind. The test kind becomes the ride variant only when the stock flags rides.
        // After the first display a switch also clears the day and time, and every switch rebuilds
        // the calendar for the new kind.
        typeRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            View tmpView = getView();
            if ( group == null || tmpView == null ) return;
            ImageButton backbtn = tmpView.findViewById( R.id.calendar_back_icon );
            ImageButton nextbtn = tmpView.findViewById( R.id.calendar_advance_icon );

            if (checkedId == R.id.reserv_type_client) {
                // 来店予約
                mReservationStatus = StockReserveKind.ComingToStore;
                // 戻る
                backbtn.setVisibility(View.VISIBLE);
                // 進む
                nextbtn.setVisibility(View.VISIBLE);
            } else if (checkedId == R.id.reserv_type_online_business_talk) {
                // オンライン商談予約
                mReservationStatus = StockReserveKind.OnlineBusinessTalk;
                // 戻る
                backbtn.setVisibility(View.VISIBLE);
                // 進む
                nextbtn.setVisibility(View.VISIBLE);
            } else {
                // 試乗予約
                if (mStockDetailModel.isReserveClientFlg() && mStockDetailModel.isReserveTestRideFlg()) {
                    mReservationStatus = StockReserveKind.TestRide;
                } else {
                    mReservationStatus = StockReserveKind.TestDrive;
                }

                // 戻る
                backbtn.setVisibility(View.INVISIBLE);
                // 進む
                nextbtn.setVisibility(View.INVISIBLE);
            }



            if (!misFirstDisp) {
                //ユーザがラジオボタンを選択した場合

                //予約種別の切替時
                //日付・時間の初期化
                mSelectDayinfo = null;
                mSelectReservationTime = null;
                mTvReserveTime.setText("予約時間選択");
                mTvReserveTime.setEnabled(false);

            }
            refreshLayoutCalendar( tmpView );
        });
        ObserverHorizontalScrollView calendarScrollView = view.findViewById(R.id.calendar_scroll_view);
        calendarScrollView.setOnTouchListener( new View.OnTouchListener() {
            @SuppressLint( "ClickableViewAccessibility" )
            @Override
            public boolean onTouch( View v, MotionEvent event ) {
                // Returning true consumes every touch for kinds other than visit and online talk,
                // so the test-reservation calendar cannot be dragged by hand.
                return mReservationStatus != StockReserveKind.ComingToStore && mReservationStatus != StockReserveKind.OnlineBusinessTalk;
            }
        });

        // カレンダーセルの横幅取得（レイアウトが完了後の実画面サイズから取得するため、OnGlobalLayoutListenerを使用）
        getCellWidthCalendarItem( calendarScrollView );
        // This instance receives scroll changes so it can update the month label.
        calendarScrollView.setOnScrollViewListener( this );

        //オンライン予約の日付・時間帯情報取得
        doReserveStatusDataRequest();
    }

    private void getCellWidthCalendarItem( @NonNull  ObserverHorizontalScrollView calendarScrollView ) {
        // 保持されているセル幅があればそれを使用する
        if ( mStockDetailModel != null && mStockDetailModel.getCellWidthCalendarReserve() > 0 ) {
            // A cell width cached on the stock model is reused and no measuring is done.
            mCellWidth = mStockDetailModel.getCellWidthCalendarReserve();
            return;
        }

        // Measures once after layout. A 1050 px scroll view gives 150 px cells, and a positive
        // width is cached on the stock model for later screens.
        mGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                final View tmpView = getView();
                if (tmpView == null) return;
                mSvWidth = calendarScrollView.getWidth();
                mCellWidth = mSvWidth / CELL_SCALE;
                if ( mStockDetailModel != null && mCellWidth > 0 ) {
                    mStockDetailModel.setCellWidthCalendarReserve( mCellWidth );
                }
                calendarScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(mGlobalLayoutListener);
            }
        };
        // The listener is registered only while no width is known.
        if ( mCellWidth <= 0 ) {
            calendarScrollView.getViewTreeObserver().addOnGlobalLayoutListener( mGlobalLayoutListener );
        }
    }

    @VisibleForTesting( otherwise = VisibleForTesting.PRIVATE )
    public void setTextRadioButtonOnlineBusinessTalkReserve( @NonNull RadioButton onlineBusinessTalkReservationRadioButton ) {
        if ( view == null ) {
            return;
        }

        onlineBusinessTalkReservationRadioButton.setText( R.string.reservation_type_online_business_talk );
        // Only exactly DENSITY_HIGH screens get the alternative label; other densities keep the
        // default one.
        if ( view.getContext().getResources().getDisplayMetrics().densityDpi == DisplayMetrics.DENSITY_HIGH ) {
            onlineBusinessTalkReservationRadioButton.setText( R.string.reservation_type_online_business_talk_enter );
        }
    }

    /**
     * オンライン予約の予約状況データ取得
     */
    private void doReserveStatusDataRequest(){

        // Creating the controller also marks the reservation setup as done, so setOnlineView will
        // not request again. The callback runs once all requests have finished.
        mReserveConditionDataController = new ReserveConditionDataController();
        mReserveConditionDataController.getReservationsOfStock(mStockDetailModel, new AllRequestReserveFinishListener() {
            @Override
            public void allRequestFinish(){
                updateLayoutReserve();
            }
        });
    }

    @VisibleForTesting( otherwise = VisibleForTesting.PRIVATE )
    public void updateLayoutReserve() {
        // 表側が消されたことを念のため確認
        View v = getView();
        // Returns when the view or the controller is gone, since the callback can arrive after
        // onDestroy or clear.
        if ( v == null || mReserveConditionDataController == null ) {
            return;
        }

        // With no visit-day data the calendar and visit button hide. Otherwise the stock flags are
        // adjusted to the fetched data before the calendar is built.
        if ( mReserveConditionDataController.getClientData() == null || mReserveConditionDataController.getClientData().isEmpty() ) {
            View view = getView();
            view.findViewById( R.id.detail_reservation_calendar_layout ).setVisibility( View.GONE );
            view.findViewById( R.id.ln_visit_test_drive ).setVisibility( View.GONE );
        } else {
            checkReservationsFlag();

            refreshLayoutCalendar(v);
        }
    }

    /**
     * オンライン予約情報の表示
     */
    private void refreshLayoutCalendar( @NonNull View v) {

        // Shows both layouts, then hides them again when the current kind has no days.
        RelativeLayout mCalendarLayout = v.findViewById(R.id.detail_reservation_calendar_layout);
        LinearLayout mVisitTestDrive = v.findViewById(R.id.ln_visit_test_drive);
        // レイアウト表示
        mCalendarLayout.setVisibility(View.VISIBLE);
        mVisitTestDrive.setVisibility(View.VISIBLE);

        ArrayList<ReserveStatusDayinfo> items = getReserveStatusDayinfos();
        if (items == null || items.isEmpty()) {
            mCalendarLayout.setVisibility(View.GONE);
            mVisitTestDrive.setVisibility(View.GONE);
            return;
        }
        // Button text and radio row are set before the grid. The radio check can itself trigger a
        // rebuild through the group listener.
        setTextVisitReserve();
        setDisplayRadioButtonReserve( v );

        TextView whatIsOnlineBusinessTalkText = v.findViewById( R.id.tv_what_is_online_business_talk );
        whatIsOnlineBusinessTalkText.setVisibility( View.GONE );
        if ( mStockDetailModel != null && mStockDetailModel.isReserveOnlineBusinessTalkFlg() ) {
            whatIsOnlineBusinessTalkText.setVisibility( View.VISIBLE );
            whatIsOnlineBusinessTalkText.setOnClickListener( whatIsBusinessTalkReservationLinkListener );
        }

        Context context = v.getContext();

        CalendarViewAdapter adapter = new CalendarViewAdapter(items, context);
        adapter.setSelectInfo(mSelectDayinfo);
        GridView calendarView = v.findViewById(R.id.rsv_calendar_view);
        calendarView.setFocusable(false); // Focus を GridView に 取られないようにする
        // The grid has one column per day and is as wide as the cells together, so the horizontal
        // scroll view scrolls it.
        calendarView.setNumColumns(items.size());
        calendarView.getLayoutParams().width = mCellWidth * items.size();
        calendarView.requestLayout();
        // Takes characters 5 and 6 of the first day, which assumes the yyyy-MM-dd form, and strips
        // a leading zero, so a month part 03 labels the month 3.
        String text = items.get(0).getDay().substring(5, 7).replaceFirst("^0+", "");
        ((TextView) v.findViewById(R.id.reserv_month_text)).setText(text + context.getString(R.string.online_calendar_month));
        calendarView.setAdapter(adapter);
        // Tapping the day already selected does nothing. A new day is stored, highlighted by
        // redrawing the grid, and its slots are requested for the current kind.
        calendarView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if ( v == null ) return;
                GridView gvReserveCalendarView = (GridView) parent;
                CalendarViewAdapter adapter = (CalendarViewAdapter)gvReserveCalendarView.getAdapter();

                ReserveStatusDayinfo item = (ReserveStatusDayinfo)adapter.getItem(position);
                if(item.equals(mSelectDayinfo)) return;

                mSelectDayinfo = item;

                adapter.setSelectInfo(mSelectDayinfo);
                gvReserveCalendarView.invalidateViews();

                //予約時間帯取得
                doReserveIndividualDataRequest( item.getDay(), mReservationStatus );
            }
        });
        // A day chosen earlier, whether restored or kept across the first display, is highlighted
        // again and its slots are requested again.
        if(mSelectDayinfo != null) {
            adapter.setSelectInfo(mSelectDayinfo);
            calendarView.invalidateViews();

            doReserveIndividualDataRequest(mSelectDayinfo.getDay(), mReservationStatus);
        }
        // From here on, radio changes reset the day and time.
        misFirstDisp = false;
        adapter.notifyDataSetChanged();

        // Each rebuild scrolls the calendar back to the first day.
        scrollToFirstCalendarItem();
    }

    @VisibleForTesting( otherwise = VisibleForTesting.PRIVATE )
    public void scrollToFirstCalendarItem() {
        if ( view == null ) {
            return;
        }

        ObserverHorizontalScrollView calendarScrollView = view.findViewById(R.id.calendar_scroll_view);
        calendarScrollView.scrollTo( 0, 0 );
    }

    /**
     * オンライン商談・試乗予約データの有無によってフラグを設定する
     */
    @VisibleForTesting( otherwise = VisibleForTesting.PRIVATE )
    public void checkReservationsFlag(){
        // Adjusts the stock flags from the fetched data: online-talk data turns its flag on, and
        // missing test data turns both test flags off. Flags are never moved the other way here.
        if(mStockDetailModel == null || mReserveConditionDataController == null) return;

        //オンライン商談あり
        if(mReserveConditionDataController.getOnlineBusinessTalkData() != null && !mReserveConditionDataController.getOnlineBusinessTalkData().isEmpty()){
            mStockDetailModel.setReserveOnlineBusinessTalkFlg(true);
        }

        //試乗予約なし
        if(mReserveConditionDataController.getTestDriveData() == null || mReserveConditionDataController.getTestDriveData().isEmpty() ){
            mStockDetailModel.setReserveTestDrivingFlg(false);
            mStockDetailModel.setReserveTestRideFlg(false);
        }

    }

    /**
     * 試乗予約の有無によって文字を変える
     */
    @VisibleForTesting( otherwise = VisibleForTesting.PRIVATE )
    public void setTextVisitReserve(){
        // With neither test drive nor ride available the button reads as a plain visit; otherwise
        // it reads as visit or test drive.
        if(mStockDetailModel == null || view == null) return;

        TextView tvVisitTestDrive = view.findViewById(R.id.tv_visit_test_drive);

        if( !mStockDetailModel.isReserveTestDrivingFlg() && !mStockDetailModel.isReserveTestRideFlg() ) {
            tvVisitTestDrive.setText(R.string.reservation_type_coming_to_store);
        }else{
            tvVisitTestDrive.setText(R.string.visit_test_drive);
        }
    }

    /**
     * 来店・試乗・商談予約にわける。
     * @param v View
     */
    @VisibleForTesting( otherwise = VisibleForTesting.PRIVATE )
    public void setDisplayRadioButtonReserve(@NonNull View v) {
        if ( mStockDetailModel == null ) {
            return;
        }

        LinearLayout reserveTypeRadio = v.findViewById(R.id.reserv_type_radio);
        // With no test or online-talk option the radio row hides and the caption reads as a visit
        // schedule.
        if ( !mStockDetailModel.isReserveTestDrivingFlg() && !mStockDetailModel.isReserveTestRideFlg() && !mStockDetailModel.isReserveOnlineBusinessTalkFlg() ) {
            // 試乗・商談どちらもない場合はLinearlayoutを消す
            reserveTypeRadio.setVisibility(View.GONE);
            TextView visitTextView = v.findViewById(R.id.reserv_type_text);
            visitTextView.setText(v.getContext().getString(R.string.online_calendar_schedule_visit));
        } else {
            reserveTypeRadio.setVisibility(View.VISIBLE);

            RadioButton resvervClientRadio = v.findViewById(R.id.reserv_type_client);
            RadioButton resvervTestdrivesRadio = v.findViewById(R.id.reserv_type_test_driving);
            RadioButton resvervOnlineBusinessTalkRadio = v.findViewById(R.id.reserv_type_online_business_talk);

            //試乗・同乗どちらかがある場合
            if ( mStockDetailModel.isReserveTestDrivingFlg() || mStockDetailModel.isReserveTestRideFlg() ) {
                resvervTestdrivesRadio.setVisibility(View.VISIBLE);
                // Driving takes precedence over riding for the test radio label.
                if ( mStockDetailModel.isReserveTestDrivingFlg() ) {
                    resvervTestdrivesRadio.setText(R.string.reservation_type_test_drive);
                }
                else if ( mStockDetailModel.isReserveTestRideFlg() ) {
                    resvervTestdrivesRadio.setText(R.string.reservation_type_test_ride);
                }

            } else {
                resvervTestdrivesRadio.setVisibility(View.GONE);
            }

            if ( mStockDetailModel.isReserveOnlineBusinessTalkFlg() ) {
                resvervOnlineBusinessTalkRadio.setVisibility(View.VISIBLE);
                setTextRadioButtonOnlineBusinessTalkReserve( resvervOnlineBusinessTalkRadio );
            } else {
                resvervOnlineBusinessTalkRadio.setVisibility(View.GONE);
            }

            // When this changes the checked radio, the group listener set in setOnlineView runs
            // and rebuilds the calendar; misFirstDisp keeps that first check from clearing the
            // selection.
            if ( mReservationStatus == StockReserveKind.ComingToStore ) {
                resvervClientRadio.setChecked(true);
            } else if ( mReservationStatus == StockReserveKind.OnlineBusinessTalk ) {
                resvervOnlineBusinessTalkRadio.setChecked(true);
            } else {
                resvervTestdrivesRadio.setChecked(true);
            }
        }
    }

    /**
     * 来店・試乗・商談予約を別々に取得とする.
     * @return カレンダーレイアウトに出す項目
     */
    @Nullable
    @VisibleForTesting( otherwise = VisibleForTesting.PRIVATE )
    public ArrayList<ReserveStatusDayinfo> getReserveStatusDayinfos(){
        // Null without a controller. Otherwise it returns the list for the current kind, and test
        // drive and ride share one list.
        if(mReserveConditionDataController == null) {
            return null;
        }

        ArrayList<ReserveStatusDayinfo> items= new ArrayList<ReserveStatusDayinfo>();
        if ( mReservationStatus == StockReserveKind.ComingToStore ) {             //来店
            items = mReserveConditionDataController.getClientData();
        }//試乗
        else if ( mReservationStatus == StockReserveKind.TestDrive || mReservationStatus == StockReserveKind.TestRide ) {
            items = mReserveConditionDataController.getTestDriveData();
        } else if ( mReservationStatus == StockReserveKind.OnlineBusinessTalk ) {
            items = mReserveConditionDataController.getOnlineBusinessTalkData();
        }

        return items;

    }

    /**
     * オンライン予約の予約時間情報取得
     * @param day day to yyyy-MM-dd
     * @param status ReserveKind
     */
    public void doReserveIndividualDataRequest(String day, StockReserveKind status){
        // Ignored until reservation data has been requested.
        if(mReserveConditionDataController == null) return;

        mReserveConditionDataController.requestGetReserveIndividualData(day, mStockDetailModel, status, new RequestGetCacheDataListener() {
            @Override
            public void requestComplete(){
                View view = getView();
                if(view == null) return;

                // Rebuilds the slot list with a placeholder first row, followed by each slot whose
                // remaining count is above zero, and resets the selection to the placeholder. The
                // selector is enabled only when at least one real slot was added; slots with
                // counts 0, 2 and 0 give one selectable time.
                ArrayList<ReserveTimeInfo > items = mReserveConditionDataController.getReserveIndividualTimeInfos();

                ArrayList<String> reserveTimeInfoList = new ArrayList<>();
                String strReserveTime = "予約時間選択";
                reserveTimeInfoList.add(strReserveTime);
                mTvReserveTime.setText(strReserveTime);
                mSelectReservationTime = null;
                if(!items.isEmpty()){
                    ReserveTimeInfo reserveTimeInfo;

                    for(int i = 0, size = items.size(); i < size; i++){
                        reserveTimeInfo = items.get(i);

                        //残数が0以外を表示
                        if( reserveTimeInfo.getRemainderCnt() > 0 ){
                            reserveTimeInfoList. add(reserveTimeInfo.getTime() );
                        }
                    }

                    //選択できる時間が一件もない場合は無効にする
                    if(reserveTimeInfoList.size() > 1){
                        mTvReserveTime.setEnabled(true);
                    }else{
                        mTvReserveTime.setEnabled(false);
                    }
                } else {
                    mTvReserveTime.setEnabled(false);
                }
                // Picking the placeholder row shows its text and clears the chosen time; any later
                // row becomes the chosen time.
                mReserveTimePopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        final View tmpview = getView();
                        if(tmpview == null) return;

                        mTvReserveTime.setText((String)parent.getItemAtPosition(position));
                        if (position > 0) {
                            mSelectReservationTime = (String)parent.getItemAtPosition(position);
                        } else {
                            mSelectReservationTime = null;
                        }
                        mReserveTimePopupWindow.dismiss();

                    }
                });
                // The adapter is built from the fresh list, so the rows are the placeholder
                // followed by the slots still available.
                ArrayAdapter<String> listAdapter= new ArrayAdapter<>(view.getContext(), R.layout.fragment_detail_reservation_calendar_spinner_item, reserveTimeInfoList);
                mReserveTimePopupWindow.setAdapter(listAdapter);
            }

            @Override
            public void requestError(Request request, String s, Exception e) {
                // A failed slot request only logs; the selector keeps its previous state.
                LogUtil.e("エラー：%s", e.toString());
            }
        });
    }

    @Override
    public void onScrollChanged( ObserverHorizontalScrollView scrollView, int currentX, int currentY, int oldX, int oldY) {
        final View tmpView = getView();
        if(tmpView == null) return;

        // Finds the day at the left edge from the scroll offset and shows that day's month. For
        // example, x 320 with 80 px cells gives index 4; an index past the list is ignored.
        int position = currentX / mCellWidth;
        // カレンダー年月
        ArrayList<ReserveStatusDayinfo> items = getReserveStatusDayinfos();
        if (items == null || position >= items.size()) {
            return;
        }
        ReserveStatusDayinfo item = items.get(position);
        if(item == null) return;

        String text = item.getDay().substring(5, 7).replaceFirst("^0+", "");
        ( (TextView) tmpView.findViewById(R.id.reserv_month_text)) .setText(text + tmpView.getContext().getString(R.string.online_calendar_month));
    }

    /**********************Check*******************************/
    /**
     * dpをピクセルに変換する
     * @param context Context
     * @param dp dp指定値
     *
     * @return Android表示するピクセル値
     */
    protected int convertDpToPx(Context context, int dp) {
        // Scales by the display density and adds 0.5 before truncating, which rounds to the
        // nearest pixel for positive values. 10 dp at density 2.625 gives 26.25 + 0.5 = 26.75,
        // which truncates to 26.
        return (int) (dp * (context.getResources().getDisplayMetrics().density) + 0.5);
    }
    /**********************HQ Imagesetting*******************************/
    /**
     * set hq gallery
     *
     * @param galleryDataSource GalleryDataSource
     */
    public void setHqGallery(GalleryDataSource galleryDataSource) {
        // The pager's corner image and the HQ action button share one listener that opens the HQ
        // gallery. The HQ flag is stored in the image's tag and decides whether the action button
        // shows; viewPager must already be found.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                StockDetailEvent.transitHQGallery.send();
            }
        };
        // 右下のボタンのHQイメージ
        final ImageView _rightButtonImage = viewPager.getRightButtomImage();
        _rightButtonImage.setImageResource(R.drawable.hq_image_icon);

        updateHqAndPanoramaButtonText(galleryDataSource.isHQ());
        _rightButtonImage.setTag(galleryDataSource.isHQ());
        viewPager.updateHqGalleryViewVisibility();


        _rightButtonImage.setOnClickListener(onClickListener);

        // アクションボタンのＨＱボタン
        View hqImageButton = view.findViewById(R.id.hq_image_button);
        hqImageButton.setVisibility(galleryDataSource.isHQ() == true ? View.VISIBLE : View.GONE);
        hqImageButton.setOnClickListener(onClickListener);
    }

    /************************** private *****************************/
    private void setImageRequestButtonNone(String alternateGuaranteeSmall, String alternateGuaranteeMedium) {
        // Shows a guarantee image instead of the request button. A blank small photo shows the
        // placeholder and passes an empty medium URL; otherwise the small photo loads and the
        // medium URL is passed on tap.
        FrameLayout entireLayout = view.findViewById(R.id.car_detail_gurantee_image);
        ImageView guaranteeImageView = entireLayout.findViewById(R.id.detail_guarantee_image);
        // The padding is 5 raw pixels, not dp.
        int guarenteeImagePaddingPixel = 5;

        entireLayout.findViewById(R.id.detail_guarantee_request_layout).setVisibility(View.GONE);
        final String gradeMPhoto;
        if (alternateGuaranteeSmall.isEmpty()) {
            guaranteeImageView.setImageResource(R.drawable.commingsoonngknnr_j);
            gradeMPhoto = "";
        } else {
            PicassoUtil.load(
                    alternateGuaranteeSmall,
                    guaranteeImageView,
                    R.drawable.white_80px,
                    R.drawable.commingsoonngknnr_j
            );
            gradeMPhoto = alternateGuaranteeMedium;
        }
        guaranteeImageView.setAdjustViewBounds(true);
        guaranteeImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        entireLayout.setPadding(
                guarenteeImagePaddingPixel,
                guarenteeImagePaddingPixel,
                guarenteeImagePaddingPixel,
                guarenteeImagePaddingPixel);
        // Takes the frame's size once the frame has been laid out. The image gets 95% of the
        // frame; for example, a 400×300 px frame gives 380×285.
        entireLayout.post(new Runnable() {
            public void run() {
                int imageLayoutWidth = entireLayout.getWidth();
                int imageLayoutHeight = entireLayout.getHeight();
                LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(imageLayoutWidth, imageLayoutHeight);
                FrameLayout.LayoutParams guaranteeImageViewParam = new FrameLayout.LayoutParams(Math.round(imageLayoutWidth * 0.95F), Math.round(imageLayoutHeight * 0.95F));
                guaranteeImageViewParam.gravity = Gravity.CENTER;
                guaranteeImageView.setLayoutParams(guaranteeImageViewParam);
                imageLayoutParams.gravity = Gravity.CENTER;
                entireLayout.setLayoutParams(imageLayoutParams);
            }
        });
        // The tap sends a one-element list holding the medium photo URL, which is empty when there
        // was no small photo.
        ArrayList<String> gradeMPhotoURLs = new ArrayList<>();
        gradeMPhotoURLs.add(gradeMPhoto);
        guaranteeImageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                StockDetailEvent.transitGuarantee.setGuaranteeUrl(
                        gradeMPhotoURLs
                ).send();
                ReproUtil.track(ReproEvent.EvaluationVehicle);
            }
        });
    }

    private void setImageRequestButton() {
        // Hides the hint and wires the request button to start an ID car estimate when online, or
        // to show the offline dialog when not.
        LinearLayout guaranteeLayout = view.findViewById(R.id.car_detail_guarantee_layout);
        guaranteeLayout.findViewById(R.id.detail_guarantee_hint_msg).setVisibility(View.GONE);

        View requestBtn = guaranteeLayout.findViewById(R.id.detail_guarantee_text_button);
        requestBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == null) {
                    return;
                }
                Context context = v.getContext();
                ReproUtil.track(ReproEvent.RequestEvaluationVehicle);

                GAHelper.sendEvent_DMP(context, "spread", "SP_btnIdRequest", "spread", "top",
                        mStockDetailModel.getStockId(), mStockDetailModel.getClientId());

                if (ConnectivityUtil.isNetworkConnected(context)) {
                    EstimateHelper.transitEstimate(context, mStockDetailModel.getStockId(), StockHelper.getTitle(mStockDetailModel)
                            , (mStockDetailModel.getImages().isEmpty() ? "" : mStockDetailModel.getImages().get(0).getImageUrl()), EstimateType.IDCar);
                } else {
                    ConnectivityUtil.notNetworkDialog(context, R.string.network_error_notice_message);
                }
            }
        });
    }

    /**
     * LINEアプリインストールのチェック
     *
     * @return インストールの真/偽値
     */
    private boolean lineInstallChecker(Context context) {
        // Any exception from the package lookup, including NameNotFoundException, counts as not
        // installed.
        try {
            context.getPackageManager().getPackageInfo("jp.naver.line.android", PackageManager.GET_ACTIVITIES);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /************ get option explain url ************/
    @VisibleForTesting( otherwise = VisibleForTesting.PRIVATE )
    public String getOptionExplainUrl(int resId) {
        // Unknown ids leave the anchor empty, and the method then returns an empty string rather
        // than the bare page URL. The safety link id gives the option page URL followed by its
        // anchor.
        String postPartsUrl = "";
        switch (resId) {
            case R.id.link_glossary_status:
                postPartsUrl = ANCHOR_OPTION_STATUS;
                break;
            case R.id.link_glossary_basic:
                postPartsUrl = ANCHOR_OPTION_BASIC;
                break;
            case R.id.link_glossary_equipment:
                postPartsUrl = ANCHOR_OPTION_EQUIPMENT;
                break;
            case R.id.link_glossary_decoration:
                postPartsUrl = ANCHOR_OPTION_DECORATION;
                break;
            case R.id.link_glossary_automatic:
                postPartsUrl = ANCHOR_OPTION_AUTOMATIC;
                break;
            case R.id.link_glossary_safety:
                postPartsUrl = ANCHOR_OPTION_SAFETY;
                break;
            default:
                break;
        }

        return !StringUtil.isEmpty(postPartsUrl)
            ? AppConst.getOptionPageUrl() + postPartsUrl
            : "";
    }

    private void sendGAButtonReservation(View v) {
        // The floating reserve button reports the floating placement, and any other view reports
        // as the visit button at top.
        if (v.getId() == R.id.reserve_button) {
            GAHelper.sendEvent_DMP(view.getContext(), "spread", "SP_btnReserve", "spread", "floatingbox",
                    mStockDetailModel.getStockId(), mStockDetailModel.getClientId());
        } else {
            GAHelper.sendEvent_DMP(view.getContext(), "spread", "SP_btnVisitReserve", "spread", "top",
                    mStockDetailModel.getStockId(), mStockDetailModel.getClientId());
        }
    }

    private void trackReproButtonReservation(View v) {
        // Only the floating reserve button records the reservation-type event. The property is the
        // label for the current kind, and a kind that matches no branch sends the event with no
        // property.
        if(v.getId() != R.id.reserve_button){
            return;
        }

        HashMap<String, Object> properties = new HashMap<>();
        if ( mReservationStatus == StockReserveKind.ComingToStore ) {
            properties.put( ReproProperty.ReservationType.getString(), v.getContext().getString( R.string.reservation_type_coming_to_store ) );
        }//試乗
        else if ( mReservationStatus == StockReserveKind.TestDrive  ) {
            properties.put(ReproProperty.ReservationType.getString(), v.getContext().getString(R.string.reservation_type_test_drive));
        } else if ( mReservationStatus == StockReserveKind.TestRide  ) {
            properties.put(ReproProperty.ReservationType.getString(), v.getContext().getString(R.string.reservation_type_test_ride));
        } else if ( mReservationStatus == StockReserveKind.OnlineBusinessTalk ) {
            properties.put(ReproProperty.ReservationType.getString(), v.getContext().getString(R.string.reservation_type_online_business_talk));
        }
        ReproUtil.trackProperty(ReproEvent.Reserve, properties);
    }

    private void openReservePageWithCCID(View v) {
        //CCID取得の為のCCID Class
        CcidManager ccidManager;
        // Fetches the CCID asynchronously and opens the page either way, with null when the fetch
        // fails.
        ccidManager = CcidManager.getInstance(v.getContext().getApplicationContext());
        ccidManager.getCCid( new CcidManager.CcidRequestListener() {
            @Override
            public void success( String url, String host, Request request, String ccid, String path, long lastModified ) {
                openReservationPage( v.getId(), ccid );
            }

            @Override
            public void error( String error, Request request, Exception e ) {
                openReservationPage( v.getId(), null );
            }
        } );
    }
    /********************Slide View Pager***************************/
    private List<Fragment> mListFragmentSlide;
    private List<ImageData> getDataSlideViewPager(List<StockImage> images, List<StockMovie> stockMovies, List<ImageCampaign> imageCampaigns) {
        // Slide order is each stock image in turn, with every campaign image and premium movie
        // inserted right after the first image, then one closing slide. Two images, one campaign
        // and one premium movie give image, campaign, movie, image, closing. With no images only
        // the closing slide remains.
        mCountSlideNoImage = 0;
        List<ImageData> imageDatas = new ArrayList<>(); //リストのデータ
        mListFragmentSlide = new ArrayList<>();
        for (StockImage stockImage : images) {
            imageDatas.add(new ImageData(stockImage.getImageComment(), stockImage.getImageUrl(), ImageData.SlideType.STOCK_IMAGE));
            mListFragmentSlide.add(SlideImageFragment.newInstance(stockImage.getImageUrl()));
            if (imageDatas.size() == 1) {
                addImageCampaign(imageCampaigns, imageDatas);
                addDataMovie(stockMovies, imageDatas);
            }
        }

        addSlideSayThanks(imageDatas);

        return imageDatas;
    }

    private void addImageCampaign(List<ImageCampaign> stockMovies, List<ImageData> imageDatas) {
        // Adds every campaign image as a slide with a matching fragment, counting each one as a
        // non-image slide.
        if (stockMovies == null || stockMovies.isEmpty()) return;
        for (ImageCampaign movie : stockMovies) {
            imageDatas.add(new ImageData(movie.getImageComment(), movie.getImageUrl(), ImageData.SlideType.IMAGE_CAMPAIGN));
            mListFragmentSlide.add(SlideImageCampaignFragment.newInstance(movie.getImageUrl()));
            mCountSlideNoImage += 1;
        }

    }

    private void addDataMovie(List<StockMovie> stockMovies, List<ImageData> imageDatas) {
        if (stockMovies == null || stockMovies.isEmpty()) return;
        for (StockMovie movie : stockMovies) {
            // Only movies whose type equals premium, ignoring case, become slides; the others are
            // skipped and not counted.
            if ("premium".equalsIgnoreCase(movie.getMovieType())) {
                imageDatas.add(new ImageData(movie.getMovieComment(), movie.getMovieUrl(), ImageData.SlideType.STOCK_MOVIE));
                mListFragmentSlide.add(SlideMovieFragment.newInstance(movie.getMovieUrl()));
                mCountSlideNoImage += 1;
            }
        }
    }

    private void addSlideSayThanks(List<ImageData> imageDatas) {
        // The closing slide has an empty comment and URL, and its fragment receives the whole
        // stock model.
        imageDatas.add(new ImageData("", "", ImageData.SlideType.STOCK_SLIDE_SAY_THANKS));
        mListFragmentSlide.add(SlideSayThanksFragment.newInstance(mStockDetailModel));
    }
    public void setFragmentManager(FragmentManager fragmentManager) {
        // Writes the static field, so every instance sees the new manager.
        mFragmentManager = fragmentManager;
    }

    public void stopTimer() {
        // Cancels and drops the timer, so a second call does nothing.
        if (mAdTimer != null) {
            mAdTimer.cancel();
            mAdTimer = null;
        }
    }
    private List<StockMovie> getListDataMovies(List<StockMovie> stockMovies) {
        List<StockMovie> videos = new ArrayList<>();
        // Returns a new list: empty for null or empty input, every movie when there are fewer than
        // three, otherwise only the first two. Five movies give movies 0 and 1.
        if (stockMovies == null || stockMovies.isEmpty()) return videos;
        if (stockMovies.size() < 3) {
            videos.addAll(stockMovies);
        } else {
            StockMovie movieFirst = stockMovies.get(0);
            videos.add(movieFirst);
            StockMovie movieSecond = stockMovies.get(1);
            videos.add(movieSecond);
        }
        return videos;
    }

    /**
     * お気に入りのselect時に付加するdialog呼び出し
     */
    public void showFavoriteDialog(){
        if(mStockDetailModel == null)
            return;

        // Shows the popup in the added or removed state from the current favorite store. Without a
        // stock model or a popup it does nothing.
        boolean flg = RealmManager.FAVORITE.has( mStockDetailModel.getStockId() );

        if(detailFavoritePopupWindow!=null) {
            detailFavoritePopupWindow.show(flg);
        }
    }

    public void clear(){
        // Tears down data and views. It empties and drops the fragment list and the adapter's
        // slide data, stops the reservation observer, clears the pager, drops both popups and both
        // models, and removes every child of the root. Because the models become null, setup
        // methods that check them return early until setData runs again.
        if(mListFragmentSlide !=null) {
            mListFragmentSlide.clear();
            mListFragmentSlide =null;
        }
        if(mDetailSlidePagerAdapter != null){
            // Clearing the adapter's own list empties the pager data before the adapter reference
            // is dropped.
            List<ImageData> slideDatas = mDetailSlidePagerAdapter.getSlideDatas();
            if(slideDatas!=null && !slideDatas.isEmpty()) slideDatas.clear();

            mDetailSlidePagerAdapter = null;
        }

        if (mReserveConditionDataController != null) {
            mReserveConditionDataController.removeObserver();
            mReserveConditionDataController = null;
        }

        //総スライド
        if(viewPager != null){
            viewPager.removeAllViews();
            viewPager = null;
        }

        if(mListImage360PopupWindow != null){
            mListImage360PopupWindow = null;
        }
        if(mReserveTimePopupWindow != null){
            mReserveTimePopupWindow = null;
        }

        if(mShopDetailModel != null){
            mShopDetailModel = null;
        }
        if(mStockDetailModel != null){
            mStockDetailModel = null;
        }

        View view = getView();
        // This local name hides the view field, and the root is emptied only when it is a
        // ViewGroup.
        if (view != null && view instanceof ViewGroup){
            ((ViewGroup)view).removeAllViews();
        }

    }

}
