package com.proj.sun.view.cusdlg;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.rlk.phoenix.R;

/**
 * A subclass of Dialog that can display one, two or three buttons. If you only
 * want to display a String in this dialog box, use the setMessage() method.
 */
public final class CustomAlertDialog extends AlertDialog implements DialogInterface {

    /**
     * Package-private so that create() in the builder can fill the controller through
     * AlertParams.apply before the dialog is shown.
     */
    CustomAlertDialogController controller;

    /**
     * Creates a {@link CustomAlertDialogBuilder} for the given context.
     *
     * @param context to create the dialog with
     */
    public static CustomAlertDialogBuilder createBuilder(Context context) {
        return new CustomAlertDialogBuilder(context);
    }

    /**
     * Construct a dialog using the custom alert dialog theme.
     */
    protected CustomAlertDialog(Context context) {
        // Every dialog built through this constructor uses the custom alert theme.
        this(context, R.style.custom_Theme_Dialog_Alert);
    }

    private CustomAlertDialog(Context context, int theme) {
        super(context, R.style.custom_Theme_Dialog_Alert);
        // The controller gets this dialog's window, so the fullscreen flags are set before
        // onCreate runs.
        controller = new CustomAlertDialogController(context, this, getWindow());
    }

    @Override
    public final Button getButton(int whichButton) {
        return controller.getButton(whichButton);
    }

    @Override
    public final ListView getListView() {
        return controller.getListView();
    }


    @Override
    public final void setTitle(CharSequence title) {
        // The window has FEATURE_NO_TITLE, so the visible title comes from the controller's
        // layout. The platform title is set as well.
        super.setTitle(title);
        controller.setTitle(title);
    }

    /**
     * @see AlertDialog.Builder#setCustomTitle(View)
     */
    @Override
    public final void setCustomTitle(View customTitleView) {
        controller.setCustomTitle(customTitleView);
    }

    /**
     * Set the message to display.
     *
     * @param message the message to display in the message area of the dialog box
     */
    @Override
    public final void setMessage(CharSequence message) {
        controller.setMessage(message);
    }

    /**
     * Set the view to display in the dialog.
     */
    @Override
    public final void setView(View view) {
        controller.setView(view);
    }

    /**
     * Set the view to display in the dialog along with the spacing around that
     * view
     */
    @Override
    public final void setView(View view, int viewSpacingLeft, int viewSpacingTop,
                        int viewSpacingRight, int viewSpacingBottom) {
        controller.setViewWithSpacing(view, viewSpacingLeft, viewSpacingTop,
                viewSpacingRight, viewSpacingBottom);
    }

    /**
     * Set a message to be sent when a button is pressed.
     *
     * @param whichButton Which button to set the message for, can be one of
     *                    {@link CustomAlertDialog#BUTTON_POSITIVE},
     *                    {@link CustomAlertDialog#BUTTON_NEGATIVE}, or
     *                    {@link CustomAlertDialog#BUTTON_NEUTRAL}
     * @param text        The text to display in positive button.
     * @param msg         The {@link Message} to be sent when clicked.
     */
    @Override
    public final void setButton(int whichButton, CharSequence text, Message msg) {
        controller.setButton(whichButton, text, null, msg);
    }

    /**
     * Sets a click listener or a message to be sent when the button is clicked.
     * You only need to pass one of {@code listener} or {@code msg}.
     *
     * @param whichButton Which button, can be one of
     *                    {@link CustomAlertDialog#BUTTON_POSITIVE},
     *                    {@link CustomAlertDialog#BUTTON_NEGATIVE}, or
     *                    {@link CustomAlertDialog#BUTTON_NEUTRAL}
     * @param text        The text to display in positive button.
     * @param listener    The
     *                    {@link CustomAlertDialog.OnClickListener} to use.
     */
    @Override
    public final void setButton(int whichButton, CharSequence text,
                          DialogInterface.OnClickListener listener) {
        controller.setButton(whichButton, text, listener, null);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        // super.onCreate is not called, so AlertDialog's own layout is never installed. This runs
        // on the first show, which is why setters called earlier shape the layout.
        controller.installContent();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // The scroll view sees key events first. Events it does not handle fall through to the
        // default dialog handling.
        if (controller.onKeyDown(event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        if (controller.onKeyUp(event)) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}
