/*
 * Builds the link page from LinkPageData. setData inflates a LinkGroupView for each group that has
 * items, binds it, and collects its label card and GroupDataView so that applyTheme can recolour
 * them for day or night. The view stays registered with the default EventBus while attached and
 * reapplies the theme on each NightState event on the main thread. Item clicks from the grids come
 * back to onItemClick, which finds the URL by group id and index and hands it to urlNavigator.
 */
package com.proj.sun.view.hmpage.my.homelinkview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.skin.manager.SkinManager;
import com.proj.sun.event.NightState;
import com.proj.sun.view.hmpage.my.homecellview.DensityUtils;
import com.proj.sun.view.hmpage.my.HomePageManager;
import com.rlk.phoenix.R;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomePageLinkView extends FrameLayout implements OnItemClickListener {

    /**
     * Tracks EventBus registration so that attach and detach never register twice or unregister
     * while not registered.
     */
    private boolean registered = false;

    private int nightTitleColor = 0xffdcdcdc;
    private int nightBackgroundColor = 0xff3c3c3c;
    private int nightHighlightColor = 0xff292929;

    private int dayTitleColor = 0xff000000;
    private int dayBackgroundColor = 0xffffffff;
    private int dayHighlightColor = 0xfff0f0f0;
    private int dayCardColor = 0xfffafafa;
    private int nightCardColor = 0xff333333;

    private int dayTextColor = 0xff222222;
    private int nightTextColor = 0xffdddddd;

    private final ArrayList<GroupDataView> groupViews = new ArrayList<>();
    private ArrayList<FrameLayout> labelLayouts = new ArrayList<>();

    private LinearLayout wrapper;

    public HomePageLinkView(Context context) {
        this(context, null);
    }

    public HomePageLinkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Registers at construction, so theme events arrive before the first attach;
     * onAttachedToWindow registers again only after a detach.
     */
    public HomePageLinkView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        EventBus.getDefault().register(this);
        this.registered = true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!registered) {
            EventBus.getDefault().register(this);
            this.registered = true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (registered) {
            EventBus.getDefault().unregister(this);
            this.registered = false;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // setData adds every group block to this container.
        wrapper = (LinearLayout) findViewById(R.id.hp_link_wrapper);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSkinChanged(NightState state) {
        applyTheme();
    }

    /**
     * Checks night mode for each view; each label card must contain group_label_title and
     * group_label_desc.
     */
    private void applyTheme() {
        for (GroupDataView groupView : groupViews) {
            if (SkinManager.getInstance().isNightMode()) {
                groupView.setColors(nightTitleColor, nightHighlightColor, nightBackgroundColor);
            } else {
                groupView.setColors(dayTitleColor, dayHighlightColor, dayBackgroundColor);
            }
        }

        for (FrameLayout labelLayout : labelLayouts) {
            TextView label = (TextView) labelLayout.findViewById(R.id.group_label_title);
            TextView subTitle = (TextView) labelLayout.findViewById(R.id.group_label_desc);
            if (SkinManager.getInstance().isNightMode()) {
                labelLayout.setBackgroundColor(nightCardColor);
                label.setTextColor(nightTextColor);
                subTitle.setTextColor(nightTextColor);

            } else {
                labelLayout.setBackgroundColor(dayCardColor);
                label.setTextColor(dayTextColor);
                subTitle.setTextColor(dayTextColor);
            }
        }
    }

    private LinkPageData linkData;

    /**
     * Must be set before an item that has a URL is clicked.
     */
    public HomePageManager urlNavigator;

    /**
     * A null argument is ignored; otherwise every group block is rebuilt, and groups with null or
     * empty groupData are skipped.
     */
    public final void setData(LinkPageData data) {
        if (data != null) {
            linkData = data;
            groupViews.clear();
            labelLayouts.clear();
            wrapper.removeAllViews();
            for (LinkGroup group : linkData.data) {
                if (group.groupData != null && group.groupData.size() > 0) {
                    LinkGroupView itemLayout = (LinkGroupView) LayoutInflater.from(getContext()).
                            inflate(R.layout.homepage_linkgroup, null);
                    SkinManager.getInstance().applySkin(itemLayout);
                    itemLayout.bind(group, this);

                    FrameLayout labelLayout = (FrameLayout) itemLayout.findViewById(R.id.group_label);
                    ImageView folderSelector = (ImageView) itemLayout.findViewById(R.id.group_label_icon);
                    if (null != group.groupIconBitmap) {
                        folderSelector.setImageBitmap(group.groupIconBitmap);
                    }
                    labelLayouts.add(labelLayout);
                    GroupDataView groupView = (GroupDataView) itemLayout.findViewById(R.id.group_data);
                    groupViews.add(groupView);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    // Leaves 20 dp between group blocks.
                    params.setMargins(0, 0, 0, DensityUtils.dpToPx(20));
                    itemLayout.setLayoutParams(params);
                    wrapper.addView(itemLayout);
                }
            }
            // Colours the freshly built views at once, without waiting for a NightState event.
            applyTheme();

        }
    }

    /**
     * Uses the first group with a matching id; an index past its list does nothing. The index
     * matches because GroupDataView keeps a prefix of the same list.
     */
    @Override
    public final void onItemClick(int groupId, int index) {
        String url = null;
        for (LinkGroup group : linkData.data) {
            if (group.groupId == groupId) {
                if (index < group.groupData.size()) {
                    url = group.groupData.get(index).itemUrl;
                }
                break;
            }
        }
        if (url != null) {
            urlNavigator.loadUrl(url);
        }
    }

}
