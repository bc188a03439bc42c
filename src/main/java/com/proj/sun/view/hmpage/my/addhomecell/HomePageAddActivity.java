/*
 * Shows the page for adding suggested cells to the home page. onCreate sets up the title bar and
 * asks the home page data source to fetch the second page, passing the activity in twice. The data
 * source reports back through showCells or showFailed. A non-empty list fills the ListView through
 * AddCellAdapter. A null or empty list, or a failure, opens a dialog whose single button finishes
 * the activity.
 */
package com.proj.sun.view.hmpage.my.addhomecell;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.proj.sun.activity.BaseActivity;
import com.proj.sun.view.cusdlg.CustomAlertDialog;
import com.proj.sun.view.hmpage.my.HomePageManager;
import com.rlk.phoenix.R;

import java.util.List;

public class HomePageAddActivity extends BaseActivity implements HomePageAddView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homepage_addcell_layout);
        
        ((TextView)findViewById(R.id.titlebar_title)).setText(R.string.homepage_add_title);
        ((LinearLayout)findViewById(R.id.title_back_layout)).setOnClickListener(new BackClickListener(this));
        
        HomePageManager hpManager = HomePageManager.getInstance();
        // The activity is passed both as the context and as the HomePageAddView that receives
        // showCells or showFailed.
        hpManager.getDataSource().fetchSecondPage(this, this);
    }

    @Override
    public final void showCells(List<SuggestedCell> list) {
        // Null and an empty list are handled the same way and show the dialog built from
        // add_cell_full_msg.
        if (list == null || list.size() == 0) {
            CustomAlertDialog.createBuilder(this)
                             .setTitle(R.string.homepage_add_title)
                             .setMessage(R.string.add_cell_full_msg)
                             .setPositiveButton(R.string.alert_dialog_button1, new FullDialogListener(this))
                             .show();
        } else {
            ListView lv = (ListView)findViewById(R.id.hp_cell_add_list);
            lv.setDivider(null);
            // Each call installs a new adapter over the given list, replacing any earlier one.
            lv.setAdapter(new AddCellAdapter(this, list));
        }
    }
    
    @Override
    public final void showFailed() {
        CustomAlertDialog.createBuilder(this)
                         .setTitle(R.string.homepage_add_title)
                         .setMessage(R.string.add_cell_failed_msg)
                         .setPositiveButton(R.string.alert_dialog_button1, new FailedDialogListener(this))
                         .show();
    }
}
