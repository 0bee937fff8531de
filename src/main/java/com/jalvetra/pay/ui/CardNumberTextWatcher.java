/*
 * Keeps the bank card field in the form returned by LogUtils.formatCardNumber and puts the cursor
 * back near where the user was typing. beforeTextChanged records the old length and cursor index.
 * afterTextChanged compares these with the new text: after growth it writes back the formatted
 * text, and after shrinkage it writes back the trimmed formatted text. Cursor indexes 5, 10, 15
 * and 20, and 6, 11, 16 and 21, get extra moves.
 */
package com.jalvetra.pay.ui;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

import com.jalvetra.pay.utils.LogUtils;

final class CardNumberTextWatcher implements TextWatcher {
    final ShortcutPayActivity activity;
    /**
     * Length and cursor index captured just before each edit, which afterTextChanged compares
     * against, so they hold only for the current edit.
     */
    int lastLength;
    int cursorPosition;

    CardNumberTextWatcher(ShortcutPayActivity activity) {
        this.activity = activity;
        this.lastLength = 0;
        this.cursorPosition = 0;
    }

    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
        this.lastLength = s.length();
        this.cursorPosition = this.activity.bankCardEdit.getSelectionStart();
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable editable) {
        String text = LogUtils.formatCardNumber(editable.toString());
        Editable textable;
        // The text grew and does not match its formatted form, so the formatted text replaces it.
        // The cursor moves one further when it stood at the end or at 5, 10, 15 or 20 (an old
        // index of 10 gives 11); otherwise it keeps its old index.
        if ((editable.length() > this.lastLength)
                && (!editable.toString().equals(text))) {
            this.activity.bankCardEdit.setText(text);
            textable = this.activity.bankCardEdit.getText();
            if ((editable.length() == this.cursorPosition)
                    || (this.cursorPosition == 5)
                    || (this.cursorPosition == 10)
                    || (this.cursorPosition == 15)
                    || (this.cursorPosition == 20))
                Selection.setSelection(textable, this.cursorPosition + 1);
            else
                Selection.setSelection(textable, this.cursorPosition);
        }
        // The text shrank and does not match its trimmed formatted form, so that form replaces it.
        // The cursor keeps its old index when that index still fits and is not 5, 10, 15 or 20;
        // otherwise it steps back one (15 gives 14).
        if ((editable.length() < this.lastLength)
                && (!editable.toString().equals(text.trim()))) {
            this.activity.bankCardEdit.setText(text.trim());
            textable = this.activity.bankCardEdit.getText();
            if ((textable.length() > this.cursorPosition)
                    && (this.cursorPosition != 5) && (this.cursorPosition != 10)
                    && (this.cursorPosition != 15) && (this.cursorPosition != 20))
                Selection.setSelection(textable, this.cursorPosition);
            else
                Selection.setSelection(textable, this.cursorPosition - 1);
        }
        // The text shrank but is already in trimmed form, so only the cursor moves: from 6, 11, 16
        // or 21 it jumps back two (11 gives 9), and any other index is left alone.
        if ((editable.length() < this.lastLength)
                && (editable.toString().equals(text.trim()))
                && (editable.length() >= this.cursorPosition)) {
            textable = this.activity.bankCardEdit.getText();
            if ((this.cursorPosition == 6) || (this.cursorPosition == 11)
                    || (this.cursorPosition == 16)
                    || (this.cursorPosition == 21))
                Selection.setSelection(textable, this.cursorPosition - 2);
        }
    }
}
