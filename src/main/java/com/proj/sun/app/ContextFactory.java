/*
 * Adapts AppModule.getContext to a Factory. Each get asks the module again, which returns the
 * application Context, and a null result raises a NullPointerException with a message.
 */
package com.proj.sun.app;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings("all")
public final class ContextFactory implements Factory<Context>
{
    private final AppModule module;

    private ContextFactory(AppModule paramAppModule)
    {
        assert (paramAppModule != null);
        this.module = paramAppModule;
    }

    public Context get()
    {
        return (Context)Preconditions.checkNotNull(this.module.getContext(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<Context> create(AppModule paramAppModule)
    {
        return new ContextFactory(paramAppModule);
    }
}
