/*
 * URL bar text field that works with its owning UrlInputView, which setOwner supplies. Focus,
 * long-press and back-key handling dereference owner, so setOwner must run before them. setUrl
 * fills the text, stripping the scheme from page URLs and keeping an original/display prefix pair
 * that cut and copy use to put the full prefix back on the clipboard. Touches pass through the
 * gesture detector the owner installs, recording the down position the long-press menu uses. The
 * suppressNextText flag is set by the focus and paste paths and consumed by the next non-null
 * setText.
 */
package com.proj.sun.view.toolbar;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import com.proj.sun.ui.Tab;
import com.proj.sun.view.toolbar.widget.NoScrollEditText;
import com.rlk.phoenix.R;

import java.net.MalformedURLException;
import java.net.URL;

public class UrlInputView$UrlEditText extends NoScrollEditText {
    /**
     * Raw screen coordinates of the last ACTION_DOWN, passed to owner.showUrlMenu so the menu
     * opens where the press began.
     */
    private int downX;
    private int downY;
    UrlInputView owner;
    boolean focusRequested = false;
    /**
     * Mirrors focus as reported to onFocusChanged; onTouchEvent reads it to spot a touch that
     * starts on an unfocused field.
     */
    private boolean hasFocusFlag;
    int lastOrientation = 0;
    /**
     * True only while handleTouch runs for a touch that arrived without focus; isEnabled reads it.
     */
    private boolean touchUnfocused;

    /**
     * One wrapper is shared by every input connection; onCreateInputConnection retargets it, so it
     * starts with a null target.
     */
    InputConnectionWrapper inputConnectionWrapper = new UrlInputConnection(this, null, true);

    int cursorMark = 0;

    /**
     * Prefix pair from setUrl: originalPrefix is the shown text up to the end of the host,
     * displayPrefix the same span of the full URL; both are null when no substitution applies.
     */
    private String originalPrefix, displayPrefix;

    boolean suppressNextText = false;

    String lastText = "";
    // text length before the current change, read by UrlTextWatcher to cap the input
    int lengthBeforeChange;

    TextWatcher textWatcher;
    GestureDetector gestureDetector;

    public UrlInputView$UrlEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Cuts term at the first '/' at or after the first occurrence of truncate, e.g.
     * "example.com/a" with "example.com" gives "example.com"; without truncate, or with no later
     * '/', term comes back whole.
     */
    private static String truncatePathAt(String term, String truncate) {
        int loc = term.indexOf(truncate);
        if (loc >= 0) {
            loc = term.indexOf('/', loc);
            if (loc > 0) {
                term = term.substring(0, loc);
            }
        }
        return term;
    }

    @Override
    public boolean isEnabled() {
        // While a touch that began without focus is handled on a non-empty field, isEnabled()
        // reports false; an empty field stays enabled.
        String urlBarText = super.getText().toString();
        if (!urlBarText.equals("") && touchUnfocused) {
            return false;
        }
        return super.isEnabled();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        hasFocusFlag = focused;
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }

    @Override
    public boolean onTouchEvent(MotionEvent evt) {
        if (!hasFocusFlag) {
            touchUnfocused = true;
        }
        boolean retVal = handleTouch(evt);
        touchUnfocused = false;
        return retVal;
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // An open url menu is dismissed before the view state is saved.
        if (null != owner) {
            owner.dismissContextMenu();
        }
        return super.onSaveInstanceState();
    }

    /**
     * Runs the inherited long-click behavior, skipping the override below that opens the url menu;
     * the menu's select entry uses it.
     */
    final void longPress() {
        super.performLongClick();
    }

    @Override
    public View focusSearch(int direction) {
        View searched = null;
        try {
            // Backward focus leaves the bar for the current web view; any exception, such as from
            // a null owner, is printed and null is returned.
            if (direction == View.FOCUS_BACKWARD
                    && owner.host.getCurrentWebView() != null) {
                searched = (View) owner.host.getCurrentWebView();
            } else {
                searched = super.focusSearch(direction);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return searched;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Back is tracked from its first down event and consumed. On a tracked, uncanceled up it
        // either lets the controller close its keyboard popup, or else ends autocomplete, drops a
        // pending clear and focuses the web view. Repeated downs and untracked or canceled ups get
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (event.getAction() == KeyEvent.ACTION_DOWN &&
                    event.getRepeatCount() == 0) {
                KeyEvent.DispatcherState state = getKeyDispatcherState();
                state.startTracking(event, this);
                return true;
            } else if (event.getAction() == KeyEvent.ACTION_UP) {
                KeyEvent.DispatcherState state = getKeyDispatcherState();
                state.handleUpEvent(event);
                if (event.isTracking() && !event.isCanceled()) {
                    if (!owner.controller.hideKeyboardForPopup()) {
                        // stop autocomplete
                        owner.controller.resetAutocomplete();
                        if (owner.pendingClear) {
                            owner.pendingClear = false;
                        }

                        if (null != owner.getCurrentWebView()) {
                            owner.getCurrentWebView().requestFocus();
                        }
                    }
                    return true;
                }
            }
        }
        return super.onKeyPreIme(keyCode, event);
    }

    private boolean handleTouch(MotionEvent evt) {
        try {
            // Until the owner's initViews installs a gesture detector, touches get plain EditText
            // handling.
            if (gestureDetector == null) {
                return super.onTouchEvent(evt);
            }
            gestureDetector.onTouchEvent(evt);

            if (evt.getAction() == MotionEvent.ACTION_UP) {
                if (!isFocusableInTouchMode()) {
                    setFocusableInTouchMode(true);
                }

                // While the url menu is open the release is consumed, so it does not also act on
                // the text.
                if (null != owner && null != owner.contextMenu &&
                        owner.contextMenu.window.isShowing()) {
                    return true;
                }

            }
            if (evt.getAction() == MotionEvent.ACTION_DOWN) {
                // Stored for performLongClick, which opens the menu at this point.
                downX = (int) evt.getRawX();
                downY = (int) evt.getRawY();

                if (null != owner && null != owner.host) {
                    ToolbarBase m = owner.host;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return super.onTouchEvent(evt);
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        // Before taking focus the bar gets the current tab's URL, or empty text on the home page,
        // and is fully selected so typing replaces it. Without a tab focus is refused; an already
        // focused bar returns true without redoing this.
        if (!hasFocus()) {
            Tab tab = owner.getCurrentTab();
            if (tab == null) {
                return false;
            }

            String home = "";

            if (!tab.isHomePage()) {
                home = tab.getUrl();
            }

            if (!getText().toString().equals(home)) {
                suppressNextText = true;
                focusRequested = true;
                // A non-empty URL goes through the scheme-stripping path; the empty home text is
                // set as is.
                setUrl(home, !home.equals("") ? true : false);
            }

            selectAll();

            return super.requestFocus(direction, previouslyFocusedRect);
        } else {
            return true;
        }
    }

    final void setOwner(UrlInputView v) {
        owner = v;
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        if (displayPrefix != null && originalPrefix != null) {
            int selectionStart = getSelectionStart();
            int selectionEnd = getSelectionEnd();
            String text = getText().toString();
            // The selected text is captured before super runs, since a cut removes it from the
            // field.
            if (selectionStart == 0) {
                text = text.substring(0, selectionEnd);
            }
            boolean result = super.onTextContextMenuItem(id);
            // Special handling of cut/copy from the title bar. If the domain is substituted
            // already, we change the original domain back before we copy.
            if (selectionStart == 0 && (id == android.R.id.cut || id == android.R.id.copy)) {
                if (text.startsWith(originalPrefix)) {
                    text = displayPrefix + text.substring(originalPrefix.length());
                }
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService
                        (Context.CLIPBOARD_SERVICE);
                ClipData clipboardData = ClipData.newPlainText(null, text);
                clipboard.setPrimaryClip(clipboardData);
            }
            return result;
        }
        return super.onTextContextMenuItem(id);
    }

    @Override
    public boolean performLongClick() {
        // Only a focused field opens the url menu, at the last down position; unfocused long
        // presses are consumed with no action.
        if (isFocused()) {
            return owner.showUrlMenu(length() > 0, downX, downY);
        }
        return true;
    }

    public final boolean setUrl(String url, boolean originalUrl) {
        String urlBarText;
        if (originalUrl) {
            String normalizedUrl = UrlInputView.stripScheme(url, false);
            try {
                URL parsedUrl = new URL(url);
                originalPrefix = truncatePathAt(normalizedUrl, parsedUrl.getHost());
                displayPrefix = truncatePathAt(url, parsedUrl.getHost());
                urlBarText = normalizedUrl;
            } catch (MalformedURLException e) {
                // not a parsable URL: show the stripped text without prefix replacement
                originalPrefix = null;
                displayPrefix = null;
                urlBarText = normalizedUrl;
            }
        } else {
            displayPrefix = null;
            originalPrefix = null;
            urlBarText = url;
        }

        Editable oldUrl = getEditableText();

        setText(urlBarText);

        // set cursor to end of host, if we aren't editing
        if (!isFocused()) {
            Editable text = getText();
            if (text != null && text.length() > 0) {
                String textString = text.toString();
                try {
                    URL fullUrl = new URL(textString);
                    String host = fullUrl.getHost();

                    if (host != null && !host.isEmpty()) {
                        setSelection(textString.indexOf(host) + host.length());
                    }
                } catch (MalformedURLException ex) {
                    // not a URL, leave the cursor where it is
                }
            }
        }
        return !TextUtils.equals(oldUrl, getEditableText());
    }

    final void appendText(String baseUrl, String aggregableText) {
        // The suffix is appended with owner.ignoreChanges raised and then selected: base "exa"
        // plus "mple.com" selects 3 to 11, so further typing replaces the suggestion. Nothing is
        // appended when the text already equals base plus suffix.
        owner.appendStart = baseUrl.length();
        if (!TextUtils.equals(getText(), baseUrl + aggregableText)) {
            owner.ignoreChanges = true;
            append(aggregableText);
            setSelection(owner.appendStart, getText().length());
            owner.ignoreChanges = false;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int newOrientation = getResources().getConfiguration().orientation;
        // The flag is copied now so the FocusRestoreTask posted 200 ms later sees its value at
        // measure time. Because lastOrientation starts at 0, the first measure also posts a task.
        final boolean suppressNextText = this.suppressNextText;
        if (newOrientation != lastOrientation) {
            lastOrientation = newOrientation;
            postDelayed(new FocusRestoreTask(this, suppressNextText), 200);
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (text == null) {
            return;
        }

        // Null text was ignored above; lastText keeps the text as passed, before the error-title
        // substitution.
        lastText = text.toString();

        if (null != owner && text.toString().equals(owner.getContext().getString(R.string.error_title))) {
            text = owner.getContext().getString(R.string.net_error_title);
        }

        if (!suppressNextText && text.length() > 0) {
            Resources resources = getResources();
            int iconWidth = resources.getDimensionPixelOffset(R.dimen.location_bar_icon_width);
            int totalWidth = owner.getMeasuredWidth();
        }

        // Any non-null setText consumes a pending suppressNextText.
        if (suppressNextText) {
            suppressNextText = false;
        }

        // if text is same with originalText, do not change.
        if (!TextUtils.equals(getEditableText(), text)) {
            super.setText(text, type);
        }
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection conn = super.onCreateInputConnection(outAttrs);

        // With no connection from the default editor none is returned; otherwise the shared
        // wrapper is pointed at it and returned in its place.
        if (conn == null) {
            return null;
        }

        inputConnectionWrapper.setTarget(conn);

        return inputConnectionWrapper;
    }
}
