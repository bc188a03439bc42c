/*
 * Dagger members injector that assigns a ClearDataDialog's webViewHolder field from the
 * WebViewManager provider. Each injection asks the provider again, so whether dialogs share one
 * manager depends on that provider.
 */
package com.proj.sun.activity.setting;

import com.proj.webview.WebViewManager;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class WebViewHolderInjector implements MembersInjector {
    private final Provider<WebViewManager> holderProvider;

    @Override
    public final void injectMembers(Object instance) {
        ClearDataDialog dialog = (ClearDataDialog) instance;
        // Casting null succeeds, so this check is where a null instance is rejected.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            dialog.webViewHolder = this.holderProvider.get();
        }
    }

    private WebViewHolderInjector(Provider<WebViewManager> provider) {
        assert provider != null;
        this.holderProvider = provider;
    }

    public static MembersInjector<ClearDataDialog> create(Provider<WebViewManager> provider) {
        return new WebViewHolderInjector(provider);
    }
}
