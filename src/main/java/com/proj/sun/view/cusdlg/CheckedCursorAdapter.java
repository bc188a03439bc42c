/*
 * Binds a cursor to multi-choice rows. Each row's label comes from the params' label column, and
 * its checked state is pushed into the RecycleListView from the checked column.
 */
package com.proj.sun.view.cusdlg;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.CursorAdapter;

import com.rlk.phoenix.R;

final class CheckedCursorAdapter extends CursorAdapter
{
    final AlertParams owner;
    final CustomAlertDialogController.RecycleListView listView;
    final int layoutId;
    private final int labelColumn;
    private final int checkedColumn;

    /**
     * Column indexes are looked up once here. The cursor must therefore be non-null and hold both
     * named columns, or getColumnIndexOrThrow throws IllegalArgumentException.
     */
    CheckedCursorAdapter(AlertParams params, Context context, Cursor cursor, boolean autoRequery, CustomAlertDialogController.RecycleListView listView, int layout)
    {
        super(context, cursor, false);
        owner = params;
        this.listView = listView;
        layoutId = R.layout.custom_alert_select_dialog_multichoice;
        Cursor cur = getCursor();
        labelColumn = cur.getColumnIndexOrThrow(params.labelColumn);
        checkedColumn = cur.getColumnIndexOrThrow(params.checkedColumn);
    }

    @Override
    public final void bindView(View view, Context context, Cursor cursor)
    {
        ((CheckedTextView)view.findViewById(android.R.id.text1)).setText(cursor.getString(this.labelColumn));
        // An item counts as checked only when the column holds 1, so a stored 0 or 2 both leave it
        // unchecked.
        listView.setItemChecked(cursor.getPosition(), 1 == cursor.getInt(this.checkedColumn));
    }

    @Override
    public final View newView(Context context, Cursor cursor, ViewGroup parent)
    {
        return owner.inflater.inflate(layoutId, parent, false);
    }
}
