/*
 * Empty subclass of BaseActivity that adds no fields or behaviour of its own.
 */
package com.proj.sun.bkhis.activity;

import com.proj.sun.activity.BaseActivity;

public class BaseBookmarkActivity extends BaseActivity {

}
