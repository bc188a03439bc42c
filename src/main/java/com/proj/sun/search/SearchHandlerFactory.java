/*
 * Returns a new SearchHandler on each call.
 */
package com.proj.sun.search;

import com.proj.sun.activity.MainActivity;

public final class SearchHandlerFactory {

    public static SearchHandler create(MainActivity activity) {
        return new SearchHandler();
    }
}
