/*
 * Provides a Toolbar that inflates its own layout and manages a custom title block, an
 * online-status icon and a row of custom menu item views. setTitle finds the title layout through
 * the hosting Activity, sizes it to the theme's action bar height with side margins, and sets the
 * title and subtitle text and sizes. setOnlineState and the lazily found views depend on setTitle
 * having run first. Menu items are added to getMenuItems and shown by notifyDataSetChanged, which
 * attaches the stored click listener to each one.
 */
package jp.co.calvadex.GooUCSearch.views.librarys;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldarel.framework.utilitys.SizeUtil;

import java.util.ArrayList;
import java.util.List;

import jp.co.calvadex.GooUCSearch.R;

import org.jsoup.helper.StringUtil;

public class CustomToolbar extends Toolbar {
	private TextView mTitle, mSubTitle;
	private ImageView mOnlineImage;
	private LinearLayout mTitleViewLayout;
	private OnMenuItemClickListener mOnMenuItemClickListener;

	public static final float TITLE_TEXT_SIZE = 18.0f;

	public static final float TITLE_TEXT_SIZE_SUBTITLE_YES = 14.0f;

	public static final float SUBTITLE_TEXT_SIZE = 14.0f;

	/**
	 * Margins in dp that are converted to pixels in setTitle; the title-only layout uses 100 on
	 * the left and 90 on the right.
	 */
	public static final int TITLE_LAYOUT_LEFT_MARGIN = 100;

	public static final int TITLE_LAYOUT_RIGHT_MARGIN = 90;

	/**
	 * Used for both sides when setTitle is asked for the subtitle layout.
	 */
	public static final int MESSAGE_TITLE_LAYOUT_LEFT_RIGHT_MARGIN = 50;

	private LinearLayout mToolbarCenterItem;

	private List<CustomToolbarMenuItemWrapper> mMenuItems;
	
	private LinearLayout mToolbarItemContaner;
	/**
	 * Set from the constructor's context, which setTitle casts to Activity; it is cleared in
	 * onDestroy, so setTitle cannot run after that.
	 */
	private Context mContext;

	public CustomToolbar(Context context) {
		this(context, null);
	}

	public CustomToolbar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CustomToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		init(context);
	}

	private void init(Context context) {
        mContext = context;
		View.inflate(context, R.layout.cutom_toolbar, this);

        mToolbarItemContaner = (LinearLayout) findViewById(R.id.tool_bar_custome_items);
        mToolbarCenterItem = (LinearLayout) findViewById(R.id.tool_bar_center_items);

		mMenuItems = new ArrayList<>();
	}

	public void onDestroy() {
		mContext = null;
	}

	@Override
	public void setTitle(int resId) {
		setTitle(getResources().getString(resId));
	}

	@Override
	public void setTitle(CharSequence title) {
		setTitle(title, "", false);
	}

	/**
	 * isSubTitle chooses only the margins (50/50 dp instead of 100/90 dp). Whether the subtitle is
	 * shown depends only on subTitle being non-blank.
	 */
	public void setTitle(CharSequence title, CharSequence subTitle, boolean isSubTitle) {

		if (mTitleViewLayout == null) {
			// The lookup goes through the Activity rather than this toolbar, so the title layout
			// must exist in the Activity's view hierarchy.
			mTitleViewLayout = (LinearLayout) ((Activity) mContext).findViewById(R.id.tool_bar_title_layout);
		}
		TypedValue styledAttributes = new TypedValue();
		// The action bar size attribute is resolved to a resource id and then to pixels, so the
		// title block's height follows the current theme.
		mContext.getTheme().resolveAttribute(android.R.attr.actionBarSize, styledAttributes,true);
		int mActionBarSize = getResources().getDimensionPixelSize(styledAttributes.resourceId);
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,mActionBarSize);
		float leftMargin = isSubTitle ? MESSAGE_TITLE_LAYOUT_LEFT_RIGHT_MARGIN : TITLE_LAYOUT_LEFT_MARGIN;
		float rightMargin = isSubTitle ? MESSAGE_TITLE_LAYOUT_LEFT_RIGHT_MARGIN : TITLE_LAYOUT_RIGHT_MARGIN;
		param.setMargins((int) SizeUtil.dpToPx(leftMargin,mContext), 0,
				(int) SizeUtil.dpToPx(rightMargin,mContext), 0);
		mTitleViewLayout.setLayoutParams(param);
		if (mOnlineImage == null)
			mOnlineImage = (ImageView) mTitleViewLayout
					.findViewById(R.id.tool_bar_status_image);
		// Each title change hides the status icon; setOnlineState must be called again afterwards
		// to show it.
		mOnlineImage.setVisibility(View.GONE);

		if (mTitle == null)
			mTitle = (TextView) mTitleViewLayout
					.findViewById(R.id.tool_bar_title);

		if (mSubTitle == null)
			mSubTitle = (TextView) mTitleViewLayout
					.findViewById(R.id.tool_bar_sub_title);


		mTitle.setText(title);
		// The title is 18 sp on its own and drops to 14 sp, the subtitle's size, when a non-blank
		// subtitle is shown.
		mTitle.setTextSize(TITLE_TEXT_SIZE);
	
		if (subTitle == null || StringUtil.isBlank(subTitle.toString())) {
			mSubTitle.setVisibility(View.GONE);
		} else {
			
			mSubTitle.setVisibility(View.VISIBLE);
			mSubTitle.setTextSize(SUBTITLE_TEXT_SIZE);
			mSubTitle.setText(subTitle);
			mTitle.setTextSize(TITLE_TEXT_SIZE_SUBTITLE_YES);

		}

	}

	public void setOnlineState(boolean isOnline) {

		if (mOnlineImage == null)
			mOnlineImage = (ImageView) mTitleViewLayout
					.findViewById(R.id.tool_bar_status_image);

		mOnlineImage.setVisibility(View.VISIBLE);
		if (isOnline) {
			mOnlineImage.setImageResource(R.drawable.online_icon);

		} else {

			mOnlineImage.setImageResource(R.drawable.offline_icon);
		}

	}

	@Override
	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		super.setOnMenuItemClickListener(listener);
		// The listener is kept so that notifyDataSetChanged can pass it on to each custom item;
		// set it before that call, because each item receives whatever listener is stored at the
		// time of the call.
		mOnMenuItemClickListener = listener;
	}

	@Override
	public void setTitleTextColor(int color) {
		super.setTitleTextColor(color);
	}

	public List<CustomToolbarMenuItemWrapper> getMenuItems() {
		// This returns the live list; changes to it appear on screen only after
		// notifyDataSetChanged.
		return mMenuItems;
	}

	public void notifyDataSetChanged() {
		// Clearing the container first detaches the views added by the previous call. Re-adding a
		// view that still has a parent would throw.
		mToolbarItemContaner.removeAllViews();
		for (CustomToolbarMenuItemWrapper item : mMenuItems) {
			item.setOnMenuItemClickListener(mOnMenuItemClickListener);
			View itemView = item.getActionView();
			mToolbarItemContaner.addView(itemView);
		}
	}

	public LinearLayout getToolbarItemContaner() {
		return mToolbarItemContaner;
	}

	public LinearLayout getToolbarCenterItem() {
		return mToolbarCenterItem;
	}
	
	public void removeAllCenterItems() {
		mToolbarCenterItem.removeAllViews();
	}

	

}
