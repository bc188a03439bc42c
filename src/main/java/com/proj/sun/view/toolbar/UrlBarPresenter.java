/*
 * Concrete toolbar controller that drives the URL bar's icons, buttons, title text and progress
 * bar from the current tab. The go button loads the typed text, and the action button delegates to
 * onUrlButtonClicked. setSideMode switches between an editing layout and a normal one.
 * updateNavButtons receives the tab's home-editing state from refreshState and setSideMode, and it
 * picks which icons show and what text the bar holds. A go-button click sets a flag that makes the
 * next unfocused updateNavButtons pass skip one security icon update.
 */
package com.proj.sun.view.toolbar;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.proj.sun.ui.OpenSource;
import com.proj.sun.ui.Tab;
import com.rlk.phoenix.R;
import com.skin.manager.SkinManager;

final class UrlBarPresenter extends ToolbarBase {
    final ToolbarView view;
    private View locationIcon;
    private View locationInputIcon;
    private View urlActionButton;
    private ImageButton faviconButton;
    private View qrcodeButton;
    private ImageButton urlActionView;
    private boolean clickedUrlAction = false;
    /**
     * True when the tab is in home editing but not on the home page; it selects updateNavButtons'
     * edit-style branch.
     */
    private boolean urlEditing;

    UrlBarPresenter(ToolbarView toolbarView) {
        super(toolbarView);
        this.view = toolbarView;
        this.locationIcon = this.urlBar.findViewById(R.id.location_bar_icon);
        this.locationInputIcon = this.urlBar.findViewById(R.id.location_bar_input_icon);
        this.urlActionButton = this.urlBar.findViewById(R.id.url_action_button);
        this.faviconButton = (ImageButton) this.urlBar.findViewById(R.id.favicon_button);
        this.qrcodeButton = this.urlBar.findViewById(R.id.qrcode_button);
        this.urlActionView = (ImageButton) toolbarView.findViewById(R.id.url_action_button);
    }

    /**
     * Sets urlBar to null; onClick checks for that, but the other methods here use it unchecked,
     * so they must not run after release.
     */
    public final void release() {
        super.release();
        this.urlBar.release();
        this.urlBar = null;
    }

    public final void onClick(View v) {
        this.clickedUrlAction = false;
        super.onClick(v);
        // The typed text is read before leaving edit state, and it is loaded only when it is
        // non-empty.
        if (this.view.goButton == v) {
            String url = "";
            if (this.urlBar != null && this.urlBar.urlBar != null && this.urlBar.urlBar.getText() != null) {
                url = this.urlBar.urlBar.getText().toString();
            }

            if (this.urlBar != null) {
                this.urlBar.exitUrlEditState();
            }

            // Set even when the text is empty, so the next unfocused button update still skips the
            // security icon.
            this.clickedUrlAction = true;

            if (url != null) {
                boolean empty = url.isEmpty();
                if (!empty && this.urlBar != null) {
                    this.urlBar.loadUrl(url, 1);
                }
            }
        } else if (this.urlActionView == v) {
            this.onUrlButtonClicked();
        }

    }

    /**
     * view.urlFocused is held true during the switch and cleared at the end; the base call
     * notifies the bar controller only on entry.
     */
    protected final void setSideMode(boolean mode) {
        this.view.mirrored = mode;
        super.setSideMode(mode);
        Tab tab = this.getCurrentTab();
        if (tab != null) {
            this.urlEditing = tab.isHomeEditing() && !tab.isHomePage();
        }

        // The action button is hidden in side mode, and the go button takes its role.
        this.urlActionView.setVisibility(mode ? View.INVISIBLE : View.VISIBLE);
        this.view.urlFocused = true;
        int width;
        if (mode) {
            this.urlBar.setBackgroundResource(R.drawable.skin_toolbar_urlbg);
            urlBar.setBackgroundDrawable(SkinManager.getInstance().getSkinResources().getDrawable("skin_toolbar_urlbg"));
            width = this.view.getMeasuredWidth();
            this.view.layoutUrlBar(width, true);
            this.urlBar.requestLayout();

            this.view.goButton.setVisibility(View.VISIBLE);
            this.updateNavButtons(urlEditing);
        } else {
            this.urlBar.setBackgroundDrawable(null);
            this.view.goButton.setVisibility(View.INVISIBLE);
            // layoutLocked stays set from here until the bar has been re-laid out below.
            this.view.layoutLocked = true;
            this.updateNavButtons(urlEditing);
        }

        // Entering side mode swaps actionWidth and urlLeftEdge between the normal toolbar size and
        // the expanded padding and slides the go button to 0. Leaving swaps them back and shifts
        // the button right by the toolbar size.
        if (mode) {
            this.view.actionWidth = this.view.toolbarNormalSize;
            this.view.urlLeftEdge = this.view.urlExpandedPadding;
            this.view.goButton.setTranslationX(0.0F);
        } else {
            this.view.actionWidth = this.view.urlExpandedPadding;
            this.view.urlLeftEdge = this.view.toolbarNormalSize;
            this.view.goButton.setTranslationX((float) this.view.toolbarNormalSize);
        }

        if (!mode) {
            width = this.view.getMeasuredWidth();
            this.view.layoutUrlBar(width, false);
            this.urlBar.requestLayout();
            this.view.layoutLocked = false;
            this.setProgressVisible(true);
        }

        this.view.urlInputView.setFocusState(mode);
        this.view.urlFocused = false;
    }

    /**
     * With showFavicon, the bar takes the edit style: progress is stopped, the input icon shows
     * and the margin uses locationBarLeftPadding; an unfocused field is also cleared and gets the
     * QR button and default favicon. Otherwise the margin uses urlExpandedPadding. A focused field
     * shows icons based on whether its text is empty, and an unfocused one shows progress and the
     * action button and recomputes the bar text from the tab.
     */
    final void updateNavButtons(boolean showFavicon) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.view.urlBar.getLayoutParams();
        if (showFavicon) {
            this.urlBar.stopProgress();
            this.urlBar.resetSecurityState();
            this.locationIcon.setVisibility(View.GONE);
            this.locationInputIcon.setVisibility(View.VISIBLE);
            this.urlActionButton.setVisibility(View.GONE);
            layoutParams.leftMargin = this.view.locationBarLeftPadding;
            if (!this.urlBar.urlBar.hasFocus()) {
                this.qrcodeButton.setVisibility(View.VISIBLE);
                this.urlBar.urlBar.setText("");
                if (Tab.DEFAULT_FAVICON != null) {
                    this.faviconButton.setImageBitmap(Tab.DEFAULT_FAVICON);
                    this.urlBar.currentFavicon = Tab.DEFAULT_FAVICON;
                }
            } else {
                this.qrcodeButton.setVisibility(View.GONE);
            }
        } else {
            Tab tab = this.getCurrentTab();
            if (this.urlBar.currentFavicon == null) {
                this.urlBar.currentFavicon = Tab.DEFAULT_FAVICON;
            }

            this.qrcodeButton.setVisibility(View.GONE);
            if (this.urlBar.urlBar.hasFocus()) {
                this.setProgressVisible(false);
                if (((TextView) this.view.urlBar).getText().length() == 0) {
                    this.locationInputIcon.setVisibility(View.VISIBLE);
                    this.locationIcon.setVisibility(View.INVISIBLE);
                } else {
                    this.locationInputIcon.setVisibility(View.INVISIBLE);
                    this.locationIcon.setVisibility(View.VISIBLE);
                }

                layoutParams.leftMargin = this.view.urlExpandedPadding;
                this.urlActionButton.setVisibility(View.GONE);
            } else {
                this.setProgressVisible(true);
                this.urlActionButton.setVisibility(View.VISIBLE);
                this.locationIcon.setVisibility(View.VISIBLE);
                this.urlBar.restoreProgress();
                this.locationInputIcon.setVisibility(View.INVISIBLE);
                layoutParams.leftMargin = this.view.urlExpandedPadding;
                if (tab != null) {
                    if (this.clickedUrlAction) {
                        this.clickedUrlAction = false;
                    } else {
                        this.urlBar.updateSecurityIcon(tab.getId());
                    }

                    String urlText = this.urlBar.urlBar.getText().toString();
                    String loadingUrl = this.urlBar.getContext().getString(R.string.url_loading);
                    String title = tab.getTitle();
                    if (title == null) {
                        title = "";
                    }

                    // Empty-title fallbacks: the loading placeholder is used when the bar is
                    // empty or the tab is on the home page, when the tab came from an external
                    // app, or when the tab has stopped but still shows the placeholder. While the
                    // tab is loading, the scheme-stripped URL wins.
                    if (title.equals("")) {
                        if (urlText.equals("") || tab.isHomePage()) {
                            title = loadingUrl;
                        }

                        if (tab != null && tab.getOpenSource().equals(OpenSource.FROM_EXTERNAL_APP)) {
                            title = loadingUrl;
                        }

                        if (!tab.loading && urlText.equals(loadingUrl)) {
                            title = loadingUrl;
                        }

                        if (tab.loading) {
                            // keep the text being edited
                            if (tab.forceEdit && !urlText.equals(loadingUrl)) {
                                return;
                            }
                            title = UrlInputView.stripScheme(tab.getUrl(), false);
                        }
                    }

                    // Home editing on the home page always shows the placeholder, overriding any
                    // title.
                    if (tab.isHomeEditing() && tab.isHomePage()) {
                        title = loadingUrl;
                    }

                    // An empty title leaves the bar's text unchanged.
                    if (!title.equals("")) {
                        // For example, a 500 px bar with 40 px and 40 px icons leaves 420 px for
                        // the ellipsized title.
                        int maxWidth = this.urlBar.getMeasuredWidth() - this.view.locationIconWidth - this.view.newLocationIconWidth;
                        String ellipsizeTitle;
                        if (this.urlBar != null && maxWidth > 0 && title != null) {
                            ellipsizeTitle = TextUtils.ellipsize(
                                    title
                                    , this.urlBar.urlBar.getPaint(), (float) maxWidth, TextUtils.TruncateAt.END).toString();
                        } else {
                            ellipsizeTitle = title;
                        }

                        this.urlBar.urlBar.setText(ellipsizeTitle, null);
                    }
                }
            }
        }

    }

    public final void setButtonText(String text) {
        this.view.goButton.setText(text);
    }

    /**
     * Exceptions from the button update are printed and swallowed, so the base refresh still runs.
     */
    public final void refreshState() {
        Tab tab = this.getCurrentTab();
        if (tab != null) {
            this.urlEditing = tab.isHomeEditing() && !tab.isHomePage();

            try {
                this.updateNavButtons(this.urlEditing);
            } catch (Exception e) {
                e.printStackTrace();
            }

            super.refreshState();
        }
    }

    /**
     * visibleByDefault caches the last state, so the icon is swapped only on a change: true shows
     * the clear icon and false the refresh icon.
     */
    protected final void onLoadingChanged(boolean loading) {
        super.onLoadingChanged(loading);
        if (loading != this.view.visibleByDefault) {
            this.view.visibleByDefault = loading;
            if (loading) {
                this.urlActionView.setImageDrawable(SkinManager.getInstance().getSkinResources().getDrawable("skin_toolbar_ic_clear_input"));
            } else {
                this.urlActionView.setImageDrawable(SkinManager.getInstance().getSkinResources().getDrawable("skin_toolbar_ic_refresh"));
            }
        }

    }

    /**
     * INVISIBLE keeps the progress bar's layout space when it is hidden.
     */
    public final void setProgressVisible(boolean visible) {
        if (this.view.progressBar != null) {
            if (visible) {
                this.view.progressBar.setVisibility(View.VISIBLE);
            } else {
                this.view.progressBar.setVisibility(View.INVISIBLE);
            }
        }

    }
}
