/*
 * Marker interface with no methods, which HomePageContainer implements so it can register as the
 * listener.
 */
package com.proj.sun.view.hmpage;

public abstract interface HomePageCallback {
}
