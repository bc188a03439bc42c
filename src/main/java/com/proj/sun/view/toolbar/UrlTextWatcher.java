/*
 * Watches url bar edits and drives the suggestion flow. Before each change it records the text
 * length and cancels the queued query. During the change it swaps the icons and button label and
 * records whether anything was inserted. After the change it enforces the length limit, updates
 * the delete button, and, unless changes are ignored, notifies the query listeners and schedules a
 * new suggestion query.
 */
package com.proj.sun.view.toolbar;

import android.content.Context;
import android.media.AudioManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.rlk.phoenix.R;

final class UrlTextWatcher implements TextWatcher {
    final UrlInputView urlInput;

    UrlTextWatcher(UrlInputView urlInput) {
        this.urlInput = urlInput;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        int length = this.urlInput.urlBar.length();
        // Input is capped at 1024 characters.
        if (length > 1024) {
            int selectionStart = this.urlInput.urlBar.getSelectionStart();
            int selectionEnd = this.urlInput.urlBar.getSelectionEnd();
            // Characters added by this edit; for example, 1030 now minus 1020 before gives 10.
            int addedLength = length - this.urlInput.urlBar.lengthBeforeChange;
            // For example, with the cursor at 500 after a 10-character paste, characters 490 to
            // 500 are removed and the cursor returns to 490; otherwise the tail beyond 1024 is
            // cut.
            if (selectionStart - addedLength > 0) {
                this.urlInput.urlBar.getText().delete(selectionStart - addedLength, selectionEnd);
                // Set before each text rewrite so the rewrite is not treated as typing.
                this.urlInput.urlBar.suppressNextText = true;
                this.urlInput.urlBar.setTextKeepState(this.urlInput.urlBar.getText().toString());
                this.urlInput.urlBar.setSelection(selectionStart - addedLength);
                ((AudioManager) this.urlInput.context.getSystemService(Context.AUDIO_SERVICE)).playSoundEffect(AudioManager.FX_KEYPRESS_DELETE, 11.0F);
            } else {
                this.urlInput.urlBar.getText().delete(1024, length);
                this.urlInput.urlBar.suppressNextText = true;
                this.urlInput.urlBar.setTextKeepState(this.urlInput.urlBar.getText().toString());
            }
        }

        if (s != null) {
            this.urlInput.urlBar.lastText = s.toString();
        }

        this.urlInput.updateDeleteButton();
        if (!this.urlInput.ignoreChanges) {
            String text = s == null ? null : s.toString();
            this.urlInput.notifyQueryListeners(text);
            // Any inline completion index is dropped, because the text changed under it.
            this.urlInput.appendStart = -1;
            this.urlInput.controller.scheduleSuggestionQuery(text);
            // After an edit that inserted nothing, the selection collapses to its start.
            if (this.urlInput.suppressed) {
                this.urlInput.urlBar.setSelection(this.urlInput.urlBar.getSelectionStart());
            }

        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        this.urlInput.urlBar.lengthBeforeChange = s.length();
        // Any queued query is stopped before the text changes, so a stale query never runs.
        this.urlInput.controller.cancelPendingQuery();
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Empty text shows the input icon in place of the location icon and labels the button
        // cancel; any text labels it go.
        if (s.length() == 0) {
            this.urlInput.locationBarIcon.setVisibility(View.INVISIBLE);
            this.urlInput.locationBarInputIcon.setVisibility(View.VISIBLE);
            this.urlInput.host.setButtonText(this.urlInput.context.getResources().getString(R.string.inputurl_btn_cancel));
        } else {
            this.urlInput.host.setButtonText(this.urlInput.context.getResources().getString(R.string.inputurl_btn_go));
        }

        // True when the edit inserted no characters, as on a deletion; onResultsFor then skips
        // inline completion.
        this.urlInput.suppressed = count == 0;
    }
}
