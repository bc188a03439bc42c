/*
 * Input connection for the URL edit text that handles typing over an inline autocompletion. When
 * the single typed character equals the first character of the selected completed tail, it moves
 * the selection start forward by one instead of replacing the text. All other commits go to the
 * wrapper's commitText.
 */
package com.proj.sun.view.toolbar;

import android.text.Editable;
import android.text.Selection;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

final class UrlInputConnection extends InputConnectionWrapper {
    final UrlInputView$UrlEditText urlText;

    private char[] tempChar = new char[1];

    UrlInputConnection(UrlInputView$UrlEditText editText, InputConnection target, boolean mutable) {
        super(null, true);
        urlText = editText;
    }

    @Override
    public final boolean commitText(CharSequence text, int newCursorPosition) {
        try {
            final Editable editable = urlText.getEditableText();
            if (editable == null) {
                return super.commitText(text, newCursorPosition);
            }
            int selectionStart = Selection.getSelectionStart(editable);
            int selectionEnd = Selection.getSelectionEnd(editable);
            // Typing the first character of the autocompleted tail just moves the selection forward
            if (newCursorPosition == 1
                    && selectionStart > 0
                    && selectionStart != selectionEnd
                    && selectionEnd >= editable.length()
                    && urlText.owner.appendStart == selectionStart
                    && text.length() == 1) {
                // For example, with "abc" typed, "def" selected as the completion (selection 3 to
                // 6) and appendStart at 3, typing "d" moves the selection to 4 to 6 and sets
                // appendStart to 4.
                editable.getChars(selectionStart, selectionStart + 1, tempChar, 0);
                if (tempChar[0] == text.charAt(0)) {
                    // The watcher is called with zero counts around the selection move, so it sees
                    // a change even though the text itself is unchanged.
                    if (urlText.textWatcher != null) {
                        urlText.textWatcher.beforeTextChanged(editable, 0, 0, 0);
                    }
                    urlText.setSelection(selectionStart + 1, selectionEnd);
                    if (urlText.textWatcher != null) {
                        urlText.textWatcher.afterTextChanged(editable);
                    }
                    // Advancing appendStart keeps it equal to the new selection start, so the next
                    // matching character passes the check again.
                    urlText.owner.appendStart = selectionStart + 1;
                    return true;
                }
            }
            return super.commitText(text, newCursorPosition);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
