/*
 * Binds the host activity's custom toolbar and keeps it in step with EventBus events: titles,
 * added or removed items, swapped menus, icon changes and visibility. Setup runs once through
 * initialized(), retried from onActivityCreated until the toolbar view is found. Events arrive
 * only between onStart and onStop, when the fragment is registered, and every handler runs on the
 * main thread. The static TOOLBAR_HEIGHT is measured after the first layout. Menu clicks and back
 * taps go to the fragment currently on screen or to the activity's back stack.
 */
package jp.co.calvadex.GooUCSearch.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldarel.framework.utilitys.SizeUtil;

import java.util.ArrayList;
import java.util.List;

import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.eventbus.MainActivityEvent;
import jp.co.calvadex.GooUCSearch.eventbus.Title;
import jp.co.calvadex.GooUCSearch.eventbus.ToolbarItem;
import jp.co.calvadex.GooUCSearch.eventbus.ToolbarItemEvent;
import jp.co.calvadex.GooUCSearch.eventbus.ToolbarItemType;
import jp.co.calvadex.GooUCSearch.eventbus.ViewShowingEvent;
import jp.co.calvadex.GooUCSearch.util.OneClickUtil;
import jp.co.calvadex.GooUCSearch.views.fragments.BaseFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.line.LineWebViewFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.notice.NoticeFragment;
import jp.co.calvadex.GooUCSearch.views.librarys.CustomToolbar;
import jp.co.calvadex.GooUCSearch.views.librarys.CustomToolbarMenuItemWrapper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ToolbarHandleFragment extends HandleFragment implements Toolbar.OnMenuItemClickListener {
    /**
     * Height in pixels, written by the runnable posted in initialized(); it reads 0 until that
     * runnable has run after layout.
     */
    public static int TOOLBAR_HEIGHT;
    private CustomToolbar mToolbar;
    /**
     * Stays false when the toolbar view is missing, so onActivityCreated tries setup again instead
     * of inflating the menu a second time.
     */
    private boolean mIsInitialized = false;

    @Override
    public void initialized() {
        // Looked up in the activity's layout, so the activity must already have inflated a view
        // with R.id.tool_bar.
        this.mToolbar = (CustomToolbar) this.mActivity.findViewById(R.id.tool_bar);
        if (this.mToolbar == null) {
            this.mIsInitialized = false;
            return;
        }
        this.mToolbar.inflateMenu(R.menu.renewal_menu);
        this.mToolbar.setOnMenuItemClickListener(this);
        // Posting defers the read until the toolbar has been measured and laid out; calling
        // getHeight() directly here would usually return 0.
        this.mToolbar.post(new Runnable() {
            @Override
            public void run() {
                TOOLBAR_HEIGHT = mToolbar.getHeight();
            }
        });

        this.mIsInitialized = true;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!this.mIsInitialized) {
            initialized();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The check is needed because EventBus throws if the same subscriber is registered twice,
        // for example when onStart repeats.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        // Unregistering before super.onStop() means no toolbar event is handled while the fragment
        // is stopped.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onStop();
    }

    /**
     * ThreadMode.MAIN delivers on the UI thread whatever thread posted the event, so the handler
     * may touch views. Titles posted before the toolbar is bound are dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void title(Title title) {
        if (mToolbar == null) {
            return;
        }
        this.mToolbar.setTitle(title.getTitle(), title.getSubTitle(), title.isSmallSize());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void toolbarIcon(ToolbarItemEvent event) {
        // Dispatch depends on which constant was posted. The item it acts on travels with the
        // event through getToolbarItem().
        if (event == ToolbarItemEvent.ADD) {
            add(event.getToolbarItem());
        } else if (event == ToolbarItemEvent.DELETE) {
            delete(event.getToolbarItem());
        } else if (event == ToolbarItemEvent.CLEAR) {
            clearIcon();
        } else if (event == ToolbarItemEvent.CHANGE) {
            // For INFLATE the item's id is used as a menu resource, and the new entries then get
            // the event's visibility options. CHANGE_ICON only swaps the icon. Other types do
            // nothing.
            if (event.getToolbarItem().getType() == ToolbarItemType.INFLATE) {
                mToolbar.inflateMenu(event.getToolbarItem().getId());
                handleChangeMenu(event);
            } else if (event.getToolbarItem().getType() == ToolbarItemType.CHANGE_ICON) {
                changeIcon(event.getToolbarItem());
            }
        } else if (event == ToolbarItemEvent.CLICK) {
            // Performs a tap on the action_message_more view, so that view's own click handling
            // runs as if the user had pressed it.
            mToolbar.findViewById(R.id.action_message_more).performClick();
        }
    }

    /**
     * Any of the three lookups may return null when the inflated menu lacks that entry, and the
     * helpers skip null. The single refresh at the end covers all three changes.
     */
    private void handleChangeMenu(ToolbarItemEvent event) {
        MenuItem callMenuItem = mToolbar.getMenu().findItem(R.id.action_message_call);
        handleCallMenuItem(event, callMenuItem);

        MenuItem estimateMenuItem = mToolbar.getMenu().findItem(R.id.action_message_estimate);
        handleEstimateMenuItem(event, estimateMenuItem);

        MenuItem blockMenuItem = mToolbar.getMenu().findItem(R.id.action_message_block);
        handleBlockMenuItem(event, blockMenuItem);

        mToolbar.notifyDataSetChanged();
    }

    /**
     * Visibility is set in both branches, so an entry hidden by an earlier event reappears when
     * the option is not set.
     */
    private void handleCallMenuItem(ToolbarItemEvent event, MenuItem menuItem) {
        if (menuItem != null) {
            if (event.isOptionSet(MainActivityEvent.ViewOption.HIDE_FREE_CALL)) {
                menuItem.setVisible(false);
            } else {
                menuItem.setVisible(true);
            }
        }
    }

    private void handleEstimateMenuItem(ToolbarItemEvent event, MenuItem menuItem) {
        if (menuItem != null) {
            if (event.isOptionSet(MainActivityEvent.ViewOption.HIDE_ESTIMATE)) {
                menuItem.setVisible(false);
            } else {
                menuItem.setVisible(true);
            }
        }
    }

    /**
     * Visibility and title are decided separately: HIDE_BLOCK controls whether the entry shows,
     * and BLOCKED chooses which of the two labels it carries.
     */
    private void handleBlockMenuItem(ToolbarItemEvent event, MenuItem blockMenuItem) {
        if (blockMenuItem != null) {
            if (event.isOptionSet(MainActivityEvent.ViewOption.HIDE_BLOCK)) {
                blockMenuItem.setVisible(false);
            } else {
                blockMenuItem.setVisible(true);
            }

            if (event.isOptionSet(MainActivityEvent.ViewOption.BLOCKED)) {
                blockMenuItem.setTitle("ブロック解除");
            } else {
                blockMenuItem.setTitle("ブロック");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowView(ViewShowingEvent viewEvent) {
        // Only the TOOLBAR target is handled here. The event's visibility value is passed to the
        // view unchanged.
        if (viewEvent == ViewShowingEvent.TOOLBAR) {
            this.mToolbar.setVisibility(viewEvent.getVisibility());
        }
    }

    /**
     * LOGO and BACK share the navigation area and each clears the other's state. The two online
     * constants only toggle the indicator. Any other item is built as a text or image view and
     * appended to the toolbar's item list.
     */
    private void add(ToolbarItem toolbarItem) {
        if (toolbarItem == ToolbarItem.LOGO) {
            mToolbar.setLogo(R.drawable.logo_goonet);
            mToolbar.setNavigationIcon(null);
            mToolbar.setNavigationOnClickListener(null);
            return;
        }

        if (toolbarItem == ToolbarItem.BACK) {
            mToolbar.setLogo(null);
            mToolbar.setNavigationIcon(R.drawable.icon_left);
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps that OneClickUtil.isClickEvent() rejects are ignored, so back() runs
                    // only when that check passes.
                    if (!OneClickUtil.isClickEvent()) return;
                    ToolbarHandleFragment.this.back();
                }
            });
            return;
        }

        if (toolbarItem == ToolbarItem.ONLINE_STATE_OFF || toolbarItem == ToolbarItem.ONLINE_STATE_ON) {
            boolean isOnline = toolbarItem == ToolbarItem.ONLINE_STATE_ON;
            mToolbar.setOnlineState(isOnline);
            return;
        }

        View toolbarItemView;
        if (toolbarItem.getType() == ToolbarItemType.TEXT) {
            // The inflater is given the container as parent so layout params are created, but
            // attachToRoot is false: the view is shown through the wrapper list, not attached
            // here. Padding and height are given in dp and converted to pixels.
            toolbarItemView = LayoutInflater.from(mActivity).inflate(R.layout.custom_toolbar_item_text, mToolbar.getToolbarItemContaner(), false);
            ((TextView) toolbarItemView).setText(toolbarItem.getTitle());
            ((TextView) toolbarItemView).setTextSize(toolbarItem.getTextSize());
            ((TextView) toolbarItemView).setPadding((int) SizeUtil.dpToPx(toolbarItem.getPadding(), mActivity), 0, (int) SizeUtil.dpToPx(toolbarItem.getPadding(), mActivity), 0);
            ((TextView) toolbarItemView).setHeight((int) SizeUtil.dpToPx(toolbarItem.getHeight(), mActivity));

        } else if (toolbarItem.getType() == ToolbarItemType.IMAGE) {
            toolbarItemView = LayoutInflater.from(mActivity).inflate(R.layout.custom_toolbar_item_image, mToolbar.getToolbarItemContaner(), false);
            ((ImageView) toolbarItemView).setImageResource(toolbarItem.getImageResource());
            // Writing to getLayoutParams() works because inflating with a parent created the
            // params.
            toolbarItemView.getLayoutParams().height = (int) SizeUtil.dpToPx(toolbarItem.getHeight(), mActivity);
        } else {
            // Items whose type is neither TEXT nor IMAGE are ignored and nothing is refreshed.
            return;
        }

        // delete later finds the entry by comparing the item's id with each wrapper's getItemId().
        toolbarItemView.setId(toolbarItem.getId());
        mToolbar.getMenuItems().add(new CustomToolbarMenuItemWrapper(toolbarItemView));
        mToolbar.notifyDataSetChanged();
    }

    /**
     * LOGO returns early, but BACK clears the navigation icon and then also searches the item
     * list. Only the first wrapper with a matching id is removed.
     */
    private void delete(ToolbarItem toolbarItem) {
        if (toolbarItem == ToolbarItem.LOGO) {
            mToolbar.setLogo(null);
            return;
        }

        if (toolbarItem == ToolbarItem.BACK) {
            mToolbar.setNavigationIcon(null);
            mToolbar.setNavigationOnClickListener(null);
        }

        List<CustomToolbarMenuItemWrapper> menus = mToolbar.getMenuItems();
        for (CustomToolbarMenuItemWrapper menuItem : menus) {
            if (toolbarItem.getId() == menuItem.getItemId()) {
                menus.remove(menuItem);
                // Stopping right after remove() keeps the for-each from advancing over a modified
                // list, which would throw ConcurrentModificationException.
                break;
            }
        }
        mToolbar.notifyDataSetChanged();
    }

    private void clearIcon() {
        this.mToolbar.setNavigationIcon(null);
        this.mToolbar.setNavigationOnClickListener(null);
        List<CustomToolbarMenuItemWrapper> menus = mToolbar.getMenuItems();
        // Removing a copy empties the list in place. add and delete edit this same returned list,
        // so it is emptied rather than replaced.
        menus.removeAll(new ArrayList<>(menus));
        // Also drops entries inflated through CHANGE/INFLATE. Center items are removed separately
        // after the refresh.
        mToolbar.getMenu().clear();
        mToolbar.notifyDataSetChanged();
        mToolbar.removeAllCenterItems();
    }

    /**
     * Only entries in the inflated Menu are affected, not views added through add(). An unknown id
     * changes nothing apart from the refresh.
     */
    private void changeIcon(ToolbarItem toolbarItem) {
        MenuItem inflateItem = mToolbar.getMenu().findItem(toolbarItem.getId());
        if (inflateItem != null) {
            inflateItem.setIcon(toolbarItem.getImageResource());
        }
        mToolbar.notifyDataSetChanged();
    }

    private void back() {
        // With an empty back stack a back tap closes the activity.
        if (mActivity.getSupportFragmentManager().getBackStackEntryCount() == 0) {
            mActivity.finish();
        } else {
            Fragment currentFrg = BaseFragment.getCurrentFragment(mActivity.getSupportFragmentManager());
            // These two fragment types handle back themselves. A null fragment fails both
            // instanceof tests and falls through to popBackStack().
            if (currentFrg != null && currentFrg instanceof LineWebViewFragment) {
                ((LineWebViewFragment) currentFrg).onBackPress();
            } else if (currentFrg != null && currentFrg instanceof NoticeFragment) {
                ((NoticeFragment) currentFrg).onBackPress();
            } else {
                mActivity.getSupportFragmentManager().popBackStack();
            }
        }
    }

    /**
     * Restores the default bar: everything is cleared, then the logo and the MENU item are added.
     * MENU goes through the generic text/image path of add(). The footer, when present, is
     * switched back to its home state.
     */
    public void resetToolBar() {
        clearIcon();
        add(ToolbarItem.LOGO);
        add(ToolbarItem.MENU);

        FooterHandleFragment footerHandle = getFooter();
        if (footerHandle != null) {
            footerHandle.getMyPageFooterView().checkHome();
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Uses this fragment's own manager, whereas back() uses the activity's support manager.
        Fragment currentFragment = BaseFragment.getCurrentFragment(this.getFragmentManager());
        if (currentFragment instanceof BaseFragment) {
            BaseFragment baseFragment = (BaseFragment) currentFragment;
            baseFragment.onMenuItemClick(item);
        }
        // Always returns false, reporting the click as not consumed whether or not a BaseFragment
        // received it.
        return false;
    }
}
