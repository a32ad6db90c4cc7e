// Stand-in for Google Analytics v3's EasyTracker: the app's one tracker, whose activity
// bookkeeping fields AnalyticsUtil reads and writes directly. Automatic activity tracking is on.
package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class EasyTracker extends Tracker {
    /** Looks up the screen name for an activity class; null where none is configured. */
    public interface ScreenNames {
        String getScreenName(String activityClassName);
    }

    /** The time source, in milliseconds. */
    public interface Clock {
        long currentTimeMillis();
    }

    private static EasyTracker instance;

    /** Automatic activity tracking: each activity start sends an appview. */
    public boolean autoActivityTracking = true;
    /** Started activities not stopped yet. */
    public int activitiesActive;
    /** Session timeout in ms; 0 for none. */
    public long sessionTimeout;
    /** When the last activity stopped. */
    public long lastOnStopTime;
    /** Screen names found per activity class. */
    public final Map<String, String> activityScreenNames = new HashMap<String, String>();
    public ScreenNames screenNames = new ScreenNames() {
        @Override
        public String getScreenName(String activityClassName) {
            return null;
        }
    };
    public Clock clock = new Clock() {
        @Override
        public long currentTimeMillis() {
            return System.currentTimeMillis();
        }
    };
    /** Waits, after the last activity stops, for another to start. */
    public Timer timer;
    public TimerTask timerTask;
    /** The app is in the foreground. */
    public boolean inForeground;
    /** The next hit starts a new session. */
    public boolean startSession;

    private EasyTracker(Context context) {
        super(GoogleAnalytics.getInstance(context));
    }

    public static synchronized EasyTracker getInstance(Context context) {
        if (instance == null) {
            instance = new EasyTracker(context);
        }
        return instance;
    }

    /** Cancels the wait for another activity to start. */
    public synchronized void clearExistingTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void send(Map<String, String> params) {
        if (startSession) {
            params = new HashMap<String, String>(params);
            params.put("&sc", "start");
            startSession = false;
        }
        super.send(params);
    }

    /** Runs when no activity started within the wait: the app has left the foreground. */
    public class NotInForegroundTimerTask extends TimerTask {
        @Override
        public void run() {
            inForeground = false;
        }
    }
}
