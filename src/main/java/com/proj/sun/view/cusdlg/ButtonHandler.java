package com.proj.sun.view.cusdlg;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Runs the button listeners and the dismiss that ButtonClickListener posts after them.
 */
final class ButtonHandler extends Handler {
    // Weak, so a pending message does not keep a closed dialog alive.
    private final WeakReference<DialogInterface> dialog;

    ButtonHandler(DialogInterface dialog) {
        this.dialog = new WeakReference<DialogInterface>(dialog);
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case DialogInterface.BUTTON_POSITIVE:
            case DialogInterface.BUTTON_NEGATIVE:
            case DialogInterface.BUTTON_NEUTRAL:
                ((DialogInterface.OnClickListener) msg.obj).onClick(dialog.get(), msg.what);
                break;
            case 1:
                ((DialogInterface) msg.obj).dismiss();
                break;
        }
    }
}
