package com.proj.webview;

import android.webkit.WebSettings;

/**
 * Setter-only view of web view settings, obtained from WebViewHost.getSettingsSetter; enum
 * arguments use the platform WebSettings types, so callers need no host-specific classes.
 */
public interface WebSettingsSetter {

	abstract void setCacheMode(int cacheMode);

	abstract void setAppCacheMaxSize(long appCacheMaxSize);

	abstract void setLayoutAlgorithm(WebSettings.LayoutAlgorithm l);

	abstract void setPluginState(WebSettings.PluginState forceDefault);

	abstract void setDefaultZoom(WebSettings.ZoomDensity farm);

	abstract void setUserAgent(String userAgent);

	abstract void setJavaScriptEnabled(boolean b);

	abstract void setMinFontSize(int data);

	abstract void setDefaultTextEncoding(String settings);

	abstract void setDomStorageEnabled(boolean b);

	/**
	 * Percentage of the normal text size, so 100 leaves text unscaled and 150 enlarges it by half.
	 */
	abstract void setTextZoom(int percent);

	abstract void setStandardFontFamily(String settings);

	abstract void setLoadsImagesAutomatically(boolean b);

	abstract void setMixedContentMode(int settings);

	abstract void setFantasyFontFamily(String settings);

	abstract void setBlockNetworkImage(boolean b);

	abstract void setTextSizeLevel(int level);

	abstract void setSerifFontFamily(String settings);

	abstract void setSaveFormData(boolean b);

	abstract void setSupportZoom(boolean b);

	abstract void setBuiltInZoomControls(boolean b);

	abstract void setDisplayZoomControls(boolean zoomcontrols);

	abstract void setUseWideViewPort(boolean zoomcontrols);

	abstract void setLoadWithOverviewMode(boolean onload);

	abstract void setJavaScriptCanOpenWindowsAutomatically(boolean b);

	abstract void setAllowFileAccess(boolean disable);

	abstract void setNeedInitialFocus(boolean b);

	abstract void setSupportMultipleWindows(boolean b);

	abstract void setGeolocationEnabled(boolean b);

	abstract void setDatabaseEnabled(boolean b);

	abstract void setAppCacheEnabled(boolean b);

	abstract void setMediaPlaybackRequiresUserGesture(boolean b);
	
	

}
