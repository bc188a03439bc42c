/*
 * Adapts AppModule.provideClient to a Factory, returning a new WebViewManager on every get and
 * throwing a NullPointerException if the module ever returns null.
 */
package com.proj.sun.app;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import com.proj.webview.WebViewManager;

@SuppressWarnings("all")
public final class ClientFactory implements Factory<WebViewManager>
{
    private final AppModule module;

    private ClientFactory(AppModule paramAppModule)
    {
        assert (paramAppModule != null);
        this.module = paramAppModule;
    }

    /**
     * Memoizing is left to the component's DoubleCheck wrapper, so each direct get builds another
     * wrapper.
     */
    public WebViewManager get()
    {
        return (WebViewManager)Preconditions.checkNotNull(AppModule.provideClient(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<WebViewManager> create(AppModule paramAppModule)
    {
        return new ClientFactory(paramAppModule);
    }
}
