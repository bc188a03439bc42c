/*
 * Builds CustomAlertDialog instances by overriding the AlertDialog.Builder setters, so every
 * option lands in a private AlertParams instead of the platform builder's state. Setters only
 * record values and return the builder for chaining. create constructs a new dialog, lets
 * AlertParams.apply configure its controller, and adds cancel and key handling. show and
 * showAtBottom call create, place the dialog's window at the center or the bottom at full width,
 * and display it. Each create call builds a new dialog from the same recorded params.
 */
package com.proj.sun.view.cusdlg;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListAdapter;

public final class CustomAlertDialogBuilder extends AlertDialog.Builder {
    /**
     * Holds every value the setters record, and apply reads it only when create runs. Setter order
     * therefore matters only where two setters write the same field.
     */
    private final AlertParams params;
    /**
     * When true, show centers the window at full width before displaying it.
     */
    private boolean centered = true;

    /**
     * Sets the adapter and an item listener; a cursor set earlier still takes precedence in apply.
     */
    @Override
    public final AlertDialog.Builder setAdapter(ListAdapter adapter, DialogInterface.OnClickListener listener) {
        params.adapter = adapter;
        params.itemsClickListener = listener;
        return this;
    }

    @Override
    public final AlertDialog.Builder setCancelable(boolean cancelable) {
        params.cancelable = cancelable;
        return this;
    }

    /**
     * labelColumn names the cursor column that SimpleCursorAdapter shows in each row.
     */
    @Override
    public final AlertDialog.Builder setCursor(Cursor cursor, DialogInterface.OnClickListener listener, String labelColumn) {
        params.cursor = cursor;
        params.labelColumn = labelColumn;
        params.itemsClickListener = listener;
        return this;
    }

    @Override
    public final AlertDialog.Builder setCustomTitle(View customTitle) {
        params.customTitleView = customTitle;
        return this;
    }

    /**
     * Resource-based setters resolve text at call time through the params context, so the array is
     * read once, here.
     */
    @Override
    public final AlertDialog.Builder setItems(int itemsId, DialogInterface.OnClickListener listener) {
        params.items = params.context.getResources().getTextArray(itemsId);
        params.itemsClickListener = listener;
        return this;
    }

    /**
     * The items, adapter and cursor setters share the same fields, so the last call for a field
     * wins. The single- and multi-choice flags are only ever set to true, so a plain setItems
     * after setSingleChoiceItems keeps single-choice mode.
     */
    @Override
    public final AlertDialog.Builder setItems(CharSequence items[], DialogInterface.OnClickListener listener) {
        params.items = items;
        params.itemsClickListener = listener;
        return this;
    }

    @Override
    public final AlertDialog.Builder setMessage(int messageId) {
        return setMessageId(messageId);
    }

    @Override
    public final AlertDialog.Builder setMessage(CharSequence message) {
        return setMessageText(message);
    }

    /**
     * checkedItems is stored as the same array object that was passed in, not a copy.
     */
    @Override
    public final AlertDialog.Builder setMultiChoiceItems(int itemsId, boolean checkedItems[], DialogInterface.OnMultiChoiceClickListener listener) {
        params.items = params.context.getResources().getTextArray(itemsId);
        params.onCheckboxClickListener = listener;
        params.checkedItems = checkedItems;
        params.isMultiChoice = true;
        return this;
    }

    @Override
    public final AlertDialog.Builder setMultiChoiceItems(Cursor cursor, String isCheckedColumn, String labelColumn, DialogInterface.OnMultiChoiceClickListener listener) {
        params.cursor = cursor;
        params.onCheckboxClickListener = listener;
        params.checkedColumn = isCheckedColumn;
        params.labelColumn = labelColumn;
        params.isMultiChoice = true;
        return this;
    }

    @Override
    public final AlertDialog.Builder setMultiChoiceItems(CharSequence items[], boolean checkedItems[], DialogInterface.OnMultiChoiceClickListener listener) {
        params.items = items;
        params.onCheckboxClickListener = listener;
        params.checkedItems = checkedItems;
        params.isMultiChoice = true;
        return this;
    }

    /**
     * The int overloads delegate to the builder's own Id-suffixed methods, which look the text up
     * with context.getText. The CharSequence overloads delegate to the Text-suffixed methods.
     */
    @Override
    public final AlertDialog.Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        return setNegativeButtonId(textId, listener);
    }

    @Override
    public final AlertDialog.Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = setNegativeButtonText(text, listener);

        return builder;
    }

    @Override
    public final AlertDialog.Builder setNeutralButton(int textId, DialogInterface.OnClickListener listener) {
        return setNeutralButtonId(textId, listener);
    }

    @Override
    public final AlertDialog.Builder setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
        params.neutralButtonText = text;
        params.neutralButtonListener = listener;
        return this;
    }

    @Override
    public final AlertDialog.Builder setOnCancelListener(DialogInterface.OnCancelListener listener) {
        params.onCancelListener = listener;
        return this;
    }

    @Override
    public final AlertDialog.Builder setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        params.onItemSelectedListener = listener;
        return this;
    }

    @Override
    public final AlertDialog.Builder setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
        params.onKeyListener = onKeyListener;
        return this;
    }

    @Override
    public final AlertDialog.Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        return setPositiveButtonId(textId, listener);
    }

    @Override
    public final AlertDialog.Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        return setPositiveButtonText(text, listener);
    }

    /**
     * checkedItem is the index to pre-check; -1, the default in AlertParams, leaves nothing
     * checked.
     */
    @Override
    public final AlertDialog.Builder setSingleChoiceItems(int itemsId, int checkedItem, DialogInterface.OnClickListener listener) {
        params.items = params.context.getResources().getTextArray(itemsId);
        params.itemsClickListener = listener;
        params.checkedItemIndex = checkedItem;
        params.isSingleChoice = true;
        return this;
    }

    @Override
    public final AlertDialog.Builder setSingleChoiceItems(Cursor cursor, int checkedItem, String labelColumn, DialogInterface.OnClickListener listener) {
        params.cursor = cursor;
        params.itemsClickListener = listener;
        params.checkedItemIndex = checkedItem;
        params.labelColumn = labelColumn;
        params.isSingleChoice = true;
        return this;
    }

    @Override
    public final AlertDialog.Builder setSingleChoiceItems(ListAdapter listAdapter, int checkedItem, DialogInterface.OnClickListener listener) {
        params.adapter = listAdapter;
        params.itemsClickListener = listener;
        params.checkedItemIndex = checkedItem;
        params.isSingleChoice = true;
        return this;
    }

    @Override
    public final AlertDialog.Builder setSingleChoiceItems(CharSequence items[], int checkedItem, DialogInterface.OnClickListener listener) {
        params.items = items;
        params.itemsClickListener = listener;
        params.checkedItemIndex = checkedItem;
        params.isSingleChoice = true;
        return this;
    }

    @Override
    public final AlertDialog.Builder setTitle(int titleId) {
        return setTitleId(titleId);
    }

    @Override
    public final AlertDialog.Builder setTitle(CharSequence title) {
        return setTitleText(title);
    }

    @Override
    public final AlertDialog.Builder setView(View view) {
        return setCustomView(view);
    }

    /**
     * Values set through this builder go to params rather than the superclass. params needs the
     * context for resource text and for its layout inflater.
     */
    public CustomAlertDialogBuilder(Context context) {
        super(context);
        params = new AlertParams(context);
    }

    public final CustomAlertDialogBuilder setTitleId(int titleId) {
        params.title = params.context.getText(titleId);
        return this;
    }

    public final CustomAlertDialogBuilder setTitleText(CharSequence title) {
        params.title = title;
        return this;
    }

    public final CustomAlertDialogBuilder setMessageId(int messageId) {
        params.message = params.context.getText(messageId);
        return this;
    }

    public final CustomAlertDialogBuilder setMessageText(CharSequence message) {
        params.message = message;
        return this;
    }

    public final CustomAlertDialogBuilder setPositiveButtonId(int textId, DialogInterface.OnClickListener listener) {
        params.positiveButtonText = params.context.getText(textId);
        params.positiveButtonListener = listener;
        return this;
    }

    public final CustomAlertDialogBuilder setPositiveButtonText(CharSequence text, DialogInterface.OnClickListener listener) {
        params.positiveButtonText = text;
        params.positiveButtonListener = listener;
        return this;
    }

    public final CustomAlertDialogBuilder setNegativeButtonId(int textId, DialogInterface.OnClickListener listener) {
        params.negativeButtonText = params.context.getText(textId);
        params.negativeButtonListener = listener;
        return this;
    }

    public final CustomAlertDialogBuilder setNegativeButtonText(CharSequence text, DialogInterface.OnClickListener listener) {
        params.negativeButtonText = text;
        params.negativeButtonListener = listener;
        return this;
    }

    public final CustomAlertDialogBuilder setNeutralButtonId(int textId, DialogInterface.OnClickListener listener) {
        params.neutralButtonText = params.context.getText(textId);
        params.neutralButtonListener = listener;
        return this;
    }

    /**
     * Setting a view here drops any earlier padding request, so apply calls setView rather than
     * setViewWithSpacing.
     */
    public final CustomAlertDialogBuilder setCustomView(View view) {
        params.view = view;
        params.viewPaddingSpecified = false;
        return this;
    }

    /**
     * apply must run before the dialog is shown, because the controller reads its stored fields in
     * installContent during onCreate.
     */
    @Override
    public final AlertDialog create() {
        CustomAlertDialog dialog = new CustomAlertDialog(params.context);
        params.apply(dialog.controller);
        dialog.setCancelable(params.cancelable);
        // The cancel listener is passed even when null, while the key listener is set only when
        // one was given.
        dialog.setOnCancelListener(params.onCancelListener);
        if (params.onKeyListener != null) {
            dialog.setOnKeyListener(params.onKeyListener);
        }
        return dialog;
    }

    @Override
    public final AlertDialog show() {
        AlertDialog dialog = create();
        try {
            // Gravity and size go into the window attributes before show, so the dialog appears
            // centered, spans the full width and takes the height of its content.
            if (centered) {
                Window dialogWin = dialog.getWindow();
                int gravity = Gravity.CENTER;
                dialogWin.setGravity(gravity);
                WindowManager.LayoutParams lp = dialogWin.getAttributes();
                lp.y = 1;
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                dialogWin.setAttributes(lp);
            }
            // An exception from window setup or show is caught and ignored. The dialog is returned
            // either way, so a caller may get one that is not showing.
            dialog.show();
        } catch (Exception e) {

        }
        return dialog;
    }

    /**
     * Like show, but it always anchors the full-width window to the bottom of the screen, whatever
     * centered holds.
     */
    public final AlertDialog showAtBottom(int swipeAble) {
        AlertDialog dialog = create();
        try {
            Window dialogWin = dialog.getWindow();
            int gravity = Gravity.BOTTOM;
            dialogWin.setGravity(gravity);
            WindowManager.LayoutParams lp = dialogWin.getAttributes();
            lp.y = 1;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWin.setAttributes(lp);
            dialog.show();

        } catch (Exception e) {

        }
        return dialog;
    }

}
