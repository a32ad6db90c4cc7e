/*
 * Checks analytics through the hits that actually dispatch. Starting the index sends an appview
 * that names it. A preference change switches the opt-out, and a hit sent while opted out never
 * dispatches. The stored preference, which is on by default, decides the opt-out.
 */
package com.mivorio.dev230101.app313948;

import android.app.Application;

import com.google.analytics.tracking.android.GoogleAnalytics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void dropEarlierHits() {
        // Flushes the hits left by app start or earlier tests, so each count below covers only
        // this test.
        AppTestSupport.dispatchedHits();
    }

    @Test
    public void startingTheIndexRecordsAnAppviewForIt() {
        Robolectric.buildActivity(Gallery30905.class).setup();

        assertEquals(1, AppTestSupport.dispatchedHits("&t=appview", "&cd=" + Gallery30905.class.getName()));
    }

    @Test
    public void preferenceChangeOptsOutAndBackIn() {
        AnalyticsUtil.handlePreferenceChange(app, true);
        assertTrue(GoogleAnalytics.getInstance(app).getAppOptOut());
        AnalyticsUtil.trackEventWithLabel("Photo", "Set picture as", "dropped");
        // While opted out, the event leaves no hit to dispatch.
        assertEquals(0, AppTestSupport.dispatchedHits("&el=dropped"));

        AnalyticsUtil.handlePreferenceChange(app, false);
        AnalyticsUtil.trackEventWithLabel("Photo", "Set picture as", "kept");
        // Once back in, the same kind of event dispatches exactly once.
        assertEquals(1, AppTestSupport.dispatchedHits("&ec=Photo", "&el=kept"));
    }

    @Test
    public void storedPreferenceDecidesTheOptOut() {
        assertTrue(AnalyticsUtil.isAnalyticsPrefEnabled(app));
        assertFalse(GoogleAnalytics.getInstance(app).getAppOptOut());

        AnalyticsUtil.disableAnalyticsPref(app);
        assertFalse(AnalyticsUtil.isAnalyticsPrefEnabled(app));
        // Applies the stored false, as MivorioApplication does at start.
        AnalyticsUtil.toggleOptOut(app);
        assertTrue(GoogleAnalytics.getInstance(app).getAppOptOut());
    }
}
