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
        String a(String activityClassName);
    }

    /** The time source, in milliseconds. */
    public interface Clock {
        long a();
    }

    private static EasyTracker instance;

    /** Automatic activity tracking: each activity start sends an appview. */
    public boolean a_5 = true;
    /** Started activities not stopped yet. */
    public int b;
    /** Session timeout in ms; 0 for none. */
    public long c;
    /** When the last activity stopped. */
    public long d;
    /** Screen names found per activity class. */
    public final Map<String, String> e = new HashMap<String, String>();
    public ScreenNames f = new ScreenNames() {
        @Override
        public String a(String activityClassName) {
            return null;
        }
    };
    public Clock g = new Clock() {
        @Override
        public long a() {
            return System.currentTimeMillis();
        }
    };
    /** Waits, after the last activity stops, for another to start. */
    public Timer h;
    public TimerTask i;
    /** The app is in the foreground. */
    public boolean j;
    /** The next hit starts a new session. */
    public boolean k;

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
    public synchronized void a() {
        if (h != null) {
            h.cancel();
            h = null;
        }
    }

    @Override
    public void send(Map<String, String> params) {
        if (k) {
            params = new HashMap<String, String>(params);
            params.put("&sc", "start");
            k = false;
        }
        super.send(params);
    }

    /** Runs when no activity started within the wait: the app has left the foreground. */
    public class a extends TimerTask {
        @Override
        public void run() {
            j = false;
        }
    }
}
