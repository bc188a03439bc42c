/*
 * One home page grid cell, showing an icon, a shortened title and a delete button inside a
 * wrapper. onFinishInflate looks up these child views, so bind must only run on an inflated
 * instance. bind first resets the icon. For null data it turns the cell into the add placeholder.
 * Otherwise it shows the title and uses the data's bitmap if there is one, or else starts an image
 * load that reports to CellImageListener. The placeholder flag set here is read by CellLayer
 * through isPlaceholder to decide whether the cell may be dragged.
 */
package com.proj.sun.view.hmpage.my.homecellview;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rlk.phoenix.R;

public class CellItemView extends FrameLayout {

    public CellItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CellItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CellItemView(Context context) {
        super(context);
    }

    public ImageView icon;
    public TextView title;
    public ImageView deleteButton;
    public FrameLayout wrapper;
    
    private boolean placeholder;
    private String url;
    private String itemTitle;
    String iconPath;
    
    /**
     * No loading image is set, because bind already puts the default icon in place before any load
     * starts.
     */
    static DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    // Runs the delayed icon task for the given cell after 100 ms.
    static void postIconTask(CellItemView view, CellInfo data) {
        // The no-argument Handler binds to the calling thread's Looper, so this must be called on
        // a thread that has one, such as the main thread.
        new Handler().postDelayed(new IconLoadTask(view, data), 100L);
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        title = (TextView) this.findViewById(R.id.item_title);
        icon = (ImageView) this.findViewById(R.id.item_icon);
        deleteButton = (ImageView) this.findViewById(R.id.item_delete);
        wrapper = (FrameLayout) this.findViewById(R.id.item_wrapper);
    }

    public final void bind(CellInfo data, int position) {
        // Both the icon and iconPath are reset first because the view may be rebound to other
        // data; without this, an earlier icon or path would linger.
        this.icon.setImageResource(R.drawable.default_web_icon);
        this.iconPath = null;
        final int mockInt = 10;
        
        if (data == null) {
            this.icon.setImageResource(R.drawable.homepage2_add);
            this.placeholder = true;
            itemTitle = "";
            deleteButton.setVisibility(View.INVISIBLE);
            this.title.setText("");
            this.iconPath = "";
        } else {
            this.placeholder = false;
            String title = data.title;
            // substring to delimiter
            if (title != null) {
                int len = title.length();
                // The title is cut at its earliest delimiter from this fixed set, and a delimiter
                // at index 0 is skipped. For example, if delimiters appear at index 6 and index 3,
                // len drops to 3 and the label keeps the first 3 characters.
                int[] delims = new int[] { 32, 44, 65292, 45, 95, 124, 58, 65306, 40, 65288};
                for (int i = 0; i < mockInt; i++) {
                    int index = title.indexOf(delims[i]);
                    if (index > 0 && index < len) {
                        len = index;
                    }
                }
                if (len > 0) {
                    title = title.substring(0, len);
                }
            }
            // itemTitle keeps the full title; only the visible label is shortened.
            itemTitle = data.title;
            url = data.url;
            this.title.setText(title);
            this.title.setVisibility(View.VISIBLE);
            
            if (data.img != null) {
                this.icon.setImageBitmap(data.img);
            } else if (data.iconPath != null) {
                // iconPath is set only on this branch, so it stays null when a bitmap is used or
                // when neither a bitmap nor a path is present.
                iconPath = data.iconPath;
                
                ImageLoader.getInstance().loadImage(data.iconPath, displayOptions, new CellImageListener(this, data, position));
            }
        }
    }

    public final boolean isPlaceholder() {
        return placeholder;
    }
    
    public final void setDeleteVisible(boolean paramBoolean) {
        if (paramBoolean) {
            deleteButton.setVisibility(View.VISIBLE);
            if (placeholder) {
            }
        } else {
            // INVISIBLE rather than GONE keeps the button's space in the layout, so the cell does
            // not change size.
            deleteButton.setVisibility(View.INVISIBLE);
        }
    }
}
