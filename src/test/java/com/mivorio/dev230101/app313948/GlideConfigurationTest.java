/*
 * Checks that Glide, built for the test application, takes its decode format from the app's
 * declared module rather than from its own default.
 */
package com.mivorio.dev230101.app313948;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class GlideConfigurationTest {

    @Test
    public void glideAppliesTheManifestModule() throws Exception {
        // The first Glide.get builds the singleton and applies modules at that point.
        Glide glide = Glide.get(RuntimeEnvironment.getApplication());

        // Glide 3.7.0 keeps the format package-private; its own default is PREFER_RGB_565.
        Method decodeFormat = Glide.class.getDeclaredMethod("getDecodeFormat");
        // getDeclaredMethod throws if the method is renamed or missing, which fails the test.
        decodeFormat.setAccessible(true);
        assertEquals(DecodeFormat.PREFER_ARGB_8888, decodeFormat.invoke(glide));
    }
}
