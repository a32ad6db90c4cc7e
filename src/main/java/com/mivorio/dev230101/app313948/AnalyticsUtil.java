/*
 * Routes the app's analytics through up to three paths chosen by static flags: the EasyTracker
 * singleton, which is on by default, the AnalyticsTracker wrapper and an extra tracker, which are
 * both off by default. initialize must run first to store the context that label and screen-name
 * sends need and to wire up the wrapper's tracker. Activities must call onActivityStart and
 * onActivityStop in pairs so that EasyTracker's active count and session timing stay correct. Ad
 * callbacks and preference changes go through trackAdEvent, and the enable_analytics preference
 * mirrors the opt-out state.
 */
package com.mivorio.dev230101.app313948;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.preference.PreferenceManager;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.ExceptionReporter;
import com.google.analytics.tracking.android.GAServiceManager;
import com.google.analytics.tracking.android.GAUsage;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

@SuppressWarnings("WeakerAccess")
public final class AnalyticsUtil {
    /**
     * trackingEnabled starts true; easyTrackerEnabled and extraTrackingEnabled start false.
     */
    private static boolean trackingEnabled = true, easyTrackerEnabled, extraTrackingEnabled;
    /**
     * Set by initialize; label and screen-name sends are skipped while it is null.
     */
    private static Context appContext;

    /**
     * Sends only when the wrapper path is on and not opted out; the null label becomes the package
     * name inside AnalyticsTracker.trackEvent, and no value is attached.
     */
    static void trackEvent(String category, String action) {
        if (easyTrackerEnabled) {
            if (!AnalyticsTracker.isOptedOut()) {
                AnalyticsTracker.getInstance().trackEvent(category, action, null, null);
            }
        }
    }

    static void trackEventWithLabel(String category, String action, String label) {
        if (trackingEnabled && appContext != null) {
            EasyTracker.getInstance(appContext).send(MapBuilder.createEvent(category, action, label, null).build());
        }
    }

    /**
     * Reports one event down each path in turn: EasyTracker with no label, then the wrapper, then
     * the extra tracker; each call checks its own flag, so paths that are off are skipped.
     */
    private static void trackAdEvent(String category, String action) {
        trackEventWithLabel(category, action, null);
        trackEvent(category, action);
        endExtraTracking();
    }

    static void onActivityStart(Activity activity, String title) {
        if (trackingEnabled) {
            // EasyTracker activity start bookkeeping, done on the tracker's own fields
            EasyTracker easyTracker = EasyTracker.getInstance(activity);
            GAUsage.getInstance().setUsage(GAUsage.Field.EASY_TRACKER_ACTIVITY_START);
            // Clearing happens before the counts change, so a timer scheduled by an earlier
            // onActivityStop is not left pending when an activity starts.
            easyTracker.clearExistingTimer();
            // A new session is flagged only on the first start with no activity counted, and only
            // when the gap since the last stop exceeds the session timeout; a positive timeout with
            // now <= lastOnStopTime + sessionTimeout means the session continues.
            if (!easyTracker.inForeground && easyTracker.activitiesActive == 0
                    && !(easyTracker.sessionTimeout != 0L
                    && (easyTracker.sessionTimeout <= 0L
                    || easyTracker.clock.currentTimeMillis() <= easyTracker.lastOnStopTime + easyTracker.sessionTimeout))) {
                // Example with a 30000 ms timeout and the last stop at 1000: a start at 20000
                // satisfies 20000 <= 31000 and continues the session, while a start at 40000 flags
                // a new one; a zero timeout flags a new session on every first start, and a
                // negative one never does.
                easyTracker.startSession = true;
            }
            // Once inForeground is true the session test above fails, so later starts in the same
            // foreground run never flag a new session.
            easyTracker.inForeground = true;
            // The started-activity count must stay balanced by onActivityStop.
            easyTracker.activitiesActive++;
            // Screen names are resolved per activity class and cached in activityScreenNames, so
            // the lookup runs only once per class.
            if (easyTracker.autoActivityTracking) {
                Map<String, String> map = new HashMap<>();
                map.put("&t", "appview");
                // Usage recording is off around the set and send below and is switched back on at
                // the end of this block.
                GAUsage.getInstance().setDisableUsage(true);
                String canonicalName = activity.getClass().getCanonicalName();
                String screenName;
                if (easyTracker.activityScreenNames.containsKey(canonicalName)) {
                    screenName = easyTracker.activityScreenNames.get(canonicalName);
                } else {
                    // Falls back to the configured screen-name mapping and then to the canonical
                    // class name; for example, an activity with no mapping entry is reported under
                    // its fully qualified name.
                    screenName = easyTracker.screenNames.getScreenName(canonicalName);
                    if (screenName == null) {
                        screenName = canonicalName;
                    }
                    easyTracker.activityScreenNames.put(canonicalName, screenName);
                }
                // &cd is the screen-name parameter; it is set on the tracker itself, so it stays
                // on later hits until it is set again.
                easyTracker.set("&cd", screenName);
                easyTracker.send(map);
                GAUsage.getInstance().setDisableUsage(false);
            }
        }
        // The wrapper path sends its own screen view named by the caller's title, not by the class
        // name.
        if (easyTrackerEnabled) {
            AnalyticsTracker tracker = AnalyticsTracker.getInstance();
            if (!AnalyticsTracker.isOptedOut()) {
                tracker.trackScreen(title);
            }
        }
        if (extraTrackingEnabled) {
            ExtraTracker tracker = ExtraTracker.InstanceHolder.instance;
        }
    }

    static void onActivityStop(Activity activity) {
        if (trackingEnabled) {
            // EasyTracker activity stop bookkeeping, done on the tracker's own fields
            EasyTracker easyTracker = EasyTracker.getInstance(activity);
            GAUsage.getInstance().setUsage(GAUsage.Field.EASY_TRACKER_ACTIVITY_STOP);
            // Decrement then clamp: a stop with no matching start leaves the count at 0 rather
            // than -1.
            easyTracker.activitiesActive--;
            easyTracker.activitiesActive = Math.max(0, easyTracker.activitiesActive);
            // The stop time is what the next onActivityStart compares with the session timeout.
            easyTracker.lastOnStopTime = easyTracker.clock.currentTimeMillis();
            // Only the stop that brings the count to zero schedules the one-second task, and it
            // clears any older timer first, so at most one is pending.
            if (easyTracker.activitiesActive == 0) {
                easyTracker.clearExistingTimer();
                easyTracker.timerTask = easyTracker.new NotInForegroundTimerTask();
                easyTracker.timer = new Timer("waitForActivityStart");
                easyTracker.timer.schedule(easyTracker.timerTask, 1000L);
            }
        }
        if (easyTrackerEnabled) {
            AnalyticsTracker tracker = AnalyticsTracker.getInstance();
            if (!AnalyticsTracker.isOptedOut()) {
                tracker.trackEvent("", "", "", 0L);
            }
        }
        if (extraTrackingEnabled) {
            ExtraTracker tracker = ExtraTracker.InstanceHolder.instance;
        }
    }

    /**
     * Unlike AnalyticsTracker.trackScreen, this checks neither availability nor opt-out; it needs
     * only trackingEnabled and a stored context.
     */
    static void trackScreenName(String screenName) {
        if (trackingEnabled && appContext != null) {
            Tracker tracker = EasyTracker.getInstance(appContext);
            tracker.set("&cd", screenName);
            tracker.send(MapBuilder.createAppView().build());
        }
    }

    /**
     * Opts out whenever any path is enabled, which with the default flags always applies.
     */
    static void applyOptOut(Context ctx) {
        if (isTrackingEnabled()) {
            GoogleAnalytics.getInstance(ctx).setAppOptOut(true);
        }
    }

    /**
     * Opt-out is the inverse of the preference: a missing preference reads as true and opts in,
     * while a null context reads as false and opts out.
     */
    static void toggleOptOut(Context ctx) {
        if (isTrackingEnabled()) {
            final boolean enabled = isAnalyticsPrefEnabled(ctx);
            GoogleAnalytics.getInstance(ctx).setAppOptOut(!enabled);
        }
    }

    /**
     * Applies the opt-out to the global instance first, then reports the change on the enabled
     * path; when disabling, dispatchLocalHits pushes queued hits right after the Disabled event is
     * queued.
     */
    static void handlePreferenceChange(Context ctx, boolean disable) {
        GoogleAnalytics.getInstance(ctx).setAppOptOut(disable);
        if (easyTrackerEnabled) {
            if (disable) {
                trackAdEvent("Analytics", "Disabled in Prefs");
                GAServiceManager.getInstance().dispatchLocalHits();
            }
            AnalyticsTracker tracker = AnalyticsTracker.getInstance();
            // The wrapper's instance is only assigned by initialize, so it may still be null here.
            if (tracker.analyticsInstance != null) {
                tracker.analyticsInstance.setAppOptOut(disable);
            }
            // Enabling is reported after the opt-out is cleared, so the Enabled event goes out
            // under the new setting.
            if (!disable) {
                trackAdEvent("Analytics", "Enabled in Prefs");
                return;
            }
        } else if (extraTrackingEnabled) {
            if (disable) {
                trackAdEvent("Analytics", "Disabled in Prefs");
                GAServiceManager.getInstance().dispatchLocalHits();
            }
            ExtraTracker tracker = ExtraTracker.InstanceHolder.instance;
            if (!disable) {
                trackAdEvent("Analytics", "Enabled in Prefs");
            }
        }
    }

    static void onAdReceived() {
        trackAdEvent("AdMob", "Received");
    }

    static void onAdClicked() {
        trackAdEvent("AdMob", "Clicked");
    }

    static void onAdFailed() {
        trackAdEvent("AdMob", "Failed (Nothing Received)");
    }

    static void trackCustomDimension(String dimension) {
        // Sends the value as a screen name through trackScreen, which applies its own availability
        // and opt-out checks.
        if (easyTrackerEnabled) AnalyticsTracker.getInstance().trackScreen(dimension);
    }

    static void disableAnalyticsPref(Context ctx) {
        if (ctx == null) return;
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
        if (sp == null) return;
        // apply writes asynchronously, while initialize uses commit for the same key.
        sp.edit().putBoolean("enable_analytics", false).apply();
    }

    static boolean isAnalyticsPrefEnabled(Context ctx) {
        if (ctx == null) return false;
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
        if (sp == null) return false;
        // Defaults to true when the key has never been written.
        return sp.getBoolean("enable_analytics", true);
    }

    static void initialize(Context ctx) {
        // Stored even when null, which turns off label and screen-name sends until a later call
        // stores a context.
        appContext = ctx;
        if (easyTrackerEnabled) {
            AnalyticsTracker tracker = AnalyticsTracker.getInstance();
            // Read before the assignment below: if the first call had no context or the tracker
            // was unavailable, appContext stays null and a later call still counts as the first.
            boolean firstInit = tracker.appContext == null;
            if (ctx != null && AnalyticsTracker.isAvailable()) {
                tracker.appContext = ctx.getApplicationContext();
                tracker.analyticsInstance = GoogleAnalytics.getInstance(ctx);
                tracker.easyTracker = tracker.analyticsInstance.getTracker("", "");
                // &aip=1 asks Google Analytics to anonymize the sender's IP address on every hit
                // from this tracker.
                tracker.easyTracker.set("&aip", "1");
                tracker.easyTracker.set("&av", "5.3.20");
            }
            // One-time setup that overwrites the preference to match the current opt-out state;
            // for example, being opted out stores enable_analytics=false.
            if (firstInit && tracker.easyTracker != null) {
                boolean optedOut = GoogleAnalytics.getInstance(tracker.appContext).getAppOptOut();
                Context context = tracker.appContext;
                boolean enabled = !optedOut;
                if (context != null) {
                    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
                    if (sp != null) {
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putBoolean("enable_analytics", enabled);
                        editor.commit();
                    }
                }
                // Queued hits are dispatched every 300 seconds.
                GAServiceManager.getInstance().setLocalDispatchPeriod(300);
                // The reporter wraps the previous default handler, so a crash is reported and then
                // passed on to it.
                Thread.setDefaultUncaughtExceptionHandler(new ExceptionReporter(tracker.easyTracker,
                        GAServiceManager.getInstance(), Thread.getDefaultUncaughtExceptionHandler(),
                        tracker.appContext));
            }
        }
        if (extraTrackingEnabled) {
            ExtraTracker tracker = ExtraTracker.InstanceHolder.instance;
        }
    }

    /**
     * Returns true by default, because trackingEnabled starts true.
     */
    static boolean isTrackingEnabled() {
        return trackingEnabled || easyTrackerEnabled || extraTrackingEnabled;
    }

    static void endExtraTracking() {
        if (extraTrackingEnabled) {
            ExtraTracker tracker = ExtraTracker.InstanceHolder.instance;
        }
    }

    static void initExtraTracking() {
        if (extraTrackingEnabled) {
            ExtraTracker tracker = ExtraTracker.InstanceHolder.instance;
        }
    }
}
