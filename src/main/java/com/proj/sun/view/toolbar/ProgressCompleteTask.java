/*
 * Resets the progress to 0 only if it is still 100 when this runs, so a newly started load is not
 * cleared.
 */
package com.proj.sun.view.toolbar;

final class ProgressCompleteTask implements Runnable {
    final UrlInputView urlInput;

    ProgressCompleteTask(UrlInputView urlInput) {
        this.urlInput = urlInput;
    }

    @Override
    public final void run() {
        if (this.urlInput.progress == 100) {
            this.urlInput.setProgress(0);
        }
    }
}
