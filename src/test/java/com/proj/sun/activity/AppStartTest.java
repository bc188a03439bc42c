/*
 * Starts the browser in Robolectric the way the launcher does and checks the first screen. The
 * static start() is shared with other tests and the launcher runner. It grants storage, gives the
 * data directory free space, runs LaunchActivity, follows its intent to MainActivity and idles the
 * looper before returning.
 */
package com.proj.sun.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /** Starts the app as the launcher does and lets the deferred start run; MainActivity stays alive. */
    public static MainActivity start() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registers the data directory with 100000 total blocks, 50000 free and 50000 available,
        // so free-space queries on it return non-zero values.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 50000, 50000);
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // LaunchActivity must have started MainActivity and be finishing. That same intent, extras
        // included, then builds MainActivity.
        Intent next = shadowOf(launch).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launch.isFinishing());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Two seconds of main-looper time let posted and delayed start work run before the
        // activity is returned.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return main;
    }

    @Test
    public void launchShowsToolbarBottomBarAndOneHomePageTab() {
        MainActivity main = start();
        assertEquals(View.VISIBLE, main.toolbarView.getVisibility());
        assertNotNull(main.bottomToolbar);
        // Exactly one tab exists after start, and it is the home page.
        assertEquals(1, main.getTabManager().getCount());
        assertTrue(main.getTabManager().getCurrentTab().isHomePage());
    }
}
