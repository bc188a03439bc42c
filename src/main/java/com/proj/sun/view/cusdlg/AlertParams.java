/*
 * Collects every option a dialog builder sets and, in apply, copies those options onto a
 * CustomAlertDialogController. CustomAlertDialogBuilder fills the public fields one at a time.
 * apply then picks the title, registers up to three buttons, and builds a list view with a fitting
 * adapter and click handling. It also hands over any custom view. The controller only stores these
 * values, so apply must run before the dialog's onCreate lays out the window.
 */
package com.proj.sun.view.cusdlg;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.rlk.phoenix.R;

public final class AlertParams {

    public CharSequence title;
    public View customTitleView;
    public CharSequence message;

    public CharSequence positiveButtonText;
    public DialogInterface.OnClickListener positiveButtonListener;

    public CharSequence negativeButtonText;
    public DialogInterface.OnClickListener negativeButtonListener;

    public CharSequence neutralButtonText;
    public DialogInterface.OnClickListener neutralButtonListener;

    public boolean isMultiChoice;
    public boolean isSingleChoice;
    /**
     * -1 means no item starts checked; the controller only checks and scrolls to an index of 0 or
     * more.
     */
    public int checkedItemIndex = -1;
    public boolean[] checkedItems;

    public ListAdapter adapter;
    public CharSequence[] items;
    public Cursor cursor;
    public String labelColumn;
    public String checkedColumn;

    public DialogInterface.OnCancelListener onCancelListener;
    public DialogInterface.OnMultiChoiceClickListener onCheckboxClickListener;
    public DialogInterface.OnClickListener itemsClickListener;
    public AdapterView.OnItemSelectedListener onItemSelectedListener;

    public View view;
    public int viewPaddingLeft;
    public int viewPaddingTop;
    public int viewPaddingRight;
    public int viewPaddingBottom;
    /**
     * When false, apply passes the view without padding; the builder's setCustomView resets it to
     * false.
     */
    public boolean viewPaddingSpecified = false;

    public boolean recycleOnMeasure = true;

    public final LayoutInflater inflater;
    public final Context context;
    public boolean cancelable;
    public DialogInterface.OnKeyListener onKeyListener;

    /**
     * Dialogs are cancelable unless the builder turns that off. The inflater is taken from the
     * context here so apply can inflate the list layout.
     */
    public AlertParams(Context context) {
        this.context = context;
        cancelable = true;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public final void apply(CustomAlertDialogController dialog) {

        // A custom title view wins, and the text title is then not passed at all.
        if (customTitleView != null) {
            dialog.setCustomTitle(customTitleView);
        } else if (title != null) {
            dialog.setTitle(title);
        }

        if (message != null) {
            dialog.setMessage(message);
        }

        // A button is registered only when its text is non-null. The controller turns the listener
        // into a handler message, so a null listener gives a button with no callback message.
        if (positiveButtonText != null) {
            dialog.setButton(DialogInterface.BUTTON_POSITIVE,
                    positiveButtonText, positiveButtonListener, null);
        }

        if (negativeButtonText != null) {
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                    negativeButtonText, negativeButtonListener, null);
        }

        if (neutralButtonText != null) {
            dialog.setButton(DialogInterface.BUTTON_NEUTRAL,
                    neutralButtonText, neutralButtonListener, null);
        }

        /*
         * For a list, the client can either supply an array of items or an
         * adapter or a cursor
         */
        if ((items != null) || (cursor != null) || (adapter != null)) {
            // The cast fails unless the root of the list layout is a RecycleListView.
            CustomAlertDialogController.RecycleListView listView =
                    (CustomAlertDialogController.RecycleListView)
                            inflater.inflate(
                                    R.layout.custom_alert_select_dialog, null);

            ListAdapter listAdapter;
            // Multi-choice ignores the adapter field: the checked adapters are built from the
            // cursor when one is set, otherwise from items.
            if (isMultiChoice) {
                if (cursor == null) {
                    listAdapter = new CheckedListAdapter(this, context,
                            R.layout.custom_alert_select_dialog_multichoice,
                            android.R.id.text1, items, listView);
                } else {
                    listAdapter = new CheckedCursorAdapter(this, context, cursor, false, listView,
                            R.layout.custom_alert_select_dialog_multichoice);
                }
            } else {
                int layout = isSingleChoice
                        ? R.layout.custom_alert_select_dialog_singlechoice
                        : R.layout.custom_alert_select_dialog_item;

                // Outside multi-choice, a cursor wins over an adapter, and an adapter wins over
                // items. For example, setSingleChoiceItems with a string array gives an
                // ArrayAdapter on the single-choice row layout.
                if (cursor == null) {
                    listAdapter = (adapter != null)
                            ? adapter
                            : new ArrayAdapter<CharSequence>(context, layout, android.R.id.text1, items);
                } else {
                    listAdapter = new SimpleCursorAdapter(context, layout, cursor, new String[]{labelColumn},
                            new int[]{android.R.id.text1});
                }
            }

            // The adapter and checked index are only stored here; the controller attaches them to
            // the list when it lays out the dialog.
            dialog.adapter = listAdapter;
            dialog.checkedItem = checkedItemIndex;

            // An item listener takes precedence; the checkbox listener is wired only when no item
            // listener exists, as after the multi-choice setters.
            if (itemsClickListener != null) {
                listView.setOnItemClickListener(new DialogItemClickListener(this, dialog));
            } else if (onCheckboxClickListener != null) {
                listView.setOnItemClickListener(new MultiChoiceClickListener(this, listView, dialog));
            }

            if (onItemSelectedListener != null) {
                listView.setOnItemSelectedListener(onItemSelectedListener);
            }

            // Plain item lists keep the list view's default choice mode.
            if (isSingleChoice) {
                listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            } else {
                if (isMultiChoice) {
                    listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                }
            }

            listView.recycleOnMeasure = recycleOnMeasure;

            listView.setFooterDividersEnabled(true);
            listView.setDividerHeight(1);
            listView.setSelector(R.color.transparent);

            dialog.listView = listView;
        }

        if (view != null) {
            if (viewPaddingSpecified) {
                dialog.setViewWithSpacing(view, viewPaddingLeft,
                        viewPaddingTop, viewPaddingRight, viewPaddingBottom);
            } else {
                dialog.setView(view);
            }
        }
    }
}
