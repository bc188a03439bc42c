/*
 * Holds the single module the component needs and builds the component, refusing to build until a
 * module has been supplied.
 */
package com.proj.sun.app;

import dagger.internal.Preconditions;

public final class AppComponentBuilder {

    AppModule module;

    AppComponentBuilder() {
    }

    public final AppComponent build() {
        // Null here only means module() was never called, because module() itself rejects null.
        if (module == null) {
          throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
        }
        return new AppComponentImpl(this);
    }

    public final AppComponentBuilder module(AppModule module) {
        this.module = Preconditions.checkNotNull(module);
        return this;
    }
}
