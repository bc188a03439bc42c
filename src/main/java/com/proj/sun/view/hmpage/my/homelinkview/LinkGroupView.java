/*
 * One group's block: a label card with a title and description above a GroupDataView grid.
 * onFinishInflate looks up the child views and makes the label a toggle that shows or hides the
 * grid. bind uses those views, so it must come after inflation.
 */
package com.proj.sun.view.hmpage.my.homelinkview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rlk.phoenix.R;

public class LinkGroupView extends LinearLayout {

    private ImageView iconView;
    private TextView titleView;
    private TextView descView;
    private ImageView folderView;
    private FrameLayout labelLayout;
    GroupDataView dataView;
    /**
     * Flipped by FolderToggleListener; true means the grid is hidden.
     */
    boolean collapsed = false;

    public LinkGroupView(Context context) {
        this(context, null);
    }

    public LinkGroupView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LinkGroupView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        iconView = (ImageView) findViewById(R.id.group_label_icon);
        titleView = (TextView) findViewById(R.id.group_label_title);
        descView = (TextView) findViewById(R.id.group_label_desc);
        folderView = (ImageView) findViewById(R.id.group_label_folder);

        labelLayout = (FrameLayout) findViewById(R.id.group_label);
        labelLayout.setOnClickListener(new FolderToggleListener(this));

        dataView = (GroupDataView) findViewById(R.id.group_data);
    }



    public final void bind(LinkGroup data, OnItemClickListener itemClickListener) {

        // bind only ever hides the label, for group 1 and for groups with no items.
        if (data.groupId == 1 || (data.groupData == null || data.groupData.size() == 0)) {
            labelLayout.setVisibility(View.GONE);
        }

        titleView.setText(data.groupName);
        descView.setText(data.groupDesc);

        dataView.setData(data.groupId, data.groupData);
        dataView.setListener(itemClickListener);
    }
}
