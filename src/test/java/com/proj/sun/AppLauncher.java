package com.proj.sun;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.proj.sun.activity.AppStartTest;
import com.proj.sun.activity.MainActivity;
import com.proj.sun.ui.Tab;
import com.proj.sun.utils.gcm.RegistrationIntentService;
import com.rlk.phoenix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The README's start command, not a test: Robolectric plays the Android host. Starts the app from
 * its launcher, types -Durl into the URL bar and taps Go, plays the page load a real page
 * would give (title -Dtitle, else the host name), saves the window as a PNG to -Dpng and prints
 * what the window shows. Run: mvn test -Dtest=AppLauncher -Durl=... -Dpng=...
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h720dp-xhdpi")
public class AppLauncher {

    @Test
    public void run() throws Exception {
        MainActivity main = AppStartTest.start();
        // The host runs the push registration that the start asks for, when a push server is set.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        if (service != null && System.getProperty("push.server") != null) {
            Robolectric.buildIntentService(RegistrationIntentService.class, service).handleIntent();
        }
        String url = System.getProperty("url", "");
        EditText bar = main.getUrlInput().getTitleView();
        if (!url.isEmpty()) {
            bar.requestFocus();
            bar.setText(url);
            main.findViewById(R.id.url_go_btn).performClick();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            WebView view = (WebView) main.getTabManager().getCurrentTab().getWebView();
            String loaded = shadowOf(view).getLastLoadedUrl();
            System.out.println("loaded:    " + loaded);
            if (loaded != null) {
                shadowOf(view).getWebViewClient().onPageStarted(view, loaded, null);
                shadowOf(view).getWebChromeClient().onProgressChanged(view, 60);
                shadowOf(view).getWebChromeClient().onReceivedTitle(view,
                        System.getProperty("title", Uri.parse(loaded).getHost()));
                shadowOf(view).getWebChromeClient().onProgressChanged(view, 100);
                shadowOf(view).getWebViewClient().onPageFinished(view, loaded);
            }
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            main.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        Tab tab = main.getTabManager().getCurrentTab();
        System.out.println("url bar:   " + bar.getText());
        System.out.println("title:     " + tab.getTitle());
        System.out.println("tabs:      " + main.getTabManager().getCount());
        String png = System.getProperty("png", "");
        if (!png.isEmpty()) {
            View window = main.getWindow().getDecorView();
            Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(shot));
            try (FileOutputStream out = new FileOutputStream(png)) {
                shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("png:       " + png);
        }
    }
}
