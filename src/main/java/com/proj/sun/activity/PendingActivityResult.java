/*
 * Value holder for one onActivityResult call, queued by MainActivityController while no
 * TabRestoreHelper exists yet.
 */
package com.proj.sun.activity;

import android.content.Intent;

final class PendingActivityResult
{

    public final Intent data;
    final int requestCode;
    final int resultCode;

    PendingActivityResult(int i, int j, Intent intent)
    {
        super();
        requestCode = i;
        resultCode = j;
        data = intent;
    }
}
