package com.proj.sun.activity.setting;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.proj.sun.activity.BaseActivity;
import com.rlk.phoenix.R;

/**
 * Class: the about screen, started by SettingActivity; its entry opens the about page in the
 * current tab.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.about_page)
    public void onAbout(View view) {
        new AboutFeedbackClickListener(this).onClick(view);
    }

    @OnClick(R.id.title_back_layout)
    public void onBack(View view) {
        finish();
    }
}
