package com.proj.sun.view.cusdlg;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.CursorAdapter;

import com.rlk.phoenix.R;

/**
 * Cursor-backed multi-choice adapter. Each row's label and checked state are read from the columns
 * named in AlertParams.
 */
final class CheckedCursorAdapter extends CursorAdapter
{
    final AlertParams owner;
    final CustomAlertDialogController.RecycleListView listView;
    final int layoutId;
    private final int labelColumn;
    private final int checkedColumn;

    CheckedCursorAdapter(AlertParams paramAlertParams, Context context, Cursor cursor, boolean autoRequery, CustomAlertDialogController.RecycleListView listView, int layout)
    {
        super(context, cursor, false);
        owner = paramAlertParams;
        this.listView = listView;
        layoutId = R.layout.custom_alert_select_dialog_multichoice;
        Cursor cur = getCursor();
        // getColumnIndexOrThrow throws IllegalArgumentException if a named column is missing, so a
        // bad column name fails at construction instead of at bind time.
        labelColumn = cur.getColumnIndexOrThrow(paramAlertParams.labelColumn);
        checkedColumn = cur.getColumnIndexOrThrow(paramAlertParams.checkedColumn);
    }

    @Override
    public final void bindView(View paramView, Context paramContext, Cursor paramCursor)
    {
        ((CheckedTextView)paramView.findViewById(android.R.id.text1)).setText(paramCursor.getString(this.labelColumn));
        // A row is checked only when the checked column holds exactly 1; any other value unchecks
        // it. The cursor position is used as the list position.
        listView.setItemChecked(paramCursor.getPosition(), 1 == paramCursor.getInt(this.checkedColumn));
    }

    @Override
    public final View newView(Context paramContext, Cursor paramCursor, ViewGroup paramViewGroup)
    {
        return owner.inflater.inflate(layoutId, paramViewGroup, false);
    }
}
