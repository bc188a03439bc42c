/*
 * Groups web view configuration setters into one interface with no getters and no return values,
 * so settings flow only from callers into an implementation. The explicit abstract modifiers
 * change nothing in an interface, where every member is already public and abstract. The set
 * covers fonts and text zoom, caching and storage paths, JavaScript and window opening, zoom
 * controls, viewport layout, file and content access, geolocation, and form and password saving.
 */
package com.proj.webview;

import android.webkit.WebSettings;

/**
 * Setter-only view of web view settings, obtained from WebViewHost.getSettingsSetter; enum
 * arguments use the platform WebSettings types, so callers need no host-specific classes.
 */
public interface WebSettingsSetter {

	abstract void setDefaultFontSize(int ignored);

	abstract void setAppCacheMaxSize(long appCacheMaxSize);

	abstract void setLayoutAlgorithm(WebSettings.LayoutAlgorithm algorithm);

	abstract void setPluginState(WebSettings.PluginState pluginState);

	abstract void setDefaultZoom(WebSettings.ZoomDensity zoomDensity);

	/**
	 * The path setters for app cache, database and geolocation database take plain strings; the
	 * interface imposes no check that a path exists or is writable.
	 */
	abstract void setAppCachePath(String path);

	abstract void setAppCacheEnabled(boolean ignored);

	abstract void setDefaultFixedFontSize(int ignored);

	abstract void setDatabasePath(String path);

	abstract void setDatabaseEnabled(boolean ignored);

	abstract void setMinimumFontSize(int ignored);

	abstract void setGeolocationDatabasePath(String path);

	abstract void setDomStorageEnabled(boolean ignored);

	abstract void setMinimumLogicalFontSize(int ignored);

	abstract void setUserAgentString(String userAgent);

	abstract void setJavaScriptCanOpenWindowsAutomatically(boolean allow);

	abstract void setTextZoom(int percent);

	abstract void setDefaultTextEncodingName(String encoding);

	abstract void setJavaScriptEnabled(boolean enabled);

	abstract void setAllowContentAccess(boolean ignored);

	abstract void setAllowFileAccess(boolean ignored);

	abstract void setBuiltInZoomControls(boolean ignored);

	abstract void setDisplayZoomControls(boolean enabled);

	abstract void setGeolocationEnabled(boolean enabled);

	abstract void setLightTouchEnabled(boolean ignored);

	abstract void setLoadsImagesAutomatically(boolean load);

	abstract void setLoadWithOverviewMode(boolean overview);

	abstract void setUseWideViewPort(boolean use);

	abstract void setEnableSmoothTransition(boolean ignored);

	abstract void setSupportMultipleWindows(boolean support);

	abstract void setSaveFormData(boolean save);

	abstract void setSavePassword(boolean save);
	
	

}
