/*
 * A row in the omnibox suggestion list: a text row fills the width minus a 48 dp arrow button at
 * the right, and a 1-pixel divider runs along the bottom. bindItem stores the AutocompleteMatch
 * and listener, fills the title and optional URL lines with spans that mark where the typed
 * keyword appears, and shows the arrow for each listed match type. An arrow click, or selecting
 * the row outside touch mode, reports the stored suggestion to the listener. ArrowView reads
 * arrowIcon from here when it draws.
 */
package com.proj.sun.view.toolbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.proj.sun.history.AutocompleteMatch;
import com.rlk.phoenix.R;
import com.skin.manager.SkinManager;

public class SuggestionItemView extends ViewGroup {
    /**
     * Posted tasks read this field when they run rather than when they are posted, so they see the
     * latest bind.
     */
    AutocompleteMatch suggestion;
    SuggestionListener listener;
    private boolean highlighted;
    private View arrowButton;
    private int arrowWidth;
    private ToolbarContainer textRow;
    private SuggestionItem currentItem;
    UrlInputView urlInput;
    View anchorView;
    private static final int GREY_COLOR = Color.rgb(0xa1, 0xa1, 0xa1);
    /**
     * Stays null until showArrow runs, and ArrowView draws nothing while it is null.
     */
    Drawable arrowIcon;

    /**
     * Fixed row height; onMeasure uses it whatever height spec the parent passes.
     */
    int suggestionHeight;
    private Rect dividerRect = new Rect();
    private Paint dividerPaint = new Paint();

    public SuggestionItemView(Context context, UrlInputView urlInput) {
        super(context);
        this.urlInput = urlInput;
        suggestionHeight = context.getResources().getDimensionPixelOffset(
                R.dimen.omnibox_suggestion_height);
        TypedArray a = getContext().obtainStyledAttributes(
                new int[] { android.R.attr.selectableItemBackground });
        Drawable drawable = a.getDrawable(0);
        a.recycle();
        textRow = new ToolbarContainer(this, context);
        textRow.setBackgroundResource(R.drawable.common_button_bg);
        addView(textRow);

        arrowButton = new ArrowView(this, context);
        arrowButton.setBackgroundResource(R.drawable.common_button_bg);
        arrowButton.setClickable(true);
        arrowButton.setFocusable(true);
        // onMeasure writes the measured size back into these layout params.
        arrowButton.setLayoutParams(new LayoutParams(0, 0));
        addView(arrowButton);
        // 48 dp converted to pixels; at a density of 3.0 this is 144 px.
        arrowWidth = (int) (getResources().getDisplayMetrics().density * 48);
        dividerPaint.setColor(SkinManager.getInstance().getSkinResources().getColor("skin_toolbar_divider_paint_color"));
    }

    /**
     * Reloads the icon from the current skin on every bind and sets its bounds to its intrinsic
     * size, which the translation in ArrowView assumes. A new click listener is attached each
     * time.
     */
    private void showArrow() {
        arrowIcon = SkinManager.getInstance().getSkinResources().getDrawable("skin_toolbar_ic_arrow_left_top");
        arrowIcon.setBounds(0, 0, arrowIcon.getIntrinsicWidth(), arrowIcon.getIntrinsicHeight());
        arrowButton.invalidate();
        arrowButton.setVisibility(View.VISIBLE);
        arrowButton.setOnClickListener(new ArrowClickListener(this));
    }

    /**
     * The title shows the description when showDescAsFirstLine is set and both the description and
     * the display URL are non-empty, otherwise the URL. Unless showFullUrl is set, the first
     * case-insensitive occurrence of the keyword is marked, in bold when showMatches is set and in
     * grey otherwise. For example, the keyword "news" in "Daily News" matches at 6 and marks
     * characters 6 to 9.
     */
    private void bindText(SuggestionItem entry, boolean showDescAsFirstLine, boolean showMatches,
            boolean showFullUrl) {
        String userInput = entry.getKeyword();
        AutocompleteMatch suggestion = entry.getEntry();

        String textLine1 = null;
        if (showDescAsFirstLine && !TextUtils.isEmpty(suggestion.getDisplayUrl())
                && !TextUtils.isEmpty(suggestion.getDescription())) {
            textLine1 = suggestion.getDescription();
        } else {
            textLine1 = suggestion.getUrl();
        }
        // Java assertions are off unless enabled, so the null check below still turns a missing
        // title into an empty string.
        assert textLine1 != null : "Invalid suggestion sent with no displayable text";
        if (textLine1 == null)
            textLine1 = "";
        SpannableString str = SpannableString.valueOf(textLine1);
        int matchPos = showFullUrl ? -1 : textLine1.toLowerCase().indexOf(userInput.toLowerCase());
        if (matchPos != -1) {
            CharacterStyle style = null;
            if (showMatches) {
                style = new StyleSpan(android.graphics.Typeface.BOLD);
            } else {
                style = new ForegroundColorSpan(GREY_COLOR);
            }
            str.setSpan(style, matchPos, matchPos + userInput.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textRow.titleView.setText(str, TextView.BufferType.SPANNABLE);
    }

    /**
     * The divider is painted before the children, so any child drawing over the last pixel row
     * covers it.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        dividerPaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(dividerRect, dividerPaint);
        super.dispatchDraw(canvas);
    }

    public final void bindItem(SuggestionItem entry, SuggestionListener listener,
            boolean highlighted) {
        boolean resetMark = false;
        // Binding the same entry with the same highlight returns early and keeps the current spans
        // and listener. This depends on SuggestionItem.equals.
        if (entry.equals(currentItem) && this.highlighted == highlighted) {
            return;
        }
        // These fields are updated before the switch, so even an unlisted match type changes what
        // the click tasks report.
        this.highlighted = highlighted;
        currentItem = entry;
        this.suggestion = entry.getEntry();
        this.listener = listener;
        String userTextForUrl = entry.getKeyword();
        boolean isExactMatchForUrl = userTextForUrl.equalsIgnoreCase(suggestion.getUrl());

        // URL-type and history-type matches show a second line with the scheme stripped and the
        // title taken from the description. Search-type matches show the URL as the title and hide
        // the second line. Any other type leaves the text and arrow from the previous bind.
        switch (suggestion.getType()) {
            case URL_WHAT_YOU_TYPED:
            case HISTORY_URL:
            case HISTORY_TITLE:
            case OPEN_HISTORY_PAGE:
                boolean hasDisplayUrl = !TextUtils.isEmpty(suggestion.getDisplayUrl());
                // This value goes to bindText as showMatches, so a title is marked in bold only
                // when there is a display URL.
                boolean showFullUrl = hasDisplayUrl;
                if (!hasDisplayUrl) {
                    // INVISIBLE rather than GONE keeps the line's space in the row.
                    textRow.urlView.setVisibility(View.INVISIBLE);
                } else {
                    userTextForUrl = entry.getKeyword();
                    String strippedUrl = UrlInputView.stripScheme(entry.getEntry().getDisplayUrl(),
                            false);
                    if (textRow.urlView.getVisibility() != View.VISIBLE) {
                        textRow.urlView.setVisibility(View.VISIBLE);
                    }
                    // This search is case-sensitive, unlike the one in bindText. For example, the
                    // keyword "cd" in "abcdef" matches at 2, and the bold span covers characters 2
                    // to 3.
                    int matchPos = strippedUrl.indexOf(userTextForUrl);
                    SpannableString spannableUrl = SpannableString.valueOf(strippedUrl);
                    if (matchPos >= 0) {
                        StyleSpan span = new StyleSpan(android.graphics.Typeface.BOLD);
                        spannableUrl.setSpan(span, matchPos, matchPos + userTextForUrl.length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    textRow.urlView.setText(spannableUrl, TextView.BufferType.SPANNABLE);
                    // This value goes to bindText as showFullUrl, so when the URL line already
                    // marks the keyword, the title is left unmarked.
                    resetMark = matchPos >= 0 ? true : false;
                }
                bindText(entry, true, showFullUrl, resetMark);
                showArrow();
                break;
            case HISTORY_KEYWORD:
            case NAVSUGGEST:
            case HISTORY_BODY:
                hasDisplayUrl = !TextUtils.isEmpty(suggestion.getDisplayUrl());
                showFullUrl = hasDisplayUrl;
                if (!hasDisplayUrl) {
                    textRow.urlView.setVisibility(View.INVISIBLE);
                } else {
                    userTextForUrl = entry.getKeyword();
                    String strippedUrl = UrlInputView.stripScheme(entry.getEntry().getDisplayUrl(),
                            false);
                    if (textRow.urlView.getVisibility() != View.VISIBLE) {
                        textRow.urlView.setVisibility(View.VISIBLE);
                    }
                    int matchPos = strippedUrl.indexOf(userTextForUrl);
                    SpannableString spannableUrl = SpannableString.valueOf(strippedUrl);
                    if (matchPos >= 0) {
                        StyleSpan span = new StyleSpan(android.graphics.Typeface.BOLD);
                        spannableUrl.setSpan(span, matchPos, matchPos + userTextForUrl.length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    textRow.urlView.setText(spannableUrl, TextView.BufferType.SPANNABLE);
                    resetMark = matchPos >= 0 ? true : false;
                }
                bindText(entry, true, showFullUrl, resetMark);
                showArrow();
                break;
            case SEARCH_WHAT_YOU_TYPED:
            case SEARCH_HISTORY:
            case SEARCH_SUGGEST:
            case SEARCH_OTHER_ENGINE:
            case VOICE_SUGGEST:
                // Search-type matches get the URL as their title, with the keyword marked in grey.
                showArrow();
                bindText(entry, false, false, false);
                textRow.urlView.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Passes the invalidation on to the text row, so the row's own drawing is redone too.
     */
    @Override
    public void invalidate() {
        super.invalidate();
        textRow.invalidate();
    }

    /**
     * A zero width means onMeasure skipped measuring the children, so they are not laid out
     * either. With a width of 1080 and an arrowWidth of 144, the arrow spans 936 to 1080.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = getMeasuredWidth();
        if (w == 0)
            return;
        textRow.layout(0, 0, textRow.getMeasuredWidth(), textRow.getMeasuredHeight());
        arrowButton.layout(w - arrowWidth, 0, w, textRow.getMeasuredHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is taken from the spec's size whatever its mode, and the height is always
        // suggestionHeight.
        int w = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(w, suggestionHeight);
        if (w == 0)
            return;

        textRow.measure(MeasureSpec.makeMeasureSpec(w - arrowWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(suggestionHeight, MeasureSpec.EXACTLY));
        textRow.getLayoutParams().width = textRow.getMeasuredWidth();
        textRow.getLayoutParams().height = textRow.getMeasuredHeight();

        arrowButton.measure(MeasureSpec.makeMeasureSpec(arrowWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(suggestionHeight, MeasureSpec.EXACTLY));
        arrowButton.getLayoutParams().width = arrowButton.getMeasuredWidth();
        arrowButton.getLayoutParams().height = arrowButton.getMeasuredHeight();

        // The divider covers the last pixel row across the full width.
        dividerRect.set(0, getMeasuredHeight() - 1, getMeasuredWidth(), getMeasuredHeight());
    }

    /**
     * A selection outside touch mode, for example from a keyboard, reports the suggestion as
     * edited. bindItem must have run first so that listener is set.
     */
    @Override
    public void setSelected(boolean value) {
        super.setSelected(value);
        if (value && !isInTouchMode()) {
            listener.onSuggestionEdited(this.suggestion);
        }
    }
}
