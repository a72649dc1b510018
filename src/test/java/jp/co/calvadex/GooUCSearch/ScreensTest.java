/*
 * Drives the search, car detail, gallery and shop screens the way a user taps through them. At
 * each step it checks that the screen's root hides the screen beneath it, then walks the view tree
 * for clickable controls that are too short or show nothing. click moves the Robolectric clock two
 * seconds ahead of each tap and calls idle() after it. results() is the shared way in for two
 * tests: it taps search on the top screen and returns the stock list once it holds at least one
 * car. Each failing control is collected by its id's entry name, so one assertion reports all of
 * them.
 */
package jp.co.calvadex.GooUCSearch;

import android.graphics.PixelFormat;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystemClock;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import jp.co.calvadex.GooUCSearch.views.fragments.cars.detail.StockDetailFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.search.StockFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.gallery.GalleryTypeFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.shops.detail.ShopDetailInfoFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.shops.detail.ShopDetailTabFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.shops.list.ShopListFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.shops.list.pref.ShopPrefListFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Screens as a user sees them (one screen at a time, controls that show with a word, readable badges). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)   // real font metrics
public class ScreensTest extends AppTestCase {

    /**
     * Each tap is placed two seconds after the last on the shadow clock, and idle() follows it
     * before anything is checked.
     */
    private static void click(View v) {
        ShadowSystemClock.advanceBy(2, TimeUnit.SECONDS);
        v.performClick();
        idle();
    }

    /** The screen's layout covers the screen below: opaque, as tall as the container, and taking the taps. */
    private void assertCovers(View root) {
        // A null background fails here too. Only a drawable that reports PixelFormat.OPAQUE
        // passes, so a translucent or transparent layout, which would let the screen below show
        // through, does not.
        assertTrue(root.getBackground() != null && root.getBackground().getOpacity() == PixelFormat.OPAQUE);
        // A clickable root takes the taps that land between its controls, so they do not reach the
        // screen underneath.
        assertTrue(root.isClickable());
        // Both heights are in pixels and must be equal to MainActivity's fragment container, so a
        // layout even one pixel short fails.
        assertEquals(main.findViewById(R.id.fragment_container).getHeight(), root.getHeight());
    }

    /** Every control shown that the code listens to is 48dp high and says what it does (an image shows its art). */
    private static void assertControlsShow(View view, List<String> faults) {
        // isShown is false when this view or any ancestor is not visible, so a hidden subtree is
        // skipped here as a whole.
        if (!view.isShown()) return;
        // Density turns dp into pixels. At density 2.0 the floor is 48 * 2 - 1 = 95 px, and the
        // one pixel allows for rounding.
        float dp = view.getResources().getDisplayMetrics().density;
        // Only views with a click listener are judged. ImageView is exempt because its art is its
        // label, and list views are exempt because their rows are checked as views of their own.
        // && binds tighter than ||, so a view fails when it is under the floor, or when it has no
        // text and no shown image.
        if (view.hasOnClickListeners() && !(view instanceof ImageView) && !(view instanceof AbsListView)
                && (view.getHeight() < 48 * dp - 1 || texts(view).isEmpty() && !hasImage(view))) {
            // The view's id entry name is recorded, and the final assertion prints every name
            // collected.
            faults.add(view.getResources().getResourceEntryName(view.getId()));
        }
        // Children are always visited, whether or not the parent failed, so nested controls are
        // judged on their own.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) assertControlsShow(((ViewGroup) view).getChildAt(i), faults);
        }
    }

    /**
     * The search stops at the first shown ImageView with a drawable anywhere in this subtree.
     */
    private static boolean hasImage(View view) {
        // An ImageView that is hidden or has no drawable does not count, and its children are
        // never searched because it is not a ViewGroup.
        if (view instanceof ImageView) return view.isShown() && ((ImageView) view).getDrawable() != null;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (hasImage(((ViewGroup) view).getChildAt(i))) return true;
        }
        return false;
    }

    private static void assertControlsShow(View screen) {
        List<String> faults = new ArrayList<>();
        assertControlsShow(screen, faults);
        // Comparing against an empty list, instead of asserting isEmpty, puts the collected names
        // into the failure message.
        assertEquals(new ArrayList<String>(), faults);
    }

    /**
     * The wait ends only when the current fragment is a StockFragment and cars() counts more than
     * zero rows in its list.
     */
    private AbsListView results() throws Exception {
        click(main.findViewById(R.id.btn_search));
        waitFor(() -> current() instanceof StockFragment && cars(current().getView().findViewById(R.id.stock_list_view)) > 0);
        return current().getView().findViewById(R.id.stock_list_view);
    }

    @Test
    public void resultsDetailAndGalleryEachCoverTheScreenBelowAndShowTheirControls() throws Exception {
        AbsListView list = results();
        assertCovers(current().getView());
        // Steps through positions 0 to 29 one screenful at a time. With 8 rows on screen the
        // selections are 0, 8, 16 and 24, so rows further down also get laid out and checked.
        for (int i = 0; i < 30; i += list.getChildCount()) {
            list.setSelection(i);
            // Idling after setSelection lets the list lay out the rows for the new position before
            // they are walked.
            idle();
            assertControlsShow(list);
        }
        // performItemClick does not go through click(), so the clock is moved by hand in the same
        // way.
        ShadowSystemClock.advanceBy(2, TimeUnit.SECONDS);
        // carRow finds the row view for stock S0002, and getPositionForView turns it into the
        // adapter position the click needs.
        list.performItemClick(null, list.getPositionForView(carRow(list, "S0002")), 0);
        // The wait also requires the image pager, so the detail layout is built before it is
        // checked.
        waitFor(() -> current() instanceof StockDetailFragment && current().getView().findViewById(R.id.slide_view_pager) != null);
        idle();
        // On the detail screen it is the root's first child that has to be the opaque, clickable,
        // full-height layer.
        assertCovers(((ViewGroup) current().getView()).getChildAt(0));
        assertControlsShow(current().getView());
        // Tapping the car image is what opens the gallery screen.
        click(current().getView().findViewById(R.id.image_car_detail));
        waitFor(() -> current() instanceof GalleryTypeFragment);
        assertCovers(current().getView());
        assertControlsShow(current().getView());
    }

    @Test
    public void shopInfoCoversTheListAndShowsItsControls() throws Exception {
        // The dealer search row on the top screen opens the prefecture list.
        click(main.findViewById(R.id.rl_search_dealer));
        // The RecyclerView counts as ready once it has laid out at least one child row.
        waitFor(() -> current() instanceof ShopPrefListFragment && ((ViewGroup) current().getView().findViewById(R.id.list_view)).getChildCount() > 0);
        RecyclerView prefs = current().getView().findViewById(R.id.list_view);
        assertCovers(current().getView());
        assertControlsShow(prefs);
        // the whole row of 全国 takes the tap
        click(row(prefs, "全国").findViewById(R.id.rl_context));
        waitFor(() -> current() instanceof ShopListFragment && ((ViewGroup) current().getView().findViewById(R.id.list_view)).getChildCount() > 0);
        ListView shops = current().getView().findViewById(R.id.list_view);
        assertCovers(current().getView());
        assertControlsShow(shops);
        // The first visible shop row is clicked at position 0, with id 0.
        shops.performItemClick(shops.getChildAt(0), 0, 0);
        // The shop detail counts as ready once its TabLayout has a tab, and idle() then lets the
        // tab pages attach.
        waitFor(() -> current() instanceof ShopDetailTabFragment && ((TabLayout) current().getView().findViewById(R.id.tabs)).getTabCount() > 0);
        idle();
        assertCovers(current().getView());
        // Among the child fragments, only the info pages are run through the control check.
        for (Fragment page : current().getChildFragmentManager().getFragments()) {
            if (page instanceof ShopDetailInfoFragment) assertControlsShow(page.getView());
        }
    }

    @Test
    public void badgesReadAndCalendarsShowOnlyWithTheirCar() throws Exception {
        AbsListView list = results();
        // グープラス and the other badges: the text fits the 16dp the code gives each badge
        ViewGroup badges = carRow(list, "S0013").findViewById(R.id.stock_icon);
        // An empty badge container would let the loop pass without checking anything, so at least
        // one badge is required.
        assertTrue(badges.getChildCount() > 0);
        for (int i = 0; i < badges.getChildCount(); i++) {
            TextView badge = (TextView) badges.getChildAt(i);
            assertTrue(badge.getText().length() > 0);
            // The laid-out text height is compared with the badge's inner height, so text that
            // wraps to a second line, or is set taller than the badge, fails.
            assertTrue(badge.getLayout().getHeight() <= badge.getHeight() - badge.getPaddingTop() - badge.getPaddingBottom());
        }
        // a car whose shop takes no reservations shows none of the 21 day boxes
        View plain = carRow(list, "S0016");
        for (String group : new String[]{"list_client_day", "list_testdrive_day", "list_online_business_talk_day"}) {
            for (int day = 1; day <= 7; day++) {
                // Each id is looked up by name from a prefix and a day, for example
                // list_client_day plus 3 gives list_client_day3. The assertion message names the
                // box that was shown.
                int id = plain.getResources().getIdentifier(group + day, "id", main.getPackageName());
                assertFalse(group + day, plain.findViewById(id).isShown());
            }
        }
        // one whose shop does shows its week inside the calendar it opens
        click(carRow(list, "S0015").findViewById(R.id.list_reserve_btn));
        // The wait is on the seventh day box, the end of the week. After it, the calendar
        // container itself must also be shown.
        waitFor(() -> carRow(list, "S0015").findViewById(R.id.list_client_day7).isShown());
        assertTrue(carRow(list, "S0015").findViewById(R.id.client_calendar).isShown());
    }
}
