/*
 * Reusable settings row configured from XML attributes. The itemType attribute picks which of the
 * arrow, switch and value-text views show. The itemProperty attribute names a property of the
 * injected settings object. Values are read and written by calling propertyAccessor.invoke with a
 * name built from "get" or "set" plus that property. refreshValue copies the stored value into the
 * row. onClick either flips a switch property or opens a single-choice dialog whose choice is
 * handled by SpinnerChoiceListener.
 */
package com.proj.sun.activity.setting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.proj.sun.app.SunApp;
import com.proj.sun.utils.CertificateInflater;
import com.proj.sun.view.cusdlg.CustomAlertDialog;
import com.rlk.phoenix.R;
import com.skin.manager.SkinManager;

public class SettingItemView extends LinearLayout implements View.OnClickListener {
    /**
     * These are the values of the itemType XML attribute; 1 (plain) is used when the attribute is
     * absent.
     */
    private static final int ITEM_PLAIN = 1;
    private static final int ITEM_NAVI = 2;
    private static final int ITEM_SWITCH = 3;
    private static final int ITEM_SPINNER = 4;
    private static final int ITEM_CENTER = 5;

    @Bind(R.id.header_title)
    TextView titleView;
    @Bind(R.id.header_summary)
    TextView descView;
    @Bind(R.id.setting_more_icon)
    ImageView moreView;
    @Bind(R.id.header_switch)
    CheckBox checkView;
    @Bind(R.id.setting_more_text)
    TextView spinnerTextView;
    @Bind(R.id.set_item_split)
    View splitView;

    private int itemType;
    private String title;
    private String summary;
    /**
     * entries holds the labels for a spinner row, indexed by the stored integer value.
     */
    private CharSequence[] entries;
    /**
     * selectedIndex holds the value last read by refreshValue and becomes the checked item when
     * the dialog opens.
     */
    private int selectedIndex;

    String propertyName;
    AppSettings reflector;
    CertificateInflater propertyAccessor;

    /**
     * This constructor skips init, so no layout, attributes or bindings are set up.
     */
    public SettingItemView(Context context) {
        super(context);
    }

    public SettingItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }


    public SettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        try {
            // Injection must come before building the accessor so that reflector is set; an
            // injection failure is only logged.
            SunApp.getAppComponent().inject(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        propertyAccessor = new CertificateInflater(reflector);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as the root attaches the row layout to this view, which
        // ButterKnife.bind then searches.
        View root = inflater.inflate(R.layout.setting_item_layout, this);
        try {
            SkinManager.getInstance().applySkin(root);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        ButterKnife.bind(this);

        // attribute indices: type, title, summary, property, entries, split line
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SettingItemView);
        itemType = a.getInt(R.styleable.SettingItemView_itemType, ITEM_PLAIN);
        title = a.getString(R.styleable.SettingItemView_itemTitle);
        summary = a.getString(R.styleable.SettingItemView_itemSummary);
        propertyName = a.getString(R.styleable.SettingItemView_itemProperty);
        entries = a.getTextArray(R.styleable.SettingItemView_itemEntries);
        // The split line shows by default when the attribute is absent.
        boolean last = a.getBoolean(R.styleable.SettingItemView_itemSplit, true);
        a.recycle();

        // An itemType that matches no case leaves the accessory views as the layout defines them.
        switch (itemType) {
            case ITEM_PLAIN: {
                moreView.setVisibility(View.GONE);
                checkView.setVisibility(View.GONE);
                spinnerTextView.setVisibility(View.GONE);
                break;
            }
            case ITEM_NAVI:
                moreView.setVisibility(View.VISIBLE);
                checkView.setVisibility(View.GONE);
                spinnerTextView.setVisibility(View.GONE);
                break;
            case ITEM_SWITCH:
                moreView.setVisibility(View.GONE);
                checkView.setVisibility(View.VISIBLE);
                spinnerTextView.setVisibility(View.GONE);
                break;
            case ITEM_SPINNER:
                moreView.setVisibility(View.VISIBLE);
                checkView.setVisibility(View.GONE);
                spinnerTextView.setVisibility(View.VISIBLE);
                break;
            case ITEM_CENTER:
                moreView.setVisibility(View.GONE);
                checkView.setVisibility(View.GONE);
                spinnerTextView.setVisibility(View.GONE);

                // The centered type requires the title's parent in the row layout to be a
                // RelativeLayout; otherwise this cast throws.
                RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
                rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                titleView.setLayoutParams(rlp);
                break;
        }

        titleView.setText(title);
        setDescription(summary);
        splitView.setVisibility(last ? VISIBLE : GONE);
        // This runs after itemType, propertyName and entries are read, because refreshValue
        // depends on all three.
        refreshValue();

        setOnClickListener(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * A null or empty description hides the summary line instead of showing blank text.
     */
    public final void setDescription(String description) {
        if(TextUtils.isEmpty(description)) {
            descView.setVisibility(GONE);
        } else {
            descView.setText(description);
            descView.setVisibility(VISIBLE);
        }
    }

    /**
     * Only switch and spinner rows hold a value; for other types, and when propertyName is null,
     * nothing changes.
     */
    public final void refreshValue() {
        switch (itemType) {
            case ITEM_SWITCH:
                if(propertyName != null) {
                    try {
                        boolean value = (Boolean) propertyAccessor.invoke("get" + propertyName);
                        checkView.setChecked(value);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case ITEM_SPINNER:
                if(propertyName != null) {
                    try {
                        int value = (Integer) propertyAccessor.invoke("get" + propertyName);
                        // The stored integer is an index into entries. For example, a value of 2
                        // with entries {Small, Medium, Large} shows Large and sets selectedIndex
                        // to 2. An out-of-range index, null entries or a null result throws, which
                        // is caught and logged, leaving the text and selectedIndex as they were.
                        spinnerTextView.setText(entries[value]);
                        selectedIndex = value;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (itemType) {
            case ITEM_SWITCH:
                if(propertyName != null) {
                    try {
                        boolean value = checkView.isChecked();
                        // The method name carries its parameter type after a comma; for a property
                        // X it is "setX,boolean". The negated checkbox state is written, and
                        // refreshValue then reads it back so the checkbox matches what was stored.
                        propertyAccessor.invoke("set" + propertyName + ",boolean", !value);
                        refreshValue();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case ITEM_SPINNER:
                AlertDialog.Builder builder = CustomAlertDialog.createBuilder(getContext());
                builder.setTitle(title);
                // The dialog opens with the index from the last refreshValue already checked.
                builder.setSingleChoiceItems(entries, selectedIndex, new SpinnerChoiceListener(this));
                builder.setNegativeButton(R.string.setting_cancel, null);
                builder.show();
                break;
        }
    }
}
