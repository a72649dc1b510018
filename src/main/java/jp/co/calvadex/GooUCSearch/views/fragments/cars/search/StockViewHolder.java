/*
 * Looks up and prepares the child views of one stock row, a car listing with its price, details,
 * loan, certificate, rating and reservation areas. layoutId chooses the grid, large or list row
 * layout from the data source's display type, and initialized then stores that layout's views in
 * protected fields. Which views are looked up depends on the display type and on the stock type:
 * estimate views only for some stock types, and reservation calendars only for rows that are not
 * grid rows and that contain the calendar container. The nested CalendarView wraps one day cell,
 * and its setData shows a day's date, weekday color and availability.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.cars.search;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldarel.framework.utilitys.LogUtil;
import com.teldarel.framework.utilitys.SizeUtil;
import com.teldarel.framework.view.controller.FWViewHolder;

import java.util.Objects;

import javax.annotation.Nonnull;

import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.models.ReserveStatusDayinfo;
import jp.co.calvadex.GooUCSearch.util.AutosizingTextViewUtil;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.search.type.StockDispType;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.search.type.StockType;
import jp.co.calvadex.GooUCSearch.views.librarys.NonScrollableGridView;
import jp.co.calvadex.GooUCSearch.views.librarys.SwipeImageViewPager;

/**
 * 在庫関連の共通View用ViewHolder
 */
public class StockViewHolder implements FWViewHolder {
    /**
     * Used by initialized to resolve colors and to convert dp to pixels; annotated as never null.
     */
    @Nonnull
    protected Context mContext;
    /**
     * Supplies the display type and the stock type that decide which views are looked up and which
     * layout is returned.
     */
    @Nullable
    protected StockDataSource mDataSource;

    /**
     * Only stores its arguments; every view field stays null until initialized runs.
     */
    public StockViewHolder(@Nonnull Context context, @Nullable StockDataSource dataSource) {
        mContext = context;
        mDataSource = dataSource;
    }

    protected SwipeImageViewPager mViewPager;
    protected ImageView mStockListCertificateImage;
    protected ImageView mImageView;
    protected TextView mTitle;
    protected TextView mPrice;
    protected View mPriceUnit;
    protected TextView mTotalPrice;
    protected View mTotalPriceContaner;
    /**
     * These three lookups may return null in layouts that lack the view, so the list branch checks
     * them before calling setMaxLines.
     */
    @Nullable
    protected TextView mTotalPriceUnit;
    @Nullable
    protected TextView mLabelBasicPrice;
    @Nullable
    protected TextView mLabelTotalPrice;
    protected TextView mNensiki;
    protected TextView mHistory;
    protected LinearLayout mRepairHistory;
    protected TextView mDistance;
    protected TextView mSyaken;
    protected TextView mAddress;
    protected ImageView mFavorite;
    protected CheckBox mFavoriteCheck;
    protected ImageView mStatus;
    protected NonScrollableGridView mIconGridView;
    protected ImageView mFreeCall;
    protected View mFreeCallInShop;
    protected View mEstimate;
    protected View mFavoriteEstimate;
    protected TextView mTypeEstimate;
    protected LinearLayout mFavoriteCheckArea;
    protected TextView mBrowsedView;
    protected ViewGroup mViewGroup;
    /**
     * This field and the other reservation fields down to mTestDrive are assigned only for rows
     * that are not grid rows and whose layout has list_reservation_calendar_layout; otherwise they
     * stay null.
     */
    protected TextView mTvNoReservation;
    protected LinearLayout mListReservationLayout;
    protected RelativeLayout mListReservationCalendarLayout;
    protected View mReserveButton;
    protected TextView mIconText;
    protected LinearLayout mListCalendarLayout;
    protected LinearLayout mClientCalendarLayout;
    protected TextView mClientZero;
    protected LinearLayout mTestDriveCalendarLayout;
    protected TextView mTestZero;
    protected TextView mTestDrive;
    /**
     * Sizes every calendar array; the last cell of each week is always index ONE_WEEK - 1, which
     * is 6.
     */
    public static final int ONE_WEEK = 7;
    /**
     * Index 0 to 6 holds the cells for list_client_day1 to list_client_day7, and
     * mTestDriveCalendar follows the same order for the test drive ids.
     */
    protected CalendarView[] mClientCalendar;
    protected CalendarView[] mTestDriveCalendar;

    /**
     * Assigned only by initViewOnlineBusinessTalkReserve, so these fields are null under the same
     * conditions as the other calendars.
     */
    protected LinearLayout mOnlineBusinessTalkCalendarLayout;
    protected CalendarView[] mOnlineBusinessTalkCalendar;
    protected TextView mOnlineBusinessTalkLabel;
    protected TextView mOnlineBusinessTalkZeroLabel;

    /**
     * Resolved near the end of initialized; they stay 0 when there is no data source.
     */
    protected int mColorRed;
    protected int mColorBlack;

    protected ConstraintLayout mListLoanLayout;
    protected TextView mListLoanTypeTextView;
    protected TextView mListLoanKingaku;
    protected Button mListLoanDetailButton;

    protected LinearLayout mListIDCarsLayout;
    protected ImageView mListItemIconImage;
    protected LinearLayout mListItemGooKanteiDetailLayout;
    protected RatingBar mListItemGooKanteiNaisouRate;
    protected RatingBar mListItemGooKanteiGaisouRate;
    protected View mListItemGuaranteeButton;

    private static final float DP_5 = 5.0f;
    private static final float DP_6 = 6.0f;
    /**
     * Pixel sizes rounded to the nearest integer: if dpToPx returned 7.5, adding 0.5 gives 8.0 and
     * the int cast yields 8, where plain truncation would give 7.
     */
    protected int mDp5;
    protected int mDp6;

    @Override
    public void initialized(View view) {
        LogUtil.i("initialized = " + view);

        // With no data source every view field stays null and the colors and pixel sizes stay 0.
        // layoutId() falls back to the list row when there is no data source.
        if (mDataSource == null) {
            return;
        }

        mViewPager = (SwipeImageViewPager) view.findViewById(R.id.stock_car_image_pager);
        mImageView = (ImageView) view.findViewById(R.id.stock_car_image);
        mTitle = (TextView) view.findViewById(R.id.stock_title);
        mPrice = (TextView) view.findViewById(R.id.stock_basic_price);
        mPriceUnit = view.findViewById(R.id.stock_basic_price_unit);
        mTotalPriceUnit = (TextView) view.findViewById(R.id.stock_total_price_unit);
        mTotalPrice = (TextView) view.findViewById(R.id.stock_total_price);
        mTotalPriceContaner = view.findViewById(R.id.stock_total_price_contaner);
        mLabelBasicPrice = (TextView) view.findViewById(R.id.label_basic_price);
        mLabelTotalPrice = (TextView) view.findViewById(R.id.label_total_price);

        // List rows limit both price labels to one line before autosizing them, while large rows
        // autosize the two price unit views instead; grid rows change neither.
        if (mDataSource.getDispType().isList()) {
            if (mLabelBasicPrice != null) {
                mLabelBasicPrice.setMaxLines(1);
            }
            if (mLabelTotalPrice != null) {
                mLabelTotalPrice.setMaxLines(1);
            }

            AutosizingTextViewUtil.setAutosizingTextView(mLabelBasicPrice, 8, 11, 1, 2);
            AutosizingTextViewUtil.setAutosizingTextView(mLabelTotalPrice, 8, 11, 1, 2);
        } else if (mDataSource.getDispType().isLarge()) {
            // The cast needs stock_basic_price_unit to be a TextView in the large layout, even
            // though the field is typed as a plain View.
            AutosizingTextViewUtil.setAutosizingTextView((TextView) mPriceUnit, 8, 15, 1, 2);
            AutosizingTextViewUtil.setAutosizingTextView(mTotalPriceUnit, 8, 15, 1, 2);
        }

        mNensiki = (TextView) view.findViewById(R.id.stock_year);
        mRepairHistory = (LinearLayout) view.findViewById(R.id.repair_history);
        mHistory = (TextView) view.findViewById(R.id.stock_history);
        mDistance = (TextView) view.findViewById(R.id.stock_distance);
        if (mDataSource.getDispType().isList()) {
            AutosizingTextViewUtil.setAutosizingTextView(mDistance, 8, 12, 1, 2);
        }
        mSyaken = (TextView) view.findViewById(R.id.stock_inspection);
        mAddress = (TextView) view.findViewById(R.id.stock_address);
        mFreeCall = (ImageView) view.findViewById(R.id.stock_call);
        mFreeCallInShop = view.findViewById(R.id.ln_call);

        // For every other stock type, mEstimate, mFavoriteEstimate and mTypeEstimate are never
        // assigned and stay null.
        if (mDataSource.getStockType() == StockType.SEARCH
                || mDataSource.getStockType() == StockType.KEYWORD
                || mDataSource.getStockType() == StockType.FAVORITE) {
            mEstimate = view.findViewById(R.id.stock_estimate);
            mFavoriteEstimate = view.findViewById(R.id.stock_favorite_estimate);
            mTypeEstimate = (TextView) view.findViewById(R.id.estimate_button);
        }
        mFavorite = (ImageView) view.findViewById(R.id.stock_favorite);
        mStatus = (ImageView) view.findViewById(R.id.stock_status);
        mIconGridView = (NonScrollableGridView) view.findViewById(R.id.stock_icon);
        mFavoriteCheckArea = (LinearLayout) view.findViewById(R.id.stock_favorite_check_area);
        mFavoriteCheck = (CheckBox) view.findViewById(R.id.stock_favorite_check);
        mBrowsedView = (TextView) view.findViewById(R.id.list_browsed);
        // The browsed label starts hidden each time the row is initialized.
        mBrowsedView.setVisibility(View.GONE);
        mListLoanLayout = (ConstraintLayout) view.findViewById(R.id.list_gooloan_layout);
        mListLoanTypeTextView = (TextView) view.findViewById(R.id.loan_type_text_view);
        mListLoanKingaku = (TextView) view.findViewById(R.id.loan_monthly_price_top);
        // Looks up the loan detail button and gives it a white right arrow; see
        // initializeLoanDetailButton.
        initializeLoanDetailButton(view);

        // 出品証明書アイコン
        mStockListCertificateImage = (ImageView) view.findViewById(R.id.stock_list_certificate_image);

        //ID-CARS
        mListIDCarsLayout = (LinearLayout) view.findViewById(R.id.list_id_cars_layout);
        mListItemIconImage = (ImageView) view.findViewById(R.id.list_id_cars_icon);
        //グーカンテイ評価
        mListItemGooKanteiDetailLayout = (LinearLayout) view.findViewById(R.id.list_id_cars_goo_kantei_detail);
        mListItemGooKanteiGaisouRate = (RatingBar) view.findViewById(R.id.list_id_cars_gookantei_gaisou_star);
        mListItemGooKanteiNaisouRate = (RatingBar) view.findViewById(R.id.list_id_cars_gookantei_naisou_star);

        //保証
        mListItemGuaranteeButton =  view.findViewById(R.id.list_id_cars_guarantee);

        //来場予約
        mListReservationCalendarLayout = (RelativeLayout) view.findViewById(R.id.list_reservation_calendar_layout);
        // Reservation calendars are skipped for grid rows and for layouts without the calendar
        // container, which also leaves the online business talk calendar unbuilt.
        if (!mDataSource.getDispType().isGrid()) {
            if (null != mListReservationCalendarLayout) {
                mListReservationLayout = (LinearLayout) view.findViewById(R.id.list_reservation_layout);
                mTvNoReservation = (TextView) view.findViewById(R.id.tv_no_reservation);
                mIconText = (TextView) view.findViewById(R.id.list_reserve_icon_text);
                mClientZero = (TextView) view.findViewById(R.id.client_zero_label);
                mListCalendarLayout = (LinearLayout) view.findViewById(R.id.list_calendar_layout);
                mReserveButton = view.findViewById(R.id.list_reserve_btn);

                // CHECKSTYLE IGNORE 1 LINE Magic Number
                int[][] idSet = {
                        // 01.来場予約AreaID
                        {
                                R.id.list_client_day1,
                                R.id.list_client_day2,
                                R.id.list_client_day3,
                                R.id.list_client_day4,
                                R.id.list_client_day5,
                                R.id.list_client_day6,
                                R.id.list_client_day7
                        },
                        // 02.試乗予約AreaID
                        {
                                R.id.list_testdrive_day1,
                                R.id.list_testdrive_day2,
                                R.id.list_testdrive_day3,
                                R.id.list_testdrive_day4,
                                R.id.list_testdrive_day5,
                                R.id.list_testdrive_day6,
                                R.id.list_testdrive_day7
                        }
                };
                // 01.来場予約領域
                mClientCalendarLayout = (LinearLayout) view.findViewById(R.id.client_calendar);
                // In idSet, row 0 holds the client visit cell ids and row 1 the test drive ids,
                // both in day order, so idSet[r][i] fills index i of the matching calendar array.
                mClientCalendar = new CalendarView[ONE_WEEK];
                // 02.試乗予約タイトル領域
                mTestDrive = (TextView) view.findViewById(R.id.test_drive_label);
                mTestZero = (TextView) view.findViewById(R.id.test_zero_label);
                // 02.試乗予約日領域
                mTestDriveCalendarLayout = (LinearLayout) view.findViewById(R.id.test_drive_calendar);
                mTestDriveCalendar = new CalendarView[ONE_WEEK];
                // idSetには一週間ずつの数値が入っているので、その数だけ処理をまわす
                for (int listPosition = 0; listPosition < ONE_WEEK; listPosition++) {
                    // リソースIDから各CalendarViewを取得
                    mClientCalendar[listPosition] = new CalendarView((LinearLayout) view.findViewById(idSet[0][listPosition]));
                    // Each id must resolve to a LinearLayout that holds the day and reservation
                    // text views, because the CalendarView constructor looks both up inside it.
                    mTestDriveCalendar[listPosition] = new CalendarView((LinearLayout) view.findViewById(idSet[1][listPosition]));

                    // 予約日カレンダー背景
                    mClientCalendar[listPosition].mBase.setBackgroundResource(R.drawable.calendar_frame_selector);
                    // All seven cells get the frame selector first; the two lines after the loop
                    // then overwrite index 6, so moving them before the loop would leave the last
                    // cell framed.
                    mTestDriveCalendar[listPosition].mBase.setBackgroundResource(R.drawable.calendar_frame_selector);
                }
                // 最終日（一週間）に対しては形が違うので背景を設定しなおす
                mClientCalendar[ONE_WEEK - 1].mBase.setBackgroundResource(R.drawable.calendar_square_selector);
                mTestDriveCalendar[ONE_WEEK - 1].mBase.setBackgroundResource(R.drawable.calendar_square_selector);

                // Built only inside the same non-grid branch, right after the client and test
                // drive calendars.
                initViewOnlineBusinessTalkReserve(view);
            }
        }

        // 色のセット
        mColorRed = ContextCompat.getColor(mContext, R.color.red);
        // Resolved once per initialization so later code can reuse the ints without going back to
        // the context.
        mColorBlack = ContextCompat.getColor(mContext, R.color.black);

        // dpとpxの変換
        mDp5 = (int) (SizeUtil.dpToPx(DP_5, mContext) + 0.5f);
        // The same rounding as mDp5: a result of 9.3 becomes 9.8 and is cast to 9.
        mDp6 = (int) (SizeUtil.dpToPx(DP_6, mContext) + 0.5f);
    }

    /**
     * The untyped findViewById calls infer their target type from each assignment or from the
     * LinearLayout constructor parameter, so the ids must hold those types at run time or a
     * ClassCastException follows.
     */
    private void initViewOnlineBusinessTalkReserve(@NonNull View view) {
        mOnlineBusinessTalkLabel = view.findViewById(R.id.online_business_talk_label);
        mOnlineBusinessTalkZeroLabel = view.findViewById(R.id.online_business_talk_zero_label);
        // 01.ＩＢＴ来店予約日領域
        mOnlineBusinessTalkCalendarLayout = view.findViewById(R.id.online_business_talk_calendar);
        mOnlineBusinessTalkCalendar = new CalendarView[ONE_WEEK];
        
        // リソースIDから各CalendarViewを取得
        mOnlineBusinessTalkCalendar[0] = new CalendarView(view.findViewById(R.id.list_online_business_talk_day1));
        mOnlineBusinessTalkCalendar[1] = new CalendarView(view.findViewById(R.id.list_online_business_talk_day2));
        mOnlineBusinessTalkCalendar[2] = new CalendarView(view.findViewById(R.id.list_online_business_talk_day3));
        mOnlineBusinessTalkCalendar[3] = new CalendarView(view.findViewById(R.id.list_online_business_talk_day4));
        mOnlineBusinessTalkCalendar[4] = new CalendarView(view.findViewById(R.id.list_online_business_talk_day5));
        mOnlineBusinessTalkCalendar[5] = new CalendarView(view.findViewById(R.id.list_online_business_talk_day6));
        mOnlineBusinessTalkCalendar[6] = new CalendarView(view.findViewById(R.id.list_online_business_talk_day7));

        // 予約日カレンダー背景
        for (int listPosition = 0; listPosition < ONE_WEEK - 1; listPosition++) {
            // The loop stops at index 5, so only six cells get the frame selector and index 6
            // receives the square selector only once, unlike the client loop, which sets it and
            // then overwrites it.
            mOnlineBusinessTalkCalendar[listPosition].mBase.setBackgroundResource(R.drawable.calendar_frame_selector);
        }

        // 最終日（一週間）に対しては形が違うので背景を設定しなおす
        mOnlineBusinessTalkCalendar[ONE_WEEK - 1].mBase.setBackgroundResource(R.drawable.calendar_square_selector);
    }


    /**
     * Returns early with the field left as found, possibly null, when the layout has no loan
     * detail button; it uses the view's own context rather than mContext.
     */
    private void initializeLoanDetailButton(@Nonnull View view){
        mListLoanDetailButton= (Button)view.findViewById(R.id.loan_detail_button);

        Context context = view.getContext();
        if(mListLoanDetailButton ==null || context == null)
        {
            return;
        }


        // requireNonNull throws at once if the arrow drawable cannot be loaded, rather than
        // passing null on to wrap.
        Drawable drawable = Objects.requireNonNull(ContextCompat.getDrawable(context, R.drawable.icon_arrow_right));
        // The drawable is wrapped so the tint can be applied through DrawableCompat; SRC_IN keeps
        // the arrow's alpha shape and replaces its color with white.
        Drawable wrapperDrawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTint(wrapperDrawable, ContextCompat.getColor(context,R.color.white));
        DrawableCompat.setTintMode(wrapperDrawable, PorterDuff.Mode.SRC_IN);

        // Places the tinted arrow in the right position at its intrinsic size and clears the other
        // three positions.
        mListLoanDetailButton.setCompoundDrawablesWithIntrinsicBounds(null, null, wrapperDrawable, null);

    }

    /**
     * Returns the row layout to inflate; the checks run in the order grid, large, list, and the
     * first true one wins. A type that reports none of them falls back to the list row, so the
     * initial 0 is never returned.
     */
    @Override
    public int layoutId() {
        if (mDataSource == null) {
            return R.layout.fragment_stock_list_row;
        }
        StockDispType dispType = mDataSource.getDispType();

        int ret = 0;
        if (dispType.isGrid()) {
            ret = R.layout.fragment_stock_grid_row;
        } else if (dispType.isLarge()) {
            ret = R.layout.fragment_stock_large_row;
        } else if (dispType.isList()) {
            ret = R.layout.fragment_stock_list_row;
        } else {
            ret = R.layout.fragment_stock_list_row;
        }

        return ret;
    }

    /**
     * Wraps one reservation day cell: mBase is the clickable frame, mDay shows the date and
     * mReserve shows availability.
     */
    static class CalendarView {
        protected LinearLayout mBase;
        protected TextView mDay;
        protected TextView mReserve;

        /**
         * The layout must contain list_calendar_day and list_calendar_reservation, or mDay and
         * mReserve are null and setData fails on them.
         */
        public CalendarView(@NonNull LinearLayout layout) {
            // Viewのセット
            mBase = layout;
            mDay = (TextView) layout.findViewById(R.id.list_calendar_day);
            mReserve = (TextView) layout.findViewById(R.id.list_calendar_reservation);
        }

        /**
         * The day is expected as yyyy-MM-dd: after dashes become slashes, characters 5 to 9 give
         * MM/dd. A string shorter than 10 characters throws StringIndexOutOfBoundsException.
         */
        public void setData(@NonNull ReserveStatusDayinfo data) {

            if (data.getDay() != null) {
                // 日付を設定する "-"→"/"置換 yyyy-MM-dd形式の10文字
                mDay.setText(data.getDay().replace("-", "/").substring(5, 10));

                // 曜日番号に応じて日付の文字色を変える
                switch (data.getDayNo()) {
                    // CHECKSTYLE IGNORE 1 LINE FallThrough
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                        // Day numbers 1 to 5 are black, 6 blue and 7 red; any other number leaves
                        // the text color from the previous setData unchanged, since the switch has
                        // no default.
                        mDay.setTextColor(Color.BLACK);
                        break;
                    // CHECKSTYLE IGNORE 1 LINE MagicNumber
                    case 6:
                        mDay.setTextColor(Color.BLUE);
                        break;
                    // CHECKSTYLE IGNORE 1 LINE MagicNumber
                    case 7:
                        mDay.setTextColor(Color.RED);
                        break;
                }

                // 残数判定
                if (data.getRemainderCnt() > 0) {
                    // A remaining count above 0 shows the available text at full opacity, while 0
                    // or a negative count shows the unavailable text at 0.3 opacity.
                    mReserve.setText(R.string.online_client_ok);
                    mReserve.setAlpha(1.0f);
                    mDay.setAlpha(1.0f);
                    mBase.setEnabled(true);
                } else {
                    mReserve.setText(R.string.online_client_no);
                    mReserve.setAlpha(0.3f);
                    mDay.setAlpha(0.3f);
                    // A fully booked day disables the cell; a day with free slots enables it again.
                    mBase.setEnabled(false);
                }
            } else {
                // A null day clears only the date text; the color, opacity, reservation text and
                // enabled state from an earlier setData stay as they were.
                mDay.setText("");
            }
        }
    }
}
