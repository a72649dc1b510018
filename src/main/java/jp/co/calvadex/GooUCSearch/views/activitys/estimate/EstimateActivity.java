/*
 * Hosts the estimate screens as fragments stacked in one container and drives them through
 * EventBus: fragments post EstimateActivityEvent values to set the toolbar title, hide the
 * toolbar, show a back arrow or push a fragment, and this activity applies them. Every fragment is
 * added, not replaced, and pushed onto the back stack under its own tag, so back navigation pops
 * one entry at a time and the activity finishes at the last entry. The subscription is taken in
 * onCreate and onResume and dropped in onPause. GFA events are forwarded on a background thread to
 * the Firebase handler.
 */
package jp.co.calvadex.GooUCSearch.views.activitys.estimate;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.crittercism.app.Crittercism;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.teldarel.framework.utilitys.ObjectUtil;

import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.firebase.analytics.GFA;
import jp.co.calvadex.GooUCSearch.main.GooFirebaseHandler;
import jp.co.calvadex.GooUCSearch.util.KeyboardUtil;
import jp.co.calvadex.GooUCSearch.util.ReproUtil;
import jp.co.calvadex.GooUCSearch.util.UUIDManager;
import jp.co.calvadex.GooUCSearch.views.activitys.estimate.fragments.EstimateBaseFragment;
import jp.co.calvadex.GooUCSearch.views.activitys.estimate.fragments.finish.EstimateFinishFragment;
import jp.co.calvadex.GooUCSearch.views.activitys.estimate.fragments.input.EstimateInputFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EstimateActivity extends AppCompatActivity implements View.OnTouchListener {

    protected Toolbar mToolBar;

    /* - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -

        flags

    - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - */
    public final static String Key_Blank         = "Key_Blank";
    public final static String Key_IsAdd         = "Key_IsAdd";
    public final static String Key_EstimateModel = "Key_EstimateModel";


    /* - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
        life-cycle
    - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        // init must run before any fragment is added because it inflates the layout that holds
        // fragment_container and looks up the toolbar.
        this.init();

        // Only on a fresh start: after recreation savedInstanceState is non-null and the fragment
        // manager restores the back stack itself, so adding here would duplicate the input
        // fragment.
        if (intent != null && savedInstanceState == null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // Key_Blank set to true, or no extras at all, leaves the container empty;
                // otherwise the whole extras bundle goes to the input fragment, which is pushed
                // with remove set to true.
                boolean isBlank = bundle.getBoolean(Key_Blank, false);
                if (!isBlank) {
                    EstimateInputFragment fragment = EstimateInputFragment.newInstance(bundle);
                    this.transitFragment(fragment, true);
                }
            }
        }

        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
    }

    private void init() {
        // The layout must be set first; the findViewById calls below and in initToolBar would
        // return null otherwise.
        this.setContentView(R.layout.activity_estimate);

        // Touches that reach the root view go to onTouch, which hides the keyboard.
        this.findViewById(R.id.activity_root).setOnTouchListener(this);

        // EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        Crittercism.initialize(this.getApplicationContext(), "YOUR_CRITTERCISM_APP_ID");
        Crittercism.setUsername(UUIDManager.getInstance().getUUID(this));

        ReproUtil.init(this);

        // tool bar
        {
            this.initToolBar();
        }
    }

    @Override
    protected void onResume() {
        // Re-registers after onPause; on first start the registration made in init is already in
        // place, so the check skips it.
        super.onResume();

        // EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onPause() {
        // EventBus
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // The finish screen swallows the back key entirely, so the user cannot step back into the
        // completed flow.
        if (EstimateBaseFragment.getCurrentFragment(this.getSupportFragmentManager()) instanceof EstimateFinishFragment) {
            // 完了画面からの遷移はさせない
        } else {
            FragmentManager fm = this.getSupportFragmentManager();
            // The first fragment is itself a back stack entry, so popping it would leave an empty
            // container; at one entry or fewer the activity finishes instead.
            if (fm.getBackStackEntryCount() <= 1) {
                this.finish();
            } else {
                super.onBackPressed();
            }
            // Applied after both finishing and popping a fragment.
            overridePendingTransition(R.anim.stay_still, R.anim.left_to_right);
        }
    }

    /* - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -

        on-tap

    - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // any view was touched - dismiss the keyboard (if shown)
        KeyboardUtil.dismissKeyboard(EstimateActivity.this.getCurrentFocus());
        // Returning true consumes the touch, so the root view does no further handling of it.
        return true;
    }

    /* - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -

        event-bus

    - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - */


    @Subscribe
    public void onEstimateActivityEvent(EstimateActivityEvent event) {
        // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -  -
        //
        //  送信されたイベントを受け取る
        //
        // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -  -
        if (event == EstimateActivityEvent.CHANGE_TITLE) {
            // No threadMode is given, so this handler runs on the posting thread; the view changes
            // here need events posted from the main thread.
            this.changeTitle(event.getTitleHtml());

            // Visibility is set on the toolbar's parent, so the whole bar shows or hides; a title
            // change also undoes an earlier HIDE_TOOL_BAR.
            View toolParent = (View) mToolBar.getParent();
            toolParent.setVisibility(View.VISIBLE);
        } else if (event == EstimateActivityEvent.HIDE_TOOL_BAR) {
            View toolParent = (View) mToolBar.getParent();
            toolParent.setVisibility(View.GONE);
        } else if (event == EstimateActivityEvent.BACK_BUTTON) {

            // Reads obj1; when it holds no Boolean, the arrow is removed.
            if (event.getShowBackButton()) {
                mToolBar.setNavigationIcon(R.drawable.icon_left);
                mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // One entry left finishes the activity with the slide-out animation; with
                        // more entries the top one is popped asynchronously. Unlike the back key,
                        // this path does not check for the finish screen.
                        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
                            EstimateActivity.this.finish();
                            overridePendingTransition(R.anim.stay_still, R.anim.left_to_right);
                        } else {
                            getSupportFragmentManager().popBackStack();
                        }
                    }
                });
            } else {
                mToolBar.setNavigationIcon(null);
            }
        } else if (event == EstimateActivityEvent.TRANSIT) {
            Fragment fragment = event.getTransitFragment();
            this.transitFragment(fragment, false);
        } else if (event == EstimateActivityEvent.POP) {
            // POP and TRANSIT differ only in the remove flag; constants such as DELETE_CONFIRM or
            // UPDATE_ADDRESS match no branch and are ignored here.
            Fragment fragment = event.getTransitFragment();
            this.transitFragment(fragment, true);
        }
    }

    /* - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -

        private functions

    - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - */
    protected void initToolBar() {
        // Looked up once; later calls reuse the cached view.
        if (mToolBar == null) {
            mToolBar = (Toolbar) findViewById(R.id.tool_bar);
        }

        // title
        mToolBar.setLogo(null);
    }

    private void changeTitle(Spanned titleHtml) {
        LinearLayout titleLayout = (LinearLayout) findViewById(R.id.tool_bar_title_layout);
        TypedValue actionBarHeightValue = new TypedValue();
        // Resolves the theme's actionBarSize attribute to a dimension resource and converts it to
        // pixels, so the title row is exactly one action bar tall; the RelativeLayout params
        // require the title layout's parent to be a RelativeLayout.
        getTheme().resolveAttribute(android.R.attr.actionBarSize, actionBarHeightValue, true);
        int actionBarHeight = getResources().getDimensionPixelSize(actionBarHeightValue.resourceId);
        titleLayout.setLayoutParams( new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, actionBarHeight));

        TextView title = (TextView) titleLayout.findViewById(R.id.tool_bar_title);
        // A null title, from an event whose obj1 holds no Spanned, shows empty text.
        title.setText(titleHtml);
        // setTextSize without a unit uses sp, so this is 18sp.
        title.setTextSize(18);
        title.setVisibility(View.VISIBLE);
    }

    /**
     * Fragment遷移
     */
    private void transitFragment(Fragment fragment, boolean remove) {
        // The count is taken before any pops; entries below a popped one keep their indexes, so
        // walking downward stays valid.
        int count = this.getSupportFragmentManager().getBackStackEntryCount();
        // The same name serves as both fragment tag and back stack entry name, which is what the
        // removal loop matches on.
        String tag = ObjectUtil.name(fragment);

        // -------------------------------------------------

        FragmentManager fm = this.getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        // -------------------------------------------------

        if (remove) {
           // Index(後入先出)で該当するFragment基底ごと削除
            if (count > 0) {
                // Walks from the top of the stack down; each entry named like the new fragment is
                // popped inclusively, taking every entry above it too. Example: stack A,B,C and a
                // new B: index 2 (C) is skipped, index 1 (B) pops B and C, index 0 (A) stays, and
                // the new B is then added, leaving A,B.
                for (int ind=(count-1); ind >= 0; ind--) {
                    FragmentManager.BackStackEntry backStack = fm.getBackStackEntryAt(ind);
                    if (  backStack != null && tag.equals(backStack.getName()) ) {
                        fm.popBackStackImmediate(backStack.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE );

                        // This reverse slide survives only for EstimateInputFragment; for any
                        // other fragment the call below overwrites it.
                        transaction.setCustomAnimations(R.anim.stay_still, R.anim.left_to_right);
                    }
                }
            }
        }

        if (!(fragment instanceof EstimateInputFragment)) {
            // On enter the fragment slides in from the right; on pop it slides back out to the
            // right.
            transaction.setCustomAnimations(R.anim.right_to_left, R.anim.stay_still
                , R.anim.stay_still, R.anim.left_to_right);
        }

        // add keeps the fragments underneath attached; commit is asynchronous, so the new entry is
        // not yet counted when this returns.
        transaction.add(R.id.fragment_container, fragment, tag);
        transaction.addToBackStack(tag);
        transaction.commit();
    }

    /* - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -  -

        firebase Analytics

    - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -  */
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * ASYNC delivers on a background thread, keeping analytics work off the main thread;
     * mFirebaseAnalytics is read from that thread.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void event(GFA.Event event) {
        GooFirebaseHandler.onEventHandle(event, mFirebaseAnalytics);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mFirebaseAnalytics = null;
    }
}
