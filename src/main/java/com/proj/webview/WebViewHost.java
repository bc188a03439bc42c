/*
 * Engine-neutral web view contract covering WebView-style navigation, loading, history save and
 * restore, find, scrolling, timers and JavaScript interfaces, plus home-page toggling, load modes,
 * audio stopping, a security level and per-page PageState. Listener slots for chrome, drawing,
 * scrolling and certificates route engine events out. getView returns the actual View that layouts
 * add and remove.
 */
package com.proj.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Picture;
import android.os.Bundle;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebBackForwardList;

import java.util.Map;

public interface WebViewHost {


	abstract void loadBaseUrl(String weburL);

	/**
	 * TabController.insertItem calls this with false on the current tab before appending an item.
	 */
	abstract void markForwardLimit(boolean ignored);

	abstract void addJavascriptInterface(Object object, String string);

	abstract View getView();

	abstract void findAllAsync(String findAllAsync);

	public abstract boolean canScrollVerticallyBy(int direction);

	public abstract boolean canGoBack();

	public abstract boolean canGoBackOrForward(int historystep);

	public abstract boolean canGoForward();

	public abstract Picture capturePicture();

	public abstract void clearCache(boolean value);

	public abstract void clearView();

	public abstract int computeVerticalScrollOffset();

	public abstract int computeVerticalScrollRange();

	public abstract void destroy();

	public abstract void findNext(boolean next);

	/**
	 * TabController.goBack calls this when memory is low or available memory drops below its
	 * threshold.
	 */
	public abstract void freeMemory();

	public abstract void stopScroll();

	public abstract Context getContext();

	public abstract Bitmap getFavicon();

	public abstract void goBack();

	public abstract void goForward();

	public abstract void loadUrl(String value);

	public abstract void loadUrl(String value, Map<String, String> headers);

	public abstract void onPause();

	public abstract void onResume();

	public abstract boolean pageDown(boolean end);

	public abstract boolean pageUp(boolean top);

	public abstract void pauseTimers();

	public abstract void reload();

	public abstract void removeJavascriptInterface(String value);

	public abstract boolean requestFocus();

	/**
	 * Like WebView's own pair, saveState writes history into the Bundle and restoreState reads it
	 * back.
	 */
	public abstract WebBackForwardList restoreState(Bundle value);

	public abstract void resumeTimers();

	public abstract WebBackForwardList saveState(Bundle value);

	public abstract void scrollTo(int x, int y);

	public abstract void setDownloadListener(DownloadListener map_replay_main);

	public abstract void setMapTrackballToArrowKeys(boolean setmap);

	public abstract void setScrollBarStyle(int styles);

	public abstract void setScrollbarFadingEnabled(boolean styles);

	public abstract void setVisibility(int visibility);

	public abstract void stopLoading();


	public abstract String getUrl();


	public abstract int getProgress();


	public abstract int getTitleHeight();


	/**
	 * reloadOrHome calls this with 1 when isHomePage is true.
	 */
	public abstract boolean toggleHomePage(int ignored);


	public abstract int contentToViewY(int contentY);

	public abstract void setLoadMode(int mode, String url);

	public abstract int getHeight();


	public abstract int getScrollX();


	public abstract int getViewType();


	public abstract String getTitle();

	public abstract void setChromeClient(WebViewChromeClient chromeClient);
	public WebViewChromeClient getChromeClient();


	public abstract String getOriginalUrl();

	public abstract WebSettingsSetter getSettingsSetter();

	public abstract int getEngineContentWidth();

	public abstract void setDrawListener(WebViewDrawListener drawListener);



	public abstract void setScrollListener(ScrollListener scrollListener);
	public abstract boolean isHomePage();

	/**
	 * preloadWebView refuses hosts that report true.
	 */
	public abstract boolean isDestroyed();

	public abstract boolean isPaused();

	public abstract void setPageBackgroundColor(int color);

	public abstract int getSecurityLevel();
	public abstract void setCertificateListener(CertificateListener certificateListener);

	/**
	 * TabController calls this right after stopLoading in every place where it stops a page.
	 */
	public abstract void stopAudioPlay();

	/**
	 * Returns the host's PageState of mutable flags, such as active and error.
	 */
	public abstract PageState getState();



}
