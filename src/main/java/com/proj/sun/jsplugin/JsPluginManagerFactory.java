/*
 * Dagger factory whose get builds a new JsPluginManager on every call.
 */
package com.proj.sun.jsplugin;

import android.content.Context;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class JsPluginManagerFactory implements Factory {

    private final Provider<Context> contextProvider;

    private JsPluginManagerFactory(Provider<Context> contextProvider) {
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    public static Factory<JsPluginManager> create(Provider<Context> contextProvider) {
        return new JsPluginManagerFactory(contextProvider);
    }

    @Override
    public final Object get() {
        // The context is requested from the provider but not passed on, because the manager's
        // constructor takes no arguments.
        contextProvider.get();
        return new JsPluginManager();
    }
}
