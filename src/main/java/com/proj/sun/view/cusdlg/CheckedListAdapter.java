/*
 * Shows an array of labels in multi-choice rows. As each row is drawn, it is marked checked in the
 * list view when the params' checkedItems flag for that position is set.
 */
package com.proj.sun.view.cusdlg;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.rlk.phoenix.R;

final class CheckedListAdapter extends ArrayAdapter<CharSequence> {

    final AlertParams owner;
    final CustomAlertDialogController.RecycleListView listView;

    CheckedListAdapter(AlertParams params, Context context, int textViewResourceId, int textResource, CharSequence[] allidentifierNames, CustomAlertDialogController.RecycleListView listView)
    {
        super(context, R.layout.custom_alert_select_dialog_multichoice, android.R.id.text1, allidentifierNames);
        owner = params;
        this.listView = listView;

    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // This only ever sets items checked: a false flag or a null array leaves the list's state
        // as it was. A non-null array needs an entry for every position.
        if ((owner.checkedItems != null) && owner.checkedItems[position]) {
            this.listView.setItemChecked(position, true);
        }
        return view;
    }
}
