/*
 * Acts as a headless fragment that receives EventBus events and forwards them to Firebase
 * Analytics, Crashlytics and Firebase Performance. create() attaches at most one instance per
 * activity under its class-name tag and registers it, and onStart/onStop register and unregister
 * it again, so events arrive only while the fragment is started. onCreate prepares the analytics
 * instance and the trace map, then sends the device UUID and a test-user property. Analytics
 * handlers do nothing while mFirebaseAnalytics is null, which is before onCreate and after
 * onDestroy. Open performance traces live in mTraces from a start event to an end event, and cache
 * and attribute events act only on traces that are currently open. Failures inside handlers are
 * passed to logException, which never rethrows.
 */
package jp.co.calvadex.GooUCSearch.main;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.teldarel.framework.utilitys.LogUtil;
import com.teldarel.framework.utilitys.ObjectUtil;

import java.util.HashMap;
import java.util.Map;

import jp.co.calvadex.GooUCSearch.firebase.analytics.GFA;
import jp.co.calvadex.GooUCSearch.firebase.analytics.GFAUserPropertyKey;
import jp.co.calvadex.GooUCSearch.firebase.crash.GFC;
import jp.co.calvadex.GooUCSearch.firebase.pref.GFP;
import jp.co.calvadex.GooUCSearch.firebase.pref.GFPTraceName;
import jp.co.calvadex.GooUCSearch.util.UUIDManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *
 *   @brief : FirebaseAnalytics イベントを拾って分析を行う
 *
 */
public class GooFirebaseHandler extends HandleFragment {

    /**
     * Set in onCreate and nulled in onDestroy; the analytics handlers use null as their signal to
     * skip work.
     */
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Open traces keyed by trace name; a start for a name that is already open replaces the map
     * entry, so only the newest Trace for a name is stopped on end.
     */
    private Map<GFPTraceName, Trace> mTraces;

    /**
     *   @note  ： GooFirebaseHandler を作成して登録する
     *   @input ： FragmentActivity
     *   @return： boolean 新規に追加したか
     */
    public static boolean create(@NonNull FragmentActivity aActivity)
    {
        FragmentManager   tFM = aActivity.getSupportFragmentManager();
        FragmentTransaction tFT = tFM.beginTransaction();
        boolean tIsAdd;

        // Looking up by the class-name tag lets repeated create calls reuse the attached instance
        // instead of adding a second handler.
        GooFirebaseHandler tGoofbh = (GooFirebaseHandler) tFM.findFragmentByTag(ObjectUtil.name(GooFirebaseHandler.class));
        if (tGoofbh == null) {
            tGoofbh = new GooFirebaseHandler();
            tFT.add(tGoofbh, ObjectUtil.name(GooFirebaseHandler.class));
            tIsAdd = true;
        } else {
            tIsAdd = false;
        }
        // Registration happens on both paths; register() checks isRegistered first, so calling it
        // again on an existing instance has no effect.
        tGoofbh.register();
        tFT.commit();
        // Executes the add right away, so the fragment is in the manager before create returns and
        // a later create call finds it by tag.
        tFM.executePendingTransactions();

        // True only when this call added a new fragment; false when one was already attached.
        return tIsAdd;
    }

    //===============================================================
    // FragmentのLife cycle
    //===============================================================

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // FirebaseAnalytics の初期化
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
        // mContext was set in HandleFragment.onAttach, which runs before onCreate.
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
        mTraces = new HashMap<>();

        // FirebasePerformance の初期化
        FirebasePerformance.getInstance().setPerformanceCollectionEnabled(true);

        // 書き込む
        GFA.UserID.create(UUIDManager.getInstance().getUUID(mContext)).send();
        // Always sends the TEST_USER_FLAG property with the value false.
        GFA.UserProperty.create(GFAUserPropertyKey.TEST_USER_FLAG).send(false);
        // Crashlytics gets the same UUID that is used as the analytics user ID.
        GFC.User.create(UUIDManager.getInstance().getUUID(mContext)).send();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // ASYNC events that are delivered after destruction see null here and return early.
        mFirebaseAnalytics = null;
        mTraces = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with unregister in onStop, so events are delivered only between start and stop.
        register();
    }

    @Override
    public void onStop() {
        super.onStop();
        unregister();
    }

    //===============================================================
    // EventBus
    //===============================================================

    public void register() {
        // EventBus throws if an object is registered twice, so the call is guarded.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    public void unregister() {
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    //===============================================================
    // FirebaseAnalytics
    //===============================================================

    @Override
    public void initialized() {
    }

    /**
     * ASYNC delivery runs this on a background thread, separate from the poster.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void user(GFA.UserID aUser) {
        if (mFirebaseAnalytics == null) return;
        try {
            mFirebaseAnalytics.setUserId(aUser.getUserId());
        } catch ( Exception e ) {
            logException(GFC.LogException.create(e));
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void userProperty(GFA.UserProperty aUserProperty) {
        if (mFirebaseAnalytics == null) return;
        String tKey = aUserProperty.getKey().getKey();
        try {
            mFirebaseAnalytics.setUserProperty(tKey, aUserProperty.getValue());
        } catch ( Exception e ) {
            logException(GFC.LogException.create(e));
        }
    }

    /**
     * Delivered on the MAIN thread because setCurrentScreen must be called there. The cast assumes
     * the host context is an Activity; a failed cast is caught below and reported.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void screen(GFA.Screen aScreen) {
        if (mFirebaseAnalytics == null) return;
        String tScreenName = aScreen.getScreen().getScreen();
        try {
            // The same string is used for both the screen name and the screen class name.
            mFirebaseAnalytics.setCurrentScreen((Activity)mContext, tScreenName, tScreenName);
        } catch ( Exception e ) {
            logException(GFC.LogException.create(e));
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void event(GFA.Event aEvent) {
        GooFirebaseHandler.onEventHandle(aEvent, mFirebaseAnalytics);
    }

    /**
     * Static, so code holding its own FirebaseAnalytics instance can log through the same path; a
     * null instance makes the call a no-op.
     */
    public static void onEventHandle(GFA.Event aEvent, FirebaseAnalytics aFirebaseAnalytics) {
        if (aFirebaseAnalytics == null) return;
        String tEventName = aEvent.getKey().getKey();
        try {
            // The event's values are turned into a Bundle of parameters, and the name comes from
            // the event's key.
            aFirebaseAnalytics.logEvent(tEventName, aEvent.getValues().createBundle());
            Log.d("FirebaseEvent", "event: " + tEventName);
        } catch ( Exception e ) {
            logException(GFC.LogException.create(e));
        }
    }

    //===============================================================
    // Fabric Crashlytics
    //===============================================================

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void user(GFC.User aUser) {
        try {
            Crashlytics.setUserIdentifier(aUser.getUserId());
        } catch ( Exception e ) {
            logException(GFC.LogException.create(e));
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onLogException(GFC.LogException aLogException) {
        logException(aLogException);
    }

    /**
     * Static and self-contained: a failure inside Crashlytics itself is only logged locally, so
     * callers inside catch blocks never see a second exception.
     */
    public static void logException(GFC.LogException aLogException) {
        try {
            Crashlytics.logException(aLogException.getException());
        } catch ( Exception e ) {
            LogUtil.e("Exception", e);
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void debugCrash(GFC.DebugCrash aDebugCrash) {
        // Deliberately terminates the app when a DebugCrash event is posted; nothing here catches
        // it.
        Crashlytics.getInstance().crash(); // Force a crash
    }

    //===============================================================
    // FirebasePerformance
    //===============================================================

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void trace(GFP.Trace aTraceEvent) {
        // The trace, cache and attribute handlers all run on the MAIN thread, so this HashMap is
        // never touched by two of them at once.
        if (mTraces == null) return;
        if (aTraceEvent == null) return;
        if (aTraceEvent.getTraceName() == null) return;
        GFPTraceName tTraceName = aTraceEvent.getTraceName();
        String tTraceNameStr = tTraceName.getName();

        try {
            // Start creates and starts a new Trace; end stops and removes the open one. An event
            // flagged as neither only reaches clear().
            if (aTraceEvent.isStart()) {
                Trace tNewTrace = FirebasePerformance.getInstance().newTrace(tTraceNameStr);
                tNewTrace.start();
                mTraces.put(tTraceName, tNewTrace);
            } else
            if (aTraceEvent.isEnd()) {
                // An end with no matching open trace is ignored.
                if (mTraces.containsKey(tTraceName)) {
                    mTraces.get(tTraceName).stop();
                    mTraces.remove(tTraceName);
                }
            }
            // The event is cleared once it has been handled, but not when an exception skips this
            // line.
            aTraceEvent.clear();
        } catch ( Exception e ) {
            logException(GFC.LogException.create(e));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cache(GFP.Cache aCache) {
        GFPTraceName tTraceName = aCache.getTraceName();
        // Cache events for a trace that is not open are dropped without being cleared.
        if (mTraces != null && mTraces.containsKey(tTraceName)) {
            try {
                Trace tTrace = mTraces.get(tTraceName);
                // The metric name joins the cache name and the status with an underscore; for
                // example, cache "list" with status "hit" gives "list_hit".
                String tCacheKey = String.format("%s_%s", aCache.getTraceCache().getName(), aCache.getCacheStatus());
                // Each event adds exactly 1 to that metric on the open trace.
                if (tTrace != null)
                    tTrace.incrementMetric(tCacheKey, 1);
                aCache.clear();
            } catch ( Exception e ) {
                logException(GFC.LogException.create(e));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void attribute(GFP.Attribute aAttribute) {
        GFPTraceName tTraceName = aAttribute.getTraceName();
        // Like cache, this acts only on traces that are currently open.
        if (mTraces != null && mTraces.containsKey(tTraceName)) {
            try {
                Trace tTrace = mTraces.get(tTraceName);
                String tAttributeKey = aAttribute.getTraceAttributeKey().getKey();
                // Add sets the attribute to the event's value and remove deletes it; an event
                // flagged as neither is only cleared.
                if (aAttribute.isAdd()) {
                    tTrace.putAttribute(tAttributeKey, aAttribute.getTraceAttributeValue());
                } else
                if (aAttribute.isRemove()) {
                    tTrace.removeAttribute(tAttributeKey);
                }
                aAttribute.clear();
            } catch ( Exception e ) {
                logException(GFC.LogException.create(e));
            }
        }
    }
}
