/*
 * Retry click handler: while the owning ErrorView still has a host, it passes "reload" to that
 * host's loadUrl.
 */
package com.proj.a.errorpage;

import android.view.View;

final class ErrorRetryListener implements View.OnClickListener {
    final ErrorView owner;

    ErrorRetryListener(ErrorView errorView) {
        this.owner = errorView;
    }

    @Override
    public void onClick(View view) {
        if (owner.host != null) {
            owner.host.loadUrl("reload");
        }
    }
}
