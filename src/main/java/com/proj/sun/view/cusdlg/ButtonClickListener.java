/*
 * Handles clicks on the three dialog buttons. It sends a copy of the message stored for the
 * clicked button, then posts a message with code 1 carrying the dialog to the controller's
 * handler. The controller creates one instance and attaches it to every button in installContent.
 */
package com.proj.sun.view.cusdlg;

import android.os.Message;
import android.view.View;

final class ButtonClickListener implements View.OnClickListener {
    final CustomAlertDialogController controller;

    ButtonClickListener(
            CustomAlertDialogController custom) {
        this.controller = custom;
    }

    @Override
    public final void onClick(View v) {
        Message m = null;
        // Message.obtain copies the stored message, because a sent message is recycled after
        // handling and the stored one must stay usable for later clicks.
        if (v == controller.positiveButton && controller.positiveButtonMessage != null) {
            m = Message.obtain(controller.positiveButtonMessage);
        } else if (v == controller.negativeButton && controller.negativeButtonMessage != null) {
            m = Message.obtain(controller.negativeButtonMessage);
        } else if (v == controller.neutralButton && controller.neutralButtonMessage != null) {
            m = Message.obtain(controller.neutralButtonMessage);
        }

        if (m != null) {
            m.sendToTarget();
        }

        /*
         * Post a message so we dismiss after the above handlers are executed.
         */
        controller.handler.obtainMessage(1, controller.dialogInterface)
                .sendToTarget();
    }
}
