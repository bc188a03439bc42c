/*
 * Callback that receives a query string.
 */
package com.proj.sun.view.toolbar;

public interface QueryListener {
    void onQuery(String str);
}
