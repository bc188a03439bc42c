/*
 * Runnable that asks the input method manager to show the soft keyboard for the URL field. If that
 * call throws IllegalArgumentException, the task reposts itself on the given handler 100 ms later,
 * up to ten times, and then logs and gives up. A NullPointerException ends the attempt silently,
 * with no retry.
 */
package com.proj.sun.view.toolbar;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

import java.util.concurrent.atomic.AtomicInteger;

final class ShowKeyboardTask implements Runnable {
    final UrlInputView urlInputView;
    final Handler handler;
    // counts retries across reposts of this task
    private final AtomicInteger attempts = new AtomicInteger();

    ShowKeyboardTask(UrlInputView urlInputView, Handler handler) {
        this.urlInputView = urlInputView;
        this.handler = handler;
    }

    public final void run() {
        try {
            InputMethodManager inputManager = (InputMethodManager) this.urlInputView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(this.urlInputView.urlBar, 0);
        } catch (IllegalArgumentException exc) {
            // The counter is never reset, so the ten-retry limit spans this instance's whole life.
            if (this.attempts.incrementAndGet() <= 10) {
                this.handler.postDelayed(this, 100L);
            } else {
                Log.e("UrlInputView", "Unable to open keyboard.  Giving up.", exc);
            }
        } catch (NullPointerException exc) {
        }

    }
}
