/*
 * Activity that hosts a BookmarkHistoryFragment under a title bar whose back button finishes the
 * activity. onCreate registers with the event bus, adds the fragment only on a fresh start and
 * looks up the existing one after recreation. setTitleForTab switches the title between bookmarks
 * and history, and onBackPressed lets the fragment stop the activity from closing.
 */
package com.proj.sun.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.proj.sun.bkhis.BookmarkHistoryFragment;
import com.proj.sun.utils.EventBusHelper;
import com.rlk.phoenix.R;

/**
 * 书签历史组件的Activity
 */
public class BHActivity extends BaseActivity
{

    TextView              titleView;
    BookmarkHistoryFragment historyFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);


        EventBusHelper.getInstance().register(this);

        setContentView(R.layout.activity_bookmark);
         titleView = (TextView) findViewById(R.id.titlebar_title);
        titleView.setText(R.string.tab_bookmarks);
        LinearLayout backButton = (LinearLayout) findViewById(R.id.title_back_layout);
        backButton.setOnClickListener(new BackButtonListener(this));


        /**
         * 添加内容Fragment
         */
        if (savedInstanceState == null) {
            // On recreation the fragment manager has already restored the fragment, so adding it
            // again would stack a second copy; the else branch finds it in root_frag instead.
            historyFragment = new BookmarkHistoryFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.root_frag,historyFragment).commit();
        } else {
            historyFragment = (BookmarkHistoryFragment) getSupportFragmentManager().findFragmentById(R.id.root_frag);
        }


    }


    /**
     * 根据位置设置标题内容
     * @param position
     */
    public final void setTitleForTab(int position){

        // Positions other than 0 and 1 leave the title unchanged.
        if (position == 0) {

            titleView.setText(R.string.tab_bookmarks);
        } else if (position == 1) {
            titleView.setText(R.string.tab_history);
        }
    }

    @Override
    public void onDestroy() {
        EventBusHelper.unregister();
        super.onDestroy();
    }


    @Override
    public void onBackPressed()
    {
        // super.onBackPressed runs only when checkEmpty returns false; when it returns true the
        // press is consumed here and the activity stays open.
        if (!historyFragment.checkEmpty()) {
            super.onBackPressed();
        }
    }
}
