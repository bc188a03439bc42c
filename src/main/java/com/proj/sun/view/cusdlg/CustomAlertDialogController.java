/*
 * Holds the content of a custom alert dialog and builds its window layout. AlertParams.apply and
 * the dialog's setters fill the fields first. installContent, run from the dialog's onCreate,
 * inflates custom_alert_dialog and shows or hides the message, list, buttons, title and custom
 * view. It then picks skin backgrounds for the visible panels and applies the skin. Button clicks
 * go through one ButtonClickListener, which sends the Message that setButton stored for that
 * button to the handler created in the constructor.
 */
package com.proj.sun.view.cusdlg;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.skin.manager.SkinManager;
import com.proj.sun.view.fullscreen.FullscreenPrefs;
import com.rlk.phoenix.R;

public final class CustomAlertDialogController {

    protected final Context context;
    /**
     * Passed to the ButtonHandler and carried in the message the click listener posts after each
     * button click.
     */
    final DialogInterface dialogInterface;
    private Window window = null;

    private CharSequence title;
    private CharSequence message;
    private View customTitleView;

    private View customView;
    private boolean viewSpacingSpecified = false;
    private int paddingLeft, paddingTop, paddingRight, paddingBottom;

    private CharSequence positiveButtonText;
    Message positiveButtonMessage;

    private CharSequence negativeButtonText;
    Message negativeButtonMessage;

    private CharSequence neutralButtonText;
    Message neutralButtonMessage;

    private ScrollView scrollView;
    ListView listView;
    ListAdapter adapter;
    /**
     * -1 leaves no row checked; applyBackgrounds checks and scrolls to any index of 0 or more.
     */
    int checkedItem = -1;
    private boolean showTitle = true;

    private TextView titleView;
    private TextView messageView;
    private View titleDivider;
    Button positiveButton;
    Button negativeButton;
    Button neutralButton;
    /**
     * Created in the constructor, so setButton can build messages before installContent runs.
     */
    Handler handler;

    /**
     * One listener is shared by all three buttons; it tells them apart by comparing the clicked
     * view with the button fields.
     */
    View.OnClickListener buttonClickListener = new ButtonClickListener(this);

    public CustomAlertDialogController(Context context, DialogInterface di, Window w) {
        this.context = context;
        this.dialogInterface = di;
        this.window = w;
        // Follows the app's full-screen preference and sets FLAG_FULLSCREEN when it is on.
        // Otherwise FLAG_FULLSCREEN is the mask and FLAG_FORCE_NOT_FULLSCREEN lies outside it, so
        // only the full-screen bit is cleared.
        if(this.window != null && FullscreenPrefs.getInstance(this.context).isFull()) {
            this.window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            this.window.setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        handler = new ButtonHandler(di);
    }

    /**
     * Searches depth-first, visiting children from the last one backwards. It returns true as soon
     * as any view in the tree reports itself a text editor, such as an EditText nested inside a
     * layout.
     */
    private boolean containsTextEditor(View view) {
        if (view.onCheckIsTextEditor())
            return true;

        if (view instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) view;
            for (int i = parent.getChildCount() - 1; i >= 0; i--)
                if (containsTextEditor(parent.getChildAt(i)))
                    return true;
        }

        return false;
    }

    public final void installContent() {
        // The no-title feature must be requested before setContentView; the platform throws
        // otherwise.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        // When the custom view has no editor, FLAG_ALT_FOCUSABLE_IM inverts the window's
        // input-method focusability so the window does not take the soft keyboard.
        if (customView == null || !containsTextEditor(customView))
            window.setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setContentView(R.layout.custom_alert_dialog);

        /* The parent layout */
        LinearLayout body = (LinearLayout) window.findViewById(R.id.contentPanel);
        scrollView = (ScrollView) window.findViewById(R.id.scrollView);
        scrollView.setFocusable(false);

        /* Display the message */
        messageView = (TextView) window
                .findViewById(R.id.message);
        // With no message, the scroll view loses its text. A list then replaces the whole scroll
        // view and the body gets weight 1, so the list fills the remaining space; without a list
        // the body is hidden.
        if (messageView != null) {
            if (message != null) {
                messageView.setText(message);
            } else {
                messageView.setVisibility(View.GONE);
                scrollView.removeView(messageView);

                if (listView != null) {
                    body.removeView(window.findViewById(R.id.scrollView));
                    body.addView(listView, new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
                    body.setLayoutParams(new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            0, 1.0f));
                } else {
                    body.setVisibility(View.GONE);
                }
            }
        }

        /* Set up the button panel; bits 1, 2 and 4 mark the positive, negative and neutral button */
        positiveButton = (Button) window.findViewById(R.id.button1);
        positiveButton.setOnClickListener(buttonClickListener);
        // TextUtils.isEmpty treats null and an empty string alike, so a button with empty text is
        // hidden even though apply registered it.
        boolean hasButton1 = !TextUtils.isEmpty(positiveButtonText);
        int whichButtons = 0;
        if (hasButton1) {
            positiveButton.setText(positiveButtonText);
            positiveButton.setVisibility(View.VISIBLE);
            whichButtons = whichButtons | 1;
        } else {
            positiveButton.setVisibility(View.GONE);
        }

        negativeButton = (Button) window.findViewById(R.id.button2);
        negativeButton.setOnClickListener(buttonClickListener);
        boolean hasButton2 = !TextUtils.isEmpty(negativeButtonText);
        if (hasButton2) {
            negativeButton.setText(negativeButtonText);
            negativeButton.setVisibility(View.VISIBLE);
            whichButtons = whichButtons | 2;
        } else {
            negativeButton.setVisibility(View.GONE);
        }

        neutralButton = (Button) window.findViewById(R.id.button3);
        neutralButton.setOnClickListener(buttonClickListener);
        boolean hasButton3 = !TextUtils.isEmpty(neutralButtonText);

        if (hasButton3) {
            neutralButton.setText(neutralButtonText);
            neutralButton.setVisibility(View.VISIBLE);
            whichButtons = whichButtons | 4;
        } else {
            neutralButton.setVisibility(View.GONE);
        }

        // Only a lone button is centered. Positive alone gives 1 and is centered, while positive
        // plus negative gives 3 and keeps the default layout.
        if (whichButtons == 1) {
            CustomAlertDialogController.centerButton(positiveButton);
        } else if (whichButtons == 2) {
            CustomAlertDialogController.centerButton(negativeButton);
        } else if (whichButtons == 4) {
            CustomAlertDialogController.centerButton(neutralButton);
        }

        boolean showButtonPanel = whichButtons != 0;
        LinearLayout topPanel = (LinearLayout) window.findViewById(R.id.topPanel);

        // A custom title replaces the title template. Otherwise a non-empty text title goes into
        // alertTitle; with an empty title, titleView stays null and later setTitle calls change
        // nothing on screen.
        if (customTitleView != null) {
            /* Add the custom title view directly to the topPanel layout */
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            topPanel.addView(customTitleView, lp);

            /* Hide the title template */
            View titleTemplate = window.findViewById(R.id.title_template);
            titleTemplate.setVisibility(View.GONE);

        } else {
            final boolean hasTextTitle = !TextUtils.isEmpty(title);

            if (hasTextTitle) {
                /* Display the title if a title is supplied */
                titleView = (TextView) window.findViewById(R.id.alertTitle);
                titleView.setText(title);
            }
        }

        /* Hiding the Button Panel if no button */
        View buttonPanel = window.findViewById(R.id.buttonPanel);
        if (!showButtonPanel) {
            buttonPanel.setVisibility(View.GONE);
        }

        /* Add the frame for the custom view */
        FrameLayout customPanel = null;
        // The custom view fills the custom frame. With a list also present, the custom panel's
        // weight drops to 0 so the list gets the spare height.
        if (customView != null) {
            customPanel = (FrameLayout) window.findViewById(R.id.customPanel);
            FrameLayout custom = (FrameLayout) window.findViewById(R.id.custom);
            custom.addView(customView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            if (viewSpacingSpecified) {
                custom.setPadding(paddingLeft, paddingTop, paddingRight,
                        paddingBottom);
            }
            if (listView != null) {
                ((LinearLayout.LayoutParams) customPanel.getLayoutParams()).weight = 0;
            }
        } else {
            window.findViewById(R.id.customPanel).setVisibility(View.GONE);
        }

        if (message != null || customView != null) {
            window.findViewById(R.id.titleDivider).setVisibility(View.VISIBLE);
        }

        // The divider is kept in a field and made visible in every case.
        titleDivider = window.findViewById(R.id.titleDivider);
        titleDivider.setVisibility(View.VISIBLE);

        // showButtonPanel selects the background names, and passing true for the title flag always
        // puts topPanel at the head of the background chain.
        this.applyBackgrounds(topPanel, body, customPanel, showButtonPanel,
                true, buttonPanel);

        // 应用换肤
        SkinManager.getInstance().applySkin(window.findViewById(R.id.parentPanel));
    }

    /**
     * Before installContent, titleView is null, so only the field changes and installContent shows
     * the title later.
     */
    public final void setTitle(CharSequence title) {
        this.title = title;

        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public final void setCustomTitle(View customTitleView) {
        this.customTitleView = customTitleView;
    }

    public final void setMessage(CharSequence message) {
        this.message = message;

        if (messageView != null) {
            messageView.setText(message);
        }
    }

    public final void setView(View view) {
        customView = view;
        viewSpacingSpecified = false;
    }

    public final void setViewWithSpacing(View view, int viewPaddingLeft,
                                         int viewPaddingTop, int viewPaddingRight, int viewPaddingBottom) {
        customView = view;
        viewSpacingSpecified = true;
        paddingLeft = viewPaddingLeft;
        paddingTop = viewPaddingTop;
        paddingRight = viewPaddingRight;
        paddingBottom = viewPaddingBottom;
    }

    /**
     * Sets a click listener or a message to be sent when the button is clicked.
     * You only need to pass one of {@code listener} or {@code msg}.
     *
     * @param whichButton Which button, can be one of
     *                    {@link CustomAlertDialog#BUTTON_POSITIVE},
     *                    {@link CustomAlertDialog#BUTTON_NEGATIVE}, or
     *                    {@link CustomAlertDialog#BUTTON_NEUTRAL}
     * @param text        The text to display in positive button.
     * @param listener    The
     *                    {@link CustomAlertDialog.OnClickListener} to use.
     * @param msg         The {@link Message} to be sent when clicked.
     */
    public final void setButton(int whichButton, CharSequence text,
                                DialogInterface.OnClickListener listener, Message msg) {

        // A listener becomes a handler message whose what is the button constant and whose obj is
        // the listener. An explicit msg wins, and when both are null the button has no message.
        if (msg == null && listener != null) {
            msg = handler.obtainMessage(whichButton, listener);
        }

        switch (whichButton) {
            case DialogInterface.BUTTON_POSITIVE:
                positiveButtonText = text;
                positiveButtonMessage = msg;
                break;

            case DialogInterface.BUTTON_NEGATIVE:
                negativeButtonText = text;
                negativeButtonMessage = msg;
                break;

            case DialogInterface.BUTTON_NEUTRAL:
                neutralButtonText = text;
                neutralButtonMessage = msg;
                break;

            // Any value other than the three DialogInterface button constants is rejected.
            default:
                throw new IllegalArgumentException("Button does not exist");
        }
    }

    public final ListView getListView() {
        return listView;
    }

    /**
     * Returns null before installContent has looked the buttons up, and for unknown constants.
     */
    public final Button getButton(int whichButton) {
        switch (whichButton) {
            case DialogInterface.BUTTON_POSITIVE:
                return positiveButton;

            case DialogInterface.BUTTON_NEGATIVE:
                return negativeButton;

            case DialogInterface.BUTTON_NEUTRAL:
                return neutralButton;

            default:
                return null;
        }
    }

    /**
     * Lets key events such as arrow keys scroll the message. Before installContent it returns
     * false, so the dialog falls back to its default key handling.
     */
    public final boolean onKeyDown(KeyEvent event) {
        return scrollView != null && scrollView.executeKeyEvent(event);
    }

    public final boolean onKeyUp(KeyEvent event) {
        return scrollView != null && scrollView.executeKeyEvent(event);
    }

    /**
     * The cast requires the button's layout params to be LinearLayout params, that is, its parent
     * must be a LinearLayout.
     */
    private static void centerButton(Button button) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) button
                .getLayoutParams();
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.weight = 0.5f;
        button.setLayoutParams(params);
    }

    /**
     * ListView subclass used as the root of the list layout; apply copies
     * AlertParams.recycleOnMeasure into its flag.
     */
    public static class RecycleListView extends ListView {
        boolean recycleOnMeasure = true;

        public RecycleListView(Context context) {
            super(context);
        }

        public RecycleListView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public RecycleListView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
        }
    }

    /**
     * whichButtons is true when the button panel shows. Without buttons, midBgName and lastBgName
     * switch to the no-button variants.
     */
    private void applyBackgrounds(LinearLayout topPanel, LinearLayout body, View customPanel,
                                  boolean whichButtons, boolean title, View buttonPanel) {
        String midBgName = "skin_dialog_mid_bg";
        String lastBgName = "skin_dialog_bottom";

        if (!whichButtons) {
            midBgName = "skin_dialog_bottompancel_nobt";
            lastBgName = "skin_dialog_mid_bg";
        }

        final View[] views = new View[4];
        int viewIdx = 0;

        if (title) {
            views[viewIdx++] = topPanel;
        }

        // The body slot stays null when the body is hidden, and the loop skips it.
        views[viewIdx++] = body.getVisibility() == View.GONE ? null : body;

        if (customPanel != null) {
            views[viewIdx++] = customPanel;
        }
        if (whichButtons) {
            views[viewIdx] = buttonPanel;
        }

        // The first visible panel gets the top background, the following ones the
        // middle background, and the last one the bottom background
        boolean useTop = false;
        boolean setView = false;
        View last = null;
        // Each visible panel gets its background when the next visible one is found: the first
        // gets the top background and later ones midBgName, and the final panel gets lastBgName
        // after the loop. With title, body and buttons, topPanel gets skin_dialog_toppancel_bg,
        // body gets skin_dialog_mid_bg and buttonPanel gets skin_dialog_bottom. A lone panel gets
        // only lastBgName.
        for (int i = 0; i < views.length; i++) {
            View view = views[i];
            if (view == null) {
                continue;
            }
            if (last != null) {
                if (!setView) {
                    last.setBackgroundDrawable(useTop
                            ? SkinManager.getInstance().getSkinResources().getDrawable("skin_dialog_toppancel_bg")
                            : SkinManager.getInstance().getSkinResources().getDrawable("skin_dialog_mid_bg"));
                } else {
                    last.setBackgroundDrawable(useTop
                            ? SkinManager.getInstance().getSkinResources().getDrawable(midBgName)
                            : SkinManager.getInstance().getSkinResources().getDrawable("skin_dialog_mid_bg"));
                }
                setView = true;
            }
            useTop = true;
            last = view;
        }

        if (last != null) {
            last.setBackgroundDrawable(useTop
                    ? SkinManager.getInstance().getSkinResources().getDrawable(lastBgName)
                    : SkinManager.getInstance().getSkinResources().getDrawable("skin_dialog_toppancel_bg"));
        }

        // The adapter is attached only here, after layout, and the preset item is then checked and
        // scrolled into view.
        if (listView != null && adapter != null) {
            listView.setAdapter(adapter);
            if (checkedItem >= 0) {
                listView.setItemChecked(checkedItem, true);
                listView.setSelection(checkedItem);
            }
        }
    }
}
