/*
 * Dagger members injector that sets TabController's webViewManager and context from two providers,
 * asking each provider again on every injectMembers call. A null instance throws
 * NullPointerException. The constructor's asserts check the providers only when Java assertions
 * are enabled. Because the constructor is private, create is the only way to build one.
 */
package com.proj.tabs;

import android.content.Context;

import com.proj.webview.WebViewManager;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class TabControllerFactory implements MembersInjector<TabController> {
  private final Provider<WebViewManager> webViewManagerProvider;

  private final Provider<Context> contextProvider;

  public static MembersInjector<TabController> create(Provider<WebViewManager> webViewManagerProvider, Provider<Context> contextProvider) {
    return new TabControllerFactory(webViewManagerProvider, contextProvider);
  }

  @Override
  public void injectMembers(TabController instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.webViewManager = webViewManagerProvider.get();
    instance.context = contextProvider.get();
  }

  private TabControllerFactory(Provider<WebViewManager> webViewManagerProvider, Provider<Context> contextProvider) {  
    assert webViewManagerProvider != null;
    this.webViewManagerProvider = webViewManagerProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

}
