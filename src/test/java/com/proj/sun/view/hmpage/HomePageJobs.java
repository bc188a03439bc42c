package com.proj.sun.view.hmpage;

import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import com.proj.stub.server.HomePageServer;
import com.proj.sun.activity.AppStartTest;
import com.proj.sun.activity.MainActivity;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * Start of the home-page job tests: the stand-in server on 127.0.0.1, the app pointed at it by the
 * homepage.server property, and the server stopped after the test.
 */
public abstract class HomePageJobs {
    protected HomePageServer server;
    protected MainActivity main;

    protected MainActivity start() throws Exception {
        server = new HomePageServer(new File("stubs/homepage-data"), 0);
        System.setProperty("homepage.server", server.getBaseUrl());
        main = AppStartTest.start();
        // The server's link data comes back on the io thread, then on the main looper.
        for (int i = 0; i < 100 && !PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getBoolean("LINK_FROM_FS", false); i++) {
            idle(50);
        }
        idle(200);
        return main;
    }

    @After
    public void stopServer() {
        if (server != null) server.stop();
        System.clearProperty("homepage.server");
    }

    protected HomePageContainer home() {
        return (HomePageContainer) main.getTabManager().getCurrentTab().getWebView();
    }

    /** Runs the main looper for ms, giving the io and image-loader threads time too. */
    protected static void idle(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 50) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(5);
        }
    }

    /** Draws the window as the host does each frame; view animations advance as it draws. */
    protected void frames(long ms) throws InterruptedException {
        View decor = main.getWindow().getDecorView();
        for (long t = 0; t <= ms; t += 50) {
            idle(50);
            decor.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(decor.getWidth(),
                    decor.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
        }
    }

    protected static void touch(View view, int action, long downTime, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0));
    }
}
